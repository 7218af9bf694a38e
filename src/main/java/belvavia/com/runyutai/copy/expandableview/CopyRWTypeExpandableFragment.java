/*
 * Shows content categories as groups of an ExpandableListView, loads each group's articles only
 * when it is tapped, and opens a detail screen for a tapped article. Three requests share one
 * parameter map: an agent lookup fills invite, a category request fills mCopyClass, and a
 * per-category article request fills beans. Network callbacks pass results to MyHandler as
 * messages. Message 1 refreshes the empty state and adds child lists; message 2 copies beans into
 * one group's child list and expands it. The adapter reads mCopyClass and childArray directly, so
 * childArray must hold a child list at every group position.
 */
package belvavia.com.runyutai.copy.expandableview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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
import belvavia.com.runyutai.copy.CopyBean;
import belvavia.com.runyutai.copy.CopyClassBean;
import belvavia.com.runyutai.copy.CopyDetailsActivity;
import belvavia.com.runyutai.home.InviteBean;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;
import belvavia.com.runyutai.weight.LoadingDailog;

/**
 * initView(inflater) builds the list and starts the agent and category requests, and onResume
 * requests categories again, so the category request can run several times while the fragment
 * lives.
 */
public class CopyRWTypeExpandableFragment extends BaseFragment
{
    ExpandableListView expandableListView;

    private LinearLayout ll_empty;

    private ExpandableAdapter expandableAdapter;
    /**
     * This is the same list instance the adapter holds. setResultCopy changes it in place and
     * never replaces it, so the adapter sees changes after notifyDataSetChanged.
     */
    private List<CopyClassBean> mCopyClass;// Gruop数据源

    /**
     * Child lists are indexed by group position. Case 1 of MyHandler appends one empty list per
     * group, and case 2 fills the list of the tapped group.
     */
    private List<List<CopyBean>> childArray;// child数据源

    /**
     * Holds the latest article list from requestCopyList. Its callback writes it just before
     * sending message 2, and it is copied into the group's child list when that message is
     * handled.
     */
    List<CopyBean> beans;

    /**
     * One map is shared by all three requests. The category request clears it first; the others
     * keep the keys put by an earlier request (for example "id") in their URL.
     */
    private Map<String, String[]> parameter = new HashMap<String, String[]>();

    // -------------------分页参数---------
    private int pageSize = 200;
    /**
     * pageSize and pageIndex go into both the category and the article requests. pageIndex is
     * never changed in this file, so both ask for page 1 of up to 200 items.
     */
    private int pageIndex = 1;
    MyHandler myHandler;
    /**
     * Filled by the agent request. It stays null until that request succeeds and is passed
     * unchanged to the detail screen.
     */
    InviteBean invite;

    /**
     * When false, the list's own group indicator is removed and bindGroupView rotates the iv_state
     * image instead.
     */
    private boolean use_default_indicator = false;

    @Override
    public View initView(LayoutInflater inflater)
    {
        view = inflater.inflate(R.layout.expandable, null);

        // Created before initView() because the requests that initView() starts post their results
        // to this handler.
        myHandler = new MyHandler();

        initView();

        // Runs after the category request has been started in initView(). Its success triggers
        // another category request.
        initrefereeMemeber();

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads categories on each resume. On page 1, setResultCopy replaces mCopyClass, so the
        // groups are not duplicated.
        SendCopyClass();
    }

    /**
     * Bound to the thread that created it in initView(inflater), so list and view changes from
     * network results are made here.
     */
    class MyHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1:
                    // mCopyClass is read when the message is handled, and setResultCopy fills it
                    // in the same callback that queued the message. With zero groups the list is
                    // hidden and ll_empty is shown.
                    if (mCopyClass.size() > 0)
                    {
                        expandableListView.setVisibility(View.VISIBLE);
                        ll_empty.setVisibility(View.GONE);
                    }
                    else
                    {
                        expandableListView.setVisibility(View.GONE);
                        ll_empty.setVisibility(View.VISIBLE);
                    }

