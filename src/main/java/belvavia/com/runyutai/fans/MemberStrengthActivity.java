/*
 * Shows the current agent's partners as a ranked list, fetched page by page from the
 * PagePartnerByAgentId request. onCreate wires the views and fires the first initData;
 * pull-to-refresh and the three header columns reset pageIndex to 1, while the list's load-more
 * listener increments it, and each path calls initData again. initData fills the shared parameter
 * map from pageIndex, pageSize, rankByType and rankByDirection, and its callbacks pass rows to
 * resultHanlder, which replaces or appends into mPartners, or call loadMoreFailed, which gives a
 * page back. The inner adapter reads mPartners directly, so each change to that list is followed
 * by notifyDataSetChanged.
 */
package belvavia.com.runyutai.fans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

/**
 * 会员实力榜界面
 */
public class MemberStrengthActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_MemberLv;
    private LinearLayout ll_SalesVolume;
    private LinearLayout ll_TiCheng;
    private ImageView iv_sort01; //排序
    private ImageView iv_sort02;
    private ImageView iv_sort03;
    /**
     * Ranking column sent as rankByType: 1 for the sales column (also the start value), 3 for the
     * member-level column and 4 for the ll_TiCheng column, as set in onClick.
     */
    private int rankByType = 1;
    /**
     * Sort direction sent as rankByDirection, either 0 or 1. One value is shared by all three
     * columns and each tap on any column flips it; the active column's icon shows point02 for 1
     * and point03 for 0.
     */
    private int rankByDirection = 1;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadMoreRecyclerView mLoadMoreRecyclerView;
    /**
     * Reused by every request; initData overwrites each key before building the URL, so no value
     * from an earlier request is left behind.
     */
    Map<String, String[]> parameter = new HashMap<>();
    /**
     * Rows on screen. The adapter holds this same list, so it is cleared or extended in place
     * rather than replaced.
     */
    List<PartnerBean> mPartners = new ArrayList<>();
    private LinearLayout ll_empty;
    //记录页数
    private int pageIndex = 1;
    //记录每页多少数据
    private int pageSize = 10;
    private MemberStrengthAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_strength);
        initTitle();
        initFindViewId();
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
        title.tv_title.setText("会员实力榜");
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
        ll_MemberLv = (LinearLayout) findViewById(R.id.ll_MemberLv);
        ll_SalesVolume = (LinearLayout) findViewById(R.id.ll_SalesVolume);
        ll_TiCheng = (LinearLayout) findViewById(R.id.ll_TiCheng);
        iv_sort01 = (ImageView) findViewById(R.id.iv_sort01);
        iv_sort02 = (ImageView) findViewById(R.id.iv_sort02);
        iv_sort03 = (ImageView) findViewById(R.id.iv_sort03);
        ll_MemberLv.setOnClickListener(this);
        ll_SalesVolume.setOnClickListener(this);
        ll_TiCheng.setOnClickListener(this);

        // 空视图
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mLoadMoreRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.mLoadMoreRecyclerView);

        // Posted so the indicator is switched on after the layout is attached. The first request
        // starts right away regardless; offline, it sends nothing and the indicator stays off.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(NetWorkUtils.isConnectInternet(MemberStrengthActivity.this));
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes resultHanlder replace the rows instead of appending,
                // and makes the callback ignore any reply still pending for a later page.
                pageIndex = 1;
                initData();
            }
        });
        //设置下拉出现小圆圈是否是缩放出现，出现的位置，最大的下拉位置
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // 创建线性布局
        mLoadMoreRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new MemberStrengthAdapter(this, mPartners);
        mLoadMoreRecyclerView.setAdapter(mAdapter);

        mLoadMoreRecyclerView.setOnLoadingListener(new LoadMoreRecyclerView.onLoadingMoreListener() {
            @Override
            public void onLoading() {
                // The page is advanced before the request; if the request fails or is refused,
                // loadMoreFailed moves it back, e.g. 3 returns to 2 so the next scroll asks for 3
                // again.
                pageIndex++;
                initData();
            }
        });
        //初始化的时候，先请求一次数据
        initData();

        //初始排序图标
        iv_sort01.setImageResource(R.drawable.point01);
        // Matches the start state of rankByType 1 and rankByDirection 1: only the sales column
        // icon is marked, with point02.
        iv_sort03.setImageResource(R.drawable.point01);
        iv_sort02.setImageResource(R.drawable.point02);
        rankByDirection = 1;
    }


    /**
     * 请求网络判断是否有网络，然后加载数据
     */
    private void initData() {
        // With no connection the spinner is stopped and a load-more gives its page back. The list
        // stays as it was.
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            mSwipeRefreshLayout.setRefreshing(false);
            loadMoreFailed();
        } else {

            // Keys are overwritten on each call; buy, type and queryType are always sent empty.
            parameter.put("agentId", new String[]{UserManager.getUserID()});
            parameter.put("pageIndex", new String[]{"" + pageIndex});
            parameter.put("pageSize", new String[]{"" + pageSize});
            parameter.put("rankByType", new String[]{"" + rankByType});
            parameter.put("rankByDirection", new String[]{"" + rankByDirection});
            parameter.put("buy", new String[]{""});
            parameter.put("type", new String[]{""});
            parameter.put("queryType", new String[]{""});

            // The endpoint is built from the user's mall type and the PagePartnerByAgentId name;
            // Constant.getUrl then attaches the parameter map.
            String url = Constant.NetworkRequest(UserManager.getMallType(), "PagePartnerByAgentId");
            // A reply for a page that was left meanwhile (by a refresh or a sort) is dropped.
            final int page = pageIndex;
            //网络请求
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (page != pageIndex) {
                        return;
                    }

                    // The spinner is stopped only after the stale check, so a dropped reply does
                    // not end the spinner of the request that is current.
                    mSwipeRefreshLayout.setRefreshing(false);
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    // A response that is not successful, or JSON that fails to parse, leaves the
                    // list and the views untouched; the spinner has been stopped and a load-more
                    // that is refused gives its page back.
                    if (responce.getSuccess()) {
                        try {
                            // optString returns the list field as text, or an empty string if it
                            // is missing, and PartnerBean.getclazz2 turns that text into beans.
                            JSONObject jsonObject = new JSONObject(responce.getdata());
                            String list = jsonObject.optString("list");
                            List<PartnerBean> parteners = PartnerBean.getclazz2(list);
                            //判断安全性
                            if (parteners != null && parteners.size() > 0) {
                                resultHanlder(parteners, pageIndex);
                            } else {
                                //如果是初次进入没有数据就显示空视图，否则单纯的显示没有更多数据而已
                                if (pageIndex == 1) {
                                    ll_empty.setVisibility(View.VISIBLE);
                                    mSwipeRefreshLayout.setVisibility(View.GONE);
                                } else {
                                    ll_empty.setVisibility(View.GONE);
                                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                    // The rows already loaded stay, and the list is told there is
                                    // nothing further; pageIndex keeps the page number that came
                                    // back empty.
                                    mLoadMoreRecyclerView.NoMoreData();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        loadMoreFailed();
                    }

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    if (page != pageIndex) {
                        return;
                    }
                    //请求失败停止刷新效果
                    mSwipeRefreshLayout.setRefreshing(false);
                    loadMoreFailed();
                }
            });
        }
    }


    /**
     * 创建启动本界面的Intent
     */
    public static Intent getIntent(Context context) {
        // The Intent carries no extras, so the screen always opens on page 1 of the sales column
        // in direction 1.
        return new Intent(context, MemberStrengthActivity.class);
    }

    /**
     * The pageIndex parameter shadows the field; the one caller passes the field itself. Page 1
     * replaces the rows and any later page appends, e.g. a second page of 10 after a first of 10
     * leaves 20 rows. Showing the list and hiding the empty view here undoes an earlier empty
     * first page.
     */
    private void resultHanlder(List<PartnerBean> lists, int pageIndex) {
        //数据解析成功的时候显示正常布局
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_empty.setVisibility(View.GONE);
        if (pageIndex == 1) {
            mPartners.clear();
            mPartners.addAll(lists);
        } else {
            mPartners.addAll(lists);
        }
        //加载完成
        mLoadMoreRecyclerView.loadFinished();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A load-more that brought no page gives its page number back, so the list asks for it again.
     */
    private void loadMoreFailed() {
        // Page 1 is never decremented, so a failed first load or refresh leaves pageIndex at 1;
        // the caller only stops the spinner.
        if (pageIndex > 1) {
            pageIndex--;
            mLoadMoreRecyclerView.loadFinished();
        }
    }

    @Override
    public void onClick(View view) {
        // Each case runs the same steps in order: show the spinner, empty the list at once, reset
        // the other two icons, set the column, flip the shared direction, then ask for page 1.
        // Because the list is emptied before initData checks the network, a tap while offline
        // leaves an empty list.
        switch (view.getId()) {
            case R.id.ll_MemberLv:
                //刷新效果,点击之后的刷新效果
                mSwipeRefreshLayout.setRefreshing(true);
                //清空集合数据，重新请求数据
                mPartners.clear();
                mAdapter.notifyDataSetChanged();
                //清除不同条件下的箭头方向
                iv_sort02.setImageResource(R.drawable.point01);
                iv_sort03.setImageResource(R.drawable.point01);
                rankByType = 3;
                // Example: from the start state (direction 1) a first tap here sets 0 and point03,
                // a second tap sets 1 and point02. Coming from another column, the direction that
                // column left is flipped.
                if (rankByDirection == 0) {
                    rankByDirection = 1;
                    iv_sort01.setImageResource(R.drawable.point02);
                } else {
                    rankByDirection = 0;
                    iv_sort01.setImageResource(R.drawable.point03);
                }
                pageIndex = 1;
                initData();
                break;
            case R.id.ll_SalesVolume:
                //刷新效果,点击之后的刷新效果
                mSwipeRefreshLayout.setRefreshing(true);
                //清空集合数据，重新请求数据
                mPartners.clear();
                mAdapter.notifyDataSetChanged();
                iv_sort01.setImageResource(R.drawable.point01);
                iv_sort03.setImageResource(R.drawable.point01);
                rankByType = 1;
                if (rankByDirection == 0) {
                    rankByDirection = 1;
                    iv_sort02.setImageResource(R.drawable.point02);
                } else {
                    rankByDirection = 0;
                    iv_sort02.setImageResource(R.drawable.point03);
                }
                pageIndex = 1;
                initData();
                break;
            case R.id.ll_TiCheng:
                //刷新效果,点击之后的刷新效果
                mSwipeRefreshLayout.setRefreshing(true);
                //清空集合数据，重新请求数据
                mPartners.clear();
                mAdapter.notifyDataSetChanged();
                iv_sort01.setImageResource(R.drawable.point01);
                iv_sort02.setImageResource(R.drawable.point01);
                rankByType = 4;
                if (rankByDirection == 0) {
                    rankByDirection = 1;
                    iv_sort03.setImageResource(R.drawable.point02);
                } else {
                    rankByDirection = 0;
                    iv_sort03.setImageResource(R.drawable.point03);
                }
                pageIndex = 1;
                initData();
                break;
        }
    }

    /**
     * Binds rows of mPartners to member_item views: the first three positions show a medal image
     * instead of a number, and each row shows name, level, sales and commission.
     */
    class MemberStrengthAdapter extends RecyclerView.Adapter<MemberStrengthAdapter.ItemViewHolder> {
        private Context mContext;
        private List<PartnerBean> partners = new ArrayList<PartnerBean>();


        public MemberStrengthAdapter(Context context, List<PartnerBean> partners) {
            this.mContext = context;
            // Keeps the caller's list itself, so the field's initial empty list is discarded and
            // changes made to mPartners appear after notifyDataSetChanged.
            this.partners = partners;
        }

        //先加载视图
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.member_item, parent, false);
            return new ItemViewHolder(view);
        }

        //加载数据
        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            //前3条数据要有图片显示
            if (position == 0) {
                holder.iv_rangk.setVisibility(View.VISIBLE);
                holder.tv_ranking.setVisibility(View.GONE);
                holder.iv_rangk.setImageResource(R.drawable.one);
            } else if (position == 1) {
                holder.iv_rangk.setVisibility(View.VISIBLE);
                holder.tv_ranking.setVisibility(View.GONE);
                holder.iv_rangk.setImageResource(R.drawable.two);
            } else if (position == 2) {
                holder.iv_rangk.setVisibility(View.VISIBLE);
                holder.tv_ranking.setVisibility(View.GONE);
                holder.iv_rangk.setImageResource(R.drawable.three);
            } else {
                // Positions count from 0, so position 3 shows the text 4. Both rank views are set
                // on every bind because a recycled holder may come from a top-three row.
                holder.iv_rangk.setVisibility(View.GONE);
                holder.tv_ranking.setVisibility(View.VISIBLE);
                holder.tv_ranking.setText((position + 1) + "");
            }
            holder.tv_nickname.setText(partners.get(position).getName());
            holder.tv_lvName.setText(partners.get(position).getLvName() + "");
            // Dividing by 100.0 gives a decimal value, e.g. an expenditure of 12345 shows as
            // 123.45.
            holder.tv_sales.setText((partners.get(position).getExpenditure() / 100.0) + "");
            // Unlike the sales line this divides by the int 100; if getEarnings returns an integer
            // type the fraction is dropped, e.g. 12345 shows as 123.
            holder.tv_commission.setText((partners.get(position).getEarnings() / 100) + "");
        }

        @Override
        public int getItemCount() {
            return partners.size();
        }


        //内部类
        class ItemViewHolder extends RecyclerView.ViewHolder {
            //名次
            private ImageView iv_rangk;
            private TextView tv_ranking;
            //昵称
            private TextView tv_nickname;
            //等级
            private TextView tv_lvName;
            //销售额
            private TextView tv_sales;
            //提成
            private TextView tv_commission;


            /**
             * Looks up the six views once per inflated row, so onBindViewHolder only sets their
             * content.
             */
            public ItemViewHolder(View itemView) {
                super(itemView);
                iv_rangk = (ImageView) itemView.findViewById(R.id.iv_rangk);//前3名次
                tv_ranking = (TextView) itemView.findViewById(R.id.tv_ranking);
                tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
                tv_lvName = (TextView) itemView.findViewById(R.id.tv_lvName);
                tv_sales = (TextView) itemView.findViewById(R.id.tv_sales);
                tv_commission = (TextView) itemView.findViewById(R.id.tv_commission);
            }
        }
    }
}
