/*
 * Checks the comments list reached from goods 1's details. The list pages through all comments,
 * ten first and then the rest, and tapping the tag chips in historyView filters them. Twelve
 * copies of comment row 1, with their own ids and dates, are added before logging in.
 */
package belvavia.com.runyutai.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

import belvavia.com.runyutai.JobTest;
import belvavia.com.runyutai.R;

public class EvaluateListActivityTest extends JobTest {

    @Test
    public void pagesAllCommentsAndFiltersThemByStarGroup() throws Exception {
        // Days 10 through 21 give twelve copies, each dated in July.
        for (int day = 10; day < 22; day++) {
            JsonObject comment = rows("comments").get(1).deepCopy();
            comment.addProperty("id", "c" + day);
            comment.addProperty("createDate", "2024-07-" + day + " 10:00:00");
            rows("comments").add(comment);
        }
        logIn();
        GoodDetailsActivity details = GoodDetailsActivityTest.details("1");
        click(details, R.id.tv_evaluate);
        click(details, R.id.ll_more);
        Activity list = openNext();
        RecyclerView comments = (RecyclerView) list.findViewById(R.id.mView);
        // Each count has one item beyond the comments, so the first page of ten shows 10 + 1.
        assertEquals(10 + 1, comments.getAdapter().getItemCount());

        comments.scrollBy(0, 100000);
        settle();
        // Reaching the end loads the second page, bringing the total to fifteen comments.
        assertEquals(15 + 1, comments.getAdapter().getItemCount());

        click(((ViewGroup) list.findViewById(R.id.historyView)).getChildAt(2));
        // Chip 2 leaves one comment, a seeded one from June.
        assertEquals(1 + 1, comments.getAdapter().getItemCount());
        assertTrue(shown(list).contains("王芳\n  2024-06-02 10:20:00\n  用了一周，皮肤很水润。"));

        // The 物流快 comments are gone by the time that tag is picked.
        rows("comments").removeIf(c -> c.getAsJsonArray("tagIds").contains(new JsonPrimitive("3")));
        // The rows are removed after the list has loaded, so a count of zero shows that picking a
        // tag asks the backend again instead of filtering the rows already shown.
        click(((ViewGroup) list.findViewById(R.id.historyView)).getChildAt(3));
        assertEquals(0 + 1, comments.getAdapter().getItemCount());
    }
}
