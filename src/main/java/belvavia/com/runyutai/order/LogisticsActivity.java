/*
 * Shows the tracking steps for one order: the express number and carrier name come from intent
 * extras, and a "FindKdInfo" request keyed by orderId fetches the steps. The response's "list"
 * field is parsed into LogisticsBean rows, which are written into the same list object the inner
 * adapter holds, so a notifyDataSetChanged call is enough to redraw. Each row shows the station,
 * time and, when present, a remark. LoadingDailog is dismissed on the offline, success and failure
 * paths.
 */
package belvavia.com.runyutai.order;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.base.BaseAdapter;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;
import belvavia.com.runyutai.weight.LoadingDailog;

public class LogisticsActivity extends BaseActivity{
    private LogisticsAdapter mdapter;
    private TextView checkschedule_status;
    ListView mlistView;
    String expressNum,dlyTypeId,dlyTypeName,orderId;
    Map<String, String[]> parameter = new HashMap<>();
    /**
     * Shared by reference with mdapter; it is changed in place, never reassigned, so the adapter
     * always sees the current steps.
     */
    List<LogisticsBean> logistics=new ArrayList<LogisticsBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        initTitle();
        initFindViewByID();
    }

    private void initFindViewByID() {
        checkschedule_status= (TextView) findViewById(R.id.checkschedule_status);
        mlistView= (ListView) findViewById(R.id.checkschedule_listview);
        mdapter=new LogisticsAdapter(this,logistics);
        mlistView.setAdapter(mdapter);

        if (getIntent() !=null){
            // Each of the four extras must be present, since toString is called on it; all spaces
            // are removed, so "SF 123" becomes "SF123".
            expressNum = getIntent().getStringExtra("expressNum").toString().replace(" ", "");
            dlyTypeId = getIntent().getStringExtra("dlyTypeId").toString().replace(" ", "");
            dlyTypeName = getIntent().getStringExtra("dlyTypeName").toString().replace(" ", "");
            orderId = getIntent().getStringExtra("orderId").toString().replace(" ", "");
        }
        // Header reads like "SF123(carrier)", built from the stripped express number and carrier
        // name.
        checkschedule_status.setText(expressNum+"("+dlyTypeName+")");
        initData(dlyTypeId,expressNum);
    }

    private void initData(String dlyTypeId, String expressNum) {
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            LoadingDailog.dismiss();
        }else{
            parameter.clear();
            // The request carries orderId only; it is read from the field set just before this
            // call.
            parameter.put("orderId", new String[]{orderId});

            String url = Constant.NetworkRequest(UserManager.getMallType(), "FindKdInfo");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    LoadingDailog.dismiss();
                    if (responce.getSuccess()) {
                        try {
                            JSONObject data=new JSONObject(responce.getdata());
                            String list=data.optString("list");
                            // A null result from the parser keeps the previous rows; a non-null
                            // one replaces them all.
                            List<LogisticsBean> logisticsBean=LogisticsBean.getclazz2(list);
                            if (logisticsBean!=null){
                                logistics.clear();
                                logistics.addAll(logisticsBean);
                                // Reverses the order the server sent, so the first row shown is
                                // the last entry received.
                                Collections.reverse(logistics);
                                mdapter.notifyDataSetChanged();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (TextUtils.equals(responce.getCode() + "", "-1")) {
                        ToastUtils.showLong(responce.getMessage());
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.showLong(getResources().getString(R.string.request_failure));
                    LoadingDailog.dismiss();
                }
            });
        }
    }

    private void initTitle() {
        TitleUtil title=new TitleUtil(this);
        title.tv_title.setText("物流信息");
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogisticsActivity.this.finish();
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

    /**
     * Binds LogisticsBean rows to checkschedule_item views and reuses rows through a ViewHolder
     * stored in the view tag.
     */
    class LogisticsAdapter extends BaseAdapter {
        List<LogisticsBean> list = null;
        private Context context;

        public LogisticsAdapter(Context context, List<LogisticsBean> list) {
            super(context, list);
            this.context = context;
            this.list = list;
        }

        @Override
        public LogisticsBean getItem(int position) {
            // Reads from the list passed in the constructor, which is the activity's logistics
            // list.
            return list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.checkschedule_item, null);
                holder = new ViewHolder();
                holder.getView(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            setView(holder, position);
            return convertView;
        }
        /**
         * Every view field is reset on each bind because recycled rows would otherwise keep the
         * previous step's text, color or visibility.
         */
        public void setView(ViewHolder holder, int position) {
            LogisticsBean step = getItem(position);
            holder.selsects.setImageResource(R.drawable.icon_ring);
            holder.title.setTextColor(LogisticsActivity.this.getResources().getColor(R.color.colorMainFont));
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setTextColor(LogisticsActivity.this.getResources().getColor(R.color.colorSubFont));
            if (!TextUtils.isEmpty(step.getAcceptStation())) {
                holder.content.setText(step.getAcceptStation());
            } else {
                holder.content.setText("");
            }
            if (!TextUtils.isEmpty(step.getAcceptTime())) {
                holder.data.setText(step.getAcceptTime());
            } else {
                holder.data.setText("");
            }
            // An empty remark hides the title row completely (GONE), so the space it took
            // collapses.
            if (!TextUtils.isEmpty(step.getRemark())) {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(step.getRemark());

            } else {
                holder.title.setVisibility(View.GONE);
                holder.title.setText("");
            }
        }
        class ViewHolder {
            ImageView selsects;
            TextView title, content, data;

            /**
             * Runs once per newly inflated row; later binds reuse these references from the tag.
             */
            void getView(View convertView) {
                selsects = (ImageView) convertView.findViewById(R.id.checkschedule_selsects);
                title = (TextView) convertView.findViewById(R.id.checkschedule_title);
                content = (TextView) convertView.findViewById(R.id.checkschedule_content);
                data= (TextView) convertView.findViewById(R.id.checkschedule_data);
            }
        }
    }
}
