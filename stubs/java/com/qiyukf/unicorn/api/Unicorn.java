// Stand-in for Qiyu customer service's Unicorn (chat client; its chat server can't be had): logs the user info and each open-service call.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public class Unicorn {
    private static final String TAG = "Unicorn-standin";

    public static boolean setUserInfo(YSFUserInfo userInfo) {
        Log.i(TAG, "setUserInfo " + userInfo.userId + " " + userInfo.data);
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i(TAG, "openServiceActivity " + title + " from " + source.title + " (" + source.custom + ")");
    }
}
