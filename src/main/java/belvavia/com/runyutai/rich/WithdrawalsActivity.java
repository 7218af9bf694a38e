/*
 * Lets the agent ask to withdraw an amount, no larger than the balance passed in the launching
 * Intent, to one chosen payee. onCreate starts a chain: the shop config request sets which payout
 * kinds are enabled, and its success callback goes on to the bank card request. Both callbacks of
 * the card request build three index-aligned payee lists. The picker dialog reads those lists and
 * stores payType and bankCardId, which the submit button checks and then sends. Adding a card from
 * the dialog comes back through onActivityResult and reruns the card request, which rebuilds the
 * lists.
 */
package belvavia.com.runyutai.rich;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import belvavia.com.runyutai.PublicActivity;
import belvavia.com.runyutai.R;
import belvavia.com.runyutai.bankcard.BankCardInfoActivity;
import belvavia.com.runyutai.bankcard.MeBankCardBean;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.customdilog.SingleChoiceDialog;
import belvavia.com.runyutai.home.ConfigBean;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;
import belvavia.com.runyutai.weight.LoadingDailog;

/**
 * 申请提现：输入金额，选择提现账户（微信、支付宝或银行卡）
 */
public class WithdrawalsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_gold;
    private EditText et_money;
    private RelativeLayout rl_pay_type;
    private TextView tv_pay_type;
    private Button btn_withdrawals;
    /**
     * 可提现金额（元），PresentRecordActivity 以 float 传入
     */
    float gold;
    /**
     * Shared by all three requests: each clears it and refills it just before building its URL,
     * and Constant.getUrl only reads it, so each URL carries only that request's keys.
     */
    Map<String, String[]> parameter = new HashMap<>();
    /**
     * 提现方式是否可用，来自店铺配置 QueryShopConfigByAccount
     */
    boolean withdrawalWeixin;
    /**
     * Like withdrawalWeixin, these stay false until a config answer parses; initPayees offers no
     * kind whose flag is false.
     */
    boolean withdrawalAlipay;
    boolean withdrawalBankCard;
    /**
     * Cards from the last card answer that parsed as JSON; they are cleared before refilling, so a
     * repeated query adds no duplicates.
     */
    List<MeBankCardBean> cards = new ArrayList<>();
    /**
     * Three parallel lists: index i of the dialog's items matches index i of payTypes and
     * bankCardIds.
     */
    List<String> payees = new ArrayList<>();
    List<String> payTypes = new ArrayList<>();
    List<String> bankCardIds = new ArrayList<>();
    /**
     * An empty string means no payee has been chosen, and the submit check relies on this;
     * bankCardId stays "" for weixin and alipay.
     */
    String payType = "";
    String bankCardId = "";
    /**
     * Kept in a field so the OK listener, created before the dialog is shown, can read the
     * dialog's selection.
     */
    SingleChoiceDialog mSingleChoiceDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);
        initTitle();
        initView();
        // Starts the request chain; the payee lists stay empty until the card request answers, so
        // the picker opened earlier has no rows.
        getShopConfig();
    }

    private void initTitle() {
        TitleUtil title = new TitleUtil(this);
        title.tv_title.setText("申请提现");
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 提现记录
        title.tv_right.setVisibility(View.VISIBLE);
        title.tv_right.setText("提现记录");
        title.tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PublicActivity.getIntent(WithdrawalsActivity.this, PresentRecordFragment.class.getName()));
            }
        });
    }

    private void initView() {
        tv_gold = (TextView) findViewById(R.id.tv_gold);
        et_money = (EditText) findViewById(R.id.et_money);
        rl_pay_type = (RelativeLayout) findViewById(R.id.rl_pay_type);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        btn_withdrawals = (Button) findViewById(R.id.btn_withdrawals);
        rl_pay_type.setOnClickListener(this);
        btn_withdrawals.setOnClickListener(this);
        // The balance in yuan as a float; it is 0 when the extra is missing, and then every
        // positive amount fails the balance check in onClick.
        gold = getIntent().getFloatExtra("gold", 0);
        // For example, 12.5 is shown as "¥12.50".
        tv_gold.setText("¥" + new DecimalFormat("0.00").format(gold));
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, WithdrawalsActivity.class);
    }

    /**
     * 查询店铺配置，得到可用的提现方式，再查询银行卡
     */
    private void getShopConfig() {
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
        } else {
            parameter.clear();
            // The mall type is sent both as the account parameter and as the path segment of the
            // URL.
            parameter.put("account", new String[]{UserManager.getMallType()});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "QueryShopConfigByAccount");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    // When the answer reports failure, or its data fails to parse, the three flags
                    // keep their earlier values.
                    if (responce.getSuccess()) {
                        try {
                            JSONObject json = new JSONObject(responce.getdata());
                            ConfigBean bean = ConfigBean.getclazz1(json.getString("config"));
                            // ConfigBean.getclazz1 can return null, and then the flags are left
                            // untouched.
                            if (bean != null) {
                                withdrawalWeixin = bean.isWithdrawalWeixin();
                                withdrawalAlipay = bean.isWithdrawalAlipay();
                                withdrawalBankCard = bean.isWithdrawalBankCard();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // This call sits outside the success check, so the cards are loaded even when
                    // the config answer reports failure; an HTTP failure instead ends the chain
                    // with only a toast.
                    ListMemberBankCard();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.showShort(getResources().getString(R.string.request_failure));
                }
            });
        }
    }

    /**
     * 查询银行卡列表
     */
    private void ListMemberBankCard() {
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
        } else {
            parameter.clear();
            parameter.put("memberId", new String[]{UserManager.getMember()});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "ListMemberBankCard");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        try {
                            JSONObject json = new JSONObject(responce.getdata());
                            // optString gives "" for a missing "list" key rather than throwing.
                            List<MeBankCardBean> CardLists = MeBankCardBean.getclazz2(json.optString("list"));
                            // Reached only after the data has parsed as JSON, so a malformed
                            // answer keeps the earlier cards.
                            cards.clear();
                            if (CardLists != null) {
                                cards.addAll(CardLists);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The lists are rebuilt on every outcome of this request, whether or not it
                    // succeeded.
                    initPayees();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // On an HTTP failure the lists are rebuilt from the current flags and the
                    // cards already loaded, with no toast.
                    initPayees();
                }
            });
        }
    }

    /**
     * 组装提现账户列表：配置允许的微信、支付宝，以及会员的银行卡
     */
    private void initPayees() {
        // All three lists are cleared together to stay index-aligned; an earlier payType and
        // bankCardId are not reset here.
        payees.clear();
        payTypes.clear();
        bankCardIds.clear();
        // Rows come in this order: WeChat, then Alipay, then the cards in server order; this is
        // also the row order of the dialog.
        if (withdrawalWeixin) {
            addPayee("微信", "weixin", "");
        }
        if (withdrawalAlipay) {
            addPayee("支付宝", "alipay", "");
        }
        if (withdrawalBankCard) {
            for (MeBankCardBean card : cards) {
                // TextUtils.isEmpty is true for null as well as "", so either case falls back to
                // payBank.
                String bankName = TextUtils.isEmpty(card.getBankFullName()) ? card.getPayBank() : card.getBankFullName();
                String account = card.getPayAccount() == null ? "" : card.getPayAccount();
                // Only the last four characters are kept, e.g. "6222021234567890" becomes "7890";
                // an account of four or fewer characters shows whole, and a null account shows as
                // empty.
                if (account.length() > 4) {
                    account = account.substring(account.length() - 4);
                }
                addPayee(bankName + "（尾号" + account + "）", "bankCard", card.getId());
            }
        }
    }

    /**
     * The only place entries are added, which keeps the three lists the same length.
     */
    private void addPayee(String name, String type, String id) {
        payees.add(name);
        payTypes.add(type);
        bankCardIds.add(id);
    }

    /**
     * 提现账户单选对话框，带“添加银行卡”一行
     */
    private void showSingleChoiceDialog() {
        // A new dialog is built on each click over the current payees list.
        mSingleChoiceDialog = new SingleChoiceDialog(this, payees, "WithdrawalsActivity");
        mSingleChoiceDialog.setTitle("提现到");
        mSingleChoiceDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int selected = mSingleChoiceDialog.getSelectItem();
                // which == 0 is taken as the confirming button; the bounds check rejects a
                // negative index, or one past the lists, and leaves the earlier choice in place.
                if (which == 0 && selected >= 0 && selected < payees.size()) {
                    tv_pay_type.setText(payees.get(selected));
                    payType = payTypes.get(selected);
                    bankCardId = bankCardIds.get(selected);
                }
            }
        });
        mSingleChoiceDialog.findViewById(R.id.rl_cash_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the card screen starts, so a new dialog is built over the
                // refreshed lists on the next click.
                mSingleChoiceDialog.dismiss();
                // 添加银行卡，保存后以结果码 120 返回
                startActivityForResult(BankCardInfoActivity.getIntent(WithdrawalsActivity.this), 120);
            }
        });
        mSingleChoiceDialog.show();
    }

    /**
     * 提交提现申请
     */
    private void SaveAgentReflect(String money) {
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
        } else {
            // The loading dialog is dismissed in both callbacks.
            LoadingDailog.show(this, "正在提交...", false);
            parameter.clear();
            parameter.put("agentId", new String[]{UserManager.getUserID()});
            // The trimmed text is sent as typed, not the parsed float, and getUrl appends it raw.
            parameter.put("money", new String[]{money});
            parameter.put("payType", new String[]{payType});
            // This is "" for WeChat and Alipay payouts.
            parameter.put("bankCardId", new String[]{bankCardId});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "SaveAgentReflect");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LoadingDailog.dismiss();
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (responce.getSuccess()) {
                        ToastUtils.showShort("提现申请已提交");
                        finish();
                    } else if (TextUtils.equals(responce.getCode() + "", "-1")) {
                        // Only code -1 shows the server's message; any other failure just closes
                        // the loading dialog and keeps the screen open.
                        ToastUtils.showShort(responce.getMessage());
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LoadingDailog.dismiss();
                    ToastUtils.showShort(getResources().getString(R.string.request_failure));
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_pay_type:
                showSingleChoiceDialog();
                break;
            case R.id.btn_withdrawals:
                String money = et_money.getText().toString().trim();
                float amount = 0;
                try {
                    // Text that is not a number becomes 0. Empty text also lands here, but the
                    // isEmpty branch is tested first, so it gets the "enter an amount" message.
                    amount = Float.parseFloat(money);
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                if (TextUtils.isEmpty(money)) {
                    ToastUtils.showShort("请输入提现金额");
                } else if (amount <= 0) {
                    ToastUtils.showShort("请输入正确的提现金额");
                } else if (amount > gold) {
                    ToastUtils.showShort("提现金额不能大于可提现金额");
                } else if (TextUtils.isEmpty(payType)) {
                    ToastUtils.showShort("请选择提现账户");
                } else {
                    SaveAgentReflect(money);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 新增银行卡后刷新提现账户列表
        if (requestCode == 120 && data != null) {
            // Only request 120 with a result Intent gets here; this reloads the cards alone, not
            // the config flags, and initPayees runs from its callbacks.
            ListMemberBankCard();
        }
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBlack() {
        return false;
    }
}
