/*
 * Message screen with tabbed pages: a ViewPager fed by MSGVpAdapter and a TabLayout linked to it.
 * After linking, each tab gets a custom view from the adapter and vertical dividers are drawn
 * between tabs. Selecting a tab marks its message category as read through UserManager.
 */
package belvavia.com.runyutai.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.UserManager;

public class MSGClassListActivity extends BaseActivity {

    private ViewPager vp_msg;
    private TabLayout tabs;
    private MSGVpAdapter msgVpAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msgclass_list);
        initTitle();
        initFindViewByID();
    }

    /**
     * Builds the intent that opens this screen.
     */
    public static Intent getIntent(Context context){
        return new Intent(context,MSGClassListActivity.class);
    }
    @Override
    public void onStart() {
        super.onStart();
    }


    private void  initTitle() {
        TitleUtil title=new TitleUtil(this);
        title.tv_title.setText("消息通知");
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_left. setImageResource( R.drawable.arrow_left_white);
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private void  initFindViewByID(){
        vp_msg=(ViewPager)findViewById(R.id.vp_msg);
        tabs=(TabLayout)findViewById(R.id.tab_msg_title);
        // Fixed mode spreads the tabs across the full width instead of letting them scroll.
        tabs.setTabMode(TabLayout.MODE_FIXED);
        msgVpAdapter=new MSGVpAdapter(getSupportFragmentManager(),this);
        vp_msg.setAdapter(msgVpAdapter);
        tabs.setupWithViewPager(vp_msg);

        // Must run after setupWithViewPager, which rebuilds one tab per adapter page and would
        // drop custom views set before it.
        for(int i = 0;i<tabs.getTabCount();i++){
            TabLayout.Tab tab = tabs.getTabAt(i);
            tab.setCustomView(msgVpAdapter.getTabView(i));
        }


        /**
         * 设置tablayout分割线
         */
        LinearLayout linearLayout=(LinearLayout)tabs.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerPadding(10);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this,R.drawable.layout_divider_vertical));

        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 marks the notification category read; any other position marks youa.
                if (tab.getPosition()==0){

                    UserManager.setMessageRead("notification",true);
                }else {
                    UserManager.setMessageRead("youa",true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);      //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBlack() {
        return false;
    }
}
