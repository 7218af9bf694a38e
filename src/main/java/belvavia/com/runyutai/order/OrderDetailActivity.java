package belvavia.com.runyutai.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.alipayAPI.PayResult;
import belvavia.com.runyutai.alipayAPI.util.OrderInfoUtil2_0;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.goods.PaymentSuccessActivity;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.MessageDialog;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.ToolUtils;
import belvavia.com.runyutai.utils.UserManager;
import belvavia.com.runyutai.weight.LoadingDailog;

public class OrderDetailActivity extends BaseActivity {
    private static final String TAG = "WXPay";
    private String PAY_TYPE = "";
    private static final int SDK_PAY_FLAG = 1;
    private TextView tv_ordernum;
    private TextView tv_orderstate;
    private TextView tv_examine, tv_orderdate, tv_receipt, tv_mobile, tv_address, tv_marketing;
    private TextView tv_order_name, tv_order_price, tv_order_rebate, tv_order_num;
    private TextView tv_cservice, tv_save, tv_allmoney, tv_invoice, tv_invoicecontent, tv_moeo, tv_send, tv_coupon, tv_money;
    private TextView tv_shipTime;
    private RelativeLayout rl_examine, rl_coupon;
    private RelativeLayout rl_gold;
    private String orderId;
    private TextView tv_cancel;
    OrderDetails details;
    Map<String, String[]> parameter = new HashMap<>();
    private ImageView iv_order_pic;
    private LinearLayout ll_invoice;
    private LinearLayout ll_moeo;
    private RelativeLayout rl_bottom;
    IWXAPI msgApi;
    PayReq req;
    PlayBean play;
    private String prepay_id;

