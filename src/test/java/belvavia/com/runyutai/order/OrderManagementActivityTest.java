/*
 * Tests the order management screen and its commission list. It checks the card for the latest
 * order with the order and profit counts, and that the card is reloaded on each resume. It also
 * checks the confirmed and unconfirmed commission tabs. Finally, it checks that a commission page
 * that failed while offline loads once the connection is back and the user scrolls again.
 */
package belvavia.com.runyutai.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import belvavia.com.runyutai.JobTest;
import belvavia.com.runyutai.R;

public class OrderManagementActivityTest extends JobTest {

    @Test
    public void showsTheLatestOrderTheCountAndTheProfitSharing() {
        logIn();
        OrderManagementActivity a = open(OrderManagementActivity.class);
        assertEquals("我的订单(7)", text(a, R.id.tv_my_group_order));
        assertEquals("润玉肽精华液", text(a, R.id.tv_title_name));
        assertEquals("收益订单(3)", text(a, R.id.tv_shouyi_group_order));
        assertTrue(shown(a).contains("赵敏"));

        // The status label on the latest order's card opens that order's detail, id 4001.
        click(a, R.id.tv_status);
        Intent next = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4001", next.getStringExtra("id"));
    }

    @Test
    public void theCardFollowsTheLatestOrderOnEachReturn() {
        // Order 0 is the latest one, the one the card shows.
        JsonObject latest = rows("orders").get(0);
        // With status receiving, the card's status label is hidden.
        latest.addProperty("transactionStatus", "receiving");
        logIn();
        ActivityController<OrderManagementActivity> screen = Robolectric.buildActivity(OrderManagementActivity.class).setup();
        settle();
        OrderManagementActivity a = screen.get();
        assertEquals(View.GONE, a.findViewById(R.id.tv_status).getVisibility());

        latest.addProperty("transactionStatus", "noPay");
        // Pausing and resuming is enough for the card to reload from the backend.
        screen.pause().resume();
        settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_status).getVisibility());
        assertEquals("待支付", text(a, R.id.tv_status));

        // Removing every order of agent 1001 leaves the count at 0 and hides the card.
        rows("orders").removeIf(o -> o.get("agentId").getAsString().equals("1001"));
        screen.pause().resume();
        settle();
        assertEquals("我的订单(0)", text(a, R.id.tv_my_group_order));
        assertEquals(View.GONE, a.findViewById(R.id.ll_single_order).getVisibility());
    }

    @Test
    public void commissionListsTheConfirmedAndUnconfirmedTabs() throws Exception {
        logIn();
        click(open(OrderManagementActivity.class), R.id.rl_commission);
        CommissionActivity a = (CommissionActivity) openNext();
        RecyclerView list = a.findViewById(R.id.mLoadMoreRecyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(shown(a).contains("订单号：202406020001"));

        // Both tabs share one list, whose adapter count drops from 3 to 2.
        click(a, R.id.tv_unconfirmed);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(shown(a).contains("订单号：202406070001"));
    }

    @Test
    public void commissionLoadsTheNextPageOnceTheConnectionIsBack() throws Exception {
        // Ten copies of income 0 with ids 9000 to 9009 push the list past one page of ten.
        for (int i = 0; i < 10; i++) {
            JsonObject copy = rows("incomes").get(0).deepCopy();
            copy.addProperty("id", "900" + i);
            rows("incomes").add(copy);
        }
        logIn();
        click(open(OrderManagementActivity.class), R.id.rl_commission);
        CommissionActivity a = (CommissionActivity) openNext();
        RecyclerView list = a.findViewById(R.id.mLoadMoreRecyclerView);
        // The first page is 10 rows plus the footer.
        assertEquals(10 + 1, list.getAdapter().getItemCount());

        online(false); // the connection drops as the user scrolls to the end
        list.scrollBy(0, 100000);
        settle();
        // The failed page is reported as no network connection.
        assertEquals("网络未连接，请检查网络设置", toast());

        online(true);
        // Scrolling back up and then down again asks for the page once more. With the connection
        // back, it brings the last 2 rows.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        settle();
        assertEquals(12 + 1, list.getAdapter().getItemCount());
    }
}
