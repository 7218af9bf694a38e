/*
 * Opens the member-level screen, checks its title text and that the right title icon is visible,
 * then taps the left title icon and expects the activity to finish.
 */
package belvavia.com.runyutai.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import belvavia.com.runyutai.JobTest;
import belvavia.com.runyutai.R;

public class MemberLvActivityTest extends JobTest {

    @Test
    public void opensUnderItsTitleAndGoesBack() {
        MemberLvActivity screen = open(MemberLvActivity.class);
        assertEquals("会员等级", text(screen, R.id.title_tv_title));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.title_iv_right).getVisibility());
        click(screen, R.id.title_iv_left);
        assertTrue(screen.isFinishing());
    }
}