    //支付宝
    public static String APPID = "";
    private String signS;
    private String charset;
    private String timestampAli;
    private String versionAli;
    private View v1;
    private String content;
    private String passback_params;
    private String method;
    private String notify_url;
    private String sign_type;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message re-enables the pay button, whatever the payment outcome was.
            tv_cservice.setFocusable(true);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent = new Intent(OrderDetailActivity.this, PaymentSuccessActivity.class);
                        intent.putExtra("id", orderId);
                        startActivity(intent);
                    }
                    break;
                }
            }
        }
    };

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
        setContentView(R.layout.activity_order_detail);
        // Registered in onCreate and unregistered in onDestroy rather than in onStart/onStop, so
        // WeChat results still arrive while the WeChat screen covers this one.
        EventBus.getDefault().register(this);
        LoadingDailog.show(this, "正在加载...");
        initTitle();
        initFindViewID();
        initData();

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the order when the user comes back, for example from payment or after-sales, so
        // the status and buttons match the server.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initTitle() {
        TitleUtil title = new TitleUtil(this);
        title.tv_title.setText("订单详情");
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initFindViewID() {
        tv_ordernum = (TextView) findViewById(R.id.tv_ordernum);
        tv_orderstate = (TextView) findViewById(R.id.tv_orderstate);
        tv_examine = (TextView) findViewById(R.id.tv_examine);
        tv_orderdate = (TextView) findViewById(R.id.tv_orderdate);
        tv_receipt = (TextView) findViewById(R.id.tv_receipt);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_marketing = (TextView) findViewById(R.id.tv_marketing);
        tv_order_name = (TextView) findViewById(R.id.tv_order_name);
        tv_order_price = (TextView) findViewById(R.id.tv_order_price);
        tv_order_rebate = (TextView) findViewById(R.id.tv_order_rebate);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_allmoney = (TextView) findViewById(R.id.tv_allmoney);
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_coupon = (TextView) findViewById(R.id.tv_coupon);
        rl_coupon = (RelativeLayout) findViewById(R.id.rl_coupon);
        tv_invoice = (TextView) findViewById(R.id.tv_invoice);
        tv_invoicecontent = (TextView) findViewById(R.id.tv_invoicecontent);
        iv_order_pic = (ImageView) findViewById(R.id.iv_order_pic);
        ll_invoice = (LinearLayout) findViewById(R.id.ll_invoice);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_shipTime = (TextView) findViewById(R.id.tv_shipTime);
        tv_moeo = (TextView) findViewById(R.id.tv_moeo);
        ll_moeo = (LinearLayout) findViewById(R.id.ll_moeo);
        rl_examine = (RelativeLayout) findViewById(R.id.rl_examine);
        rl_gold = (RelativeLayout) findViewById(R.id.rl_gold);
        // The gold row is always hidden on this screen.
        rl_gold.setVisibility(View.GONE);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cservice = (TextView) findViewById(R.id.tv_cservice);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        v1 = (View) findViewById(R.id.v1);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadingDailog.show(OrderDetailActivity.this, "正在取消订单...");
                // Focusable is cleared during the cancel flow and restored on every exit of
                // CancelOrderRequeat.
                tv_cancel.setFocusable(false);
                ShowAskDialog();
            }
        });
        tv_cservice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (details != null) {
                    // A finished order offers a dial dialog. An unpaid order starts payment. Every
                    // other state opens after-sales with the first item's data.
                    if (TextUtils.equals(details.getTransactionStatus(), "finish")) {
                        showMessageDailog("您购买的商品您已经确认收货，若有疑问请致电" + UserManager.getServicePhone(), UserManager.getServicePhone());
                    } else if (TextUtils.equals(details.getTransactionStatus(), "noPay")) {
                        // Focusable is turned off while a payment is being prepared and turned
                        // back on by the Alipay handler or the failure paths.
                        tv_cservice.setFocusable(false);
                        // A payment config id of "2" selects WeChat Pay. Every other value,
                        // including an empty or missing one, goes to Alipay.
                        if (TextUtils.equals(PAY_TYPE, "2")) {
                            weixinPay(orderId);
                        } else {
                            aliPayParam(orderId);
                        }
                    } else {
                        Intent intent = new Intent(OrderDetailActivity.this, CustomerServiceActivity.class);
                        intent.putExtra("id", orderId);
                        intent.putExtra("transactionStatus", details.getTransactionStatus());
                        // After-sales receives only the first order item, as raw strings from the
                        // order details.
                        intent.putExtra("price", details.getOrderItems().get(0).getPrice());
                        intent.putExtra("Specifications", details.getOrderItems().get(0).products.pdtDesc);
                        intent.putExtra("nums", details.getOrderItems().get(0).nums);
                        intent.putExtra("amount", details.getFinalAmount());
                        intent.putExtra("name", details.getOrderItems().get(0).goods.getName());
                        intent.putExtra("memberId", details.getMemberId());
                        intent.putExtra("image", details.getOrderItems().get(0).goods.getShareLogo());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    //微信支付结果回调
    @Subscribe
    public void onEventMainThread(BaseResp resp) {

        if (resp != null) {
            LoadingDailog.dismiss();
            // In the WeChat SDK, 0 means success and -1 a general error. Other codes, such as user
            // cancel, are ignored and leave the screen as it is.
            switch (resp.errCode) {
                case 0:
                    Intent intent = new Intent(OrderDetailActivity.this, PaymentSuccessActivity.class);
                    intent.putExtra("id", orderId);
                    startActivity(intent);
                    // Finishing here keeps the back button from returning to an unpaid order view.
                    finish();
                    break;
                case -1:
                    ToastUtils.showLong("支付发生异常!");
                    break;
                default:
                    break;
            }
        }
    }

    private void showMessageDailog(String message, final String phoneNumber) {
        final MessageDialog dialog = new MessageDialog(OrderDetailActivity.this);
        dialog.setMessage(message);
        // The dialog is not cancelable, so one of its two buttons must be used to close it.
        dialog.setCancelable(false);
        dialog.setOkButtonInfo("拨打客服电话", "#eb6100");
        dialog.setCancelButtonInfo("取消申请售后", "#1f282e");
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phoneNumber);
                intent.setData(data);
                // resolveActivity guards against devices with no dialer, where startActivity would
                // throw ActivityNotFoundException.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void ShowAskDialog() {
        final MessageDialog dialog = new MessageDialog(OrderDetailActivity.this);
        dialog.setMessage("确认要取消当前订单？");
        dialog.setOkButtonInfo("确认", "#eb6100");
        dialog.setCancelButtonInfo("取消", "#1f282e");
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request runs asynchronously, so the dialog and the loading indicator close
                // before its result arrives.
                CancelOrderRequeat();
                dialog.dismiss();
                LoadingDailog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                LoadingDailog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    private void CancelOrderRequeat() {
        if (!NetWorkUtils.isConnectInternet(OrderDetailActivity.this)) {
            ToastUtils.showShort(this.getResources().getString(R.string.network_not_connected));
            tv_cancel.setFocusable(true);
            LoadingDailog.dismiss();
            return;
        }
        parameter.put("orderId", new String[]{orderId});
        String url = Constant.NetworkRequest(UserManager.getMallType(), "OrderCancelAgent");
        BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                // A successful cancel updates the status views locally instead of reloading the
                // order.
                if (responce.getSuccess()) {
                    tv_orderstate.setText("已关闭");
                    tv_cancel.setVisibility(View.GONE);
                    tv_cservice.setVisibility(View.INVISIBLE);
                } else {
                    if (TextUtils.equals(responce.getCode() + "", "-1")) {
                        ToastUtils.showShort(responce.getMessage());
                    }
                }
                tv_cancel.setFocusable(true);
                LoadingDailog.dismiss();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.showShort(OrderDetailActivity.this.getResources().getString(R.string.request_failure));
                tv_cancel.setFocusable(true);
                LoadingDailog.dismiss();
            }
        });
    }

    private void initData() {
        if (!NetWorkUtils.isConnectInternet(OrderDetailActivity.this)) {
            ToastUtils.showShort(this.getResources().getString(R.string.network_not_connected));
            LoadingDailog.dismiss();
            return;
        }
        // The order id is read from the launching intent on every load and is needed by every
        // request in this class.
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("id");
        }

        // parameter is shared by every request in this class. This call only overwrites orderId
        // and agentId, so other keys left from an earlier pay request stay in the map and are sent
        // too.
        parameter.put("orderId", new String[]{orderId});
        parameter.put("agentId", new String[]{UserManager.getUserID()});
        String url = Constant.NetworkRequest(UserManager.getMallType(), "FindOrder");
        BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                // On a failed response only code -1 shows a message. Other failure codes return
                // silently.
                if (responce.getSuccess()) {
                    try {
                        JSONObject json = new JSONObject(responce.getdata());
                        String agent = json.optString("order");
                        details = OrderDetails.getclazz1(agent);
                        Log.e("type===", orderId + "+" + UserManager.getUserID());
                        if (details != null) {
                            PAY_TYPE = details.getPaymentCfgId();
                            BoundControl(details);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (TextUtils.equals(responce.getCode() + "", "-1")) {
                        ToastUtils.showShort(responce.getMessage());
                    }
                    LoadingDailog.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.showShort(OrderDetailActivity.this.getResources().getString(R.string.request_failure));
                LoadingDailog.dismiss();
            }
        });
    }

    /**
     * Maps the transaction status to labels and visibility. An unknown non-empty status leaves the
     * views as the layout set them, and an empty status clears only the three labels.
     */
    private void BoundControl(OrderDetails details) {
        if (!TextUtils.isEmpty(details.getTransactionStatus())) {
            if (TextUtils.equals(details.getTransactionStatus(), "noPay")) {
                tv_orderstate.setText("待支付");
                tv_examine.setText("待支付");
                tv_marketing.setText("待支付");
                tv_cservice.setText("立即付款");
                tv_cancel.setVisibility(View.VISIBLE);
                tv_cservice.setVisibility(View.VISIBLE);
                rl_examine.setVisibility(View.GONE);
                rl_bottom.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(details.getTransactionStatus(), "wait")) {
                tv_orderstate.setText("待发货");
                tv_examine.setText("待发货");
                tv_marketing.setText("待发货");
                tv_cancel.setVisibility(View.GONE);
                tv_cservice.setText("申请售后");
                tv_cservice.setVisibility(View.VISIBLE);
                rl_examine.setVisibility(View.GONE);
                rl_bottom.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(details.getTransactionStatus(), "receiving")) {
                tv_orderstate.setText("待收货");
                tv_examine.setText("待收货");
                tv_marketing.setText("待收货");
                tv_cancel.setVisibility(View.GONE);
                tv_cservice.setText("申请售后");
                tv_cservice.setVisibility(View.VISIBLE);
                rl_examine.setVisibility(View.GONE);
                rl_bottom.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(details.getTransactionStatus(), "finish")) {
                tv_orderstate.setText("已完成");
                tv_examine.setText("已完成");
                tv_cancel.setVisibility(View.GONE);
                tv_marketing.setText("已完成");
                tv_cservice.setText("申请售后");
                tv_cservice.setVisibility(View.VISIBLE);
                rl_examine.setVisibility(View.GONE);
                rl_bottom.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(details.getTransactionStatus(), "refund")) {
                // Refund states hide the bottom bar and both action buttons and show the review
                // row instead.
                tv_orderstate.setText("退款单");
                tv_examine.setText("已退款");
                tv_marketing.setText("退款单");
                tv_cancel.setVisibility(View.GONE);
                tv_cservice.setText("申请售后");
                tv_cservice.setVisibility(View.GONE);
                rl_examine.setVisibility(View.VISIBLE);
                rl_bottom.setVisibility(View.GONE);
                v1.setVisibility(View.GONE);
            } else if (TextUtils.equals(details.getTransactionStatus(), "refundAudit")) {
                tv_orderstate.setText("退款申请中");
                tv_examine.setText("审核中");
                tv_marketing.setText("退款申请中");
                tv_cancel.setVisibility(View.GONE);
                tv_cservice.setVisibility(View.GONE);
                rl_examine.setVisibility(View.VISIBLE);
                rl_bottom.setVisibility(View.GONE);
                v1.setVisibility(View.GONE);
            }
        } else {
            tv_orderstate.setText("");
            tv_examine.setText("");
            tv_marketing.setText("");
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // A rate of exactly 1.0f means no discount and hides the coupon row. Otherwise the rate is
        // shown times ten, so 0.8f gives "8.0折".
        if (details.getDiscountRate() == 1.0f) {
            rl_coupon.setVisibility(View.GONE);
        } else {
            rl_coupon.setVisibility(View.VISIBLE);
            // DecimalFormat "0.00" always prints two decimals, so a discount of "12.5" shows as
            // "12.50".
            tv_save.setText("折扣券(优惠" + decimalFormat.format(Double.valueOf(details.getDiscount())) + "元)");
            tv_coupon.setText(details.getDiscountRate() * 10 + "折");
        }
        tv_ordernum.setText("订单编号：" + details.getCode());
        tv_orderdate.setText(details.getCreateDate());
        tv_receipt.setText("收货人：" + details.getShipName());
        tv_mobile.setText(details.getShipMobile());
        tv_address.setText("收货地址：" + details.getShipArea() + " " + details.getShipAddr());
        // Only the first order item is displayed, so getOrderItems() must hold at least one entry
        // or get(0) throws.
        tv_order_name.setText(Html.fromHtml(details.getOrderItems().get(0).goods.getName()));
        // The spec line is filled only when the goods name is empty once braces and whitespace are
        // stripped. Otherwise the field is cleared.
        if (TextUtils.isEmpty(details.getOrderItems().get(0).goods.getName().replace("{", "").replace("}", "").trim())) {
            tv_order_price.setText("规格：" + details.getOrderItems().get(0).products.pdtDesc);
        } else {
            tv_order_price.setText("");
        }
        // Item prices arrive as whole cents in a string and are divided by 100, so "1999" prints
        // as 19.99. A non-numeric price throws NumberFormatException here.
        double OrderPrice = Double.parseDouble(details.getOrderItems().get(0).getPrice()) / 100;
        String rebate = "<font color='#888888'>售价：</font><font color='#eb6100'>" + "¥" + OrderPrice + "</font>";
        tv_order_rebate.setText(Html.fromHtml(rebate));
        tv_order_num.setText("数量：" + details.getOrderItems().get(0).nums + "");
        // The final amount is parsed as integer cents and divided as a float, so "2580" shows as
        // "¥25.8", not "¥25.80". A non-integer string throws NumberFormatException.
        String amount = "<font color='#888888'>总价：</font><font color='#eb6100'>" + "¥" + Integer.parseInt(details.getFinalAmount()) / 100.0f + "</font>";
        tv_allmoney.setText(Html.fromHtml(amount));
        // The freight string "0" means free shipping. Any other value is treated as cents, so
        // "1000" shows "快递费：10.0元".
        if (!TextUtils.equals(details.getCostFreight(), "0")) {
            tv_send.setText("快递费：" + Integer.parseInt(details.getCostFreight()) / 100.0f + "元");
        } else {
            tv_send.setText("快递包邮");
        }
        // getBilling() is a nullable Boolean. Null is treated the same as false and hides the
        // invoice block.
        if (details.getBilling() != null) {
            if (details.getBilling()) {
                ll_invoice.setVisibility(View.VISIBLE);
                tv_invoice.setText("发票抬头：" + details.getInvoiceTitle());
                tv_invoicecontent.setText("发票内容：" + details.getInvoiceContent());
            } else {
                ll_invoice.setVisibility(View.GONE);
            }
        } else {
            ll_invoice.setVisibility(View.GONE);
        }
        String TatolMoney = "<font color='#888888'>总金额：</font><font color='#eb6100'>" + "¥" + Integer.parseInt(details.getFinalAmount()) / 100.0f + "</font>";
        tv_money.setText(Html.fromHtml(TatolMoney));
        if (TextUtils.isEmpty(details.getMemo())) {
            ll_moeo.setVisibility(View.GONE);

        } else {
            ll_moeo.setVisibility(View.VISIBLE);
            tv_moeo.setText(details.getMemo());
        }
        tv_shipTime.setText(details.getShipTime());
        Glide.with(this).load(details.getOrderItems().get(0).goods.getShareLogo()).centerCrop().
                error(R.drawable.pic1).into(iv_order_pic);
        // This closes the loading dialog opened in onCreate, so it is only closed once the order
        // has been bound.
        LoadingDailog.dismiss();
    }

    /**
     * 支付宝支付业务
     */

    public void payV2() {
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(APPID, sign_type, content, passback_params, charset, method, timestampAli, versionAli, notify_url);
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
        String encodeSign = "";
        try {
            // Only the signature is URL-encoded here and appended last. The other parameters come
            // already built from buildOrderParam. UTF-8 is always supported, so the catch does not
            // fire in practice; if it did, the sign would be sent empty.
            encodeSign = URLEncoder.encode(signS, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        final String orderInfo = orderParam + "&" + "sign=" + encodeSign;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderDetailActivity.this);
                // PayTask.payV2 blocks until the Alipay flow returns, which is why it runs on its
                // own thread and hands the result map back through mHandler.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * get the sdk version. 获取SDK版本号
     */
    public void getSDKVersion() {
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }


    /**
     * Fetches the Alipay order parameters from the server and then starts payment. Without a
     * network connection it only re-enables the pay button.
     */
    public void aliPayParam(final String orderId) {
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(this.getResources().getString(R.string.network_not_connected));
            tv_cservice.setFocusable(true);
            return;
        } else {
            LoadingDailog.show(this, "支付准备中...", false);
        }
        // Clearing first keeps keys from the order or cancel requests out of the pay request. It
        // is shared state, so requests must not overlap.
        parameter.clear();
        parameter.put("account", new String[]{UserManager.getMallType()});
        parameter.put("orderId", new String[]{orderId});
        parameter.put("tradeType", new String[]{"APP"});
        parameter.put("payType", new String[]{"alipay"});
        parameter.put("ip", new String[]{ToolUtils.getIPAddress(this)});
        String url = Constant.NetworkRequest(UserManager.getMallType(), "CreatePayProperty");
        BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                BaseResponce result = BaseResponce.getBaseResponse(responseInfo.result);
                if (result == null) {
                    LoadingDailog.dismiss();
                    return;
                } else {
                    if (result.getSuccess()) {
                        try {
                            JSONObject jsonObject = new JSONObject(result.getdata());
                            String data = jsonObject.optString("data");
                            JSONObject infoAliPay = new JSONObject(data);
                            // These keys come from a second JSON string nested under "data" in the
                            // response body, and payV2 reads them straight from these fields. They
                            // must be filled before payV2 runs.
                            content = infoAliPay.optString("biz_content");
                            passback_params = infoAliPay.optString("passback_params");
                            method = infoAliPay.optString("method");
                            signS = infoAliPay.optString("sign");
                            notify_url = infoAliPay.optString("notify_url");
                            // APPID is static, so every response overwrites it for all instances
                            // of this activity.
                            APPID = infoAliPay.optString("app_id");
                            sign_type = infoAliPay.optString("sign_type");
                            versionAli = infoAliPay.optString("version");
                            timestampAli = infoAliPay.optString("timestamp");
                            charset = infoAliPay.optString("charset");
                            LoadingDailog.dismiss();
                            payV2();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showShort(result.getMessage());
                        tv_cservice.setFocusable(true);
                        LoadingDailog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LoadingDailog.dismiss();
                tv_cservice.setFocusable(true);
            }
        });
    }


    /***
     * 微信支付
     */
    public void weixinPay(final String orderId) {
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(this.getResources().getString(R.string.network_not_connected));
            tv_cservice.setFocusable(true);
            return;
        } else {
            LoadingDailog.show(this, "支付准备中...", false);
        }
        parameter.clear();
        parameter.put("account", new String[]{UserManager.getMallType()});
        parameter.put("orderId", new String[]{orderId});
        parameter.put("tradeType", new String[]{"APP"});
        parameter.put("payType", new String[]{"weixin"});
        parameter.put("ip", new String[]{ToolUtils.getIPAddress(this)});
        String url = Constant.NetworkRequest(UserManager.getMallType(), "CreatePayProperty");
        BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                BaseResponce result = BaseResponce.getBaseResponse(responseInfo.result);
                if (result == null) {
                    LoadingDailog.dismiss();
                    return;
                } else {
                    if (result.getSuccess()) {
                        try {
                            JSONObject jsonObject = new JSONObject(result.getdata());
                            String data = jsonObject.optString("data");
                            play = PlayBean.getclazz1(data);
                            // req must exist before resultWechatPayHanlder, because genPayReqs
                            // writes into it rather than creating it.
                            req = new PayReq();
                            resultWechatPayHanlder(play.getPrepayid());
                        } catch (Exception e) {
                            e.printStackTrace();
                            tv_cservice.setFocusable(true);
                            LoadingDailog.dismiss();
                        }
                    } else {
                        ToastUtils.showShort(result.getMessage());
                        tv_cservice.setFocusable(true);
                        LoadingDailog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LoadingDailog.dismiss();
                tv_cservice.setFocusable(true);
            }
        });
    }

    /**
     * 根据预支付ID发起微信支付
     */
    protected void resultWechatPayHanlder(String Id) {
        // With a null prepay id no pay request is sent, and the dialog closes.
        if (Id != null) {
            prepay_id = Id;
            genPayReqs();
            sendPayReq();
        } else {
            tv_cservice.setFocusable(true);
            LoadingDailog.dismiss();
        }
    }

    private void genPayReqs() {
        req.appId = play.getAppid();
        req.partnerId = play.getPartnerid();
        req.prepayId = prepay_id;
        // WeChat app payments expect this fixed package value. The remaining fields and the sign
        // come from the server response.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = play.getNoncestr();
        req.timeStamp = play.getTimestamp();
        req.sign = play.getSign();
    }

    /**
     * 启动微信支付页面
     */
    private void sendPayReq() {
        msgApi = WXAPIFactory.createWXAPI(this, null);
        // The app must be registered with the WeChat API before sendReq.
        msgApi.registerApp("YOUR_WX_APP_ID");
        msgApi.sendReq(req);
        LoadingDailog.dismiss();
        tv_cservice.setEnabled(true);
    }
}
