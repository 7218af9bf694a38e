/*
 * Tests the bank-card manager list. The default card is listed first, and tapping a row's select
 * icon makes that card the default and moves it to the top. A delete asks in a dialog: cancel
 * keeps the row, OK removes it from the backend and the list. A second test confirms deletes on
 * both rows before either answer is handled and checks that both cards go.
 */
package belvavia.com.runyutai.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import belvavia.com.runyutai.JobTest;
import belvavia.com.runyutai.R;

public class MyBankCardManagerActivityTest extends JobTest {

    /**
     * Reads the account label of the row at the given position, in the order the screen shows
     * rather than the seed order.
     */
    private static String account(MyBankCardManagerActivity screen, int position) {
        return ((TextView) row(screen, R.id.mRecycleView, position).findViewById(R.id.tv_bankAccount)).getText().toString();
    }

    @Test
    public void listsTheDefaultFirstSetsTheDefaultAndDeletesAfterConfirming() {
        logIn();
        MyBankCardManagerActivity screen = open(MyBankCardManagerActivity.class);
        assertEquals("账号：6222020200112233445", account(screen, 0));
        assertTrue(shown(screen).contains("用户名：张丽\n  开户行：杭州西湖支行\n  账号：6225880112233445\n  手机号：13800000000"));

        // Row 1 is the second card; once it is made default the list reorders and its account
        // moves to position 0.
        click(row(screen, R.id.mRecycleView, 1).findViewById(R.id.iv_select));
        assertEquals("设置成功", toast());
        assertEquals("1", rows("bankCards").get(1).get("status").getAsString());
        assertEquals("账号：6225880112233445", account(screen, 0));

        click(row(screen, R.id.mRecycleView, 1).findViewById(R.id.tv_delete));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("你确定从银行卡列表移除吗？", ((TextView) ask.findViewById(R.id.message_dialog_tv_message)).getText().toString());
        click(ask.findViewById(R.id.message_dialog_btn_cancel));
        assertEquals(2, rows("bankCards").size());

        // After the reorder, row 1 holds the former default card, whose account must be gone once
        // the delete is confirmed.
        click(row(screen, R.id.mRecycleView, 1).findViewById(R.id.tv_delete));
        clickDialogOk();
        assertEquals("删除成功", toast());
        assertEquals(1, rows("bankCards").size());
        assertFalse(shown(screen).contains("6222020200112233445"));
    }

    @Test
    public void twoDeletesConfirmedBeforeTheirAnswersRemoveBothCards() {
        logIn();
        MyBankCardManagerActivity screen = open(MyBankCardManagerActivity.class);
        for (int position = 0; position < 2; position++) {
            // performClick is used and settle runs only after the loop, so both confirmations are
            // sent before either answer is processed.
            row(screen, R.id.mRecycleView, position).findViewById(R.id.tv_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_btn_ok).performClick();
        }
        settle();

        assertTrue(rows("bankCards").isEmpty());
        assertFalse(shown(screen).contains("账号"));
    }
}
