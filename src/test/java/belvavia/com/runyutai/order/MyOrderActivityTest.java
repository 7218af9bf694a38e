/*
 * Tests the "my orders" screen. Each status tab lists its own orders in pages of ten, and the
 * all-orders tab loads its next page on scrolling and starts afresh after the screen is left and
 * resumed. A shipped order can be confirmed as received in place, and its parcel can be tracked.
 * The static helpers open the screen, select a tab and read rows and texts, and the address and
 * review tests reuse them.
 */
package belvavia.com.runyutai.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import belvavia.com.runyutai.JobTest;
import belvavia.com.runyutai.R;

public class MyOrderActivityTest extends JobTest {

    /** My orders as the order management's "my orders" row opens it. */
    static MyOrderActivity myOrders() throws Exception {
        logIn();
        click(open(OrderManagementActivity.class), R.id.rl_myOrder);
        return (MyOrderActivity) openNext();
    }

    /** The order list of the tab the user picked. */
    static RecyclerView tab(MyOrderActivity a, int index) {
        ((TabLayout) a.findViewById(R.id.tab_order_title)).getTabAt(index).select();
        // Lets the selected tab's list load before it is read.
        settle();
        ViewPager pager = a.findViewById(R.id.vp_order);
        // The fragment comes from the pager's adapter at the same index, so getItem must return
        // the fragment already shown, whose view holds the list.
        return ((OrderFragmentAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.mLoadMoreRecyclerView);
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row not yet laid out, which then
        // throws here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        // Throws if the row has no TextView with this id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTabListsItsOrdersPaged() throws Exception {
        for (int i = 0; i < 5; i++) {
            // Five copies of order 6 with ids 5000 to 5004 make 7 + 5 = 12 orders, more than one
            // page of ten.
            JsonObject copy = rows("orders").get(6).deepCopy();
            copy.addProperty("id", "500" + i);
            rows("orders").add(copy);
        }
        logIn();
        click(open(OrderManagementActivity.class), R.id.rl_myOrder);
        // Built through a controller so that the test can drive the lifecycle later.
        ActivityController<MyOrderActivity> screen = Robolectric.buildActivity(MyOrderActivity.class, nextStarted()).setup();
        settle();
        MyOrderActivity a = screen.get();
        // For each tab, the number of order rows and the state shown on row 0. Tab 0 holds all
        // orders, so its first page has 10 of the 12.
        String[][] tabs = {{"10", "待支付"}, {"1", "待支付"}, {"1", "待发货"}, {"1", "待收货"}, {"1", "已完成"}, {"2", "退款申请中"}};
        for (int i = tabs.length - 1; i >= 0; i--) {
            RecyclerView list = tab(a, i);
            assertEquals(Integer.parseInt(tabs[i][0]) + 1, list.getAdapter().getItemCount()); // and the footer
            assertEquals(tabs[i][1], text(row(list, 0), R.id.tv_state));
        }
        RecyclerView all = tab(a, 0);
        // Scrolling far past the end asks for page 2, which adds the last 2 orders: 12 rows plus
        // the footer.
        all.scrollBy(0, 100000);
        settle();
        assertEquals(12 + 1, all.getAdapter().getItemCount());

        screen.pause().stop().restart().start().resume(); // the user leaves and comes back
        settle();
        // On return the list reloads page 1 instead of appending it, so there are 10 rows rather
        // than 22.
        assertEquals(10 + 1, all.getAdapter().getItemCount()); // page 1 afresh, no order twice
    }

    @Test
    public void confirmsReceipt() throws Exception {
        // A freight of 850 shows on the row as ¥8.50.
        rows("orders").get(2).addProperty("costFreight", 850);
        View row = row(tab(myOrders(), 3), 0);
        assertTrue(text(row, R.id.tv_total).endsWith("(运费：¥8.50)"));
        assertEquals("确认收货", text(row, R.id.tv_pay));
        click(row.findViewById(R.id.tv_pay));
        clickDialogOk();
        assertEquals("收货成功", toast());
        // The same row view updates in place: the state becomes finished and the button offers a
        // review.
        assertEquals("已完成", text(row, R.id.tv_state));
        assertEquals("去评价", text(row, R.id.tv_pay));
        assertEquals("finish", OrderDetailActivityTest.status("4003"));
    }

    @Test
    public void tracksTheParcel() throws Exception {
        click(row(tab(myOrders(), 3), 0).findViewById(R.id.tv_evaluate));
        LogisticsActivity a = (LogisticsActivity) openNext();
        assertEquals("SF1234567890(顺丰速运)", JobTest.text(a, R.id.checkschedule_status));
        // The newer tracking entry is listed above the older one.
        assertTrue(shown(a).indexOf("派件中") < shown(a).indexOf("已揽收"));
    }
}
