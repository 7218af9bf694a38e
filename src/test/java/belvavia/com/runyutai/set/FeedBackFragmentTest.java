/*
 * Tests the feedback screen, opened from the settings feedback row after logging in. One test
 * sends a suggestion through the title bar's right button and its confirm dialog, then reads the
 * last row the backend stored under suggests. The other test checks that blank text is refused and
 * that the field stops at 200 characters.
 */
package belvavia.com.runyutai.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import com.google.gson.JsonObject;

import belvavia.com.runyutai.JobTest;
import belvavia.com.runyutai.R;

public class FeedBackFragmentTest extends JobTest {

    /** Settings, then its feedback row. */
    private static Activity openFeedback() throws Exception {
        logIn();
        click(open(SetActivity.class), R.id.feed_back);
        return openNext();
    }

    @Test
    public void sendsTheSuggestion() throws Exception {
        Activity feedback = openFeedback();

        type(feedback, R.id.ed_content, "希望 增加 物流提醒");
        click(feedback, R.id.title_tv_right);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        clickDialogOk();

        assertTrue(feedback.isFinishing());
        List<JsonObject> sent = rows("suggests");
        // Spaces are stripped before sending: the typed "希望 增加 物流提醒" arrives as "希望增加物流提醒".
        assertEquals("希望增加物流提醒", sent.get(sent.size() - 1).get("text").getAsString());
        // The suggestion is filed under the logged-in agent's id, 1001.
        assertEquals("1001", sent.get(sent.size() - 1).get("agentId").getAsString());
    }

    @Test
    public void refusesEmptyTextAndKeepsAtMost200Characters() throws Exception {
        Activity feedback = openFeedback();

        // Text made only of spaces counts as empty, and nothing reaches the backend.
        type(feedback, R.id.ed_content, "   ");
        click(feedback, R.id.title_tv_right);
        assertEquals("请输入您的建议", toast());
        assertTrue(rows("suggests").isEmpty());

        EditText content = feedback.findViewById(R.id.ed_content);
        // Fills the field with exactly 200 copies of one character, then inserts a 201st at the
        // end; the length stays 200 and the counter reads 200/200, so the extra character is
        // dropped.
        content.setText(new String(new char[200]).replace('\0', '好'));
        content.setSelection(200);
        content.getText().insert(200, "多");
        assertEquals(200, content.length());
        assertEquals("200/200", text(feedback, R.id.tv_content_nums));
    }
}
