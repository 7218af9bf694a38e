/*
 * Shows a paged list of orders for the status, partnerLevel and way passed in through newInstance,
 * with pull-to-refresh and load-more on scroll. initView inflates the layout and wires the views.
 * onStart and each refresh then reset pageIndex to 1 and call initData, which reads the arguments
 * and calls NetworkRequest; load-more raises pageIndex before making the same call. The list array
 * in the response is parsed by OrderBean.getclazz2 and merged by TreatmentResult into lists, the
 * same list object handed to OrderAdapter, which is then notified. pageIndex is the state every
 * path shares, and loadMoreFailed steps it back after a failed later page.
 */
package belvavia.com.runyutai.order;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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

import org.json.JSONException;
import org.json.JSONObject;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseFragment;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.LoadMoreRecyclerView;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;

public class OrderListFragment  extends BaseFragment{
    private String way;
    private String status;
    private String partnerLevel;
    private OrderAdapter mOrderAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadMoreRecyclerView mLoadMoreRecyclerView;
    /**
     * One-based page number sent as pageIndex. It is reset to 1 by onStart and refresh, raised by
     * load-more, and lowered again by loadMoreFailed.
     */
    private int pageIndex=1;
    /**
     * Sent as pageSize on every request and not changed anywhere in this class.
     */
    private int pageSize=10;
    /**
     * The one list object the adapter holds. TreatmentResult clears and fills it in place rather
     * than replacing it, so the adapter keeps the same instance.
     */
    private List<OrderBean> lists=new ArrayList<>();
    private LinearLayout ll_empty;
    private LinearLayout ll_order;
    @Override
    public View initView(LayoutInflater inflater) {
        // initFindViewId must come after inflation, because it looks up every view inside view.
        view=inflater.inflate(R.layout.order_list_fragment,null);
        initFindViewId();
        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        //加载网络数据
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted, so the call runs later from the UI thread's message queue instead of in
                // the middle of onStart.
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        // Requests page 1 again on every onStart, not only the first one, so a return replaces the
        // list instead of appending the page last loaded.
        pageIndex=1;
        initData();
    }

