/*
 * Robolectric tests of the home screen and the screens it leads to. They cover the home tab's
 * banners and goods, the promotion page and its script bridge, the person tab's figures and
 * entries, and the QR tab with saving the card. They also cover applying for a permanent QR code,
 * the customer service chat, and leaving with the back key. openHome logs in agent 1001 and waits
 * for both the agent check and the goods list. openPersonTab and openApplication build on it in
 * that order. Several tests edit backend rows first so the screen fetches the changed data.
 * started and classOf turn the next started intent into its target class.
 */
package belvavia.com.runyutai.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import belvavia.com.runyutai.JobTest;
import belvavia.com.runyutai.R;
import belvavia.com.runyutai.db.DbUtil;
import belvavia.com.runyutai.fans.FansActivity;
import belvavia.com.runyutai.fans.MemberLvActivity;
import belvavia.com.runyutai.goods.GoodDetailsActivity;
import belvavia.com.runyutai.h5native.Native;
import belvavia.com.runyutai.h5native.PersonalQRCodeActivity;
import belvavia.com.runyutai.h5native.PromotionActivity;
import belvavia.com.runyutai.login.LoginActivity;
import belvavia.com.runyutai.login.UserInfo;
import belvavia.com.runyutai.order.OrderManagementActivity;
import belvavia.com.runyutai.rich.PresentRecordActivity;
import belvavia.com.runyutai.set.SetActivity;
import belvavia.com.runyutai.storeinfo.StoreDesignActivity;
import belvavia.com.runyutai.utils.UserManager;

public class HomeActivityTest extends JobTest {

    /** The home screen of agent 1001 once its agent check and goods have arrived. */
    private static HomeActivity openHome() {
        logIn();
        HomeActivity home = open(HomeActivity.class);
        // Both conditions are needed: bean comes from the agent check and the goods rows from a
        // separate load. Waiting for only one would let a test read the other before it arrives.
        settleUntil(() -> home.bean != null && ((ViewGroup) home.findViewById(R.id.ll_goods)).getChildCount() > 0);
        return home;
    }

    /** Opens the person tab and lets both its calls (QueryAgentExById, then QueryAgentById) arrive. */
    private static void openPersonTab(HomeActivity home) {
        click(home, R.id.ll_person);
        // The recommender label is filled from the second call, so its prefix shows that both
        // calls are done.
        settleUntil(() -> text(home, R.id.tv_recommend).startsWith("推荐人"));
    }

    /** The person tab, then its permanent QR code row: the application screen. */
    private static Activity openApplication(HomeActivity home) throws Exception {
        openPersonTab(home);
        click(home, R.id.rl_er);
        return openNext();
    }

