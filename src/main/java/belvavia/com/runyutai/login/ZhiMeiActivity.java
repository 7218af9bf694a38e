/*
 * Shows a fixed introduction text under a title bar whose back arrow closes the page; no data is
 * loaded and nothing is returned to the caller.
 */
package belvavia.com.runyutai.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.utils.TitleUtil;

/**
 * 了解更多：登录页 ll_kown 打开的店铺介绍页
 */
public class ZhiMeiActivity extends BaseActivity {
    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitle and findViewById, since both look up views in
        // it.
        setContentView(R.layout.activity_zhi_mei);
        initTitle();
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("示例店铺是会员分享购物平台。\n\n登录后即可浏览商品、下单购买，\n把喜欢的商品分享给好友，\n好友购买后您可获得提成与奖励，\n收益可在“我的财富”中申请提现。");
    }

    private void initTitle() {
        // The title bar views come from TitleUtil; only the left arrow is made visible and wired
        // here.
        TitleUtil title = new TitleUtil(this);
        title.tv_title.setText("了解示例店铺");
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
