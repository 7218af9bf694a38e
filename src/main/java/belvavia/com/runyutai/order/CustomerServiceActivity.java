/*
 * Shows an order's details and submits an after-sales request for it: the launching Intent
 * supplies the order fields, the user picks a reason from a dialog list and writes a remark of at
 * most 100 characters, then a network call sends both. onCreate sets the title and calls
 * initFindViewId, which fills the views and builds the reason list. The reasons list and
 * selectedPosition are shared between the dialog's click handler and ReasonAdapter, which draws
 * the flag held by each ReasonBean. A successful submission sends a broadcast and closes the
 * screen.
 */
package belvavia.com.runyutai.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.base.BaseAdapter;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.db.DbUtil;
import belvavia.com.runyutai.login.UserInfo;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;
import belvavia.com.runyutai.weight.LoadingDailog;

public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_marketing;
    private TextView tv_order_name;
    private TextView tv_order_price;
    private TextView tv_order_rebate;
    private TextView tv_order_num;
    private TextView tv_allmoney;
    private ImageView iv_order_pic;
    private TextView tv_count;

    private RelativeLayout rl_reason;
    private EditText ed_remark;
    private TextView btn_cservice;
    String code;
    private TextView tv_reason;
    /**
     * Query parameters for the return request; each value is wrapped in a one-element String
     * array, and the map is cleared and refilled on every submission.
     */
    Map<String, String[]> parameter = new HashMap<>();
    /**
     * Character limit enforced by the remark watcher and shown in the counter as "n/100".
     */
    int MAX_LENGTH = 100;// 最大字数
    /**
     * Reason options shown in the dialog; the list is built in initFindViewId and its entries'
     * flags are changed in place by the dialog's click handler.
     */
    List<ReasonBean> reasons;
    Dialog dailog;
    ListView lv;
    ReasonAdapter madapter;
    /**
     * Holds the last reason picked in the dialog; onClick submits the text shown in tv_reason
     * instead, which the dialog sets to the same value.
     */
    String reason;
    private int selectionStart;
    private int selectionEnd;
    /**
     * Index of the flagged reason, or -1 while the default first entry still holds the flag.
     */
    int selectedPosition = -1;
    String transactionStatus;
    String id;
    String memberId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        initTtile();
        initFindViewId();

    }

    private void initFindViewId() {
        tv_marketing = (TextView) findViewById(R.id.tv_marketing);
        tv_order_name = (TextView) findViewById(R.id.tv_order_name);
        tv_order_price = (TextView) findViewById(R.id.tv_order_price);
        tv_order_rebate = (TextView) findViewById(R.id.tv_order_rebate);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_allmoney = (TextView) findViewById(R.id.tv_allmoney);
        iv_order_pic = (ImageView) findViewById(R.id.iv_order_pic);
        tv_count = (TextView) findViewById(R.id.tv_count);
        if (getIntent() != null) {
            String name = getIntent().getStringExtra("name").toString();
            transactionStatus = getIntent().getStringExtra("transactionStatus").toString();
            if (!TextUtils.isEmpty(transactionStatus)) {
                // Each known status maps to a fixed label; an unrecognized status leaves
                // tv_marketing's text unchanged.
                if (TextUtils.equals(transactionStatus, "noPay")) {
                    tv_marketing.setText("未付款");
                } else if (TextUtils.equals(transactionStatus, "wait")) {
                    tv_marketing.setText("待发货");
                } else if (TextUtils.equals(transactionStatus, "receiving")) {
                    tv_marketing.setText("待收货");
                } else if (TextUtils.equals(transactionStatus, "finish")) {
                    tv_marketing.setText("已完成");
                } else if (TextUtils.equals(transactionStatus, "refund")) {
                    tv_marketing.setText("退款单");
                }
            }
            // Finished orders get return reasons; every other status gets the two cancel reasons.
            // selectedPosition is still -1 here, so the first reason is always the preselected one.
            reasons = new ArrayList<>();
            if (TextUtils.equals(transactionStatus, "finish")) {
                reasons.clear();
                if (selectedPosition == -1) {
                    reasons.add(new ReasonBean("质量问题", true));
                } else {
                    reasons.add(new ReasonBean("质量问题", false));
                }
                reasons.add(new ReasonBean("收到商品少件或者破损", false));
                reasons.add(new ReasonBean("卖家发错", false));
                reasons.add(new ReasonBean("其它", false));
            } else {
                reasons.clear();
                if (selectedPosition == -1) {
                    reasons.add(new ReasonBean("很长时间没有收到货,不想要了", true));
                } else {
                    reasons.add(new ReasonBean("很长时间没有收到货,不想要了", false));
                }

                reasons.add(new ReasonBean("拍错商品,不想要了", false));
            }

            String price = getIntent().getStringExtra("price").toString();
            getIntent().getStringExtra("Specifications").toString();
            String nums = getIntent().getStringExtra("nums").toString();
            String amount = getIntent().getStringExtra("amount").toString();
            String image = getIntent().getStringExtra("image").toString();
            id=getIntent().getStringExtra("id").toString();
            memberId=getIntent().getStringExtra("memberId").toString();

            tv_order_name.setText(Html.fromHtml(name));

            // price is in hundredths of the currency unit: "1999" displays as ¥19.99.
            String rebate = "<font color='#888888'>售价：</font><font color='#eb6100'>¥" + Float.parseFloat(price) / 100.0f + "</font>";
            tv_order_price.setText(Html.fromHtml(rebate));

            tv_order_num.setText("数量：" + nums);

            // amount uses the same hundredths scale as price: "2500" is shown as ¥25.0, because
            // Float concatenation keeps one decimal.
            String money = "<font color='#888888'>总价:</font><font color='#eb6100'>¥" + Float.parseFloat(amount) / 100.0f + "</font>";
            tv_allmoney.setText(Html.fromHtml(money));

            // If the image fails to load, pic1 is drawn in its place.
            Glide.with(this).load(image).error(R.drawable.pic1).into(iv_order_pic);
        }
        //申请原因
        rl_reason = (RelativeLayout) findViewById(R.id.rl_reason);
        rl_reason.setOnClickListener(this);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        // This relies on reasons having been filled above. Showing the first reason makes the
        // submitted reason match the preselected flag even if the dialog is never opened.
        tv_reason.setText(reasons.get(0).getContent());
        btn_cservice = (TextView) findViewById(R.id.btn_cservice);
        btn_cservice.setOnClickListener(this);

        //code
        UserInfo info = (UserInfo) DbUtil.findByID(this, UserInfo.class, UserManager.getUserID());
        if (info != null) {
            code = info.getCode();
        }

        ed_remark = (EditText) findViewById(R.id.ed_remark);
        //限制说明字数并显示已输入字数
        ed_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // num is the room left under the limit; a negative value means the last edit went
                // past 100 characters.
                int num = MAX_LENGTH - s.length();
                selectionStart = ed_remark.getSelectionStart();
                selectionEnd = ed_remark.getSelectionEnd();
                if (num < 0) {

                    tv_count.setTextColor(getResources().getColor(R.color.colorMainFont));
                    tv_count.setText(s.length() + "/" + MAX_LENGTH);
                    // Removes from one character before the cursor up to the selection end. For
                    // example, typing a 101st character at the end leaves both selection values at
                    // 101, so index 100 is deleted and 100 characters remain.
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    // setText fires this watcher again on the trimmed text, so the counter is
                    // redrawn as 100/100 in the sub-font color.
                    ed_remark.setText(s);
                    // The cursor is put back at the position saved before trimming, because
                    // setText moves it.
                    ed_remark.setSelection(tempSelection);
                } else {

                    tv_count.setTextColor(getResources().getColor(R.color.colorSubFont));
                    tv_count.setText(s.length() + "/" + MAX_LENGTH);
                }
            }
        });


    }

    private void initTtile() {
        TitleUtil title = new TitleUtil(this);
        title.tv_title.setText("申请售后");
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected boolean isBlack() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Both values are read before the switch, so they are always taken from the current views,
        // whichever view was clicked.
        String reason = tv_reason.getText().toString();
        String remark = ed_remark.getText().toString();
        switch (v.getId()) {
            case R.id.rl_reason:
                showDailog();
                break;
            case R.id.btn_cservice:
                // The reason must be non-empty and the remark must be non-empty before anything is
                // sent; each failing check shows a toast and returns without a request.
                if(TextUtils.isEmpty(reason)){
                    ToastUtils.showShort("请选择退货原因");
                    return;
                }
                if(TextUtils.isEmpty(remark)){
                    ToastUtils.showShort("请填写退货说明");
                    return;
                }
                // The loading dialog opened here is closed on every exit from initNetRequeat: no
                // network, success or HTTP failure.
                LoadingDailog.show(this,"正在提交你的申请...");
                initNetRequeat(memberId,reason,remark);
                break;
        }
    }

    private void initNetRequeat(String memberId, String reason, String remark) {
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            LoadingDailog.dismiss();
            return;
        } else {
            // The orderId value comes from the id field read from the Intent. The memberId value
            // is the argument, which onClick passes from the field of the same name.
            parameter.clear();
            parameter.put("memberId", new String[]{memberId});
            parameter.put("orderId", new String[]{id});
            parameter.put("reason", new String[]{reason});
            parameter.put("remark", new String[]{remark});

            // The endpoint name is combined with the current mall type to form the base URL, and
            // the parameter map is then added to it.
            String url = Constant.NetworkRequest(UserManager.getMallType(), "OrdersReturnByMemberId");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The loading dialog is dismissed once the body is parsed, whatever the
                    // result.
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    LoadingDailog.dismiss();
                    // On success the app shows a toast, then broadcasts, then finishes. The
                    // broadcast is sent before finish so listeners hear of the change while this
                    // screen is still open.
                    if (responce.getSuccess()) {
                        ToastUtils.showShort("申请成功");
                        SendBroadcast();
                        finish();
                    } else if (TextUtils.equals("" + responce.getCode(), "-1")) {
                        ToastUtils.showLong(responce.getMessage());
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.showLong(getResources().getString(R.string.request_failure));
                    LoadingDailog.dismiss();
                }
            });
        }
    }
    /**
     * Sends an Intent with the action CC.BELVAVIA.COM.YUNYIMALL.OrderSort and no extras.
     */
    private void SendBroadcast() {
        Intent intent =new Intent();
        intent.setAction("CC.BELVAVIA.COM.YUNYIMALL.OrderSort");
        sendBroadcast(intent);
    }
    private void showDailog() {
        // The dialog view and its ListView are inflated again on every call, so no state is kept
        // in the view between openings.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_resson, null);
        lv = (ListView) view.findViewById(R.id.lv_reason);
        // A new adapter is built over the same reasons each time, so selection flags persist
        // between openings of the dialog.
        madapter = new ReasonAdapter(this, reasons);
        lv.setAdapter(madapter);
        madapter.notifyDataSetChanged();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectedPosition is the index of the flagged reason. The value -1 means the
                // construction-time default at index 0 still holds the flag.
                if (selectedPosition == position) {
                    reasons.get(position).isflag = true;
                } else if (selectedPosition == -1) {
                    reasons.get(0).isflag = false;
                    reasons.get(position).isflag = true;

                } else {
                    reasons.get(selectedPosition).isflag = false;
                    reasons.get(position).isflag = true;
                }
                // Storing the tapped index is what lets the next tap clear the right flag.
                selectedPosition = position;
                reason = reasons.get(position).content;
                tv_reason.setText(reason);
                // The adapter is redrawn so the flag images match the new state before the dialog
                // closes.
                madapter.notifyDataSetChanged();
                dailog.dismiss();
            }
        });
        // The dailog field is assigned here, after the listener is set but before show, so it is
        // set before any item can be tapped.
        dailog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dailog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //获得window窗口的属性
        Window window = dailog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        //窗口动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The changed size attributes take effect only when passed back through this call.
        dailog.onWindowAttributesChanged(wl);
        //设置点击外围是否消失
        dailog.setCanceledOnTouchOutside(true);
        dailog.show();
    }

    /**
     * Keeps its own reference to the same list as reasons, so flag changes made by the click
     * handler appear after notifyDataSetChanged.
     */
    class ReasonAdapter extends BaseAdapter {
        private Context context;
        List<ReasonBean> list = null;

        public ReasonAdapter(Context context, List<ReasonBean> list) {
            super(context, list);
            this.context = context;
            this.list = list;
        }

        @Override
        public ReasonBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.reason_item, null);
                holder = new ViewHolder();
                holder.getView(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            setView(holder, position);
            return convertView;
        }

        /**
         * Sets the row text and chooses the image from the entry's flag: ture when flagged and
         * select_empty otherwise.
         */
        public void setView(ViewHolder holder, int position) {
            holder.reason.setText(list.get(position).getContent());
            if (list.get(position).isflag) {
                holder.selsects.setImageResource(R.drawable.ture);
            } else {
                holder.selsects.setImageResource(R.drawable.select_empty);
            }
        }
    }

    class ViewHolder {
        ImageView selsects;
        TextView reason;

        /**
         * Looks up the row's image and text views once per inflated row, so recycled rows skip
         * findViewById.
         */
        void getView(View convertView) {
            selsects = (ImageView) convertView.findViewById(R.id.iv_1);
            reason = (TextView) convertView.findViewById(R.id.tv_reason);
        }
    }

    /**
     * Pairs a reason's text with the flag that marks it selected. The outer class reads and writes
     * content and isflag directly as well as through the accessors.
     */
    class ReasonBean {

        public ReasonBean(String content, boolean isflag) {
            this.content = content;
            this.isflag = isflag;
        }

        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isflag() {
            return isflag;
        }

        public void setIsflag(boolean isflag) {
            this.isflag = isflag;
        }

        private boolean isflag = false;
    }
}
