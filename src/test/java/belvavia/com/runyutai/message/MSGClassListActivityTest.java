/*
 * Tests the message centre by saving push messages to the local database as BaseJPush rows, then
 * opening the three-tab list screen and checking its shown texts, unread dots and detail launches.
 * Rows are built either from a JSON object converted by Gson or from the five-argument
 * constructor. A push broadcast is also sent to check the dots on the home screen and on a tab.
 * The lists' private refresh and load-more listeners are read by reflection so that their
 * callbacks can be run directly.
 */
package belvavia.com.runyutai.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import belvavia.com.runyutai.JobTest;
import belvavia.com.runyutai.R;
import belvavia.com.runyutai.db.DbUtil;
import belvavia.com.runyutai.home.HomeActivity;
import belvavia.com.runyutai.jpush.BaseJPush;
import belvavia.com.runyutai.jpush.InfromDetailsActivity;
import belvavia.com.runyutai.utils.LoadMoreRecyclerView;
import cn.jpush.android.api.JPushInterface;

public class MSGClassListActivityTest extends JobTest {

    /** No message saved yet: the database a test before used keeps no messages table. */
    @Before
    public void noMessageSaved() throws Exception {
        DbUtil.getDefaultDbUtils(RuntimeEnvironment.getApplication()).dropTable(BaseJPush.class);
    }

    /** Stores a push message in the local database as a received one is kept. */
    private static void pushed(String code, String to, long createTime, String content) {
        // The content argument is lenient JSON with unquoted keys, and in activity and team
        // messages its item array is itself nested as a string. Gson fills the BaseJPush from
        // these four properties.
        JsonObject message = new JsonObject();
        message.addProperty("code", code);
        message.addProperty("to", to);
        message.addProperty("createTime", createTime);
        message.addProperty("content", content);
        DbUtil.save(RuntimeEnvironment.getApplication(), new Gson().fromJson(message, BaseJPush.class));
    }

    private static MSGClassListActivity messages(int tab) {
        // Logging in comes first because the list only shows messages addressed to the stored
        // user. A message sent to 1002 stays hidden from 1001.
        logIn();
        MSGClassListActivity screen = open(MSGClassListActivity.class);
        ((TabLayout) screen.findViewById(R.id.tab_msg_title)).getTabAt(tab).select();
        // Settling lets the selected tab's list load before its texts are read.
        settle();
        return screen;
    }

    @Test
    public void messagesAreListedByKindNewestFirstAndAnActivityOpens() {
        // Two notifications for user 1001, one for 1002, one team message and one activity
        // message. Their createTime values (1000, 2000, 3000, 1500, 2500) let the test check the
        // order.
        pushed("notification", "1001", 1000L, "{title: \"发货通知\", content: \"<p>已发货</p>\", createTime: 1000}");
        pushed("notification", "1001", 2000L, "{title: \"收益到账\", content: \"<p>到账</p>\", createTime: 2000}");
        pushed("notification", "1002", 3000L, "{title: \"别人的通知\", createTime: 3000}");
        pushed("youa", "1001", 1500L, "{createTime: 1500, item: \"[{description: '新成员加入'}]\"}");
        pushed("activity", "1001", 2500L, "{createTime: 2500, item: \"[{title: '夏日特惠', description: '全场9折', "
                + "picUrl: '/a.png', url: 'http://127.0.0.1:8086/img/a.png'}]\"}");

        MSGClassListActivity screen = messages(0);
        String shown = shown(screen);
        // The newer notification (time 2000) must come before the older one (time 1000). The whole
        // shown text is passed as the failure message.
        assertTrue(shown, shown.indexOf("收益到账") < shown.indexOf("发货通知") && shown.contains("发货通知"));
        // A notification addressed to 1002 is not listed for user 1001.
        assertFalse(shown.contains("别人的通知"));
        // The team message's description is also among the shown texts of the screen.
        assertTrue(shown.contains("新成员加入"));

        screen = messages(2);
        // The trailing newline makes the match cover the title as one whole shown text rather than
        // part of a longer one.
        assertTrue(shown(screen).contains("夏日特惠\n"));
        click(screen.findViewById(R.id.ll_news));
        // The intent the row click started is opened, so the detail's title and web view can be
        // checked.
        InfromDetailsActivity detail = open(InfromDetailsActivity.class, nextStarted());
        assertEquals("活动详情", text(detail, R.id.title_tv_title));
        // The web view loads the item's url field, not its picUrl.
        assertEquals("http://127.0.0.1:8086/img/a.png", shadowOf((WebView) detail.findViewById(R.id.wv_infrom)).getLastLoadedUrl());
    }

