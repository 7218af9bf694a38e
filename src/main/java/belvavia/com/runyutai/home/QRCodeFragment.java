/*
 * Shows a share picture for the current agent, fetched from the server, and lets the user save it
 * to the device's DCIM folder. The static lvCode decides the layout on every resume. Above 1, the
 * refreshable image area is shown and initData requests the picture URL into photoUrl. Otherwise a
 * fallback layout is shown whose button hands control to the host activity. The title bar's save
 * icon passes photoUrl to DownloadImageAsyncTask after a storage permission check, and the icon
 * stays disabled until that check or the task ends.
 */
package belvavia.com.runyutai.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseFragment;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.db.DbUtil;
import belvavia.com.runyutai.login.UserInfo;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;
import belvavia.com.runyutai.weight.LoadingDailog;

public class QRCodeFragment extends BaseFragment {
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };
    HomeActivity homeActivity;
    UserInfo info;
    private ImageView iv_shoper;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    String photoUrl;
    private TextView btn_online;
    private LinearLayout ll_erLayout;
    /**
     * Reused on every fetch; put replaces both keys each time, so repeated refreshes never pile up
     * extra values.
     */
    Map<String, String[]> parameter = new HashMap<String, String[]>();

    /**
     * Static, so one value is shared by every instance. It is read on each resume and on each save
     * tap, and the default 0 keeps the picture hidden.
     */
    public static int lvCode;
    TitleUtil title;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.activity_qrcode, null);
        homeActivity = (HomeActivity) getActivity();
        initTitle();
        initFindViewId();
        info = (UserInfo) DbUtil.findByID(activity, UserInfo.class,
                UserManager.getUserID());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, lvCode 2 shows the image area and starts a request. 0 or 1 shows the
        // fallback layout and sends nothing.
        if (lvCode > 1) {
            ll_erLayout.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            initData();
        } else {
            ll_erLayout.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        title = new TitleUtil(view);
        title.tv_title.setText("邀请会员");
        title.iv_right.setVisibility(View.VISIBLE);
        title.iv_right.setImageResource(R.drawable.save);
        title.iv_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lvCode > 1) {
                    // Disabled before the permission check so a second tap cannot start a second
                    // download while one is running. It is re-enabled in verifyStoragePermissions
                    // or in onPostExecute.
                    title.iv_right.setEnabled(false);
                    verifyStoragePermissions(activity);
                }
            }
        });
    }

    public static void setLvCode(int lv) {
        lvCode = lv;
    }

    private void initFindViewId() {
        btn_online = (Button) view.findViewById(R.id.btn_online);
        ll_erLayout = (LinearLayout) view.findViewById(R.id.ll_erLayout);
        iv_shoper = (ImageView) view.findViewById(R.id.iv_shoper);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.swipeRefreshLayout);
        // 顶部刷新的样式
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorMainBg,
                R.color.colorAccent, R.color.colorMainBg);
        // Posted so the spinner is turned on only once the view is attached. If there is no
        // connection it is switched off at once, since no request will end it.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                if (!NetWorkUtils.isConnectInternet(activity)) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        // Moves the spinner's resting position 24dp down; on a screen with density 2.0 that is 48
        // pixels.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                initData();
            }
        });
        btn_online.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fallback button leaves the choice of what to show next to the host activity.
                homeActivity.changeFragment();
            }
        });
    }

    /**
     * 获取存储写的权限
     */
    public void verifyStoragePermissions(Activity activity) {
        try {
            // 检查是否有权限
            int permission = ActivityCompat.checkSelfPermission(activity,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            // Only write access is checked, though both permissions are requested together. When
            // it is missing, nothing is downloaded on this tap; the icon is re-enabled so the user
            // can tap again after granting.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有权限，申请权限。
                ActivityCompat.requestPermissions(activity,
                        PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                title.iv_right.setEnabled(true);
            } else {
                // The dialog opened here is closed only in onPostExecute, which runs whether or
                // not the file was saved.
                LoadingDailog.show(activity, "正在保存中...", false);
                new DownloadImageAsyncTask(activity).execute(photoUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取数据
     */
    private void initData() {
        if (!NetWorkUtils.isConnectInternet(activity)) {
            ToastUtils.showShort(getResources().getString(
                    R.string.network_not_connected));
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // The request identifies the current user and asks for the picture of type
            // agentBusinessCard from the GetSharePicture endpoint for the user's mall type.
            parameter.put("agentId", new String[] { UserManager.getUserID() });
            parameter.put("type", new String[] { "agentBusinessCard" });
            String url = Constant.NetworkRequest(UserManager.getMallType(),
                    "GetSharePicture");
            BaseApi.api(Constant.getUrl(url, parameter),
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            BaseResponce responce = BaseResponce
                                    .getBaseResponse(responseInfo.result);
                            // A response marked unsuccessful leaves the views as they were; only
                            // the spinner is stopped below.
                            if (responce.getSuccess()) {
                                try {
                                    JSONObject json = new JSONObject(
                                            responce.getdata());
                                    photoUrl = json.optString("url");
                                    if (photoUrl != null) {
                                        ll_erLayout.setVisibility(View.GONE);
                                        mSwipeRefreshLayout
                                                .setVisibility(View.VISIBLE);
                                        // Glide shows the placeholder drawable until the remote
                                        // image arrives, then cross-fades to it.
                                        Glide.with(activity)
                                                .load(photoUrl)
                                                .crossFade()
                                                .placeholder(
                                                        R.drawable.imagecache)
                                                .into(iv_shoper);
                                    } else {
                                        ll_erLayout.setVisibility(View.VISIBLE);
                                        mSwipeRefreshLayout
                                                .setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Runs after both successful and unsuccessful responses, and onFailure
                            // does the same, so a finished request never leaves the spinner
                            // running.
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
        }
    }

    /**
     * An inner class rather than a static one, so onPostExecute can reach the fragment's title bar
     * to re-enable the save icon.
     */
    public class DownloadImageAsyncTask extends
            AsyncTask<String, Integer, String> {
       private Activity activity;
        /**
         * Set as soon as a target path is chosen, and cleared again if the copy fails. A non-null
         * value in onPostExecute therefore means the whole image was written.
         */
        private File localFile = null;

        public DownloadImageAsyncTask(Activity activity) {
           this.activity = activity;
        }

        @Override
        protected String doInBackground(String... params) {
            URL fileUrl = null;
            try {
                fileUrl = new URL(params[0]);
            } catch (MalformedURLException e) {
                // A malformed URL leaves fileUrl null, so the download is skipped and
                // onPostExecute only closes the dialog and re-enables the icon.
                e.printStackTrace();
            }
            if (fileUrl != null) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) fileUrl.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setDoInput(true);
                    connection.connect();
                    int lengthOfFile = connection.getContentLength();
                    File file = null;
                    // A target file is chosen only when external storage is mounted.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        File mdir = new File(Environment
                                .getExternalStorageDirectory(),
                                "DCIM/runyutai");
                        if (!mdir.exists())
                            mdir.mkdirs();
                        // Each save gets a fresh random name, so repeated saves create separate
                        // files instead of overwriting one another.
                        file = new File(Environment
                                .getExternalStorageDirectory(),
                                "DCIM/runyutai/" + UUID.randomUUID().toString()
                                        + ".jpg");
                        if (file.exists()) {
                            file.delete();
                        }
                        localFile = file;
                    }
                    // With no storage mounted there is nowhere to save, and nothing is reported.
                    if (file == null) {
                        return null;
                    }
                    FileOutputStream outputStream = new FileOutputStream(file);
                    InputStream inputStream = connection.getInputStream();
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    long total = 0;
                    // read returns -1 at end of stream, which ends the loop. For example, with
                    // lengthOfFile 200000 and total 50000, the published progress is 50000 * 100 /
                    // 200000 = 25.
                    while ((len = inputStream.read(buffer)) > 0) {
                        total += len;
                        publishProgress((int) (total * 100 / lengthOfFile));
                        outputStream.write(buffer, 0, len);
                    }
                    // The streams are closed only after the full copy. An IOException jumps to the
                    // catch block instead.
                    outputStream.close();
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy leaves no saved card: the part written is removed and
                    // onPostExecute reports nothing.
                    if (localFile != null) {
                        localFile.delete();
                        localFile = null;
                    }
                }
            }
            // The result is always null; onPostExecute decides what happened from localFile, not
            // from this value.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // 没有保存文件时不通知媒体库
            if (localFile != null) {
                // Asks the media scanner to index the new jpg so it appears in gallery apps.
                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(Uri.fromFile(localFile));
                activity.sendBroadcast(mediaScanIntent);
                ToastUtils.showShort("保存二维码成功",Gravity.CENTER);
            }
            // Both steps run on every path, so the dialog never stays open and the save icon is
            // usable again.
            LoadingDailog.dismiss();
            title.iv_right.setEnabled(true);
        }
    }
}
