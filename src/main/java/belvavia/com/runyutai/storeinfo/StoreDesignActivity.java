/*
 * Lets the current user edit a name, WeChat code and head image, and save them to the server and
 * the local database. Fields start from an InviteBean extra or from the stored UserInfo, and
 * String events from EventBus set the mobile number. Choosing a head image runs a gallery pick,
 * then a square crop into a timestamped file, then a signed multipart upload on a background
 * thread whose success reply sets photoUrl. Saving sends photoUrl or the stored head URL, with the
 * name and wxCode, to UpdateAgentById. On success the returned agent updates bean, the database
 * and UserManager, and a dialog then finishes the screen.
 */
package belvavia.com.runyutai.storeinfo;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.kevin.crop.UCrop;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import belvavia.com.runyutai.PublicActivity;
import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseActivity;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.db.DbUtil;
import belvavia.com.runyutai.home.InviteBean;
import belvavia.com.runyutai.login.UserInfo;
import belvavia.com.runyutai.set.MobilePhoneFragment;
import belvavia.com.runyutai.storeinfo.pic.CropActivity;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.FileUtil;
import belvavia.com.runyutai.utils.GlideCircleTransform;
import belvavia.com.runyutai.utils.LimitInputTextWatcher;
import belvavia.com.runyutai.utils.LogUtils;
import belvavia.com.runyutai.utils.MFileUtils;
import belvavia.com.runyutai.utils.MessageDialog;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.SignHelper;
import belvavia.com.runyutai.utils.TitleUtil;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.ToolUtils;
import belvavia.com.runyutai.utils.UserManager;
import belvavia.com.runyutai.weight.LoadingDailog;

