/*
 * Fragment that lists top-level areas and opens the city step for the one tapped. initDada binds
 * the adapter to the areas list, registers the tap handler, then requests the ListArea endpoint. A
 * successful response clears and refills that same list, and the adapter is then notified. Taps
 * read the tapped row's id and name from the same list by position.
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
 * A fragment built on BaseFragment, from which the view and activity fields come.
 */
public class ProvinceActivity extends BaseFragment {
    private ListView mlistview;
    Map<String, String[]> parameter = new HashMap<>();
    AreaAdapter madapter;
    List<AreaBean> areas = new ArrayList<>();

    @Override
    public View initView(LayoutInflater inflater) {
        // Inflated with no parent, so the root's XML layout parameters are not applied at
        // inflation.
        view = inflater.inflate(R.layout.area_list, null);
        initTitle();
        initDada();

        return view;

    }

    private void initTitle() {
        TitleUtil title = new TitleUtil(view);
        title.tv_title.setText("我的地址");
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow finishes the hosting activity rather than removing only this
                // fragment.
                activity.finish();
            }
        });
    }

    private void initDada() {
        mlistview = (ListView) view.findViewById(R.id.listArea);
        // areas is only cleared and refilled, never reassigned, so this adapter is built once over
        // that same list object.
        madapter = new AreaAdapter(activity, areas);
        mlistview.setAdapter(madapter);
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The city fragment is looked up by class name and gets the tapped area's id and
                // name before being added into fl_area.
                CityActivity fragment = (CityActivity) FragmentManagerUtils.getFragment(activity, CityActivity.class.getName());
                Bundle bundle = new Bundle();
                bundle.putString("id", areas.get(position).getId());
                bundle.putString("province", areas.get(position).getAreaName());
                fragment.setArguments(bundle);
                FragmentManagerUtils.add(activity, R.id.fl_area, fragment, true);

            }
        });

        // Offline, only a toast is shown; the list stays as it was and the request is not retried.
        if (!NetWorkUtils.isConnectInternet(activity)) {
            ToastUtils.showShort(activity.getResources().getString(R.string.network_not_connected));

        } else {
            // Level "1" with an empty parent_id selects the list this screen starts from.
            parameter.put("level", new String[]{"1"});
            parameter.put("parent_id", new String[]{""});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "ListArea");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);

                    if (responce.getSuccess()) {
                        try {
                            JSONObject info = new JSONObject(responce.getdata());
                            String list = info.optString("list");
                            List<AreaBean> areaBeans = AreaBean.getclazz2(list);
                            // A null or empty result keeps whatever areas were shown before.
                            if (areaBeans != null && areaBeans.size() > 0) {
                                areas.clear();
                                areas.addAll(areaBeans);
                            }
                        } catch (Exception e) {
                            // Any exception while parsing is logged and the list is left
                            // unchanged.
                            e.printStackTrace();
                        }


                    }
                    // Runs after every response, successful or not, so the list redraws from its
                    // current contents.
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
