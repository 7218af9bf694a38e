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
        Intent intent = FansActivity.getIntent(RuntimeEnvironment.getApplication());
        intent.putExtra("partnerNum1", 3);
        intent.putExtra("partnerHasBuyNum1", 1);
        return open(FansActivity.class, intent);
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
        assertTrue(shown(fans).contains("王芳\n1002"));
        assertFalse(shown(fans).contains("李娜"));

        click(fans, R.id.ll_nobuy);
        assertFalse(shown(fans).contains("王芳"));
        assertTrue(shown(fans).contains("新会员9\n199"));
        assertFalse(shown(fans).contains("李娜"));
        RecyclerView list = fans.findViewById(R.id.mLoadMoreRecyclerView);
        list.scrollBy(0, 100000); // reaching the end loads page 2
        settle();
        list.scrollBy(0, 100000);
        settle();
        assertTrue(shown(fans).contains("李娜\n1003"));
    }

    @Test
    public void aFanOpensItsMembersAndTheirsInTurn() throws Exception {
        logIn();
        FansActivity fans = openFans();
        click(row(fans, R.id.mLoadMoreRecyclerView, 0).findViewById(R.id.ll_patner));
        Activity two = openNext();
        assertEquals(TwoMemberActivity.class, two.getClass());
        assertTrue(shown(two).contains("赵敏\n1004"));

        click(row(two, R.id.mLoadMoreRecyclerView, 0).findViewById(R.id.ll_patner));
        Activity three = openNext();
        assertEquals(ThreeMemberActivity.class, three.getClass());
        assertFalse(shown(three).contains("陈静"));
        click(three, R.id.ll_nobuy_three);
        assertTrue(shown(three).contains("陈静\n1005"));
        click(row(three, R.id.mLoadMoreRecyclerView, 0).findViewById(R.id.ll_patner));
        assertNull(nextStarted());
    }

    @Test
    public void aRefusedAnswerIsShown() {
        openFans();
        assertEquals("用户不存在", toast());
    }
}
