/*
 * Shows the user's orders as six tabs, each backed by an OrderListFragment for one order status.
 * onCreate sets the layout, builds the title bar, then reads the "partnerLevel" and "way" extras
 * and creates one fragment per tab from them. The same fragment and title lists go into
 * OrderFragmentAdapter, and the TabLayout is bound to the ViewPager so its tabs are built from
 * that adapter.
 */
package belvavia.com.runyutai.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.utils.TitleUtil;

/*
我的订单
 */
public class MyOrderActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private  ViewPager mViewPager;
    private OrderFragmentAdapter mAdapter;
    private List<Fragment> fragments;
    /**
     * Each entry pairs a tab label with the status value handed to that tab's fragment; list order
     * is tab order, and the adapter receives this list alongside fragments, so the two must stay
     * index-aligned.
     */
    private List<Types> titles = new ArrayList<>();
    private String way;
    private String partnerLevel;
    FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initTitle();
        initFindViewById();
    }
    private void initTitle() {
        TitleUtil title = new TitleUtil(this);
        title.tv_title.setText("我的订单");
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initFindViewById() {
        // A missing or empty partnerLevel becomes "", while a missing way stays null; fragments
        // receive whichever results.
        if(TextUtils.isEmpty(getIntent().getStringExtra("partnerLevel"))){
            partnerLevel = "";
        }else{
            partnerLevel = getIntent().getStringExtra("partnerLevel");
        }
        if(!TextUtils.isEmpty(getIntent().getStringExtra("way"))){
            way = getIntent().getStringExtra("way").toString();
        }

        mTabLayout = (TabLayout) findViewById(R.id.tab_order_title);
        mViewPager = (ViewPager) findViewById(R.id.vp_order);
        fragments = new ArrayList<>();

        titles.add(new Types("全部订单",""));
        titles.add(new Types("待支付","noPay"));
        titles.add(new Types("待发货","wait"));
        titles.add(new Types("待收货","receiving"));
        titles.add(new Types("已完成","finish"));
        // This status string is handed to the fragment unchanged, as a single value.
        titles.add(new Types("退款单","refund&status=refundAudit"));


        // Fragments differ only in status; the first tab passes "" as its status.
        for (int i = 0; i < titles.size(); i++) {
            fragments.add(OrderListFragment.newInstance(way,titles.get(i).getStatus(),partnerLevel));
        }

        fm = getSupportFragmentManager();
        mAdapter = new OrderFragmentAdapter(fm, fragments, titles);
        mViewPager.setAdapter(mAdapter);
        // Runs after setAdapter so the tabs are created from the adapter's pages.
        mTabLayout.setupWithViewPager(mViewPager);

    }

    // 简单的 getIntent
    public static Intent getIntent(Context context) {
        // Adds no extras, so the activity started from it gets partnerLevel "" and way null.
        return new Intent(context, MyOrderActivity.class);
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected boolean isBlack() {
        return true;
    }
}
