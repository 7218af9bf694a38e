/*
 * Loads one agent's member list page by page from the PagePartnerByAgentId endpoint, with two tabs
 * that set the buy query value to "true" or "false". onCreate reads the agent id and the header
 * counts from the intent, then initFindViewById wires the views and sends the first request.
 * Pull-to-refresh, scrolling to the end and tab clicks each change pageIndex and flag and then
 * call initData. Its callbacks drop replies that no longer match that state, then either hand rows
 * to resultHanlder or show the empty or no-more state. loadMoreFailed steps pageIndex back when a
 * later page brings nothing.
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
import belvavia.com.runyutai.utils.LogUtils;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;

/**
 * Handles clicks for the two tab containers only; any other view id reaches the default branch and
 * does nothing.
 */
public class ThreeMemberActivity extends BaseActivity implements View.OnClickListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadMoreRecyclerView mLoadMoreRecyclerView;
    /**
     * Rows the list shows; it is handed to PartnersAdapter at setup, and resultHanlder edits it
     * before each notifyDataSetChanged.
     */
    List<PartnerBean> partners = new ArrayList<>();
    PartnersAdapter mAdapter;
    /**
     * 1-based page of the newest request: refresh and tab clicks reset it to 1, load-more raises
     * it before sending, and loadMoreFailed lowers it again.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Reused for every request; each call puts the same eight keys, so every value from an earlier
     * request is overwritten rather than carried over.
     */
    Map<String, String[]> parameter = new HashMap<>();
    /**
     * Current tab as the buy query value; the reply callbacks compare their own flag with this
     * field to spot replies for the tab that was left.
     */
    String flag = "true";
    private LinearLayout ll_buy_member, ll_nobuy_member, ll_empty;
    private TextView tv_buy, tv_notBuy;
    View v1, v2;
    /**
     * Counts from the launching intent, 0 when the extra is absent; the not-bought figure shown is
     * their difference.
     */
    int partnerNum, partnerHasBuyNum1;
    String id;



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
        setContentView(R.layout.activity_fans_three);
        if (getIntent() != null) {
            // The "id" extra must be present, since toString is called on what getStringExtra
            // returns; it becomes the agentId query value.
            id = getIntent().getStringExtra("id").toString();
            partnerNum = getIntent().getIntExtra("partnerNum", 0);
            partnerHasBuyNum1 = getIntent().getIntExtra("partnerHasBuyNum", 0);
        }
        initTitle();
        initFindViewById();
    }



    private void initTitle() {
        TitleUtil title = new TitleUtil(this);
        // The title shows the total from the intent inside full-width parentheses.
        title.tv_title.setText("会员数（" + partnerNum+"）");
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
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        ll_buy_member = (LinearLayout) findViewById(R.id.ll_buy_three);
        ll_nobuy_member = (LinearLayout) findViewById(R.id.ll_nobuy_three);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        tv_notBuy = (TextView) findViewById(R.id.tv_notbuy);
        // Example: partnerNum 25 and partnerHasBuyNum 10 show 10 bought and 15 not bought; these
        // figures come only from the intent and are not refreshed by the requests.
        tv_buy.setText(partnerHasBuyNum1 + "");
        tv_notBuy.setText((partnerNum - partnerHasBuyNum1) + "");
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);

        ll_buy_member.setOnClickListener(this);
        ll_nobuy_member.setOnClickListener(this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mLoadMoreRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.mLoadMoreRecyclerView);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorMainBg, R.color.colorAccent, R.color.colorMainBg);
        // Posted so the spinner turns on after the layout pass, while the first initData below is
        // in flight; offline, that initData has sent nothing and the spinner stays off.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(NetWorkUtils.isConnectInternet(ThreeMemberActivity.this));
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts at page 1 of whichever tab flag currently names.
                pageIndex = 1;
                initData(flag);
            }
        });
        // The spinner's end offset is 24dp turned into pixels, e.g. 48px on a screen with density
        // 2.0.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        mLoadMoreRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The "four" argument is passed through to the adapter as given.
        mAdapter = new PartnersAdapter(this, partners, "four");
        mLoadMoreRecyclerView.setAdapter(mAdapter);



        mLoadMoreRecyclerView.setOnLoadingListener(new LoadMoreRecyclerView.onLoadingMoreListener() {
            @Override
            public void onLoading() {
                // The page is raised before the request; if that request brings nothing,
                // loadMoreFailed lowers it again.
                pageIndex++;
                initData(flag);
            }
        });
        // First load: page 1 of the "true" tab, since pageIndex and flag start that way.
        initData(flag);
    }


    /**
     * Builds the page request from the current pageIndex and the given flag. When offline, it only
     * shows a toast, stops the spinner and gives a load-more's page back. A reply for a page or tab
     * that was left meanwhile is dropped.
     */
    public void initData(String flag) {
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            mSwipeRefreshLayout.setRefreshing(false);
            loadMoreFailed();
        } else {
            // agentId is the agent from the intent, while __agentId_ is the signed-in user's id
            // from UserManager.
            parameter.put("agentId", new String[]{id});
            parameter.put("__agentId_", new String[]{UserManager.getUserID()});
            parameter.put("pageIndex", new String[]{pageIndex + ""});
            parameter.put("pageSize", new String[]{pageSize + ""});
            parameter.put("rankByType", new String[]{"1"});
            parameter.put("rankByDirection", new String[]{"1"});
            parameter.put("buy", new String[]{flag});
            parameter.put("type", new String[]{"1"});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "PagePartnerByAgentId");
            // The page this request is for; with the flag argument it lets the callbacks spot a
            // late reply. Example: at page 3 the user pulls to refresh, pageIndex becomes 1, and
            // the page-3 reply that arrives afterwards fails the check and is ignored.
            final int page = pageIndex;
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    if (page != pageIndex || !flag.equals(ThreeMemberActivity.this.flag)) {
                        return;
                    }
                    ToastUtils.showShort(getResources().getString(R.string.request_failure));
                    mSwipeRefreshLayout.setRefreshing(false);
                    loadMoreFailed();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (page != pageIndex || !flag.equals(ThreeMemberActivity.this.flag)) {
                        return;
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        try {
                            JSONObject json = new JSONObject(responce.getdata());
                            // The rows sit under "list" in the data object; optString returns an
                            // empty string when that key is absent.
                            String list = json.optString("list");
                            List<PartnerBean> lists = PartnerBean.getclazz2(list);
                            LogUtils.e("size", "" + lists.size());
                            if (lists != null && lists.size() > 0) {
                                LogUtils.e("size1", "" + lists.size());
                                // pageIndex equals page here, because the staleness check above
                                // passed.
                                resultHanlder(lists, pageIndex);
                            } else {
                                LogUtils.e("size2", "" + lists.size());
                                // An empty first page means the tab has no rows, so the empty view
                                // replaces the list; an empty later page only tells the list that
                                // nothing more follows.
                                if (pageIndex == 1) {
                                    mSwipeRefreshLayout.setVisibility(View.GONE);
                                    ll_empty.setVisibility(View.VISIBLE);
                                } else {
                                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                    ll_empty.setVisibility(View.GONE);
                                    mLoadMoreRecyclerView.NoMoreData();

                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Only code -1 shows the server's message, but any unsuccessful reply
                        // still gives a load-more page back.
                        if (TextUtils.equals(responce.getCode() + "", "-1")) {
                            ToastUtils.showShort(responce.getMessage());
                        }
                        loadMoreFailed();
                    }

                }
            });

        }
    }

    /**
     * Shows the list again, then either replaces partners (index 1) or appends to them, ends the
     * load-more state and redraws.
     */
    private void resultHanlder(List<PartnerBean> lists, int index) {
        ll_empty.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);

        if (index == 1) {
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
        // At page 1 there is nothing to give back, so a failed first load or refresh leaves
        // pageIndex at 1.
        if (pageIndex > 1) {
            pageIndex--;
            mLoadMoreRecyclerView.loadFinished();
        }
    }


    /**
     * Builds an intent with no extras; onCreate needs the "id" extra and reads the two counts with
     * a default of 0, so callers add these extras.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, ThreeMemberActivity.class);

    }


    @Override
    public void onClick(View v) {
        // pageIndex and flag change before initData, so the request asks for page 1 of the new tab
        // and any reply still pending for the old tab no longer matches flag and is dropped.
        switch (v.getId()) {
            case R.id.ll_buy_three:
                pageIndex = 1;
                mSwipeRefreshLayout.setRefreshing(true);
                flag = "true";
                controlTypeSelected(v.getId());
                initData(flag);
                break;
            case R.id.ll_nobuy_three:
                pageIndex = 1;
                mSwipeRefreshLayout.setRefreshing(true);
                flag = "false";
                controlTypeSelected(v.getId());
                initData(flag);
                break;
            default:
                break;
        }
    }

    /**
     * The chosen tab's marker view turns colorOrange and the other turns colorMinFont; any other
     * id changes neither.
     */
    private void controlTypeSelected(int type) {
        switch (type) {
            case R.id.ll_buy_three:
                v1.setBackgroundColor(getResources().getColor(R.color.colorOrange));
                v2.setBackgroundColor(getResources().getColor(R.color.colorMinFont));
                break;
            case R.id.ll_nobuy_three:
                v1.setBackgroundColor(getResources().getColor(R.color.colorMinFont));
                v2.setBackgroundColor(getResources().getColor(R.color.colorOrange));
                break;
            default:
                break;
        }
    }
}
