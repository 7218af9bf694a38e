/*
 * Tests the team-strength ranking. Tapping a column header sorts by that column, and each tap
 * turns the direction. Offline, the refresh spinner stops and a sort does not leave the previous
 * rows on screen. A load-more page that failed is asked for again.
 */
package belvavia.com.runyutai.fans;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import org.junit.Test;

import belvavia.com.runyutai.JobTest;
import belvavia.com.runyutai.R;

public class MemberStrengthActivityTest extends JobTest {

    /** The names of the ranked rows, top first. */
    private static String ranking(MemberStrengthActivity screen) {
        // Joins the nicknames of the first five rows with spaces, so the list must hold at least
        // five rows.
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            names.append(((TextView) row(screen, R.id.mLoadMoreRecyclerView, i).findViewById(R.id.tv_nickname)).getText()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void eachHeaderSortsTheTeamAndEachTapTurnsTheDirection() {
        logIn();
        MemberStrengthActivity screen = open(MemberStrengthActivity.class);
        assertTrue(ranking(screen).startsWith("王芳 赵敏 "));
        click(screen, R.id.ll_SalesVolume);
        // After the sales-volume tap, the two names that led the list close it in reverse order.
        assertTrue(ranking(screen).endsWith(" 赵敏 王芳"));
        click(screen, R.id.ll_MemberLv);
        assertTrue(ranking(screen).startsWith("王芳 "));
        click(screen, R.id.ll_TiCheng);
        assertTrue(ranking(screen).endsWith(" 王芳"));
    }

    @Test
    public void offlineTheSpinnerStopsAndASortShowsNoStaleRows() {
        logIn();
        MemberStrengthActivity screen = open(MemberStrengthActivity.class);
        online(false);
        // A second screen opened offline must stop its spinner once its load fails.
        MemberStrengthActivity offline = open(MemberStrengthActivity.class);
        assertFalse(((SwipeRefreshLayout) offline.findViewById(R.id.mSwipeRefreshLayout)).isRefreshing());

        // The first screen, loaded while online, sorts and scrolls while offline, and none of its
        // earlier rows may remain shown.
        click(screen, R.id.ll_SalesVolume);
        scrollToEnd(screen);
        assertFalse(shown(screen).contains("王芳"));
    }

    @Test
    public void aLoadMoreThatFailedIsAskedForAgain() {
        logIn();
        // Ten more fans of 1001 give the ranking a second page to fail and ask for again.
        FansActivityTest.addFans("1001", 10);
        MemberStrengthActivity screen = open(MemberStrengthActivity.class);
        assertAFailedPageIsAskedForAgain(screen);
    }
}
