/*
 * Binds a phone number to the current account after a WeChat sign-in: the user requests an SMS
 * code, enters it and submits both. onClick reads both fields on each tap and routes to
 * SendCodeRequest or SendLoginRequest. Both share the parameter map and call the server through
 * BaseApi with callbacks that restore the buttons when a request fails. A successful code request
 * starts a 60-second countdown on the code button. A successful bind stores the returned user
 * locally, marks the user as logged in and opens HomeActivity.
 */
package belvavia.com.runyutai.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.db.DbUtil;
import belvavia.com.runyutai.home.HomeActivity;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;
import belvavia.com.runyutai.weight.LoadingDailog;

public class WeiXinActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_memberName;
    private EditText ed_phone;
    private TextView btn_code;
    private EditText ed_code;
    private Button btn_finish;
    /**
     * Refreshed from the two input fields at the start of every click.
     */
    private String phone;
    private String code;
    /**
     * Query parameters for both requests; each request puts its keys into this same map and it is
     * never cleared, so keys put by an earlier request stay in it for later ones.
     */
    Map<String,String[]> parameter=new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wei_xin_fragment);
        initTitle();
        initFindViewId();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);      //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the onResume call so the analytics session covers only the time this screen
        // is in front.
        MobclickAgent.onPause(this);
    }


    private void  initTitle(){

        TitleUtil title=new TitleUtil(this);
        title.tv_title.setText("绑定手机号码");
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_left. setImageResource( R.drawable.arrow_left_gray);
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private void initFindViewId() {

        tv_memberName=(TextView)findViewById(R.id.tv_memberName);
        ed_phone=(EditText)findViewById(R.id.ed_phone);
        btn_code=(TextView)findViewById(R.id.btn_code);
        ed_code=(EditText)findViewById(R.id.ed_code);
        btn_finish=(Button)findViewById(R.id.btn_finish);
        btn_code.setOnClickListener(this);
        btn_finish.setOnClickListener(this);

        // Greets the user with the "name" extra from the launching intent.
        if(getIntent()!=null){
          String  name = getIntent().getStringExtra("name").toString();
            tv_memberName.setText("亲爱的微信用户："+name);
        }
        ed_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                // The finish button only looks active once four or more characters are entered:
                // "123" clears the selected state, "1234" sets it. This changes only its look,
                // since onClick checks the fields for emptiness on its own.
                if(!TextUtils.isEmpty(s.toString())&&s.length()>=4){
                    btn_finish.setSelected(true);
                }else{
                    btn_finish.setSelected(false);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {

        // Both fields are read on every click, so the finish branch validates the text as it
        // stands at tap time.
        phone = ed_phone.getText().toString();
        code = ed_code.getText().toString();

        switch (v.getId()) {
            case R.id.btn_code:
                // An empty phone field makes the tap do nothing, with no message shown.
                if (!TextUtils.isEmpty(phone)) {
                    // Disabled before the request so repeated taps cannot send more codes; every
                    // failure path in SendCodeRequest re-enables it, and on success the countdown
                    // does.
                    btn_code.setEnabled(false);
                    SendCodeRequest(phone);
                }

                break;

            case R.id.btn_finish:

                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("电话号码不能为空");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("验证码不能为空");
                }else {
                    // Disabled together with the loading dialog; SendLoginRequest dismisses the
                    // dialog on every path and re-enables the button on all but a successful bind.
                    btn_finish.setEnabled(false);
                    LoadingDailog.show(this,"正在绑定手机号码",false);
                    SendLoginRequest(phone,code);
                }
                break;
        }
    }

    /**
     * Drives the resend countdown on the code button; msg.what carries the seconds left.
     */
    private class SendCodeHandler extends Handler {
        private TextView btn_code;

        public SendCodeHandler(TextView tv) {
            this.btn_code = tv;
        }

        /**
         * Delay between countdown ticks, in milliseconds.
         */
        public static final long COUNT_TIME = 1000;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick shows the remaining count and posts what-1 one second later: starting from
            // 60, the text runs 60 down to 1, then the message with what 0 re-enables the button
            // and shows the resend text about 60 seconds after the start.
            if (msg.what > 0) {
                btn_code.setText(msg.what + "s后重新获取");
                sendEmptyMessageDelayed(msg.what - 1, COUNT_TIME);
            } else {
                btn_code.setEnabled(true);
                btn_code.setText("重新发送验证码");
            }
        }
    }

    /**
     * Asks the server to send an SMS code with usage bindMobile; the endpoint comes from
     * Constant.NetworkRequest for the current mall type and Constant.getUrl adds the parameters.
     */
    private void SendCodeRequest(String phone) {
        // With no connection nothing is sent, and the button disabled in onClick is re-enabled
        // here.
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            btn_code.setEnabled(true);
        } else {

            parameter.put("mobile", new String[]{phone});
            parameter.put("usage", new String[]{"bindMobile"});

            String url = Constant.NetworkRequest(UserManager.getMallType(), "SendRegisterAgentSmscode");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);   //首先获得Respone类型的数据
                    if (responce.getSuccess()) {
                        ToastUtils.showShort("验证码请求成功");
                        // A new handler per successful request; the button stays disabled until
                        // its countdown reaches zero.
                        new SendCodeHandler(btn_code).sendEmptyMessage(60);


                    } else if (TextUtils.equals("" + responce.getCode(), "-1")) {
                        ToastUtils.showShort(responce.getMessage());
                        btn_code.setText("获取验证码");
                        btn_code.setEnabled(true);
                    }else {
                            btn_code.setText("获取验证码");
                            btn_code.setEnabled(true);
                    }


                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.showLong(getResources().getString(R.string.request_failure));
                    btn_code.setEnabled(true);

                }
            });
        }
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
     * Submits the phone, code and stored user ID to UpdateAgentById; onClick calls it only after
     * both fields are non-empty and the loading dialog is shown.
     */
    private void SendLoginRequest(String phone,String code) {
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            btn_finish.setEnabled(true);
            LoadingDailog.dismiss();
        } else {
            parameter.put("mobile",new String[]{phone});
            parameter.put("checkCode",new String[]{code});
            parameter.put("id",new String[]{UserManager.getUserID()});
            String url = Constant.NetworkRequest(UserManager.getMallType(),"UpdateAgentById");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result); //首先获得Respone类型的数据
                    LoadingDailog.dismiss();   //无论成功或失败都关闭跳
                    if (responce.getSuccess()) {
                        UserInfo user=null;
                        try {
                            // The data payload is a JSON object whose agent field is parsed into
                            // UserInfo; its ID and mobile replace the stored ones, which are the
                            // values WelcomeActivity checks to skip the login screen.
                            String agent = new JSONObject(responce.getdata()).optString("agent");
                            user = UserInfo.getclazz1(agent);
                            UserManager.setUserID(user.getId());
                            UserManager.setMobile(user.getMobile());
                            // Saved to the local database before the login flag is set and
                            // HomeActivity is opened.
                            DbUtil.saveOrUpdate(WeiXinActivity.this,user);
                            UserManager.setLogin(true);
                            startActivity(HomeActivity.getIntent(WeiXinActivity.this));
                        } catch (JSONException e) {
                            // A JSON error is only logged, so no navigation happens.
                            e.printStackTrace();
                        }
                    } else {  //如果Code==-1 并且吐司
                        // Only a -1 code shows the server message; every failure re-enables the
                        // finish button.
                        if (TextUtils.equals("" + responce.getCode(), "-1")) {
                            ToastUtils.showShort(responce.getMessage());
                        }
                        btn_finish.setEnabled(true);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.showLong(getResources().getString(R.string.request_failure));
                    btn_finish.setEnabled(true);
                    LoadingDailog.dismiss();
                }
            });
        }
    }
}
