/*
 * Tests the address book from three entry points: the settings screen, an order confirmation that
 * picks an address, and the add/edit form with its area picker. Screens are chained by opening the
 * intent each one started. Results a child sets are handed back to its parent through returnTo.
 * Rows and their texts are read with MyOrderActivityTest's helpers, and changes on the server side
 * are checked on the backend's "addresses" rows.
 */
package belvavia.com.runyutai.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import belvavia.com.runyutai.JobTest;
import belvavia.com.runyutai.R;
import belvavia.com.runyutai.set.SetActivity;

public class AddressListActivityTest extends JobTest {

    /**
     * Logs in, clicks the address row on the settings screen, and opens the screen that click
     * started.
     */
    static AddressListActivity fromSettings() throws Exception {
        logIn();
        click(open(SetActivity.class), R.id.address_messagemnet);
        return (AddressListActivity) openNext();
    }

    static View row(AddressListActivity a, int position) {
        // Reuses the order list's row lookup on this screen's RecyclerView, so the row must
        // already be laid out.
        return MyOrderActivityTest.row(a.findViewById(R.id.mLoadMoreRecyclerView), position);
    }

    static String text(View row, int id) {
        return MyOrderActivityTest.text(row, id);
    }

    /** Hands the result the child screen set back to the screen that started it for a result. */
    static void returnTo(Activity parent, Intent started, Activity child) {
        // started must be the intent the parent launched for a result, because receiveResult
        // matches the result to that request. Settling then lets the parent reload.
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** Picks the row with this name in the area picker's list shown last. */
    static void pickArea(AreaListActivity picker, String name) {
        // If no fragment is visible, list stays null and getCount throws, so a picker page must be
        // showing.
        ListView list = null;
        for (android.support.v4.app.Fragment f : picker.getSupportFragmentManager().getFragments()) {
            // When several fragments are visible, the last one in the manager's list wins.
            if (f.isVisible()) list = f.getView().findViewById(R.id.listArea);
        }
        for (int i = 0; i < list.getCount(); i++) {
            // Every row with the name is clicked, so a duplicate name would be clicked twice.
            if (((AreaBean) list.getItemAtPosition(i)).getAreaName().equals(name)) {
                // performItemClick hands this freshly built row view, its position and id to the
                // list's item-click listener.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        settle();
    }

    @Test
    public void listsSetsTheDefaultAndDeletes() throws Exception {
        AddressListActivity a = fromSettings();
        // The logged-in user starts with two addresses, and the first row holds the street
        // 天河路100号.
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.mLoadMoreRecyclerView)).getAdapter().getItemCount());
        assertTrue(text(row(a, 0), R.id.tv_address).contains("天河路100号"));

        // Selecting row 1 makes it the default, which then moves to the top, so row 0 now shows
        // 文三路8号.
        click(row(a, 1).findViewById(R.id.iv_select));
        assertTrue(text(row(a, 0), R.id.tv_address).contains("文三路8号"));

        click(row(a, 1).findViewById(R.id.tv_delete));
        // Deletion only goes ahead once the confirmation dialog is accepted.
        clickDialogOk();
        assertEquals("删除地址成功", toast());
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.mLoadMoreRecyclerView)).getAdapter().getItemCount());
        // Holds when exactly one stored address row has memberId 2001.
        assertEquals(2, rows("addresses").stream().filter(r -> r.get("memberId").getAsString().equals("2001")).count() + 1);
    }

    @Test
    public void picksOneForAnOrder() {
        logIn();
        AddressListActivity a = open(AddressListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class).putExtra("way", "ConfirmOrderActivity"));
        // In picking mode the row's rl_way bar is hidden.
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.rl_way).getVisibility());
        click(row(a, 1).findViewById(R.id.ll_address));
        // Clicking a row sets result code 100, with the address's id and its province, city,
        // district and street joined by single spaces.
        assertEquals(100, shadowOf(a).getResultCode());
        assertEquals("3002", shadowOf(a).getResultIntent().getStringExtra("id"));
        assertEquals("浙江省 杭州市 西湖区 文三路8号", shadowOf(a).getResultIntent().getStringExtra("address"));
    }

    @Test
    public void addsAnAddressPickedFromTheAreaListThenEditsIt() throws Exception {
        AddressListActivity a = fromSettings();
        click(a, R.id.tv_add);
        Intent add = nextStarted();
        AddAddressActivity form = open(AddAddressActivity.class, add);
        // The form checks its fields in order, name before area, and each save shows the first
        // failure as a toast.
        click(form, R.id.btn_save);
        assertEquals("请输入收货人姓名", toast());
        type(form, R.id.et_name, "李雷");
        type(form, R.id.et_mobile, "13900000001");
        click(form, R.id.btn_save);
        // Name and mobile are filled in, so the next missing field reported is the area.
        assertEquals("请选择所在地区", toast());

        click(form, R.id.rl_area);
        Intent areas = nextStarted();
        AreaListActivity picker = open(AreaListActivity.class, areas);
        pickArea(picker, "广东省");
        // A volume key is dispatched first and must not change the picker's page.
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // back to the provinces
        settle();
        // Back from the city page returns to the province list instead of closing the picker.
        assertFalse(picker.isFinishing());
        // Province, city and district are picked in turn, each opening the next level's list.
        pickArea(picker, "广东省");
        pickArea(picker, "广州市");
        pickArea(picker, "越秀区");
        returnTo(form, areas, picker);
        // The picked names come back through the picker's result, joined by spaces.
        assertEquals("广东省 广州市 越秀区", JobTest.text(form, R.id.tv_area));

        type(form, R.id.et_address, "中山路1号");
        click(form, R.id.btn_save);
        returnTo(a, add, form);
        // Passing the form's result back makes the list reload, now with three addresses.
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.mLoadMoreRecyclerView)).getAdapter().getItemCount());
        assertTrue(shown(a).contains("广东省 广州市 越秀区 中山路1号"));

        // The new address is row 2. Its edit button opens the same form for that address.
        click(row(a, 2).findViewById(R.id.tv_edit));
        Intent edit = nextStarted();
        form = open(AddAddressActivity.class, edit);
        type(form, R.id.et_address, "中山路2号");
        click(form, R.id.btn_save);
        returnTo(a, edit, form);
        // The changed street shows once the list has taken the form's result.
        assertTrue(shown(a).contains("广东省 广州市 越秀区 中山路2号"));
    }
}
