/*
 * Login screen tests cover the SMS code request, login with a code, both outcomes of WeChat login,
 * the refused cases, guest entry and the shop introduction. askCode types a mobile, requests a
 * code and waits for the countdown. BackendServer.smsCode then reads the code the backend issued,
 * so a test can type it back. wechatAgent returns agent 1006's row, which tests edit to change
 * what WeChat login finds.
 */
package belvavia.com.runyutai.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import backend.BackendServer;
import belvavia.com.runyutai.JobTest;
import belvavia.com.runyutai.R;
import belvavia.com.runyutai.db.DbUtil;
import belvavia.com.runyutai.home.HomeActivity;
import belvavia.com.runyutai.utils.UserManager;

public class LoginActivityTest extends JobTest {

    /** Types the mobile, asks for a code and waits for the countdown the answer starts. */
    private static void askCode(LoginActivity login, String mobile) {
        type(login, R.id.login_phone, mobile);
        click(login, R.id.btn_code);
        // The countdown suffix appears only after the backend answered the request, so its
        // presence shows the code exists.
        settleUntil(() -> text(login, R.id.btn_code).endsWith("s后重新获取"));
    }

    /** The stand-in's row of agent 1006, the WeChat user its sign-in answers with. */
    private static JsonObject wechatAgent() {
        // get() throws if no row has id 1006, failing the test at once.
        return rows("agents").stream().filter(a -> a.get("id").getAsString().equals("1006")).findFirst().get();
    }

    @Test
    public void codeRequestSendsSmsAndStartsCountdown() {
        LoginActivity login = open(LoginActivity.class);
        askCode(login, "13800000000");

        assertEquals("验证码请求成功", toast());
        assertTrue(text(login, R.id.btn_code).endsWith("s后重新获取"));
        assertFalse(login.findViewById(R.id.btn_code).isEnabled());
        // The backend issues a six-character code for the mobile.
        assertEquals(6, BackendServer.smsCode("13800000000").length());
    }

    @Test
    public void codeRequestRefusesEmptyAndMalformedPhone() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.btn_code);
        assertEquals("手机号码不能为空", toast());

        type(login, R.id.login_phone, "1380000");
        click(login, R.id.btn_code);
        assertEquals("手机号格式不正确", toast());
        // A malformed mobile never reaches the backend, so no code is stored and the button stays
        // enabled.
        assertNull(BackendServer.smsCode("1380000"));
        assertTrue(login.findViewById(R.id.btn_code).isEnabled());
    }

    @Test
    public void loginWithCodeStoresUserAndOpensHome() {
        LoginActivity login = open(LoginActivity.class);
        askCode(login, "13800000000");
        type(login, R.id.login_code, BackendServer.smsCode("13800000000"));
        click(login, R.id.btn_login);
        // Waiting for member 2001 shows login has stored its answer. The user id, login flag, the
        // UserInfo row with its mobile, and the quoted user id in the push log are all checked
        // after that.
        settleUntil(() -> UserManager.getMember().equals("2001"));

        assertEquals(HomeActivity.class.getName(), nextScreen());
        assertTrue(login.isFinishing());
        assertEquals("1001", UserManager.getUserID());
        assertTrue(UserManager.isLogin());
        assertEquals("13800000000", ((UserInfo) DbUtil.findByID(login, UserInfo.class, "1001")).getMobile());
        assertTrue(ShadowLog.getLogsForTag("JPush-standin").stream().anyMatch(l -> l.msg.contains("\"1001\"")));
    }

    @Test
    public void loginRefusesEmptyAndWrongCodeAndUnknownMobile() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_phone, "13800000000");
        click(login, R.id.btn_login);
        assertEquals("验证码不能为空", toast());

        type(login, R.id.login_code, "000000");
        click(login, R.id.btn_login);
        // A wrong code enables the login button again once the answer arrives, and the screen
        // stays open.
        settleUntil(() -> login.findViewById(R.id.btn_login).isEnabled());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());

        // An unknown mobile still gets a code, but login shows a popup saying it is not a member
        // and keeps the user id at "0".
        askCode(login, "13900000009");
        type(login, R.id.login_code, BackendServer.smsCode("13900000009"));
        click(login, R.id.btn_login);
        settleUntil(() -> login.findViewById(R.id.btn_login).isEnabled());
        TextView popup = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertTrue(popup.getText().toString().startsWith("您的手机号码还不是润玉膏会员"));
        assertFalse(login.isFinishing());
        assertEquals("0", UserManager.getUserID());
    }

    @Test
    public void weixinLoginBindsPhoneWithoutMobileAndOpensHomeWithOne() {
        LoginActivity login = open(LoginActivity.class);
        // Agent 1006 has no mobile, so WeChat login stores its id without the login flag and sends
        // it to WeiXinActivity to bind a phone.
        click(login, R.id.iv_weixin);
        settleUntil(login::isFinishing);

        assertEquals(WeiXinActivity.class.getName(), nextScreen());
        assertEquals("1006", UserManager.getUserID());
        assertFalse(UserManager.isLogin());

        // Once the row has a mobile, WeChat login goes straight to home, logged in, with that
        // mobile stored.
        wechatAgent().addProperty("mobile", "13900000006");
        LoginActivity again = open(LoginActivity.class);
        click(again, R.id.iv_weixin);
        settleUntil(again::isFinishing);

        assertEquals(HomeActivity.class.getName(), nextScreen());
        assertTrue(UserManager.isLogin());
        assertEquals("13900000006", UserManager.getMobile());
    }

    @Test
    public void weixinLoginOfUnknownUserIsRefused() {
        // An empty unionId makes the WeChat sign-in match no agent, so login is refused with a
        // toast and the screen stays.
        wechatAgent().addProperty("unionId", "");
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.iv_weixin);
        settleUntil(() -> toast() != null);

        assertEquals("不存在该用户", toast());
        assertFalse(login.isFinishing());
        assertEquals("0", UserManager.getUserID());
    }

    @Test
    public void guestOpensHomeLoggedOut() {
        LoginActivity login = open(LoginActivity.class);
        // Cancel opens home with login "noLogin" and leaves the login flag off.
        click(login, R.id.iv_cancle);

        Intent next = nextStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("noLogin", next.getStringExtra("login"));
        assertFalse(UserManager.isLogin());
        assertTrue(login.isFinishing());
    }

    @Test
    public void knowMoreOpensShopIntroduction() throws Exception {
        click(open(LoginActivity.class), R.id.ll_kown);

        Activity intro = openNext();
        assertEquals(ZhiMeiActivity.class, intro.getClass());
        // The introduction screen opens with non-empty content.
        assertTrue(text(intro, R.id.tv_content).length() > 0);
    }
}
