package com.example.quickn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;

public class MemberTest extends AppTestBase {

    private static Activity openSignUp() throws Exception {
        Activity login = launch();
        login.findViewById(R.id.btnmember).performClick();
        return next(login);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void signUpWithAddressSearchSavesMemberAndOpensLogin() throws Exception {
        Activity member = openSignUp();
        type(member, R.id.txtid, "park");
        type(member, R.id.txtpwd, "pw");
        type(member, R.id.txtcompnm, "한빛");
        type(member, R.id.txthpno, "010-3333-4444");
        click(member, R.id.cmdsearch1);
        Activity search = next(member);
        assertTrue(search instanceof Postno);
        assertTrue(shadowOf((WebView) search.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/daummaps.asp"));
        choose(search, "06234", "서울 강남구 삼성로 5", "삼성동", "", "");
        assertEquals("서울 강남구 삼성로 5", text(member, R.id.txtaddr));
        assertTrue(search.isFinishing());
        type(member, R.id.txtaddrd, "2층");
        ((Spinner) member.findViewById(R.id.sp1)).setSelection(10);
        click(member, R.id.cmdorder);
        assertTrue(next(member) instanceof Login);

        MyApp app = (MyApp) login("park", "pw").getApplicationContext();
        assertEquals("삼성동", app.get_m_F_CUST_ADDRDONGNM());
        assertEquals("우리은행", app.get_m_F_CUST_BANKNM());
        assertEquals("서울 강남구 삼성로 5", app.get_m_F_CUST_ADDR());
    }

    @Test
    public void takenIdIsRefused() throws Exception {
        register("choi", "1");
        Activity member = openSignUp();
        type(member, R.id.txtid, "choi");
        type(member, R.id.txthpno, "010");
        type(member, R.id.txtcompnm, "상사");
        type(member, R.id.txtaddr, "서울");
        type(member, R.id.txtaddrd, "1층");
        click(member, R.id.cmdorder);
        assertEquals("중복된 ID입니다", toast());
        assertNull(shadowOf(member).getNextStartedActivity());
    }

    @Test
    public void consentsThenRequiredFieldsAreCheckedInOrder() throws Exception {
        Activity member = openSignUp();
        int[] boxes = {R.id.chk1, R.id.chk2, R.id.chk3};
        String[] consents = {"서비스이용약관을 체크하세요.", "개인정보취급방침을 체크하세요.", "위치정보를 체크하세요."};
        for (int i = 0; i < boxes.length; i++) {
            ((CheckBox) member.findViewById(boxes[i])).setChecked(false);
            click(member, R.id.cmdorder);
            assertEquals(consents[i], toast());
            ((CheckBox) member.findViewById(boxes[i])).setChecked(true);
        }
        int[] fields = {R.id.txtid, R.id.txthpno, R.id.txtcompnm, R.id.txtaddr, R.id.txtaddrd};
        String[] missing = {"id를 입력하세요..", "휴대폰번호를 입력하세요", "회사명을 입력하세요", "주소를 입력하세요",
                "상세주소를 입력하세요"};
        for (int i = 0; i < fields.length; i++) {
            click(member, R.id.cmdorder);
            assertEquals(missing[i], toast());
            type(member, fields[i], "x");
        }
        assertNull(shadowOf(member).getNextStartedActivity());
    }

    @Test
    public void termsLinksOpenTermsPagesAndCloseButtonCloses() throws Exception {
        Activity member = openSignUp();
        click(member, R.id.chk11);
        assertTrue(next(member) instanceof Chk1);
        click(member, R.id.chk22);
        assertTrue(next(member) instanceof Chk2);
        click(member, R.id.chk33);
        assertTrue(next(member) instanceof Chk3);
        click(member, R.id.cmdorder1);
        assertTrue(member.isFinishing());
    }
}
