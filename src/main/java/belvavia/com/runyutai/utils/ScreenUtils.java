/*
 * Reads screen and window sizes in pixels and converts dp to px.
 */
package belvavia.com.runyutai.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // Rounds to nearest: 10dp at density 2.75 is 27.5 + 0.5 = 28px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWindowWidth(Activity activity) {
        return windowMetrics(activity).widthPixels;
    }

    public static int getWindowHeight(Activity activity) {
        return windowMetrics(activity).heightPixels;
    }

    /**
     * Taken from the activity's default display through its WindowManager, not from the resource
     * metrics that getScreenWidth uses.
     */
    private static DisplayMetrics windowMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
