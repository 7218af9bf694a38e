/*
 * Tests the settings screen: where each row leads, the about page, clearing the image cache, the
 * version check and logging out. Most tests log in and open SetActivity directly, then read the
 * screen or intent that the next click starts. The cache test resets Glide's static state before
 * opening the screen, so the size shown comes from this test's folder. The version test changes
 * the installed version name between its two checks, so their order matters.
 */
package belvavia.com.runyutai.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

import belvavia.com.runyutai.JobTest;
import belvavia.com.runyutai.PublicActivity;
import belvavia.com.runyutai.R;
import belvavia.com.runyutai.db.DbUtil;
import belvavia.com.runyutai.login.LoginActivity;
import belvavia.com.runyutai.login.UserInfo;
import belvavia.com.runyutai.order.AddressListActivity;
import belvavia.com.runyutai.storeinfo.StoreDesignActivity;
import belvavia.com.runyutai.utils.UserManager;

public class SetActivityTest extends JobTest {

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        logIn();
        SetActivity set = open(SetActivity.class);

        click(set, R.id.person_center);
        assertEquals(StoreDesignActivity.class, openNext().getClass());
        click(set, R.id.address_messagemnet);
        assertEquals(AddressListActivity.class, openNext().getClass());
        click(set, R.id.about_zm);
        // The about screen is only checked by name here; its content is tested in the next test.
        assertEquals(AboutAcitviy.class.getName(), nextScreen());
        click(set, R.id.feed_back);
        Activity feedback = openNext();
        assertEquals(PublicActivity.class, feedback.getClass());
        // Feedback has no activity of its own: it is shown inside PublicActivity and recognised by
        // its title text.
        assertTrue(shown(feedback).contains("意见反馈"));
    }

    @Test
    public void aboutShowsTheCompanyAndGoesBack() throws Exception {
        click(open(SetActivity.class), R.id.about_zm);
        Activity about = openNext();

        assertEquals("关于示例美妆", text(about, R.id.title_tv_title));
        assertTrue(text(about, R.id.tv_content).startsWith("示例美妆集团成立于2017年"));
        click(about, R.id.title_iv_left);
        assertTrue(about.isFinishing());
    }

    @Test
    public void clearsTheImageCache() throws Exception {
        // Glide keeps the cache folder of the first test's application in two statics; a device has only one application.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // With the static wrapper cleared, the next disk cache Glide builds is not the one kept
        // from the earlier application.
        Field wrapper = DiskLruCacheWrapper.class.getDeclaredField("wrapper");
        wrapper.setAccessible(true);
        wrapper.set(null, null);
        Context app = RuntimeEnvironment.getApplication();
        File cache = new File(app.getCacheDir(), "image_manager_disk_cache");
        cache.mkdirs();
        // Writes 2 × 1024 × 1024 zero bytes, which the screen shows as 2.0M: 2,097,152 / 1024 /
        // 1024 = 2.0.
        Files.write(new File(cache, "picture").toPath(), new byte[2 * 1024 * 1024]);
        SetActivity set = open(SetActivity.class);
        assertEquals("2.0M", text(set, R.id.tv_count));

        click(set, R.id.clear_cache);
        clickDialogOk();
        // Clearing finishes after the click returns, so the test waits until the label reads 0.0M
        // before checking the folder.
        settleUntil(() -> text(set, R.id.tv_count).equals("0.0M"));

        assertEquals("0.0M", text(set, R.id.tv_count));
        // The cache folder itself stays; only its files are removed.
        assertEquals(0, cache.list().length);
    }

    @Test
    public void checksTheVersion() {
        Context app = RuntimeEnvironment.getApplication();
        logIn();
        SetActivity set = open(SetActivity.class);
        // The hint shows at first because the installed version differs from the 1.0.1 that the
        // backend offers.
        assertEquals(View.VISIBLE, set.findViewById(R.id.tv_versionHint).getVisibility());

        click(set, R.id.current_version);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("是否升级润玉肽1.0.1", ((TextView) offer.findViewById(R.id.message_dialog_tv_title)).getText().toString());
        clickDialogOk();
        // Accepting the offer opens the download link with ACTION_VIEW.
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:8086/img/app-download.png", browser.getDataString());

        // Once the installed version name equals the offered 1.0.1, the same click gives a toast
        // instead of the dialog and hides the hint.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.1";
        click(set, R.id.current_version);
        assertEquals("当前是最新版本", toast());
        assertEquals(View.GONE, set.findViewById(R.id.tv_versionHint).getVisibility());
    }

    @Test
    public void logOutClearsTheUserAndOpensLogin() throws Exception {
        logIn();
        SetActivity set = open(SetActivity.class);

        click(set, R.id.exit_login);
        clickDialogOk();

        assertEquals(LoginActivity.class.getName(), nextScreen());
        assertTrue(set.isFinishing());
        // Logging out resets the user id and member to "0" and deletes the stored UserInfo row for
        // 1001.
        assertEquals("0", UserManager.getUserID());
        assertEquals("0", UserManager.getMember());
        assertNull(DbUtil.findByID(set, UserInfo.class, "1001"));
        assertEquals("setAlias \"\"", ShadowLog.getLogsForTag("JPush-standin").get(0).msg);
    }
}
