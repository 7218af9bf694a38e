package belvavia.com.runyutai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import belvavia.com.runyutai.db.DbUtil;
import belvavia.com.runyutai.login.UserInfo;
import belvavia.com.runyutai.utils.UserManager;
import host.AppHost;

/** Shared set-up of the job tests: the backend stand-in running, screens opened and used as the user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start(BackendServer.PORT);
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    /** Stores the seeded agent 1001 (the first agent row) as the SMS login and its FindMember call do. */
    protected static void logIn() {
        UserManager.setUserID("1001");
        UserManager.setMobile("13800000000");
        UserManager.setMember("2001");
        UserManager.setLogin(true);
        DbUtil.saveOrUpdate(RuntimeEnvironment.getApplication(), UserInfo.getclazz1(rows("agents").get(0).toString()));
    }

    /** Lets the main looper run, so that posts, timers and the backend's answers arrive (longer while a request is underway). */
    protected static void settle() {
        long end = System.currentTimeMillis() + 15000;
        try {
            do {
                AppHost.runMainLooper(Duration.ofMillis(600));
            } while (requestUnderway() && System.currentTimeMillis() < end);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the app's HTTP sender still has a request on its way to the backend. */
    private static boolean requestUnderway() {
        try {
            Field executor = HttpUtils.class.getDeclaredField("EXECUTOR");
            executor.setAccessible(true);
            return ((ThreadPoolExecutor) executor.get(null)).getActiveCount() > 0;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper run until the check holds (a slow backend answer has arrived), for at most 15 seconds. */
    protected static void settleUntil(BooleanSupplier check) {
        long end = System.currentTimeMillis() + 15000;
        while (!check.getAsBoolean() && System.currentTimeMillis() < end) {
            settle();
        }
    }

    protected static <A extends Activity> A open(Class<A> screen, Intent intent) {
        A activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    protected static <A extends Activity> A open(Class<A> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The screen the app started last, opened with its intent; null when none was started. */
    protected static Activity openNext() throws ClassNotFoundException {
        Intent next = nextStarted();
        if (next == null) {
            return null;
        }
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** The intent of the next screen started and not yet taken, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The class name of the next screen started and not yet taken. */
    protected static String nextScreen() {
        return nextStarted().getComponent().getClassName();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        view.performClick();
        settle();
    }

    /** The row view at the position of the screen's RecyclerView. */
    protected static View row(Activity activity, int list, int position) {
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rows the screen's list holds, less its load-more footer. */
    protected static int rowCount(Activity screen, int list) {
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount() - 1;
    }

    /** Scrolls the screen's list up and to its end, which asks for the next page. */
    protected static void scrollToEnd(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.mLoadMoreRecyclerView);
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        settle();
        list.scrollBy(0, 100000);
        settle();
    }

    /** The list shows a first page of ten; its next page, asked for offline, comes once the network is back. */
    protected static void assertAFailedPageIsAskedForAgain(Activity screen) {
        assertEquals(10, rowCount(screen, R.id.mLoadMoreRecyclerView));
        online(false);
        scrollToEnd(screen);
        online(true);
        scrollToEnd(screen);
        assertTrue(rowCount(screen, R.id.mLoadMoreRecyclerView) > 10);
    }

    /** Takes the device's network away, or gives it back. */
    protected static void online(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Clicks OK on the dialog shown last (the app's MessageDialog). */
    protected static void clickDialogOk() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_btn_ok));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text the screen shows, a line each. */
    protected static String shown(Activity activity) {
        return AppHost.shownTexts(activity.getWindow().getDecorView(), new StringBuilder()).toString();
    }

    /** The rows the backend stand-in now holds in the table. */
    protected static List<JsonObject> rows(String table) {
        return BackendServer.rows(table);
    }
}
