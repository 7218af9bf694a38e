/*
 * Shows the Alipay withdrawal form. onCreate inflates the layout, sets up the title bar with a
 * back arrow that closes the screen, then looks up the amount label, the submit label and the
 * account and real-name inputs; other screens start it through getIntent.
 */
package belvavia.com.runyutai.rich;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.utils.TitleUtil;

public class AlipayActivity extends BaseActivity {

    private TextView tv_money;
    private TextView tv_submit;

    private EditText ed_acount;
    private EditText ed_trueName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay);
        // Both setup steps must come after setContentView, because findViewById only finds views
        // once the layout has been inflated.
        initTitle();
        initFindViewById();
    }

    private void initTitle() {
        TitleUtil title = new TitleUtil(this);
        title.tv_title.setText("支付宝提现");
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
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ed_acount = (EditText) findViewById(R.id.ed_acount);
        ed_trueName = (EditText) findViewById(R.id.ed_trueName);

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBlack() {
        return false;
    }
    /**
     * Builds an explicit intent with no extras; the caller starts it.
     */
    public static Intent getIntent(Context context){
        return new Intent(context,AlipayActivity.class);
    }
}
