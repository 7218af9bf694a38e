package belvavia.com.runyutai.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import belvavia.com.runyutai.db.DbUtil;
import belvavia.com.runyutai.utils.UserManager;
import cn.jpush.android.api.JPushInterface;

/**
 * Takes the custom messages the push service delivers. The message text is the content JSON
 * (JPushContent); its extras JSON holds the kind, "code" (notification, youa or activity), and
 * the session JSON, "session" (JPushBean). Each is stored for the logged-in user, its kind is
 * marked unread and "com.belvavia.message" tells the home screen to show its message dot.
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            JSONObject extras = new JSONObject(intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
            String code = extras.getString("code");
            DbUtil.save(context, new BaseJPush(code, UserManager.getUserID(), System.currentTimeMillis(),
                    intent.getStringExtra(JPushInterface.EXTRA_MESSAGE), extras.optString("session")));
            UserManager.setMessageRead(code, false);
            context.sendBroadcast(new Intent("com.belvavia.message").putExtra("message", code));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
