package belvavia.com.runyutai.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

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

        click(a, R.id.tv_status);
        Intent next = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4001", next.getStringExtra("id"));
    }

    @Test
    public void commissionListsTheConfirmedAndUnconfirmedTabs() throws Exception {
        logIn();
        click(open(OrderManagementActivity.class), R.id.rl_commission);
        CommissionActivity a = (CommissionActivity) openNext();
        RecyclerView list = a.findViewById(R.id.mLoadMoreRecyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(shown(a).contains("订单号：202406020001"));

        click(a, R.id.tv_unconfirmed);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(shown(a).contains("订单号：202406070001"));
    }
}
