/*
 * Shows an income summary from float extras, each formatted to two decimals, and opens
 * RoyaltyIncomeActivity in one of two modes from its two rows. Each row sets the "way" endpoint
 * and the "code" array that the list page sends with its requests, so the values here must match
 * what that page checks.
 */
package belvavia.com.runyutai.rich;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.utils.TitleUtil;

public class TotalAccumulatedIncomeActivity extends BaseActivity implements View.OnClickListener {


    private  RelativeLayout rl_accumulatedIncome,rl_incomeReceived ;
    private  TextView tv_accountGold,tv_menting,tv_mention,tv_income,tv_record;
    /**
     * The "0.00" pattern always prints two decimals, e.g. 12.5 becomes "12.50" and 3 becomes
     * "3.00".
     */
    DecimalFormat decimalFormat;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_accumulated_income);
        initTitle();
        initFindViewById();
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected boolean isBlack() {
        return true;
    }
    private void initTitle() {
        TitleUtil title = new TitleUtil(this);
        title.tv_title.setText("累计收益");
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void initFindViewById(){
        decimalFormat = new DecimalFormat("0.00");
        tv_accountGold=findViewById(R.id.tv_accountGold);
        tv_menting=findViewById(R.id.tv_menting);
        tv_mention=findViewById(R.id.tv_mention);
        tv_income=findViewById(R.id.tv_income);
        tv_record=findViewById(R.id.tv_record);
        rl_accumulatedIncome = (RelativeLayout) findViewById(R.id.rl_accumulatedIncome);
        rl_incomeReceived = ( RelativeLayout)findViewById(R.id.rl_incomeReceived);
        rl_accumulatedIncome.setOnClickListener(this);
        rl_incomeReceived.setOnClickListener(this);
        if(getIntent()!=null){
            // Any missing extra falls back to 0 and is shown as "¥0.00" or "0.00元".
            float gold = getIntent().getFloatExtra("gold",0);
            float waitGold = getIntent().getFloatExtra("waitGold",0);
            float earnings = getIntent().getFloatExtra("earnings",0);
            float allBonus = getIntent().getFloatExtra("allBonus",0);
            float allGold = getIntent().getFloatExtra("allGold",0);
            tv_accountGold.setText("¥"+decimalFormat.format(earnings));
            tv_menting.setText("¥"+decimalFormat.format(waitGold));
            // Derived rather than passed in: earnings minus waitGold, e.g. 150 and 30.5 give
            // "¥119.50".
            tv_mention.setText("¥"+decimalFormat.format(earnings-waitGold));
            tv_income.setText(decimalFormat.format(allGold)+"元");
            tv_record.setText(decimalFormat.format(allBonus)+"元");
        }
    }
    /**
     * A static overload taking a Context; the no-argument getIntent() calls above are the
     * Activity's own launching intent.
     */
    public static Intent getIntent(Context context){
        return new Intent(context,TotalAccumulatedIncomeActivity.class);
    }
    @Override
    public void onClick(View view) {
        Intent intent ;
        switch (view.getId()){
            // 提成收益记录
            case R.id.rl_incomeReceived:
                intent=RoyaltyIncomeActivity.getIntent(this);
                // This exact string is the one RoyaltyIncomeActivity.initTitle tests for, so it
                // gets the royalty title.
                intent.putExtra("way","PageGoldDetailByAgentId");
                intent.putExtra("code",new  String[]{"profitSharing"});
                startActivity(intent);
                break;
            //奖励收益记录
            case R.id.rl_accumulatedIncome:
                intent=RoyaltyIncomeActivity.getIntent(this);
              intent.putExtra("way","PageBonusDetailByAgentId");
              // Any other endpoint gets the reward title; all five codes travel together as one
              // array parameter.
              intent.putExtra("code",new  String[]{"bonus","awardFee","popularizeSharing","team","topPrize"});
                startActivity(intent);
                break;
        }
    }
}
