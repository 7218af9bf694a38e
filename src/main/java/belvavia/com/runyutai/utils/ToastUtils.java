/*
 * Shows short or long toasts with the application instance as their context, so callers need no
 * Context of their own.
 */
package belvavia.com.runyutai.utils;

import android.widget.Toast;

import belvavia.com.runyutai.MyApplication;

public class ToastUtils {

    public static void showShort(String msg) {
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(String msg, int gravity) {
        Toast toast = Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        // Zero x and y offsets place the toast right at the given gravity.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void showLong(String msg) {
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
    }
}
