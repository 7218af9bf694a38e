/*
 * Robolectric tests of the goods detail screen. They cover the description and comment tabs, the
 * buy dialog's spec, stock and quantity rules, and the share dialog. The two static helpers open
 * the screen for a goods id and tap the bottom bar to reach the buy dialog's decor view. Tests
 * that need different goods data edit the backend rows before logging in, so the screen reads the
 * changed data when it loads.
 */
package belvavia.com.runyutai.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import belvavia.com.runyutai.JobTest;
import belvavia.com.runyutai.R;

public class GoodDetailsActivityTest extends JobTest {

    /** The detail screen of the goods, opened as a home goods opens it. */
    static GoodDetailsActivity details(String goodsId) {
        // The goods id travels as the string extra "id", the same extra the home goods list sends
        // when a goods is tapped.
        return open(GoodDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodDetailsActivity.class).putExtra("id", goodsId));
    }

    /** Taps buy and returns the spec and quantity dialog it opens. */
    static View buyDialog(GoodDetailsActivity details) {
        click(details, R.id.ll_bottom);
        // The dialog is read as the latest shown dialog, so this must run right after the tap,
        // before anything else shows a dialog.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void showsTheGoodsAndItsCommentsByStarGroup() {
        logIn();
        GoodDetailsActivity details = details("1");

        String shown = shown(details);
        // The expected text lists price, discount, sales, origin, shipping and the two badges in
        // layout order, each on its own indented line; reordering the layout breaks this match.
        assertTrue(shown, shown.contains("润玉肽精华液\n  ¥199.0\n  9折\n  销量:135件\n  产地：广东广州\n  运费：不包邮\n  正品\n  包退"));
        ViewPager images = (ViewPager) ((ViewGroup) details.findViewById(R.id.imageBanner)).getChildAt(0);
        // The pager is the banner's first child; goods 1 has two images, so the adapter holds two
        // pages.
        assertEquals(2, images.getAdapter().getCount());

        click(details, R.id.tv_evaluate);
        // After switching to the evaluate tab, the tag row shows each group with its count in
        // brackets, and the list starts with the first comment of the whole set.
        assertTrue(shown(details).contains("全部\n  好评(3)\n  有图(1)\n  物流快(1)\n  张丽\n  2024-06-08 09:30:00\n  回购第二瓶了。"));
        // Child 2 is the third tag, whose count is 1. Choosing it reloads the list with that
        // group's single comment and the shop's reply, and drops the comments of other groups.
        click(((ViewGroup) details.findViewById(R.id.normalTag)).getChildAt(2));
        shown = shown(details);
        assertTrue(shown, shown.contains("王芳\n  2024-06-02 10:20:00\n  用了一周，皮肤很水润。\n  感谢支持！"));
        assertFalse(shown.contains("回购第二瓶了。"));
        // A group holding a single comment ends the list at once, so the footer shows the
        // no-more-data text.
        assertEquals("没有更多数据", text(details, R.id.tv_more));
    }

    @Test
    public void aSpecLoadsItsProductAndTheQuantityStaysWithinStockAndLimit() {
        logIn();
        View dialog = buyDialog(details("3"));
        ViewGroup specs = (ViewGroup) dialog.findViewById(R.id.tag);
        TextView buy = (TextView) dialog.findViewById(R.id.tv_buy_spec);
        TextView num = (TextView) dialog.findViewById(R.id.tv_num);

        // The second spec of goods 3 has no stock. The buy button is disabled and relabelled, and
        // the plus button only toasts, leaving the quantity at 1.
        click(specs.getChildAt(1));
        assertFalse(buy.isEnabled());
        assertEquals("此商品库存不足", buy.getText().toString());
        click(dialog.findViewById(R.id.iv_add));
        assertEquals("此商品库存不足", toast());
        assertEquals("1", num.getText().toString());

        click(specs.getChildAt(0));
        assertTrue(buy.isEnabled());
        assertEquals("立即购买", buy.getText().toString());
        // With the first spec the quantity goes 1 to 2, then 3. The next tap would pass the daily
        // limit of 3, so it toasts and the order still carries 3.
        click(dialog.findViewById(R.id.iv_add));
        assertEquals("2", num.getText().toString());
        click(dialog.findViewById(R.id.iv_add));
        click(dialog.findViewById(R.id.iv_add));
        assertEquals("本商品当天限购3件", toast());

        click(buy);
        // The order intent carries the chosen spec's product id as a string and the quantity as an
        // int.
        Intent order = nextStarted();
        assertEquals("301", order.getStringExtra("productId"));
        assertEquals(3, order.getIntExtra("num", 0));
    }

    @Test
    public void aTagOfSeveralProductsPreselectsOneOfThem() {
        // A second spec row whose one tag holds both products of the goods.
        JsonObject style = JsonParser.parseString("{specName: '款式', values: [{specValueId: '13', specValue: '经典款'}]}").getAsJsonObject();
        // The extra spec row has a single value, 13. Both products of goods 1 get that value, so
        // its one tag matches two products.
        rows("goods").get(0).getAsJsonArray("specs").add(style);
        rows("products").get(0).getAsJsonArray("specValueIds").add("13");
        rows("products").get(1).getAsJsonArray("specValueIds").add("13");
        logIn();
        View dialog = buyDialog(details("1"));

        // Buying without tapping any spec still starts an order for product 101, the one the
        // dialog preselected for the shared tag.
        click(dialog.findViewById(R.id.tv_buy_spec));
        assertEquals("101", nextStarted().getStringExtra("productId"));
    }

    @Test
    public void sharesToWeChatFriendsAndMomentsAndCopiesTheLink() {
        logIn();
        // Goods whose details are not to be had offer no share.
        click(details("9"), R.id.title_iv_right);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        GoodDetailsActivity details = details("1");
        // The link is built from the goods id and the logged-in agent's id 1001.
        String link = "https://www.mall.example/shop/gh_6ff5c30c8360/goods.jhtml?id=1&aid=1001";

        // Items 0, 1 and 2 of the share dialog are friends, moments and copy link. Each round
        // opens the dialog again and taps the next item.
        for (int item = 0; item < 3; item++) {
            click(details, R.id.title_iv_right);
            click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.shara_dailog_ll_items)).getChildAt(item));
        }

        // Each share is logged as title, subtitle, link and image URL, separated by slashes.
        assertEquals("share to WEIXIN: 润玉肽精华液 / 温和修护 / " + link + " / http://127.0.0.1:8086/img/goods-1.png",
                ShadowLog.getLogsForTag("ShareAction-standin").get(0).msg);
        // For moments only the part up to the link is checked.
        assertTrue(ShadowLog.getLogsForTag("ShareAction-standin").get(1).msg.startsWith("share to WEIXIN_CIRCLE: 润玉肽精华液 / 温和修护 / " + link));
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the bare link in the first clip item and confirms it with a toast.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", toast());
    }
}
