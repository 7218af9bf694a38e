/*
 * Hosts the settings list: each row either opens another screen, asks to clear Glide's disk image
 * cache, rechecks the app version or asks to log out. The two confirmation flows share
 * ShowAskDialog and the dialog field; clearing runs on a worker thread and reports back through
 * the main-thread handler, which refreshes the cache size shown. CheckVersion runs once silently
 * from onCreate and again on demand from the version row; versionFlag tells the response handler
 * whether to surface the result with a dialog or toast. Logout wipes stored user state, closes all
 * activities and opens the login screen.
 */
package belvavia.com.runyutai.set;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import belvavia.com.runyutai.MyApplication;
import belvavia.com.runyutai.PublicActivity;
import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.db.DbUtil;
import belvavia.com.runyutai.home.InviteBean;
import belvavia.com.runyutai.jpush.JPushUtil;
import belvavia.com.runyutai.login.LoginActivity;
import belvavia.com.runyutai.login.UserInfo;
import belvavia.com.runyutai.order.AddressListActivity;
import belvavia.com.runyutai.storeinfo.StoreDesignActivity;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.FileSizeUtil;
import belvavia.com.runyutai.utils.FragmentManagerUtils;
import belvavia.com.runyutai.utils.MessageDialog;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.SPUtils;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.ToolUtils;
import belvavia.com.runyutai.utils.UserManager;

