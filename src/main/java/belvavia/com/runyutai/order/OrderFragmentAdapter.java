/*
 * Pages a fixed set of fragments held by reference from the caller. The fragment list sets the
 * page count, and the titles list is read at the same index, so it needs at least as many entries.
 */
package belvavia.com.runyutai.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments; page i is titled by titles.get(i).
 */
public class OrderFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<Types> titles;

    public OrderFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<Types> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Shows the tab's name; its status is not used here.
        return titles.get(position).getName();
    }
}