                    // Adds one empty child list per group so getChildrenCount and the child-click
                    // lookup find an entry at each group position. Lists added earlier are not
                    // removed.
                    for (int i = 0; i < mCopyClass.size(); i++)
                    {
                        List<CopyBean> tempArray = new ArrayList<CopyBean>();
                        childArray.add(tempArray);
                    }
                    expandableAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    // arg1 carries the group position given to requestCopyList, so the articles
                    // land under the group that was tapped.
                    int groupPosition = msg.arg1;
                    List<CopyBean> childModels = childArray.get(groupPosition);
                    // Clearing before addAll replaces what an earlier expand loaded. For example,
                    // reopening a group that has 5 articles leaves 5 children, not 10.
                    childModels.clear();
                    childModels.addAll(beans);
                    // The group is expanded only here, after its data arrives, because the group
                    // click listener consumes the tap.
                    expandableListView.expandGroup(groupPosition, true);
                    break;
                default:
                    break;
            }

        }

    }

    private void initView()
    {
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        expandableListView = (ExpandableListView) view.findViewById(R.id.expandable_listview);

        /**
         * 设置ExpandableListView是否有默认的指示器，有的话，设置为null
         */
        if (!use_default_indicator)
        {
            // With a null indicator, the arrow image in the header layout is the only sign of an
            // open or closed group.
            expandableListView.setGroupIndicator(null);
        }

        /**
         * 设置适配器
         */
        mCopyClass = new ArrayList<CopyClassBean>();
        childArray = new ArrayList<List<CopyBean>>();
        // The adapter gets the fragment's own list objects, so later in-place changes need no new
        // adapter.
        expandableAdapter = new ExpandableAdapter(activity, mCopyClass, R.layout.adapter_expandable_header,
                childArray, R.layout.copy_item);
        expandableListView.setAdapter(expandableAdapter);

        // The category request is issued only after the adapter exists, because case 1 of the
        // handler calls notifyDataSetChanged on it.
        SendCopyClass();

        /**
         * Gruop的点击监听
         */
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {
                // An open group simply collapses. A closed one is fetched first behind a loading
                // dialog, and requestCopyList dismisses that dialog on each of its paths.
                if (expandableListView.isGroupExpanded(groupPosition))
                {
                    expandableListView.collapseGroup(groupPosition);
                }
                else
                {
                    LoadingDailog.show(activity, "加载中...", false);
                    requestCopyList(mCopyClass.get(groupPosition).getCatName(), groupPosition);
                }
                // Returning true stops the list from expanding the group itself, so case 2 of
                // MyHandler expands it once the articles are in.
                return true;
            }
        });

        /**
         * Child的点击监听
         */
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                    long id)
            {
                // The group must already have a child list from case 1; an out-of-range index here
                // would throw.
                List<CopyBean> childModels = childArray.get(groupPosition);
                if (childModels != null)
                {
                    CopyBean childModel = childModels.get(childPosition);
                    if (childModel != null)
                    {
                        // The detail screen receives the image, id, title and invite of the tapped
                        // article. invite is null if the agent request has not succeeded.
                        Intent intent = CopyDetailsActivity.getIntent(activity);

                        intent.putExtra("shareImage", childModel.getImages());
                        intent.putExtra("id", childModel.getId());
                        intent.putExtra("title", childModel.getTitle());
                        intent.putExtra("invite", invite);

                        startActivity(intent);
                    }
                }
                return false;
            }
        });

    }

    private void initrefereeMemeber()
    {
        // Without a connection only a toast is shown, and invite stays null.
        if (!NetWorkUtils.isConnectInternet(activity))
        {
            ToastUtils.showShort(activity.getResources().getString(R.string.network_not_connected));
        }
        else
        {
            // The shared map is not cleared here, so the URL also carries the keys the category
            // request put into it a moment earlier in initView().
            parameter.put("id", new String[]{UserManager.getUserID()});

            String url = Constant.NetworkRequest(UserManager.getMallType(), "QueryAgentById");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>()
            {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo)
                {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess())
                    {
                        try
                        {
                            // The data string is parsed as a JSON object, and its agent field is
                            // turned into the InviteBean.
                            String agent = new JSONObject(responce.getdata()).optString("agent");

                            invite = InviteBean.getclazz1(agent);

                            // Categories are reloaded once the agent is known. Any parse error
                            // skips this reload and leaves invite as it was.
                            SendCopyClass();
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                }

                // Failures are dropped: no toast is shown, and invite keeps its value.
                @Override
                public void onFailure(HttpException error, String msg)
                {

                }
            });

        }
    }

    /**
     * 获取事件类型
     */
    private void SendCopyClass()
    {
        if (!NetWorkUtils.isConnectInternet(activity))
        {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
        }
        else
        {
            // Cleared so the category request carries none of the keys of the other requests.
            parameter.clear();
            // These keys stay in the shared map after the request, so later article requests send
            // them too.
            parameter.put("account", new String[]{UserManager.getMallType()});
            parameter.put("catId", new String[]{ "0"});
            parameter.put("contentType", new String[]{"article"});
            parameter.put("pageIndex", new String[]{ "" + pageIndex});
            parameter.put("pageSize", new String[]{ "" + pageSize});

            String url = Constant.NetworkRequest(UserManager.getMallType(), "ListContentCatByCatId");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>()
            {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo)
                {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess())
                    {
                        try
                        {
                            // Categories come from the list field of the data object and are
                            // parsed by CopyClassBean.getclazz2.
                            String list = new JSONObject(responce.getdata()).optString("list");

                            List<CopyClassBean> mCopyLists = CopyClassBean.getclazz2(list);

                            // Message 1 is queued even for an empty result, so the empty view can
                            // appear when no categories have loaded.
                            Message message = myHandler.obtainMessage();
                            message.what = 1;
                            myHandler.sendMessage(message);

                            // A null or empty result leaves mCopyClass as it was instead of
                            // clearing it.
                            if (mCopyLists != null && mCopyLists.size() > 0)
                            {
                                setResultCopy(mCopyLists);
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                    }

                }

                @Override
                public void onFailure(HttpException error, String msg)
                {

                }
            });
        }
    }

    private void setResultCopy(List<CopyClassBean> copyClassBean)
    {
        // Page 1 replaces the groups and later pages append. For example, 3 loaded groups followed
        // by a page-1 result of 4 gives 4 groups, whereas page 2 would give 7.
        if (pageIndex == 1)
        {
            mCopyClass.clear();
            mCopyClass.addAll(copyClassBean);
        }
        else
        {
            mCopyClass.addAll(copyClassBean);
        }
    }

    /**
     * 根据传递过来的事件类型，得到事件集合
     */
    private void requestCopyList(String catName, int groupPosition)
    {
        if (!NetWorkUtils.isConnectInternet(activity))
        {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            LoadingDailog.dismiss();
        }
        else
        {
            // The map is not cleared, so catId, contentType and id from earlier requests go out
            // with catNames and type. pageIndex and pageSize are overwritten with the same values.
            parameter.put("account", new String[]{UserManager.getMallType()});
            parameter.put("catNames", new String[]{catName});
            parameter.put("type", new String[]{"advertorial"});// advertorial
            // 文章
            parameter.put("pageIndex", new String[]{"" + pageIndex});
            parameter.put("pageSize", new String[]{"" + pageSize});

            String url = Constant.NetworkRequest(UserManager.getMallType(), "PageArticleByCatName");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>()
            {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo)
                {
                    // The dialog is dismissed before the response is checked, so an unsuccessful
                    // response also closes it.
                    LoadingDailog.dismiss();

                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess())
                    {

                        try
                        {
                            String list = new JSONObject(responce.getdata()).optString("list");

                            // Stored in the shared field rather than in the message; the handler
                            // reads it when message 2 arrives.
                            beans = CopyBean.getclazz2(list);

                            Message message = myHandler.obtainMessage();
                            message.what = 2;
                            message.arg1 = groupPosition;
                            myHandler.sendMessage(message);

                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(HttpException error, String msg)
                {
                    // A failed request only closes the dialog, and the group stays collapsed.
                    LoadingDailog.dismiss();
                }
            });
        }
    }

    /** 自定义ExpandableListView 的 Adapter */
    class ExpandableAdapter extends BaseExpandableListAdapter
    {
        /**
         * These fields hold the fragment's own lists, so changes the fragment makes show after
         * notifyDataSetChanged.
         */
        private Context mContext;// 上下文
        private List<CopyClassBean> mCopyClass;// Gruop数据源
        private List<List<CopyBean>> childArray;// child数据源
        private LayoutInflater mInflater;// 布局填充器
        private int mChildLayout;// 在这里子View用同一个布局文件的
        private int mExpandedGroupLayout;// 展开后的Group布局

        /** @param context 上下文
         * @param expandedGroupLayout 展开后的group布局 */
        public ExpandableAdapter(Context context, List<CopyClassBean> groupData, int expandedGroupLayout, List<List<CopyBean>> childData,
                int childLayout)
        {
            mContext = context;
            mExpandedGroupLayout = expandedGroupLayout;
            mChildLayout = childLayout;
            mCopyClass = groupData;
            childArray = childData;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public Object getChild(int groupPosition, int childPosition)
        {
            // Both lists are read as they are at call time, and an out-of-range index on either
            // one throws.
            return childArray.get(groupPosition).get(childPosition);
        }

        public long getChildId(int groupPosition, int childPosition)
        {
            // Ids are plain positions, which hasStableIds reports as stable.
            return childPosition;
        }

        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent)
        {
            View v;
            // A recycled view is reused and rebound. Only a null view inflates mChildLayout.
            if (view == null)
            {
                v = newChildView(parent);
            }
            else
            {
                v = view;
            }

            bindChildView(v, childArray.get(groupPosition).get(childPosition));

            return v;
        }

        public int getChildrenCount(int groupPosition)
        {
            // Needs a child list at every group position; case 1 of MyHandler adds them.
            return childArray.get(groupPosition).size();
        }

        public Object getGroup(int groupPosition)
        {
            return mCopyClass.get(groupPosition);
        }

        public int getGroupCount()
        {
            return mCopyClass.size();
        }

        public long getGroupId(int groupPosition)
        {
            return groupPosition;
        }

        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
        {
            View v;

            if (convertView == null)
            {
                v = newGroupView(parent);
            }
            else
            {
                v = convertView;
            }
            // The isExpanded value supplied by the list drives the arrow rotation in
            // bindGroupView.
            bindGroupView(v, mCopyClass.get(groupPosition), isExpanded);
            return v;
        }

        /**
         * 绑定Group View
         * @param view
         * @param data
         * @param isExpanded
         */
        private void bindGroupView(View view, CopyClassBean data, boolean isExpanded)
        {
            TextView tv_title = (TextView) view.findViewById(R.id.tv_expandable_header);
            tv_title.setText(data.getCatName());
            if (!use_default_indicator)
            {
                ImageView ivState = (ImageView) view.findViewById(R.id.iv_state);
                if (isExpanded)
                {
                    // 180 degrees turns the arrow for an open group, and 0 restores it for a
                    // closed one. The reset is needed because header views are recycled between
                    // groups.
                    ivState.setRotation(180);
                }
                else
                {
                    ivState.setRotation(0);
                }
            }
        }

        /**
         * 绑定Child View
         * @param view
         * @param data
         */
        private void bindChildView(View view, CopyBean data)
        {
            TextView tv_name = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_date = (TextView) view.findViewById(R.id.tv_time);
            TextView tv_shareCount = (TextView) view.findViewById(R.id.tv_shareCount);

            ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
            // pic1 is shown while the image loads and also if the load fails.
            Glide.with(mContext).load(data.getImages()).placeholder(R.drawable.pic1).error(R.drawable.pic1).into(iv_photo);

            tv_name.setText(data.getTitle());
            tv_date.setText("日期" + data.getCreateDate());
            // A null share count is shown as 0, giving the text 已分享0次.
            if (data.getSharesVMShow() != null)
            {
                tv_shareCount.setText("已分享" + data.getSharesVMShow() + "次");
            }
            else
            {
                tv_shareCount.setText("已分享" + "0" + "次");
            }
        }

        public View newGroupView(ViewGroup parent)
        {
            // The view is inflated against the parent but not attached, so the list can add it
            // itself; child views are made the same way.
            return mInflater.inflate(mExpandedGroupLayout, parent, false);
        }

        public View newChildView(ViewGroup parent)
        {
            return mInflater.inflate(mChildLayout, parent, false);
        }

        @Override
        public boolean hasStableIds()
        {
            // Returns true while getGroupId and getChildId return positions, so an id is only as
            // stable as the item's position in the lists.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            return true;
        }
    }
}
