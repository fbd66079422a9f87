/*
 * Shows a menu screen with a title bound to MethodViewModel's LiveData and three buttons, each
 * opening its own activity. onCreateView inflates the layout, binds the title and registers this
 * fragment as the click listener for all three buttons. onClick then maps the clicked view's id to
 * Chk1, Chk2 or Chk3 and starts that activity with an explicit Intent that carries no extras.
 */
package com.example.quickn.ui.method;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.example.quickn.Chk1;
import com.example.quickn.Chk2;
import com.example.quickn.Chk3;
import com.example.quickn.R;

public class MethodFragment extends Fragment implements View.OnClickListener{
    public MethodFragment mContext=null;
    private MethodViewModel methodViewModel;
    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        methodViewModel = new ViewModelProvider(this).get(MethodViewModel.class);
        root = inflater.inflate(R.layout.fragment_method, container, false);
        final TextView textView = root.findViewById(R.id.text_home);

        // The observer is tied to the view lifecycle, so title updates stop when this fragment's
        // view is destroyed, even if the fragment itself lives on.
        methodViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                textView.setText(s);
            }
        });

        mContext=MethodFragment.this;


        Button cmdsv = root.findViewById(R.id.cmdservice);
        cmdsv.setOnClickListener(this);
        Button cmdps = root.findViewById(R.id.cmdperson);
        cmdps.setOnClickListener(this);
        Button cmdlc = root.findViewById(R.id.cmdlocation);
        cmdlc.setOnClickListener(this);

        return root;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Routes by view id. Each case builds its Intent from the host activity, and a click on
        // any view other than the three buttons does nothing.
        switch (v.getId()){
            case R.id.cmdservice:
                intent = new Intent(getActivity(), Chk1.class);
                startActivity(intent);
               break;
            case R.id.cmdperson:
                intent = new Intent(getActivity(), Chk2.class);
                startActivity(intent);
                break;
            case R.id.cmdlocation:
                intent = new Intent(getActivity(), Chk3.class);
                startActivity(intent);
                break;
        }
    }
}
