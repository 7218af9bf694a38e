package belvavia.com.runyutai.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.copy.CopyShareArticleFragment;
import belvavia.com.runyutai.login.LoginActivity;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.FragmentManagerUtils;
import belvavia.com.runyutai.utils.MessageDialog;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;

/**
 * Main screen with four bottom tabs (home, er, share, person) whose fragments are swapped in
 * fl_content. It also refreshes agent data on start and implements the two-press back exit.
 */
public class HomeActivity extends BaseActivity  implements View.OnClickListener{

    private LinearLayout ll_home;
    private LinearLayout ll_er;
    private LinearLayout ll_person;
    private LinearLayout ll_share;
    private ImageView iv_home;
    private ImageView iv_er;
    private ImageView iv_person;
    private ImageView iv_share;
    private TextView tv_home;
    private TextView tv_er;
    private TextView tv_person;
    private TextView tv_share;
    private String flag = "home";
    int firstClick = 1;
    Map<String, String[]> parameter = new HashMap<>();
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always shows the toast.
     */
    private long mExitTime = 0;
    HomeBean bean;
    boolean isLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        isLogin = UserManager.isLogin();
        initFindViewById();
        initView();

        // This extra arrives when the activity is opened from a Unicorn notification. The service
        // screen is opened with the current user id.
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            ConsultSource source = new ConsultSource(null, "润玉肽", UserManager.getUserID());
            Unicorn.openServiceActivity(this, "润玉肽", source);
            // Replacing the intent means later getIntent() calls in this instance no longer see
            // the notification extra. initView() has already read "FragmentName" by this point, so
            // this must stay after initView().
            setIntent(new Intent());
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The login state is read again on every start, so returning from LoginActivity is
        // reflected in the tab checks and the -1 handling.
        isLogin= UserManager.isLogin();
        // Agent data is refetched on every start. Without a connection it only shows a toast, and
        // bean keeps its last value.
        getData();
    }

    /**
     * An empty or missing "FragmentName" falls back to HomeFragment. Otherwise the given class
     * name is attached to fl_content.
     */
    private void initView() {
       String fragmentName = getIntent().getStringExtra("FragmentName");
        if (TextUtils.isEmpty(fragmentName)){
            FragmentManagerUtils.addOrAttach(this, HomeFragment.class.getName(), R.id.fl_content);
        } else {
            FragmentManagerUtils.addOrAttach(this, fragmentName, R.id.fl_content);
        }
    }


    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;

    }

    @Override
    protected boolean isBlack() {
        return true;
    }

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        return intent;
    }

    /**
     * className is passed to FragmentManagerUtils.addOrAttach as a fragment tag/class name when
     * the activity is created.
     */
    public static Intent getIntent(Context context, String className) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("FragmentName", className);
        return intent;
    }

    private void initFindViewById() {
       ll_home = findViewById(R.id.ll_home);
        ll_er = findViewById(R.id.ll_er);
        ll_person = findViewById(R.id.ll_person);
        ll_share = findViewById(R.id.ll_share);
        iv_home = findViewById(R.id.iv_home);
        iv_er = findViewById(R.id.iv_er);
        iv_person = findViewById(R.id.iv_person);
        iv_share = findViewById(R.id.iv_share);

        tv_home = findViewById(R.id.tv_home);
        tv_er = findViewById(R.id.tv_er);
        tv_person = findViewById(R.id.tv_person);
        tv_share = findViewById(R.id.tv_share);
        // Home starts highlighted to match the default fragment chosen in initView().
        iv_home.setSelected(true);
        tv_home.setSelected(true);
        ll_share.setOnClickListener(this);
        ll_home.setOnClickListener(this);
        ll_er.setOnClickListener(this);
        ll_person.setOnClickListener(this);
    }

    private void getData() {
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources()
                    .getString(R.string.network_not_connected));
            return;
        }
        // put() replaces any earlier "id" entry in the shared map instead of adding a second one.
        parameter.put("id", new String[]{UserManager.getUserID()});

        String url = Constant.NetworkRequest(UserManager.getMallType(),"QueryAgentExById");
        BaseApi.api(Constant.getUrl(url ,parameter), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                if (responce.getSuccess()) {
                    try {
                        JSONObject jsonObject = new JSONObject(responce.getdata());
                        String agentExt  = jsonObject.optString("agentExt");
                        // Parse errors are caught and printed, so bean keeps its previous value
                        // (possibly null) when the data is malformed.
                        bean = HomeBean.getclazz1(agentExt);
                        UserManager.setShopID(bean.getShopId());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                 } else {
                     // The code is compared as a string against "-1". Any other failure code is
                     // ignored. A -1 only logs out, opens the login screen and finishes when
                     // isLogin is true.
                     if (!TextUtils.equals("" + responce.getCode(), "-1")) {
                         return;
                     } else if (isLogin) {
                         ToastUtils.showShort(responce.getMessage());
                         Constant.ExitCurrentLogin(HomeActivity.this);
                         startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                         finish();
                     }
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }



    @Override
    public void onClick(View view) {
        // All four tab fragments are detached first, so after the switch only the chosen tab's
        // fragment is attached to fl_content.
        FragmentManagerUtils.detachByTag(this, HomeFragment.class.getName(),
                QRCodeFragment.class.getName(),
                CopyShareArticleFragment.class.getName(),
                PersonFragment.class.getName());
        switch (view.getId()) {
            case R.id.ll_home:
                flag = "home";
                FragmentManagerUtils.addOrAttach(this, HomeFragment.class.getName(), R.id.fl_content);
                controlTypeSelected(view.getId());
                break;

            case R.id.ll_er:
                flag = "er";
                // When not logged in, this opens the login screen and finishes this activity. The
                // break skips attaching the QR fragment.
                if (!isLogin){
                    Intent intent= new Intent(this, LoginActivity.class );
                    startActivity(intent);
                    finish();
                    break;
                }
                // bean is null until a QueryAgentExById response parses. Until then the QR
                // fragment is attached without setLvCode.
                if (bean != null) {
                    FragmentManagerUtils.addOrAttach(this, QRCodeFragment.class.getName(), R.id.fl_content);
                    QRCodeFragment.setLvCode(bean.getLvCode());
                    controlTypeSelected(view.getId());
                } else {
                    FragmentManagerUtils.addOrAttach(this, QRCodeFragment.class.getName(), R.id.fl_content);
                    controlTypeSelected(R.id.ll_er);
                }
                break;

            case R.id.ll_share:
                flag = "article";
                if (!isLogin){
                    Intent intent= new Intent(this, LoginActivity.class );
                    startActivity(intent);
                    finish();
                    break;
                }
                FragmentManagerUtils.addOrAttach(this, CopyShareArticleFragment.class.getName(), R.id.fl_content);
                controlTypeSelected(view.getId());
                break;

            case R.id.ll_person:
                flag = "person";
                if (!isLogin){
                    Intent intent= new Intent(this, LoginActivity.class );
                    startActivity(intent);
                    finish();
                    break;
                }
                controlTypeSelected(view.getId());
                FragmentManagerUtils.addOrAttach(this, PersonFragment.class.getName(), R.id.fl_content);
                break;
        }

    }


    /**
     * Attaches HomeFragment and moves the highlight to the home tab, for callers outside the tab
     * bar.
     */
    public void changeFragment() {
        FragmentManagerUtils.addOrAttach(this, HomeFragment.class.getName(), R.id.fl_content);
        controlTypeSelected(R.id.ll_home);
    }

    /**
     * Exactly one tab's icon and label end up selected. Any id other than the four tab ids leaves
     * the selection unchanged.
     */
    private void controlTypeSelected(int id) {
        switch (id) {
            case R.id.ll_home:
                iv_home.setSelected(true);
                tv_home.setSelected(true);
                iv_er.setSelected(false);
                tv_er.setSelected(false);
                iv_person.setSelected(false);
                tv_person.setSelected(false);
                iv_share.setSelected(false);
                tv_share.setSelected(false);
                break;

            case R.id.ll_er:
                iv_home.setSelected(false);
                tv_home.setSelected(false);
                iv_er.setSelected(true);
                tv_er.setSelected(true);
                iv_person.setSelected(false);
                tv_person.setSelected(false);
                iv_share.setSelected(false);
                tv_share.setSelected(false);
                break;

            case R.id.ll_share:
                iv_home.setSelected(false);
                tv_home.setSelected(false);
                iv_er.setSelected(false);
                tv_er.setSelected(false);
                iv_person.setSelected(false);
                tv_person.setSelected(false);
                iv_share.setSelected(true);
                tv_share.setSelected(true);
                break;

            case R.id.ll_person:
                iv_home.setSelected(false);
                tv_home.setSelected(false);
                iv_er.setSelected(false);
                tv_er.setSelected(false);
                iv_person.setSelected(true);
                tv_person.setSelected(true);
                iv_share.setSelected(false);
                tv_share.setSelected(false);
                break;
        }
    }


    /**
     *  再按一次退出.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is first offered to FragmentManagerUtils.back for fl_content_main. Only when that
        // handles nothing does the two-press exit apply. Example: a first press at 10000 ms stores
        // 10000, and a second press at 11500 (1500 ≤ 2000) finishes. A second press at 12500 shows
        // the toast again and stores 12500 instead.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (!FragmentManagerUtils.back(this, R.id.fl_content_main)) {
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    ToastUtils.showLong("再按一次退出润玉肽");
                    mExitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            }
            // Every back press returns true, so the default back handling never runs for this key.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void CheckVersion() {
        if (!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources()
                    .getString(R.string.network_not_connected));
            return;
        }
        parameter.put("platfrom", new String[]{"android"});
        parameter.put("account", new String[]{UserManager.getMallType()});
        parameter.put("agentId", new String[]{UserManager.getUserID()});
        parameter.put("type", new String[]{"runyutai"});
        parameter.put("version", new String[]{getVersionName(this)});

        String url = Constant.NetworkRequest(UserManager.getMallType(),"CheckVersion");
        BaseApi.api(Constant.getUrl(url ,parameter), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                if (responce.getSuccess()) {
                    try {
                        JSONObject jsonObject = new JSONObject(responce.getdata());
                        // optBoolean yields false for a missing key, so no dialog is shown unless
                        // the server sends isLevel true.
                        boolean isLevel  = jsonObject.optBoolean("isLevel");
                        if (isLevel){
                            boolean force = jsonObject.optBoolean("force");
                            String url  = jsonObject.optString("url");
                            String version  = jsonObject.optString("version");
                            String remark  = jsonObject.optString("remark");
                            if (force){
                                showDialog(remark,url,force,version);
                            } else {
                                showDialog(remark,url,force,version);
                            }
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                } else {
                    if (!TextUtils.equals("" + responce.getCode(), "-1")) {
                        return;
                    } else {
                        ToastUtils.showShort(responce.getMessage());
                    }
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.showShort(getResources().getString(R.string.request_failure));
            }
        });
    }

    /**
     * flag carries the server's force value and only changes the title wording. Back and outside
     * touches cannot close the dialog; only the two buttons do.
     */
    void showDialog(String remark,final String url,boolean flag,String version){
            final MessageDialog messageDialog = new MessageDialog(HomeActivity.this);
            if (flag){
                messageDialog.setTitle("请您升级润玉肽"+version);
            } else {
                messageDialog.setTitle("是否升级润玉肽"+version);
            }

            messageDialog.setMessage(remark);
            messageDialog.setCancelable(false);
            messageDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startBrowser(url);
                    messageDialog.dismiss();
                }
            });
            messageDialog.getCancelButton().setVisibility(View.VISIBLE);
            messageDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                }
            });
            messageDialog.show();
    }

    /**
     * url comes from optString, which gives "" when the key is missing.
     */
    public void startBrowser(String url){
        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_VIEW);

        Uri content_url = Uri.parse(url);

        intent.setData(content_url);

        startActivity(intent);
    }


    /**
     * Returns "" when the package lookup fails or the version name is null or empty.
     */
    public String getVersionName(Context context) {
        String         versionName = "";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
