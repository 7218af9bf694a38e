/*
 * A fragment for the third step of the province/city/area picker. It lists the areas under a
 * parent id given in its arguments, fetched with ListArea at level 3. Tapping an area gives the
 * host activity result code 110 with the province and city from the arguments and the tapped
 * area's name, then closes it. The title's back arrow steps back one fragment in fl_area, or
 * closes the activity when there is none.
 */
package belvavia.com.runyutai.order;

import android.content.Intent;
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
 * 区域ListView数据填充
 */

public class AreaActivity extends BaseFragment {
    private ListView mlistview;
    AreaAdapter madapter;
    /**
     * Query parameters for the ListArea request, which are level and parentId.
     */
    Map<String, String[]> parameter = new HashMap<>();
    /**
     * Shared with madapter, so the response is copied into this list in place.
     */
    List<AreaBean> areas = new ArrayList<>();
    String province;
    String city;
    /**
     * id, province and city come from the fragment arguments; id is sent as parentId.
     */
    String id;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.area_list, null);
        initTitle();
        initDada();
        return view;
    }

    /**
     * 初始化title
     */
    private void initTitle() {
        //初始化title
        TitleUtil title = new TitleUtil(view);
        title.tv_title.setText("我的地址");
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FragmentManagerUtils.back returns false when there is nothing to step back to,
                // and then the picker closes with no result.
                if (!FragmentManagerUtils.back(activity, R.id.fl_area)) {
                    activity.finish();
                }
            }
        });

    }

    /**
     * 三级区域页面
     */
    private void initDada() {
        mlistview = ((ListView) view.findViewById(R.id.listArea));
        madapter = new AreaAdapter(activity, areas);
        mlistview.setAdapter(madapter);
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("province", province);
                intent.putExtra("city", city);
                // Only the area name is read from the tapped item; province and city come from the
                // arguments.
                intent.putExtra("area", areas.get(position).getAreaName());
                // Result code 110 tells the host's caller that all three levels were chosen.
                activity.setResult(110, intent);
                activity.finish();
            }
        });
        if (!NetWorkUtils.isConnectInternet(activity)) {
            ToastUtils.showShort(activity.getResources().getString(R.string.network_not_connected));
        } else {
            // Arguments are read only when online, just before the request that needs the id.
            if (getArguments() != null) {
                id = getArguments().getString("id").toString();
                province = getArguments().getString("province").toString();
                city = getArguments().getString("city").toString();
            }
            parameter.put("level", new String[]{"3"});
            parameter.put("parentId", new String[]{id});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "ListArea");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        try {
                            JSONObject json = new JSONObject(responce.getdata());
                            String list = json.optString("list");
                            List<AreaBean> areas = AreaBean.getclazz2(list);
                            // A null or empty result keeps the current list.
                            if (areas != null && areas.size() > 0) {
                                AreaActivity.this.areas.clear();
                                AreaActivity.this.areas.addAll(areas);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The notify runs even when the server reports failure, so the list simply
                    // stays as it was.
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
