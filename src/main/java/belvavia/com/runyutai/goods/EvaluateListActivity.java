/*
 * Shows pages of reviews for the product whose id arrives as the "goodId" intent extra, with a row
 * of tags that filter them. initData builds the query from the shared fields pageIndex, pageSize,
 * busiId and starText and sends one request. A non-empty page goes to resultHanlder, which
 * replaces the list on page 1 and appends on later pages. Pull-to-refresh and tag clicks reset
 * pageIndex to 1 before loading, while reaching the list end increments it, so all three paths
 * drive the same counter and the same evaluates list the adapter displays.
 */
package belvavia.com.runyutai.goods;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.adapter.EvaluateAdapter;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.rich.ListBean;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.LoadMoreRecyclerView;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.TagCloudView;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;

public class EvaluateListActivity extends BaseActivity {
    private TagCloudView historyView ;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadMoreRecyclerView mLoadMoreRecyclerView;
    /**
     * Page to request next, starting at 1; page 1 replaces the shown list and any higher page
     * appends to it.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    EvaluateAdapter mAdapter;
    List<EvaluateBean> evaluates;
    /**
     * Reused for every request; each initData call overwrites all eight keys, so nothing from the
     * previous request carries over.
     */
    Map<String,String[]> parameter = new HashMap<>();
    private String busiId;
    /**
     * Current tag filter; the empty string means unfiltered, which is both the initial state and
     * what the "全部" tag maps to.
     */
    private String starText = "";
    /**
     * Replaced by the intent's list; index i here matches child i of historyView.
     */
    List<CommentStars> commentTags = new ArrayList<CommentStars>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluate_fragment);
        initTitle();
        initFindViewId();
        // Runs after initFindViewId so busiId, the adapter and the list exist before the first
        // request goes out.
        initData(starText);
    }

    private void initTitle() {
        TitleUtil title = new TitleUtil(this);
        title.tv_title.setText("商品评价");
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
        return false;
    }

    @Override
    protected boolean isBlack() {
        return false;
    }

    private void initFindViewId() {
        historyView = (TagCloudView) findViewById(R.id.historyView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mLayout);
        mLoadMoreRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.mView);
        // 设置下拉进度的主题颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorMainBg, R.color.colorAccent, R.color.colorPrimary);
        // 进入页面时显示刷新动画
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // 开始刷新，设置当前为刷新状态
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                initData(starText);
            }
        });

        // Sets the spinner's end offset to 24dp converted to pixels, e.g. 48px at a display
        // density of 2.0.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        evaluates = new ArrayList<>();
        mAdapter = new EvaluateAdapter(this, evaluates);
        mLoadMoreRecyclerView.setAdapter(mAdapter);
        mLoadMoreRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 设置加载更多的监听
        mLoadMoreRecyclerView.setOnLoadingListener(new LoadMoreRecyclerView.onLoadingMoreListener() {
            @Override
            public void onLoading() {
                // Advancing before the request makes resultHanlder append, because the callback
                // sees a pageIndex above 1.
                pageIndex = pageIndex + 1;
                initData(starText);
            }
        });
        if(getIntent() != null){
            // busiId must be set here, before the first initData call in onCreate sends it.
            busiId = getIntent().getStringExtra("goodId").toString();
            commentTags = (ArrayList<CommentStars>) getIntent().getSerializableExtra("commentTags");
            historyView.setCommentTags(commentTags);
            if(commentTags.size()>0){
                historyView.getChildAt(0).setBackgroundResource(R.drawable.edit_style_orange_rect);
            }
            // 评价标签点击监听
            historyView.setOnTagClickListener(new TagCloudView.OnTagClickListener(){
                @Override
                public void onTagClick(int position) {
                    // The tapped tag's name becomes the filter; "全部" maps to the empty string,
                    // which is the same filter as the first load.
                    starText = commentTags.get(position).name;
                    if(starText.equals("全部"))
                        starText = "";
                    // pageIndex returns to 1 so results for the new filter replace the old list
                    // instead of appending.
                    bindPositionView(position);
                    pageIndex = 1;
                    initData(starText);
                }
            });
        }
    }

    /**
     * Walks every tag index, giving child i of historyView the orange background when i is the
     * tapped position and the pink one otherwise, so exactly one tag looks selected.
     */
    private void bindPositionView(int position){
        for (int i=0;i<commentTags.size();i++){
            if(i == position){
                historyView.getChildAt(i).setBackgroundResource(R.drawable.edit_style_orange_rect);
            }else{
                historyView.getChildAt(i).setBackgroundResource(R.drawable.edit_style_pink);
            }
        }
    }

    /**
     * The starText parameter hides the field of the same name; every caller passes the field. With
     * no connection it only shows a toast and stops the spinner.
     */
    private void initData(String starText){
        if (!NetWorkUtils.isConnectInternet(this)){
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            mSwipeRefreshLayout.setRefreshing(false);
        }else {

            parameter.put("account", new String[]{UserManager.getMallType()});
            // Numbers are sent as decimal strings, e.g. page 2 with size 10 becomes "2" and "10".
            parameter.put("pageIndex", new String[]{pageIndex + ""});
            parameter.put("pageSize", new String[]{pageSize + ""});
            parameter.put("busiId", new String[]{busiId});
            parameter.put("busiType", new String[]{"goods"});
            parameter.put("starText", new String[]{starText});

            // Both branches write memberId and state, so a switch between guest and signed-in
            // replaces the earlier values; guests send empty arrays.
            if (!UserManager.isLogin()) {
                parameter.put("memberId", new String[]{});
                parameter.put("state", new String[]{});
            }else{
                parameter.put("memberId", new String[]{UserManager.getUserID()});
                parameter.put("state", new String[]{"portal"});
            }
            // The endpoint is picked by mall type, which is also sent as the account parameter.
            String  url = Constant.NetworkRequest(UserManager.getMallType(),"PageCommentByBusiId");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The spinner stops on any HTTP success; if the body reports failure, the list
                    // is left as it was.
                    mSwipeRefreshLayout.setRefreshing(false);
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if(responce.getSuccess()){
                        ListBean bean = ListBean.getListBean(responce.getdata());
                        List<EvaluateBean> Lists = EvaluateBean.getclazz2(bean.getList());
                            // An empty or missing page tells the list there is no more data to
                            // load; on page 1 it also empties the list.
                            if (Lists != null && Lists.size() > 0) {
                                resultHanlder(Lists, pageIndex);
                            } else {
                                if (pageIndex == 1) {
                                    evaluates.clear();
                                    mAdapter.notifyDataSetChanged();
                                }
                                mLoadMoreRecyclerView.NoMoreData();
                            }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // A failed request leaves the list and pageIndex as they were and only stops
                    // the spinner.
                    ToastUtils.showShort(getResources().getString(R.string.request_failure));
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Receives the pageIndex in effect when the response arrived, and is called only for a
     * non-empty page.
     */
    private void resultHanlder(List<EvaluateBean> lists, int pageIndex) {
        if (pageIndex == 1) {
            evaluates.clear();
            evaluates.addAll(lists);
        } else {
            evaluates.addAll(lists);
        }
        // Load-more is marked finished only here; the empty-page branch calls NoMoreData instead.
        mLoadMoreRecyclerView.loadFinished();
        mAdapter.notifyDataSetChanged();
    }

}
