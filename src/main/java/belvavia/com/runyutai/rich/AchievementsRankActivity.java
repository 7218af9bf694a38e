/*
 * Drives a ranking screen in three chained requests. The first loads the account's selectable
 * periods into times and picks the first one. The second loads that period's rules, which
 * putReserve groups by group name. UpdateTabLayout then shows one tab per rule of the group chosen
 * by the two toggle labels. Selecting a tab loads a paged ranking list into stateList and the
 * user's own row. The requests share the parameter map, pageIndex, detailId and the refresh
 * spinner, and each later step runs only from the success callback of the one before it.
 */
package belvavia.com.runyutai.rich;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import java.util.Set;

import org.json.JSONObject;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.adapter.ReserveGoldAdapter;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.LoadMoreRecyclerView;
import belvavia.com.runyutai.utils.LogUtils;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.ScreenUtils;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;
import belvavia.com.runyutai.weight.WheelView;

/**
 * 业绩排行.
 */
public class AchievementsRankActivity extends BaseActivity implements View.OnClickListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadMoreRecyclerView mLoadMore;
    private ReserveGoldAdapter mAdapter;
    private LinearLayout ll_rank_content2;
    private ImageView iv_left;
    private TextView tv_title;
    private LinearLayout ll_content_layout;
    private LinearLayout ll_middle;
    private LinearLayout rl_show;
    private TextView tv_mouth_appende;
    private TextView tv_mouth_zhitui;
    private TabLayout tabs;
    private LinearLayout ll_rich;
    private LinearLayout ll_empty;
    private LinearLayout ll_hint;
    private TextView ll_1;
    private TextView tv_lastDate;
    private TextView tv_new_member;
    private TextView tv_new_money;
    /**
     * Kept as a field so the OK handler built in DateDailog can dismiss it; a new Dialog is built
     * on every call.
     */
    Dialog dialog;
    /**
     * Position in times of the period picked on the wheel. It starts at 0 and keeps the last pick
     * across dialogs, so pressing OK without scrolling reuses the previous choice.
     */
    int index;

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
        setContentView(R.layout.activity_achievements_rank);
        initView();
        // Starts the chain: periods, then rules, then tabs, then the list and the user's row.
        PageBonusSystemConfigByAccount();
    }

    private void initView() {
        ll_empty = (LinearLayout) findViewById(R.id.ll_mouth_empty);
        ll_middle = (LinearLayout) findViewById(R.id.ll_middle);
        ll_rich = (LinearLayout) findViewById(R.id.ll_rich);
        ll_rank_content2 = (LinearLayout) findViewById(R.id.ll_rank_content2);
        ll_content_layout = (LinearLayout) findViewById(R.id.ll_content_layout);
        ll_hint = (LinearLayout) findViewById(R.id.ll_hint);
        ll_1 = (TextView) findViewById(R.id.ll_1);
        tv_new_member = (TextView) findViewById(R.id.tv_new_member);
        tv_new_money = (TextView) findViewById(R.id.tv_new_money);
        tv_lastDate = (TextView) findViewById(R.id.tv_lastDate);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_mouth_appende = (TextView) findViewById(R.id.tv_mouth_appende);
        tv_mouth_zhitui = (TextView) findViewById(R.id.tv_mouth_zhitui);
        rl_show = (LinearLayout) findViewById(R.id.rl_show);
        tabs = (TabLayout) findViewById(R.id.tabs);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mLoadMore = (LoadMoreRecyclerView) findViewById(R.id.mLoadMoreRecyclerView);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabs.setOnClickListener(this);
        rl_show.setOnClickListener(this);
        tv_mouth_appende.setOnClickListener(this);
        tv_mouth_zhitui.setOnClickListener(this);
        // 默认选中月度直推
        tv_mouth_appende.setSelected(false);
        tv_mouth_zhitui.setSelected(true);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorMainBg, R.color.colorAccent, R.color.colorPrimary);
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        24, getResources().getDisplayMetrics()));
        // Posted so the spinner is set once the layout has run; set straight from onCreate it may
        // not show. It stays on until the first request chain reports back; offline, that chain
        // has sent nothing and it stays off.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(NetWorkUtils.isConnectInternet(AchievementsRankActivity.this));
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only works once a rule is chosen, and it reloads just the first
                // page of the list, not the user's own row. Without a rule it only stops the
                // spinner.
                if (!TextUtils.isEmpty(detailId)) {
                    pageIndex = 1;
                    PageBonusSystemDetail(detailId);
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        // 设置显示内容
        mLoadMore.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is handed stateList itself, so resultHanlder changes that list in place and
        // only has to notify the adapter.
        mAdapter = new ReserveGoldAdapter(this, stateList);
        mLoadMore.setAdapter(mAdapter);
        mLoadMore.setOnLoadingListener(new LoadMoreRecyclerView.onLoadingMoreListener() {
            @Override
            public void onLoading() {
                // Moves to the next page before asking for it. If the request brings nothing,
                // loadMoreFailed steps pageIndex back.
                if (!TextUtils.isEmpty(detailId)) {
                    pageIndex++;
                    PageBonusSystemDetail(detailId);
                } else {
                    // With no rule chosen there is nothing to page, so the list is told it has
                    // reached its end.
                    mLoadMore.NoMoreData();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Periods returned by the config request. They feed the wheel in DateDailog and the title, and
     * are replaced only when that request succeeds.
     */
    List<ReserveBean> times = new ArrayList<>();

    /**
     * 打开业绩排行页面的intent.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, AchievementsRankActivity.class);
    }


    /**
     * 查询当前账号的奖励制度配置（可选时间段）
     */
    private void PageBonusSystemConfigByAccount() {
        // Offline, the chain stops here and the empty and hint views are left as the layout set
        // them.
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // Unlike the later requests, this one adds to the shared map without clearing it
            // first. It runs first, so the map holds no earlier keys; pageIndex is still 1 here.
            parameter.put("account", new String[]{UserManager.getMallType()});
            parameter.put("pageIndex", new String[]{pageIndex + ""});
            parameter.put("pageSize", new String[]{pageSize + ""});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "PageBonusSystemConfigByAccount");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        // Cleared only after a successful response, so a failed reload keeps the
                        // earlier periods on the wheel.
                        times.clear();
                        try {
                            JSONObject json = new JSONObject(responce.getdata());
                            String list = json.optString("list");
                            List<ReserveBean> lists = ReserveBean.getclazz2(list);
                            if (lists != null && lists.size() > 0) {
                                times.addAll(lists);
                                // The first period is the default; its name becomes the screen
                                // title and its id is used to load its rules.
                                tv_title.setText(times.get(0).getName());
                                configId = times.get(0).getId();
                                ListBonusSystemRuleByConfigId(configId);
                            } else {
                                // An account with no periods gets the empty and hint views, and
                                // both content areas are hidden. Nothing further is requested.
                                ll_empty.setVisibility(View.VISIBLE);
                                ll_hint.setVisibility(View.VISIBLE);
                                ll_content_layout.setVisibility(View.GONE);
                                ll_middle.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.showShort(getResources().getString(R.string.request_failure));
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Loads the rules of one period. It is called after the config request and again from the
     * wheel dialog's OK button.
     */
    private void ListBonusSystemRuleByConfigId(String configIds) {
        if (!NetWorkUtils.isConnectInternet(this)) {
            mSwipeRefreshLayout.setRefreshing(false);
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
        } else {
            // Cleared so the account and paging keys from the config request are not sent with
            // this one.
            parameter.clear();
            parameter.put("id", new String[]{configIds});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "ListBonusSystemRuleByConfigId");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        try {
                            JSONObject json = new JSONObject(responce.getdata());
                            String list = json.optString("list");
                            List<ReserveBean> lists = ReserveBean.getclazz2(list);
                            if (lists != null && lists.size() > 0) {
                                ll_rich.setVisibility(View.VISIBLE);
                                ll_hint.setVisibility(View.GONE);
                                ll_content_layout.setVisibility(View.VISIBLE);
                                // A non-empty rule list goes on to putReserve, which may still
                                // hide the content if the chosen group is missing.
                                putReserve(lists);
                            } else {
                                ll_hint.setVisibility(View.VISIBLE);
                                ll_rich.setVisibility(View.GONE);
                                ll_content_layout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.showShort(getResources().getString(R.string.request_failure));
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }

    }

    /**
     * Scratch reference to the list being filled for one group inside putReserve.
     */
    List<ReserveBean> reserves;
    /**
     * Rules keyed by group name, rebuilt by each putReserve call.
     */
    Map<String, List<ReserveBean>> groungs = new HashMap<>();
    /**
     * Keys of groungs in HashMap iteration order, which is not the server's order.
     */
    List<String> groupNames = new ArrayList<>();

    /**
     * 按分组名归类规则数据.
     */
    private void putReserve(List<ReserveBean> lists) {
        // Groups rules by group name, keeping server order inside each group. Example: rules A and
        // C in group "月度直推" and B in "月度新增" give two entries, "月度直推" mapped to [A, C] and "月度新增"
        // mapped to [B].
        groungs.clear();
        for (int i = 0; i < lists.size(); i++) {
            if (!groungs.containsKey(lists.get(i).getGroupName())) {
                reserves = new ArrayList<>();
                reserves.add(lists.get(i));
                groungs.put(lists.get(i).getGroupName(), reserves);
            } else {
                reserves = groungs.get(lists.get(i).getGroupName());
                reserves.add(lists.get(i));
                groungs.put(lists.get(i).getGroupName(), reserves);
            }
        }
        Set<String> kset = groungs.keySet();
        groupNames.clear();
        for (String name : kset) {
            groupNames.add(name);
        }
        for (int i = 0; i < groupNames.size(); i++) {
            // Each name before the match hides the content and the match shows it again, so the
            // views are hidden in the end only when no group has the selected name. Example: names
            // [月度新增, 月度直推] with "月度直推" selected hide on step one and show on step two.
            if (groupNameshow.equals(groupNames.get(i))) {
                //显示当前选中的分组
                ll_rich.setVisibility(View.VISIBLE);
                ll_hint.setVisibility(View.GONE);
                ll_content_layout.setVisibility(View.VISIBLE);
                UpdateTabLayout(groupNames.get(i));
                // Set after UpdateTabLayout, whose first tab has already fetched with its own id.
                // That id is the group's first rule, so both agree unless two rules share a name.
                detailId = (groungs.get(groupNames.get(i)).get(0)).getId();
                break;
            } else {
                ll_hint.setVisibility(View.VISIBLE);
                ll_rich.setVisibility(View.GONE);
                ll_content_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lets the user pick another period. OK loads that period's rules, which rebuild the groups
     * and tabs.
     */
    private void DateDailog() {
        View view = LayoutInflater.from(this).inflate(R.layout.date_dialog, null);
        WheelView wmonth = (WheelView) view.findViewById(R.id.wv_month);
        TextView tv_ok = (TextView) view.findViewById(R.id.btn_ok);
        // With an offset of 1 the wheel's reported index is one higher than the position in times,
        // hence the minus one in the listener.
        wmonth.setOffset(1);
        //设置数据
        wmonth.setItems(times);
        wmonth.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                index = selectedIndex - 1;
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipeRefreshLayout.setRefreshing(true);
                // index is used as is, so it must lie within times. rl_show opens this dialog only
                // when times is non-empty.
                tv_title.setText(times.get(index).getName());
                configId = times.get(index).getId();
                ListBonusSystemRuleByConfigId(configId);
                dialog.dismiss();
            }
        });
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        // The content is as wide as the screen less 40 dp; the window itself wraps that content.
        dialog.setContentView(view, new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 40), ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        // 设置显示大小
        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Pushes the changed attributes (origin 0,0 and wrap-content size) onto the dialog's
        // window.
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 更新tabLayout.
     */
    private void UpdateTabLayout(String name) {
        // Captured final for the listener below. It is the same list object as groungs.get(name),
        // so the listener sees this group's rules until the next putReserve.
        final List<ReserveBean> reserLists = groungs.get(name);
        tabs.removeAllTabs();
        // Selecting a tab restarts paging at 1 and fetches both the ranking list and the user's
        // own row for that rule. Set before the tabs are added, as adding the first selects it.
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Matches the tab by its visible text. If no rule has that name, detailId keeps
                // its previous value.
                for (int i = 0; i < reserLists.size(); i++) {
                    if (reserLists.get(i).getName().equals(tab.getText().toString())) {
                        detailId = reserLists.get(i).getId();
                        break;
                    }
                }
                pageIndex = 1;
                PageBonusSystemDetail(detailId);
                // The ranking list and the user's own row are two separate requests to the same
                // endpoint. Each one clears the shared map when it is built.
                judgmentRanking(detailId);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        if (groungs.get(name).size() >= 0) {
            tabs.setVisibility(View.VISIBLE);
            // More than five rules scroll sideways and five or fewer share the width. Example: 6
            // rules give a scrollable bar, 5 give fixed tabs.
            if (groungs.get(name).size() > 5) {
                tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else {
                tabs.setTabMode(TabLayout.MODE_FIXED);
            }
            for (int i = 0; i < groungs.get(name).size(); i++) {
                // Adding the first tab to an emptied TabLayout selects it, so this loop fires the
                // first fetch for the group.
                tabs.addTab(tabs.newTab().setText(reserLists.get(i).getName()));
            }
        } else {
            tabs.setVisibility(View.GONE);
        }
    }

    /**
     * 查询当前用户在该规则下的排名.
     */
    private void judgmentRanking(String detailId) {
        // Loads only the current user's row for a rule: sales amount, partner count, rank and last
        // order time.
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            parameter.clear();
            parameter.put("agentId", new String[]{UserManager.getUserID()});
            parameter.put("ruleId", new String[]{detailId});
            // Same endpoint as the list, but keyed by agentId with no paging, so the first row
            // returned is read as the user's own.
            String url = Constant.NetworkRequest(UserManager.getMallType(), "PageBonusSystemDetail");
            LogUtils.e("agentId", UserManager.getUserID() + "\n" + detailId);
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        try {
                            JSONObject json = new JSONObject(responce.getdata());
                            String list = json.optString("list");
                            List<ReserveBean> lists = ReserveBean.getclazz2(list);
                            if (lists != null && lists.size() > 0) {
                                ll_hint.setVisibility(View.GONE);
                                ll_content_layout.setVisibility(View.VISIBLE);
                                // Only the first row is shown; the values get the unit suffixes 元
                                // and 名 appended.
                                tv_new_money.setText(lists.get(0).getMonthBusinessTransaction() + "元");
                                tv_new_member.setText(lists.get(0).getMonthPartnerNum() + "名");
                                ll_1.setText(lists.get(0).getRanking() + "名");
                                tv_lastDate.setText("最后下单时间：" + lists.get(0).getModifyDate());
                            } else {
                                // No row for the user hides the summary area and shows the hint
                                // instead.
                                ll_hint.setVisibility(View.VISIBLE);
                                ll_content_layout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.showShort(getResources().getString(R.string.request_failure));
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * 1-based number of the last page asked for. Tab changes and refresh reset it, load-more
     * raises it, and loadMoreFailed lowers it.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * One map is reused by every request, which is why each request method after the first clears
     * it before adding its own keys.
     */
    Map<String, String[]> parameter = new HashMap<>();
    /**
     * The group whose rules appear as tabs. Its default matches the toggle that initView selects.
     */
    String groupNameshow = "月度直推";
    String configId;
    /**
     * Rows shown by the adapter: replaced on page 1 and appended to on later pages.
     */
    List<ReserveBean> stateList = new ArrayList<>();
    /**
     * Id of the rule whose list is shown. While it is null or empty, refresh and load-more do
     * nothing.
     */
    String detailId;

    /**
     * 查询排行列表
     */
    private void PageBonusSystemDetail(String ID) {
        // Fetches one page of the ranking for rule ID at the current pageIndex and pageSize.
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            mSwipeRefreshLayout.setRefreshing(false);
            loadMoreFailed();
        } else {
            parameter.clear();
            // The user id goes under this exact key, unlike judgmentRanking, which uses agentId.
            parameter.put("__agentId_", new String[]{UserManager.getUserID()});
            parameter.put("ruleId", new String[]{ID});
            parameter.put("pageIndex", new String[]{pageIndex + ""});
            parameter.put("pageSize", new String[]{pageSize + ""});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "PageBonusSystemDetail");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        try {
                            JSONObject json = new JSONObject(responce.getdata());
                            String list = json.optString("list");
                            List<ReserveBean> lists = ReserveBean.getclazz2(list);
                            LogUtils.e("list__", String.valueOf(lists));
                            if (lists != null && lists.size() > 0) {
                                // pageIndex is read when the response arrives, and it decides
                                // whether the rows replace the list or extend it.
                                resultHanlder(lists, pageIndex);
                            } else {
                                // An empty first page hides the list. An empty later page keeps it
                                // shown and marks the end; pageIndex stays at the empty page, so
                                // no further page is asked for.
                                if (pageIndex == 1) {
                                    ll_rich.setVisibility(View.GONE);
                                } else {
                                    ll_rich.setVisibility(View.VISIBLE);
                                    mLoadMore.NoMoreData();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A response marked unsuccessful is treated like a network failure for
                        // paging purposes.
                        loadMoreFailed();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.showShort(getResources().getString(R.string.request_failure));
                    mSwipeRefreshLayout.setRefreshing(false);
                    loadMoreFailed();
                }
            });
        }
    }

    /**
     * A load-more that brought no page gives its page number back, so the list asks for it again.
     */
    private void loadMoreFailed() {
        // Example: scrolling to the end moves pageIndex from 1 to 2; if page 2 fails it drops back
        // to 1, so the next scroll asks for page 2 again. On page 1 nothing is changed.
        if (pageIndex > 1) {
            pageIndex--;
            mLoadMore.loadFinished();
        }
    }

    /**
     * The pageIndex parameter hides the field of the same name and only chooses between replacing
     * and appending. Example: two pages of 10 give 10 rows and then 20.
     */
    private void resultHanlder(List<ReserveBean> lists, int pageIndex) {
        ll_rich.setVisibility(View.VISIBLE);
        if (pageIndex == 1) {
            stateList.clear();
            stateList.addAll(lists);
        } else {
            stateList.addAll(lists);
        }
        mLoadMore.loadFinished();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The two toggles set groupNameshow, flip which label is selected, and rebuild the tabs
        // for that group if the last putReserve found it.
        switch (v.getId()) {
            case R.id.tv_mouth_zhitui:
                groupNameshow = "月度直推";
                tv_mouth_appende.setSelected(false);
                tv_mouth_zhitui.setSelected(true);
                // Same pattern as putReserve. The spinner turns on only for a match, and the first
                // tab added then runs the fetch that turns it off. If groupNames is empty the loop
                // never runs and the views stay as they were.
                for (int i = 0; i < groupNames.size(); i++) {
                    if (groupNameshow.equals(groupNames.get(i))) {
                        mSwipeRefreshLayout.setRefreshing(true);
                        detailId = (groungs.get(groupNames.get(i)).get(0)).getId();
                        UpdateTabLayout(groupNames.get(i));
                        break;
                    } else {
                        // Names before the match hide the tabs and list. When no name matches they
                        // stay hidden, but the old tabs and detailId are kept.
                        tabs.setVisibility(View.GONE);
                        ll_rich.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.tv_mouth_appende:
                groupNameshow = "月度新增";
                tv_mouth_appende.setSelected(true);
                tv_mouth_zhitui.setSelected(false);
                for (int i = 0; i < groupNames.size(); i++) {
                    if (groupNames.get(i).equals(groupNameshow)) {
                        mSwipeRefreshLayout.setRefreshing(true);
                        detailId = (groungs.get(groupNames.get(i)).get(0)).getId();
                        UpdateTabLayout(groupNames.get(i));
                        break;
                    } else {
                        tabs.setVisibility(View.GONE);
                        ll_rich.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.rl_show:
                // Opened only when periods exist, because the OK button indexes into times.
                if (times.size() > 0) {
                    DateDailog();
                }
                break;
            default:
                break;
        }

    }
}
