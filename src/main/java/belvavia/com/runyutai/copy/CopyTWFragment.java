/*
 * Shows a paged, pull-to-refresh list of image-and-text posts fetched from the server, and lets
 * the user save a post or copy a link from it. SendCopyClass builds the query from pageIndex and
 * pageSize. Its callback hands each non-empty page to setResultCopy, which replaces or appends to
 * mCopyClass, the list the adapter also reads. A save click copies the post text to the clipboard
 * and starts one DownloadImageAsyncTask per image, up to nine, through verifyStoragePermissions;
 * the task for the last of those URLs closes the loading dialog and opens the share dialog. A link
 * click copies a goods URL built from the first related goods entry and shows a confirmation
 * dialog.
 */
package belvavia.com.runyutai.copy;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.adapter.GridViewAdapter;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseFragment;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.LoadMoreRecyclerView;
import belvavia.com.runyutai.utils.LogUtils;
import belvavia.com.runyutai.utils.MessageDialog;
import belvavia.com.runyutai.utils.MyGridView;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.SharaDailog;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;
import belvavia.com.runyutai.weight.LoadingDailog;

public class CopyTWFragment extends BaseFragment {
    private SwipeRefreshLayout mSwipe;
    private LoadMoreRecyclerView moreRecyclerView;
    private LinearLayout ll_empty;
    DisplayMetrics dm;
    private CopyTWAdpter copyTWAdpter;
    /**
     * The 1-based page to request next. Refresh resets it to 1 and load-more increments it before
     * each request; setResultCopy treats page 1 as replace rather than append.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Query parameters reused across requests. Every key is overwritten in SendCopyClass before
     * each call, so no value from a previous page carries over.
     */
    private Map<String, String[]> parameter = new HashMap<>();
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Backing list shared by reference with the adapter, so rows update by changing this list and
     * then calling notifyDataSetChanged.
     */
    private List<CopyTWBean> mCopyClass = new ArrayList<>();
    /**
     * URLs of the post whose save was clicked most recently. Download tasks index into it by
     * position and compare against it when they finish, so it must stay filled until they
     * complete.
     */
    private List<String> imgsUrl = new ArrayList<>();
    MessageDialog msgDialog;
    SharaDailog sharaDailog;

    @Override
    public View initView(LayoutInflater inflater) {
        // The inflated layout goes into the inherited view field, which initView() reads for every
        // lookup, so it must be assigned before that call.
        view = inflater.inflate(R.layout.fragment_copy_tw, null);
        dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        initView();
        // The first page loads right away; pageIndex starts at 1, so the result replaces the list.
        SendCopyClass();
        return view;
    }