    private static Class<?> started() {
        Intent next = nextStarted();
        // Returns null when nothing was started, so callers can compare the result with a class
        // directly.
        return next == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A target class missing from the classpath ends the test as an error, not as a failed
            // comparison.
            throw new IllegalStateException(e);
        }
    }

    /** A picture loaded by Glide takes the place of the placeholder (a shape) within some seconds. */
    private static void assertLoaded(Activity screen, int id) {
        ImageView view = screen.findViewById(id);
        // Glide shows a shape placeholder first, so a non-null drawable alone proves nothing; the
        // check excludes GradientDrawable.
        BooleanSupplier loaded = () -> view.getDrawable() != null && !(view.getDrawable() instanceof GradientDrawable);
        settleUntil(loaded);
        // The failure message names the drawable still shown.
        assertTrue(String.valueOf(view.getDrawable()), loaded.getAsBoolean());
    }

    @Test
    public void homeTabShowsBannersAndGoodsThatOpenTheirScreens() throws Exception {
        HomeActivity home = openHome();
        ViewGroup goods = home.findViewById(R.id.ll_goods);
        // Goods 1, 2 and 3 are listed; tapping the second starts the detail screen with id "2".
        assertEquals(3, goods.getChildCount());
        click(goods.getChildAt(1));
        Intent detail = nextStarted();
        assertEquals(GoodDetailsActivity.class, classOf(detail));
        assertEquals("2", detail.getStringExtra("id"));

        ViewGroup pager = (ViewGroup) ((ViewGroup) home.findViewById(R.id.imageBanner)).getChildAt(0);
        settleUntil(() -> pager.getChildCount() > 0);
        // The pager holds two banners. The first opens PromotionActivity titled with that banner's
        // title.
        assertEquals(2, pager.getChildCount());
        click(pager.getChildAt(0));
        Activity promotion = openNext();
        assertTrue(promotion instanceof PromotionActivity);
        assertEquals("新品上市", text(promotion, R.id.title_tv_title));
        WebView page = promotion.findViewById(R.id.wv_h5);
        // The page URL is the banner image with platform, an empty aid and the stored user's wxID
        // appended as query parameters.
        assertEquals("http://127.0.0.1:8086/img/promo-1.png?platform=android&aid=&wxID=oOpenid1001",
                shadowOf(page).getLastLoadedUrl());

        // The page's script calls the bridge the activity added as "Native".
        Native bridge = (Native) shadowOf(page).getJavascriptInterface("Native");
        // settle runs after each bridge call, so the check sees the activity that call started:
        // the personal QR card, then goods details for id "3".
        bridge.awakeQRcodeFromNative();
        settle();
        assertEquals(PersonalQRCodeActivity.class, started());
        bridge.awakeLoginFromNative("3");
        settle();
        detail = nextStarted();
        assertEquals(GoodDetailsActivity.class, classOf(detail));
        assertEquals("3", detail.getStringExtra("id"));

        // A link to another site goes to the browser, one of the promotion's own host loads here.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://other.example/page");
        // For a link to another host the WebView keeps its last URL, and an intent with that link
        // as data is started.
        assertEquals("http://127.0.0.1:8086/img/promo-1.png?platform=android&aid=&wxID=oOpenid1001", shadowOf(page).getLastLoadedUrl());
        assertEquals("https://other.example/page", nextStarted().getDataString());
        // A link on the promotion's own host loads inside the same WebView.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1:8086/img/promo-2.png");
        assertEquals("http://127.0.0.1:8086/img/promo-2.png", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void bannerOpensItsPageForAnAgentNotStoredOnThePhone() throws Exception {
        // Agent 1002 is logged in, but no user row is stored on the phone.
        DbUtil.deleteAllObj(RuntimeEnvironment.getApplication(), UserInfo.class);
        UserManager.setUserID("1002");
        UserManager.setLogin(true);
        HomeActivity home = open(HomeActivity.class);
        ViewGroup pager = (ViewGroup) ((ViewGroup) home.findViewById(R.id.imageBanner)).getChildAt(0);
        settleUntil(() -> pager.getChildCount() > 0);
        click(pager.getChildAt(0));
        Intent promotion = nextStarted();
        assertEquals(PromotionActivity.class, classOf(promotion));
        assertEquals("", promotion.getStringExtra("wxID"));
    }

    @Test
    public void agentRefusedOnStartIsLoggedOut() throws Exception {
        // Removing the first agents row makes the start-up agent check fail. The screen toasts,
        // starts login, finishes and resets the user id to "0".
        rows("agents").remove(0);
        logIn();
        HomeActivity home = open(HomeActivity.class);
        settleUntil(home::isFinishing);

        assertEquals("用户不存在", toast());
        assertEquals(LoginActivity.class, started());
        assertTrue(home.isFinishing());
        assertEquals("0", UserManager.getUserID());
    }

    @Test
    public void personTabShowsTheAgentAndOpensEachEntry() throws Exception {
        HomeActivity home = openHome();
        openPersonTab(home);

        assertEquals("张丽", text(home, R.id.tv_title));
        assertEquals("会员号：1001", text(home, R.id.tv_member));
        // Money figures are shown with the yuan sign and two decimals.
        assertEquals("¥756.20", text(home, R.id.tv_todayincome));
        assertEquals("¥650.00", text(home, R.id.tv_sumIncome));
        assertEquals("¥662.00", text(home, R.id.tv_myincome));
        assertEquals("2", text(home, R.id.tv_orders));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_er).getVisibility());
        assertLoaded(home, R.id.iv_photo);

        // Entries and screens are paired by index, so both arrays must keep the same length and
        // order.
        int[] entries = {R.id.iv_photo, R.id.tv_lvMember, R.id.rl_order, R.id.rl_rich, R.id.rl_fans, R.id.rl_er, R.id.rl_set};
        Class<?>[] screens = {StoreDesignActivity.class, MemberLvActivity.class, OrderManagementActivity.class,
                PresentRecordActivity.class, FansActivity.class, LongTimeQRcodeActivity.class, SetActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(home, entries[i]);
            assertEquals(screens[i], started());
        }
        // Opening the orders marks them seen.
        assertEquals(0, rows("agents").get(0).get("newOrderNum").getAsInt());
    }

    @Test
    public void guestIsSentToLogIn() throws Exception {
        // A guest tapping a banner gets only a toast; no activity is started and home stays open.
        UserManager.setLogin(false);
        HomeActivity home = open(HomeActivity.class);
        ViewGroup pager = (ViewGroup) ((ViewGroup) home.findViewById(R.id.imageBanner)).getChildAt(0);
        settleUntil(() -> pager.getChildCount() > 0);
        click(pager.getChildAt(0));
        assertEquals("请先登录!", toast());
        assertNull(nextStarted());
        assertFalse(home.isFinishing());

        // Each round opens a fresh home screen, because the tab tap starts login and finishes the
        // previous one.
        for (int id : new int[]{R.id.ll_person, R.id.ll_er}) {
            home = open(HomeActivity.class);
            click(home, id);
            assertEquals(LoginActivity.class, started());
            assertTrue(home.isFinishing());
        }
    }

    @Test
    public void qrTabShowsTheCardAndSavesIt() throws Exception {
        HomeActivity home = openHome();
        click(home, R.id.ll_er);
        // At the agent's stored level the invite layout stays hidden and the card image loads.
        assertEquals(View.GONE, home.findViewById(R.id.ll_erLayout).getVisibility());
        assertLoaded(home, R.id.iv_shoper);

        // Saved cards go to DCIM/runyutai on external storage; the test counts the files there.
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/runyutai");
        // Without the storage permission the save icon asks for it and writes nothing.
        click(home, R.id.title_iv_right);
        assertNotNull(shadowOf(home).getLastRequestedPermission());
        assertFalse(saved.exists());

        // With the permission granted and storage mounted, saving runs in the background, so the
        // test waits for its toast and then expects exactly one non-empty file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(home, R.id.title_iv_right);
        settleUntil(() -> toast() != null);
        assertEquals("保存二维码成功", toast());
        assertEquals(1, saved.list().length);
        assertTrue(new File(saved, saved.list()[0]).length() > 0);
    }

    @Test
    public void aCardThatCouldNotBeSavedIsNotReportedSaved() throws Exception {
        HomeActivity home = openHome();
        click(home, R.id.ll_er);
        assertLoaded(home, R.id.iv_shoper);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/runyutai");
        View save = home.findViewById(R.id.title_iv_right);

        // No storage is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        click(save);
        settleUntil(save::isEnabled);
        assertTrue(save.isEnabled());

        // The card's picture is gone from the server when it is downloaded.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The fragment is looked up with its class name as tag. Its photoUrl field is pointed at a
        // file the server does not have.
        QRCodeFragment card = (QRCodeFragment) home.getSupportFragmentManager().findFragmentByTag(QRCodeFragment.class.getName());
        card.photoUrl = RuntimeEnvironment.getApplication().getString(R.string.server_url) + "files/gone.jpg";
        click(save);
        settleUntil(save::isEnabled);
        assertTrue(save.isEnabled());
        // The failed download shows no success toast and leaves the folder empty.
        assertNotEquals("保存二维码成功", toast());
        assertEquals(0, saved.list().length);
    }

    @Test
    public void qrTabShowsTheInviteLayoutBelowLevelTwo() throws Exception {
        // lvCode 1 is below level two, so the QR tab shows the invite layout instead of the card.
        rows("agents").get(0).getAsJsonObject("ext").addProperty("lvCode", 1);
        HomeActivity home = openHome();
        click(home, R.id.ll_er);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_erLayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.swipeRefreshLayout).getVisibility());

        // The online button brings back the home tab with its goods list.
        click(home, R.id.btn_online);
        assertTrue(home.findViewById(R.id.tv_home).isSelected());
        assertNotNull(home.findViewById(R.id.ll_goods));
    }

    @Test
    public void permanentQrCodeIsAppliedFor() throws Exception {
        HomeActivity home = openHome();
        Activity apply = openApplication(home);
        assertEquals("申请开通", text(apply, R.id.btn_open));

        // Applying disables and relabels the button and shows a dialog. The agent's backend row
        // gets referQrcodeApply "applying".
        click(apply, R.id.btn_open);
        settleUntil(() -> !apply.findViewById(R.id.btn_open).isEnabled());
        assertEquals("申请中", text(apply, R.id.btn_open));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("applying", rows("agents").get(0).get("referQrcodeApply").getAsString());

        // The next visit follows referQrcodeApply as QueryAgentById now tells it.
        apply.finish();
        click(home, R.id.ll_home);
        Activity again = openApplication(home);
        assertEquals("申请中", text(again, R.id.btn_open));
        assertFalse(again.findViewById(R.id.btn_open).isEnabled());
    }

    @Test
    public void aRefusedApplicationIsShown() throws Exception {
        HomeActivity home = openHome();
        Activity apply = openApplication(home);
        // Meanwhile the agent has applied from another phone.
        rows("agents").get(0).addProperty("referQrcodeApply", "applying");
        click(apply, R.id.btn_open);
        assertEquals("您已提交过申请", toast());
        assertEquals("申请开通", text(apply, R.id.btn_open));
    }

    @Test
    public void personalQrCodeShowsTheCard() {
        logIn();
        PersonalQRCodeActivity card = open(PersonalQRCodeActivity.class);
        // A card that exists hides the empty layout.
        assertEquals(View.GONE, card.findViewById(R.id.ll_empty).getVisibility());
        assertLoaded(card, R.id.iv_shoper);
    }

    @Test
    public void customerServiceGetsTheUserAndTheOpenCall() {
        HomeActivity home = openHome();
        click(home, R.id.iv_kefu);
        // The first chat log entry sends the user id with name, mobile and email as key-value
        // JSON. The second opens the service with the shop title and the user id.
        List<ShadowLog.LogItem> chat = ShadowLog.getLogsForTag("Unicorn-standin");
        assertEquals("setUserInfo 1001 [{\"key\":\"real_name\",\"value\":\"张丽\"},{\"key\":\"mobile_phone\",\"value\":\"13800000000\"},"
                + "{\"key\":\"email\",\"value\":\"1001@shop.example\"}]", chat.get(0).msg);
        assertEquals("openServiceActivity 示例店铺 from 示例店铺 (1001)", chat.get(1).msg);

        // Opened from a service notification, the home screen opens the chat itself.
        open(HomeActivity.class, new Intent(home, HomeActivity.class).putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN", "1"));
        chat = ShadowLog.getLogsForTag("Unicorn-standin");
        assertEquals("openServiceActivity 润玉肽 from 润玉肽 (1001)", chat.get(2).msg);
    }

    @Test
    public void backTwiceLeavesTheApp() {
        HomeActivity home = openHome();
        // The first back press only toasts and keeps the screen open; the second press, sent right
        // after, finishes it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        assertEquals("再按一次退出润玉肽", toast());
        assertFalse(home.isFinishing());

        home.dispatchKeyEvent(back);
        assertTrue(home.isFinishing());
    }
}