/*
* 设置页面Activity：用于设置个人中心信息等*/
public class SetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Clickable setting rows; each is routed through the single onClick switch by its view ID.
     */
    private RelativeLayout person_center,address_messagemnet,about_zm,
            feed_back,clear_cache,current_version,exit_login;
    private TextView tv_count;
    /**
     * tv_versionHint is shown only when the server reports a newer version; tv_version holds the
     * installed version name.
     */
    private TextView tv_version,tv_versionHint,tv_versionTitle;
    /**
     * Optional data passed in under the "invite" extra and forwarded to the store design screen.
     */
    private InviteBean invite;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initTtile();
        initFindViewId();
        // First check runs with versionFlag still "1", so it only updates the version labels and
        // never pops a dialog or toast.
        CheckVersion();
    }

    /**
     * Static helper returning an intent for this activity; the no-argument getIntent() used below
     * is Activity's own, holding the launching intent.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context,SetActivity.class);
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBlack() {
        return false;
    }

    private void initTtile() {
        TitleUtil title = new TitleUtil(this);
        title.tv_title.setText("设置");
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initFindViewId() {
        tv_versionHint = (TextView) findViewById(R.id.tv_versionHint);
        person_center= (RelativeLayout) findViewById(R.id.person_center);
        address_messagemnet= (RelativeLayout) findViewById(R.id.address_messagemnet);
        about_zm= (RelativeLayout) findViewById(R.id.about_zm);
        feed_back= (RelativeLayout) findViewById(R.id.feed_back);
        clear_cache= (RelativeLayout) findViewById(R.id.clear_cache);
        current_version= (RelativeLayout) findViewById(R.id.current_version);
        exit_login= (RelativeLayout) findViewById(R.id.exit_login);
        tv_count= (TextView) findViewById(R.id.tv_count);
        tv_versionTitle= (TextView) findViewById(R.id.tv_versionTitle);
        tv_version= (TextView) findViewById(R.id.tv_version);

        person_center.setOnClickListener(this);
        address_messagemnet.setOnClickListener(this);
        about_zm.setOnClickListener(this);
        feed_back.setOnClickListener(this);
        clear_cache.setOnClickListener(this);
        current_version.setOnClickListener(this);
        exit_login.setOnClickListener(this);
        tv_version.setText(ToolUtils.getVersionName(this));
        // Size in megabytes of the Glide disk cache folder, kept in a field so the clear-cache
        // prompt can quote it, e.g. "是否确定删除12.5M缓存？".
        fileOrFilesSize = FileSizeUtil.getFileOrFilesSize(this,"image_manager_disk_cache", FileSizeUtil.SIZETYPE_MB) ;
        tv_count.setText(fileOrFilesSize+"M");
        if(getIntent()!=null){
            // Left null when the launching intent has no "invite" extra; onClick then starts the
            // store design screen without it.
            invite = (InviteBean) getIntent().getSerializableExtra("invite");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.person_center://信息页面

                Intent intent = StoreDesignActivity.getIntent(this);
                // The invite is forwarded only when present, so the store design screen also has
                // to handle its absence.
                if(invite!=null){
                    intent.putExtra("invite",invite);
                }
                startActivity(intent);
                break;
            case R.id.address_messagemnet://收货地址界面
                Intent intent1 = new Intent(this,AddressListActivity.class);
                // The "way" extra with value "set" is passed to the address list as the reason it
                // was opened.
                intent1.putExtra("way","set");
                startActivity(intent1);
                break;
            case R.id.about_zm://关于页面
                startActivity(new Intent(this,AboutAcitviy.class));
                break;
            case R.id.feed_back://意见反馈页面
                // PublicActivity receives the fragment class name and hosts FeedBackFragment.
                startActivity(PublicActivity.getIntent(this,FeedBackFragment.class.getName()));
                break;
            case R.id.clear_cache://清除缓存
               // The way value "Clear" is not matched anywhere; any way other than "Exit" leads to
               // the cache clear.
               ShowAskDialog("Clear","是否确定删除"+fileOrFilesSize+"M缓存？");
                break;
            case R.id.current_version://当前版本更新
                // Switching the flag to "2" before rechecking makes the response handler show the
                // upgrade dialog or the "already latest" toast, unlike the silent first check.
                versionFlag="2";
                CheckVersion();
                break;
            case R.id.exit_login://退出当前登录
                ShowAskDialog("Exit","确认要退出当前登录吗？");
                break;
        }
    }

    /**
     * Kept as a field so the handler can dismiss the confirmation dialog after the background
     * cache clear finishes.
     */
    MessageDialog dialog;
    private void ShowAskDialog(final String way, final String message) {
        dialog = new MessageDialog(this);
        dialog.setMessage(message);
        dialog.setHideOrShowTopView(true);
        dialog.setOkButtonInfo("确认", "#eb6100");
        dialog.setCancelButtonInfo("取消", "#1f282e");

        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // "Exit" logs out; every other way value clears the image cache.
                if(TextUtils.equals(way,"Exit")){
                    ExitCurrentLogin();
                }else{
                    OpenThread();
                }
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Back presses cannot close this prompt, so one of the two buttons has to be chosen.
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Clears shared preferences, push registration, fragments in fl_content and stored UserInfo
     * rows, and sets the first-use value to "2" before leaving.
     */
    private void ExitCurrentLogin() {
        SPUtils.clearALL();
        JPushUtil.setlogout();//消除极光推送的
        FragmentManagerUtils.celar(this,R.id.fl_content);
        UserManager.setFirstUse("2");
        // All activities are closed before LoginActivity is started, so the login screen opens
        // after the rest are gone; this activity then finishes itself.
        MyApplication.closeAllActivity();
        DbUtil.deleteAllObj(this,UserInfo.class);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void OpenThread() {
        // Glide's clearDiskCache must run off the main thread, hence the worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(SetActivity.this).clearDiskCache();
                // The handler is notified only when the folder size reads exactly 0 afterwards;
                // otherwise the displayed size stays as it was.
                if(FileSizeUtil.getFileOrFilesSize(SetActivity.this,
                        "image_manager_disk_cache", FileSizeUtil.SIZETYPE_MB)==0){
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();

    }
    /**
     * Cache size last read in megabytes; set at startup and refreshed after a successful clear.
     */
    double fileOrFilesSize;
    /**
     * Created while the activity is being constructed on the main thread, so messages are handled
     * there, where Glide's clearMemory and view updates must run.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // Message 1 means the disk cache is empty: the memory cache is cleared too,
                    // then both the label and fileOrFilesSize are re-read from disk.
                    dialog.dismiss();
                    Glide.get(SetActivity.this).clearMemory();
                    tv_count.setText(FileSizeUtil.getFileOrFilesSize(SetActivity.this,
                            "image_manager_disk_cache", FileSizeUtil.SIZETYPE_MB)+"M");
                    fileOrFilesSize     = FileSizeUtil.getFileOrFilesSize(SetActivity.this,
                            "image_manager_disk_cache", FileSizeUtil.SIZETYPE_MB);
                    break;
            }
        }
    };

    /**
     * Field map reused between checks; each put overwrites the earlier value for the same key.
     */
    Map<String,String[]> parameter = new HashMap<>();
    /**
     * "1" for the silent startup check, "2" once the user taps the version row; it is never set
     * back to "1".
     */
    String versionFlag = "1";
    //检查版本更新
    private void CheckVersion() {
        if(!NetWorkUtils.isConnectInternet(this)) {
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
        }else{
            parameter.put("platfrom", new String[]{"android"});
            parameter.put("account",new String[]{UserManager.getMallType()});
            parameter.put("agentId",new String[]{UserManager.getUserID()});
            parameter.put("type",new String[]{"shuangjun"});
            // Sends the installed version name so the server can compare it with the latest
            // release.
            parameter.put("version",new String[]{getVersionName(this)});
            String url= Constant.NetworkRequest(UserManager.getMallType(),"CheckVersion");
            BaseApi.api(Constant.getUrl(url,parameter),new RequestCallBack<String>(){
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce =BaseResponce.getBaseResponse(responseInfo.result);
                    // On a failed response nothing is shown, in either mode.
                    if(responce.getSuccess()){
                        try {
                            JSONObject info = new JSONObject(responce.getdata());
                            // optBoolean returns false when the key is missing, so a reply without
                            // "isLevel" is treated as already up to date.
                            boolean isLevel = info.optBoolean("isLevel");//如果有最新版本
                            if(isLevel){
                                boolean force = info.optBoolean("force");
                                String url=info.optString("url");
                                String version=info.optString("version");//升级到版本号
                                String remark = info.optString("remark");//描述
                                tv_versionHint.setVisibility(View.VISIBLE);
                                tv_versionTitle.setText("当前版本");
                                tv_version.setText(getVersionName(SetActivity.this));
                                // Both branches call showDialog with force passed through;
                                // showDialog picks the title from it.
                                if(versionFlag.equals("2")){
                                    if(force){
                                        showDialog(remark,url,force,version);
                                    }else{
                                        showDialog(remark,url,force,version);
                                    }
                                }
                            }else{
                                tv_versionHint.setVisibility(View.GONE);
                                tv_versionTitle.setText("当前版本");
                                tv_version.setText(getVersionName(SetActivity.this));
                                // The "already latest" toast appears only for a check the user
                                // started.
                                if(versionFlag.equals("2")){
                                    ToastUtils.showShort("当前是最新版本");
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // HTTP failures are ignored, so the version labels keep their layout or earlier
                // values.
                @Override
                public void onFailure(HttpException e, String s) {

                }
            });
        }
    }

   /**
    * Builds the upgrade dialog: flag true gives the "请您升级" title, false the "是否升级" title, each
    * followed by the target version; OK opens the download URL and closes the dialog, and Cancel
    * only closes it.
    */
   void showDialog( String remark,final String url, final boolean flag, String version){
       final MessageDialog messageDialog = new MessageDialog(this);
       if(flag){
           messageDialog.setTitle("请您升级润玉肽"+version);
       }else{
           messageDialog.setTitle("是否升级润玉肽"+version);
       }

       messageDialog.setMessage(remark);
       // Back presses are ignored; the dialog closes only through its buttons.
       messageDialog.setCancelable(false);
       messageDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               startBrowser(url);
               messageDialog.dismiss();
           }
       });
       messageDialog.getCancelButton().setVisibility(View.VISIBLE);
       messageDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               messageDialog.dismiss();
           }
       });
       messageDialog.show();
   }

    //浏览器跳转打开
    public void startBrowser(String url) {
        // Opens the URL with a plain ACTION_VIEW intent, so whichever app handles that link,
        // usually a browser, opens it.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    //返回当前程序版本名
    public  String getVersionName(Context context) {
        // Stays "" if the package lookup throws, so an error gives an empty string.
        String versionName = "";
        // ---get the package info---
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // A null or empty versionName also returns "", so callers get either a real version
            // name or an empty string, never null.
            if (versionName == null || versionName.length() <= 0) {
                return  "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
