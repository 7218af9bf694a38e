/*
 * Shows a static member-level layout under a title bar. The bar's left arrow closes the screen,
 * and its right icon is only made visible.
 */
package belvavia.com.runyutai.fans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.utils.TitleUtil;

/**
 * @描述  会员等级
 */
public class MemberLvActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberlv);
        initTile();
    }

    private void initTile() {
        TitleUtil tu=new TitleUtil(this);
        tu.iv_left.setVisibility(View.VISIBLE);
        tu.iv_left.setImageResource(R.drawable.arrow_left_white);
        tu.tv_title.setText("会员等级");
        tu.iv_right.setVisibility(View.VISIBLE);
        tu.iv_right.setImageResource(R.drawable.explain);
        tu.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Both overrides return false, whereas FansActivity returns true for the same two hooks.
     */
    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBlack() {
        return false;
    }


    /**
     * Returns an explicit intent for this screen. The screen reads no extras, so callers need to
     * add none.
     */
    public static Intent getIntent(Context ct) {
        return new Intent(ct, MemberLvActivity.class);
    }
}