public class StoreDesignActivity extends BaseActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    private ImageView iv_photo;
    private TextView tv_select;
    private RelativeLayout rl_mobile;
    private EditText ed_title,ed_wxCode;
    private TextView tv_mobile;
    private Button btn_save;

    /**
     * Name of the crop output file. Each avatar pick sets it to a millisecond timestamp plus
     * ".jpg", so each pick writes a new file under Constant.APP_Path.
     */
    private String photo_name;
    /**
     * Request code for the gallery pick; onActivityResult matches it to hand the picked image to
     * the crop screen.
     */
    public static final int PHOTOALBUM = 2;
    /**
     * Where the crop writes its result. onClick sets it just before pickFromGallery,
     * startCropActivity reads it, and handleCropResult reads it for non-file crop URIs.
     */
    private Uri mDestinationUri;
    private AlertDialog mAlertDialog;
    /**
     * Local path of the cropped image; the upload thread compresses it and onSuccess decodes it
     * for the preview.
     */
    private String imgUrl;
    /**
     * Head image URL sent as headurl on save. It starts from the invite or the stored user and is
     * replaced by the server's URL after a successful upload; if it is empty or null,
     * sendNetRequest falls back to bean's head URL.
     */
    String photoUrl=null;
    InviteBean invite;
    /**
     * Shared request-parameter map. UpLoadPhoto and sendNetRequest each clear it first, then fill
     * it with the fields they sign or put in the query.
     */
    Map<String, String[]> parameter = new HashMap<>();
    /**
     * 上传会员头像信息
     */
    ImageEntry image;
    /**
     * Stored user row for the current user ID. It supplies defaults, and it is updated and saved
     * after a successful profile save.
     */
    UserInfo bean;
    @Override
    @Subscribe
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initFindByView looks up its views.
        setContentView(R.layout.activity_store_design);
        // Pairs with the unregister in onDestroy; while registered, any String posted on the
        // default bus reaches onEventMainThread.
        EventBus.getDefault().register(this);
        initTitle();
        initFindByView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows a posted String as the mobile number; null or empty strings are ignored, so the
     * current text stays.
     */
    @Subscribe
    public void onEventMainThread(String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            tv_mobile.setText(mobile);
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

    /**
     * Sets up the shared title bar; its left arrow finishes the activity without saving.
     */
    private void initTitle() {
        TitleUtil title = new TitleUtil(this);
        title.tv_title.setText("个人中心");
        title.iv_left.setVisibility(View.VISIBLE);
        title.iv_left.setImageResource(R.drawable.arrow_left_white);
        title.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initFindByView() {
        rl_mobile = (RelativeLayout) findViewById(R.id.rl_mobile);
        rl_mobile.setOnClickListener(this);

        ed_title = (EditText) findViewById(R.id.ed_title);
        ed_wxCode=(EditText)findViewById(R.id.ed_wxCode);
        tv_mobile = (TextView) findViewById(R.id.store_mobile);

        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        tv_select = (TextView) findViewById(R.id.tv_select);
        btn_save = (Button) findViewById(R.id.btn_save);
        tv_select.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        // Loaded before the branch below because the no-invite path and sendNetRequest both read
        // from it.
        bean=(UserInfo)DbUtil.findByID(this,UserInfo.class, UserManager.getUserID());
        // A stored WeChat code of "0" leaves the field empty; any other value is shown for
        // editing.
        if(!UserManager.getWXCode().equals("0"))
        {
            ed_wxCode.setText(UserManager.getWXCode());
        }

        // With an "invite" extra, name and photo come from it and the mobile from UserManager;
        // without that extra, they come from the stored user.
        if (getIntent().hasExtra("invite")) {
            invite = (InviteBean) getIntent().getSerializableExtra("invite");
            if (invite != null) {
                photoUrl = invite.getHeadurl();
                ed_title.setText(invite.getName());
                tv_mobile.setText(UserManager.getMobile());
            }
        } else {
            ed_title.setText(bean.getName());
            tv_mobile.setText(bean.getMobile());
            photoUrl=bean.getHeadurl();
        }
        // 头像加载
        Glide.with(this)
                .load(photoUrl)
                .transform(new GlideCircleTransform(this))
                .error(R.drawable.pic3)//如果没从网络加载到图片就加载error所指定的图片
                .into(iv_photo);
        //限制名称：只允许字母、数字和汉字
        ed_title.addTextChangedListener(new LimitInputTextWatcher(ed_title, "[^a-zA-Z0-9\u4e00-\u9fa5]"));
        ed_wxCode.addTextChangedListener(new LimitInputTextWatcher(ed_wxCode, "[^a-zA-Z0-9\u4e00-\u9fa5]"));
    }

    /**
     * Builds a plain intent for this screen with no invite extra, so the screen fills from the
     * stored user.
     */
    public static Intent getIntent(Context mContext) {
        return new Intent(mContext, StoreDesignActivity.class);
    }

    @Override
    public void onClick(View v) {
        // Runs on every click, before the switch, so the directory for the crop output and the
        // compressed upload file exists.
        File appDir = new File(Constant.APP_Path);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        switch (v.getId()) {
            case R.id.rl_mobile:
                // Hands the current mobile text and member name to MobilePhoneFragment, hosted by
                // PublicActivity.
                Intent intent = PublicActivity.getIntent(this, MobilePhoneFragment.class.getName());
                intent.putExtra("mobile", tv_mobile.getText().toString());
                intent.putExtra("member", ed_title.getText().toString());
                startActivity(intent);
                break;
            case R.id.tv_select:
                photo_name = System.currentTimeMillis() + ".jpg";
                // Must be set before the pick, since startCropActivity reads it when the gallery
                // result comes back.
                mDestinationUri = Uri.fromFile(new File(Constant.APP_Path, photo_name));
                pickFromGallery();
                break;
            case R.id.btn_save:
                sendNetRequest();//上传服务器
                break;
        }
    }

    /**
     * On API 16 and above, when READ_EXTERNAL_STORAGE is not granted, only the permission request
     * (code 101) runs and the gallery does not open on that click.
     */
    private void pickFromGallery() {
        //Check if the EXTERNAL_STORAGE permission has been granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
            //If it's not available, show rationale for permission
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.permission_read_storage_rationale),
                    101);
        } else {
            // Picks from external images; the chosen item's URI comes back under PHOTOALBUM.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, PHOTOALBUM);
        }
    }

    /**
     * When the system says a rationale should be shown, the request goes out only after the user
     * taps OK in the dialog, and Cancel closes it with no request. Otherwise the request is made
     * at once.
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void requestPermission(final String permission, String rationale, final int requestCode) {
        if (shouldShowRequestPermissionRationale(permission)) {
            showAlertDialog(getString(R.string.permission_title_rationale), rationale,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{permission}, requestCode);
                        }
                    }, getString(R.string.label_ok), null, getString(R.string.label_cancel));
        } else {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    /**
     * Builds and shows a two-button dialog and keeps it in mAlertDialog.
     */
    protected void showAlertDialog(@Nullable String title, @Nullable String message, @Nullable DialogInterface.OnClickListener onPositiveButtonClickListener,
                                   @NonNull String positiveText, @Nullable DialogInterface.OnClickListener onNegativeButtonClickListener,
                                   @NonNull String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onPositiveButtonClickListener);
        builder.setNegativeButton(negativeText, onNegativeButtonClickListener);
        mAlertDialog = builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on requestCode; the crop's result and its error both arrive under
        // UCrop.REQUEST_CROP, not under PHOTOALBUM.
        switch (requestCode) {
            case PHOTOALBUM:
                // data is null when the user backs out of the gallery, so nothing is cropped;
                // otherwise the picked URI goes to the crop screen.
                if (data != null) {
                    LogUtils.e("dataUrl", data.getData().getPath());
                    startCropActivity(data.getData());
                }
                break;

            // 剪切完成
            case UCrop.REQUEST_CROP:
                // data may be null here; handleCropResult then does nothing. A crop error comes
                // back under this request code too, with the result code RESULT_ERROR.
                if (resultCode == UCrop.RESULT_ERROR) {
                    handleCropError(data);
                } else {
                    handleCropResult(data);
                }
                break;

            // 剪切出错
            case UCrop.RESULT_ERROR:
                handleCropError(data);
                break;
        }
    }

    /**
     * Previews the cropped image and works out its local file path, then shows a loading dialog
     * and starts the background upload. A null intent does nothing, and a null output URI only
     * shows a toast.
     */
    private void handleCropResult(Intent result) {
        if (result != null) {
            final Uri resultUri = UCrop.getOutput(result);
            if (resultUri != null) {
                try {
                    Bitmap bitmap = android.provider.MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                    iv_photo.setImageBitmap(bitmap);
                    LogUtils.e("cropUrl", resultUri.getEncodedPath() + "");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (TextUtils.equals(resultUri.toString().substring(0, 4), "file")) {
                    imgUrl = resultUri.toString().substring(7);
                } else {
                    imgUrl = FileUtil.uri2filePath(this, mDestinationUri);
                }
                // Shown here on the main thread; the upload callbacks dismiss it.
                LoadingDailog.show(this, "正在上传图片", false);
                UploadThread thread = new UploadThread();
                thread.start();
            } else {
                Toast.makeText(this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows the crop library's error message if there is one, and otherwise a generic cannot-crop
     * toast.
     */
    private void handleCropError(@NonNull Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the oval-dimmed-layer flag in UserManager, then crops to a 1:1 square of at most 300 by
     * 300 into mDestinationUri through CropActivity. The result comes back under
     * UCrop.REQUEST_CROP.
     */
    public void startCropActivity(Uri uri) {
        UserManager.setOvalDimmedLayer(true);
        UCrop.of(uri, mDestinationUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(300, 300)
                .withTargetActivity(CropActivity.class)
                .start(this);
    }

    /**
     * Decodes a file path into a Bitmap; returns null when the file can't be opened or decoding
     * fails.
     */
    public static Bitmap getLoacalBitmap(String url) {
        FileInputStream fis = null;
        Bitmap bitmap = null;
        try {
            fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Each crop result starts a new one of these, which runs UpLoadPhoto off the main thread.
     */
    class UploadThread extends Thread {
        @Override
        public void run() {

            UpLoadPhoto();//上传头像
        }
    }

    private void UpLoadPhoto() {
        // Builds a signed multipart post to the current mall type's upload endpoint, with the
        // image file attached.
        RequestParams params = new RequestParams(Constant.UplodeRequest(UserManager.getMallType()));
        parameter.clear();
        String agentId = UserManager.getUserID();
        String nonce_str = ToolUtils.getRandomStringByLength(20);
        String t = System.currentTimeMillis() + "";
        // The agent ID goes under both "__agentId_" and "agentId"; these four entries are what the
        // sign below covers.
        parameter.put("__agentId_", new String[]{agentId});
        parameter.put("agentId", new String[]{agentId});
        parameter.put("nonce_str", new String[]{nonce_str});
        parameter.put("t", new String[]{t});
        params.setMultipart(true);// 有上传文件时使用multipart表单, 否则上传原始文件流.
        params.addBodyParameter("__agentId_", agentId);
        params.addBodyParameter("agentId", agentId);
        params.addBodyParameter("nonce_str", nonce_str);
        params.addBodyParameter("t", t);
        // The sign is computed from the ticket and the parameter map only, so the file is not part
        // of it; the body repeats the same four values.
        params.addBodyParameter("sign", SignHelper.params("ticket", UserManager.getappTicket(), parameter));
        //压缩图片
        MFileUtils ifileUtils = new MFileUtils();
        // Compresses the cropped file with the argument 200 into Constant.APP_Path and uploads the
        // compressed copy.
        File file = ifileUtils.compressImage(new File(imgUrl), 200, Constant.APP_Path);
        params.addBodyParameter("uploadFile", file);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                LoadingDailog.dismiss();
                // image holds the last parsed upload reply and stays null until a success body has
                // been parsed, so no toast shows before then.
                if (image != null) {
                    Toast.makeText(x.app(), image.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingDailog.dismiss();
                if (ex instanceof HttpException) {
                }
                if (image != null) {
                    Toast.makeText(x.app(), image.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after whichever of onSuccess, onError or onCancelled
                // ran, so the loading dialog is dismissed here in every case.
                LoadingDailog.dismiss();
                if (image != null) {
                    Toast.makeText(x.app(), image.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(String result) {
                try {
                    image = ImageEntry.getclazz1(result);
                    if (TextUtils.equals(image.getMessage(), "上传成功")) {
                        // The local bitmap shows at once, then Glide replaces it with the uploaded
                        // image loaded by its server path, falling back to pic3.
                        iv_photo.setImageBitmap(getLoacalBitmap(imgUrl));
                        // 头像加载
                        Glide.with(StoreDesignActivity.this)
                                .load("http://images.example" + image.getUploadFilePath())
                                .transform(new GlideCircleTransform(StoreDesignActivity.this))
                                .error(R.drawable.pic3)//如果没从网络加载到图片就加载error所指定的图片
                                .into(iv_photo);
                        // The next save sends this URL as headurl.
                        photoUrl = image.getUrl();
                        LoadingDailog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 发送请求
     */
    private void sendNetRequest() {
        // 先判断网络
        if (!NetWorkUtils.isConnectInternet(this)) {
            // With no connection only a toast shows; no validation or request runs.
            ToastUtils.showShort(getResources().getString(R.string.network_not_connected));
            return;
        } else {
            parameter.clear();
            // headurl prefers photoUrl, so a newly uploaded image wins; with no photoUrl the
            // stored user's URL is sent unchanged.
            if (!TextUtils.isEmpty(photoUrl)) {
                parameter.put("headurl", new String[]{photoUrl});
            } else {
                parameter.put("headurl", new String[]{bean.getHeadurl()});
            }

            // A name that is empty after trimming blocks the request with a prompt.
            if (TextUtils.isEmpty(ed_title.getText().toString().trim())) {
                ToastUtils.showShort("请输入会员名");
            } else {


                parameter.put("id", new String[]{UserManager.getUserID()});
                // Only plain spaces are removed, inner ones too: " Li Ming " is sent as "LiMing".
                // wxCode is stripped the same way.
                parameter.put("name", new String[]{ed_title.getText().toString().replace(" ", "")});
                parameter.put("wxCode", new String[]{ed_wxCode.getText().toString().replace(" ", "")});
                // The fields are put into the URL by Constant.getUrl, using the UpdateAgentById
                // endpoint for the current mall type.
                String url = Constant.NetworkRequest(UserManager.getMallType(), "UpdateAgentById");
                BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        BaseResponce base = BaseResponce.getBaseResponse(responseInfo.result);// 得到实体类
                        // On success the reply's data is a JSON object whose "agent" string is
                        // parsed into an InviteBean.
                        if (base.getSuccess()) {
                            try {
                                JSONObject jsonObject = new JSONObject(base.getdata());
                                String agent = jsonObject.optString("agent");

                                invite = InviteBean.getclazz1(agent);
                                if (invite != null) {
                                    // 数据库更新
                                    bean.setName(invite.getName());
                                    // Name and head URL are copied from the server's agent into
                                    // bean before it is saved; the mobile is not updated here.
                                    // wxCode goes to both the field and UserManager.
                                    bean.setHeadurl(invite.getHeadurl());
                                    ed_wxCode.setText(invite.getWxCode());
                                    UserManager.setWXCode(invite.getWxCode());
                                    DbUtil.saveOrUpdate(StoreDesignActivity.this, bean);
                                    // Shown only after the database write; its OK button closes
                                    // this screen.
                                    ShowDailog();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A failed reply shows the server's message and keeps the screen open.
                            ToastUtils.showShort(base.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A transport failure shows a generic request-failure toast.
                        ToastUtils.showShort(getResources().getString(R.string.request_failure));
                    }
                });
            }
        }
    }

    /**
     * The cancel button is hidden, so OK is the only button; it dismisses the dialog and finishes
     * the activity.
     */
    protected void ShowDailog() {
        final MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage("个人信息修改成功");
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                StoreDesignActivity.this.finish();
            }
        });
        dialog.setCancelButtonGone(true);
        dialog.show();
    }
}
