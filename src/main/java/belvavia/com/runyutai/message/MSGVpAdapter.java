/*
 * Feeds a three-page message pager. titles and codes are parallel arrays, so index i gives a
 * page's title, its read-state code and its fragment. getTabView draws each tab with a dot driven
 * by UserManager's read flag for that code.
 */
package belvavia.com.runyutai.message;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.utils.UserManager;

/**
 * The message categories: notifications ("notification"), team messages ("youa") and activities
 * ("activity"). Each tab shows a dot while its category has unread messages.
 */
public class MSGVpAdapter extends FragmentPagerAdapter {
    /**
     * Its length sets the page count, so codes must keep the same length and order.
     */
    private String[] titles = {"通知消息", "团队消息", "活动消息"};
    private String[] codes = {"notification", "youa", "activity"};
    private Context mContext;

    public MSGVpAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 and 1 pick their pages and every other position falls to NewsActivity, so a
        // new page needs a branch here.
        return position == 0 ? InfromActivity.newInstance() : position == 1 ? TeamActivity.newInstance() : NewsActivity.newInstance();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public View getTabView(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.msg_tab_item, null);
        ((TextView) view.findViewById(R.id.tv_tab_title)).setText(titles[position]);
        view.findViewById(R.id.v_tab_point).setVisibility(UserManager.getMessageRead(codes[position]) ? View.GONE : View.VISIBLE);
        return view;
    }
}
