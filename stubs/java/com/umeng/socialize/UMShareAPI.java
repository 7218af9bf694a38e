// Stand-in for Umeng share's UMShareAPI (WeChat sign-in service): doOauthVerify signs in one fixed WeChat user (the backend stand-in's seed agent 1006).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final String TAG = "UMShareAPI-standin";
    private static final int ACTION_AUTHORIZE = 0;
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Answers the listener on the main thread, as the WeChat round trip would.
     */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        Log.i(TAG, "doOauthVerify " + platform);
        final Map<String, String> data = new HashMap<>();
        data.put("unionid", "oUnion1006");
        data.put("nickname", "微信用户");
        data.put("headimgurl", "http://127.0.0.1:8086/img/head-1006.png");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_AUTHORIZE, data);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
