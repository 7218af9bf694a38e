/*
 * Tests the fans list and the two deeper member lists it opens. Each list has a bought tab and a
 * not-bought tab, loads page by page, and can open a fan's own members. addFans appends fans who
 * have not bought to the backend "agents" rows before any screen opens. notBoughtLists opens all
 * three levels (agent 1001, its fan 1002 and 1002's fan 1004) and switches each to its not-bought
 * tab, so the paging tests run the same steps on every level.
 */
package belvavia.com.runyutai.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import belvavia.com.runyutai.JobTest;
import belvavia.com.runyutai.R;

public class FansActivityTest extends JobTest {

    private static FansActivity openFans() {
        // The caller supplies the counts in partnerNum1 and partnerHasBuyNum1; the header text
        // "会员数（3）" checked below matches the 3.
        Intent intent = FansActivity.getIntent(RuntimeEnvironment.getApplication());
        intent.putExtra("partnerNum1", 3);
        intent.putExtra("partnerHasBuyNum1", 1);
        return open(FansActivity.class, intent);
    }

    /** Adds fans of the referee that have not bought. */
    static void addFans(String referee, int count) {
        for (int i = 0; i < count; i++) {
            JsonObject fan = new JsonObject();
            // Ids are the referee id, then "9", then the index: referee 1001 with i 3 gives
            // "100193". No property marks a purchase.
            fan.addProperty("id", referee + "9" + i);
            fan.addProperty("name", "新会员" + referee + i);
            fan.addProperty("refereeId", referee);
            rows("agents").add(fan);
        }
    }

    /** The member lists of agent 1001, of its fan 1002 and of 1002's fan 1004, each on its not-bought tab. */
    private static Activity[] notBoughtLists() {
        Activity fans = openFans();
        // The lower levels are opened straight from intents naming the member whose fans they
        // list, not by clicking through.
        Intent two = TwoMemberActivity.getIntent(fans).putExtra("id", "1002");
        Intent three = ThreeMemberActivity.getIntent(fans).putExtra("id", "1004");
        Activity[] lists = {fans, open(TwoMemberActivity.class, two), open(ThreeMemberActivity.class, three)};
        // The third level has its own tab ids.
        int[] tabs = {R.id.ll_nobuy, R.id.ll_nobuy, R.id.ll_nobuy_three};
        for (int i = 0; i < lists.length; i++) {
            click(lists[i], tabs[i]);
        }
        return lists;
    }

    @Test
    public void aLoadMoreThatFailedIsAskedForAgain() {
        logIn();
        // Ten or eleven extra fans per level fill a first page of ten and leave a second page to
        // fail and ask for again.
        addFans("1001", 10);
        addFans("1002", 11);
        addFans("1004", 10);
        for (Activity list : notBoughtLists()) {
            assertAFailedPageIsAskedForAgain(list);
        }
    }

    @Test
    public void aPageThatCameBackAfterTheTabWasLeftIsDropped() {
        logIn();
        addFans("1001", 10);
        addFans("1002", 11);
        addFans("1004", 10);
        int[] bought = {R.id.ll_buy, R.id.ll_buy, R.id.ll_buy_three};
        Activity[] lists = notBoughtLists();
        for (int i = 0; i < lists.length; i++) {
            // Page 2 is asked for; the connection drops and the bought tab is chosen before it comes back.
            ((RecyclerView) lists[i].findViewById(R.id.mLoadMoreRecyclerView)).scrollBy(0, 100000);
            online(false);
            click(lists[i], bought[i]);
            online(true);
            // Ten rows are expected after reconnecting; a page-2 answer applied after the tab
            // switch would change that count.
            assertEquals(10, rowCount(lists[i], R.id.mLoadMoreRecyclerView));
        }
    }

    @Test
    public void boughtAndNotBoughtTabsLoadPageByPage() {
        logIn();
        // Ten more fans that have not bought: the not-bought tab then takes two pages of ten.
        for (int i = 0; i < 10; i++) {
            JsonObject fan = new JsonObject();
            fan.addProperty("id", "19" + i);
            fan.addProperty("name", "新会员" + i);
            fan.addProperty("refereeId", "1001");
            rows("agents").add(fan);
        }
        FansActivity fans = openFans();
        assertTrue(shown(fans).contains("会员数（3）"));
        // The bought tab shows member 1002, with its name and id on two lines; member 1003 is not
        // on it.
        assertTrue(shown(fans).contains("王芳\n1002"));
        assertFalse(shown(fans).contains("李娜"));

        click(fans, R.id.ll_nobuy);
        assertFalse(shown(fans).contains("王芳"));
        // Fan "19"+i shows as "新会员"+i, and fan 199 is on page one.
        assertTrue(shown(fans).contains("新会员9\n199"));
        assertFalse(shown(fans).contains("李娜"));
        RecyclerView list = fans.findViewById(R.id.mLoadMoreRecyclerView);
        list.scrollBy(0, 100000); // reaching the end loads page 2
        settle();
        // A second scroll and settle are needed before member 1003, past the tenth row, appears.
        list.scrollBy(0, 100000);
        settle();
        assertTrue(shown(fans).contains("李娜\n1003"));
    }

    @Test
    public void aFanOpensItsMembersAndTheirsInTurn() throws Exception {
        logIn();
        FansActivity fans = openFans();
        // Row 0 of the bought tab is fan 1002; its partner link opens the second level, which
        // lists member 1004.
        click(row(fans, R.id.mLoadMoreRecyclerView, 0).findViewById(R.id.ll_patner));
        Activity two = openNext();
        assertEquals(TwoMemberActivity.class, two.getClass());
        assertTrue(shown(two).contains("赵敏\n1004"));

        click(row(two, R.id.mLoadMoreRecyclerView, 0).findViewById(R.id.ll_patner));
        Activity three = openNext();
        assertEquals(ThreeMemberActivity.class, three.getClass());
        assertFalse(shown(three).contains("陈静"));
        click(three, R.id.ll_nobuy_three);
        // Member 1005 appears only on the third level's not-bought tab.
        assertTrue(shown(three).contains("陈静\n1005"));
        click(row(three, R.id.mLoadMoreRecyclerView, 0).findViewById(R.id.ll_patner));
        // A partner link on the third level starts nothing, so there is no fourth level.
        assertNull(nextStarted());
    }

    @Test
    public void aRefusedAnswerIsShown() {
        // No logIn, so the backend refuses the user and its message is toasted.
        openFans();
        assertEquals("用户不存在", toast());
    }
}
