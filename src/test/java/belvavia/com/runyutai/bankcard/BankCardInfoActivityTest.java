/*
 * Drives the bank-card info screen through adding a card, editing a card and refused saves, then
 * checks the backend "bankCards" rows and what the card manager list shows. The screen is reached
 * from the manager's add or edit links, or directly from an intent carrying the "ManagerCard"
 * extra. pickBank chooses a bank through its dialog, and fill types the four text fields, before
 * the save button is tapped. Assertions read the backend rows directly and assume the seed starts
 * with two cards.
 */
package belvavia.com.runyutai.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import belvavia.com.runyutai.JobTest;
import belvavia.com.runyutai.R;
import belvavia.com.runyutai.utils.UserManager;

public class BankCardInfoActivityTest extends JobTest {

    /** Picks the bank at the position of the bank dialog. */
    private static void pickBank(Activity info, int position) {
        // The picker opens a dialog, and the list is read from the latest dialog, so that dialog
        // must be the one this click just opened.
        click(info, R.id.rl_pick_bank);
        ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.lv_choice);
        // performItemClick needs the row view as well as its position, and the id argument reuses
        // the position; position 1 is the bank shown as "中国建设银行" and saved with code "CCB" in the
        // first test.
        banks.performItemClick(banks.getChildAt(position), position, position);
        // The tests read the picked bank only after the dialog's OK button has been tapped.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok));
    }

    /**
     * Branch, account number and holder name are the same in every test; only the mobile varies,
     * so the format check can be fed a bad number.
     */
    private static void fill(Activity info, String mobile) {
        type(info, R.id.et_payBank, "北京朝阳支行");
        type(info, R.id.et_payAccount, "6217000010001234567");
        type(info, R.id.et_payAccountName, "张丽");
        type(info, R.id.et_mobile, mobile);
    }

    @Test
    public void anAddedCardIsListedFirstAsTheDefault() throws Exception {
        logIn();
        click(open(MyBankCardManagerActivity.class), R.id.ll_add_bank);
        Activity info = openNext();
        pickBank(info, 1);
        assertEquals("中国建设银行", text(info, R.id.tv_bank_card));
        fill(info, "13900000000");
        click(info, R.id.btn_save_bankInfo);

        assertTrue(info.isFinishing());
        // The new card lands at index 2, after the two seeded rows; the test expects it to hold
        // status "1" and the first seeded card to have dropped to "0".
        JsonObject card = rows("bankCards").get(2);
        assertEquals("CCB", card.get("bank").getAsString());
        assertEquals("1", card.get("status").getAsString());
        assertEquals("0", rows("bankCards").get(0).get("status").getAsString());
        // A freshly opened manager lists the new card first: the title, then the holder and the
        // branch just typed.
        assertTrue(shown(open(MyBankCardManagerActivity.class)).startsWith("  银行卡管理\n  用户名：张丽\n  开户行：北京朝阳支行"));
    }

    @Test
    public void anEditedCardIsSavedAndReloaded() throws Exception {
        logIn();
        MyBankCardManagerActivity manager = open(MyBankCardManagerActivity.class);
        // Row 1's edit link starts the info screen; its intent is captured and passed to open, so
        // the screen gets the card's extras and shows its bank and account.
        click(row(manager, R.id.mRecycleView, 1).findViewById(R.id.tv_edit));
        Intent edit = nextStarted();
        Activity info = open(BankCardInfoActivity.class, edit);
        assertEquals("招商银行", text(info, R.id.tv_bank_card));
        assertEquals("6225880112233445", text(info, R.id.et_payAccount));
        type(info, R.id.et_payBank, "杭州滨江支行");
        // After rl_none is tapped and the card saved, the row's status is checked as "1".
        click(info, R.id.rl_none);
        click(info, R.id.btn_save_bankInfo);

        assertEquals("1", rows("bankCards").get(1).get("status").getAsString());
        // The manager only sees the new branch once it gets the info screen's result, so the
        // result code and intent are handed back by hand and settle runs the reload.
        shadowOf(manager).receiveResult(edit, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        settle();
        assertTrue(shown(manager).startsWith("  银行卡管理\n  用户名：张丽\n  开户行：杭州滨江支行"));
    }

    @Test
    public void everyFieldAndTheMobileFormatAreCheckedAndARefusalIsShown() {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankCardInfoActivity.class);
        // With "ManagerCard" set to "BankCardManager" the screen opens empty, with no bank picked.
        Activity info = open(BankCardInfoActivity.class, intent.putExtra("ManagerCard", "BankCardManager"));
        fill(info, "13900000000");
        // Every text field is filled but no bank is picked, so the save is refused with "有未填写内容".
        click(info, R.id.btn_save_bankInfo);
        assertEquals("有未填写内容", toast());

        pickBank(info, 0);
        type(info, R.id.et_payAccountName, "");
        click(info, R.id.btn_save_bankInfo);
        assertEquals("有未填写内容", toast());

        // The space and the "!" are dropped as they are typed, leaving only the two name
        // characters.
        type(info, R.id.et_payAccountName, "张 丽!");
        assertEquals("张丽", text(info, R.id.et_payAccountName));
        // Eleven digits starting "12" fail the mobile check, and the row count stays at the seeded
        // two.
        type(info, R.id.et_mobile, "12345678901");
        click(info, R.id.btn_save_bankInfo);
        assertEquals("手机号格式不正确", toast());
        assertEquals(2, rows("bankCards").size());

        // With a member id the backend does not know, the local checks pass; the server's refusal
        // is toasted and the screen stays open.
        UserManager.setMember("2999");
        type(info, R.id.et_mobile, "13900000000");
        click(info, R.id.btn_save_bankInfo);
        assertEquals("会员不存在", toast());
        assertFalse(info.isFinishing());
    }
}