    /**
     * Stores the three values in the arguments Bundle under the keys way, status and partnerLevel,
     * which initFindViewId and initData read back by the same names. A fragment built any other
     * way has no arguments and makes no request.
     */
    public static OrderListFragment newInstance(String way,String status,String partnerLevel) {//自定义传递数据办法
        OrderListFragment myFragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("way", way);
        bundle.putString("status", status);
        bundle.putString("partnerLevel", partnerLevel);

        myFragment.setArguments(bundle);//数据保存在bundle里
        return myFragment;
    }
    /**
     * Shared map reused by every request. Each call puts the same five keys again, overwriting the
     * previous page's values, with each value wrapped in a one-element array.
     */
    Map<String, String[]> parameter = new HashMap<String, String[]>();
    /**
     * 初始化控件和声明局部变量
     */
    private void initFindViewId() {
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        ll_order = (LinearLayout) view.findViewById(R.id.ll_order);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        mLoadMoreRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.mLoadMoreRecyclerView);
        //下拉刷新
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorMainBg, R.color.colorAccent, R.color.colorMainBg);
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex=1;
                //启动网络加载数据
                initData();
            }
        });
        // Puts the spinner's end position 24dp from the top, converted to pixels for the screen
        // density; at a density of 3 that is 72 pixels.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));


        //recycleview控件
        mLoadMoreRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        if(getArguments()!=null){
            // way is read once here, before the adapter is built, since the adapter receives it
            // through its constructor.
            way=getArguments().getString("way").toString();
        }
        mOrderAdapter=new OrderAdapter(activity,lists,way);
        mLoadMoreRecyclerView.setAdapter(mOrderAdapter);


        // Moves pageIndex forward, for example from 2 to 3, and requests that page. If the request
        // fails, loadMoreFailed brings it back to 2.
        mLoadMoreRecyclerView.setOnLoadingListener(new LoadMoreRecyclerView.onLoadingMoreListener() {
            @Override
            public void onLoading() {

                if(lists.size()<0){
                    pageIndex=1;
                }else {
                    pageIndex++;
                }
                //加载网络请求
                initData();

            }
        });



    }
    /**
     * 网络访问刷新数据
     */
    private void initData(){
        // The arguments are read again on every call, so status and partnerLevel always match the
        // Bundle; without arguments nothing is requested.
        if(getArguments()!=null){
            status=getArguments().getString("status");
            partnerLevel=getArguments().getString("partnerLevel");
            NetworkRequest(status,partnerLevel);
        }
    }

    /**
     * 网络请求
     * @param status 订单状态
     * @param partnerLevel 合伙人等级
     */
    private void NetworkRequest(String status,String partnerLevel){
        // With a null status no request is made.
        if(status!=null){
            if (!NetWorkUtils.isConnectInternet(getActivity())) {
                ToastUtils.showShort(activity.getResources().getString(R.string.network_not_connected));
                // No request will run, so the spinner is stopped here, and a next page not loaded
                // is asked for again on the next scroll.
                mSwipeRefreshLayout.setRefreshing(false);
                loadMoreFailed();
            }else {

                // The user id is fetched from UserManager again for each request rather than
                // stored in this fragment.
                parameter.put("agentId", new String[]{UserManager.getUserID()});
                parameter.put("status", new String[]{status});
                parameter.put("pageIndex", new String []{pageIndex+""});
                parameter.put("pageSize", new String []{pageSize+""});

                parameter.put("partnerLevel", new String[]{partnerLevel});
                // Constant.NetworkRequest combines the endpoint name PageOrderByAgentId with the
                // mall type, and Constant.getUrl then builds the request URL from it and the
                // parameter map.
                String url= Constant.NetworkRequest(UserManager.getMallType(),"PageOrderByAgentId");

                //网络请求
                BaseApi.api(Constant.getUrl(url,parameter), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The response envelope is read first. Only when getSuccess is true is its
                        // data field parsed as a JSON object whose list key holds the order array;
                        // otherwise only the spinner is stopped below.
                        BaseResponce responce=BaseResponce.getBaseResponse(responseInfo.result);
                        if(responce.getSuccess()){
                            try{
                                JSONObject jsonlist=new JSONObject(responce.getdata());
                                String list = jsonlist.optString("list");

                                List<OrderBean> mData = OrderBean.getclazz2(list);

                                if(mData!=null&&mData.size()>0){
                                    ll_empty.setVisibility(View.GONE);
                                    ll_order.setVisibility(View.VISIBLE);
                                    TreatmentResult(mData);
                                }else {
                                    // An empty page 1 shows the empty view. An empty later page
                                    // keeps the list shown and tells the recycler view there is no
                                    // more data: with 23 orders at pageSize 10, page 3 brings 3
                                    // rows, and an empty page 4 ends the list.
                                    if(pageIndex==1){
                                        ll_empty.setVisibility(View.VISIBLE);
                                        ll_order.setVisibility(View.GONE);
                                    }else {
                                        ll_empty.setVisibility(View.GONE);
                                        ll_order.setVisibility(View.VISIBLE);
                                        mLoadMoreRecyclerView.NoMoreData();
                                    }
                                }
                            }catch (JSONException e){
                                // A malformed data field is only printed; the spinner is still
                                // stopped on the next line.
                                e.printStackTrace();
                            }
                        }
                        // Reached after every path of onSuccess, whether or not the envelope
                        // reported success.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A network or HTTP failure stops the spinner and, on a later page, steps
                        // pageIndex back.
                        mSwipeRefreshLayout.setRefreshing(false);
                        loadMoreFailed();
                    }
                });

            }
        }
    }
    /**
     * A next page that did not load is asked for again on the next scroll to the end.
     */
    private void loadMoreFailed(){
        // Only later pages are stepped back, since page 1 has no page before it. loadFinished is
        // then called on the recycler view, as after a normal load.
        if(pageIndex>1){
            pageIndex--;
            mLoadMoreRecyclerView.loadFinished();
        }
    }
    /**
     * 处理请求结果
     * @param mData
     */
    private void TreatmentResult(List<OrderBean> mData){
        //刷新，加载更多
        if(pageIndex==1){
            // Page 1 replaces the contents, so a refresh drops old rows; later pages append, so 10
            // rows from page 1 plus 4 from page 2 give 14.
            lists.clear();
            lists.addAll(mData);
        }else {
            lists.addAll(mData);
        }
        //设置完成数据

        mLoadMoreRecyclerView.loadFinished();
        // Redraws the whole list, because both the clear-and-fill path and the append path can
        // change any position.
        mOrderAdapter.notifyDataSetChanged();
    }

}
