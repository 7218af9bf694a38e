/*
 * Follows one order from payment to the success screen. ConfirmOrderActivityTest's helpers build
 * and pay the order. A successful WeChat pay answer is then fed to the pay entry activity. The
 * test checks the success screen against the order the backend created, then checks its two
 * buttons.
 */
package belvavia.com.runyutai.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import belvavia.com.runyutai.JobTest;
import belvavia.com.runyutai.R;
import belvavia.com.runyutai.home.HomeActivity;
import belvavia.com.runyutai.order.MyOrderActivity;
import belvavia.com.runyutai.wxapi.WXPayEntryActivity;

public class PaymentSuccessActivityTest extends JobTest {

    @Test
    public void aPaidAnswerShowsTheOrderAndLeadsToTheOrdersAndTheShop() throws Exception {
        logIn();
        Activity order = ConfirmOrderActivityTest.orderScreen("2", -1, 0);
        ConfirmOrderActivityTest.pay(order);
        // WeChat's answer to the app, made paid here
        open(WXPayEntryActivity.class, nextStarted().putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_OK));
        assertTrue(order.isFinishing());

        Activity success = openNext();
        JsonObject created = ConfirmOrderActivityTest.createdOrder();
        // Code and creation time come from the created order row, so the labels are compared with
        // those values, not with fixed text.
        assertEquals("订单号：" + created.get("code").getAsString(), text(success, R.id.tv_code));
        assertEquals("下单时间：" + created.get("createDate").getAsString(), text(success, R.id.tv_time));
        assertEquals("收件人：张丽", text(success, R.id.tv_name));
        assertEquals("收件地址:广东省广州市天河区天河路100号", text(success, R.id.tv_address));

        // The orders button starts MyOrderActivity with way "myOrder" and finishes the success
        // screen.
        click(success, R.id.tv_order);
        Intent orders = nextStarted();
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("myOrder", orders.getStringExtra("way"));
        assertTrue(success.isFinishing());

        // A fresh success screen opened only with the order id extra is enough to test the shop
        // button. That button returns to HomeActivity and finishes the screen.
        Activity again = open(PaymentSuccessActivity.class, new Intent(RuntimeEnvironment.getApplication(), PaymentSuccessActivity.class)
                .putExtra("id", created.get("id").getAsString()));
        click(again, R.id.tv_shop);
        assertEquals(HomeActivity.class.getName(), nextScreen());
        assertTrue(again.isFinishing());
    }
}
