/*
 * Tests the member data screen opened from the menu. Its fields start with what register sent, and
 * a save toasts and updates MyApp. An address picked through Postno1 supplies both the address and
 * the dong, while a save without a search keeps the dong from registration.
 */
package com.example.quickn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;

public class GalleryTest extends AppTestBase {
    private static int members;
    /**
     * Instance initializer, so each test gets a fresh id (jung1, jung2, ...) and a password
     * changed in one test cannot break another test's login.
     */
    private final String id = "jung" + ++members;
    private FragmentActivity main;
    private View root;

    @Before
    public void openMemberData() throws Exception {
        register(id, "pw");
        main = (FragmentActivity) login(id, "pw");
        root = open(main, R.id.nav_gallery);
    }

    @Test
    public void showsMemberAndSavesChangeWithNewAddress() throws Exception {
        assertEquals(id, text(root, R.id.txtid));
        assertEquals("빠른상사", text(root, R.id.txtcompnm));
        assertEquals("3층", text(root, R.id.txtaddrd));
        // register sent bank position 4, which the spinner shows as this name.
        assertEquals("국민은행", ((Spinner) root.findViewById(R.id.sp1)).getSelectedItem());

        ((TextView) root.findViewById(R.id.txtcompnm)).setText("새상사");
        root.findViewById(R.id.cmdsearch1).performClick();
        Activity search = next(main);
        assertTrue(search instanceof Postno1);
        assertTrue(shadowOf((WebView) search.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/daummaps.asp"));
        // In this search the address is the second bridge argument, after a postal code, and the
        // third is the dong that MyApp later holds.
        choose(search, "04524", "서울 중구 세종대로 9", "태평로1가", "", "");
        assertEquals("서울 중구 세종대로 9", text(root, R.id.txtaddr));
        ((TextView) root.findViewById(R.id.txtaddr)).setText("");

        // With the address emptied, the save stops at a toast.
        root.findViewById(R.id.cmdorder).performClick();
        assertEquals("주소를 입력하세요", toast());
        ((TextView) root.findViewById(R.id.txtaddr)).setText("서울 중구 세종대로 9");
        root.findViewById(R.id.cmdorder).performClick();
        assertEquals("회원정보수정 성공되었습니다", toast());

        MyApp app = (MyApp) main.getApplicationContext();
        // A successful save updates MyApp's company and dong, and the bank choice stays as it was.
        assertEquals("새상사", app.get_m_F_CUST_COMPNM());
        assertEquals("태평로1가", app.get_m_F_CUST_ADDRDONGNM());
        assertEquals("서울 중구 세종대로 9", text(root, R.id.txtaddr));
        assertEquals("국민은행", ((Spinner) root.findViewById(R.id.sp1)).getSelectedItem());
    }

    @Test
    public void newPasswordSavedWithoutAddressSearchReloadsMemberAndKeepsDong() {
        ((TextView) root.findViewById(R.id.txtpwd)).setText("pw2");
        ((TextView) root.findViewById(R.id.txtcompnm)).setText("새상사");
        root.findViewById(R.id.cmdorder).performClick();
        assertEquals("회원정보수정 성공되었습니다", toast());

        MyApp app = (MyApp) main.getApplicationContext();
        assertEquals("새상사", app.get_m_F_CUST_COMPNM());
        // No search was made, so the dong stays the one sent at registration.
        assertEquals("역삼동", app.get_m_F_CUST_ADDRDONGNM());
    }
}
