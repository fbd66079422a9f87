/*
 * Tests MainActivity after a real login through the Login screen. It covers the first screen, the
 * menu's screens, the date pickers on the Kong and Slideshow screens, the terms pages behind the
 * Method screen and the map screen reached from home. Menu items are driven both by calling the
 * activity's menu callbacks directly and through open, which clicks them on the shadow activity.
 */
package com.example.quickn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.example.quickn.ui.gallery.GalleryFragment;
import com.example.quickn.ui.home.HomeFragment;
import com.example.quickn.ui.kong.KongFragment;
import com.example.quickn.ui.method.MethodFragment;
import com.example.quickn.ui.mile.MileFragment;
import com.example.quickn.ui.slideshow.SlideshowFragment;
import com.example.quickn.ui.use.UseFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

public class MainActivityTest extends AppTestBase {
    private FragmentActivity main;

    @Before
    public void logIn() throws Exception {
        register("han", "pw");
        main = (FragmentActivity) login("han", "pw");
    }

    @Test
    public void showsHomeFirstAndMenuOpensEveryScreen() {
        // Login lands on the home screen before any menu use.
        assertTrue(screen(main) instanceof HomeFragment);
        Menu menu = new RoboMenu(main);
        assertTrue(main.onCreateOptionsMenu(menu));
        // The menu must list exactly these screens in this order, and the size check rules out any
        // extra item.
        Class<?>[] screens = {HomeFragment.class, GalleryFragment.class, UseFragment.class, MileFragment.class,
                KongFragment.class, SlideshowFragment.class, MethodFragment.class};
        assertEquals(screens.length, menu.size());
        // Walks backwards, so the first pick already moves away from the home screen and every
        // step switches the fragment. The looper must run before each check, since show commits
        // asynchronously.
        for (int i = screens.length - 1; i >= 0; i--) {
            assertTrue(main.onOptionsItemSelected(menu.getItem(i)));
            idle();
            assertEquals(screens[i], screen(main).getClass());
        }
    }

    @Test
    public void kongAndSlideshowWriteThePickedDatesBack() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Both screens use the same field ids, so one loop checks each, starting from today in
        // txtdte1.
        for (int item : new int[] {R.id.nav_kong, R.id.nav_slideshow}) {
            View root = open(main, item);
            assertEquals(today, text(root, R.id.txtdte1));
            root.findViewById(R.id.txtdte1).performClick();
            // Month 0 is January and 10 is November, giving 2026-01-05 and 2026-11-23. The second
            // pick must leave the first date untouched.
            pickDate(main, 2026, 0, 5);
            assertEquals("2026-01-05", text(root, R.id.txtdte1));
            root.findViewById(R.id.txtdte2).performClick();
            pickDate(main, 2026, 10, 23);
            assertEquals("2026-11-23", text(root, R.id.txtdte2));
            assertEquals("2026-01-05", text(root, R.id.txtdte1));
        }
    }

    @Test
    public void methodButtonsOpenTermsPagesThatClose() {
        View root = open(main, R.id.nav_method);
        int[] buttons = {R.id.cmdservice, R.id.cmdperson, R.id.cmdlocation};
        // Button i opens the page class at the same index, whose web view loads chk(i+1).asp, and
        // mcmdcancel finishes it.
        Class<?>[] pages = {Chk1.class, Chk2.class, Chk3.class};
        for (int i = 0; i < buttons.length; i++) {
            root.findViewById(buttons[i]).performClick();
            Activity page = next(main);
            assertEquals(pages[i], page.getClass());
            String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
            assertTrue(url, url.endsWith("/chk" + (i + 1) + ".asp"));
            page.findViewById(R.id.mcmdcancel).performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void mapShowsTheAddressAndLoadsItsPage() {
        View root = screen(main).getView();
        type(main, R.id.txtd, "서울 중구 세종대로 9");
        // The map button takes the destination typed into txtd and shows it in the map screen's
        // txts.
        root.findViewById(R.id.cmdmap1).performClick();
        Activity map = next(main);
        assertEquals("서울 중구 세종대로 9", text(map, R.id.txts));
        // The destination goes into the page URL encoded with Uri.encode, so its spaces and Korean
        // text arrive percent-encoded.
        assertEquals("http://quick-dispatch.example/admin/cust/mapcust1.asp?e_addr=" + Uri.encode("서울 중구 세종대로 9"),
                shadowOf((WebView) map.findViewById(R.id.webview)).getLastLoadedUrl());
        map.findViewById(R.id.close).performClick();
        assertTrue(map.isFinishing());
    }
}
