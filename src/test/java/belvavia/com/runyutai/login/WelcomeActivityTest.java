/*
 * Checks where the launcher screen leads once its start-up delay has passed. With no user ID
 * stored it should land on the login screen, and with one stored it should land on the home
 * screen. Each test builds the launcher, advances the main looper, opens the activity that was
 * started and checks that it is not finishing.
 */
package belvavia.com.runyutai.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import belvavia.com.runyutai.JobTest;
import belvavia.com.runyutai.home.HomeActivity;
import belvavia.com.runyutai.utils.UserManager;
import host.AppHost;

public class WelcomeActivityTest extends JobTest {

    /** Opens the launcher, lets its timer run, then opens the screen it started. */
    private Activity landing() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Advances the main looper by 2100 ms, so a start posted with a delay up to that long has
        // run before openNext looks for the started activity.
        AppHost.runMainLooper(Duration.ofMillis(2100));
        return openNext();
    }

    @Test
    public void landsOnLoginWithNoUserStored() throws Exception {
        Activity activity = landing();

        assertEquals(LoginActivity.class, activity.getClass());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void landsOnHomeWithUserStored() throws Exception {
        // Storing a user ID before the launcher is built is what sends it to the home screen
        // instead of the login screen.
        UserManager.setUserID("1001");

        Activity activity = landing();

        assertEquals(HomeActivity.class, activity.getClass());
        assertFalse(activity.isFinishing());
    }
}
