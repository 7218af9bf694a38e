// Stand-in for the JPush Android client (push service): logs the alias and answers the callback with success (0); no push arrives.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPush-standin";

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        Log.i(TAG, "setAlias \"" + alias + "\"");
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, null);
            }
        });
    }
}
