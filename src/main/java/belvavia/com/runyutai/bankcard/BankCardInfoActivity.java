/*
 * Runs the add-or-edit form for one member bank card: it fills the form from launch extras when
 * editing, loads the bank list from the server into a single-choice dialog, and posts the entered
 * fields back to save. The list request starts in onCreate, and the bank picker only opens once
 * that response has built the dialog and set isClickDialog. The selected bank code, the default
 * flag and the card id live in fields that the click handler and the save request share. A
 * successful save sets result code 120 and closes the screen so the calling list can reload.
 */
package belvavia.com.runyutai.bankcard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import belvavia.com.runyutai.customdilog.SingleChoiceDialog;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.LimitInputTextWatcher;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.ToolUtils;
import belvavia.com.runyutai.utils.UserManager;

/**
 * 添加银行卡页面
 */

public class BankCardInfoActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_none;
    private RelativeLayout rl_pick_bank;
    private ImageView iv_c_true;
    private TextView tv_bank_card;
    private Button btn_save_bankInfo;
    private EditText et_paybank;
    private EditText et_payAccount;
    private EditText et_payAccountName;
    private EditText et_mobile;
    /**
     * Inverted flag: "0" means the card is marked default and is sent as def=true, "1" means not
     * default; the checkbox image's selected state is kept in step with it on every change.
     */
    private String isDef = "1";// 默认否
    /**
     * Card id sent with the save request; it stays empty for a new card and is only set from the
     * "id" extra when editing.
     */
    String id = "";
    /**
     * Bank code sent to the server: taken from the "bank" extra when editing, or from the chosen
     * dialog entry, and required to be non-empty before saving.
     */
    String bank = "";
    SingleChoiceDialog mSingleChoiceDialog;
    /**
     * One map reused for both requests, so entries put by the bank-list call are still in it when
     * the save call builds its URL.
     */
    Map<String, String[]> parameter = new HashMap<>();
    /**
     * Becomes "ys" only after a non-empty bank list arrives; until then taps on the bank row do
     * nothing, because the dialog does not yet exist.
     */
    String isClickDialog = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_info);
        initTitleView();
        initView();
        // The bank list loads asynchronously after the views exist, so the dialog callback can
        // safely write into tv_bank_card.
        BankCardList();
    }

    private void initTitleView() {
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
        rl_none = (RelativeLayout) findViewById(R.id.rl_none);
        rl_pick_bank = (RelativeLayout) findViewById(R.id.rl_pick_bank);

        iv_c_true = (ImageView) findViewById(R.id.iv_c_true);
        tv_bank_card = (TextView) findViewById(R.id.tv_bank_card);
        btn_save_bankInfo = (Button) findViewById(R.id.btn_save_bankInfo);
        et_paybank = (EditText) findViewById(R.id.et_payBank);
        et_payAccount = (EditText) findViewById(R.id.et_payAccount);
        et_payAccountName = (EditText) findViewById(R.id.et_payAccountName);
        et_mobile = (EditText) findViewById(R.id.et_mobile);

        // isDef always starts as "1" here, so a new card begins marked default (flag "0", image
        // selected).
        if (isDef.equals("1")) {
            isDef = "0";
            iv_c_true.setSelected(true);
        }

        rl_none.setOnClickListener(BankCardInfoActivity.this);
        rl_pick_bank.setOnClickListener(BankCardInfoActivity.this);
        btn_save_bankInfo.setOnClickListener(BankCardInfoActivity.this);

        if (getIntent() != null) {
            String tag = getIntent().getStringExtra("ManagerCard");
            // Only the "MyBank" tag prefills the form; any other tag, or none, leaves all fields
            // empty for a new card.
            if ("MyBank".equals(tag)) {
                String PayAccountName = getIntent().getStringExtra("PayAccountName");
                String PayBank = getIntent().getStringExtra("PayBank");
                String PayAccount = getIntent().getStringExtra("PayAccount");
                String Mobile = getIntent().getStringExtra("Mobile");
                String bankFullName = getIntent().getStringExtra("bankFullName");
                id = getIntent().getStringExtra("id");
                bank = getIntent().getStringExtra("bank");
                // Overwrites the new-card default with the list row's status: "1" becomes flag "0"
                // (checked), anything else becomes "1" (unchecked).
                isDef = getIntent().getStringExtra("Status");
                if (isDef.equals("1")) {
                    //状态已确认
                    isDef = "0";
                    iv_c_true.setSelected(true);
                } else {
                    // 状态未选中
                    isDef = "1";
                    iv_c_true.setSelected(false);
                }
                tv_bank_card.setText(bankFullName);
                et_paybank.setText(PayBank);
                et_payAccount.setText(PayAccount);
                et_payAccountName.setText(PayAccountName);
                et_mobile.setText(Mobile);
            }
        }
        et_payAccountName.addTextChangedListener(new LimitInputTextWatcher(et_payAccountName));
    }

    /**
     * 银行卡列表数据
     */
    private List<String> mSingleDataList;

    /**
     * Builds the display strings in the same order as lists, so one dialog index selects matching
     * entries from both lists.
     */
    public void initDataDialog(final List<BankCardBean> lists) {
        mSingleDataList = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            mSingleDataList.add(lists.get(i).getDesc());
        }
        initDialog(mSingleDataList, lists);
    }

    /**
     * 初始化银行单选对话框
     */
    public void initDialog(final List<String> mSingleDataList, final List<BankCardBean> lists) {
        // Replaces any earlier dialog; the OK handler reads the selection only when the OK button
        // is pressed.
        mSingleChoiceDialog = new SingleChoiceDialog(this, mSingleDataList, "BankCardInfoActivity");
        mSingleChoiceDialog.setTitle("银行");
        // 单选对话框
        // 为了获取选中的条目
        mSingleChoiceDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Example: with lists [A, B, C] and the second row chosen, selectedItem is 1, so
                // the label shows B's description and bank becomes B's code.
                int selectedItem = mSingleChoiceDialog.getSelectItem();// 获取当前单击的条目，从0开始
                switch (which) {
                    case 0:// 第一个按钮是确定
                        tv_bank_card.setText(mSingleDataList.get(selectedItem));
                        bank = lists.get(selectedItem).getCode();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 展示单选dialog
     */
    public void showSingleChoiceDialog() {
        // Precondition: initDialog must already have run, which onClick ensures through the
        // isClickDialog check.
        mSingleChoiceDialog.show();
    }

    /**
     * 保存银行信息
     */
    private void SaveMembeBankCard() {
        // 判断网络连接是否可用
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
        } else {
            // Values come from the fields that onClick filled just before calling this method, so
            // they reflect the form at the moment Save was tapped.
            parameter.put("id", new String[]{id});
            parameter.put("memberId", new String[]{UserManager.getMember()});
            parameter.put("bank", new String[]{bank});
            parameter.put("payBank", new String[]{payBank});
            parameter.put("payAccount", new String[]{payAccount});
            parameter.put("payAccountName", new String[]{payAccountName});
            parameter.put("mobile", new String[]{mobile});
            // Translates the inverted flag into the boolean text the server expects: flag "0" is
            // sent as "true".
            if (isDef.equals("0")) {
                parameter.put("def", new String[]{"true"});
            } else {
                parameter.put("def", new String[]{"false"});
            }
            String url = Constant.NetworkRequest(UserManager.getMallType(), "SaveMembeBankCard");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce baseResponce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (baseResponce.getSuccess()) {
                        try {
                            // 读取接口数据
                            JSONObject json = new JSONObject(baseResponce.getdata());
                            Intent intent = new Intent();
                            // Result code 120 with a non-null Intent matches what the list
                            // screen's onActivityResult checks before reloading.
                            setResult(120, intent);
                            BankCardInfoActivity.this.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        BankCardInfoActivity.this.finish();
                    } else {
                        // On a rejected save the form stays open with the server's message, so the
                        // user can correct the input and retry.
                        ToastUtils.showLong(baseResponce.getMessage());
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                }
            });
        }

    }

    /**
     * 获取银行卡列表
     */
    private void BankCardList() {
        // 判断网络连接是否可用
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
        } else {
            // The list request needs no real arguments; this placeholder entry remains in the
            // shared map afterwards.
            parameter.put("", new String[]{});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "ListBank");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce baseResponce = BaseResponce.getBaseResponse(responseInfo.result);
                    if (baseResponce.getSuccess()) {
                        try {
                            // 读取接口数据
                            JSONObject json = new JSONObject(baseResponce.getdata());
                            String list = json.optString("list");
                            List<BankCardBean> lists = BankCardBean.getclazz2(list);
                            // An empty bank list leaves the dialog unbuilt and isClickDialog
                            // empty, so the bank row stays inert.
                            if (lists.size() > 0) {
                                isClickDialog = "ys";
                                initDataDialog(lists);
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
     * Filled from the inputs each time Save is tapped and read by SaveMembeBankCard.
     */
    String payAccountName;
    String payBank;
    String payAccount;
    String mobile;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_pick_bank:
                // Guards against opening a dialog that was never created because the list had not
                // loaded or came back empty.
                if (isClickDialog.equals("ys")) {
                    showSingleChoiceDialog();
                }
                break;
            case R.id.rl_none:
                // Toggles the inverted flag and the checkbox image together, so the image always
                // matches what will be sent as def.
                if (isDef.equals("1")) {
                    isDef = "0";
                    iv_c_true.setSelected(true);
                } else {
                    isDef = "1";
                    iv_c_true.setSelected(false);
                }
                break;
            case R.id.btn_save_bankInfo:
                // Only the bank branch text is kept untrimmed; the account, name and mobile are
                // trimmed, so input of only spaces counts as empty.
                payBank = et_paybank.getText().toString();
                payAccount = et_payAccount.getText().toString().trim();
                payAccountName = et_payAccountName.getText().toString().trim();
                mobile = et_mobile.getText().toString().trim();
                // All five values must be non-empty, including the bank chosen from the dialog;
                // for example, a mobile of "   " trims to "" and triggers the unfilled-fields
                // toast.
                if (!TextUtils.isEmpty(bank) && !TextUtils.isEmpty(payBank) && !TextUtils.isEmpty(payAccount)
                        && !TextUtils.isEmpty(payAccountName) && !TextUtils.isEmpty(mobile)) {
                    // The format check runs only after the emptiness check passes, so each tap
                    // shows at most one of the two messages.
                    if (ToolUtils.checkPhone(mobile)) {
                        SaveMembeBankCard();
                    } else {
                        ToastUtils.showLong("手机号格式不正确");
                    }
                } else {
                    ToastUtils.showLong("有未填写内容");
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected boolean isBlack() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }


    /**
     * Builds a plain launch Intent with no extras, so the screen opens in new-card mode.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, BankCardInfoActivity.class);
    }

}
