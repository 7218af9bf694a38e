/*
 * Static getters and putters over a single private SharedPreferences file.
 */
package belvavia.com.runyutai.utils;

import android.content.Context;
import android.content.SharedPreferences;

import belvavia.com.runyutai.MyApplication;

/**
 * The app's one preferences file, reached through the application context.
 */
public class SPUtils {
    private static final String FILE_NAME = "runyutai";

    private static SharedPreferences sp() {
        // Looked up again on every call through the application instance, so it can be used before
        // any activity exists.
        return MyApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // commit writes synchronously on the calling thread. Only putBoolean returns whether the
        // write succeeded.
        sp().edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static boolean putBoolean(String key, boolean value) {
        return sp().edit().putBoolean(key, value).commit();
    }

    public static float getFloat(String key, float defValue) {
        return sp().getFloat(key, defValue);
    }

    public static void putFloat(String key, float value) {
        sp().edit().putFloat(key, value).commit();
    }

    public static void clearALL() {
        // Removes every key in this file.
        sp().edit().clear().commit();
    }
}
