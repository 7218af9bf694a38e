/*
 * Builds the promotion helper screen: a fixed two-tab TabLayout linked to a ViewPager whose pages
 * come from OrderFragmentAdapter. The tab labels come from types, and the page for each index is
 * chosen by that same label, so titles and fragments stay aligned. initView runs from intTitle
 * after initView(LayoutInflater) has inflated the layout, because every lookup uses view.
 */
package belvavia.com.runyutai.copy;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseFragment;
import belvavia.com.runyutai.copy.expandableview.CopyRWTypeExpandableFragment;
import belvavia.com.runyutai.order.OrderFragmentAdapter;
import belvavia.com.runyutai.order.Types;
import belvavia.com.runyutai.utils.TitleUtil;

/**
 * 图文,软文Fragment
 */

public class CopyShareArticleFragment extends BaseFragment {
    private TabLayout tabs;
    private OrderFragmentAdapter mCopyArticleAdapter;
    private ViewPager vp_article;
    private List<Types> titles = new ArrayList<>();
    private List<Fragment> fragments;
    private String[] types = new String[]{"图文推广","软文推广"};

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.copy_share_article, null);
        intTitle();

        return view;
    }

    private void intTitle() {
        TitleUtil title = new TitleUtil(view);
        title.tv_title.setText("推广助手");
        initView();
    }

    private void initView() {
        tabs = (TabLayout) view.findViewById(R.id.tab_article_share_title);
        vp_article = (ViewPager) view.findViewById(R.id.vp_article);
        // Clearing first keeps the list at two entries if the view is built again.
        titles.clear();
        titles.add(new Types(types[0],""));
        titles.add(new Types(types[1],""));
        fragments = new ArrayList<>();
        // The loop reads types by the titles index, so titles and types must have the same length;
        // the "软文推广" label gets the expandable fragment and any other label gets CopyTWFragment.
        for (int i = 0; i < titles.size(); i++) {
            if (types[i].equals("软文推广"))
                fragments.add(new CopyRWTypeExpandableFragment());
            else fragments.add(new CopyTWFragment());
        }
        tabs.setTabMode(TabLayout.MODE_FIXED);
        mCopyArticleAdapter = new OrderFragmentAdapter(getChildFragmentManager(), fragments, titles);
        vp_article.setAdapter(mCopyArticleAdapter);
        tabs.setupWithViewPager(vp_article);
        // The first child of a TabLayout is its tab strip, so the divider drawable appears between
        // the tabs with 10 pixels of padding.
        LinearLayout linearLayout = (LinearLayout) tabs.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerPadding(10);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(activity, R.drawable.layout_divider_vertical));
    }

}
