/*
 * Shows one button for requesting a permanent QR code. The button's label, enabled state and
 * background come from the referQrcodeApply status of the InviteBean passed under the "invite"
 * extra. Tapping it while the status is null, "applyedFail" or "unapply" sends a
 * BuildQrcodeApplyTask request carrying the user id and forEver=true. On success the button
 * switches to the same disabled pending look used for "applying", and a confirmation dialog opens.
 * A server code of -1 shows the server message, and a transport failure shows a generic toast.
 */
package belvavia.com.runyutai.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.MessageDialog;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;

/*
  *申请永久二维码
 */
public class LongTimeQRcodeActivity extends BaseActivity {
    private Button btn_open;
    InviteBean inviteBean;
    /**
     * Request parameters; put replaces the same two keys on every tap, so repeated requests send
     * identical values.
     */
    Map<String, String[]> parameter = new HashMap<String, String[]>();


    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBlack() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitle and initView, because both look up views that
        // exist only in this layout.
        setContentView(R.layout.activity_long_time_qrcode);
        initTitle();
        initView();
    }

    /**
     * Read once in initView and checked by the click listener. It is not updated after a
     * successful request, but the button is disabled then, so the listener no longer fires.
     */
    String referQrcodeApply = null;

    private void initTitle() {
        TitleUtil titleUtil = new TitleUtil(this);
        titleUtil.tv_title.setText("申请永久二维码");
        titleUtil.iv_left.setVisibility(View.VISIBLE);
        titleUtil.iv_left.setImageResource(R.drawable.arrow_left_white);
        titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        btn_open = (Button) findViewById(R.id.btn_open);
        if (getIntent() != null) {
            // PersonFragment puts the agent's InviteBean under "invite" before starting this
            // screen.
            inviteBean = (InviteBean) getIntent().getSerializableExtra("invite");
            referQrcodeApply = inviteBean.getReferQrcodeApply();
        }
        //applying: 申请中    applyedFail：申请失败      applyedSucc      申请成功        unapply  未申请

        if (referQrcodeApply != null) {
            // Pending and approved both block further requests and use the dark background, while
            // failed and not-yet-applied stay enabled. Any other non-null value leaves the button
            // as the layout defines it.
            if (referQrcodeApply.equals("applying")) {
                btn_open.setText("申请中");
                btn_open.setEnabled(false);
                btn_open.setBackgroundResource(R.drawable.btn_black_bg);
            } else if (referQrcodeApply.equals("applyedFail")) {
                btn_open.setText("申请开通");
                btn_open.setEnabled(true);
            } else if (referQrcodeApply.equals("applyedSucc")) {
                btn_open.setText("已申请");
                btn_open.setEnabled(false);
                btn_open.setBackgroundResource(R.drawable.btn_black_bg);
            } else if (referQrcodeApply.equals("unapply")) {
                btn_open.setText("申请开通");
                btn_open.setEnabled(true);
            }
        } else {
            // A missing status is treated like "unapply".
            btn_open.setText("申请开通");
            btn_open.setEnabled(true);
        }

        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //未申请或申请失败时可以申请
                if (referQrcodeApply == null || referQrcodeApply.equals("applyedFail") || referQrcodeApply.equals("unapply")) {
                    // These are the same three states that enable the button, so an unrecognised
                    // status sends nothing even if the layout leaves the button enabled.
                    SendRequestQrcodeApply();
                }

            }
        });
    }

    /**
     * 审核提示
     */
    public void msgDialog() {
        // Final so the OK listener can dismiss this instance.
        final MessageDialog msgDialog = new MessageDialog(this);
        msgDialog.setHideOrShowTopView(true);
        msgDialog.setCancelButtonGone(true);
        msgDialog.setImageChange(R.drawable.ruanwen1);
        msgDialog.setMessage("我们已成功收到您的申请！如果审核通过，我们将第一时间通知您，请您留意。");
        msgDialog.setOkButtonInfo("确认", "#eb6100");
        msgDialog.getOkButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                msgDialog.dismiss();

            }
        });
        // With the cancel button hidden and cancelable set to false, the OK button is the only way
        // to close the dialog.
        msgDialog.setCancelable(false);
        msgDialog.show();
    }


    public void SendRequestQrcodeApply() {
        // Offline, only a toast is shown and no request is built.
        if (!NetWorkUtils.isConnectInternet(LongTimeQRcodeActivity.this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
        } else {
            parameter.put("agentId", new String[]{UserManager.getUserID()});
            parameter.put("forEver", new String[]{"true"});
            // The endpoint is chosen by mall type plus the operation name, and Constant.getUrl
            // then attaches the parameter map.
            String url = Constant.NetworkRequest(UserManager.getMallType(), "BuildQrcodeApplyTask");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        // Mirrors the "applying" look locally rather than reloading the status
                        // from the server.
                        btn_open.setText("申请中");
                        btn_open.setEnabled(false);
                        btn_open.setBackgroundResource(R.drawable.btn_black_bg);
                        msgDialog();
                    } else {
                        // The code is compared as text, so only -1 shows the server message and
                        // other failure codes are silent.
                        if (TextUtils.equals(responce.getCode() + "", "-1")) {
                            ToastUtils.showShort(responce.getMessage());
                        }
                    }

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.showShort(getResources().getString(R.string.request_failure));
                }
            });
        }

    }
}