    private void initView() {
        LogUtils.e("", "dsd");
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mSwipe = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        moreRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.mLoadRecycleView);
        moreRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mSwipe.setColorSchemeResources(R.color.colorMainBg,
                R.color.colorAccent, R.color.colorPrimaryDark);
        // Runs after the layout pass so the refresh indicator shows while the first page loads;
        // both callbacks in SendCopyClass turn it off.
        mSwipe.post(new Runnable() {
            @Override
            public void run() {
                mSwipe.setRefreshing(true);
            }
        });

        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, so the response clears and replaces mCopyClass
                // instead of appending to it.
                pageIndex = 1;
                SendCopyClass();
            }
        });

        // Sets the spinner's end position 24dp below the top; for example, at density 3.0
        // applyDimension gives 72 pixels.
        mSwipe.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        copyTWAdpter = new CopyTWAdpter(activity, mCopyClass);
        copyTWAdpter.setViewClick(new CopyTWAdpter.ViewClikListener() {
            @Override
            public void onViewClick(View v, int position, int viewtype) {
                switch (viewtype) {
                    case 1://保存图文
                        LoadingDailog.show(activity, "正在保存图片....");
                        imgsUrl.clear();
                        // The URLs are copied out of the bean into the shared list, so the
                        // download tasks and their completion check all read the same entries.
                        imgsUrl.addAll(mCopyClass.get(position).getImgURLList());
                        copylink(activity, mCopyClass.get(position).getText(), "copy");
                        // Only indices 0 to 8 are saved, so at most nine images per post. Each
                        // image goes through the permission check on its own, so without
                        // permission no image is downloaded.
                        for (int i = 0; i < imgsUrl.size(); i++) {
                            if (i < 9) {
                                verifyStoragePermissions(activity, i);
                            }
                        }
                        // A post without images starts no download that would close the dialog.
                        if (imgsUrl.isEmpty()) {
                            LoadingDailog.dismiss();
                        }
                        break;
                    case 2://复制连接
                        // The first goods entry becomes the id in the copied link; an empty list
                        // shows a toast instead.
                        List<?> goodsList = mCopyClass.get(position).getGoodsList();
                        if (goodsList.size() > 0) {
                            copylink(activity, "https://mall.example/yysg/" + UserManager.getMallType() + "/goods.jhtml?id=" + goodsList.get(0), "link");
                        } else {
                            ToastUtils.showLong("暂无关联商品");
                        }
                        break;
                }
            }
        });
        moreRecyclerView.setAdapter(copyTWAdpter);
        // Reaching the end asks for the next page. setResultCopy appends it and calls
        // loadFinished, while an empty page calls NoMoreData.
        moreRecyclerView.setOnLoadingListener(new LoadMoreRecyclerView.onLoadingMoreListener() {
            @Override
            public void onLoading() {
                pageIndex++;
                SendCopyClass();
            }
        });
    }

    /**
     * Checks only write permission, because saving writes to external storage; position selects
     * the URL in imgsUrl. Any exception is printed and swallowed, so no download starts for that
     * image.
     */
    public void verifyStoragePermissions(Activity activity, int position) {
        try {
            int permission = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // When write permission is missing, only the system request is made. The image at
                // this position is not downloaded on this pass, so the loading dialog is closed.
                LoadingDailog.dismiss();
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            } else {
                // Each granted image shows the loading dialog again; the task that finishes with
                // the last URL dismisses it.
                LoadingDailog.show(activity, "正在保存中...", false);
                // The URL goes both to the constructor, for the completion check, and to execute,
                // where doInBackground reads it as params[0].
                new DownloadImageAsyncTask(activity, imgsUrl.get(position)).execute(imgsUrl.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //下载图片
    public class DownloadImageAsyncTask extends AsyncTask<String, Integer, String> {
        /**
         * Assigned only when external storage is mounted. onPostExecute skips the media-scan
         * broadcast when it is still null.
         */
        File downloadFile = null;
        Context context;
        String url;
        private String localFilePath;

        public DownloadImageAsyncTask(Context context, String url) {
            this.context = context;
            this.url = url;
        }


        @Override
        protected String doInBackground(String... params) {
            URL fileUrl = null;
            //从网落上取图片
            try {
                fileUrl = new URL(params[0]);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            // A malformed URL leaves fileUrl null, and the task returns null without touching
            // storage.
            if (fileUrl != null) {

                try {
                    HttpURLConnection connection = (HttpURLConnection) fileUrl.openConnection();
                    // Five-second connect timeout; no read timeout is set here.
                    connection.setConnectTimeout(5 * 1000);
                    connection.setRequestMethod("GET");
                    connection.setDoInput(true);
                    connection.connect();        // 获取长度
                    // Length from the response header, used only as the denominator of the
                    // progress percentage.
                    int lengthOfFile = connection.getContentLength();

                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        // Images go into a runyutai folder under DCIM on external storage, created
                        // with its parents on first use.
                        File mdir = new File(Environment.getExternalStorageDirectory(), "DCIM/runyutai");
                        if (!mdir.exists()) {
                            mdir.mkdirs();
                        }
                        // A random UUID name means saving the same URL twice produces two files
                        // rather than overwriting one.
                        downloadFile = new File(Environment
                                .getExternalStorageDirectory(), "DCIM/runyutai/" + UUID.randomUUID().toString() + ".jpg");

                        if (!downloadFile.exists()) {
                            downloadFile.createNewFile();
                        }
                    } else {
                        // Without mounted storage nothing is downloaded and downloadFile stays
                        // null.
                        return null;
                    }

                    FileOutputStream output = new FileOutputStream(downloadFile);
                    InputStream input = connection.getInputStream();
                    byte data[] = new byte[1024];
                    long total = 0;
                    int len = -1;
                    // Copies in 1 KB chunks until read returns no bytes at the end of the stream.
                    while ((len = input.read(data)) > 0) {
                        total += len;
                        // Percentage of bytes read so far; for example, 512 of 2048 bytes gives
                        // 512 * 100 / 2048 = 25. total is a long, so the multiplication does not
                        // overflow on large files.
                        publishProgress((int) (total * 100 / lengthOfFile));
                        output.write(data, 0, len);
                    }

                    output.close();
                    input.close();
                    // The result is null on every path; onPostExecute reads fields instead.
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }


        /**
         * Runs on the main thread after doInBackground, whether or not the download succeeded.
         */
        protected void onPostExecute(String result) {
            //刷新系统相册
            // No file is set when the URL was malformed or the storage is not mounted.
            if (downloadFile != null) {
                // The media-scan broadcast asks the system to index the new file so it appears in
                // the gallery.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(downloadFile);
                intent.setData(uri);
                activity.sendBroadcast(intent);
            }

            // The share dialog opens only when the task whose URL equals the last entry saved
            // (the ninth at most) finishes. imgsUrl is read at completion time, so it is compared
            // against whatever list the latest save click filled.
            if (TextUtils.equals(url, imgsUrl.get(Math.min(imgsUrl.size(), 9) - 1))) {
                // The condition above compares with index min(size, 9) - 1: with 12 URLs that is
                // 8, the ninth URL, and with 3 URLs it is 2. The share dialog is created once and
                // reused on later saves.
                if (sharaDailog == null)
                    sharaDailog = new SharaDailog(activity);
                // Closes the loading dialog that each granted download reopened.
                LoadingDailog.dismiss();
                showSharaDailog();
            }


        }
    }

    /**
     * Opens the share dialog. Its listener handles only item 4: it launches the launcher activity
     * of the package named in the component, or shows a toast if no such activity is found.
     */
    private void showSharaDailog() {
        sharaDailog.show(new SharaDailog.OnItemClickListener() {
            @Override
            public void onItemClickListener(int postion, View view) {
                switch (postion) {
                    case 4:
                        try {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            // NEW_TASK starts the other app in its own task instead of on this
                            // activity's back stack.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cmp);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtils.showLong("检查到您手机没有安装微信，请安装后使用该功能");
                        }
                        break;
                }
            }
        }, false, "CopyTWFragment", "图文推广");
    }

    /**
     * Requests the page in pageIndex. With no connection it only shows a toast and stops the
     * spinner, so no request is made.
     */
    private void SendCopyClass() {
        if (!NetWorkUtils.isConnectInternet(activity)) {
            ToastUtils.showShort(getResources()
                    .getString(R.string.network_not_connected));
            mSwipe.setRefreshing(false);
        } else {
            // The mall type serves as the account value and also selects the endpoint in
            // Constant.NetworkRequest.
            parameter.put("account", new String[]{UserManager.getMallType()});
            parameter.put("type", new String[]{"imagetext"});
            parameter.put("catId", new String[]{""});
            parameter.put("pageIndex", new String[]{pageIndex + ""});
            parameter.put("pageSize", new String[]{pageSize + ""});
            String url = Constant.NetworkRequest(UserManager.getMallType(), "PageArticleList");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    // The spinner stops on any server reply, success or not, and also in
                    // onFailure.
                    mSwipe.setRefreshing(false);
                    if (responce.getSuccess()) {
                        try {
                            JSONObject object = new JSONObject(responce.getdata());
                            // The posts arrive as a JSON string under list inside data, and
                            // getclazz2 turns them into beans.
                            String list = object.optString("list");
                            List<CopyTWBean> mCopyLists = CopyTWBean.getclazz2(list);
                            if (mCopyLists != null && mCopyLists.size() > 0) {
                                setResultCopy(mCopyLists, pageIndex);
                            } else {
                                // An empty first page hides the list and shows the empty view. An
                                // empty later page keeps the list and marks that there is no more
                                // data.
                                if (pageIndex == 1) {
                                    mSwipe.setVisibility(View.GONE);
                                    ll_empty.setVisibility(View.VISIBLE);
                                } else {
                                    mSwipe.setVisibility(View.VISIBLE);
                                    ll_empty.setVisibility(View.GONE);
                                    moreRecyclerView.NoMoreData();
                                }
                            }
                        } catch (JSONException e) {
                            // A parse error leaves the list and views as they were.
                            e.printStackTrace();
                        }
                    } else {
                        if (TextUtils.equals("" + responce.getCode(), "-1")) {
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    mSwipe.setRefreshing(false);
                }
            });
        }
    }


    /**
     * The pageIndex parameter shadows the field but is passed the field's value, so page 1
     * replaces the list and later pages append to it.
     */
    private void setResultCopy(List<CopyTWBean> copyClassBean, int pageIndex) {
        ll_empty.setVisibility(View.GONE);
        mSwipe.setVisibility(View.VISIBLE);
        if (pageIndex == 1) {
            mCopyClass.clear();
            mCopyClass.addAll(copyClassBean);
        } else {
            mCopyClass.addAll(copyClassBean);
        }
        moreRecyclerView.loadFinished();
        copyTWAdpter.notifyDataSetChanged();
    }

    /**
     * Binds each post to a row holding its text, a grid of its images and two buttons. The buttons
     * report the row position and a type, 1 for save and 2 for copy link, to the listener set by
     * setViewClick.
     */
    public static class CopyTWAdpter extends RecyclerView.Adapter<CopyTWAdpter.viewHolder> {

        private List<CopyTWBean> lists = new ArrayList<>();
        private Context context;
        private ViewClikListener mViewClikListen;

        public class viewHolder extends RecyclerView.ViewHolder {
            private MyGridView rv_grid;
            private TextView tv_twContent;
            private LinearLayout ll_save_tw, ll_copy_link;

            public viewHolder(View itemView) {
                super(itemView);
                tv_twContent = (TextView) itemView.findViewById(R.id.tv_tw_content);
                rv_grid = (MyGridView) itemView.findViewById(R.id.gv_copy_pic);
                ll_save_tw = (LinearLayout) itemView.findViewById(R.id.ll_save_tw);
                ll_copy_link = (LinearLayout) itemView.findViewById(R.id.ll_copy_link);
            }
        }

        public void setViewClick(ViewClikListener mViewClikListener) {
            this.mViewClikListen = mViewClikListener;
        }

        public interface ViewClikListener {
            void onViewClick(View v, int position, int viewtype);
        }

        public CopyTWAdpter(Context mContext, List<CopyTWBean> mlists) {
            context = mContext;
            // The list is kept by reference, not copied, so the fragment's later changes appear
            // after notifyDataSetChanged.
            lists = mlists;
        }

        @Override
        public CopyTWAdpter.viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(context).
                    inflate(R.layout.copy_tw_item, parent, false);
            return new viewHolder(layout);
        }

        @Override
        public void onBindViewHolder(final CopyTWAdpter.viewHolder holder, final int position) {
            holder.tv_twContent.setText(lists.get(position).getText());
            ArrayList<String> imgUrl = (ArrayList<String>) lists.get(position).getImgURLList();
            // A new grid adapter is built on every bind. Rows without images hide the grid, so a
            // recycled row does not keep another post's pictures.
            if (imgUrl.size() > 0) {
                GridViewAdapter gridViewAdapter = new GridViewAdapter(context, imgUrl);
                holder.rv_grid.setAdapter(gridViewAdapter);
                holder.rv_grid.setVisibility(View.VISIBLE);
            } else {
                holder.rv_grid.setVisibility(View.GONE);
            }
            // The position captured at bind time is what the listener receives for both buttons.
            holder.ll_save_tw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewClikListen != null) {
                        mViewClikListen.onViewClick(v, position, 1);
                    }
                }
            });
            holder.ll_copy_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewClikListen != null) {
                        mViewClikListen.onViewClick(v, position, 2);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return lists.size();
        }
    }


    /**
     * Puts the text on the system clipboard under the label url. Only the link flag also shows the
     * confirmation dialog; the copy flag used by saving copies without a dialog.
     */
    public void copylink(Context context, String url, String flag) {

        ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("url", url);
        myClipboard.setPrimaryClip(myClip);
        if (TextUtils.equals(flag, "link")) {
            // A new dialog is built on each copy and stored in msgDialog, which the OK handler
            // reads to close it.
            msgDialog = new MessageDialog(activity);
            msgDialog.setHideOrShowTopView(true);
            msgDialog.setCancelButtonGone(true);
            msgDialog.setImageChange(R.drawable.ruanwen1);
            msgDialog.setMessage("商品链接已成功复制");
            msgDialog.setOkButtonInfo("确认", "#eb6100");
            msgDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    msgDialog.dismiss();
                }
            });
            // Not cancelable, so the OK button is the only way to close it.
            msgDialog.setCancelable(false);
            msgDialog.show();
        }
    }
}
