/*
 * Creates a WeChat API instance from the receiving context with no app id, then registers this
 * app's id with it each time any broadcast reaches this receiver.
 */
package belvavia.com.runyutai.simcpux;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {

         //将应用的appId注册到微信

        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);

        msgApi.registerApp("YOUR_WECHAT_APP_ID");
    }
}
