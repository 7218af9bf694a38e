/*
 * Signs the user in by phone number plus SMS verification code, or by WeChat authorization through
 * the Umeng share SDK. Clicks handled in onClick check the input, then call SendCodeRequest,
 * SendLoginRequest or jumpWeixin; the WeChat route continues through umAuthListener into
 * NetRequest. A successful login stores the returned user in UserManager, binds a JPush alias,
 * calls FindMember to record a member id and finishes, opening HomeActivity unless a saved flag
 * says not to. The shared parameter map is cleared before each request, and the loading dialog and
 * button state set before a request are restored in its callbacks.
 */
package belvavia.com.runyutai.login;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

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
import belvavia.com.runyutai.jpush.JPushUtil;
import belvavia.com.runyutai.jpush.MyTagAliasCallback;
import belvavia.com.runyutai.order.MemberBean;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.LogUtils;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.SPUtils;
import belvavia.com.runyutai.utils.ScreenUtils;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.ToolUtils;
import belvavia.com.runyutai.utils.UserManager;
import belvavia.com.runyutai.weight.LoadingDailog;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText login_phone;
    private EditText login_code;
    private Button btn_code;
    private TextView btn_login;
    /**
     * Read again from the input fields on every click, so each branch of onClick sees the current
     * text.
     */
    private String phone;
    private String code;
    private String myurl;
    private ImageView iv_cancle;
    /**
     * Query map shared by SendCodeRequest, SendLoginRequest and NetRequest; each clears it first
     * so keys from an earlier request, such as "usage", are not sent again.
     */
    Map<String, Object> parameter = new HashMap<>();
    /**
     * Array-valued query map for FindMember; it is not cleared, and the same three keys are
     * overwritten on each call.
     */
    Map<String, String[]> meMap = new HashMap<>();
    /**
     * Local copy of the login state that is pushed to UserManager.setLogin; it also decides
     * whether a failed code request shows the server message.
     */
    boolean isLogin;
    UMShareAPI mShareAPI;
    private ImageView iv_weixin;
    private LinearLayout ll_kown;
    private LinearLayout ll_image;
    /**
     * Kept as a field so the button listener built in showPopWindow can dismiss the dialog that is
     * created after it.
     */
    Dialog dailog;
    private LinearLayout ll_otherLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //动态权限获取
        getUserPermission();
        isLogin = true;
        initFindViewByID();
        //默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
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
     * id初始化
     */
    private void initFindViewByID() {
        login_phone = (EditText) findViewById(R.id.login_phone);
        login_code = (EditText) findViewById(R.id.login_code);
        btn_code = (Button) findViewById(R.id.btn_code);
        btn_login = (TextView) findViewById(R.id.btn_login);
        iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
        ll_kown = (LinearLayout) findViewById(R.id.ll_kown);
        iv_cancle = (ImageView) findViewById(R.id.iv_cancle);
        btn_code.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        iv_weixin.setOnClickListener(this);
        ll_kown.setOnClickListener(this);
        iv_cancle.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Both fields are read before the switch because the login and code branches each validate
        // them.
        phone = login_phone.getText().toString();
        code = login_code.getText().toString();
        switch (v.getId()) {
            case R.id.btn_login:
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("手机号码不能为空");
                    return;
                }

                if (!ToolUtils.checkPhone(phone)) {
                    ToastUtils.showShort("手机号格式不正确");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("验证码不能为空");
                    return;
                }
                // Disabled so a second tap cannot send a duplicate login while one is pending; the
                // offline, failure and rejected paths enable it again, while success finishes the
                // activity.
                btn_login.setEnabled(false);
                LoadingDailog.show(this, "正在登录..", false);
                SendLoginRequest(phone, code);
                break;
            case R.id.iv_weixin:
                LoadingDailog.show(this, "正在与微信端连接...", false);
                // Made unfocusable while authorization runs; onError, onCancel and the NetRequest
                // callbacks make it focusable again.
                iv_weixin.setFocusable(false);
                jumpWeixin();
                break;
            case R.id.ll_kown:
                Intent intent = new Intent(LoginActivity.this, ZhiMeiActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_cancle:
                // Leaving without login opens the home screen with the "login" extra set to
                // "noLogin" and records the logged-out state in UserManager.
                Intent intent1 = new Intent(LoginActivity.this, HomeActivity.class);
                intent1.putExtra("login", "noLogin");
                startActivity(intent1);
                finish();
                isLogin = false;
                UserManager.setLogin(isLogin);
                break;

            case R.id.btn_code:
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("手机号码不能为空");
                    return;
                }

                if (!ToolUtils.checkPhone(phone)) {
                    ToastUtils.showShort("手机号格式不正确");
                    return;
                }

                // Stays disabled until the countdown reaches zero or the request fails, which
                // blocks repeated SMS requests.
                btn_code.setEnabled(false);
                SendCodeRequest(phone);
                break;
        }

    }

    public void getUserPermission() {
        // Asks only when the permission is not already held; 102 is the request code that
        // onRequestPermissionsResult switches on.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 102);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 102:
                // An empty result array, which Android returns when the request is interrupted, is
                // treated the same as a denial, and a dialog warns that messages may not arrive.
                if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setMessage("拒绝可能无法接收到消息");
                    alert.setPositiveButton("确定", null);
                    alert.show();
                }
                // Nothing extra is done when the permission is granted.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            default:
                break;
        }


    }

    /**
     * 验证码获取的网络请求
     */
    private void SendCodeRequest(String phone) {
        // With no connection the button is restored to its enabled, unlabelled-countdown state
        // before returning.
        if (!NetWorkUtils.isConnectInternet(LoginActivity.this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            btn_code.setEnabled(true);
            btn_code.setText("获取验证码");
            return;
        } else {
            parameter.clear();
            parameter.put("account", UserManager.getMallType());
            parameter.put("mobile", phone);
            // "usage" marks the SMS code as one for agent login; the same account and mobile are
            // sent again later by SendLoginRequest.
            parameter.put("usage", "loginAgent");
            String url = Constant.NetworkRequest("YOUR_WECHAT_GH_ID", "SendRegisterAgentSmscode");
            myurl = Constant.get(url, parameter);
            BaseApi.api(myurl, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    LogUtils.e("verifyCode", "" + responce.getdata());
                    if (responce != null) {
                        if (responce.getSuccess()) {
                            ToastUtils.showShort("验证码请求成功");
                            SendCodeHandler codeHandler = new SendCodeHandler(btn_code);
                            // Starts the countdown with what = 60: each message sets the label and
                            // posts what - 1 after COUNT_TIME, so the label runs from "60s" down
                            // to "1s" and the button is re-enabled about sixty seconds later when
                            // 0 arrives.
                            codeHandler.sendEmptyMessage(60);
                        } else {
                            // The code is compared as a string, and the server message is shown
                            // only for code -1 while isLogin is true; in every rejected case the
                            // button is reset.
                            if (TextUtils.equals(responce.getCode() + "", "-1")) {
                                if (isLogin) {
                                    ToastUtils.showShort(responce.getMessage());
                                }
                            }
                            btn_code.setText("获取验证码");
                            btn_code.setEnabled(true);

                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // On a transport failure the countdown never started, so only the enabled
                    // state needs restoring.
                    btn_code.setEnabled(true);
                }
            });
        }
    }

    /**
     * Drives the resend countdown; the seconds remaining travel in Message.what, so the handler
     * holds no counter of its own and a new one is made for each successful request.
     */
    private class SendCodeHandler extends Handler {
        public static final long COUNT_TIME = 1000;
        private Button btn_code;

        public SendCodeHandler(Button btn_code) {
            this.btn_code = btn_code;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any positive value schedules the next tick; zero ends the chain.
            if (msg.what > 0) {
                btn_code.setText(msg.what + "s后重新获取");
                sendEmptyMessageDelayed(msg.what - 1, COUNT_TIME);

            } else {
                btn_code.setEnabled(true);
                btn_code.setText("获取验证码");

            }
        }
    }

    private void SendLoginRequest(String phone, String code) {
        if (!NetWorkUtils.isConnectInternet(LoginActivity.this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            btn_login.setEnabled(true);
            LoadingDailog.dismiss();
            return;
        } else {
            parameter.clear();
            parameter.put("mobile", phone);
            parameter.put("checkCode", code);
            parameter.put("account", UserManager.getMallType());
            parameter.put("platformType", "android");
            // Device model is sent as platformVersion only when non-empty, so the server can see
            // the key missing.
            if (!TextUtils.isEmpty(android.os.Build.MODEL)) {
                parameter.put("platformVersion", android.os.Build.MODEL);
            }
            parameter.put("appType", "youaApp");
            parameter.put("appVersion", getAppVersionName(LoginActivity.this));
            // The device's ANDROID_ID is added as appIdentifyNumber only when the setting returns
            // a non-empty value.
            if (!TextUtils.isEmpty(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID))) {
                parameter.put("appIdentifyNumber", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            }
            String url = Constant.NetworkRequest("YOUR_WECHAT_GH_ID", "LoginAgentBySms");
            BaseApi.api(Constant.get(url, parameter), new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    LoadingDailog.dismiss();
                    if (responce.getSuccess()) {
                        try {
                            JSONObject jsonObject = new JSONObject(responce.getdata());
                            String agent = jsonObject.optString("agent");
                            // The user is parsed from the "agent" field of the data JSON;
                            // optString yields an empty string if that field is missing.
                            UserInfo user = UserInfo.getclazz1(agent);

                            UserManager.setUserID(user.getId());
                            MobclickAgent.onProfileSignIn(UserManager.getUserID());
                            UserManager.setMobile(user.getMobile());
                            UserManager.setappTicket(user.getAppTicket());
                            DbUtil.saveOrUpdate(LoginActivity.this, user);
                            // FindMember runs asynchronously and stores the member id later,
                            // possibly after this activity has finished.
                            FindMember(user.getCode());

                            JPushUtil.setAlias(UserManager.getUserID(), new MyTagAliasCallback());
                            // When the preference "backGoodsDetail" holds that same value, no home
                            // screen is started and finishing returns to whatever screen lies
                            // beneath this one.
                            if(!SPUtils.getString("backGoodsDetail","").equals("backGoodsDetail")){
                                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                                startActivity(intent);
                            }
                            isLogin = true;
                            UserManager.setLogin(isLogin);
                            finish();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Only the exact "user does not exist" message with code -1 brings up the
                        // explanatory dialog; any other rejection just re-enables the login
                        // button.
                        if (TextUtils.equals(responce.getCode() + "", "-1")
                                && TextUtils.equals(responce.getMessage(), "不存在该用户")) {
                            String messgae = "<font color='#646464' size='34px'>您的手机号码还不是润玉膏会员<br>" +
                                    "1.如果您已经是润玉膏会员了，请到微信端</font>" +
                                    "<font color='#eb6100' size='34px'>“润玉膏”</font><font color='#646464' size='30px'>的个人中心界面绑定手机号码!<br>" +
                                    "2.如果您还未关注润玉膏，您可以通过微信搜索关注</font>" +
                                    "<font color='#eb6100' size='34px'>“润玉膏”</font><font color='#646464'" +
                                    "size='30px'>公众号成为润玉膏会员并绑定手机号码!</font>";
                            showPopWindow(messgae);
                        }
                        btn_login.setEnabled(true);

                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    btn_login.setEnabled(true);
                    LoadingDailog.dismiss();
                }
            });
        }
    }

    /**
     * 登录失败调 出的提示
     */
    private void showPopWindow(String messgae) {
        View popView = LayoutInflater.from(this).inflate(R.layout.show_popwindow_message, null);
        TextView tv_content = (TextView) popView.findViewById(R.id.tv_content);
        // The message is HTML, so Html.fromHtml is needed for its font colors and line breaks to
        // render.
        tv_content.setText(Html.fromHtml(messgae));
        popView.findViewById(R.id.btn_kown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailog.dismiss();
            }
        });
        dailog = new Dialog(this, R.style.transparentFrameWindowStyle);
        // The content is laid out at the screen width minus 40dp of margin, with height following
        // its content.
        dailog.setContentView(popView, new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 40.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dailog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // Window attributes are set to wrap content and applied through onWindowAttributesChanged
        // so the window fits the sized content view.
        wl.width  = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.height  = ViewGroup.LayoutParams.WRAP_CONTENT;
        dailog.onWindowAttributesChanged(wl);
        // The dialog can be closed either by its button or by touching outside it.
        dailog.setCanceledOnTouchOutside(true);
        dailog.show();
    }

    /**
     * 获取app的版本号
     */
    private String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // Looks up the app by its fixed package name; a failed lookup or empty versionName
            // both yield an empty string, which is then sent as appVersion.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("belvavia.com.runyutai", 0);
            versionName = packageInfo.versionName;
            if (TextUtils.isEmpty(versionName)) {
                versionName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 点击微信登录之后的操作
     */
    private void jumpWeixin() {
        mShareAPI = UMShareAPI.get(this);
        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        // The result comes back to umAuthListener only because onActivityResult forwards the
        // activity result to mShareAPI.
        mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
    }

    /**
     * Receives the outcome of the WeChat authorization started in jumpWeixin; error and cancel
     * restore the button, dismiss the loading dialog and show a toast.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A non-null result passes its "unionid" to NetRequest, which then owns the loading
            // dialog; the UserInfo filled with nickname and head image here is not passed on.
            if (data != null) {
                UserInfo userInfo = new UserInfo();
                userInfo.setName(data.get("nickname"));
                userInfo.setHeadurl(data.get("headimgurl"));
                NetRequest(data.get("unionid"));
                LogUtils.e("unionid", data.get("unionid") + "\n" + data.toString());

            } else {
                // With no data the loading dialog is dismissed and the event is logged.
                LoadingDailog.dismiss();
                LogUtils.e("unionid9", "data is null");

            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            iv_weixin.setFocusable(true);
            LoadingDailog.dismiss();
            Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            iv_weixin.setFocusable(true);
            LoadingDailog.dismiss();
            Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * 微信登录返回之后进行的网络请求操作
     */
    private void NetRequest(String unionid) {
        if (!NetWorkUtils.isConnectInternet(LoginActivity.this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            LoadingDailog.dismiss();
            iv_weixin.setFocusable(true);
            return;
        } else {
            parameter.clear();
            parameter.put("unionId", unionid);
            parameter.put("account", UserManager.getMallType());
            parameter.put("platformType", "android");
            parameter.put("appVersion", getAppVersionName(this));
            // Sent as a boolean, unlike the other string parameters; the map holds Object values
            // for this reason.
            parameter.put("checkPassword", true);
            if (!TextUtils.isEmpty(Build.MODEL)) {
                parameter.put("platformVersion", Build.MODEL);
            }
            if (!TextUtils.isEmpty(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID))) {
                parameter.put("appIdentifyNumber", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            }
            parameter.put("appType", "youaApp");
            // Unlike the SMS paths, this URL is built from the mall type returned by UserManager.
            String url = Constant.NetworkRequest(UserManager.getMallType(), "LoginAgent");
            BaseApi.api(Constant.get(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce response = BaseResponce.getBaseResponse(responseInfo.result);
                    // Button and loading dialog are restored as soon as any response arrives,
                    // before its success flag is checked.
                    iv_weixin.setFocusable(true);
                    LoadingDailog.dismiss();
                    if (response.getSuccess()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.getdata());
                            String agent = jsonObject.optString("agent");
                            UserInfo userInfo = UserInfo.getclazz1(agent);
                            UserManager.setUserID(userInfo.getId());
                            UserManager.setappTicket(userInfo.getAppTicket());
                            JPushUtil.setAlias(UserManager.getUserID(),new MyTagAliasCallback());
                            MobclickAgent.onProfileSignIn("WeiXin", UserManager.getUserID());
                            FindMember(userInfo.getCode());
                            // Without a mobile number the user stays logged out and goes to
                            // WeiXinActivity with the account name, and the user is not written to
                            // the database.
                            if (TextUtils.isEmpty(userInfo.getMobile())) {
                                isLogin = false;
                                UserManager.setLogin(isLogin);
                                Intent intent = new Intent(LoginActivity.this, WeiXinActivity.class);
                                intent.putExtra("name", userInfo.getName());
                                startActivity(intent);
                                finish();
                            } else {
                                isLogin = true;
                                UserManager.setLogin(isLogin);
                                UserManager.setMobile(userInfo.getMobile());
                                DbUtil.saveOrUpdate(LoginActivity.this, userInfo);
                                // Same "backGoodsDetail" check as the SMS path: the home screen is
                                // skipped when that flag is saved.
                                if(!SPUtils.getString("backGoodsDetail","").equals("backGoodsDetail")){
                                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                                    startActivity(intent);
                                }
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Server rejections show the server's own message for a long toast.
                        ToastUtils.showLong(response.getMessage());
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LoadingDailog.dismiss();
                    iv_weixin.setFocusable(true);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the Umeng SDK so it can call umAuthListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    // 判断是否为会员
    private void FindMember(String code) {
        if (!NetWorkUtils.isConnectInternet(LoginActivity.this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            LoadingDailog.dismiss();
            return;
        } else {
            // The user's code is sent as "openid" with the channel fixed to "weixin", whichever
            // way the user logged in.
            meMap.put("channel", new String[]{"weixin"});
            meMap.put("account", new String[]{UserManager.getMallType()});
            meMap.put("openid", new String[]{code});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "FindMember");
            BaseApi.api(Constant.getUrl(url, meMap), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    // A rejected response is ignored, so the member id keeps its previous value;
                    // parse errors, including a null member bean, are caught and only printed.
                    if (responce.getSuccess()) {
                        try {
                            JSONObject jsonObject = new JSONObject(responce.getdata());
                            String member = jsonObject.optString("member");
                            MemberBean memberBean = MemberBean.getclazz1(member);
                            UserManager.setMember(memberBean.getId());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Dismisses the loading dialog in case the calling path left it showing.
                    LoadingDailog.dismiss();
                }
            });
        }
    }

}
