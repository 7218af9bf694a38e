/*
 * Lists the current user's stored push notifications from the local database. It reads BaseJPush
 * rows whose code is notification, ordered on createTime by DbUtil, ten per page. The first page
 * is loaded when the view is built and decides whether the list or the empty layout shows.
 * Pull-to-refresh reloads page one and load-more appends the next page. infroms is the single list
 * shared with the adapter, so each load changes it in place and then notifies the adapter. Each
 * row shows a time, a title and an HTML body in a WebView.
 */
package belvavia.com.runyutai.message;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseFragment;
import belvavia.com.runyutai.db.DbUtil;
import belvavia.com.runyutai.jpush.BaseJPush;
import belvavia.com.runyutai.jpush.JPushBean;
import belvavia.com.runyutai.jpush.JPushContent;
import belvavia.com.runyutai.utils.LoadMoreRecyclerView;
import belvavia.com.runyutai.utils.UserManager;

public class InfromActivity extends BaseFragment{

    /**
     * Backing list handed to InfromAdapter; it is cleared and appended to, never replaced, so the
     * adapter always sees the current rows.
     */
    List<BaseJPush> infroms=new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadMoreRecyclerView mLoadMoreRecyclerView;
    private InfromAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Last page read from DbUtil; a null page is skipped when adding rows.
     */
    List<BaseJPush> base;
    /**
     * 1-based page number; refresh resets it to 1 and each load-more raises it by one.
     */
    private int pageIndex=1;
    private int pageSize=10;
    private LinearLayout ll_empty;
    private LinearLayout ll_data;

    public static InfromActivity newInstance() {
        InfromActivity fragment = new InfromActivity();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.activity_infrom, null);
        initRefrash();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(activity);      //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(activity);
    }

    private void initRefrash(){


        mSwipeRefreshLayout=(SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_infrom);
        mLoadMoreRecyclerView=(LoadMoreRecyclerView)view.findViewById(R.id.infrom_list);
        ll_empty=(LinearLayout)view.findViewById(R.id.ll_empty);
        ll_data=(LinearLayout)view.findViewById(R.id.ll_data);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorMainBg, R.color.colorAccent, R.color.colorNum);
        // Posted to the view's queue so it runs once the layout is attached.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);


            }
        });
        //设置刷新事件
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
               //刷新更多
                pageIndex =1;
                base = (List<BaseJPush>) DbUtil.findAllObj(BaseJPush.class,"code","notification","createTime",pageIndex,pageSize,UserManager.getUserID());

                infroms.clear();

                if (base!=null) infroms.addAll(base);
                mAdapter.notifyDataSetChanged();
                mLoadMoreRecyclerView.loadFinished();
                mSwipeRefreshLayout.setRefreshing(false);

            }
        });
        // The refresh indicator starts at the top and comes to rest 24 dp down, converted to
        // pixels for this screen's density.
        mSwipeRefreshLayout.setProgressViewOffset(false,0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,24,getResources().getDisplayMetrics()));       //刷新的小圆环

        // The first page alone picks the visible layout: any rows show the list, while none or
        // null show the empty layout; refresh and load-more do not change this choice.
        base = (List<BaseJPush>) DbUtil.findAllObj(BaseJPush.class,"code","notification","createTime",pageIndex,pageSize,UserManager.getUserID());
        if (base!=null&&base.size()>0){
            ll_data.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
            infroms.addAll(base);           
        }else {
            ll_data.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        }

        // Created after the first page is already in infroms, so those rows show on the first
        // layout pass.
        mAdapter=new InfromAdapter(activity,infroms);
        mLayoutManager=new LinearLayoutManager(activity);
        mLoadMoreRecyclerView.setLayoutManager(mLayoutManager);
        mLoadMoreRecyclerView.setAdapter(mAdapter);
        //加载更多事件
        mLoadMoreRecyclerView.setOnLoadingListener(new LoadMoreRecyclerView.onLoadingMoreListener() {
            @Override
            public void onLoading() {
                // Advanced before the query, so the first load-more asks for page 2.
                pageIndex++;
                base = (List<BaseJPush>) DbUtil.findAllObj(BaseJPush.class,"code","notification","createTime",pageIndex,pageSize,UserManager.getUserID());
                if (base!=null) infroms.addAll(base);
                mAdapter.notifyDataSetChanged();

                mSwipeRefreshLayout.setRefreshing(false);
                // A page shorter than pageSize is taken as the last one, for example 7 rows on
                // page 3 ends loading.
                if (base!=null&&base.size()>=pageSize){
                    mLoadMoreRecyclerView.loadFinished();
                }else {
                    mLoadMoreRecyclerView.NoMoreData();
                }
            }
        });

    }
    /**
     * Binds each BaseJPush to a row; it holds the fragment's own infroms list, so changes there
     * appear after notifyDataSetChanged.
     */
    class InfromAdapter extends RecyclerView.Adapter<InfromAdapter.viewHolder> {
        Context context;
        List<BaseJPush> infroms;
        public InfromAdapter(Context context, List<BaseJPush> infroms) {
            super();
            this.context = context;
            this.infroms = infroms;
        }
        @Override
        public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.infrom_item, parent, false);
            return new viewHolder(view);
        }

        @Override
        public void onBindViewHolder(viewHolder holder, final int position) {
            // The stored content JSON is tried first; when it parses to null the row falls back to
            // the session JSON read as JPushBean and the row's own createTime.
            JPushContent content = JPushContent.getclazz1(infroms.get(position).getContent());
            JPushBean bean = JPushBean.getclazz1(infroms.get(position).getSession());

            if (content!=null){
                holder.tv_time.setText(parseMillisecondToString(content.getCreateTime(),"yyyy-MM-dd HH:mm:ss"));
                holder.tv_title.setText(content.getTitle());
                // The body is HTML, loaded as UTF-8 text/html with no base URL.
                holder.tv_content.loadDataWithBaseURL(null,content.getContent(),"text/html", "UTF-8", null);
            }else {
                holder.tv_time.setText(parseMillisecondToString(infroms.get(position).getCreateTime(),"yyyy-MM-dd HH:mm:ss"));
                holder.tv_title.setText(bean.getTitle());
                holder.tv_content.loadDataWithBaseURL(null,bean.getSubTitle(),"text/html", "UTF-8", null);
            }


        }

        @Override
        public int getItemCount() {
            // Both branches give the list size.
            return infroms.size() == 0? 0 : infroms.size();
        }

       class viewHolder extends RecyclerView.ViewHolder {
             private  TextView  tv_time;
             private TextView tv_title;
            private  WebView tv_content;


            public viewHolder(View itemView) {
                super(itemView);
                tv_time=(TextView)itemView.findViewById(R.id.tv_time);
                tv_title=(TextView)itemView.findViewById(R.id.tv_title);
                tv_content=(WebView)itemView.findViewById(R.id.tv_content);

            }
        }
    }
    /**
     * Formats epoch milliseconds with the given pattern in the default time zone and locale,
     * making a new SimpleDateFormat per call; for example 90000 with "mm:ss" gives "01:30" in UTC.
     */
    public static String parseMillisecondToString(long millisecond,String format) {
        Date date = new Date(millisecond);
        // 创建时间格式化对象并设置时间格式
        SimpleDateFormat sf = new SimpleDateFormat(format);
        return sf.format(date);
    }
}
