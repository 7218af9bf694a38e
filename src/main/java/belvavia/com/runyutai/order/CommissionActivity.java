/*
 * Lists the signed-in agent's commission orders page by page, with one tab for confirmed
 * ("billing") and one for unconfirmed ("wait") entries. The "way" intent extra picks the title,
 * the endpoint and the code sent with the request, and is handed to the adapter together with
 * inviteUrl. Pull-to-refresh, tab taps and scrolling to the end all call initData, which builds
 * the query from the shared pageIndex, pageSize and state fields. Because the reply handlers read
 * pageIndex again to choose between replacing, appending, showing the empty view or ending paging,
 * callers set pageIndex before calling initData.
 */
package belvavia.com.runyutai.order;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import belvavia.com.runyutai.adapter.CommissionAdapter;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.LoadMoreRecyclerView;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;

/**
 * 佣金
 */
public class CommissionActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_confirmed, tv_unconfirmed;
    private LoadMoreRecyclerView mLoadMoreRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CommissionAdapter mCommissionAdapter;
    private List<OrderBean> lists = new ArrayList<>();
    private LinearLayout ll_empty,ll_commission;
    /**
     * Page numbers start at 1; page 1 replaces the shown rows and any higher page appends to them.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Status filter sent to the server; onClick switches it between billing and wait and reloads
     * from page 1.
     */
    String state = "billing";
    String url;
    /**
     * Reused for every request, but initData puts all six keys each time, so no value from an
     * earlier query is left behind in a new one.
     */
    Map<String, String[]> parameter = new HashMap<>();
    private String way;
    private String inviteUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission);
        way = getIntent().getStringExtra("way");
        initTitle();
        initFindViewById();
        initData(state);
    }

    private void initTitle() {
        TitleUtil title = new TitleUtil(this);
        // Uses the same test on way as initData, so the title matches the endpoint the data comes
        // from.
        if (TextUtils.equals(way, "PageGoldDetailByAgentId")) {
            title.tv_title.setText("收益订单");
        } else {
            title.tv_title.setText("津贴订单");
        }
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initFindViewById() {
        if (getIntent() != null){
            inviteUrl = getIntent().getStringExtra("inviteUrl");
        }
        tv_confirmed = (TextView) findViewById(R.id.tv_confirmed);
        tv_unconfirmed = (TextView) findViewById(R.id.tv_unconfirmed);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        tv_confirmed.setSelected(true);
        tv_confirmed.setOnClickListener(this);
        tv_unconfirmed.setOnClickListener(this);
        ll_commission = (LinearLayout) findViewById(R.id.ll_commission);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mLoadMoreRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.mLoadMoreRecyclerView);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorMainBg,
                R.color.colorAccent, R.color.colorMainBg);
        // Posted so the spinner is switched on once the layout is attached, showing while the
        // first load started from onCreate is running.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the reply replace the list instead of appending to
                // it.
                pageIndex = 1;
                initData(state);
            }
        });
        // Converts 24dp to pixels for the current screen, so the spinner is pulled down to 24dp
        // below the top.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));

        mLoadMoreRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCommissionAdapter = new CommissionAdapter(this, lists,way,inviteUrl);
        mLoadMoreRecyclerView.setAdapter(mCommissionAdapter);
        // 上拉加载更多
        mLoadMoreRecyclerView.setOnLoadingListener(new LoadMoreRecyclerView.onLoadingMoreListener() {

            @Override
            public void onLoading() {
                if (lists.size() < 0) {
                    pageIndex = 1;
                } else {
                    // 页码数
                    pageIndex++;
                }
                // The page number is moved on before the request; if the request cannot be made or
                // fails, loadMoreFailed moves it back.
                initData(state);
            }
        });
    }

    // 访问数据接口
    private void initData(String status) {

            // Offline, the spinner is stopped and a page number already advanced by load-more is
            // rolled back.
            if (!NetWorkUtils.isConnectInternet(this)) {
                ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
                mSwipeRefreshLayout.setRefreshing(false);
                loadMoreFailed();
            } else {
            parameter.put("agentId", new String[]{UserManager.getUserID()});
            parameter.put("status", new String[]{status});
            parameter.put("type", new String[]{"order"});
            parameter.put("pageIndex", new String[]{pageIndex + ""});
            parameter.put("pageSize", new String[]{pageSize + ""});
            // Any other value of way, null included, falls through to the bonus endpoint with the
            // popularizeSharing code.
            if (TextUtils.equals(way, "PageGoldDetailByAgentId")) {
                url = Constant.NetworkRequest(UserManager.getMallType(), "PageGoldDetailByAgentId");
                parameter.put("code", new String[]{"profitSharing"});
            } else {
                url = Constant.NetworkRequest(UserManager.getMallType(), "PageBonusDetailByAgentId");
                parameter.put("code", new String[]{"popularizeSharing"});
            }

            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The spinner stops on every reply, even when the server reports no success
                    // and nothing else changes.
                    mSwipeRefreshLayout.setRefreshing(false);
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        try {
                            JSONObject jsonObject = new JSONObject(responce.getdata());
                            String list = jsonObject.optString("list");
                            List<OrderBean> order = OrderBean.getclazz2(list);
                            if (order != null && order.size() > 0) {
                                ll_empty.setVisibility(View.GONE);
                                ll_commission.setVisibility(View.VISIBLE);
                                TreatmentResult(order);
                            } else {
                                // An empty first page shows the empty placeholder; an empty later
                                // page keeps the rows already shown and tells the list that there
                                // is no more data.
                                if (pageIndex == 1) {
                                    ll_empty.setVisibility(View.VISIBLE);
                                    ll_commission.setVisibility(View.GONE);
                                } else {
                                    ll_empty.setVisibility(View.GONE);
                                    ll_commission.setVisibility(View.VISIBLE);
                                    mLoadMoreRecyclerView.NoMoreData();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // A failed request rolls back the page number through loadMoreFailed, so the
                    // same page can be asked for again.
                    mSwipeRefreshLayout.setRefreshing(false);
                    loadMoreFailed();
                    ToastUtils.showShort(getResources().getString(R.string.request_failure));
                }
            });
        }

    }

    /**
     * A next page that did not load is asked for again on the next scroll to the end.
     */
    private void loadMoreFailed() {
        // For example, load-more raises pageIndex from 2 to 3, the request fails, pageIndex
        // returns to 2, and the next scroll asks for 3 again; page 1 is never rolled back.
        if (pageIndex > 1) {
            pageIndex--;
            mLoadMoreRecyclerView.loadFinished();
        }
    }

    private void TreatmentResult(List<OrderBean> order) {
        List<OrderBean> orders = new ArrayList<>();
        for (int i = 0; i < order.size(); i++) {
            // Entries whose getData is null are dropped, so a page of 10 with 3 such entries adds
            // only 7 rows.
            if (order.get(i).getData() != null) {
                orders.add(order.get(i));
            }
        }
        // The same filtered list is used in both branches; only page 1 clears the old rows first.
        if (pageIndex == 1) {
            lists.clear();
            lists.addAll(orders);
        } else {
            lists.addAll(orders);
        }
        // Ends the loading state of the list before the adapter redraws with the new rows.
        mLoadMoreRecyclerView.loadFinished();
        mCommissionAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBlack() {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Each tab shows the spinner, sets its status, resets to page 1 and reloads, then marks
        // itself as the selected tab.
        switch (view.getId()) {
            case R.id.tv_confirmed:         // 已确认
                mSwipeRefreshLayout.setRefreshing(true);
                state = "billing";
                pageIndex = 1;
                initData(state);
                tv_confirmed.setSelected(true);
                tv_unconfirmed.setSelected(false);
                break;
            case R.id.tv_unconfirmed:      //  未确认
                mSwipeRefreshLayout.setRefreshing(true);
                state = "wait";
                pageIndex = 1;
                initData(state);
                tv_confirmed.setSelected(false);
                tv_unconfirmed.setSelected(true);
                break;
        }
    }
}
