/*
 * Hosts one screen at a time in the nav_host_fragment container and swaps it from the options
 * menu. onCreate shows the home screen on a fresh start. Each known menu item builds a new
 * fragment and passes it to show, which replaces whatever the container held. Items the switch
 * does not match fall through to the default handling and return its result.
 */
package com.example.quickn;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.quickn.ui.gallery.GalleryFragment;
import com.example.quickn.ui.home.HomeFragment;
import com.example.quickn.ui.kong.KongFragment;
import com.example.quickn.ui.method.MethodFragment;
import com.example.quickn.ui.mile.MileFragment;
import com.example.quickn.ui.slideshow.SlideshowFragment;
import com.example.quickn.ui.use.UseFragment;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a first start: after recreation the fragment manager restores the screen that
        // was showing, and showing home here would replace it.
        if (savedInstanceState == null) {
            show(new HomeFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every pick creates a fresh fragment, so choosing the screen already shown rebuilds it
        // and drops its view state.
        switch (item.getItemId()) {
            case R.id.nav_home:
                show(new HomeFragment());
                return true;
            case R.id.nav_gallery:
                show(new GalleryFragment());
                return true;
            case R.id.nav_use:
                show(new UseFragment());
                return true;
            case R.id.nav_mile:
                show(new MileFragment());
                return true;
            case R.id.nav_kong:
                show(new KongFragment());
                return true;
            case R.id.nav_slideshow:
                show(new SlideshowFragment());
                return true;
            case R.id.nav_method:
                show(new MethodFragment());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Nothing is added to the back stack, so Back leaves the activity rather than stepping through
     * earlier screens. commit is asynchronous, so the new fragment is in place only after the main
     * looper runs.
     */
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, fragment).commit();
    }
}
