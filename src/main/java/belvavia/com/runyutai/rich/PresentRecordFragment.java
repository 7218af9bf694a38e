/*
 * Shows the withdrawal record list with pull-to-refresh and paging. initView inflates the layout,
 * sets up the title bar and widgets, then calls initData for page 1. A pull resets pageIndex to 1
 * and reaching the list's end raises it, and each then calls initData again. initData sends the
 * page request, and its callback either hands rows to resultHanlder, shows the empty view or marks
 * the end of the list; on failure loadMoreFailed steps pageIndex back. The records list is shared
 * with RecordAdapter, so it is changed in place and followed by notifyDataSetChanged.
 */
package belvavia.com.runyutai.rich;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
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
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseFragment;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.FragmentManagerUtils;
import belvavia.com.runyutai.utils.LoadMoreRecyclerView;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;

/**
 * 描述: 提现记录
 */
public class PresentRecordFragment extends BaseFragment {
    private LinearLayout ll_empty;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadMoreRecyclerView mLoadMoreRecyclerView;
    private RecordAdapter mRecordAdapter;
    /**
     * Same list object handed to RecordAdapter; it must be cleared and filled in place, because
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<RecordBean> records = new ArrayList<>();
    /**
     * Reused across requests; every put in initData overwrites the previous value for its key, so
     * each request carries the current page.
     */
    Map<String, String[]> parameter = new HashMap<>();
    /**
     * Page currently asked for, counted from 1; a pull sets it to 1, load-more raises it and
     * loadMoreFailed lowers it again.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.present_record_fragment, null);
        initTitle();
        // Widgets must be bound before initData, which touches the spinner and list in every
        // branch.
        initFindByViewID();
        initData();
        return view;
    }

    //初始化公共头部
    private void initTitle() {
        // TitleUtil works on the header inside view, so initTitle must run after the inflate.
        TitleUtil title = new TitleUtil(view);
        title.tv_title.setText("提现记录");
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回退出或后退
                if (!FragmentManagerUtils.back(activity, R.id.fl_public_content)) {
                    // back returns false when the content container has nothing to go back to, so
                    // the whole activity closes instead.
                    activity.finish();
                }
            }
        });
    }



    //初始化控件
    private void initFindByViewID() {
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.Swipe_record);
        mLoadMoreRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.lm_record);
        //下拉进度条颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorMainBg, R.color.colorAccent, R.color.colorMainFont);
        //提前显示下拉进度条
        // Offline, the first initData has sent nothing and the spinner stays off.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // post runs this once the view has been laid out, not during initView.
                mSwipeRefreshLayout.setRefreshing(NetWorkUtils.isConnectInternet(activity));
            }
        });
        //下拉监听
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull starts over from page 1, whose reply replaces the whole list in
                // resultHanlder.
                pageIndex = 1;
                initData();
            }
        });
        //设置下拉进度条弹出位置
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        //设置list内容
        mLoadMoreRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecordAdapter = new RecordAdapter(activity, records);
        mLoadMoreRecyclerView.setAdapter(mRecordAdapter);
        //滑动加载监听
        mLoadMoreRecyclerView.setOnLoadingListener(new LoadMoreRecyclerView.onLoadingMoreListener() {
            @Override
            public void onLoading() {
                // Asks for the next page; if that request brings nothing back, loadMoreFailed
                // takes the step back.
                pageIndex++;
                initData();
            }
        });
    }

    private void initData() {

        if (!NetWorkUtils.isConnectInternet(activity)) {
            ToastUtils.showShort(activity.getResources().getString(R.string.network_not_connected));
            // Every path out of initData stops the spinner: no network here, and both callbacks
            // below for the page still asked for. A load-more that gets no page gives it back.
            mSwipeRefreshLayout.setRefreshing(false);
            loadMoreFailed();
        } else {

            // The whole query is rebuilt each time from UserManager and the current page, e.g. the
            // second load-more sends pageIndex 3 with pageSize 10.
            parameter.put("account", new String[]{UserManager.getMallType()});
            parameter.put("agentId", new String[]{UserManager.getUserID()});
            parameter.put("orderBy", new String[]{"1"});
            parameter.put("rank", new String[]{"1"});
            parameter.put("pageIndex", new String[]{pageIndex + ""});
            parameter.put("pageSize", new String[]{pageSize + ""});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "PageAgentReflect");
            // A reply for a page that a refresh has left meanwhile is dropped.
            final int page = pageIndex;
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Example: a load-more asks for page 3, then a pull sets pageIndex to 1; the
                    // page 3 reply arrives, 3 != 1, so it is ignored and the refresh's own reply
                    // stops the spinner.
                    if (page != pageIndex) {
                        return;
                    }
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        ListBean bean = ListBean.getListBean(responce.getdata());
                        List<RecordBean> Lists = RecordBean.getclazz2(bean.getList());
                        // Rows go to resultHanlder; an empty first page shows the empty view, and
                        // an empty later page tells the list there is no more data while pageIndex
                        // stays at that page.
                        if (Lists != null && Lists.size() > 0) {
                            resultHanlder(Lists, pageIndex);
                        } else if (pageIndex == 1) {
                            mLoadMoreRecyclerView.setVisibility(View.GONE);
                            ll_empty.setVisibility(View.VISIBLE);
                        } else {
                            mLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                            ll_empty.setVisibility(View.GONE);
                            mLoadMoreRecyclerView.NoMoreData();
                        }
                    } else {
                        // Only code -1 shows the server's message; any other failure code just
                        // steps the page back.
                        if (TextUtils.equals(responce.getCode() + "", "-1")) {
                            ToastUtils.showShort(responce.getMessage());
                        }
                        loadMoreFailed();
                    }
                    // Reached for every reply to the current page, so a pull's spinner stops here
                    // on success and on server-side failure alike.
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    if (page != pageIndex) {
                        return;
                    }
                    ToastUtils.showShort(activity.getResources().getString(R.string.request_failure));
                    mSwipeRefreshLayout.setRefreshing(false);
                    loadMoreFailed();
                }
            });
        }
    }

    /**
     * The pageIndex parameter hides the field; the caller passes the field's value.
     */
    private void resultHanlder(List<RecordBean> lists, int pageIndex) {
        mLoadMoreRecyclerView.setVisibility(View.VISIBLE);
        ll_empty.setVisibility(View.GONE);

        // Page 1 replaces what was shown and later pages append; e.g. 10 rows then a second page
        // of 4 leaves 14 rows.
        if (pageIndex == 1) {
            records.clear();
            records.addAll(lists);
        } else {
            records.addAll(lists);
        }
        mLoadMoreRecyclerView.loadFinished();
        // The adapter reads records directly, so one notify redraws both the replace and the
        // append case.
        mRecordAdapter.notifyDataSetChanged();
    }

    /**
     * A load-more that brought no page gives its page number back, so the list asks for it again.
     */
    private void loadMoreFailed() {
        // Page 1 is never lowered, so a failed first load or pull keeps pageIndex at 1. Example:
        // load-more raises 2 to 3, the request fails, pageIndex returns to 2 and the next scroll
        // asks for 3 again.
        if (pageIndex > 1) {
            pageIndex--;
            mLoadMoreRecyclerView.loadFinished();
        }
    }


}
