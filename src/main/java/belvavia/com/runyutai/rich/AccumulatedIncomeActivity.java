/*
 * Shows a paged, pull-to-refresh list of pending income records for the current user, with two
 * tabs that each query a different server method. onCreate builds the title and views, then
 * initData sends the first request. Pull-to-refresh, load-more and tab clicks all go back through
 * initData, sharing the fields way and pageIndex. Replies land in resultHanlder, which fills the
 * incomes list that the inner adapter reads directly, or they toggle the empty view. The adapter
 * formats each record and picks its label from its own copy of way, which onClick keeps in step
 * with the activity's.
 */
package belvavia.com.runyutai.rich;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.GlideCircleTransform;
import belvavia.com.runyutai.utils.LoadMoreRecyclerView;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;

/**
 *    描述：累计收益
 */


public class AccumulatedIncomeActivity extends BaseActivity implements View.OnClickListener {


    private LoadMoreRecyclerView mLoadMoreRecyclerView;
    private LinearLayout ll_empty;
    private LinearLayout ll_income;
    /**
     * Query parameters reused for every request; initData overwrites all six keys before each
     * call, and each value is an array so one key can carry several values.
     */
    Map<String, String []> parameter = new HashMap<>();
    /**
     * Same list object the adapter renders; only resultHanlder changes its contents.
     */
    List<IncomeBean> incomes = new ArrayList<>();
    AccumulatedIncomeAdapter mAdapter;
    /**
     * 1-based page of the latest request; load-more raises it first and loadMoreFailed lowers it
     * again when no page arrived.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private TextView tv_profitSharing;
    private TextView tv_popularizeSharing;
    private View v1,v2;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Server method for the selected tab: PageGoldDetailByAgentId for the first,
     * PageBonusDetailByAgentId for the second. It also decides the code parameter and, through the
     * adapter, the row label.
     */
    private String way = "PageGoldDetailByAgentId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accumulated_income);

        initTitle();

        initFindViewById();

