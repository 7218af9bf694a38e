/*
 * Edits one shipping address of the member. Started with an id extra, it fills the form from the
 * extras and saves under that id; otherwise it saves a new address with an empty id. The area
 * comes back from AreaListActivity through onActivityResult and is held in province, city and
 * area. The save button checks the fields, sends them all in one SaveMemberAddress request and, on
 * success, finishes with result 120 so the list can reload.
 */
package belvavia.com.runyutai.order;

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

import java.util.HashMap;
import java.util.Map;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;
import belvavia.com.runyutai.weight.LoadingDailog;

/**
 * 添加/编辑收货地址
 */

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_name;
    private EditText et_mobile;
    private EditText et_tel;
    private RelativeLayout rl_area;
    private TextView tv_area;
    private EditText et_address;
    private Button btn_save;
    /**
     * Empty for a new address; the edit extras from AddressListActivity fill it.
     */
    String id = "";
    /**
     * Held apart from the views and never null, since setArea turns null into empty; an empty area
     * is what blocks saving with no region chosen.
     */
    String province = "";
    String city = "";
    String area = "";
    /**
     * Reused on each save; every key is put again, so a retry overwrites the last values.
     */
    Map<String, String[]> parameter = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // Order matters: initData writes into the views that initFindViewID looks up, and
        // initTitle reads the id that initData sets.
        initFindViewID();
        initData();
        initTitle();
    }

    private void initTitle() {
        TitleUtil title = new TitleUtil(this);
        if (TextUtils.isEmpty(id)) {
            title.tv_title.setText("添加收货地址");
        } else {
            title.tv_title.setText("编辑收货地址");
        }
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Only the area row and the save button take clicks, and both go to onClick.
     */
    private void initFindViewID() {
        et_name = ((EditText) findViewById(R.id.et_name));
        et_mobile = ((EditText) findViewById(R.id.et_mobile));
        et_tel = ((EditText) findViewById(R.id.et_tel));
        rl_area = ((RelativeLayout) findViewById(R.id.rl_area));
        tv_area = ((TextView) findViewById(R.id.tv_area));
        et_address = ((EditText) findViewById(R.id.et_address));
        btn_save = ((Button) findViewById(R.id.btn_save));
        rl_area.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    /**
     * 编辑时填入原地址（AddressListActivity 传入的八个字段）
     */
    private void initData() {
        Intent intent = getIntent();
        // Only a non-empty id switches to edit mode; without it the form stays blank and id stays
        // empty.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("id"))) {
            id = intent.getStringExtra("id");
            et_name.setText(intent.getStringExtra("name"));
            et_mobile.setText(intent.getStringExtra("mobile"));
            et_tel.setText(intent.getStringExtra("tel"));
            et_address.setText(intent.getStringExtra("address"));
            setArea(intent.getStringExtra("province"), intent.getStringExtra("city"), intent.getStringExtra("area"));
        }
    }

    private void setArea(String province, String city, String area) {
        // Nulls become empty strings, so neither the label nor the request carries "null".
        // Example: "Guangdong", null, "Tianhe" gives the fields "Guangdong", "", "Tianhe" and the
        // label "Guangdong  Tianhe", with two spaces.
        this.province = province == null ? "" : province;
        this.city = city == null ? "" : city;
        this.area = area == null ? "" : area;
        tv_area.setText(this.province + " " + this.city + " " + this.area);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_area:
                // 省市区选择，AreaActivity 以结果码 110 返回 province、city、area
                startActivityForResult(new Intent(this, AreaListActivity.class), 110);
                break;
            case R.id.btn_save:
                // Fields are trimmed first, so input made only of spaces counts as empty.
                String name = et_name.getText().toString().trim();
                String mobile = et_mobile.getText().toString().trim();
                String tel = et_tel.getText().toString().trim();
                String address = et_address.getText().toString().trim();
                // Checked in the order name, mobile, area, address, and only the first miss is
                // shown; tel is optional and may be sent empty.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort("请输入收货人姓名");
                } else if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showShort("请输入手机号码");
                } else if (TextUtils.isEmpty(area)) {
                    ToastUtils.showShort("请选择所在地区");
                } else if (TextUtils.isEmpty(address)) {
                    ToastUtils.showShort("请输入详细地址");
                } else {
                    SaveMemberAddress(name, mobile, tel, address);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存地址（新增 id 为空，编辑带原 id）
     */
    private void SaveMemberAddress(String name, String mobile, String tel, String address) {
        // When offline, only a toast is shown and no request is made.
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
        } else {
            // The dialog is dismissed in both callbacks, so every request path closes it.
            LoadingDailog.show(this, "正在保存中...", false);
            parameter.put("memberId", new String[]{UserManager.getMember()});
            parameter.put("id", new String[]{id});
            parameter.put("name", new String[]{name});
            parameter.put("mobile", new String[]{mobile});
            parameter.put("tel", new String[]{tel});
            parameter.put("province", new String[]{province});
            parameter.put("city", new String[]{city});
            parameter.put("area", new String[]{area});
            parameter.put("address", new String[]{address});
            // The request address is built from the mall type and the action name, and
            // Constant.getUrl then adds the parameter map to it.
            String url = Constant.NetworkRequest(UserManager.getMallType(), "SaveMemberAddress");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LoadingDailog.dismiss();
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    // A reply with success false shows the server's message and keeps the page
                    // open for another try.
                    if (responce.getSuccess()) {
                        // AddressListActivity reloads its list for request 120 when data is not null.
                        setResult(120, new Intent());
                        finish();
                    } else {
                        ToastUtils.showShort(responce.getMessage());
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LoadingDailog.dismiss();
                    // A transport failure leaves the form filled so the user can save again.
                    ToastUtils.showShort(getResources().getString(R.string.request_failure));
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 110 and data must be present; backing out of the area list leaves the
        // earlier area untouched.
        if (requestCode == 110 && resultCode == 110 && data != null) {
            setArea(data.getStringExtra("province"), data.getStringExtra("city"), data.getStringExtra("area"));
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
