package belvavia.com.runyutai.jpush;

import belvavia.com.runyutai.MyApplication;
import cn.jpush.android.api.JPushInterface;

/**
 * Binds this device's push messages to a user through the push alias.
 */
public class JPushUtil {

    /**
     * Pushes sent to alias (the user id) reach this device from now on.
     */
    public static void setAlias(String alias, MyTagAliasCallback callback) {
        JPushInterface.setAlias(MyApplication.getInstance(), alias, callback);
    }

    /**
     * Clears the alias on logout, so the user's pushes stop reaching this device.
     */
    public static void setlogout() {
        JPushInterface.setAlias(MyApplication.getInstance(), "", new MyTagAliasCallback());
    }
}
