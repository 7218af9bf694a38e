/*
 * Lists the addresses of the member from UserManager.getMember(), loaded from the
 * ListMemberAddress request, with the default address moved to the top. onCreate reads the "way"
 * extra, which sets the title, whether rl_way and v1 show on each row, and whether tapping a row
 * returns it to the caller with result code 100. The activity and its inner AddressAdapter share
 * one address list and one parameter map. Add and edit open AddAddressActivity with request code
 * 120, and a returned Intent reloads the list. Delete and set-default send their own requests from
 * the adapter, and set-default then reloads the list.
 */
package belvavia.com.runyutai.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.LogUtils;
import belvavia.com.runyutai.utils.MessageDialog;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;
import belvavia.com.runyutai.weight.LoadingDailog;

/**
 * 我的地址列表
 */

public class AddressListActivity extends BaseActivity {

    /**
     * Caller tag from the "way" extra: "ConfirmOrderActivity" changes the title and hides the
     * per-row rl_way/v1 views, and "set" turns off picking a row as a result.
     */
    String way;
    /**
     * Query parameters shared by every request here and in the adapter; each call overwrites the
     * keys it puts, and keys put by earlier calls stay in the map.
     */
    Map<String, String[]> parameter = new HashMap<>();
    /**
     * The same list instance is handed to the adapter, so it is updated in place with clear/addAll
     * and never replaced.
     */
    List<AddressBean> address = new ArrayList<>();
    RecyclerView mLoadMoreRecyclerView;
    AddressAdapter mAddressAdapter;
    private TextView tv_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        //判断from参数来自哪一个活动
        way = getIntent().getStringExtra("way").toString();
        initTitle();
        // The loading dialog is dismissed by getAddressData's callbacks, or by its offline branch.
        LoadingDailog.show(this, "正在加载地址...");
        initFindViewID();
        getAddressData();

    }

    private void initTitle() {
        //初始化title
        TitleUtil title = new TitleUtil(this);
        // The title depends on the caller: order confirmation shows one title and every other way
        // shows the management title.
        if (TextUtils.equals(way, "ConfirmOrderActivity")) {
            title.tv_title.setText("我的地址");
        } else {
            title.tv_title.setText("收货地址管理");
        }
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_right.setVisibility(View.GONE);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.iv_right.setImageResource(R.drawable.add_address);
        title.iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressListActivity.this, AddAddressActivity.class);
                // Request code 120 is shared by add and edit, and onActivityResult reloads the
                // list for it.
                startActivityForResult(intent, 120);
            }
        });
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initFindViewID() {
        mLoadMoreRecyclerView = ((RecyclerView) findViewById(R.id.mLoadMoreRecyclerView));
        tv_add = ((TextView) findViewById(R.id.tv_add));
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击添加收货地址执行的操作
                Intent intent = new Intent(AddressListActivity.this, AddAddressActivity.class);
                startActivityForResult(intent, 120);
            }
        });
        mLoadMoreRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Passing the activity's own list lets getAddressData and dealWith change what the adapter
        // shows without building a new adapter.
        mAddressAdapter = new AddressAdapter(AddressListActivity.this, address, way);
        mLoadMoreRecyclerView.setAdapter(mAddressAdapter);

    }

    //获取用户地址列表网络请求
    private void getAddressData() {
        // When offline, no request is sent; the toast replaces it and the dialog opened in
        // onCreate is closed here.
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            LoadingDailog.dismiss();
        } else {
            parameter.put("memberId", new String[]{UserManager.getMember()});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "ListMemberAddress");
            LogUtils.e("address", Constant.getUrl(url, parameter));
            // The URL is built from the mall type, the request name and the parameter map, then
            // sent; the outcome arrives in the callback's onSuccess or onFailure.
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        try {
                            JSONObject json = new JSONObject(responce.getdata());
                            String addresses = json.optString("addresses");
                            List<AddressBean> address = AddressBean.getclazz2(addresses);
                            // Only a non-empty result replaces the shown list; a null or empty
                            // result keeps the current items and only closes the dialog.
                            if (address != null && address.size() > 0) {
                                AddressListActivity.this.address.clear();
                                AddressListActivity.this.address.addAll(address);
                                // dealWith reorders the shared list, closes the dialog and
                                // refreshes the adapter.
                                dealWith(AddressListActivity.this.address);
                            } else {
                                LoadingDailog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showShort(responce.getMessage());
                        LoadingDailog.dismiss();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.showShort(getResources().getString(R.string.request_failure));
                    LoadingDailog.dismiss();
                }
            });
        }
    }

    /**
     * 处理数据，将默认地址移到首位
     *
     * @param address
     */
    private void dealWith(List<AddressBean> address) {
        // Each default entry found is swapped with index 0. Example: [A, B, C*] becomes [C*, B, A]
        // at i=2. The other entries do not keep their order, and with several defaults the last
        // one ends up first. A list of one is left as it is.
        for (int i = 0; i < address.size(); i++) {
            if (address.size() > 1 && address.get(i).isDefAddr()) {
                AddressBean defaultAddress = address.get(i);
                AddressBean firstAddress = address.get(0);
                address.set(i, firstAddress);
                address.set(0, defaultAddress);
            }
        }
        LoadingDailog.dismiss();
        // The list was changed in place, so a full notify redraws every row.
        mAddressAdapter.notifyDataSetChanged();

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBlack() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 120:
                // A returned Intent means AddAddressActivity saved something; a null Intent (for
                // example after pressing back) skips the reload.
                if (data != null) {
                    getAddressData();
                }
                break;
        }
    }

    /**
     * 我的地址列表适配器
     */
    class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.viewHolder> {
        Context mContext;
        List<AddressBean> address;
        String way;

        /**
         * The list and way are the activity's own, so the adapter shows whatever the activity puts
         * in that list.
         */
        public AddressAdapter(Context mContext, List<AddressBean> address, String way) {
            this.mContext = mContext;
            this.address = address;
            this.way = way;
        }

        @Override
        public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.address_list_item, parent, false);
            return new viewHolder(view);
        }

        @Override
        public void onBindViewHolder(final viewHolder holder, final int position) {
            holder.tv_title.setText(address.get(position).getName());
            // The phone shown is the mobile number when it is non-empty, otherwise the landline
            // from getTel().
            if (!TextUtils.isEmpty(address.get(position).getMobile())) {
                holder.tv_mobile.setText(address.get(position).getMobile());
            } else {
                holder.tv_mobile.setText(address.get(position).getTel());
            }
            // Province, city, area and street are joined with single spaces, for example "P C A
            // Street".
            holder.tv_address.setText(address.get(position).getProvince() + " " + address.get(position).getCity() + " " + address.get(position).getArea() + " " + address.get(position).getAddr());
            holder.tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddressListActivity.this, AddAddressActivity.class);
                    // Edit passes every field of the row, including its id, so AddAddressActivity
                    // can fill the form; the result comes back through request code 120.
                    intent.putExtra("id", address.get(position).getId());
                    intent.putExtra("name", address.get(position).getName());
                    intent.putExtra("mobile", address.get(position).getMobile());
                    intent.putExtra("tel", address.get(position).getTel());
                    intent.putExtra("province", address.get(position).getProvince());
                    intent.putExtra("city", address.get(position).getCity());
                    intent.putExtra("area", address.get(position).getArea());
                    intent.putExtra("address", address.get(position).getAddr());
                    startActivityForResult(intent, 120);
                }
            });
            // The icon marks which row is the default; tapping it sends a set-default request for
            // that row.
            if (address.get(position).isDefAddr()) {
                holder.iv_select.setImageResource(R.drawable.ture);
            } else {
                holder.iv_select.setImageResource(R.drawable.noselect);
            }
            // Rows are bound again on every refresh, so both branches set visibility explicitly.
            if (TextUtils.equals(way, "ConfirmOrderActivity")) {
                holder.rl_way.setVisibility(View.GONE);
                holder.v1.setVisibility(View.GONE);
            } else {
                holder.rl_way.setVisibility(View.VISIBLE);
                holder.v1.setVisibility(View.VISIBLE);
            }
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured when this row was bound, and it is the index
                    // DelMemberAddress later removes.
                    ShowAskDialog(address.get(position).getId(), position);
                }
            });
            holder.iv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This dialog is closed in SetDefaultMemberAddress's callbacks or its offline
                    // branch.
                    LoadingDailog.show(mContext, "设为默认地址");
                    SetDefaultMemberAddress(address.get(position).getId(), position);
                }
            });
            // With way "set" no row listener is attached, so rows cannot be picked and only the
            // edit, delete and default controls act.
            if (!TextUtils.equals(way, "set")) {
                holder.rl_address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selected icon changes just before finish, so it is seen only
                        // briefly.
                        holder.iv_select.setImageResource(R.drawable.select_true);
                        Intent intent = new Intent();
                        intent.putExtra("id", address.get(position).getId());
                        intent.putExtra("name", address.get(position).getName());
                        intent.putExtra("mobile", address.get(position).getMobile());
                        intent.putExtra("tel", address.get(position).getTel());
                        intent.putExtra("province", address.get(position).getProvince());
                        intent.putExtra("city", address.get(position).getCity());
                        intent.putExtra("area", address.get(position).getArea());
                        // "address" here holds the full joined text, while the edit Intent puts
                        // only the street part under the same key.
                        intent.putExtra("address", address.get(position).getProvince() + " " + address.get(position).getCity() + " " + address.get(position).getArea() + " " + address.get(position).getAddr());
                        // Result code 100 tells the caller that an address was picked, and the
                        // Intent carries its fields.
                        setResult(100, intent);
                        finish();
                    }
                });
            }

        }

        /**
         * 删除地址
         */
        private void DelMemberAddress(final String id, final int position) {
            // The offline branch dismisses a loading dialog, but ShowAskDialog does not show one
            // before calling here.
            if (!NetWorkUtils.isConnectInternet(mContext)) {
                ToastUtils.showShort(mContext.getResources().getString(R.string.network_not_connected));
                LoadingDailog.dismiss();
            } else {
                // memberId and addressId overwrite any earlier values in the shared map.
                parameter.put("memberId", new String[]{UserManager.getMember()});
                parameter.put("addressId", new String[]{id});
                String url = Constant.NetworkRequest(UserManager.getMallType(), "DelMemberAddress");
                BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                        if (responce.getSuccess()) {
                            // On success the row at the captured position is removed locally, so
                            // the list is not fetched again.
                            address.remove(position);
                            notifyDataSetChanged();
                            ToastUtils.showShort("删除地址成功");
                        } else {
                            ToastUtils.showShort("删除地址失败");
                        }
                        LoadingDailog.dismiss();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.showShort(mContext.getResources().getString(R.string.request_failure));
                        LoadingDailog.dismiss();
                    }
                });
            }
        }

        /**
         * 设为默认地址
         */
        private void SetDefaultMemberAddress(final String addressId, int position) {
            // Called after the icon tap shows a loading dialog; each branch here dismisses it.
            if (!NetWorkUtils.isConnectInternet(mContext)) {
                ToastUtils.showShort(mContext.getResources().getString(R.string.network_not_connected));
                LoadingDailog.dismiss();
            } else {
                parameter.put("memberId", new String[]{UserManager.getMember()});
                parameter.put("addressId", new String[]{addressId});
                String url = Constant.NetworkRequest(UserManager.getMallType(), "SetDefaultMemberAddress");
                BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                        if (responce.getSuccess()) {
                            // getAddressData runs again to fetch the new default and reorder it to
                            // the top; the notify right after it redraws the rows that are still
                            // shown until that data arrives.
                            getAddressData();
                            notifyDataSetChanged();
                        } else {
                            ToastUtils.showShort("设为默认地址失败");
                        }
                        LoadingDailog.dismiss();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.showShort(mContext.getResources().getString(R.string.request_failure));
                        LoadingDailog.dismiss();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so it changes as soon as the activity or a delete
            // changes that list.
            return address.size();
        }

        /**
         * 删除地址确认对话框
         */
        private void ShowAskDialog(final String id, final int position) {
            // Deleting happens only after the OK button is pressed; Cancel just closes the dialog.
            final MessageDialog dialog = new MessageDialog(mContext);
            dialog.setMessage("你确定从地址列表移除吗？");
            dialog.setCancelButtonInfo("取消", "#888888");
            dialog.setOkButtonInfo("确定", "#eb6100");
            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    DelMemberAddress(id, position);
                }
            });
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The dialog cannot be dismissed by back or by touching outside, so one of its two
            // buttons must be pressed.
            dialog.setCancelable(false);
            dialog.show();
        }

        class viewHolder extends RecyclerView.ViewHolder {
            private LinearLayout rl_address;
            private TextView tv_title;
            private TextView tv_mobile;
            private TextView tv_address;
            private ImageView iv_select;
            private TextView tv_delete;
            private TextView tv_edit;
            private RelativeLayout rl_way;
            private View v1;

            /**
             * Views are looked up once per holder; ll_address is the row area used to pick an
             * address.
             */
            public viewHolder(View itemView) {
                super(itemView);
                rl_address = ((LinearLayout) itemView.findViewById(R.id.ll_address));
                tv_title = ((TextView) itemView.findViewById(R.id.tv_title));
                tv_mobile = ((TextView) itemView.findViewById(R.id.tv_mobile));
                tv_address = ((TextView) itemView.findViewById(R.id.tv_address));
                iv_select = ((ImageView) itemView.findViewById(R.id.iv_select));
                tv_delete = ((TextView) itemView.findViewById(R.id.tv_delete));
                tv_edit = ((TextView) itemView.findViewById(R.id.tv_edit));
                rl_way = ((RelativeLayout) itemView.findViewById(R.id.rl_way));
                v1 = itemView.findViewById(R.id.v1);
            }
        }
    }


}
