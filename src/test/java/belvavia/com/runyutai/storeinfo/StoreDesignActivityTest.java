package belvavia.com.runyutai.storeinfo;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import belvavia.com.runyutai.JobTest;
import belvavia.com.runyutai.home.InviteBean;

public class StoreDesignActivityTest extends JobTest {

    /** The profile screen as the "me" page opens it: logged in, with the agent's QueryAgentById answer. */
    public static StoreDesignActivity openProfile() {
        logIn();
        Intent intent = StoreDesignActivity.getIntent(RuntimeEnvironment.getApplication())
                .putExtra("invite", new InviteBean("张丽", "http://127.0.0.1:8086/img/head-1001.png", ""));
        return open(StoreDesignActivity.class, intent);
    }
}
