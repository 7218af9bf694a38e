/*
 * Shows a list of locally stored push messages whose code is "activity" for the current user, with
 * pull-to-refresh and load-more paging. initView inflates the layout and calls initData, which
 * wires the refresh and load-more callbacks and loads page 1. All three paths write into the
 * single news list that newsAdapter holds by reference, then call notifyDataSetChanged to update
 * the screen. pageIndex is shared state: refresh resets it to 1 and rebuilds the list, while
 * load-more increments it and appends. Each row is decoded from stored content and session strings
 * and may open a details screen.
 */
package belvavia.com.runyutai.message;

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

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseFragment;
import belvavia.com.runyutai.db.DbUtil;
import belvavia.com.runyutai.jpush.BaseJPush;
import belvavia.com.runyutai.jpush.InfromDetailsActivity;
import belvavia.com.runyutai.jpush.Item;
import belvavia.com.runyutai.jpush.JPushBean;
import belvavia.com.runyutai.jpush.JPushContent;
import belvavia.com.runyutai.utils.LoadMoreRecyclerView;
import belvavia.com.runyutai.utils.UserManager;

public class NewsActivity extends BaseFragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadMoreRecyclerView mLoadMoreRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Backing list shared by reference with newsAdapter; it is cleared and appended in place,
     * never replaced, so the adapter keeps seeing every change.
     */
    List<BaseJPush> news = new ArrayList<>();
    /**
     * 1-based number of the last page read; the next load-more asks for pageIndex + 1.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Result of the latest page query; it may be null, which every caller treats as no rows.
     */
    List<BaseJPush> base;
    private newsAdapter madapter;
    private LinearLayout ll_empty;


    /**
     * Creates the fragment with an empty argument bundle; no arguments are read in this class.
     */
    public static NewsActivity newInstance() {
        NewsActivity fragment = new NewsActivity();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // initData looks up its views on this inflated layout, so the inflate must come first.
        view = inflater.inflate(R.layout.activity_news, null);
        initData();
        return view;
    }

    private void initData() {
        ll_empty = view.findViewById(R.id.ll_empty);
        mSwipeRefreshLayout = view.findViewById(R.id.SwipeRefreshLayout_news);
        //设置主颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorMainBg, R.color.colorAccent, R.color.colorNum);
        // Posted so the spinner is switched off after the view is laid out, leaving it hidden on
        // first display.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        //刷新数据
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging: page 1 is re-read and the list is rebuilt from it, so
                // pages added by scrolling are dropped.
                pageIndex = 1;
                base = (List<BaseJPush>) DbUtil.findAllObj(BaseJPush.class, "code", "activity",
                        "CreateTime", pageIndex,pageSize,UserManager.getUserID());

                news.clear();
                if (base!=null) news.addAll(base);
                madapter.notifyDataSetChanged();
                // Re-enables load-more in case an earlier load had marked the end of data.
                mLoadMoreRecyclerView.loadFinished();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        //下拉刷新进度圈的位置
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int)
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // First page, with pageIndex still 1; the query gets the code column, the value
        // "activity", the CreateTime column, page, page size and the current user id, and a null
        // result leaves the list empty.
        base = (List<BaseJPush>) DbUtil.findAllObj(BaseJPush.class, "code", "activity",
                "CreateTime", pageIndex,pageSize,UserManager.getUserID());
        if (base!=null){
            news.addAll(base);
        }
        // The adapter is created after the refresh listener that uses it was set; that listener
        // only runs on a user pull, after this method has returned.
        madapter = new newsAdapter(activity, news);
        mLoadMoreRecyclerView = view.findViewById(R.id.news_list);
        mLayoutManager = new LinearLayoutManager(activity);
        mLoadMoreRecyclerView.setLayoutManager(mLayoutManager);
        mLoadMoreRecyclerView.setAdapter(madapter);

        //加载数据
        mLoadMoreRecyclerView.setOnLoadingListener(new LoadMoreRecyclerView.onLoadingMoreListener() {
            @Override
            public void onLoading() {
                // With pageSize 10, after page 1 this asks for page 2; if 10 rows come back
                // loading stays enabled, and if 4 rows or null come back NoMoreData stops further
                // loads.
                pageIndex++;
                base = (List<BaseJPush>) DbUtil.findAllObj(BaseJPush.class, "code", "activity",
                        "CreateTime", pageIndex,pageSize,UserManager.getUserID());
                if (base!=null) news.addAll(base);
                madapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);

                if (base!=null&&base.size()>=pageSize){
                    mLoadMoreRecyclerView.loadFinished();
                }else{
                    mLoadMoreRecyclerView.NoMoreData();
                }
            }
        });
    }

    //友盟统计分析
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent can time how long this screen is shown.
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(activity);
    }
    /**
     * Formats epoch milliseconds with the given pattern in the default locale and time zone, using
     * a new SimpleDateFormat per call; for 0 and "yyyy-MM-dd" in UTC the result is 1970-01-01.
     */
    public static String parseMillisecondToString(long millisecond, String format) {
        Date date = new Date(millisecond);
        SimpleDateFormat sf = new SimpleDateFormat(format);
        return sf.format(date);
    }


    /**
     * Binds BaseJPush rows to news_item views; its news field is the same list object as the
     * fragment's.
     */
    class newsAdapter extends RecyclerView.Adapter<newsAdapter.viewHolder> {
        Context context;
        List<BaseJPush> news;
        public newsAdapter(Context context, List<BaseJPush> news) {
            this.context = context;
            this.news = news;
        }

        @Override
        public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.news_item, parent, false);
            return new viewHolder(view);
        }

        @Override
        public void onBindViewHolder(viewHolder holder, int position) {
            // Content and session are stored as strings and parsed again on every bind; content
            // may come back null, and then items is null too.
            JPushContent content = JPushContent.getclazz1(news.get(position).getContent());
            JPushBean bean = JPushBean.getclazz1(news.get(position).getSession());
            List<Item> items = content == null ? null : Item.getclazz2(content.getItem());
            // With at least one Item, the first Item supplies title, description, picture and
            // click target; otherwise the session bean supplies title, subtitle and image and the
            // time falls back to the stored row when content is null.
            if (items!=null&&items.size()>0){
                holder.tv_time.setText(parseMillisecondToString(content.getCreateTime(),"yyyy-MM-dd HH:mm:ss"));
                holder.tv_describe.setText(items.get(0).getDescription());
                holder.tv_title.setText(items.get(0).getTitle());
                // URLs containing "http" are loaded as given; any other value is treated as a path
                // and appended to a fixed host, and a failed load shows pic3.
                if (items.get(0).getPicUrl().contains("http")){
                    Glide.with(context).load(items.get(0).getPicUrl()).centerCrop().error(R.drawable.pic3).into(holder.iv_pic);
                }else{
                    Glide.with(context).load("http://images.example"+items.get(0).getPicUrl()).centerCrop().error(R.drawable.pic3).into(holder.iv_pic);
                }


                //详情
                holder.ll_news.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, InfromDetailsActivity.class);
                        intent.putExtra("Url", items.get(0).getUrl());
                        intent.putExtra("Detail", "活动详情");
                        startActivity(intent);
                    }
                });
            }else{
                holder.tv_time.setText(parseMillisecondToString(content == null ? news.get(position).getCreateTime() : content.getCreateTime(),"yyyy-MM-dd HH:mm:ss"));
                // Rows are recycled, so the listener is cleared here; otherwise this row would
                // keep the click target of an item bound to it earlier.
                holder.ll_news.setOnClickListener(null);
                holder.tv_describe.setText(bean.getSubTitle());
                holder.tv_title.setText(bean.getTitle());
                if (bean.getImgUrl().contains("http")){
                    Glide.with(context).load(bean.getImgUrl()).centerCrop().error(R.drawable.pic3).into(holder.iv_pic);
                }else{
                    Glide.with(context).load("http://images.example"+bean.getImgUrl()).centerCrop().error(R.drawable.pic3).into(holder.iv_pic);
                }

            }

        }

        @Override
        public int getItemCount() {
            // Returns the list size, which is zero for an empty list.
            return news.size()==0?0:news.size();
        }
        /**
         * Caches the row's child views once per inflated row so each bind avoids repeated lookups.
         */
        class viewHolder extends RecyclerView.ViewHolder {
            private  TextView tv_time;
            private  TextView tv_title;
            private  TextView tv_describe;
            private  ImageView iv_pic;
            private  LinearLayout ll_news;

            public viewHolder(View itemView) {
                super(itemView);
                tv_time = itemView.findViewById(R.id.tv_time);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_describe = itemView.findViewById(R.id.tv_describe);
                iv_pic = itemView.findViewById(R.id.iv_pic);
                ll_news = itemView.findViewById(R.id.ll_news);

            }
        }
    }

}
