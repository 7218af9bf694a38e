/*
 * Tests a refund request made from an order detail. The item's price is changed on the backend
 * before the detail opens, a request without a remark is refused, and a sent request closes the
 * screen and moves the backend order to refundAudit.
 */
package belvavia.com.runyutai.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import belvavia.com.runyutai.JobTest;
import belvavia.com.runyutai.R;

public class CustomerServiceActivityTest extends JobTest {

    @Test
    public void asksForARefundFromTheOrderDetail() throws Exception {
        OrderDetailActivityTest.item("4002").addProperty("price", 1999);
        click(OrderDetailActivityTest.detail("4002"), R.id.tv_cservice);
        CustomerServiceActivity a = (CustomerServiceActivity) openNext();
        // The price 1999 set above shows divided by 100: ¥19.99.
        assertEquals("售价：¥19.99", text(a, R.id.tv_order_price));

        click(a, R.id.btn_cservice);
        assertEquals("请填写退货说明", toast());

        type(a, R.id.ed_remark, "不想要了");
        click(a, R.id.btn_cservice);
        assertEquals("申请成功", toast());
        assertTrue(a.isFinishing());
        assertEquals("refundAudit", OrderDetailActivityTest.status("4002"));
    }
}
