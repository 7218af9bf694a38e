/*
 * Shows the "my wealth" summary from amounts passed in by the launching intent. initData reads
 * most of them as integer cents and converts them to yuan floats, then fills the balance,
 * pending-income, confirmed-income and withdrawal labels. Tapping a row opens another screen, and
 * some rows forward the yuan values as float extras. ApplyWithdrawals opens the withdrawal screen
 * with the current balance.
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
import belvavia.com.runyutai.bankcard.MyBankCardManagerActivity;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.utils.TitleUtil;

public class PresentRecordActivity extends BaseActivity implements View.OnClickListener{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_present_record);
        initTitle();
        initFindViewId();
        initData();
    }

    /**
     * Unlike the other screens here, this one returns true for both base-class flags.
     */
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
        title.tv_title.setText("我的财富");
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private RelativeLayout rl_incomeReceived;
    private RelativeLayout rl_accumulatedIncome;
    private RelativeLayout rl_performanceRanking;
    private RelativeLayout rl_yeji;
    private RelativeLayout rl_bankCard;

    private TextView tv_accountGold;
    private TextView tv_income;
    private TextView tv_yeji_money;

    private TextView tv_record;
    private TextView tv_menting;
    private TextView tv_mention;


    /**
     * Amounts are in yuan, derived in initData by dividing cent values by 100.
     */
    float gold;
    float allGold;
    float allBonus;
    float waitGold;
    float income;
    float integral;
    float earnings;
    DecimalFormat decimalFormat;
    private void initFindViewId() {
        rl_bankCard = (RelativeLayout) findViewById(R.id.rl_bankCard);
        rl_incomeReceived = (RelativeLayout) findViewById(R.id.rl_incomeReceived);
        rl_accumulatedIncome = (RelativeLayout) findViewById(R.id.rl_accumulatedIncome);
        rl_yeji = (RelativeLayout) findViewById(R.id.rl_yeji);
        rl_performanceRanking = (RelativeLayout) findViewById(R.id.rl_performanceRanking);

        tv_accountGold = (TextView) findViewById(R.id.tv_accountGold);
        tv_income = (TextView) findViewById(R.id.tv_income);
        tv_yeji_money = (TextView) findViewById(R.id.tv_yeji_money);

        tv_record = (TextView) findViewById(R.id.tv_record);
        tv_menting = (TextView) findViewById(R.id.tv_menting);
        tv_mention = (TextView) findViewById(R.id.tv_mention);

        //监听注册点击事件
        rl_yeji.setOnClickListener(this);
        rl_incomeReceived.setOnClickListener(this);
        rl_accumulatedIncome.setOnClickListener(this);
        rl_performanceRanking.setOnClickListener(this);
        rl_bankCard.setOnClickListener(this);
    }

    float withdrawing;
    float withdrawed;

    private void initData() {
        // This is the instance getIntent, which returns the intent that launched the activity, not
        // the static factory below.
        if( getIntent() != null){
            decimalFormat = new DecimalFormat("0.00");
             // Each integer extra is in cents, so 12345 becomes 123.45f; a missing key gives 0.
             gold = getIntent().getIntExtra("gold", 0) / 100f;
             allGold = getIntent().getIntExtra("allGold", 0)/100f;
             allBonus = getIntent().getIntExtra("allBonus", 0)/100f;
             // The keys "Withdrawed" and "Withdrawing" are capitalised and must match the sender
             // exactly.
             withdrawed = getIntent().getIntExtra("Withdrawed", 0)/100f;
             withdrawing = getIntent().getIntExtra("Withdrawing", 0)/100f;
             waitGold = getIntent().getIntExtra("waitGold", 0)/100f;
             income = getIntent().getIntExtra("income", 0)/100f;
             // earnings is read as a float and not divided, so the sender must already pass it in
             // yuan.
             earnings = getIntent().getFloatExtra("earnings", 0);

            tv_income.setText("¥" + decimalFormat.format(waitGold));
            // A negative income shows zero confirmed income. Otherwise confirmed income is
            // earnings minus pending gold: earnings 150.00 with waitGold 30.50 shows
            // "已确认收益¥120.50".
            if(income < 0){
                tv_record.setText("已确认收益¥0");
            }else {
                tv_record.setText("已确认收益¥" + decimalFormat.format(earnings - waitGold));
            }
            tv_accountGold.setText("¥"+decimalFormat.format(gold));
            //提现中
            tv_menting.setText(decimalFormat.format(withdrawing));
            //已提现
            tv_mention.setText(decimalFormat.format(withdrawed));
        }
    }

    public static Intent getIntent(Context context){
        return new Intent(context,PresentRecordActivity.class);
    }

    //申请提现
    public void ApplyWithdrawals(View v){

        // gold is forwarded as a float in yuan, so the receiver must read it with getFloatExtra,
        // not as integer cents.
        Intent intent = WithdrawalsActivity.getIntent(this);
        intent.putExtra("gold", gold);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Only the five registered rows are handled; any other id does nothing.
        switch (view.getId()) {
            case R.id.rl_yeji:
                //业绩考核
                Intent intent = DistinguishedMemberAwardActivity.getIntent(this);
                startActivity(intent);
                break;
            case R.id.rl_incomeReceived:
                //跳转待收益DDSY
                Intent intentDDSY = AccumulatedIncomeActivity.getIntent(this);
                startActivity(intentDDSY);
                break;
            case R.id.rl_accumulatedIncome:
                //累计收益MY
                Intent intentTotal = TotalAccumulatedIncomeActivity.getIntent(this);
                // These values go on as floats already converted to yuan, not as the original
                // cents.
                intentTotal.putExtra("gold", gold);
                intentTotal.putExtra("waitGold", waitGold);
                intentTotal.putExtra("earnings", earnings);
                intentTotal.putExtra("allBonus", allBonus);
                intentTotal.putExtra("allGold", allGold);

                startActivity(intentTotal);
                break;
            case R.id.rl_bankCard:
                //银行卡
                Intent intentBankCard = MyBankCardManagerActivity.getIntent(this);
                startActivity(intentBankCard);
                break;
            case R.id.rl_performanceRanking:
                //业绩排名
                Intent intentYJPM = AchievementsRankActivity.getIntent(this);
                // integral is sent as a float extra.
                intentYJPM.putExtra("integral",integral);
                startActivity(intentYJPM);
                break;
        }
    }
}
