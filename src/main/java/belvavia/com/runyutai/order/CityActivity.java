/*
 * Shows the cities under one province in a list and opens the area list for the city that is
 * tapped. initView inflates the layout, sets up the title bar and then the list, which starts
 * empty and is filled by a single ListArea request for level 2 areas whose parent is the id passed
 * in the fragment arguments. Tapping a row passes that city's id and name, together with the
 * province, to the AreaActivity fragment, which is added to the fl_area container. The back arrow
 * steps back inside that container and closes the host activity only when
 * FragmentManagerUtils.back returns false.
 */
package belvavia.com.runyutai.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseFragment;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.FragmentManagerUtils;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;

/**
 * 城市列表1
 */
public class CityActivity extends BaseFragment {

    private ListView mlistview;
    AreaAdapter madapter;
    Map<String, String[]> parameter = new HashMap<>();
    /**
     * The adapter is built on this same list instance, so rows are changed by clearing and
     * refilling it in place and then calling notifyDataSetChanged, never by assigning a new list.
     */
    List<AreaBean> areas = new ArrayList<>();
    /**
     * Both are read from the fragment arguments; id becomes the parentId of the request and
     * province is only forwarded to the next screen on a tap.
     */
    String id;
    String province;

    public CityActivity() {
        // Required empty public constructor
    }
    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.area_list, null);
        initTitle();
        initDada();
        return view; }
    // 初始化标题栏
    private void initTitle() {
        TitleUtil title = new TitleUtil(view);
        title.tv_title.setText("我的地址");
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FragmentManagerUtils.back(activity, R.id.fl_area)) {
                    activity.finish();
                }
            }
        });
    }



    private void initDada(){
        mlistview = (ListView)view.findViewById(R.id.listArea);
        madapter = new AreaAdapter(activity,areas);
        mlistview.setAdapter(madapter);

        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The fragment is fetched through FragmentManagerUtils and gets a new arguments
                // Bundle on every tap, so it always receives the row that was tapped last.
                AreaActivity fragment = (AreaActivity) FragmentManagerUtils.getFragment(activity,AreaActivity.class.getName());
                Bundle bundle = new Bundle();
                bundle.putString("id",areas.get(position).getId());
                bundle.putString("province",province);
                bundle.putString("city",areas.get(position).getAreaName());
                fragment.setArguments(bundle);
                FragmentManagerUtils.add(activity, R.id.fl_area, fragment, true);
            }
        });
        // With no connection only a toast is shown and no request is made, so the list stays
        // empty.
        if (!NetWorkUtils.isConnectInternet(activity)) {
            ToastUtils.showShort(activity.getResources().getString(R.string.network_not_connected));
        } else {
            if (getArguments() != null){
                id = getArguments().getString("id").toString();
                province = getArguments().getString("province").toString();
            }
            // Asks for level 2 entries under the province id, for example level=2 and parentId set
            // to the id received in the arguments.
            parameter.put("level", new String[]{"2"});
            parameter.put("parentId", new String[]{id});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "ListArea");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        try {
                            JSONObject jsonObject = new JSONObject(responce.getdata());
                            String list = jsonObject.optString("list");
                            List<AreaBean> areaBeans = AreaBean.getclazz2(list);
                            // An empty list, a failed parse or an unsuccessful reply leaves the
                            // rows from any earlier load in place.
                            if (areaBeans != null && areaBeans.size() > 0){
                                areas.clear();
                                areas.addAll(areaBeans);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs for every reply, successful or not, after any change to areas.
                    madapter.notifyDataSetChanged();
                }
                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.showShort(activity.getResources().getString(R.string.request_failure));
                }
            });
        }
    }
}
