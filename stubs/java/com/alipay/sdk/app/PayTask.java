// Stand-in for the Alipay SDK's PayTask (billing): payV2 answers unpaid (resultStatus 6001, user cancel); it never pays.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String TAG = "PayTask-standin";

    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Log.i(TAG, "payV2 " + orderInfo + ": answered unpaid");
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "not paid");
        return result;
    }

    public String getVersion() {
        return "stand-in";
    }
}
