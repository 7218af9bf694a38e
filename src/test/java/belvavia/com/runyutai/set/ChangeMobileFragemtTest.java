/*
 * Tests changing the agent's bound phone number from the profile screen. Both tests open the
 * profile with StoreDesignActivityTest.openProfile and open the change form through openChange.
 * The first test enters the code the backend issued and checks that the new number reaches the
 * backend, UserManager and the still-open profile. The second test triggers each of the form's
 * checks in turn, reads each toast, and confirms that the stored number is unchanged.
 */
package belvavia.com.runyutai.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import backend.BackendServer;
import belvavia.com.runyutai.JobTest;
import belvavia.com.runyutai.R;
import belvavia.com.runyutai.storeinfo.StoreDesignActivity;
import belvavia.com.runyutai.storeinfo.StoreDesignActivityTest;
import belvavia.com.runyutai.utils.UserManager;

public class ChangeMobileFragemtTest extends JobTest {

    /** The profile's phone row, then the change button: the change screen in its host. */
    private static Activity openChange(StoreDesignActivity profile) throws Exception {
        // The phone row starts a separate host screen, which shows the current number before its
        // button reveals the form; callers keep typing into this same host.
        click(profile, R.id.rl_mobile);
        Activity host = openNext();
        assertEquals("你当前的手机号为13800000000", text(host, R.id.tv_mobile));
        click(host, R.id.btn_open);
        return host;
    }

    private static String agentMobile() {
        // The first agents row is treated as the logged-in agent, whose number starts as
        // 13800000000.
        return rows("agents").get(0).get("mobile").getAsString();
    }

    @Test
    public void changesTheBoundPhone() throws Exception {
        StoreDesignActivity profile = StoreDesignActivityTest.openProfile();
        Activity host = openChange(profile);

        type(host, R.id.ed_mobile, "13900000009");
        click(host, R.id.btn_code);
        assertEquals("验证码请求成功", toast());
        // BackendServer.smsCode gives the code the backend produced for this number when btn_code
        // was clicked, so this entry matches it.
        type(host, R.id.ed_code, BackendServer.smsCode("13900000009"));
        click(host, R.id.btn_finish);

        assertTrue(host.isFinishing());
        assertEquals("13900000009", agentMobile());
        assertEquals("13900000009", UserManager.getMobile());
        assertEquals("13900000009", text(profile, R.id.store_mobile));
        // The member value must stay 2001; only the phone fields change.
        assertEquals("2001", UserManager.getMember());
    }

    @Test
    public void refusesMissingOrWrongInput() throws Exception {
        Activity host = openChange(StoreDesignActivityTest.openProfile());

        // With the number empty, the code button and the finish button each give their own
        // message.
        click(host, R.id.btn_code);
        assertEquals("请输入手机号码", toast());
        click(host, R.id.btn_finish);
        assertEquals("手机号码不能为空", toast());
        // Seven digits fail the format check on finish, before any code is looked at.
        type(host, R.id.ed_mobile, "1390000");
        click(host, R.id.btn_finish);
        assertEquals("手机号格式不正确", toast());
        // 13800000002 is already bound, so requesting a code for it is refused.
        type(host, R.id.ed_mobile, "13800000002");
        click(host, R.id.btn_code);
        assertEquals("该手机号已被绑定", toast());
        type(host, R.id.ed_mobile, "13900000009");
        click(host, R.id.btn_finish);
        assertEquals("验证码不能为空", toast());
        click(host, R.id.btn_code);
        // Picks whichever of 000000 and 111111 differs from the issued code, so the entry is wrong
        // whatever code the backend produced.
        type(host, R.id.ed_code, "000000".equals(BackendServer.smsCode("13900000009")) ? "111111" : "000000");
        click(host, R.id.btn_finish);
        assertEquals("验证码错误", toast());
        assertEquals("13800000000", agentMobile());
    }
}
