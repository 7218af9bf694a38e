/*
 * Runs orders from a goods buy dialog through to payment. orderScreen picks a spec and a quantity
 * in the dialog that GoodDetailsActivityTest opens, then opens the confirm screen. pay taps pay
 * and runs the looper until a toast, a started activity or a pay log line appears, and
 * createdOrder reads the single row added to the nine seeded orders. Tests check address and
 * freight updates, the saved order fields, local refusals that add no row, and that both payment
 * routes leave the order unpaid. shopConfig edits the backend's config by reflection, so a test
 * can turn WeChat off before logging in.
 */
package belvavia.com.runyutai.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.BackendServer;
import belvavia.com.runyutai.JobTest;
import belvavia.com.runyutai.R;
import belvavia.com.runyutai.login.LoginActivity;
import belvavia.com.runyutai.order.AddressListActivity;
import belvavia.com.runyutai.utils.UserManager;
import belvavia.com.runyutai.wxapi.WXPayEntryActivity;

public class ConfirmOrderActivityTest extends JobTest {

    /** The order screen the goods' buy dialog opens, after picking the spec at spec (-1: none) and tapping + adds times. */
    static Activity orderScreen(String goodsId, int spec, int adds) throws Exception {
        View dialog = GoodDetailsActivityTest.buyDialog(GoodDetailsActivityTest.details(goodsId));
        if (spec >= 0) {
            click(((ViewGroup) dialog.findViewById(R.id.tag)).getChildAt(spec));
        }
        for (int i = 0; i < adds; i++) {
            click(dialog.findViewById(R.id.iv_add));
        }
        click(dialog.findViewById(R.id.tv_buy_spec));
        return openNext();
    }

    /** Taps pay and lets the looper run until the order is refused, or made and its payment answered. */
    static void pay(Activity order) {
        // Toasts are cleared first so an earlier step's toast cannot end the wait.
        ShadowToast.reset();
        click(order, R.id.tv_pay);
        settleUntil(() -> toast() != null || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || !ShadowLog.getLogsForTag("PayTask-standin").isEmpty());
        // One more settle lets work queued after the stopping event finish.
        settle();
    }

    /** The order the stand-in created last (the seed holds nine). */
    static JsonObject createdOrder() {
        // Exactly ten rows means this pay made one order, the tenth, at index 9.
        assertEquals(10, rows("orders").size());
        return rows("orders").get(9);
    }

    @Test
    public void ordersTheGoodsToAPickedAddress() throws Exception {
        logIn();
        Activity order = orderScreen("1", 0, 1);
        // The address and freight arrive after the screen opens, so the test waits for the freight
        // label.
        settleUntil(() -> text(order, R.id.tv_send).equals("快递包邮"));
        assertEquals("收货人：张丽", text(order, R.id.tv_name));
        assertEquals("快递包邮", text(order, R.id.tv_send));
        // Two units at 199.00 less 19.90 each: 2 x 179.10 = 358.20.
        assertEquals("总金额：¥358.20", text(order, R.id.tv_money));

        click(order, R.id.rl_receivinginformation);
        Intent pick = nextStarted();
        Activity addresses = open(AddressListActivity.class, pick);
        click(((RecyclerView) addresses.findViewById(R.id.mLoadMoreRecyclerView)).getChildAt(1).findViewById(R.id.ll_address));
        // The address list's result is handed back to the order screen by hand.
        shadowOf(order).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        // Row 1 is address 3002, whose 8 yuan freight makes 358.20 + 8 = 366.20.
        settleUntil(() -> text(order, R.id.tv_money).equals("总金额：¥366.20"));
        assertEquals("收货地址：浙江省 杭州市 西湖区 文三路8号", text(order, R.id.tv_address));
        assertEquals("快递费8元", text(order, R.id.tv_send));
        assertEquals("总金额：¥366.20", text(order, R.id.tv_money));
        click(order, R.id.iv_add);
        // A third unit adds 179.10: 366.20 + 179.10 = 545.30.
        assertEquals("总金额：¥545.30", text(order, R.id.tv_money));

        type(order, R.id.ed_message, "请周末送");
        click(order, R.id.rl_weekend);
        click(order, R.id.tb_invoice);
        click(order, R.id.rb_invoice_personal);
        click(order, R.id.rb_invoice_goods);
        pay(order);
        JsonObject created = createdOrder();
        assertEquals("noPay", created.get("transactionStatus").getAsString());
        assertEquals("3002", created.get("addrId").getAsString());
        assertEquals("请周末送", created.get("memo").getAsString());
        assertEquals("只双休日/节假日送货", created.get("shipTime").getAsString());
        assertTrue(created.get("billing").getAsBoolean());
        assertEquals("个人", created.get("invoiceTitle").getAsString());
        assertEquals("化妆品", created.get("invoiceContent").getAsString());
        // 3 x (19900 - 1990) + 800 fen: the ¥545.30 shown
        assertEquals(800, created.get("costFreight").getAsInt());
        // The item serialises with its own id, product 101 of spec 0, three units, and unit price
        // and discount in fen.
        assertEquals("{\"id\":\"" + created.getAsJsonArray("items").get(0).getAsJsonObject().get("id").getAsString()
                        + "\",\"productId\":\"101\",\"nums\":3,\"price\":19900,\"discount\":1990}",
                created.getAsJsonArray("items").get(0).toString());
    }

