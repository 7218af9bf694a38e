/*
 * Tests the order detail screen opened by order id. It shows an unpaid order's fields and hands
 * payment to the payment entry screen. For an order the server does not find, it reports the error
 * without leaving the loading dialog up. It can also cancel an unpaid order. The static helpers
 * read and change the backend's "orders" rows and are shared with the refund and order list tests.
 */
package belvavia.com.runyutai.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import belvavia.com.runyutai.JobTest;
import belvavia.com.runyutai.R;
import belvavia.com.runyutai.wxapi.WXPayEntryActivity;

public class OrderDetailActivityTest extends JobTest {

    static OrderDetailActivity detail(String orderId) {
        logIn();
        return open(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("id", orderId));
    }

    static String status(String orderId) {
        // findFirst().get() throws NoSuchElementException when no order has this id.
        return rows("orders").stream().filter(o -> o.get("id").getAsString().equals(orderId))
                .findFirst().get().get("transactionStatus").getAsString();
    }

    /** The first item of the order in the stand-in. */
    static JsonObject item(String orderId) {
        // Returns the backend's own item object, so a property added to it changes what the server
        // returns afterwards.
        return rows("orders").stream().filter(o -> o.get("id").getAsString().equals(orderId))
                .findFirst().get().getAsJsonArray("items").get(0).getAsJsonObject();
    }

    @Test
    public void showsTheOrderAndPaysAnUnpaidOneThroughWeChat() throws Exception {
        // 1999 shows as ¥19.99, divided by 100.
        item("4001").addProperty("price", 1999);
        OrderDetailActivity a = detail("4001");
        assertEquals("售价：¥19.99", text(a, R.id.tv_order_rebate));
        assertEquals("订单编号：202406100001", text(a, R.id.tv_ordernum));
        assertEquals("待支付", text(a, R.id.tv_orderstate));
        assertEquals("折扣券(优惠19.90元)", text(a, R.id.tv_save));

        // For an unpaid order this button starts payment instead of customer service.
        click(a, R.id.tv_cservice);
        Intent next = nextStarted();
        assertEquals(WXPayEntryActivity.class.getName(), next.getComponent().getClassName());
        open(WXPayEntryActivity.class, next);

        assertFalse(a.isFinishing());
        // Returning from payment neither closes the detail nor starts another screen, and the
        // order stays noPay.
        assertEquals(null, nextStarted());
        assertEquals("noPay", status("4001"));
    }

    @Test
    public void anOrderTheServerDoesNotFindLeavesNoLoadingDialog() {
        // No order has id 4999.
        detail("4999");
        assertEquals("订单不存在", toast());
        // The loading dialog must be dismissed after the error as well.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cancelsAnUnpaidOrder() {
        OrderDetailActivity a = detail("4001");
        click(a, R.id.tv_cancel);
        clickDialogOk();
        // The cancelled order shows as closed, both on screen and on the backend.
        assertEquals("已关闭", text(a, R.id.tv_orderstate));
        assertEquals("closed", status("4001"));
    }
}
