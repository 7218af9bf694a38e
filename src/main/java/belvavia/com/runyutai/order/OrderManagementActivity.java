/*
 * Shows an agent's order dashboard: a card for the latest order, two count labels, and a list of
 * earnings entries. Loading runs as a chain. NetworkRequest fetches one order and the order total,
 * and only a successful response goes on to call initAccountIncome. That call fetches up to five
 * earnings entries and stops the refresh spinner. The chain starts once the layout is attached, on
 * every onResume and on each pull-to-refresh; both requests share the parameter map and pageIndex,
 * and the status-label tap depends on the order list and clickType left by the latest summary
 * response.
 */
package belvavia.com.runyutai.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import org.json.JSONException;
import org.json.JSONObject;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;

/**
 * Handles its own taps for the status label and the two navigation rows, which are registered in
 * initFindViewId.
 */
public class OrderManagementActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView tv_my_group_order;
    private TextView tv_shouyi_group_order;
    private LinearLayout ll_single_order;
    private TextView tv_title_name;
    private TextView tv_status;
    private TextView tv_statusKD;
    private ImageView iv_img;
    private RelativeLayout rl_myOrder;
    private RelativeLayout rl_commission;
    private LinearLayout ll_empty;
    private RecyclerView rv;
    /**
     * Page number sent with both requests, starting at 1; pull-to-refresh sets it back to 1.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Gates the status-label tap. Only "nopay", set when the first order awaits payment, opens the
     * order detail, and the starting value leaves the tap inactive until such an order loads.
     */
    private String clickType = "waitpay";
    /**
     * Backing list given to each new earnings adapter. It is cleared and refilled only when a
     * response has entries, so an empty response leaves the old rows in it while the list is
     * hidden.
     */
    private List<OrderBean> lists = new ArrayList<>();
    /**
     * Query parameters shared by both requests. Each put replaces that key's value, and keys
     * written by one request stay in the map, so a summary request sent after an earnings load
     * also carries status, type and code.
     */
    Map<String, String[]> parameter = new HashMap<>();
    /**
     * Replaced by each successful summary response, possibly with null; the status tap reads its
     * first element as the order to open.
     */
    List<OrderBean> order = new ArrayList<>();
    private String inviteUrl;

    private SwipeRefreshLayout mSwipRefresh;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_management);
        initTitle();
        initFindViewId();
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected boolean isBlack() {
        return true;
    }

    /**
     * Static factory for callers; unlike the inherited no-argument getIntent used in
     * initFindViewId, it builds a new Intent with no extras.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, OrderManagementActivity.class);
    }

    /**
     * The left arrow in the title bar closes this screen.
     */
    private void initTitle() {
        TitleUtil title = new TitleUtil(this);
        title.tv_title.setText("订单管理");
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
    protected void onResume() {
        super.onResume();

        // Reloads each time the activity comes to the foreground, so summary and earnings are
        // fetched again after returning from the screens opened here.
        NetworkRequest();
    }

    private void initFindViewId() {
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        tv_my_group_order = (TextView) findViewById(R.id.tv_my_group_order);
        tv_shouyi_group_order = (TextView) findViewById(R.id.tv_shouyi_group_order);
        ll_single_order = (LinearLayout) findViewById(R.id.ll_single_order);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_statusKD = (TextView) findViewById(R.id.tv_statusKD);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        rl_myOrder = (RelativeLayout) findViewById(R.id.rl_myOrder);
        rl_commission = (RelativeLayout) findViewById(R.id.rl_commission);
        tv_status.setOnClickListener(this);
        rl_myOrder.setOnClickListener(this);
        rl_commission.setOnClickListener(this);

        // The inviteUrl extra stays null when absent and is forwarded unchanged to the commission
        // screen.
        if (getIntent() != null) {
            inviteUrl = getIntent().getStringExtra("inviteUrl");
        }

        mSwipRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Sets the spinner's end position 24 dp down, converted to pixels for this display; at a
        // density of 2.0 that is 48 px.
        mSwipRefresh.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        mSwipRefresh.setColorSchemeResources(R.color.colorMainBg, R.color.colorAccent, R.color.colorMainBg);
        // Deferred through post so the spinner is switched on and the first load starts once the
        // view is attached.
        mSwipRefresh.post(new Runnable() {
            @Override
            public void run() {
                mSwipRefresh.setRefreshing(true);
                NetworkRequest();
            }
        });
        mSwipRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always reloads from the first page before starting the
                // summary-then-earnings chain.
                pageIndex = 1;
                NetworkRequest();
            }
        });

        rv = (RecyclerView) findViewById(R.id.rv);
        // No adapter yet; initAccountIncome attaches one each time earnings arrive.
        rv.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.rl_myOrder: {
                // Opens the order list in its "myOrder" mode with an empty partner level.
                Intent intent = MyOrderActivity.getIntent(OrderManagementActivity.this);
                intent.putExtra("name", "我的订单");
                intent.putExtra("partnerLevel", "");
                intent.putExtra("way", "myOrder");
                startActivity(intent);
            }
            break;

            case R.id.tv_status: {
                // TextUtils.equals accepts null on either side; for "waitpay" or "receiving" the
                // tap does nothing.
                if (TextUtils.equals(clickType, "nopay")) {
                    Intent intent = new Intent(OrderManagementActivity.this, OrderDetailActivity.class);
                    // Opens detail for the first order of the last summary response, the same
                    // order shown on the card.
                    intent.putExtra("id", order.get(0).getId());
                    startActivity(intent);
                }

            }
            break;

            case R.id.rl_commission: {
                Intent intent = new Intent(OrderManagementActivity.this, CommissionActivity.class);
                // Passes on the received inviteUrl, partner level "1" and the earnings endpoint
                // name as the mode.
                intent.putExtra("inviteUrl", inviteUrl);
                intent.putExtra("partnerLevel", "1");
                intent.putExtra("way", "PageGoldDetailByAgentId");
                startActivity(intent);
            }
            break;


        }
    }

    private void NetworkRequest() {
        // Offline, it warns and clears the spinner without sending anything, so the earnings
        // request is not reached either.
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            mSwipRefresh.setRefreshing(false);
        } else {
            parameter.put("agentId", new String[]{UserManager.getUserID()});
            parameter.put("pageIndex", new String[]{pageIndex + ""});
            // Requests a single order, all the card displays; the count label uses the response's
            // total field instead of the list size.
            parameter.put("pageSize", new String[]{"1"});
            // Endpoint name combined with the user's mall type; Constant.getUrl then joins it with
            // the parameter map.
            String url = Constant.NetworkRequest(UserManager.getMallType(), "PageOrderByAgentId");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);

                    // On a response that is not successful nothing on screen changes and the
                    // earnings request is not sent.
                    if (responce.getSuccess()) {
                        try {
                            JSONObject info = new JSONObject(responce.getdata());
                            String list = info.optString("list");
                            // getclazz2 may return null; the check below treats null like an empty
                            // list.
                            order = OrderBean.getclazz2(list);

                            if (order != null && order.size() > 0) {

                                // The card is shown only for orders awaiting payment, shipment or
                                // receipt; any other status, such as "finish", hides it.
                                if (!TextUtils.equals(order.get(0).getTransactionStatus(), "noPay") && !TextUtils.equals(order.get(0).getTransactionStatus(), "wait") && !TextUtils.equals(order.get(0).getTransactionStatus(), "receiving")) {
                                    ll_single_order.setVisibility(View.GONE);
                                } else {
                                    ll_single_order.setVisibility(View.VISIBLE);
                                    // Loads the share logo of the first item's goods, cropped to
                                    // fill the view, with pic1 shown if loading fails.
                                    Glide.with(getApplicationContext())
                                            .load(order.get(0).getOrderItems().get(0).goods.getShareLogo())
                                            .centerCrop()
                                            .error(R.drawable.pic1)
                                            .into(iv_img);

                                    // Turns "&nbsp" into a space and removes every ";" from the
                                    // name. For example, "A&nbsp;B;C" becomes "A BC".
                                    tv_title_name.setText(order.get(0).getOrderItems().get(0).goods.getName().replace("&nbsp", " ").replace(";", ""));
                                    // Each branch sets clickType and switches between the
                                    // button-styled tv_status and the plain tv_statusKD label for
                                    // that state.
                                    if (TextUtils.equals(order.get(0).getTransactionStatus(), "noPay")) {
                                        clickType = "nopay";
                                        tv_status.setVisibility(View.VISIBLE);
                                        tv_statusKD.setVisibility(View.GONE);
                                        tv_status.setText("待支付");
                                        tv_status.setTextColor(getResources().getColor(R.color.colorWhite));
                                        tv_status.setBackgroundResource(R.drawable.btn_orange_bg);
                                    } else if (order.get(0).getTransactionStatus().equals("wait")) {
                                        clickType = "waitpay";
                                        tv_status.setVisibility(View.VISIBLE);
                                        tv_statusKD.setVisibility(View.GONE);
                                        tv_status.setText("待发货");
                                        tv_status.setTextColor(getResources().getColor(R.color.colorSubFont));
                                        tv_status.setBackgroundResource(R.drawable.transparent);
                                        tv_status.setGravity(Gravity.CENTER_VERTICAL);
                                    } else if (TextUtils.equals(order.get(0).getTransactionStatus(), "receiving")) {
                                        clickType = "receiving";
                                        tv_status.setVisibility(View.GONE);
                                        tv_statusKD.setVisibility(View.VISIBLE);
                                        // A receiving order shows its express info when present,
                                        // otherwise the fixed receiving label.
                                        if (order.get(0).getExpressInfo() != null) {
                                            tv_statusKD.setText(order.get(0).getExpressInfo());
                                        } else {
                                            tv_statusKD.setText("待收货");
                                        }
                                    }

                                }
                            } else {
                                // No order: the card goes, and with it the tap on its status.
                                ll_single_order.setVisibility(View.GONE);
                            }
                            // A total of 37 gives "我的订单(37)".
                            tv_my_group_order.setText("我的订单(" + info.optString("total") + ")");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // Chained after the summary so the spinner started for it stops only when
                        // the second response arrives; an empty status filter is sent.
                        initAccountIncome("");
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Clears the spinner; the earnings request is skipped.
                    mSwipRefresh.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Holds the last earnings endpoint URL built by initAccountIncome.
     */
    String url;

    /**
     * Loads earnings entries for the current page into the list, updates the earnings count label,
     * and is the step that ends the refresh spinner.
     */
    private void initAccountIncome(String status) {
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            mSwipRefresh.setRefreshing(false);
        } else {

            parameter.put("agentId", new String[]{UserManager.getUserID()});
            parameter.put("status", new String[]{status});
            // Fixed query values: type "order", code "profitSharing", five entries per page.
            parameter.put("type", new String[]{"order"});
            parameter.put("pageIndex", new String[]{pageIndex + ""});
            parameter.put("pageSize", new String[]{"5"});
            parameter.put("code", new String[]{"profitSharing"});
            url = Constant.NetworkRequest(UserManager.getMallType(), "PageGoldDetailByAgentId");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Stopped before parsing, so even an unsuccessful or malformed response ends
                    // the spinner.
                    mSwipRefresh.setRefreshing(false);
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);

                    if (responce.getSuccess()) {
                        try {
                            JSONObject info = new JSONObject(responce.getdata());
                            String list = info.optString("list");
                            // This local list shadows the order field, so the status tap keeps
                            // using the summary's orders.
                            List<OrderBean> order = OrderBean.getclazz2(list);
                            if (order != null && order.size() > 0) {
                                lists.clear();
                                lists.addAll(order);
                                ll_empty.setVisibility(View.GONE);
                                rv.setVisibility(View.VISIBLE);
                                // A new adapter over lists replaces the previous one on each
                                // successful load; its way argument is empty.
                                ShouYiAdapter shouYiAdapter = new ShouYiAdapter(OrderManagementActivity.this, lists, "");
                                rv.setAdapter(shouYiAdapter);
                                shouYiAdapter.notifyDataSetChanged();
                            } else {
                                // A null or empty result shows the empty-state view instead of the
                                // list.
                                ll_empty.setVisibility(View.VISIBLE);
                                rv.setVisibility(View.GONE);
                            }
                            // A total of 12 gives "收益订单(12)".
                            tv_shouyi_group_order.setText("收益订单(" + info.optString("total") + ")");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {

                    mSwipRefresh.setRefreshing(false);
                }
            });
        }
    }
}
