// Stand-in for Umeng share's ShareAction (social share service): share() logs what is shared and answers the listener as shared.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private static final String TAG = "ShareAction-standin";
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private UMImage image;
    private String targetUrl;
    private String title;
    private String text;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    /**
     * Answers the listener on the main thread, as the WeChat round trip would.
     */
    public void share() {
        Log.i(TAG, "share to " + platform + ": " + title + " / " + text + " / " + targetUrl
                + " / " + (image == null ? null : image.toUrl()));
        if (listener == null) {
            return;
        }
        // Umeng's share hands the content to WeChat and may end in error or cancel; here nothing
        // is sent, and a set listener always gets onStart then onResult.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onResult(platform);
            }
        });
    }
}