    @Test
    public void pushedMessageShowsTheDotsAndOpensFromItsTab() throws Exception {
        logIn();
        HomeActivity home = open(HomeActivity.class);
        assertEquals(View.GONE, home.findViewById(R.id.tv_mgPoint).getVisibility());

        // Built as a JPush custom-message broadcast addressed to the app's package category.
        // EXTRA_MESSAGE carries the content string, and EXTRA_EXTRA carries the code and the
        // session.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("belvavia.com.runyutai")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{createTime: 2500, item: \"[{title: '夏日特惠', description: '全场9折', "
                        + "picUrl: '/a.png', url: 'http://127.0.0.1:8086/img/a.png'}]\"}")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{code: 'activity', session: {title: '夏日特惠', subTitle: '全场9折', imgUrl: '/a.png'}}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        settle();
        // The home screen's unread dot shows once the broadcast has been handled.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_mgPoint).getVisibility());

        click(home.findViewById(R.id.rl_msg));
        MSGClassListActivity screen = (MSGClassListActivity) openNext();
        TabLayout tabs = screen.findViewById(R.id.tab_msg_title);
        // The activity tab at index 2 gets its own dot, found inside the tab's custom view.
        assertEquals(View.VISIBLE, tabs.getTabAt(2).getCustomView().findViewById(R.id.v_tab_point).getVisibility());
        tabs.getTabAt(2).select();
        settle();
        assertTrue(shown(screen).contains("夏日特惠\n"));
        click(screen.findViewById(R.id.ll_news));
        // Here only the started intent is checked, by its target class name and its "Url" extra,
        // without opening the detail.
        Intent detail = nextStarted();
        assertEquals(InfromDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8086/img/a.png", detail.getStringExtra("Url"));
    }

    @Test
    public void messagesWhoseContentIsNoJsonShowTheirSession() {
        // One row per kind, each with plain text as content and a JSON session holding title,
        // subTitle and imgUrl.
        for (String code : new String[]{"notification", "youa", "activity"}) {
            DbUtil.save(RuntimeEnvironment.getApplication(), new BaseJPush(code, "1001", 1000L, "今晚维护",
                    "{title: '系统公告', subTitle: '今晚维护', imgUrl: '/b.png'}"));
        }
        // When the content does not parse as a message, the rows show the session's title and
        // subTitle instead.
        String shown = shown(messages(0));
        assertTrue(shown, shown.contains("系统公告") && shown.contains("今晚维护"));
        // The activity tab falls back to the session in the same way.
        assertTrue(shown(messages(2)).contains("系统公告"));
    }

    @Test
    public void refreshedActivityRowWithoutItemsOpensNothing() throws Exception {
        pushed("activity", "1001", 2500L, "{createTime: 2500, item: \"[{title: '夏日特惠', description: '全场9折', "
                + "picUrl: '/a.png', url: 'http://127.0.0.1:8086/img/a.png'}]\"}");
        MSGClassListActivity screen = messages(2);
        // A newer activity message (time 3000) whose content has no item array is saved after the
        // list is shown, so only a refresh can bring it in.
        DbUtil.save(RuntimeEnvironment.getApplication(), new BaseJPush("activity", "1001", 3000L, "{createTime: 3000}",
                "{title: '新品预告', subTitle: '敬请期待', imgUrl: '/b.png'}"));
        ((SwipeRefreshLayout.OnRefreshListener) listener(SwipeRefreshLayout.class, screen.findViewById(R.id.SwipeRefreshLayout_news), "mListener")).onRefresh();
        settle();

        // After the refresh the list shows the new message, built from its session.
        assertTrue(shown(screen).contains("新品预告"));
        // Row 0 is the newest message, the one without items. Clicking it must start no activity.
        click(row(screen, R.id.news_list, 0).findViewById(R.id.ll_news));
        assertNull(nextStarted());
    }

    @Test
    public void listsRefreshAndLoadMoreWithNoMessageSaved() throws Exception {
        MSGClassListActivity screen = messages(1);
        // Each pair holds a tab's swipe layout and the list inside it.
        int[][] lists = {{R.id.SwipeRefreshLayout_infrom, R.id.infrom_list}, {R.id.SwipeRefreshLayout_team, R.id.team_list},
                {R.id.SwipeRefreshLayout_news, R.id.news_list}};
        for (int[] list : lists) {
            ((SwipeRefreshLayout.OnRefreshListener) listener(SwipeRefreshLayout.class, screen.findViewById(list[0]), "mListener")).onRefresh();
            ((LoadMoreRecyclerView.onLoadingMoreListener) listener(LoadMoreRecyclerView.class, screen.findViewById(list[1]), "listener")).onLoading();
            // With no message saved, refreshing and loading more leave each list with a single
            // adapter item and no message rows.
            assertEquals(1, ((LoadMoreRecyclerView) screen.findViewById(list[1])).getAdapter().getItemCount());
        }
    }

    /** The listener the list calls when the user pulls it down or scrolls to its end. */
    private static Object listener(Class<?> type, View view, String field) throws Exception {
        // getDeclaredField only finds fields declared by type itself, not inherited ones, so type
        // must be the class that declares the field. A wrong name throws NoSuchFieldException.
        Field f = type.getDeclaredField(field);
        // Needed to read a private field.
        f.setAccessible(true);
        return f.get(view);
    }
}
