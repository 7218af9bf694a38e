/*
 * Shows a fixed "about" text under a title bar whose back arrow closes the activity.
 */
package belvavia.com.runyutai.set;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.utils.TitleUtil;

public class AboutAcitviy extends BaseActivity {
    private TextView tv_content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_acitviyt);
        initTilte();
        tv_content=findViewById(R.id.tv_content);
        // The embedded "\n" breaks decide where the text wraps into lines in the TextView.
        String note="示例美妆集团成立于2017年，\n 注册资本200万元，\n致力成为都是女性面部护理领导品牌，\n公司坐落在国家经济区——上海浦东新区，\n总占地面积50亩，\n建有技术研发中心。\n\n示例美妆以‘科技是产品的灵魂，\n专业化是成就事业之本’的经营理念，\n秉承科学严谨的研发精神。专业、专心、\n专注于化妆品及原料的研发和生产。";
        tv_content.setText(note);
    }
    private void initTilte() {
        TitleUtil title = new TitleUtil(this);
        title.tv_title.setText("关于示例美妆");
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Both status-bar hooks return true here, unlike RoyaltyIncomeActivity, which returns false
     * for both.
     */
    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected boolean isBlack() {
        return true;
    }
}
