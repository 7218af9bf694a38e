/*
 * Shows the performance review for the signed-in user, for the last cycle and the current one.
 * onCreate inflates the layout, wires the title bar and looks up the labels, then calls
 * SendDataYJKH, which sends the user id to a query endpoint chosen by mall type. On a successful
 * reply it parses the agentExt object into a HomeBean, stores its shop id in UserManager and hands
 * it to Boundcontrol, which fills the labels. Money values arrive in cents and are shown in yuan
 * with two decimals.
 */
package belvavia.com.runyutai.rich;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.home.HomeBean;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;

public class DistinguishedMemberAwardActivity extends BaseActivity {
    private TextView tv_memberName;
    private TextView tv_last_total_sell;
    private TextView tv_last_total_meber;
    private TextView tv_last_meber_name;
    private TextView tv_last_ljzt;
    private TextView tv_ljztNum;
    private TextView tv_total_member;
    private TextView tv_mouth_sell;
    /**
     * Query parameters map each name to an array of values; the single "id" key is overwritten on
     * every call, so repeated requests never pile up duplicates.
     */
    private Map<String, String[]> parameter = new HashMap<>();
    /**
     * Stays null until a successful reply has been parsed.
     */
    HomeBean bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distinguished_member_award);
        initTitle();
        initView();
        // The request starts only after initView, because its callback writes into the labels
        // looked up there.
        SendDataYJKH();
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBlack() {
        return false;
    }

    private void initView() {
        tv_ljztNum = (TextView) findViewById(R.id.tv_ljztNum);
        tv_total_member = (TextView) findViewById(R.id.tv_total_member);
        tv_mouth_sell = (TextView) findViewById(R.id.tv_mouth_sell);

        tv_memberName = (TextView) findViewById(R.id.tv_memberName);
        tv_last_ljzt = (TextView) findViewById(R.id.tv_last_ljzt);
        tv_last_total_meber = (TextView) findViewById(R.id.tv_last_total_meber);
        tv_last_total_sell = (TextView) findViewById(R.id.tv_last_total_sell);
        tv_last_meber_name = (TextView) findViewById(R.id.tv_last_meber_name);
    }

    private void initTitle() {
        TitleUtil title = new TitleUtil(this);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.iv_left.setVisibility(View.VISIBLE);
        title.tv_title.setText("业绩考核");
        title.iv_right.setImageResource(R.drawable.explain);
        title.iv_right.setVisibility(View.VISIBLE);
        title.iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DistinguishedMemberAwardActivity.this,ExpalainActivity.class));
            }
        });
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public static Intent getIntent(Context ct){
        return new Intent(ct,DistinguishedMemberAwardActivity.class);
    }

    private void SendDataYJKH() {
        // When offline, a toast is shown, no request is sent and the labels keep their layout
        // text.
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
        } else {
        //拼接参数
            parameter.put("id",new String[]{UserManager.getUserID()});
            // The endpoint name is combined with the user's mall type to build the base address,
            // and the id parameter is then appended by Constant.getUrl.
            final String url = Constant.NetworkRequest(UserManager.getMallType(),"QueryAgentExById");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                            // A reply flagged as unsuccessful only shows the server's message, and
                            // the labels are left unchanged.
                            if(responce.getSuccess()){
                                // Any exception from parsing data or agentExt, or from using the
                                // parsed bean, is printed, and the labels are not filled.
                                try {
                                    JSONObject jsData = new JSONObject(responce.getdata());
                                    String agentExt = jsData.optString("agentExt");
                                    bean = HomeBean.getclazz1(agentExt);
                                    // The shop id is saved before the labels are filled, so a
                                    // failure inside Boundcontrol does not undo it.
                                    UserManager.setShopID(bean.getShopId());
                                    Boundcontrol(bean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }else {
                                ToastUtils.showShort(responce.getMessage());
                            }

                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            ToastUtils.showShort(getResources().getString(R.string.request_failure));
                        }
            });

        }

    }

    private void Boundcontrol(HomeBean bean) {
        // The "0.00" pattern always prints two decimals: a stored value of 12345 becomes 123.45
        // after the 0.01 factor and prints "123.45", while 5 prints "0.05".
        DecimalFormat mformat = new DecimalFormat("0.00");
        //控制上个周期
        tv_last_ljzt.setText(bean.getLastCycleOneParter()+"人");
        tv_last_total_meber.setText(bean.getLastCycleParter()+"人");
        tv_last_total_sell.setText(mformat.format(bean.getLastCycleExpenditure()*0.01)+"元");
        // Only levels above 2 have a reward name; a level of 2 or lower shows the "no reward
        // standard yet" text instead.
        if(bean.getLastCycleLevel()>2){
            tv_last_meber_name.setText(bean.getLastCycleLevelName());
        }else {
            tv_last_meber_name.setText("暂无奖励标准");
        }

        //控制本周期
        tv_ljztNum.setText(bean.getPartnerHasBuyNum1()+"人");
        tv_total_member.setText(bean.getPartnerNum()+"人");
        tv_mouth_sell.setText(mformat.format(bean.getCycleExpenditure()*0.01)+"元");
        // The current cycle follows the same rule as the last one, using the divide-into level
        // code and name.
        if(bean.getDivideIntoLvCode()>2){
            tv_memberName.setText(bean.getDivideIntoLvName());
        }else {
            tv_memberName.setText("暂无奖励标准");
        }


    }
}
