/*
 * Drives the call flow end to end under Robolectric against the test server. Each test registers a
 * fresh member, logs in, and then works the home screen, the call list, the edit screen or the
 * mileage list. Addresses come back through the search screens' JavaScript bridge. Calls can also
 * be stored directly through order, and server.dispatch marks a stored call as dispatched, so the
 * tests can check that the list and the edit screen refuse to change it. The table and yes helpers
 * wait for background loads and answer confirmation dialogs.
 */
package com.example.quickn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.quickn.ui.method.MethodFragment;
import com.example.quickn.ui.use.UseFragment;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class CallTest extends AppTestBase {
    /**
     * Class-wide counter that gives each test its own member id, starting at caller1 because of
     * the pre-increment. Calls stored by earlier tests therefore belong to other members, while
     * the server runs for the whole class.
     */
    private static int members;
    /**
     * The controller of the main activity, kept so that search can pause, stop and restart it the
     * way a device does.
     */
    private ActivityController<Activity> device;
    private FragmentActivity main;
    /**
     * Today's date in the yyyy-MM-dd form that the date fields show. It is compared with the
     * default reservation date and with the date column of the mileage list.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void logIn() throws Exception {
        String id = "caller" + ++members;
        register(id, "pw");
        device = loggedIn(id, "pw");
        main = (FragmentActivity) device.get();
    }

    /** Picks an address in a search screen opened over the main screen, which pauses and stops meanwhile. */
    private void search(Activity search, String... args) throws Exception {
        // While a search screen is on top, the main activity is paused and stopped. The picked
        // address arrives in that state, and the asserts afterwards check that it is still shown
        // once the activity restarts and resumes.
        device.pause().stop();
        choose(search, args);
        device.restart().resume();
        idle();
    }

    /** Stores a call of the logged-in member as the call screen sends one, by motorbike from 역삼동. */
    private void order(String destination, String dong) throws Exception {
        // The seq that login put into MyApp ties the stored call to the member logged in for this
        // test.
        String seq = ((MyApp) main.getApplicationContext()).get_m_F_SEQ();
        // The pairs are split on '&' and '=' below, so no value here may contain either sign.
        // s_chk=Y with s_dte and s_minit is what the edit test later reads back as the checked
        // box, the date and the minutes.
        String q = "f_seq=" + seq + "&f_dongnm1=역삼동&f_dongnm2=" + dong + "&f_addr=서울 강남구 테헤란로 1&f_addr_detail=3층"
                + "&f_addr1=" + destination + "&f_addr_detail1=1층&f_sp1=오토바이&f_sp2=왕복&f_sp3=신용&f_sp4=꽃"
                + "&f_comp1=도착상사&f_hpno1=010-9999-8888&f_nm1=홍길동&s_chk=Y&s_dte=2026-12-24&s_time=10&s_minit=30";
        StringBuilder url = new StringBuilder("http://callserver.example/admin/cust/ordersave.asp?");
        for (String pair : q.split("&")) {
            String[] kv = pair.split("=");
            // Each value is URL-encoded as UTF-8, so the Korean text and the spaces reach the
            // server as sent.
            url.append(kv[0]).append('=').append(URLEncoder.encode(kv[1], "UTF-8")).append('&');
        }
        try (InputStream in = new URL(url.toString()).openStream()) {
            in.readAllBytes();
        }
    }

    /**
     * Polls up to 250 rounds of 20 ms, about five seconds, for any row after the header, because
     * the list fills from a background task. On timeout it returns anyway, and the caller's row
     * asserts then fail.
     */
    private static TableLayout table(View root) throws InterruptedException {
        TableLayout table = root.findViewById(R.id.TableLayout1);
        waitFor(() -> table.getChildCount() > 1);
        return table;
    }

    /**
     * Row 0 is the header, so data rows start at 1. Columns read here: 0 holds the value
     * server.dispatch takes, 1 the status, 2 the start, 3 the destination, 4 the fare and 6 the
     * driver.
     */
    private static String cell(TableLayout table, int row, int column) {
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    /**
     * Checks the latest AlertDialog's message, presses its positive button, then runs the looper
     * so that the save and its toast take place before the caller asserts.
     */
    private static void yes(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void placeCallQuotesFareStoresItAndListsIt() throws Exception {
        // The home screen starts out filled with the address and company sent by register.
        View home = screen(main).getView();
        assertEquals("서울 강남구 테헤란로 1", text(home, R.id.txts));
        assertEquals("빠른상사", text(home, R.id.txtcompnm));
        ((Spinner) home.findViewById(R.id.sp1)).setSelection(2);
        // The start-address search must start Postno2, and the first bridge argument becomes the
        // start address.
        home.findViewById(R.id.cmdsearch).performClick();
        Activity start = next(main);
        assertTrue(start instanceof Postno2);
        search(start, "서울 서초구 서초대로 1", "서초동 1", "서초동", "", "");
        assertEquals("서울 서초구 서초대로 1", text(home, R.id.txts));
        home.findViewById(R.id.cmdsearch1).performClick();
        Activity destination = next(main);
        assertTrue(destination instanceof Postno3);
        // The destination search is a different activity, Postno3, whose page ends in
        // daummaps1.asp.
        assertTrue(shadowOf((WebView) destination.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/daummaps1.asp"));
        search(destination, "서울 영등포구 여의대로 1", "여의도동 1", "여의도동", "", "");
        assertEquals("서울 영등포구 여의대로 1", text(home, R.id.txtd));
        // Once both ends are known the fare is quoted: 14000, with 1400 in the second field, a
        // tenth of it. The mileage test sees the same ratio with 15000 and 1500.
        assertEquals("14000", text(home, R.id.txtamt));
        assertEquals("1400", text(home, R.id.txtamt1));

        type(main, R.id.txtsd, "1층");
        type(main, R.id.txtdd, "2층");
        type(main, R.id.txtcompnm1, "도착상사");
        type(main, R.id.txthpno1, "010-9999-8888");
        // Confirming stores the call, shows the toast and switches the main screen to the call
        // list.
        home.findViewById(R.id.cmdorder).performClick();
        yes("콜접수 하시겠습니까 ?");
        assertEquals("접수되었습니다.", toast());
        assertTrue(screen(main) instanceof UseFragment);
        TableLayout table = table(screen(main).getView());
        // A header plus one row, since the member is new and this is its only call.
        assertEquals(2, table.getChildCount());
        assertEquals("접수", cell(table, 1, 1));
        assertEquals("서울 서초구 서초대로 1", cell(table, 1, 2));
        assertEquals("서울 영등포구 여의대로 1", cell(table, 1, 3));
        assertEquals("14000", cell(table, 1, 4));
    }

    @Test
    public void callToATypedDestinationIsStored() {
        View home = screen(main).getView();
        // No search here: a typed destination is enough for the call to be stored.
        type(main, R.id.txtd, "서울 송파구 올림픽로 1");
        type(main, R.id.txtdd, "1층");
        type(main, R.id.txtcompnm1, "도착상사");
        type(main, R.id.txthpno1, "010-9999-8888");
        home.findViewById(R.id.cmdorder).performClick();
        yes("콜접수 하시겠습니까 ?");
        assertEquals("접수되었습니다.", toast());
        assertTrue(screen(main) instanceof UseFragment);
    }

    @Test
    public void callFieldsAreCheckedInOrderWithTheirPanels() {
        View home = screen(main).getView();
        // hidfrm1 and hidfrm2 are the sender and receiver panels. cmdsinfo opens the first,
        // cmdsinfo1 swaps to the second, and cmdsave1 closes it.
        View sender = home.findViewById(R.id.hidfrm1);
        View receiver = home.findViewById(R.id.hidfrm2);
        home.findViewById(R.id.cmdsinfo).performClick();
        assertEquals(View.VISIBLE, sender.getVisibility());
        home.findViewById(R.id.cmdsinfo1).performClick();
        assertEquals(View.GONE, sender.getVisibility());
        assertEquals(View.VISIBLE, receiver.getVisibility());
        home.findViewById(R.id.cmdsave1).performClick();
        assertEquals(View.GONE, receiver.getVisibility());

        // Each order attempt stops at the first failing field, toasts its name and opens the panel
        // that holds it. Filling fields one by one shows the order: start phone, destination
        // phone, destination address, destination detail.
        type(main, R.id.txthpno, "");
        home.findViewById(R.id.cmdorder).performClick();
        assertEquals("출발지핸드폰번호를 입력하세요", toast());
        assertEquals(View.VISIBLE, sender.getVisibility());
        home.findViewById(R.id.cmdsave).performClick();
        assertEquals(View.GONE, sender.getVisibility());
        type(main, R.id.txthpno, "010");
        home.findViewById(R.id.cmdorder).performClick();
        assertEquals("도착지핸드폰번호를 입력하세요", toast());
        assertEquals(View.VISIBLE, receiver.getVisibility());
        type(main, R.id.txthpno1, "010");
        type(main, R.id.txtcompnm1, "도착상사");
        home.findViewById(R.id.cmdorder).performClick();
        assertEquals("도착지주소를 입력하세요", toast());
        type(main, R.id.txtd, "서울");
        home.findViewById(R.id.cmdorder).performClick();
        assertEquals("도착지상세주소를 입력하세요", toast());
        // No attempt got past validation, so no confirmation dialog was ever shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void reservationDateIsPicked() {
        View home = screen(main).getView();
        assertEquals(today, text(home, R.id.txtdte));
        home.findViewById(R.id.txtdte).performClick();
        // Month 1 is February because months are zero-based, which gives 2027-02-03.
        pickDate(main, 2027, 1, 3);
        assertEquals("2027-02-03", text(home, R.id.txtdte));
    }

    @Test
    public void listSelectsByDateAndOpensOnlyUndispatchedCalls() throws Exception {
        // Two calls, so the default list holds a header plus two rows, three children in all.
        order("서울 송파구 올림픽로 1", "잠실동");
        order("서울 마포구 양화로 1", "서교동");
        View use = open(main, R.id.nav_use);
        TableLayout table = table(use);
        assertEquals(3, table.getChildCount());

        use.findViewById(R.id.txtdte1).performClick();
        // The range 2099-01-01 to 2099-01-02 holds no calls. After the search's progress dialog
        // closes, only the header is left.
        pickDate(main, 2099, 0, 1);
        use.findViewById(R.id.txtdte2).performClick();
        pickDate(main, 2099, 0, 2);
        use.findViewById(R.id.mcdmsearch).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals(1, table.getChildCount());

        // Reopening builds a fresh list with the default range, which shows both calls again.
        open(main, R.id.nav_use);
        table = table(screen(main).getView());
        String second = cell(table, 2, 0);
        // The second row is dispatched and the first row is then clicked. Row 1 still opens
        // Orderupdate, showing the first call stored.
        server.dispatch(second, "김기사", "010-7777-6666");
        table.getChildAt(1).performClick();
        Activity edit = next(main);
        assertTrue(edit instanceof Orderupdate);
        assertEquals("서울 송파구 올림픽로 1", text(edit, R.id.txtd));

        // After the dispatch, row 2 shows the dispatched status and the driver's name. Clicking it
        // only toasts, and no activity is started.
        table = table(open(main, R.id.nav_use));
        assertEquals("배차", cell(table, 2, 1));
        assertEquals("김기사", cell(table, 2, 6));
        table.getChildAt(2).performClick();
        assertEquals("배차된 상태입니다", toast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void editShowsStoredCallRequotesAndSaves() throws Exception {
        order("서울 영등포구 여의대로 1", "여의도동");
        View use = open(main, R.id.nav_use);
        // The edit screen is filled from the stored call: each value that order sent comes back,
        // and the fare is quoted as 15000 for 역삼동 to 여의도동.
        table(use).getChildAt(1).performClick();
        Activity edit = next(main);
        assertEquals("서울 강남구 테헤란로 1", text(edit, R.id.txts));
        assertEquals("서울 영등포구 여의대로 1", text(edit, R.id.txtd));
        assertEquals("오토바이", ((Spinner) edit.findViewById(R.id.sp1)).getSelectedItem());
        assertEquals("왕복", ((Spinner) edit.findViewById(R.id.sp2)).getSelectedItem());
        assertEquals("신용", ((Spinner) edit.findViewById(R.id.sp3)).getSelectedItem());
        assertEquals("꽃", ((Spinner) edit.findViewById(R.id.sp4)).getSelectedItem());
        assertTrue(((CheckBox) edit.findViewById(R.id.chkid)).isChecked());
        assertEquals("2026-12-24", text(edit, R.id.txtdte));
        assertEquals("30", text(edit, R.id.minit));
        assertEquals("도착상사", text(edit, R.id.txtcompnm1));
        assertEquals("15000", text(edit, R.id.txtamt));

        // The edit screen uses its own search activities, Postno22 and Postno33, and here the
        // bridge is called without pausing the screen underneath.
        edit.findViewById(R.id.cmdsearch).performClick();
        Activity start = next(edit);
        assertTrue(start instanceof Postno22);
        choose(start, "서울 강남구 역삼로 2", "역삼동 2", "역삼동", "", "");
        assertEquals("서울 강남구 역삼로 2", text(edit, R.id.txts));
        edit.findViewById(R.id.cmdsearch1).performClick();
        Activity search = next(edit);
        assertTrue(search instanceof Postno33);
        choose(search, "서울 강남구 삼성로 5", "삼성동 1", "삼성동", "", "");
        assertEquals("서울 강남구 삼성로 5", text(edit, R.id.txtd));
        // Changing both ends requotes the fare: 8000 for 역삼동 to 삼성동.
        assertEquals("8000", text(edit, R.id.txtamt));
        type(edit, R.id.txtsd, "7층");
        type(edit, R.id.txtdd, "5층");
        // The same check as on the home screen: an empty destination phone toasts and opens the
        // receiver panel.
        type(edit, R.id.txthpno1, "");
        edit.findViewById(R.id.cmdorder).performClick();
        assertEquals("도착지핸드폰번호를 입력하세요", toast());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.hidfrm2).getVisibility());
        type(edit, R.id.txthpno1, "010-9999-8888");
        edit.findViewById(R.id.cmdorder).performClick();
        yes("콜수정 하시겠습니까 ?");
        assertEquals("수정되었습니다.", toast());

        // The reopened list shows the edited addresses and the new fare.
        TableLayout table = table(open(main, R.id.nav_use));
        assertEquals("서울 강남구 역삼로 2", cell(table, 1, 2));
        assertEquals("서울 강남구 삼성로 5", cell(table, 1, 3));
        assertEquals("8000", cell(table, 1, 4));
    }

    /** The edit screen loads its call from a server that takes the request and never answers. */
    @Test
    public void editGivesUpOnAServerThatDoesNotAnswer() throws Exception {
        order("서울 영등포구 여의대로 1", "여의도동");
        table(open(main, R.id.nav_use)).getChildAt(1).performClick();
        // A socket that accepts connections into its backlog but never answers, so a request
        // through it waits until the client's read timeout.
        try (ServerSocket silent = new ServerSocket(0)) {
            // closed after 20 s, so that a wait without a read timeout ends too
            Executors.newSingleThreadScheduledExecutor().schedule(() -> { silent.close(); return null; }, 20, TimeUnit.SECONDS);
            // The edit screen's load now goes through this silent port. The call list was already
            // loaded from the real server above.
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            // The toast is read right after next with no waiting, so the load must have ended by
            // the time setup returns.
            next(main);
        } finally {
            // Restores the proxy port even if next throws, so later tests in the class reach the
            // server.
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        assertTrue(toast(), toast().contains("SocketTimeoutException"));
    }

    @Test
    public void dispatchedCallCannotBeChanged() throws Exception {
        order("서울 영등포구 여의대로 1", "여의도동");
        View use = open(main, R.id.nav_use);
        TableLayout table = table(use);
        table.getChildAt(1).performClick();
        // The dispatch comes after the row click but before the edit activity is built. The edit
        // screen's own load therefore sees the dispatched state, toasts and disables the save
        // button.
        server.dispatch(cell(table, 1, 0), "김기사", "010-7777-6666");
        Activity edit = next(main);
        assertEquals("배차된 상태입니다 수정불가", toast());
        assertFalse(edit.findViewById(R.id.cmdorder).isEnabled());
    }

    /** Leaves the call list and the mileage list while they load: before and after their background part. */
    @Test
    public void listsLeftWhileLoadingLeaveTheNextScreenAlone() throws Exception {
        order("서울 영등포구 여의대로 1", "여의도동");
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask background work is queued in loads instead of run, so the test decides whether
        // it finishes before or after the screen is left.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        // In the false pass the queued work runs after the switch to MethodFragment, and in the
        // true pass it runs before. Both lists are tried in each pass, four cases in all.
        for (boolean loaded : new boolean[] {false, true}) {
            for (int item : new int[] {R.id.nav_use, R.id.nav_mile}) {
                open(main, item).findViewById(R.id.mcdmsearch).performClick();
                if (loaded) loads.forEach(Runnable::run);
                shadowOf(main).clickMenuItem(R.id.nav_method);
                // Applies the switch at once, so that in the first pass the late work runs against
                // a fragment that has already been replaced.
                main.getSupportFragmentManager().executePendingTransactions();
                if (!loaded) loads.forEach(Runnable::run);
                loads.clear();
                idle();
                // Whatever the late loads did, MethodFragment must still be the screen shown.
                assertTrue(screen(main) instanceof MethodFragment);
            }
        }
    }

    @Test
    public void mileageListsDateDestinationFareAndMileage() throws Exception {
        order("서울 영등포구 여의대로 1", "여의도동");
        View mile = open(main, R.id.nav_mile);
        // The mileage list fills only after its search button is pressed.
        mile.findViewById(R.id.mcdmsearch).performClick();
        TableLayout table = table(mile);
        assertEquals(2, table.getChildCount());
        // The date column shows today, not the 2026-12-24 reservation date that order sent. It is
        // followed by the destination, the fare and the mileage.
        assertEquals(today, cell(table, 1, 0));
        assertEquals("서울 영등포구 여의대로 1", cell(table, 1, 1));
        assertEquals("15000", cell(table, 1, 2));
        assertEquals("1500", cell(table, 1, 3));
    }
}
