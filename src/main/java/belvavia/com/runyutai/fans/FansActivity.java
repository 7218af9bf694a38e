/*
 * Shows the current agent's members in a paged list fetched from the server, with two tabs that
 * switch between members who have bought and members who have not. The summary figures come
 * straight from Intent extras. The list comes from initData, which is triggered by pull-to-refresh
 * (back to page 1), by scrolling to the end (next page) and by the tab clicks. All these paths
 * change the shared fields pageIndex and flag before calling initData. Each reply is checked
 * against those fields, so an answer for a page or tab the user has left is dropped.
 */
package belvavia.com.runyutai.fans;

import android.content.Context;
import android.content.Intent;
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
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.LoadMoreRecyclerView;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;

public class FansActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_teamSales;
    private TextView tv_teamNum;
    private TextView tv_buy;
    private TextView tv_notBuy;
    private TextView tv_fans;
    private LinearLayout ll_empty;
    private LinearLayout ll_commission;
    private LinearLayout ll_buy;
    private LinearLayout ll_nobuy;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadMoreRecyclerView mLoadMoreRecyclerView;
    /**
     * partnerNum1 fills the title count. partnerNum and partnerHasBuyNum are read from the Intent,
     * and of the two only partnerHasBuyNum is shown.
     */
    int partnerNum;
    int partnerHasBuyNum;
    int partnerNum1;
    PartnersAdapter mAdapter;
    List<PartnerBean> partners = new ArrayList<>();

    /**
     * Holds the 1-based number of the last page requested. Refresh and tab clicks reset it to 1,
     * load-more adds 1, and loadMoreFailed takes the step back.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * One map is reused for every request. Each call overwrites all seven keys, so no value from
     * an earlier page or tab is carried over.
     */
    Map<String, String[]> parameter = new HashMap<>();
    int partnerNum2;
    int partnerNum3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);

        initTitle();
        initFindViewById();

    }


    /**
     * Each count defaults to 0 when its extra is absent, so the title then reads 会员数（0）.
     */
    private void initTitle() {
        if (getIntent() != null) {
            partnerNum1 = getIntent().getIntExtra("partnerNum1", 0);
            partnerNum = getIntent().getIntExtra("partnerNum", 0);
            partnerHasBuyNum = getIntent().getIntExtra("partnerHasBuyNum", 0);
        }
        TitleUtil title = new TitleUtil(this);
        title.tv_title.setText("会员数（" + partnerNum1 + "）");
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
        tv_teamSales = (TextView) findViewById(R.id.tv_teamSales);
        tv_teamNum = (TextView) findViewById(R.id.tv_teamNum);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        tv_notBuy = (TextView) findViewById(R.id.tv_notBuy);
        tv_fans = (TextView) findViewById(R.id.tv_fans);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        ll_buy = (LinearLayout) findViewById(R.id.ll_buy);
        ll_nobuy = (LinearLayout) findViewById(R.id.ll_nobuy);

        ll_commission = (LinearLayout) findViewById(R.id.ll_commission);

        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);

        tv_fans.setOnClickListener(this);
        // The extra is in hundredths, so 12345 shows as ¥123.45 after the float division.
        tv_teamSales.setText("¥" + getIntent().getIntExtra("partnerExpenditure", 0) / 100f);
        tv_teamNum.setText("" + partnerHasBuyNum);
        tv_buy.setText("" + getIntent().getIntExtra("partnerHasBuyNum1", 0));//购买会员人数
        // Members who have not bought are the total minus the buyers: 30 and 12 give 18. Both
        // extras are read from the Intent again here rather than taken from the fields.
        tv_notBuy.setText("" + (getIntent().getIntExtra("partnerNum1", 0) - getIntent().getIntExtra("partnerHasBuyNum1", 0)));//未购买
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mLoadMoreRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.mLoadMoreRecyclerView);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorMainBg, R.color.colorAccent, R.color.colorMainBg);
        // Posted so the spinner is set once the layout has run; set directly in onCreate it may
        // not appear. Offline, initData below has already stopped it and sent nothing.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(NetWorkUtils.isConnectInternet(FansActivity.this));

            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 on the current tab, so resultHanlder replaces
                // the list instead of appending to it.
                pageIndex = 1;
                initData(flag);
            }
        });
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));

        mLoadMoreRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PartnersAdapter(this, partners, "two");
        mLoadMoreRecyclerView.setAdapter(mAdapter);


        ll_buy.setOnClickListener(this);
        ll_nobuy.setOnClickListener(this);

        mLoadMoreRecyclerView.setOnLoadingListener(new LoadMoreRecyclerView.onLoadingMoreListener() {
            @Override
            public void onLoading() {
                // Moves to the next page before the request is sent. If that page brings nothing,
                // loadMoreFailed moves the counter back.
                pageIndex++;
                initData(flag);
            }
        });
        initData(flag);
    }

    /**
     * Holds "true" or "false" and is sent as the buy parameter. The tab clicks set it, and the
     * screen starts on the bought tab.
     */
    private String flag = "true";

    /**
     * The flag parameter shadows the field of the same name. The callback keeps the value that was
     * sent and compares it with the field, which may have changed by the time the reply arrives.
     */
    public void initData(String flag) {
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            // Offline stops the spinner, and a load-more gives its page back.
            mSwipeRefreshLayout.setRefreshing(false);
            loadMoreFailed();
        } else {
            parameter.put("agentId", new String[]{UserManager.getUserID()});
            parameter.put("pageIndex", new String[]{pageIndex + ""});
            parameter.put("pageSize", new String[]{pageSize + ""});

            parameter.put("rankByType", new String[]{"1"});
            parameter.put("rankByDirection", new String[]{"1"});
            parameter.put("buy", new String[]{flag});
            parameter.put("type", new String[]{"1"});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "PagePartnerByAgentId");


            // A reply for a page or tab that was left meanwhile is dropped.
            final int page = pageIndex;
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Example: the user scrolls to page 3, then pulls to refresh before page 3
                    // answers. pageIndex is now 1, so the page-3 reply is ignored and is not
                    // appended under a fresh page 1.
                    if (page != pageIndex || !flag.equals(FansActivity.this.flag)) {
                        return;
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        // A JSONException leaves Lists null, which is handled the same way as an
                        // empty page.
                        List<PartnerBean> Lists = null;
                        try {
                            String list = new JSONObject(responce.getdata()).optString("list");
                            Lists = PartnerBean.getclazz2(list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (Lists != null && Lists.size() > 0) {
                            resultHanlder(Lists, pageIndex);
                        } else {
                            // An empty first page clears the list and shows the empty view. An
                            // empty later page keeps what is shown and only tells the list there
                            // is no more data.
                            if (pageIndex == 1) {
                                partners.clear();
                                mAdapter.notifyDataSetChanged();
                                ll_empty.setVisibility(View.VISIBLE);
                                ll_commission.setVisibility(View.GONE);
                            } else {
                                ll_empty.setVisibility(View.GONE);
                                ll_commission.setVisibility(View.VISIBLE);
                                mLoadMoreRecyclerView.NoMoreData();
                            }
                        }
                    } else {
                        // Only code -1 shows the server's message; other failure codes show
                        // nothing. In both cases a load-more gives its page number back.
                        if (TextUtils.equals("" + responce.getCode(), "-1")) {
                            ToastUtils.showShort(responce.getMessage());
                        }
                        loadMoreFailed();
                    }

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    if (page != pageIndex || !flag.equals(FansActivity.this.flag)) {
                        return;
                    }
                    ToastUtils.showShort(getResources().getString(R.string.request_failure));
                    mSwipeRefreshLayout.setRefreshing(false);
                    loadMoreFailed();
                }
            });

        }
    }


    /**
     * The parameter shadows the field, and the stale check in the callback makes both equal here.
     * Page 1 replaces the list and later pages append to it.
     */
    private void resultHanlder(List<PartnerBean> lists, int pageIndex) {
        ll_empty.setVisibility(View.GONE);
        ll_commission.setVisibility(View.VISIBLE);
        if (pageIndex == 1) {
            partners.clear();
            partners.addAll(lists);
        } else {
            partners.addAll(lists);
        }
        mLoadMoreRecyclerView.loadFinished();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A load-more that brought no page gives its page number back, so the list asks for it again.
     */
    private void loadMoreFailed() {
        // Example: a failed load of page 3 sets pageIndex back to 2, so the next scroll to the end
        // asks for page 3 again. Page 1 is left alone because refresh and tab clicks set it to 1
        // themselves.
        if (pageIndex > 1) {
            pageIndex--;
            mLoadMoreRecyclerView.loadFinished();
        }
    }


    /**
     * Returns an explicit intent with no extras. Callers must add the count extras themselves, or
     * the screen shows zeros.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, FansActivity.class);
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_fans:
                Intent intent = MemberStrengthActivity.getIntent(this);
                startActivity(intent);
                break;
            case R.id.ll_buy:
                // Shows the spinner at once, switches the tab, and reloads from page 1. The flag
                // must change before initData is called, or the reply would fail the stale check
                // and be dropped.
                mSwipeRefreshLayout.setRefreshing(true);
                flag = "true";
                controlTypeSelected(view.getId());
                pageIndex = 1;
                initData(flag);
                break;
            case R.id.ll_nobuy:
                mSwipeRefreshLayout.setRefreshing(true);
                controlTypeSelected(view.getId());
                flag = "false";
                pageIndex = 1;
                initData(flag);
                break;
        }
    }

    View v1;
    View v2;

    /**
     * v1 and v2 mark the two tabs. The chosen tab's marker turns orange and the other takes the
     * muted font color.
     */
    private void controlTypeSelected(int id) {//改变下标的位置
        switch (id) {
            case R.id.ll_buy:
                v1.setBackgroundColor(getResources().getColor(R.color.colorOrange));
                v2.setBackgroundColor(getResources().getColor(R.color.colorMinFont));
                break;
            case R.id.ll_nobuy:
                v1.setBackgroundColor(getResources().getColor(R.color.colorMinFont));
                v2.setBackgroundColor(getResources().getColor(R.color.colorOrange));
                break;
        }
    }
}