        initData(way);
    }

    private void initTitle() {
        TitleUtil title = new TitleUtil(this);
        title.tv_title.setText("待收收益");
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
        ll_empty = ((LinearLayout) findViewById(R.id.ll_empty));
        ll_income = ((LinearLayout) findViewById(R.id.ll_income));
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        tv_profitSharing = ((TextView) findViewById(R.id.tv_profitSharing));
        tv_popularizeSharing = ((TextView) findViewById(R.id.tv_popularizeSharing));
        tv_profitSharing.setOnClickListener(this);
        tv_popularizeSharing.setOnClickListener(this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mLoadMoreRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.mLoadMoreRecyclerView);

        //设置刷新进度条的颜色变化
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorMainBg, R.color.colorAccent, R.color.colorPrimary);

        //进入页面时显示刷新动画
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the indicator shows once the layout is attached; setting it directly
                // in onCreate may not display it. Offline, the first initData has sent nothing.
                mSwipeRefreshLayout.setRefreshing(NetWorkUtils.isConnectInternet(AccumulatedIncomeActivity.this));
            }
        });

        // 设置下拉刷新的监听
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Back to page 1 so the reply replaces the list instead of appending to it.
                pageIndex = 1;
                initData(way);
            }
        });


        //设置刷新进度条(小圆点)的位置偏移
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, this.getResources().getDisplayMetrics()));
        mLoadMoreRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 设置适配器
        mAdapter = new AccumulatedIncomeAdapter(AccumulatedIncomeActivity.this, incomes, way);
        mLoadMoreRecyclerView.setAdapter(mAdapter);

        // 设置上拉加载的监听, 刷新添加数据
        mLoadMoreRecyclerView.setOnLoadingListener(new LoadMoreRecyclerView.onLoadingMoreListener() {
            @Override
            public void onLoading() {
                // Raised before the request; if offline, failing or unsuccessful, loadMoreFailed
                // takes it back, e.g. 3 becomes 2 so the next scroll asks for 3 again.
                pageIndex++;
                initData(way);
            }
        });
    }


    //初始化数据
    public void initData(String way) {
        // Offline, the spinner stops, a load-more gives its page back and no request is sent.
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            mSwipeRefreshLayout.setRefreshing(false);
            loadMoreFailed();
        } else {
            // agentId is read from UserManager on every call, so it follows the current user.
            parameter.put("agentId", new String [] {UserManager.getUserID()});
            parameter.put("pageIndex", new String [] {pageIndex + ""});
            parameter.put("pageSize", new String [] {pageSize + ""});
            //根据当前选中的类型设置查询的 code
            if (TextUtils.equals(way, "PageGoldDetailByAgentId")) {
                parameter.put("code", new String [] {"profitSharing"});
            } else {
                parameter.put("code", new String [] {"popularizeSharing", "team"});
            }
            // Only records in wait status are requested, whatever the tab.
            parameter.put("status", new String [] {"wait"});

            // The request URL depends on the user's mall type and the chosen method;
            // Constant.getUrl then adds the parameters.
            String url = Constant.NetworkRequest(UserManager.getMallType(), way);
            // A reply for a page or tab that was left meanwhile is dropped.
            final int page = pageIndex;
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Inside the callback, way is initData's argument captured at send time, while
                    // AccumulatedIncomeActivity.this.way is the tab selected now.
                    if (page != pageIndex || !way.equals(AccumulatedIncomeActivity.this.way)) {
                        return;
                    }
                    // The spinner stops only after the staleness check, so a dropped reply leaves
                    // the current request's spinner running.
                    mSwipeRefreshLayout.setRefreshing(false);

                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    // An unsuccessful response leaves the list and the empty view as they were,
                    // and a load-more gives its page back.
                    if(responce.getSuccess()) {

                        ListBean bean = ListBean.getListBean(responce.getdata());
                        List<IncomeBean> Lists = IncomeBean.getclazz2(bean.getList());
                        if (Lists != null && Lists.size () > 0) {
                            // pageIndex equals page here because of the check above.
                            resultHanlder(Lists, pageIndex);
                        } else {
                            // An empty first page shows the empty view; an empty later page means
                            // the list has ended, so the footer is told there is no more data and
                            // the list stays shown.
                            if (pageIndex == 1) {
                                ll_empty.setVisibility(View.VISIBLE);
                                ll_income.setVisibility(View.GONE);
                            } else {
                                mLoadMoreRecyclerView.NoMoreData();
                                ll_income.setVisibility(View.VISIBLE);
                                ll_empty.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        loadMoreFailed();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Same staleness check as onSuccess, so a failure for an abandoned page or tab
                    // shows no toast.
                    if (page != pageIndex || !way.equals(AccumulatedIncomeActivity.this.way)) {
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
     * The parameter shadows the field. Page 1 replaces the list and later pages append to it;
     * loadFinished then ends the footer's loading state before the adapter redraws.
     */
    private void resultHanlder(List<IncomeBean> lists, int pageIndex) {
        ll_empty.setVisibility(View.GONE);
        ll_income.setVisibility(View.VISIBLE);
        if(pageIndex == 1) {
            incomes.clear();
            incomes.addAll(lists);
        } else {
            incomes.addAll(lists);
        }
        mLoadMoreRecyclerView.loadFinished();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A load-more that brought no page gives its page number back, so the list asks for it again.
     */
    private void loadMoreFailed() {
        // At page 1 nothing is given back, so a failed first load or refresh keeps pageIndex at 1.
        if (pageIndex > 1) {
            pageIndex--;
            mLoadMoreRecyclerView.loadFinished();
        }
    }


    /**
     * Factory for starting this screen; the intent carries no extras.
     */
    public static Intent getIntent(Context context){
        return new Intent(context, AccumulatedIncomeActivity.class);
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
    public void onClick(View v) {
        // Both cases take the same steps, mirrored: show the spinner, switch way in the activity
        // and adapter, move the underline and the orange text to the chosen tab, and reload from
        // page 1. way changes before initData, so any reply still in flight for the old tab fails
        // the way check and is dropped.
        switch (v.getId()) {
            case R.id.tv_profitSharing:
                mSwipeRefreshLayout.setRefreshing(true);
                way = "PageGoldDetailByAgentId";
                mAdapter.way = way;
                v1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.INVISIBLE);
                tv_profitSharing.setTextColor(getResources().getColor(R.color.colorOrange));
                tv_popularizeSharing.setTextColor(getResources().getColor(R.color.colorMainFont));
                pageIndex = 1;
                initData(way);
                break;
            case R.id.tv_popularizeSharing:
                mSwipeRefreshLayout.setRefreshing(true);
                way = "PageBonusDetailByAgentId";
                mAdapter.way = way;
                v1.setVisibility(View.INVISIBLE);
                v2.setVisibility(View.VISIBLE);
                tv_profitSharing.setTextColor(getResources().getColor(R.color.colorMainFont));
                tv_popularizeSharing.setTextColor(getResources().getColor(R.color.colorOrange));
                pageIndex = 1;
                initData(way);
                break;
        }
    }

    /**
     * Renders the activity's incomes list; its way field only chooses the label text and is
     * updated by onClick.
     */
    class AccumulatedIncomeAdapter extends RecyclerView.Adapter<AccumulatedIncomeAdapter.viewHolder> {


        Context mContext;
        List<IncomeBean> incomes;
        String way;
        public AccumulatedIncomeAdapter(Context mContext, List<IncomeBean> incomes, String way) {
            this.mContext = mContext;
            this.incomes = incomes;
            this.way = way;
        }

        @Override
        public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because the RecyclerView adds the row itself, while parent
            // still supplies layout parameters.
            View view = LayoutInflater.from(mContext).inflate(R.layout.reserve_gold_item, parent, false);
            return new viewHolder(view);
        }

        @Override
        public void onBindViewHolder(viewHolder vh, int position) {

            // Records without extend3 show the current user's logo, cropped round, with pic3 if
            // loading fails; otherwise extend3 is loaded as the image source, also cropped round.
            if (TextUtils.isEmpty(incomes.get(position).getExtend3())) {
                Glide.with(mContext).load(UserManager.getLogoUrl()).transform(new GlideCircleTransform(mContext)).error(R.drawable.pic3).crossFade().into(vh.iv_photo);
            } else {
                Glide.with(mContext).load(incomes.get(position).getExtend3()).transform(new GlideCircleTransform(mContext)).into(vh.iv_photo);
            }
            // Remarks longer than 10 characters are cut: a 15-character remark shows its first 10
            // characters plus "...".
            if (incomes.get(position).getRemark().length() > 10) {
                vh.tv_title.setText(incomes.get(position).getRemark().substring(0, 10) + "...");
            } else {
                vh.tv_title.setText(incomes.get(position).getRemark());
            }
            vh.tv_time.setText(incomes.get(position).getCreateDate());
            String status = incomes.get(position).getStatus();
            // Only wait and billing map to a state text here; other status values set nothing on
            // tv_state.
            if (TextUtils.equals(status, "wait")) {
                vh.tv_state.setText("待确认");
            } else if (TextUtils.equals(status, "billing")) {
                vh.tv_state.setText("已确认");
            }
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // Score is held in hundredths: 1234 shows as +12.34, 0 as 0.00 and -50 as -0.50, since
            // only positive amounts get a plus sign.
            float score = incomes.get(position).getScore() / 100f;

            if (score > 0) {
                vh.tv_money.setText("+" + decimalFormat.format(score));
            } else {
                vh.tv_money.setText(decimalFormat.format(score));
            }

            // The label follows the adapter's way, so after a tab switch the rows already shown
            // are relabelled on their next bind.
            if (TextUtils.equals(way, "PageGoldDetailByAgentId")) {
                vh.tv_commission.setText("提成");
            } else {
                vh.tv_commission.setText("奖励");
            }
        }

        @Override
        public int getItemCount() {
            return incomes.size();
        }

        class viewHolder extends RecyclerView.ViewHolder {

            private ImageView iv_photo;
            private TextView tv_title;
            private TextView tv_time;
            private TextView tv_money;
            private TextView tv_state;
            private TextView tv_commission;
            public viewHolder(View itemView) {
                super(itemView);
                iv_photo = ((ImageView) itemView.findViewById(R.id.iv_photo));
                tv_title = ((TextView) itemView.findViewById(R.id.tv_title));
                tv_time = ((TextView) itemView.findViewById(R.id.tv_time));
                tv_money = ((TextView) itemView.findViewById(R.id.tv_money));
                tv_state = ((TextView) itemView.findViewById(R.id.tv_state));
                tv_commission = ((TextView) itemView.findViewById(R.id.tv_commission));
            }
        }
    }
}
