/*
 * Tests of the phone-binding screen reached when WeChat login finds an agent without a mobile.
 * bindScreen drives LoginActivity's WeChat button, waits for it to finish and opens the screen it
 * started. The checks run in order: empty phone, an already bound phone, empty code, wrong code,
 * then a successful bind.
 */
package belvavia.com.runyutai.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import backend.BackendServer;
import belvavia.com.runyutai.JobTest;
import belvavia.com.runyutai.R;
import belvavia.com.runyutai.home.HomeActivity;
import belvavia.com.runyutai.utils.UserManager;

public class WeiXinActivityTest extends JobTest {

    /** Logs in with WeChat (the stand-in's agent 1006 has no mobile) and opens the binding screen it leads to. */
    private static Activity bindScreen() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.iv_weixin);
        settleUntil(login::isFinishing);
        return openNext();
    }

    @Test
    public void bindingPhoneLogsInAndOpensHome() throws Exception {
        Activity bind = bindScreen();
        // The greeting shows the WeChat nickname of agent 1006.
        assertEquals("亲爱的微信用户：微信用户", text(bind, R.id.tv_memberName));

        type(bind, R.id.ed_phone, "13900000006");
        click(bind, R.id.btn_code);
        settleUntil(() -> toast() != null);
        assertEquals("验证码请求成功", toast());
        // After a successful request the code button stays disabled during the countdown.
        assertFalse(bind.findViewById(R.id.btn_code).isEnabled());
        type(bind, R.id.ed_code, BackendServer.smsCode("13900000006"));
        click(bind, R.id.btn_finish);
        // Binding logs in, opens home, stores the mobile and writes it into agent 1006's backend
        // row.
        settleUntil(UserManager::isLogin);

        assertEquals(HomeActivity.class.getName(), nextScreen());
        assertEquals("13900000006", UserManager.getMobile());
        assertTrue(rows("agents").stream().anyMatch(a -> a.get("id").getAsString().equals("1006")
                && a.get("mobile").getAsString().equals("13900000006")));
    }

    @Test
    public void bindingRefusesEmptyFieldsAndWrongCode() throws Exception {
        Activity bind = bindScreen();
        click(bind, R.id.btn_finish);
        assertEquals("电话号码不能为空", toast());

        type(bind, R.id.ed_phone, "13800000000");
        click(bind, R.id.btn_code);
        // toast() still returns the earlier empty-phone message until the answer arrives, so the
        // wait is for it to change.
        settleUntil(() -> !"电话号码不能为空".equals(toast()));
        // A mobile already held by another agent is refused when the code is requested.
        assertEquals("该手机号已被绑定", toast());

        type(bind, R.id.ed_phone, "13900000006");
        click(bind, R.id.btn_finish);
        // A phone without a code fails the empty-code check before any request is made.
        assertEquals("验证码不能为空", toast());

        type(bind, R.id.ed_code, "000000");
        click(bind, R.id.btn_finish);
        // A wrong code enables the finish button again after the answer, toasts an error and
        // leaves the user logged out.
        settleUntil(() -> bind.findViewById(R.id.btn_finish).isEnabled());
        assertEquals("验证码错误", toast());
        assertFalse(UserManager.isLogin());
    }
}
