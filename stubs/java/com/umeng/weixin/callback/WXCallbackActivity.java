// Stand-in for Umeng's WXCallbackActivity (WeChat's callback screen for sign-in and share): nothing comes back from WeChat here, so it closes.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
