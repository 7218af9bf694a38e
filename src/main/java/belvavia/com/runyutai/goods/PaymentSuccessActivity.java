/*
 * Confirms a finished purchase: it reads the order id from the "id" intent extra, requests that
 * order, and writes its code, time, recipient, phone and address into the labels. Two buttons
 * leave the screen, one opening home and one opening the order list, and each calls finish so this
 * screen is not kept behind them. The back key calls MyApplication.closeAllActivity and then opens
 * home instead of returning to the previous screen.
 */
package belvavia.com.runyutai.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import belvavia.com.runyutai.MyApplication;
import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.home.HomeActivity;
import belvavia.com.runyutai.order.MyOrderActivity;
import belvavia.com.runyutai.order.OrderDetails;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;
import belvavia.com.runyutai.weight.LoadingDailog;

public class PaymentSuccessActivity extends BaseActivity {

    /**
     * Request parameters, each a one-element array; filled once per FindOrder call.
     */
    Map<String,String[]> parameter = new HashMap<>();
    private TextView tv_name,tv_code,tv_time,tv_mobile,tv_address,tv_shop,tv_order;
    private String orderId;
    OrderDetails details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success);
        initTitle();
        initFindViewById();
        FindOrder();
    }

    private void initTitle() {
        TitleUtil title = new TitleUtil(this);
        title.tv_title.setText("购买成功");
        // The back arrow is hidden; the screen is left through the two buttons or the back key.
        title.iv_left.setVisibility(View.GONE);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initFindViewById() {
        tv_name  = (TextView) findViewById(R.id.tv_name);
        tv_code  = (TextView) findViewById(R.id.tv_code);
        tv_time  = (TextView) findViewById(R.id.tv_time);
        tv_mobile  = (TextView) findViewById(R.id.tv_mobile);
        tv_address  = (TextView) findViewById(R.id.tv_address);
        tv_shop  = (TextView) findViewById(R.id.tv_shop);
        tv_order  = (TextView) findViewById(R.id.tv_order);
        tv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(HomeActivity.getIntent(PaymentSuccessActivity.this));
                finish();
            }
        });
        tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = MyOrderActivity.getIntent(PaymentSuccessActivity.this);
                intent.putExtra("partnerLevel", "");
                intent.putExtra("way", "myOrder");
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Called once from onCreate after the views are found, since BoundControl writes into them.
     * With no connection it shows a toast, dismisses the shared loading dialog and leaves the
     * labels untouched.
     */
    private void FindOrder(){
        if (!NetWorkUtils.isConnectInternet(this)){
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            LoadingDailog.dismiss();
        }else{
            // A missing "id" extra leaves orderId null, and that null still goes into the request.
            if (getIntent() != null){
                orderId = getIntent().getStringExtra("id");
            }

            parameter.put("orderId", new String[]{orderId});
            // The signed-in user's id is sent as agentId.
            parameter.put("agentId", new String[]{UserManager.getUserID()});
            String url = Constant.NetworkRequest(UserManager.getMallType(),"FindOrder");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if(responce.getSuccess()){
                        try {

                            // data must be a JSON object; its "order" member is handed to
                            // OrderDetails.getclazz1, and the labels are filled only when that
                            // returns an object. Malformed data is caught and only printed.
                            JSONObject jo = new JSONObject(responce.getdata());
                            String order = jo.optString("order");
                            details = OrderDetails.getclazz1(order);
                            if (details != null){
                                BoundControl(details);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        // The code is compared as text, so only a code of -1 shows the server's
                        // message; any other failure code shows nothing.
                        if(TextUtils.equals(responce.getCode()+"", "-1")){
                            ToastUtils.showShort(responce.getMessage());
                        }
                    }
                }
                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.showShort(getResources().getString(R.string.request_failure));
                    LoadingDailog.dismiss();
                }
            });
        }
    }

    /**
     * Only the mobile label has no prefix; the address joins area and street with nothing between,
     * e.g. area "A" and address "B" give "收件地址:AB".
     */
    private void BoundControl(OrderDetails details) {
        tv_code.setText("订单号："+details.getCode());
        tv_time.setText("下单时间："+details.getCreateDate());
        tv_name.setText("收件人："+details.getShipName());
        tv_mobile.setText(details.getShipMobile());
        tv_address.setText("收件地址:"+details.getShipArea()+details.getShipAddr());
    }

    /**
     * Both overrides return true here, while EvaluateListActivity returns false for both.
     */
    @Override
    protected boolean isApplyStatusBarTranslucency() { return true; }

    @Override
    protected boolean isBlack() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The action check keeps this to the down event; the superclass handler still runs
        // afterwards for every key, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            MyApplication.closeAllActivity();
            startActivity(HomeActivity.getIntent(PaymentSuccessActivity.this));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
