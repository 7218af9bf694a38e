/*
 * Uploads a picked photo: an AsyncTask scales the file off the main thread toward the screen's
 * longest side, then signs a multipart request and posts it with xUtils. It reports success or
 * failure through the IPhotoResult set by setPhotoResult. The signature map and the parsed reply
 * are instance fields shared by every upload, so each upload resets them before sending.
 * setPhotoResult must be called before an upload completes, because the callbacks call
 * mPhotoResult with no null check.
 */
package belvavia.com.runyutai.photopickup.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import belvavia.com.runyutai.photopickup.utils.FileSizeUtil;
import belvavia.com.runyutai.photopickup.utils.MediaUtils;
import belvavia.com.runyutai.storeinfo.ImageEntry;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.MFileUtils;
import belvavia.com.runyutai.utils.ScreenUtils;
import belvavia.com.runyutai.utils.SignHelper;
import belvavia.com.runyutai.utils.ToolUtils;
import belvavia.com.runyutai.utils.UserManager;
import belvavia.com.runyutai.weight.LoadingDailog;

public class BasePhotoPresenter {


    private Activity mActivity;

    /**
     * Signing parameters, each key mapped to a single-value array; it holds the four values also
     * sent as body fields, but not the sign itself or the file.
     */
    Map<String, String[]> parameter = new HashMap<>();
    /**
     * Reply parsed from the last response, later shown as a toast by the error, cancel and finish
     * callbacks.
     */
    ImageEntry image;
    private IPhotoResult mPhotoResult;
    private String imgUrl;

    public BasePhotoPresenter(Activity activity) {
        mActivity = activity;
    }

    protected void setPhotoResult(IPhotoResult photoResult) {
        this.mPhotoResult = photoResult;
    }


    /**
     * With an empty fullPath nothing runs, and neither IPhotoResult method is called.
     */
    protected void uploadImageUrl(final String imgUrl, final MediaUtils.ImageProperty imageProperty) {
        if (!TextUtils.isEmpty(imageProperty.fullPath)) {
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... params) {
                    File file = new File(imageProperty.fullPath);
                    BitmapFactory.Options bitmapOptions = FileSizeUtil.getBitmapOptions(file.getPath());
                    int windowWidth = ScreenUtils.getWindowWidth(mActivity);
                    int windowHeight = ScreenUtils.getWindowHeight(mActivity);
                    int widthPixels = Math.max(windowWidth, windowHeight);
                    // Compares longest sides, so the result does not depend on the orientation of
                    // the image or the screen.
                    int outWidth = Math.max(bitmapOptions.outWidth, bitmapOptions.outHeight);
                    int resize = 1;
                    // Example: on a 1080x1920 screen widthPixels is 1920. A 1600x1200 image keeps
                    // resize 1, while a 4000x3000 image gets 4000 / 1920 = 2 by integer division
                    // and is scaled to 2000x1500. An image exactly as long as the screen takes the
                    // else branch and still gets 1.
                    if (widthPixels > outWidth) {
                        resize = 1;
                    } else {
                        // ratio of the image's longest side to the screen's longest side
                        resize = Math.max(widthPixels, outWidth) / Math.min(widthPixels, outWidth);

                    }

                    // Returns the path of the re-encoded JPEG, which onPostExecute receives as its
                    // argument; both sides are divided by the same integer, so the aspect ratio is
                    // kept up to rounding.
                    return FileSizeUtil.compressBitmap(mActivity, file.getAbsolutePath(), Bitmap.CompressFormat.JPEG,
                            bitmapOptions.outWidth / resize,
                            bitmapOptions.outHeight / resize, false);
                }

                @Override
                protected void onPostExecute(String imgUrl) {
                    File fileImg = new File(imgUrl);
                    RequestParams requestParams = new RequestParams(Constant.UplodeRequest(UserManager.getMallType()));
                    // parameter is a shared field, so it is cleared to keep values from an earlier
                    // upload out of the signature; image too, so that a failed upload shows no
                    // earlier upload's message.
                    parameter.clear();
                    image = null;
                    // These values go both into parameter, from which the sign is computed, and
                    // into the body, so the two must be kept in step when a field is added or
                    // changed.
                    final String agentId = UserManager.getUserID();
                    final String noncestr = ToolUtils.getRandomStringByLength(20);
                    final String timestamp = System.currentTimeMillis() + "";
                    //设置参数
                    parameter.put("__agentId_", new String[]{agentId});
                    parameter.put("agentId", new String[]{agentId});

                    parameter.put("nonce_str", new String[]{noncestr});
                    parameter.put("t", new String[]{timestamp});

                    requestParams.setMultipart(true);

                    requestParams.addBodyParameter("__agentId_", agentId);
                    requestParams.addBodyParameter("agentId", agentId);

                    requestParams.addBodyParameter("nonce_str", noncestr);
                    requestParams.addBodyParameter("t", timestamp);
                    // Computed after parameter holds all four entries; a field put into parameter
                    // after this line would not be part of the signature.
                    requestParams.addBodyParameter("sign", SignHelper.params("ticket", UserManager.getappTicket(), parameter));

                    MFileUtils mFileUtils = new MFileUtils();
                    // Second compression of the already scaled file, with limit 200 and output
                    // under Constant.APP_Path; its result is what is sent as the uploadFile part.
                    File CompressFile = mFileUtils.compressImage(fileImg, 200, Constant.APP_Path);
                    requestParams.addBodyParameter("uploadFile", CompressFile);

                    x.http().post(requestParams, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            //result 返回值
                            try {
                                // image is a field, read by the other callbacks.
                                image = ImageEntry.getclazz1(result);
                                // Only this exact message shows the upload; any other reply, or
                                // none that parses, shows the failure.
                                if (image != null && TextUtils.equals(image.getMessage(), "\u4e0a\u4f20\u6210\u529f")) {
                                    // The returned upload path is prefixed with the fixed host to
                                    // form the URL given to showUploadView.
                                    mPhotoResult.showUploadView("http://yym.example" + image.getUploadFilePath(), imageProperty);
                                } else {
                                    mPhotoResult.showUploadFailureView(imageProperty);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                            if (ex instanceof HttpException) {

                            }

                            // image is reset before each send and set only in onSuccess, so the
                            // toast below appears only if a reply was parsed first.
                            mPhotoResult.showUploadFailureView(imageProperty);
                            LoadingDailog.dismiss();
                            if (image != null)
                                Toast.makeText(x.app(), image.getMessage(), Toast.LENGTH_LONG)
                                        .show();
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {
                            LoadingDailog.dismiss();
                            if (image != null)
                                Toast.makeText(x.app(), image.getMessage(), Toast.LENGTH_LONG)
                                        .show();
                        }

                        @Override
                        public void onFinished() {
                            // Dismisses the loading dialog and shows the server's message whenever
                            // a reply was parsed, whatever its outcome.
                            LoadingDailog.dismiss();
                            if (image != null)
                                Toast.makeText(x.app(), image.getMessage(), Toast.LENGTH_LONG)
                                        .show();
                        }
                    });
                }
            }.execute();
        }
    }


}
