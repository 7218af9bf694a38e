/*
 * Lists the member's saved bank cards, lets the user set one as default, edit it or delete it, and
 * opens the form to add a new one. The list is re-requested on every onResume and after an edit
 * returns result code 120, and each response replaces the shared cards list, which the inner
 * adapter displays directly. The adapter's default and delete actions send their own requests
 * through the activity's shared parameter map and refresh the view on success. Editing passes the
 * row's values as extras to BankCardInfoActivity, which expects the "MyBank" tag and a "Status"
 * extra.
 */
package belvavia.com.runyutai.bankcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.MessageDialog;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;

/**
 * 银行卡管理
 */
public class MyBankCardManagerActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_add_bank;
    private RecyclerView mRecycleView;
    MyBankCardManagerAdapter cardManagerAdapter;
    /**
     * Shared by all four requests, so keys such as memberId, bankCardId and id stay in the map
     * after the call that set them.
     */
    Map<String, String[]> parameter = new HashMap<>();
    /**
     * The same list object the adapter reads; it is changed in place and never reassigned, so
     * notifyDataSetChanged is enough to refresh the view.
     */
    private List<MeBankCardBean> cards = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_card_manager);
        initTitle();
        initView();
    }

    @Override
    protected boolean isBlack() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means returning from the add form, or from any other screen, shows the
        // server's current list.
        ListMemberBankCard();
    }

    private void initTitle() {
        TitleUtil title = new TitleUtil(this);
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.tv_title.setText("银行卡管理");
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        ll_add_bank = (LinearLayout) findViewById(R.id.ll_add_bank);
        mRecycleView = (RecyclerView) findViewById(R.id.mRecycleView);
        ll_add_bank.setOnClickListener(MyBankCardManagerActivity.this);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps a reference to cards rather than a copy, so clear/addAll and remove in
        // this activity show up on the next notify.
        cardManagerAdapter = new MyBankCardManagerAdapter(this, cards);
        mRecycleView.setAdapter(cardManagerAdapter);
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, MyBankCardManagerActivity.class);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_add_bank:
                // The "BankCardManager" tag does not match "MyBank", so the form opens blank; it
                // is started without a result code, and the onResume reload picks up the new card.
                Intent intent = new Intent(this, BankCardInfoActivity.class);
                // 标识从银行卡管理来的
                intent.putExtra("ManagerCard", "BankCardManager");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 查询银行卡列表
     */
    public void ListMemberBankCard() {
        // 判断网络连接是否可用
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
        } else {
            // memberId is the only argument the list endpoint is given here, but the shared map
            // may still hold keys from earlier calls.
            parameter.put("memberId", new String[]{UserManager.getMember()});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "ListMemberBankCard");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        try {
                            //获取数据
                            JSONObject json = new JSONObject(responce.getdata());
                            String list = json.optString("list");
                            List<MeBankCardBean> CardLists = MeBankCardBean.getclazz2(list);
                            // Cards are replaced only when the response holds at least one entry;
                            // an empty list leaves whatever was shown before.
                            if (CardLists.size() > 0) {
                                // 防止数据重复
                                cards.clear();
                                cards.addAll(CardLists);
                                dealWith(cards);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                }
            });
        }

    }

    /**
     * Moves a card with status "1" to the front by swapping; for example, [A, B(1), C] becomes [B,
     * A, C]. If several have status "1", each swap pushes the earlier one back, so [A(1), B(1)]
     * ends as [B, A].
     */
    private void dealWith(List<MeBankCardBean> CardLists) {
        for (int i = 0; i < CardLists.size(); i++) {
            if (CardLists.size() > 1) {
                if (CardLists.get(i).getStatus() != null && CardLists.get(i).getStatus().equals("1")) {
                    MeBankCardBean meBankCardBean = CardLists.get(i);
                    MeBankCardBean meBankCardBeanNew = CardLists.get(0);
                    // 将已经选中的数据放到第一条
                    CardLists.set(i, meBankCardBeanNew);
                    CardLists.set(0, meBankCardBean);
                }
            }

        }
        // 通知适配器更新
        cardManagerAdapter.notifyDataSetChanged();
    }

    /**
     * Non-static inner class, so it uses the activity's cards, parameter map, resources,
     * startActivityForResult and ListMemberBankCard directly.
     */
    public class MyBankCardManagerAdapter extends RecyclerView.Adapter<MyBankCardManagerAdapter.ViewHolder> {
        private List<MeBankCardBean> bankcards;

        private Context mContext;

        public MyBankCardManagerAdapter(Context context, List<MeBankCardBean> cards) {
            mContext = context;
            bankcards = cards;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 为ViewHolder加载布局文件
            View layout = LayoutInflater.from(mContext).inflate(R.layout.bankcard_list_item, parent, false);
            return new ViewHolder(layout);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Each label is built from the card at the bound position, and the click listeners
            // below capture that same position.
            holder.tv_userName.setText("用户名：" + bankcards.get(position).getPayAccountName());
            holder.tv_payBank.setText("开户行：" + bankcards.get(position).getPayBank());
            holder.tv_bankAccount.setText("账号：" + bankcards.get(position).getPayAccount());
            holder.tv_mobile.setText("手机号：" + bankcards.get(position).getMobile());

            // 是否选中
            if (bankcards.get(position).getStatus() != null) {
                if (bankcards.get(position).getStatus().equals("1")) {
                    holder.iv_select.setImageResource(R.drawable.ture);
                } else {
                    holder.iv_select.setImageResource(R.drawable.noselect);
                }
            } else {
                holder.iv_select.setImageResource(R.drawable.noselect);
            }

            // 设置为默认银行卡
            holder.iv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The card id is read when the click happens, so it uses whatever sits at the
                    // captured position in cards at that moment.
                    SetDefaultMemberBankCard(bankcards.get(position).getId());
                }
            });

            //  修改银行卡信息
            holder.tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, BankCardInfoActivity.class);
                    intent.putExtra("ManagerCard", "MyBank");
                    // 向银行卡信息页传值
                    intent.putExtra("id", bankcards.get(position).getId());
                    intent.putExtra("PayAccountName", bankcards.get(position).getPayAccountName());
                    intent.putExtra("PayBank", bankcards.get(position).getPayBank());
                    intent.putExtra("PayAccount", bankcards.get(position).getPayAccount());
                    intent.putExtra("Mobile", bankcards.get(position).getMobile());
                    intent.putExtra("bankFullName", bankcards.get(position).getBankFullName());
                    intent.putExtra("bank", bankcards.get(position).getBank());
                    // A null status is sent as "0", so the form opens this card as not default and
                    // never receives a null Status.
                    if (bankcards.get(position).getStatus() != null) {
                        intent.putExtra("Status", bankcards.get(position).getStatus());
                    } else {
                        intent.putExtra("Status", "0");
                    }
                    // Request code 120 ties this launch to the reload branch in onActivityResult.
                    startActivityForResult(intent, 120);
                }
            });

            // 删除银行卡信息
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 删除提示框弹出
                    ShowAskDialog(bankcards.get(position).getId(), position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return bankcards.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_userName;
            private TextView tv_payBank;
            private TextView tv_bankAccount;
            private TextView tv_mobile;
            private ImageView iv_select;
            private TextView tv_edit;
            private TextView tv_delete;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_userName = (TextView) itemView.findViewById(R.id.tv_userName);
                tv_payBank = (TextView) itemView.findViewById(R.id.tv_payBank);
                tv_bankAccount = (TextView) itemView.findViewById(R.id.tv_bankAccount);
                tv_mobile = (TextView) itemView.findViewById(R.id.tv_mobile);
                iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
                tv_edit = (TextView) itemView.findViewById(R.id.tv_edit);
                tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            }
        }

        /**
         * 设置默认银行信息恢复刷新
         */
        public void SetDefaultMemberBankCard(String Id) {
            // 判断网络连接是否可用
            if (!NetWorkUtils.isConnectInternet(mContext)) {
                // Uses the activity's resources, since the adapter only holds a Context.
                ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            } else {
                // bankCardId goes alongside memberId; the map is the activity's, so these keys
                // remain for later requests.
                parameter.put("memberId", new String[]{UserManager.getMember()});
                parameter.put("bankCardId", new String[]{Id});
                String url = Constant.NetworkRequest(UserManager.getMallType(), "SetDefaultMemberBankCard");
                BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                        if (responce.getSuccess()) {
                            // 重新刷新数据
                            ListMemberBankCard();
                            MyBankCardManagerAdapter.this.notifyDataSetChanged();
                            ToastUtils.showLong("设置成功");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
            }
        }


        /**
         * 删除银行卡信息
         */
        public void DeleteMemberBankCard(String bankId, final int position) {
            // 判断网络连接是否可用
            if (!NetWorkUtils.isConnectInternet(mContext)) {
                ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            } else {
                // Only the card id is set here; the map can still contain memberId and bankCardId
                // from earlier calls.
                parameter.put("id", new String[]{bankId});
                // Takes the card object before the request, so on success that same object is
                // removed even if the list has been reloaded in the meantime.
                final MeBankCardBean card = cards.get(position);
                String url = Constant.NetworkRequest(UserManager.getMallType(), "DeleteMemberBankCard");
                BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                        if (responce.getSuccess()) {
                            // 重新刷新数据
                            cards.remove(card);
                            MyBankCardManagerAdapter.this.notifyDataSetChanged();
                            ToastUtils.showLong("删除成功");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
            }
        }


        /**
         * 弹出删除确认提示框
         */
        private void ShowAskDialog(final String id, final int position) {
            // Built fresh for each delete tap, so each dialog's OK button deletes the id and
            // position given to this call.
            final MessageDialog dialog = new MessageDialog(mContext);
            String str = "你确定从银行卡列表移除吗？";
            //获取对话框
            dialog.setMessage(str);
            //设置对话框按钮文字及颜色
            dialog.setCancelButtonInfo("取消", "#888888");
            dialog.setOkButtonInfo("确定", "#eb6100");
            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // 删除银行卡
                    DeleteMemberBankCard(id, position);
                }
            });
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Not cancelable, so the dialog closes only through its two buttons and a back press
            // cannot dismiss it silently.
            dialog.setCancelable(false);
            //显示对话框
            dialog.show();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit launch uses request code 120; the form's successful save returns a
        // non-null Intent, which this branch requires before reloading, in addition to the reload
        // onResume runs afterwards.
        switch (requestCode) {
            case 120:
                if (data != null) {
                    // 重新刷新数据
                    ListMemberBankCard();
                }
                break;
            default:
                break;
        }
    }
}