    @Test
    public void refusesAGuestNoAddressAnEmojiMemoAndMoreThanTheStock() throws Exception {
        UserManager.setLogin(false);
        // A guest who taps the bottom bar is sent to login.
        click(GoodDetailsActivityTest.details("2"), R.id.ll_bottom);
        assertEquals(LoginActivity.class.getName(), nextScreen());

        logIn();
        UserManager.setMember("2003");
        // Member 2003's pay is refused with "请填写收货地址", and the test expects that toast.
        pay(orderScreen("2", -1, 0));
        assertEquals("请填写收货地址", toast());

        UserManager.setMember("2001");
        // Product row 3 gets a stock of 2, so the second + on the order is refused and the
        // quantity stays 2.
        rows("products").get(3).addProperty("store", 2);
        Activity order = orderScreen("3", -1, 0);
        click(order, R.id.iv_add);
        click(order, R.id.iv_add);
        assertEquals("此商品库存不足", toast());
        assertEquals("2", text(order, R.id.tv_num));
        click(order, R.id.iv_minus);
        assertEquals("1", text(order, R.id.tv_num));
        // The memo ends with a surrogate pair outside the basic plane; pay is refused with
        // "暂不支持表情符号" and no row is added.
        type(order, R.id.ed_message, "好评\uD83D\uDE00");
        pay(order);
        assertEquals("暂不支持表情符号", toast());
        assertEquals(9, rows("orders").size());

        click(order, R.id.tb_invoice);
        click(order, R.id.rb_invoice_company);
        // A company invoice with no title typed is refused; the toggle is then tapped again to
        // turn the invoice off.
        pay(order);
        assertEquals("请输入抬头", toast());
        assertEquals(9, rows("orders").size());
        click(order, R.id.tb_invoice);

        type(order, R.id.ed_message, "");
        // With the memo cleared and the invoice off, the order goes through with the single unit
        // left after the minus.
        pay(order);
        assertEquals(1, createdOrder().getAsJsonArray("items").get(0).getAsJsonObject().get("nums").getAsInt());
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
        logIn();
        Activity order = orderScreen("2", -1, 0);
        click(order, R.id.iv_check_ALIPAY);
        pay(order);

        JsonObject created = createdOrder();
        assertEquals("1", created.get("paymentCfgId").getAsString());
        // The pay log line carries passback_params equal to the new order's id.
        assertTrue(ShadowLog.getLogsForTag("PayTask-standin").get(0).msg.contains("&passback_params=" + created.get("id").getAsString() + "&"));
        assertEquals("noPay", created.get("transactionStatus").getAsString());
        // No result screen opens, the order screen stays open and pay stays enabled, so the buyer
        // can try again.
        assertNull(nextStarted());
        assertFalse(order.isFinishing());
        assertTrue(order.findViewById(R.id.tv_pay).isEnabled());
    }

    @Test
    public void aShopOfAlipayAlonePaysByAlipayUntapped() throws Exception {
        // The config is changed before logIn, so the screen sees Alipay alone and pays with it
        // without the option being tapped.
        shopConfig().addProperty("wechat", false);
        logIn();
        pay(orderScreen("2", -1, 0));

        assertEquals("1", createdOrder().get("paymentCfgId").getAsString());
        assertEquals(1, ShadowLog.getLogsForTag("PayTask-standin").size());
    }

    /** The shop's config the running stand-in answers QueryShopConfigByAccount with. */
    private static JsonObject shopConfig() throws Exception {
        // Reads BackendServer's static "store" field, then that object's "root" JsonObject, and
        // returns its "config" object.
        Field store = BackendServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Field root = store.getType().getDeclaredField("root");
        root.setAccessible(true);
        return ((JsonObject) root.get(store.get(null))).getAsJsonObject("config");
    }

    @Test
    public void weChatAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
        logIn();
        Activity order = orderScreen("2", -1, 0);
        // WeChat is the default route: its answer activity opens and finishes itself, and the
        // order is saved with paymentCfgId "2".
        pay(order);

        Activity answer = openNext();
        assertEquals(WXPayEntryActivity.class, answer.getClass());
        assertTrue(answer.isFinishing());
        assertNull(nextStarted());
        assertFalse(order.isFinishing());
        JsonObject created = createdOrder();
        assertEquals("2", created.get("paymentCfgId").getAsString());
        assertEquals("noPay", created.get("transactionStatus").getAsString());
    }
}
