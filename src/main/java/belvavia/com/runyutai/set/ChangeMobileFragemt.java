/*
 * Binds a new mobile number: one button asks the server to text a code, the other sends the number
 * and code to update the account. Both requests share one parameter map, and each button stays
 * disabled while its request runs and is enabled again when it fails. After a code is sent,
 * SendCodeHandler keeps the code button disabled through a 60-second countdown. A successful bind
 * stores the updated user through UserManager and DbUtil, posts the new mobile as a String on
 * EventBus and finishes the activity.
 */
package belvavia.com.runyutai.set;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseFragment;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.db.DbUtil;
import belvavia.com.runyutai.login.UserInfo;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.ToolUtils;
import belvavia.com.runyutai.utils.UserManager;
import belvavia.com.runyutai.weight.LoadingDailog;

/**
 * 手机更换页
 */

public class ChangeMobileFragemt extends BaseFragment implements View.OnClickListener {
    private EditText ed_mobile, ed_code;
    private Button btn_code, btn_finish;
    /**
     * Reused by both requests. Each call clears it before it puts its keys.
     */
    Map<String, String[]> parameter = new HashMap<>();

    @Override
    public View initView(LayoutInflater inflater) {

        // view must be assigned before initTitle and initFindViewByID, which both look up their
        // widgets inside it.
        view = inflater.inflate(R.layout.change_mobile_fragemt, null);
        initTitle();
        initFindViewByID();
        return view;
    }

    private void initTitle() {
        TitleUtil title = new TitleUtil(view);
        title.tv_title.setText("手机号码更换");
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    private void initFindViewByID() {
        ed_mobile = (EditText) view.findViewById(R.id.ed_mobile);
        ed_code = (EditText) view.findViewById(R.id.ed_code);
        btn_code = (Button) view.findViewById(R.id.btn_code);
        btn_finish = (Button) view.findViewById(R.id.btn_finish);
        btn_code.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read whichever button was pressed.
        String mobile = ed_mobile.getText().toString();
        String code = ed_code.getText().toString();
        switch (v.getId()) {
            case R.id.btn_code:
                // Asking for a code checks only that the number is non-empty; the format check
                // runs only on finish.
                if (!TextUtils.isEmpty(mobile)) {
                    // 请求期间及倒计时内禁止重复获取
                    btn_code.setEnabled(false);
                    SendCodeRequest(mobile);
                } else {
                    ToastUtils.showShort("请输入手机号码");
                }
                break;
            case R.id.btn_finish:
                // Checks run in order, and only the first failing one shows its toast.
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showShort("手机号码不能为空");
                } else if (!ToolUtils.checkPhone(mobile)) {
                    ToastUtils.showShort("手机号格式不正确");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("验证码不能为空");
                } else {
                    // The button is disabled and the dialog is shown first; every path in
                    // SendLoginRequest dismisses the dialog again.
                    btn_finish.setEnabled(false);
                    LoadingDailog.show(activity, "正在绑定手机号码", false);
                    SendLoginRequest(mobile, code);
                }
                break;
        }
    }

    //获取验证码请求
    private void SendCodeRequest(String mobile) {
        if (!NetWorkUtils.isConnectInternet(activity)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            btn_code.setEnabled(true);
        } else {
            // Without the clear, a code request made after a failed bind would still carry
            // checkCode and id.
            parameter.clear();
            parameter.put("mobile", new String[]{mobile});
            parameter.put("usage", new String[]{"bindMobile"});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "SendRegisterAgentSmscode");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        ToastUtils.showShort("验证码请求成功");
                        // A new handler starts at 60, so the label counts "60s…" down to "1s…" one
                        // second apart and the button comes back at 0.
                        new SendCodeHandler(btn_code).sendEmptyMessage(60);
                    } else {
                        if (TextUtils.equals(responce.getCode() + "", "-1")) {
                            ToastUtils.showShort(responce.getMessage());
                        }
                        btn_code.setText("获取验证码");
                        btn_code.setEnabled(true);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.showLong(activity.getResources().getString(R.string.request_failure));
                    btn_code.setEnabled(true);
                }
            });
        }
    }

    //点击完成按钮请求
    private void SendLoginRequest(String phone, String code) {
        if (!NetWorkUtils.isConnectInternet(activity)) {
            ToastUtils.showShort(activity.getResources().getString(R.string.network_not_connected));
            btn_finish.setEnabled(true);
            LoadingDailog.dismiss();
        } else {
            parameter.clear();
            parameter.put("mobile", new String[]{phone});
            parameter.put("checkCode", new String[]{code});
            // The stored user id tells the server which account to update.
            parameter.put("id", new String[]{UserManager.getUserID()});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "UpdateAgentById");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    LoadingDailog.dismiss();
                    if (responce.getSuccess()) {
                        try {
                            //保存更新后的用户数据
                            String agent =new JSONObject(responce.getdata()).optString("agent");
                            UserInfo user = UserInfo.getclazz1(agent);
                            // Session values are updated before the database copy and the event,
                            // so subscribers reading UserManager see the new mobile.
                            UserManager.setUserID(user.getId());
                            UserManager.setMobile(user.getMobile());
                            DbUtil.saveOrUpdate(activity, user);
                            //发送新手机号事件
                            EventBus.getDefault().post(user.getMobile());
                            activity.finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (TextUtils.equals(responce.getCode() + "", "-1")) {
                            ToastUtils.showShort(responce.getMessage());
                        }
                        btn_finish.setEnabled(true);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.showLong(activity.getResources().getString(R.string.request_failure));
                    btn_finish.setEnabled(true);
                    LoadingDailog.dismiss();
                }
            });
        }
    }

    //倒计时显示
    private class SendCodeHandler extends Handler {
        private Button btn_code;
        /**
         * Delay in milliseconds between countdown ticks.
         */
        public static final long COUNT_TIME = 1000;

        public SendCodeHandler(Button tv) {
            this.btn_code = tv;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what carries the seconds left; each tick schedules the next with one less, until
            // 0 ends the countdown.
            if (msg.what > 0) {
                btn_code.setText(msg.what + "s后重新获取");
                sendEmptyMessageDelayed(msg.what - 1, COUNT_TIME);
            } else {
                btn_code.setEnabled(true);
                btn_code.setText("重新发送验证码");
            }
        }
    }
}
