package belvavia.com.runyutai.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;
import belvavia.com.runyutai.home.HomeActivity;
import belvavia.com.runyutai.utils.UserManager;
import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start(BackendServer.PORT);
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    /** Opens the launcher, lets its timer run, then opens the screen it started. */
    private Activity landing() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        AppHost.runMainLooper(Duration.ofMillis(2100));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        AppHost.runMainLooper(Duration.ofMillis(500));
        return activity;
    }

    @Test
    public void landsOnLoginWithNoUserStored() throws Exception {
        Activity activity = landing();

        assertEquals(LoginActivity.class, activity.getClass());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void landsOnHomeWithUserStored() throws Exception {
        UserManager.setUserID("1001");

        Activity activity = landing();

        assertEquals(HomeActivity.class, activity.getClass());
        assertFalse(activity.isFinishing());
    }
}
