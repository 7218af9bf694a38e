package belvavia.com.runyutai.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import belvavia.com.runyutai.JobTest;
import belvavia.com.runyutai.R;

public class CustomerServiceActivityTest extends JobTest {

    @Test
    public void asksForARefundFromTheOrderDetail() throws Exception {
        click(OrderDetailActivityTest.detail("4002"), R.id.tv_cservice);
        CustomerServiceActivity a = (CustomerServiceActivity) openNext();

        click(a, R.id.btn_cservice);
        assertEquals("请填写退货说明", toast());

        type(a, R.id.ed_remark, "不想要了");
        click(a, R.id.btn_cservice);
        assertEquals("申请成功", toast());
        assertTrue(a.isFinishing());
        assertEquals("refundAudit", OrderDetailActivityTest.status("4002"));
    }
}
