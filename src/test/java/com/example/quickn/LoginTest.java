/*
 * Tests the Login screen that launch opens. A registered member reaches MainActivity with MyApp
 * filled from the server, an unknown one gets a toast and stays, and an empty form gets a failure
 * dialog. The id and password boxes decide what goes into the Prefidq and Prefpwdq shared
 * preferences, and a saved id is put back into the form on the next launch.
 */
package com.example.quickn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTestBase {

    /**
     * Reads the one value kept under my_preference in the preferences file of the given name, or
     * null if nothing was ever stored there.
     */
    private static String pref(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)
                .getString("my_preference", null);
    }

    @Test
    public void registeredMemberLogsInFillsMyAppAndOpensMain() throws Exception {
        register("kim", "pw1");
        Activity login = launch();
        assertTrue(login instanceof Login);
        type(login, R.id.loginemail, "kim");
        type(login, R.id.loginhpno, "pw1");
        ((CheckBox) login.findViewById(R.id.chkid)).setChecked(true);
        login.findViewById(R.id.btnlogin).performClick();

        Activity main = next(login);
        assertTrue(main instanceof MainActivity);
        // Login finishes itself after starting MainActivity, so Back does not return to it.
        assertTrue(login.isFinishing());
        MyApp app = (MyApp) main.getApplicationContext();
        assertEquals("kim", app.get_m_F_CUST_ID());
        assertEquals("빠른상사", app.get_m_F_CUST_COMPNM());
        assertEquals("역삼동", app.get_m_F_CUST_ADDRDONGNM());
        assertEquals("국민은행", app.get_m_F_CUST_BANKNM());
        // With only the id box checked, the id is stored, and the password entry is written as an
        // empty string rather than left absent.
        assertEquals("kim", pref("Prefidq"));
        assertEquals("", pref("Prefpwdq"));
    }

    @Test
    public void savedIdAndPasswordAreRestoredWithTheirBoxes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Seeds only the id file. launch then restores the id and ticks its box, while the
        // password field and its box stay empty.
        app.getSharedPreferences("Prefidq", Context.MODE_PRIVATE).edit().putString("my_preference", "lee").commit();
        Activity login = launch();
        assertEquals("lee", text(login, R.id.loginemail));
        assertTrue(((CheckBox) login.findViewById(R.id.chkid)).isChecked());
        assertEquals("", text(login, R.id.loginhpno));
        assertFalse(((CheckBox) login.findViewById(R.id.chkpwd)).isChecked());

        type(login, R.id.loginhpno, "secret");
        ((CheckBox) login.findViewById(R.id.chkid)).setChecked(false);
        ((CheckBox) login.findViewById(R.id.chkpwd)).setChecked(true);
        login.findViewById(R.id.btnlogin).performClick();
        // The boxes are read as they are at the click: the unchecked id is overwritten with an
        // empty string and the checked password is saved. lee was never registered, so this
        // happens whatever the server answers.
        assertEquals("", pref("Prefidq"));
        assertEquals("secret", pref("Prefpwdq"));
    }

    @Test
    public void unknownMemberGetsToastAndStays() throws Exception {
        Activity login = launch();
        type(login, R.id.loginemail, "nobody");
        type(login, R.id.loginhpno, "x");
        login.findViewById(R.id.btnlogin).performClick();
        // The check uses contains, so the toast may carry more text around this message.
        assertTrue(toast().contains("고객정보가 없습니다"));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyEmailShowsFailureDialog() throws Exception {
        Activity login = launch();
        // With both fields empty, the screen shows a dialog with this title and starts nothing.
        login.findViewById(R.id.btnlogin).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("로그인 실패", shadowOf(dialog).getTitle().toString());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void memberButtonOpensSignUp() throws Exception {
        Activity login = launch();
        login.findViewById(R.id.btnmember).performClick();
        assertTrue(next(login) instanceof Member);
    }
}
