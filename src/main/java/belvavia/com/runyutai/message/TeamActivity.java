/*
 * Shows a list of locally stored push messages whose code is "youa" for the current user, with
 * pull-to-refresh, load-more paging and an empty-state pane when the first page has no rows.
 * initView inflates the layout and calls initData, which wires the refresh and load-more callbacks
 * and loads page 1. All three write into the teams list that TeamAdapter holds by reference, then
 * call notifyDataSetChanged. pageIndex is shared between the callbacks: refresh resets it to 1 and
 * rebuilds the list, while load-more increments it and appends.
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
import android.widget.ImageView;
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
import belvavia.com.runyutai.jpush.Item;
import belvavia.com.runyutai.jpush.JPushBean;
import belvavia.com.runyutai.jpush.JPushContent;
import belvavia.com.runyutai.utils.LoadMoreRecyclerView;
import belvavia.com.runyutai.utils.UserManager;

public class TeamActivity extends BaseFragment {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadMoreRecyclerView mLoadMoreRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private TeamAdapter mTeamAdapter;
    /**
     * Shared by reference with TeamAdapter and modified in place, so the adapter sees each change.
     */
    List<BaseJPush> teams = new ArrayList<>();
    /**
     * 1-based number of the last page read; load-more asks for the one after it.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    List<BaseJPush> base;
    private LinearLayout ll_empty;
    private LinearLayout ll_data;


    public static TeamActivity newInstance() {
        TeamActivity fragment = new TeamActivity();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // initData finds its views on this layout, so it must run after the inflate.
        view = inflater.inflate(R.layout.activity_team, null);
        initData();
        return view;
    }

    //友盟统计分析
    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause so the analytics agent records the time this fragment is visible.
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(activity);
    }
    private void initData() {
        mSwipeRefreshLayout = view.findViewById(R.id.SwipeRefreshLayout_team);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorMainBg, R.color.colorAccent, R.color.colorNum);
        ll_data = view.findViewById(R.id.ll_data);
        ll_empty = view.findViewById(R.id.ll_empty);
        // Runs after layout so the spinner starts hidden.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1 and replaces the list, discarding pages added by
                // scrolling, then re-enables load-more.
                pageIndex = 1;
                base = (List<BaseJPush>) DbUtil.findAllObj(BaseJPush.class, "code", "youa",
                        "createTime", pageIndex,pageSize,UserManager.getUserID());

                teams.clear();
                if (base!=null) teams.addAll(base);
                mTeamAdapter.notifyDataSetChanged();
                mLoadMoreRecyclerView.loadFinished();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        //下拉刷新进度圈的位置
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int)
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        //初始化列表数据
        base = (List<BaseJPush>) DbUtil.findAllObj(BaseJPush.class, "code", "youa",
                "createTime", pageIndex,pageSize,UserManager.getUserID());
        // Whether the data pane or the empty pane shows is decided only from this first query; a
        // null result and an empty list both count as no rows.
        if (base!=null&&base.size()>0){
            //空体页隐藏
            ll_data.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
            teams.addAll(base);
        }else{
            //空体页显示
            ll_data.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        }
        // TeamAdapter is created after the refresh listener that uses it; that listener runs only
        // on a user pull, after initData has returned.
        mTeamAdapter = new TeamAdapter(activity, teams);
        mLoadMoreRecyclerView = view.findViewById(R.id.team_list);
        mLayoutManager = new LinearLayoutManager(activity);
        mLoadMoreRecyclerView.setLayoutManager(mLayoutManager);
        mLoadMoreRecyclerView.setAdapter(mTeamAdapter);

        //滑动到底部加载数据
        mLoadMoreRecyclerView.setOnLoadingListener(new LoadMoreRecyclerView.onLoadingMoreListener() {
            @Override
            public void onLoading() {
                // Asks for the next page; a full page of 10 keeps loading enabled, while a shorter
                // page, such as 3 rows, or a null result calls NoMoreData.
                pageIndex++;
                base = (List<BaseJPush>) DbUtil.findAllObj(BaseJPush.class, "code", "youa",
                        "createTime", pageIndex,pageSize,UserManager.getUserID());
                if (base!=null) teams.addAll(base);
                mTeamAdapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);

                if (base!=null&&base.size()>=pageSize){
                    mLoadMoreRecyclerView.loadFinished();
                }else{
                    mLoadMoreRecyclerView.NoMoreData();
                }

            }
        });
    }
    /**
     * Formats epoch milliseconds in the default locale and time zone with a new SimpleDateFormat
     * per call; 0 with "yyyy-MM-dd HH:mm:ss" in UTC gives 1970-01-01 00:00:00.
     */
    public static String parseMillisecondToString(long millisecond, String format) {
        Date date = new Date(millisecond);
        SimpleDateFormat sf = new SimpleDateFormat(format);
        return sf.format(date);
    }


    class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.viewHolder> {

        Context context;
        List<BaseJPush> teams;
        public TeamAdapter(Context context, List<BaseJPush> teams) {
            this.context = context;
            this.teams = teams;
        }

        @Override
        public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.team_item, parent, false);
            return new viewHolder(view);
        }

        @Override
        public void onBindViewHolder(viewHolder holder, int position) {
            // Both stored strings are parsed on each bind; content can be null, in which case
            // items is null too.
            JPushContent content = JPushContent.getclazz1(teams.get(position).getContent());
            JPushBean bean = JPushBean.getclazz1(teams.get(position).getSession());
            List<Item> items = content == null ? null : Item.getclazz2(content.getItem());
            // The first Item's description is preferred, with the session bean's subtitle as the
            // fallback. The time comes from content, or from the stored row when content doesn't parse.
            if (items!=null&&items.size()>0){
                holder.tv_time.setText(parseMillisecondToString(content.getCreateTime(),"yyyy-MM-dd HH:mm:ss"));
                holder.tv_content.setText(items.get(0).getDescription());
            }else{
                holder.tv_time.setText(parseMillisecondToString(content == null ? teams.get(position).getCreateTime() : content.getCreateTime(),"yyyy-MM-dd HH:mm:ss"));
                holder.tv_content.setText(bean.getSubTitle());
            }
            // Every row gets the same drawable, set again on each bind.
            holder.iv_logo.setImageResource(R.drawable.qc_logo);
        }

        @Override
        public int getItemCount() {
            // Returns the list size, zero when the list is empty.
            return teams.size()==0?0:teams.size();
        }

        /**
         * Holds the row's three child views, found once when the row is inflated.
         */
        class viewHolder extends RecyclerView.ViewHolder {
            private  TextView tv_time;
            private  TextView tv_content;
            private  ImageView iv_logo;

            public viewHolder(View itemView) {
                super(itemView);
                tv_time = itemView.findViewById(R.id.tv_time);
                tv_content = itemView.findViewById(R.id.tv_content);
                iv_logo = itemView.findViewById(R.id.iv_logo);
            }
        }
    }

}
