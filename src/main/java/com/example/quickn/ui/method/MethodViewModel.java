/*
 * Holds one LiveData title string, set once in the constructor and observed by MethodFragment; no
 * shown code changes it.
 */
package com.example.quickn.ui.method;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MethodViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public MethodViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is home fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
