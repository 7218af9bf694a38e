/*
 * Shows a paged list of income records, where pull-to-refresh starts again at page 1 and the
 * list's load-more listener asks for one more page. The launching intent supplies "way", which
 * picks the endpoint, the title and the adapter mode, and "code", which is sent as a query
 * parameter. initData builds each request from the shared pageIndex and parameter map. Its
 * callback then either fills incomes through resultHanlder, switches to the empty view, or rolls
 * pageIndex back through loadMoreFailed. The adapter is built over incomes, and each change to
 * that list is followed by notifyDataSetChanged.
 */
package belvavia.com.runyutai.rich;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

/**
 * 提成收益记录页
 */

public class RoyaltyIncomeActivity extends BaseActivity {
    RichAdapter mAdapter;
    private LoadMoreRecyclerView mLoadMoreRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout ll_empty, ll_royalty;
    /**
     * Reused by every request; each call overwrites the same five keys, so it always mirrors the
     * current pageIndex, and "status" is sent with an empty array.
     */
    Map<String, String[]> parameter = new HashMap<>();
    List<IncomeBean> incomes = new ArrayList<>();
    /**
     * Page numbers start at 1: a refresh sets 1, a load-more adds one before its request, and
     * loadMoreFailed takes one back.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * The default is replaced in onCreate by the intent extra, so a launch without "way" leaves it
     * null, and initTitle then shows the reward title.
     */
    private String way = "PageGoldDetailByAgentId";
    String[] code = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_royalty_income);
        // Both extras must be read before initTitle and initFindViewByID, because the title and
        // the adapter are chosen from way.
        way = getIntent().getStringExtra("way");
        code = getIntent().getStringArrayExtra("code");
        initTitle();
        initFindViewByID();
        initData(way);

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBlack() {
        return false;
    }

    private void initTitle() {
        TitleUtil title = new TitleUtil(this);
        // Only the exact royalty endpoint name gives the royalty title; any other value, null
        // included, gives the reward title.
        if (TextUtils.equals(way, "PageGoldDetailByAgentId")) {
            title.tv_title.setText("提成收益记录");
        }else {
            title.tv_title.setText("奖励收益记录");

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

    private void initFindViewByID() {
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        ll_royalty = (LinearLayout) findViewById(R.id.ll_royalty);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mLoadMoreRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.mLoadMoreRecyclerView);


        //下拉刷新
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorMainBg, R.color.colorAccent, R.color.colorPrimary);
        // Posting defers setRefreshing(true) until the layout has been attached, so the first-load
        // spinner shows; offline, the first initData has sent nothing and it stays off.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(NetWorkUtils.isConnectInternet(RoyaltyIncomeActivity.this));

            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes resultHanlder clear the list instead of appending, so
                // refreshed rows are not duplicated.
                pageIndex = 1;
                initData(way);
            }
        });
        // The spinner's resting position is 24dp below the top, converted to pixels for the screen
        // density, e.g. 72px at density 3.0.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        mLoadMoreRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RichAdapter(this, incomes, way);
        mLoadMoreRecyclerView.setAdapter(mAdapter);
        //加载更多
        mLoadMoreRecyclerView.setOnLoadingListener(new LoadMoreRecyclerView.onLoadingMoreListener() {
            @Override
            public void onLoading() {
                // Advanced before the request; if the page then fails, loadMoreFailed undoes it,
                // e.g. 2 becomes 3 and then 2 again.
                pageIndex++;
                initData(way);
            }
        });
    }

    //初始化数据
    public void initData(String way) {
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            mSwipeRefreshLayout.setRefreshing(false);
            loadMoreFailed();
        } else {
            parameter.put("agentId", new String[]{UserManager.getUserID()});
            parameter.put("pageIndex", new String[]{pageIndex + ""});
            parameter.put("pageSize", new String[]{pageSize + ""});
            parameter.put("code", code);
            parameter.put("status", new String[]{});
            String url = Constant.NetworkRequest(UserManager.getMallType(),way);
            // A reply for a page that a refresh has left meanwhile is dropped.
            final int page = pageIndex;
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Example: a load-more for page 3 is in flight and a refresh sets pageIndex to
                    // 1; when the page-3 reply arrives, 3 differs from 1 and it is ignored.
                    if (page != pageIndex) {
                        return;
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        ListBean bean = ListBean.getListBean(responce.getdata());
                        List<IncomeBean> Lists = IncomeBean.getclazz2(bean.getList());
                        if (Lists != null && Lists.size() > 0) {
                            resultHanlder(Lists, pageIndex);
                        } else {
                            // An empty first page means there are no records at all. An empty
                            // later page only tells the list there is nothing more and keeps the
                            // rows on screen.
                            if (pageIndex==1){
                            ll_empty.setVisibility(View.VISIBLE);
                            ll_royalty.setVisibility(View.GONE);
                            } else {
                                mLoadMoreRecyclerView.NoMoreData();
                                ll_royalty.setVisibility(View.VISIBLE);
                                ll_empty.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Only code -1 shows the server message. Other unsuccessful responses just
                        // stop the spinner; a load-more gives its page back.
                        if (TextUtils.equals(responce.getCode() + "", "-1")) {
                            ToastUtils.showShort(responce.getMessage());
                        }
                        loadMoreFailed();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    if (page != pageIndex) {
                        return;
                    }
                    ToastUtils.showShort(RoyaltyIncomeActivity.this.getResources().getString(R.string.request_failure));
                    mSwipeRefreshLayout.setRefreshing(false);
                    loadMoreFailed();
                }
            });
        }

    }

    //数据处理
    private void resultHanlder(List<IncomeBean> lists, int pageIndex) {
        ll_empty.setVisibility(View.GONE);
        ll_royalty.setVisibility(View.VISIBLE);
        // The parameter shadows the field; page 1 replaces the contents and any later page is
        // appended after the rows already shown.
        if (pageIndex == 1) {
            incomes.clear();
            incomes.addAll(lists);
        } else {
            this.incomes.addAll(lists);
        }
       mLoadMoreRecyclerView.loadFinished();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A load-more that brought no page gives its page number back, so the list asks for it again.
     */
    private void loadMoreFailed() {
        // Refresh failures leave pageIndex at 1 and change nothing here; a failed page 3 goes back
        // to 2, so the next scroll asks for page 3 again.
        if (pageIndex > 1) {
            pageIndex--;
            mLoadMoreRecyclerView.loadFinished();
        }
    }

    /**
     * Returns a bare intent, so the caller must add the "way" and "code" extras itself, as
     * TotalAccumulatedIncomeActivity.onClick does.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, RoyaltyIncomeActivity.class);

    }
}
