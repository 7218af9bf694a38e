/*
 * Drives the home screen's share tab. On the picture-post page a post's text is copied and its
 * images saved under DCIM/runyutai, and then a dialog offers to open WeChat; a post's goods link
 * can also be copied. On the article page a category expands to its articles, one of which opens a
 * detail screen that counts views, likes and shares. Helpers search the latest dialog's view tree
 * for text and read the system clipboard. article() edits the backend "articles" rows, so a test
 * can change a post's images before the tab loads. Storage state and the write permission are set
 * first because the tests check saving with and without mounted storage.
 */
package belvavia.com.runyutai.copy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import belvavia.com.runyutai.JobTest;
import belvavia.com.runyutai.R;
import belvavia.com.runyutai.home.HomeActivity;
import host.AppHost;

public class CopyShareArticleFragmentTest extends JobTest {

    /** The home screen with its 推广助手 tab opened, on the given page (0 图文, 1 软文). */
    private static HomeActivity shareTab(int page) {
        // Logs in on each call, so tests built on this helper need no separate logIn.
        logIn();
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.ll_share);
        ((ViewPager) home.findViewById(R.id.vp_article)).setCurrentItem(page);
        // The page is switched by setting the ViewPager item directly; settle then lets that page
        // load its list.
        settle();
        return home;
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip; getPrimaryClip returns null when nothing has
        // been copied, so a test that copied nothing fails here.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The texts the dialog shown last shows. */
    private static String dialog() {
        // Gathers into one string, through AppHost.shownTexts, the texts under the latest dialog's
        // decor view, so one contains check covers the whole dialog window.
        return AppHost.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new StringBuilder()).toString();
    }

    private static boolean clickInDialog(String text) {
        return clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Clicks the view in the tree that shows the text. */
    private static boolean clickText(View view, String text) {
        // Depth-first search: a TextView matches only on exact text, and the first match in child
        // order is clicked and ends the search.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            click(view);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject article(String id) {
        for (JsonObject a : rows("articles")) {
            if (a.get("id").getAsString().equals(id)) {
                return a;
            }
        }
        // Null when no row has that id; a caller that adds to the result then fails at once.
        return null;
    }

    @Test
    public void picturePostSavesItsTextAndImagesThenOpensWeChat() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        HomeActivity home = shareTab(0);
        ViewGroup posts = (ViewGroup) home.findViewById(R.id.mLoadRecycleView);
        assertTrue(shown(home).contains("润玉肽精华液，30ml 限时9折！"));

        // Row 1 is the post whose text is "润玉肽精华液，30ml 限时9折！"; the loop runs until the dialog
        // offers "打开微信", which comes after saving.
        click(posts.getChildAt(1).findViewById(R.id.ll_save_tw));
        settleUntil(() -> dialog().contains("打开微信"));

        assertEquals("润玉肽精华液，30ml 限时9折！", clipboard());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/runyutai").listFiles();
        // The seeded post's two images are both saved, and the first file is checked to hold data.
        assertEquals(2, saved.length);
        assertTrue(saved[0].length() > 0);
        assertTrue(clickInDialog("打开微信"));
        // The dialog's button starts the launcher activity of the WeChat app, read here as the
        // next screen's name.
        assertEquals("com.tencent.mm.ui.LauncherUI", nextScreen());
    }

    @Test
    public void aPostOfTenImagesSavesNineAndOneWithoutImagesClosesItsLoadingDialog() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        JsonArray images = new JsonArray();
        for (int i = 0; i < 10; i++) {
            images.add("http://127.0.0.1:8086/img/tw-" + i + ".png");
        }
        // The rows are changed before shareTab runs, so the list loads ten images for 7101 and
        // none for 7102.
        article("7101").add("imgURLList", images);
        article("7102").add("imgURLList", new JsonArray());
        ViewGroup posts = (ViewGroup) shareTab(0).findViewById(R.id.mLoadRecycleView);

        // Row 0 is the post given no images: its text is still copied, and its loading dialog is
        // closed straight away.
        click(posts.getChildAt(0).findViewById(R.id.ll_save_tw));
        assertEquals("夏日补水季，面膜囤起来。", clipboard());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(posts.getChildAt(1).findViewById(R.id.ll_save_tw));
        settleUntil(() -> dialog().contains("打开微信"));
        assertTrue(dialog().contains("打开微信"));
        // Ten image URLs, but only nine files are written.
        assertEquals(9, new File(Environment.getExternalStorageDirectory(), "DCIM/runyutai").listFiles().length);
    }

    @Test
    public void withoutStorageSavingCopiesTheTextAndStillOffersWeChat() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        ViewGroup posts = (ViewGroup) shareTab(0).findViewById(R.id.mLoadRecycleView);

        click(posts.getChildAt(1).findViewById(R.id.ll_save_tw));
        settleUntil(() -> dialog().contains("打开微信"));

        assertTrue(dialog().contains("打开微信"));
        assertEquals("润玉肽精华液，30ml 限时9折！", clipboard());
        // With storage unmounted the folder is never made, yet the text is copied and WeChat is
        // still offered.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "DCIM/runyutai").exists());
    }

    @Test
    public void picturePostCopiesItsGoodsLinkOrSaysItHasNone() {
        HomeActivity home = shareTab(0);
        click(home, R.id.ll_home);
        click(home, R.id.ll_share);
        // The tab was left for home and opened again, and it still has exactly its two tabs.
        assertEquals(2, ((TabLayout) home.findViewById(R.id.tab_article_share_title)).getTabCount());
        assertTrue(shown(home).contains("图文推广\n  软文推广"));
        ViewGroup posts = (ViewGroup) home.findViewById(R.id.mLoadRecycleView);

        // Row 0 has no linked goods and only toasts; row 1's link goes to the clipboard and a
        // dialog confirms.
        click(posts.getChildAt(0).findViewById(R.id.ll_copy_link));
        assertEquals("暂无关联商品", toast());

        click(posts.getChildAt(1).findViewById(R.id.ll_copy_link));
        assertEquals("https://mall.example/yysg/gh_6ff5c30c8360/goods.jhtml?id=1", clipboard());
        assertTrue(dialog().contains("商品链接已成功复制"));
    }

    /** On the 软文 page, opens the first category and taps its article at the flat position (1 = its first). */
    private static Intent tapArticle(HomeActivity home, int flatPosition) {
        ExpandableListView categories = (ExpandableListView) home.findViewById(R.id.expandable_listview);
        // The first click on flat position 0 expands the first category, and settle lays out its
        // articles at flat positions 1 and up before the second click.
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        settle();
        categories.performItemClick(categories.getChildAt(flatPosition), flatPosition, 0);
        return nextStarted();
    }

    @Test
    public void categoryOpensToItsArticlesAndOneOpens() {
        HomeActivity home = shareTab(1);
        assertTrue(shown(home).contains("护肤知识\n  产品介绍"));

        // Flat position 2 is the first category's second article, "夏季补水的三个要点", id 7001.
        Intent detail = tapArticle(home, 2);

        assertTrue(shown(home).contains("敏感肌如何选精华\n  日期2024-06-04 09:00:00\n  已分享3次\n  夏季补水的三个要点"));
        assertEquals(CopyDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7001", detail.getStringExtra("id"));
        assertEquals("夏季补水的三个要点", detail.getStringExtra("title"));
        assertTrue(detail.getSerializableExtra("invite") != null);
    }

    @Test
    public void articleDetailCountsItsViewLikeAndShare() {
        Activity detail = open(CopyDetailsActivity.class, tapArticle(shareTab(1), 2));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.wv_infrom))
                .getLastLoadDataWithBaseURL().data.contains("夏季补水要点"));
        assertEquals("张丽", text(detail, R.id.tv_Mname));
        // The label may show the view count from before or after this open's increment, so both
        // 120 and 121 are accepted, while the row itself must reach 121.
        assertTrue(text(detail, R.id.tv_view).matches("阅读:12[01]"));
        assertEquals(121, article("7001").get("views").getAsInt());

        click(detail, R.id.ll_zan);
        // One like raises the shown count to 16, and the row keeps it as its favours.
        assertEquals("16", text(detail, R.id.tv_zan));

        click(detail, R.id.title_iv_right);
        assertTrue(clickInDialog("微信好友"));
        settle();
        // Sharing to "微信好友" raises the article's shares to 9.
        assertEquals(9, article("7001").get("shares").getAsInt());
        assertEquals(16, article("7001").get("favours").getAsInt());

        click(detail, R.id.title_iv_right);
        assertTrue(clickInDialog("复制链接"));
        // "复制链接" puts the article's share link on the clipboard, with aid and id as query
        // parameters.
        assertEquals("https://share.example/yysg/gh_6ff5c30c8360/articledetails.jhtml?aid=1001&id=7001", clipboard());
        assertEquals("链接已复制", toast());
    }
}
