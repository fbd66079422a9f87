package com.example.quickn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.QuickServer;

/** Starts the stand-in server for each test class and points the app's host names at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static QuickServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = QuickServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    /** Registers a member the way the sign-up screen sends one (bank position 4, dong 역삼동). */
    protected static void register(String id, String pwd) throws Exception {
        String enc = "UTF-8";
        try (InputStream in = new URL("http://member-service.example/admin/cust/membersave.asp?f_id=" + id
                + "&f_pwd=" + pwd + "&f_compnm=" + URLEncoder.encode("빠른상사", enc) + "&f_hpno=010-1111-2222"
                + "&f_telno=02-555-0000&f_addr=" + URLEncoder.encode("서울 강남구 테헤란로 1", enc)
                + "&f_addr_detail=" + URLEncoder.encode("3층", enc) + "&f_bank=4&f_depno=123&f_depositnm="
                + "&f_dong=" + URLEncoder.encode("역삼동", enc) + "&f_dept=").openStream()) {
            in.readAllBytes();
        }
    }

    /** The app as a device starts it: the manifest's launcher activity. */
    protected static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in through the Login screen and opens the activity that it starts. */
    protected static Activity login(String id, String pwd) throws Exception {
        return loggedIn(id, pwd).get();
    }

    /** Logs in through the Login screen; the controller drives the started activity's lifecycle. */
    protected static ActivityController<Activity> loggedIn(String id, String pwd) throws Exception {
        Activity login = launch();
        type(login, R.id.loginemail, id);
        type(login, R.id.loginhpno, pwd);
        login.findViewById(R.id.btnlogin).performClick();
        return start(login);
    }

    /** Opens the activity that {@code from} started last. */
    protected static <T extends Activity> T next(Activity from) {
        return AppTestBase.<T>start(from).get();
    }

    private static <T extends Activity> ActivityController<T> start(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen that MainActivity shows. */
    protected static Fragment screen(FragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    /** Opens a screen from MainActivity's menu; gives its view. */
    protected static View open(FragmentActivity main, int menuItem) {
        shadowOf(main).clickMenuItem(menuItem);
        idle();
        return screen(main).getView();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (AsyncTask's background runs on a real thread). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    /** The address page's part: calls the "TestApp" interface that the search screen registered. */
    protected static void choose(Activity search, String... args) throws Exception {
        Object bridge = shadowOf((WebView) search.findViewById(R.id.webview)).getJavascriptInterface("TestApp");
        bridge.getClass().getMethod("setMessage", String.class, String.class, String.class, String.class,
                String.class).invoke(bridge, (Object[]) args);
        idle();
    }

    /** Picks a date in the DatePickerFragment that a screen showed. */
    protected static void pickDate(FragmentActivity activity, int year, int month, int day) {
        idle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Date Picker");
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }
}
