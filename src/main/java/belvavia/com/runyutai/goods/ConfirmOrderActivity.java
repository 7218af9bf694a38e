package belvavia.com.runyutai.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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
import java.util.List;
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
import belvavia.com.runyutai.home.ConfigBean;
import belvavia.com.runyutai.order.AddressBean;
import belvavia.com.runyutai.order.AddressListActivity;
import belvavia.com.runyutai.order.PlayBean;
import belvavia.com.runyutai.order.ProductBean;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.LogUtils;
import belvavia.com.runyutai.utils.MyEditText;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.ToolUtils;
import belvavia.com.runyutai.utils.UserManager;
import belvavia.com.runyutai.weight.LoadingDailog;

//提交订单
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_check_WX, iv_check_ALIPAY, iv_payType;
    private ImageView iv_add, iv_minus;
    private ImageView iv_unlimited, iv_weekend, iv_Workingday;
    private ToggleButton tb_pay, tb_invoice;
    private TextView tv_name, tv_mobile, tv_address, tv_send, tv_pay, tv_integral, tv_mtprice,
            tv_title, tv_price, tv_spec, tv_save, tv_customerservice, tv_coupon, tv_money, tv_num, tv_content_nums;
    private EditText ed_deductible, ed_invoice;
    private MyEditText ed_message;

    private ImageView iv_photo;
    String photo;
    String title, invoiceContent, invoiceTitle;
    String addressId, shipTime = "收货时间不限", area, city, province;
    double dic, price;
    int nums, deliveryCharged, daysPurchaseNum, buyPurchaseNum, store, onceMaxLimit, daysMaxLimit, buyMaxLimit;
    private RadioGroup rg1, rg2;
    private RadioButton rb1, rb2;

    private RelativeLayout rl_unlimited, rl_weekend, rl_Workingday, rl_coupon, rl_receivinginformation, rl_wechat_pay,
            rl_alipay_pay, rl_payType;
    private LinearLayout ll_integral, ll_formation, ll_deductible, ll_invoice, ll_payType;
    List<AddressBean> Address;
    boolean alipay, wechat;
    /**
     * True while the payment list is collapsed.
     */
    private boolean typeFlag = false;
    private String PayChannelType = "WX";
    /**
     * Pairs with PayChannelType: "2" for WX and "1" for ALIPAY, as set by the pay icons.
     */
    private String paymentCfgId = "2";
    boolean billing;
    /**
     * Shared by every request on this screen. getShopConfig, OrderCreateAgent, aliPayParam and
     * weixinPay clear it first. getAddressData, getOrderDeliveryCharge and FindProduct only add
     * keys, so keys left by earlier calls are sent along until the next clear.
     */
    Map<String, String[]> parameter = new HashMap<String, String[]>();
    private int num = 1;
    int MAX_LENGTH = 100;//最大字数
    private int selectionStart;
    private int selectionEnd;
    ProductBean pbean;
    String productIds; //商品id
    private String orderId;

    /**
     * weChatID
     */
    IWXAPI msgApi;
    PayReq req;
    private static final String TAG = "WXPay";
    private String prepay_id;
    PlayBean play;

    /**
     * 支付宝参数
     **/
    public static String APPID = "";
    private String passback_params;//	透传参数
    private String content;
    private String method;
    private String signS;
    private String notify_url;
    private String charset;
    private String sign_type;
    private String versionAli;//	版本号
    private String timestampAli;//时间戳

    private static final int SDK_PAY_FLAG = 1;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // Any message re-enables the pay button, whatever the result.
            tv_pay.setEnabled(true);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Any other result status leaves the user on this screen with no message.
                        Intent intent = new Intent(ConfirmOrderActivity.this, PaymentSuccessActivity.class);
                        intent.putExtra("id", orderId);
                        startActivity(intent);
                    }

                    break;
                }

                default:
                    break;
            }
        }
    };

    @Subscribe
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order_main);
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Registered here and unregistered in onDestroy so the WeChat BaseResp can reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        initTitle();
        // Dismissed in BoundControl, or on a failed product request.
        LoadingDailog.show(this, "正在加载数据...");
        // Must run before the requests below, since it binds the views their callbacks write to
        // and starts the first product load.
        initFindViewId();
        getAddressData();
        getShopConfig();
    }

    @Subscribe
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only sets the target class. The caller must add productId, photo and goodsDetails, and
     * optionally num (default 1), before starting, or initFindViewId fails.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        return intent;
    }

    /**
     * Copies the goodsDetails limits read by the + button. A 0 in any limit means no limit.
     */
    private void GoodsLimit(GoodsDetail detaile) {
        //库存
        store = detaile.getStore();
        //单笔限购量，0则无限制
        onceMaxLimit = detaile.getOnceMaxLimit();
        //每天限购量，0则无限制
        daysMaxLimit = detaile.getDaysMaxLimit();
        //每人限购量，0则无限制
        buyMaxLimit = detaile.getBuyMaxLimit();
        //今天已销售量
        daysPurchaseNum = detaile.getDaysPurchaseNum();
        //总销售量
        buyPurchaseNum = detaile.getBuyPurchaseNum();
    }

    private void initTitle() {
        TitleUtil title = new TitleUtil(this);
        title.tv_title.setText("确认下单");
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initFindViewId() {
        rl_wechat_pay = (RelativeLayout) findViewById(R.id.rl_wechat_pay);
        rl_alipay_pay = (RelativeLayout) findViewById(R.id.rl_alipay_pay);
        rl_payType = (RelativeLayout) findViewById(R.id.rl_payType);
        rl_payType.setOnClickListener(this);
        ll_payType = (LinearLayout) findViewById(R.id.ll_payType);
        iv_payType = (ImageView) findViewById(R.id.iv_payType);
        iv_check_WX = (ImageView) findViewById(R.id.iv_check_WX);
        iv_check_WX.setOnClickListener(this);
        iv_check_ALIPAY = (ImageView) findViewById(R.id.iv_check_ALIPAY);
        iv_check_ALIPAY.setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_spec = (TextView) findViewById(R.id.tv_spec);
        tv_price = (TextView) findViewById(R.id.tv_price);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        tb_pay = (ToggleButton) findViewById(R.id.tb_pay);
        tb_invoice = (ToggleButton) findViewById(R.id.tb_invoice);
        ed_deductible = (EditText) findViewById(R.id.ed_deductible);
        ed_invoice = (EditText) findViewById(R.id.ed_invoice);
        ed_message = (MyEditText) findViewById(R.id.ed_message);
        iv_minus = (ImageView) findViewById(R.id.iv_minus);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_coupon = (TextView) findViewById(R.id.tv_coupon);
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_content_nums = (TextView) findViewById(R.id.tv_content_nums);
        ll_deductible = (LinearLayout) findViewById(R.id.ll_deductible);
        ll_invoice = (LinearLayout) findViewById(R.id.ll_invoice);
        tv_customerservice = (TextView) findViewById(R.id.tv_customerservice);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        ll_integral = (LinearLayout) findViewById(R.id.ll_integral);
        rl_unlimited = (RelativeLayout) findViewById(R.id.rl_unlimited);
        rl_weekend = (RelativeLayout) findViewById(R.id.rl_weekend);
        rl_Workingday = (RelativeLayout) findViewById(R.id.rl_Workingday);
        iv_unlimited = (ImageView) findViewById(R.id.iv_unlimited);
        iv_weekend = (ImageView) findViewById(R.id.iv_weekend);
        tv_mtprice = (TextView) findViewById(R.id.tv_mtprice);
        iv_Workingday = (ImageView) findViewById(R.id.iv_workingday);
        rl_coupon = (RelativeLayout) findViewById(R.id.rl_coupon);
        ll_formation = (LinearLayout) findViewById(R.id.ll_formation);
        rl_receivinginformation = (RelativeLayout) findViewById(R.id.rl_receivinginformation);

        rl_receivinginformation.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        iv_minus.setOnClickListener(this);
        rl_unlimited.setOnClickListener(this);
        rl_Workingday.setOnClickListener(this);
        rl_weekend.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        rg1 = (RadioGroup) findViewById(R.id.rg1);
        rg2 = (RadioGroup) findViewById(R.id.rg2);

        //添加输入监听事件
        ed_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Characters left before MAX_LENGTH; this goes negative once the text is too long.
                int number = MAX_LENGTH - editable.length();
                selectionStart = ed_message.getSelectionStart();
                selectionEnd = ed_message.getSelectionEnd();
                if (number < 0) {
                    tv_content_nums.setTextColor(getResources().getColor(R.color.colorBlack));
                    tv_content_nums.setText(editable.length() + "/" + MAX_LENGTH);
                    // Removes the character just before the cursor. For example, typing the 101st
                    // character at position 101 deletes the range 100..101. setText re-triggers
                    // this watcher, which then shows the trimmed count.
                    editable.delete(selectionStart - 1, selectionEnd);//删除多余字符数
                    int tempSelection = selectionStart;
                    ed_message.setText(editable);
                    // setText moves the cursor to the start, so it is put back where the edit was.
                    ed_message.setSelection(tempSelection);//恢复光标位置
                } else {
                    tv_content_nums.setTextColor(getResources().getColor(R.color.colorBlack));
                    tv_content_nums.setText(editable.length() + "/" + MAX_LENGTH);
                }
            }
        });
        //处理发票
        handlingInvoices();

        // This is Activity.getIntent(), not the static getIntent(Context) below; the two overloads
        // differ by arity.
        if (getIntent() != null) {
            // The productId and photo extras are required, because toString() on a missing extra
            // throws NullPointerException. goodsDetails must also be present, since GoodsLimit
            // reads it without a null check.
            productIds = getIntent().getStringExtra("productId").toString();
            num = getIntent().getIntExtra("num", 1);
            tv_num.setText("" + num);
            photo = getIntent().getStringExtra("photo").toString();

            GoodsDetail detaile = (GoodsDetail) getIntent().getSerializableExtra("goodsDetails");
            GoodsLimit(detaile);
            Glide.with(this).load(photo).placeholder(R.drawable.pic1).error(R.drawable.pic1).into(iv_photo);
            // First product load. No delivery charge is known yet, so deliveryCharged is still 0
            // here. Once an address is chosen, getOrderDeliveryCharge calls FindProduct again with
            // the fetched charge, and that second BoundControl redraws the totals.
            FindProduct(deliveryCharged);
        }

    }

    //处理发票
    private void handlingInvoices() {
        //1.默认为不需要发票
        tb_invoice.setSelected(false);
        //2.隐藏回显开发票的数据
        ll_invoice.setVisibility(View.GONE);
        //3.处理T/F事件
        tb_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tb_pay.setSelected(isChecked);
                if (isChecked) {
                    ll_deductible.setVisibility(View.VISIBLE);
                } else {
                    ll_deductible.setVisibility(View.GONE);
                }
            }
        });
        // Shows the invoice form only while the toggle is on.
        tb_invoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            //事件监听
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tb_invoice.setSelected(isChecked);
                if (isChecked) {
                    ll_invoice.setVisibility(View.VISIBLE);
                } else {
                    ll_invoice.setVisibility(View.GONE);
                }
            }
        });

        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int i) {
                // The selected button's text is stored as the invoice content.
                rb1 = (RadioButton) findViewById(group.getCheckedRadioButtonId());
                invoiceContent = rb1.getText().toString();
            }
        });
        // Choosing the company title shows ed_invoice for the company name.
        rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int i) {
                rb2 = (RadioButton) findViewById(group.getCheckedRadioButtonId());
                invoiceTitle = rb2.getText().toString();
                if (TextUtils.equals(invoiceTitle, "公司")) {
                    ed_invoice.setVisibility(View.VISIBLE);
                } else {
                    ed_invoice.setVisibility(View.GONE);
                }
            }
        });

        billing = tb_invoice.isSelected();
        if (billing) {
            if (TextUtils.equals(invoiceTitle, "公司")) {
                if (TextUtils.isEmpty(ed_invoice.getText().toString())) {
                    ToastUtils.showShort("请输入抬头");
                } else {
                    invoiceTitle = ed_invoice.getText().toString();
                }
            }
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

    private void ListMemberCoupons() {
        if (!NetWorkUtils.isConnectInternet(ConfirmOrderActivity.this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            LoadingDailog.dismiss();
        } else {
            parameter.put("memberId", new String[]{UserManager.getMember()});
            parameter.put("productsIds", new String[]{productIds});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "ListMemberCoupons");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        try {
                            JSONObject jsonObj = new JSONObject(responce.getdata());
                            String memberCoupons = jsonObj.optString("memberCoupons");
                            JSONArray jsonArray = JSON.parseArray(memberCoupons);
                            if (jsonArray != null && jsonArray.size() > 0) {
                                rl_coupon.setVisibility(View.VISIBLE);
                            } else {
                                rl_coupon.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        if (TextUtils.equals("" + responce.getCode(), "-1")) {
                            ToastUtils.showShort(responce.getMessage());
                            LoadingDailog.dismiss();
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

    private void getAddressData() {
        if (!NetWorkUtils.isConnectInternet(ConfirmOrderActivity.this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
        } else {
            parameter.put("memberId", new String[]{UserManager.getMember()});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "ListMemberAddress");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        try {
                            JSONObject json = new JSONObject(responce.getdata());
                            String addresses = json.optString("addresses");
                            Address = AddressBean.getclazz2(addresses);
                            // An empty or unparsed list hides the address block and skips the
                            // delivery-charge request. addressId then stays empty, and tv_pay
                            // refuses to submit.
                            if (Address != null && Address.size() > 0) {
                                ll_formation.setVisibility(View.VISIBLE);
                                // The loop does not stop at the first match. If several addresses
                                // are flagged as default, the last one wins.
                                for (int i = 0; i < Address.size(); i++) {
                                    if (Address.get(i).isDefAddr() == true) {
                                        addressId = Address.get(i).getId();
                                        tv_name.setText("收货人：" + Address.get(i).getName());
                                        if (!TextUtils.isEmpty(Address.get(i).getMobile())) {
                                            tv_mobile.setText(Address.get(i).getMobile());
                                        } else {
                                            tv_mobile.setText(Address.get(i).getTel());
                                        }
                                        province = Address.get(i).getProvince();
                                        city = Address.get(i).getCity();
                                        area = Address.get(i).getArea();
                                        tv_address.setText("收货地址：" + province + " " + city + " " + area + " " + Address.get(i).getAddr());
                                    }
                                }

                                // No address is flagged as default, so the first one is used.
                                if (TextUtils.isEmpty(addressId)) {
                                    addressId = Address.get(0).getId();
                                    tv_name.setText("收货人：" + Address.get(0).getName());
                                    if (!TextUtils.isEmpty(Address.get(0).getMobile())) {
                                        tv_mobile.setText(Address.get(0).getMobile());
                                    } else {
                                        tv_mobile.setText(Address.get(0).getTel());
                                    }
                                    province = Address.get(0).getProvince();
                                    city = Address.get(0).getCity();
                                    area = Address.get(0).getArea();
                                    tv_address.setText("收货地址：" + province + " " + city + " " + area + " " + Address.get(0).getAddr());
                                }
                                // Needs province, city and area set above.
                                getOrderDeliveryCharge();
                            } else {
                                ll_formation.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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

    /**
     * 2.1获取快递费
     */
    private void getOrderDeliveryCharge() {
        if (!NetWorkUtils.isConnectInternet(ConfirmOrderActivity.this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
        } else {
            parameter.put("account", new String[]{UserManager.getMallType()});
            // The address goes as one "province/city/area" string built from the fields of the
            // chosen address.
            parameter.put("address", new String[]{province + "/" + city + "/" + area});
            parameter.put("products", new String[]{productIds});
            parameter.put("nums", new String[]{num + ""});
            parameter.put("deliveryProvider", new String[]{"express"});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "GetOrderDeliveryCharge");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        try {
                            JSONObject json = new JSONObject(responce.getdata());
                            // The server value is divided by 100, so 1200 shows as 12 yuan and 0
                            // shows free shipping.
                            int deliveryCharge = json.optInt("deliveryCharge") / 100;
                            if (deliveryCharge == 0) {
                                tv_send.setText("快递包邮");
                            } else {
                                tv_send.setText("快递费" + deliveryCharge + "元");
                            }
                            // Reloads the product so BoundControl recomputes the total with this
                            // charge.
                            FindProduct(deliveryCharge);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showShort(responce.getMessage());
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.showShort(getResources().getString(R.string.request_failure));
                }
            });
        }
    }

    //2.根据商品id查看商品详情
    private void FindProduct(final int deliveryCharge) {
        if (!NetWorkUtils.isConnectInternet(ConfirmOrderActivity.this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            LoadingDailog.dismiss();
        } else {
            parameter.put("productId", new String[]{productIds});
            parameter.put("agentId", new String[]{UserManager.getUserID()});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "FindProduct");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        try {
                            JSONObject json = new JSONObject(responce.getdata());
                            String product = json.optString("product");
                            pbean = ProductBean.getclazz1(product);
                            BoundControl(pbean, deliveryCharge);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showShort(responce.getMessage());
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


    //更新UI控件
    private void BoundControl(ProductBean pbean, int deliveryCharged) {
        // Stored so later taps on + and - use the fetched delivery charge.
        this.deliveryCharged = deliveryCharged;
        tv_title.setText(Html.fromHtml(pbean.getTitle()));
        String Htmlprice = "<font color='#646464'>售价：</font><font color='#eb6100'>¥" + pbean.getPrice() + "</font>";
        tv_price.setText(Html.fromHtml(Htmlprice));
        tv_mtprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//删除线
        if (!TextUtils.isEmpty(pbean.getDesc())) {
            tv_spec.setVisibility(View.VISIBLE);
            tv_spec.setText("规格：" + pbean.getDesc());
        } else {
            tv_spec.setVisibility(View.GONE);
        }
        price = Double.parseDouble(pbean.getPrice());
        if (!TextUtils.isEmpty(pbean.getDiscount())) {
            DecimalFormat df = new DecimalFormat("0.00");
            rl_coupon.setVisibility(View.GONE);
            // The discount arrives in hundredths of a yuan per item: "500" gives dic 5.00.
            double rateR = Double.parseDouble(pbean.getDiscount()) / 100;
            // The rate is scaled by 10 for the "折" label: 0.8 becomes 8 and shows as "8折".
            double discountrate = Double.valueOf(pbean.getDiscountRate()) * 10;
            dic = rateR;
            // A zero discount still takes this branch; only an empty discount falls through to the
            // undiscounted total.
            if (Double.parseDouble(pbean.getDiscount()) == 0) {
                tv_save.setText("重复购买即可享受折扣");
                tv_coupon.setText("");
            } else {
                tv_save.setText("折扣券（优惠" + df.format(dic * num) + "元)");
                tv_coupon.setText((int) discountrate + "折");
            }
            // Total = (price - per-item discount) * num + delivery. For example, price 50.00,
            // discount "500" (dic 5.00), num 2 and delivery 10 give (50 - 5) * 2 + 10 = 100.00.
            String money = "<font color='#64686b'>总金额：</font><font color='#64686b'>¥" + df.format((price - dic) * (num) + deliveryCharged) + "</font>";
            tv_money.setText(Html.fromHtml(money));
        } else {
            // Without a discount the sum is printed unformatted: 50.0 * 2 + 10 shows as "¥110.0".
            String money = "<font color='#64686b'>总金额：</font><font color='#64686b'>¥" + (price * (num) + deliveryCharged) + "</font>";
            tv_money.setText(Html.fromHtml(money));
            rl_coupon.setVisibility(View.GONE);
        }
        // Closes the dialog opened in onCreate. It stays open if this line is never reached.
        LoadingDailog.dismiss();
    }

    @Override
    public void onClick(View view) {
        DecimalFormat df = new DecimalFormat("0.00");
        switch (view.getId()) {
            case R.id.rl_receivinginformation: //收货地址
                Intent intent = new Intent(ConfirmOrderActivity.this, AddressListActivity.class);
                intent.putExtra("way", "ConfirmOrderActivity");
                // Request code 100 is matched in onActivityResult.
                startActivityForResult(intent, 100);
                break;
            case R.id.iv_minus: //减号
                iv_add.setSelected(false);
                iv_minus.setSelected(true);
                // num never goes below 1 here.
                if (num > 1) {
                    num--;
                }
                if (num < 0) {
                    num = 1;
                }
                tv_num.setText("" + num);
                if (!TextUtils.isEmpty(pbean.getDiscount()) && Double.parseDouble(pbean.getDiscount()) > 0) {
                    tv_save.setText("折扣券（优惠" + df.format(dic * num) + "元)");
                }
                if (!TextUtils.isEmpty(dic + "")) {
                    String money = "<font color='#888888'>总金额：</font><font color='#eb6100'>¥" + df.format((price - dic) * (num) + deliveryCharged) + "</font>";
                    tv_money.setText(Html.fromHtml(money));
                } else {
                    String money = "<font color='#888888'>总金额：</font><font color='#eb6100'>¥" + df.format((price * (num) + deliveryCharged)) + "</font>";
                    tv_money.setText(Html.fromHtml(money));
                }
                break;
            case R.id.iv_add: //加号
                iv_add.setSelected(true);
                iv_minus.setSelected(false);
                // pbean is set only after FindProduct succeeds, so the + and - buttons need the
                // product loaded first. Stock here comes from that product, not from the intent's
                // goodsDetails.
                if (pbean.getStore() > 0) {
                    if (buyMaxLimit != 0) {
                        // The remaining per-person allowance is buyMaxLimit - buyPurchaseNum,
                        // checked before the increment. For example, with a limit of 5 and 3
                        // already bought, num can go from 1 to 2, and the next tap at num 2 shows
                        // the toast.
                        if (num >= buyMaxLimit - buyPurchaseNum) {
                            ToastUtils.showLong("本商品限购" + buyMaxLimit + "件");
                            return;
                        }
                    }
                    if (daysMaxLimit != 0) {
                        // Same pattern against today's sales: a limit of 10 with 7 sold lets num
                        // reach 3.
                        if (num >= daysMaxLimit - daysPurchaseNum) {
                            ToastUtils.showLong("本商品当天限购" + daysMaxLimit + "件");
                            return;
                        }
                    }
                    // The per-order cap counts num alone: with onceMaxLimit 4, num stops at 4.
                    if (onceMaxLimit != 0) {
                        if (num >= onceMaxLimit) {
                            ToastUtils.showLong("本商品每笔限购" + onceMaxLimit + "件");
                            return;
                        }
                    }

                    num++;
                    if (num > pbean.getStore()) {
                        num--;
                        ToastUtils.showLong("此商品库存不足");
                        return;
                    }
                    tv_num.setText("" + num);
                    if (!TextUtils.isEmpty(pbean.getDiscount()) && Double.parseDouble(pbean.getDiscount()) > 0) {
                        tv_save.setText("折扣券（优惠" + df.format(dic * num) + "元)");
                    }
                    if (!TextUtils.isEmpty(dic + "")) {
                        String money = "<font color='#888888'>总金额：</font><font color='#eb6100'>¥" + df.format((price - dic) * (num) + deliveryCharged) + "</font>";
                        tv_money.setText(Html.fromHtml(money));
                    } else {
                        String money = "<font color='#888888'>总金额：</font><font color='#eb6100'>¥" + df.format(((price * num) + deliveryCharged)) + "</font>";
                        tv_money.setText(Html.fromHtml(money));
                    }
                } else {
                    ToastUtils.showLong("库存不足");
                }
                break;
            case R.id.rl_payType:
                // The first tap collapses the list and turns the arrow to 270 degrees; the next
                // tap restores both.
                if (!typeFlag) {
                    typeFlag = true;
                    ll_payType.setVisibility(View.GONE);
                    iv_payType.setRotation(270);
                } else {
                    typeFlag = false;
                    ll_payType.setVisibility(View.VISIBLE);
                    iv_payType.setRotation(0);
                }
                break;
            case R.id.iv_check_WX:
                PayChannelType = "WX";
                paymentCfgId = "2";
                iv_check_WX.setImageResource(R.drawable.ture);
                iv_check_ALIPAY.setImageResource(R.drawable.noselect);
                break;
            case R.id.iv_check_ALIPAY:
                PayChannelType = "ALIPAY";
                paymentCfgId = "1";
                iv_check_ALIPAY.setImageResource(R.drawable.ture);
                iv_check_WX.setImageResource(R.drawable.noselect);
                break;
            case R.id.rl_unlimited:
                shipTime = "收货时间不限";
                iv_unlimited.setImageResource(R.drawable.ture);
                iv_Workingday.setImageResource(R.drawable.noselect);
                iv_weekend.setImageResource(R.drawable.noselect);
                break;
            case R.id.rl_weekend:
                shipTime = "只双休日/节假日送货";
                iv_unlimited.setImageResource(R.drawable.noselect);
                iv_Workingday.setImageResource(R.drawable.noselect);
                iv_weekend.setImageResource(R.drawable.ture);
                break;
            case R.id.rl_Workingday:
                shipTime = "只工作日（双休日/节假日不送）";
                iv_unlimited.setImageResource(R.drawable.noselect);
                iv_Workingday.setImageResource(R.drawable.ture);
                iv_weekend.setImageResource(R.drawable.noselect);
                break;
            case R.id.tv_pay:
                // Payment needs an address from getAddressData or onActivityResult.
                if (TextUtils.isEmpty(addressId)) {
                    ToastUtils.showShort("请填写收货地址");
                    return;
                }
                // An invoice for the company title needs the company's name.
                billing = tb_invoice.isSelected();
                if (billing && TextUtils.equals(invoiceTitle, "公司") && TextUtils.isEmpty(ed_invoice.getText().toString())) {
                    ToastUtils.showShort("请输入抬头");
                    return;
                }
                // Disabled so a second order cannot start while this one is in flight. The failure
                // paths, the Alipay result handler and sendPayReq turn it back on.
                tv_pay.setEnabled(false);
                OrderCreateAgent();
                break;
            default:
                break;
        }
    }

    private void getShopConfig() {
        if (!NetWorkUtils.isConnectInternet(ConfirmOrderActivity.this)) {
            ToastUtils.showLong(getResources().getString(R.string.network_not_connected));
        } else {
            // Cleared so this request carries only the account.
            parameter.clear();
            parameter.put("account", new String[]{UserManager.getMallType()});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "QueryShopConfigByAccount");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        try {
                            JSONObject json = new JSONObject(responce.getdata());
                            ConfigBean bean = ConfigBean.getclazz1(json.getString("config"));
                            // A null config leaves the defaults: the WX channel, with both pay
                            // rows as laid out.
                            if (bean != null) {
                                alipay = bean.isAlipay();
                                wechat = bean.isWechat();
                                // Picks the preselected channel from what the shop enables. With
                                // neither enabled, "NOPAY" is set and both rows are hidden.
                                if (alipay && wechat) {
                                    PayChannelType = "WX";
                                    rl_wechat_pay.setVisibility(View.VISIBLE);
                                    rl_alipay_pay.setVisibility(View.VISIBLE);
                                    iv_check_WX.setImageResource(R.drawable.ture);
                                    iv_check_ALIPAY.setImageResource(R.drawable.noselect);
                                } else if (alipay && !wechat) {
                                    PayChannelType = "ALIPAY";
                                    paymentCfgId = "1";
                                    rl_wechat_pay.setVisibility(View.GONE);
                                    rl_alipay_pay.setVisibility(View.VISIBLE);
                                    iv_check_ALIPAY.setImageResource(R.drawable.ture);
                                    iv_check_WX.setImageResource(R.drawable.noselect);
                                } else if (!alipay && wechat) {
                                    PayChannelType = "WX";
                                    rl_wechat_pay.setVisibility(View.VISIBLE);
                                    rl_alipay_pay.setVisibility(View.GONE);
                                    iv_check_WX.setImageResource(R.drawable.ture);
                                    iv_check_ALIPAY.setImageResource(R.drawable.noselect);
                                } else {
                                    PayChannelType = "NOPAY";
                                    rl_wechat_pay.setVisibility(View.GONE);
                                    rl_alipay_pay.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                }
            });
        }
    }

    /**
     * 3.1创建分销商订单
     **/
    private void OrderCreateAgent() {
        if (!NetWorkUtils.isConnectInternet(ConfirmOrderActivity.this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            tv_pay.setEnabled(true);
        } else {
            // Cleared first so keys from the address, delivery and product requests are not sent
            // with the order.
            parameter.clear();
            parameter.put("productIds", new String[]{productIds});
            parameter.put("nums", new String[]{num + ""});
            parameter.put("paymentCfgId", new String[]{paymentCfgId});
            parameter.put("dlyType", new String[]{"1"});
            parameter.put("memId", new String[]{UserManager.getMember()});
            parameter.put("addrId", new String[]{addressId});
            parameter.put("shipTime", new String[]{shipTime});
            parameter.put("channel", new String[]{"app"});
            parameter.put("memo", new String[]{ed_message.getText().toString() + ""});
            parameter.put("billing", new String[]{billing + ""});
            if (billing) {
                parameter.put("invoiceTitle", new String[]{TextUtils.equals(invoiceTitle, "公司") ? ed_invoice.getText().toString() : invoiceTitle});
                parameter.put("invoiceContent", new String[]{invoiceContent});
            }
            String url = Constant.NetworkRequest(UserManager.getMallType(), "OrderCreateAgent");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        // Re-enabled as soon as the order exists; the payment steps that follow
                        // re-enable it again when they end.
                        tv_pay.setEnabled(true);
                        try {
                            JSONObject jsonObj = new JSONObject(responce.getdata());
                            String orders = jsonObj.optString("orders");
                            com.alibaba.fastjson.JSONObject mJsonObject = com.alibaba.fastjson.JSONObject.parseObject(orders);
                            if (null != mJsonObject) {
                                // Kept in a field because both payment-result paths read it later
                                // for the success screen.
                                orderId = (String) mJsonObject.get("id");
                                // Every channel value other than "ALIPAY" goes to the WeChat flow.
                                if (TextUtils.equals("ALIPAY", PayChannelType)) {
                                    aliPayParam(orderId);
                                } else {
                                    weixinPay(orderId);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showShort("暂不支持表情符号");
                        tv_pay.setEnabled(true);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("dasdasd", "dsadsad+++3");
                    // A failed order request also clears the buyer's message.
                    ed_message.setText("");
                    tv_pay.setEnabled(true);
                }
            });
        }
    }

    @Subscribe
    public void onEventMainThread(BaseResp resp) {
        if (resp != null) {
            LoadingDailog.dismiss();
            switch (resp.errCode) {
                // orderId is the field set when the order was created, so the success screen opens
                // for the most recent order made on this screen.
                case BaseResp.ErrCode.ERR_OK:
                    Intent intent = new Intent(this, PaymentSuccessActivity.class);
                    intent.putExtra("id", orderId);
                    startActivity(intent);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED://认证失败
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT://不支持错误
                    break;
                case BaseResp.ErrCode.ERR_COMM://一般错误
                    ToastUtils.showLong("支付发生异常!");
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 支付宝支付业务
     */
    public void payV2() {
        // Reads the fields filled by aliPayParam, so it must run only after that call has
        // succeeded.
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(APPID, sign_type, content, passback_params, charset, method, timestampAli, versionAli, notify_url);
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);

        String encodedSign = "";
        try {
            // The sign is URL-encoded because it is appended as a query value after the other
            // params.
            encodedSign = URLEncoder.encode(signS, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        final String orderInfo = orderParam + "&sign=" + encodedSign;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.payV2 blocks until the Alipay flow ends, which is why it runs on
                // payThread.
                PayTask alipay = new PayTask(ConfirmOrderActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // mHandler was created on the main thread along with the activity, so
                // handleMessage runs there and may touch views.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 获取支付宝 SDK 版本号
     */
    public void getSDKVersion() {
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }

    /**
     * 支付宝支付参数
     */
    public void aliPayParam(String wareID) {

        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            tv_pay.setEnabled(true);
        } else {
            LoadingDailog.show(this, "支付准备中...", false);

            // Starts from an empty map, so only these five keys are sent.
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
                    } else {
                        if (result.getSuccess()) {
                            try {
                                JSONObject jobj = new JSONObject(result.getdata());
                                String data = jobj.optString("data");
                                JSONObject infoAliPay = new JSONObject(data);
                                content = infoAliPay.optString("biz_content");//业务参数
                                passback_params = infoAliPay.optString("passback_params");//商户参数
                                method = infoAliPay.optString("method");//接口名称
                                signS = infoAliPay.optString("sign");//签名
                                notify_url = infoAliPay.optString("notify_url");//url
                                // APPID is static, so the last value fetched here is shared by
                                // every instance of this activity.
                                APPID = infoAliPay.optString("app_id");//appid
                                LogUtils.e("APPID", APPID);
                                sign_type = infoAliPay.optString("sign_type");//签名方式
                                versionAli = infoAliPay.optString("version");//版本号
                                timestampAli = infoAliPay.optString("timestamp");//时间
                                charset = infoAliPay.optString("charset");//编码
                                LoadingDailog.dismiss();
                                // All the order fields are set above before payV2 reads them.
                                payV2();
                            } catch (Exception e) {
                                e.printStackTrace();
                                LoadingDailog.dismiss();
                                tv_pay.setEnabled(true);
                            }
                        } else {
                            ToastUtils.showShort(result.getMessage());
                            tv_pay.setEnabled(true);
                            LoadingDailog.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LoadingDailog.dismiss();
                    tv_pay.setEnabled(true);
                }
            });
        }
    }

    /**
     * 微信支付参数和步骤
     */
    public void weixinPay(String orderId) {
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            tv_pay.setEnabled(true);
        } else {
            LoadingDailog.show(this, "支付准备中...", false);

            // Starts from an empty map, so only these five keys are sent.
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
                    } else {
                        if (result.getSuccess()) {
                            try {
                                JSONObject json = new JSONObject(result.getdata());
                                String data = json.optString("data");
                                play = PlayBean.getclazz1(data);
                                // req must exist before resultWechatPayHanlder, which fills it and
                                // sends it.
                                req = new PayReq();
                                resultWechatPayHanlder(play.getPrepayid());
                            } catch (Exception e) {
                                e.printStackTrace();
                                LoadingDailog.dismiss();
                                tv_pay.setEnabled(true);
                            }
                        } else {
                            ToastUtils.showShort(result.getMessage());
                            tv_pay.setEnabled(true);
                            LoadingDailog.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LoadingDailog.dismiss();
                    tv_pay.setEnabled(true);
                }
            });
        }
    }

    protected void resultWechatPayHanlder(String id) {
        // A null prepay id sends nothing, and closes the dialog.
        if (id != null) {
            prepay_id = id;
            genPayReqs();
            sendPayReq();
        } else {
            LoadingDailog.dismiss();
            tv_pay.setEnabled(true);
        }
    }

    private void genPayReqs() {
        req.appId = play.getAppid();
        req.partnerId = play.getPartnerid();
        req.prepayId = prepay_id;
        // "Sign=WXPay" is the fixed package value the WeChat SDK uses for app payments.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = play.getNoncestr();
        req.timeStamp = play.getTimestamp();
        // The server computes the sign over these fields, so none of them may be changed on the
        // client.
        req.sign = play.getSign();
    }

    private void sendPayReq() {
        msgApi = WXAPIFactory.createWXAPI(this, null);
        // registerApp must come before sendReq.
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(req);
        // The result comes back later as a BaseResp through EventBus to onEventMainThread.
        LoadingDailog.dismiss();
        tv_pay.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                // Only a non-null result is applied; resultCode is not checked. The extras must
                // carry name, mobile, tel, address, province, city, area and id.
                if (data != null) {
                    ll_formation.setVisibility(View.VISIBLE);
                    Bundle bundle = data.getExtras();
                    String name = bundle.getString("name");
                    String mobile = bundle.getString("mobile");
                    String tel = bundle.getString("tel");
                    String address = bundle.getString("address");
                    province = bundle.getString("province");
                    city = bundle.getString("city");
                    area = bundle.getString("area");
                    addressId = bundle.getString("id");
                    tv_name.setText("收货人：" + name);
                    if (!TextUtils.isEmpty(mobile)) {
                        tv_mobile.setText(mobile);
                    } else {
                        tv_mobile.setText(tel);
                    }
                    tv_address.setText("收货地址：" + address);
                    // Re-fetches the delivery charge for the new address, which in turn reloads
                    // the product and the totals.
                    getOrderDeliveryCharge();
                }
                break;
        }
    }
}
