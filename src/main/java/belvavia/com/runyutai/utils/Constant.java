package belvavia.com.runyutai.utils;

import android.content.Context;
import android.os.Environment;

import java.util.Map;

import belvavia.com.runyutai.MyApplication;
import belvavia.com.runyutai.R;

/**
 * Backend addresses and query building. The backend address is the string resource server_url.
 */
public class Constant {
    /**
     * Folder for crop output and compressed uploads; users of it create it when it is missing.
     */
    public static final String APP_Path = Environment.getExternalStorageDirectory().getPath() + "/runyutai/";

    /**
     * server_url + "api/" + account + "/" + functionName.
     */
    public static String NetworkRequest(String account, String functionName) {
        return MyApplication.getInstance().getString(R.string.server_url) + "api/" + account + "/" + functionName;
    }

    /**
     * The multipart upload endpoint: server_url + "upload/" + account.
     */
    public static String UplodeRequest(String account) {
        return MyApplication.getInstance().getString(R.string.server_url) + "upload/" + account;
    }

    /**
     * Appends "k=v" for every value of every key, values raw. The map is only read.
     */
    public static String getUrl(String url, Map<String, String[]> params) {
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, String[]> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            for (String value : entry.getValue()) {
                append(sb, entry.getKey(), value);
            }
        }
        return sb.toString();
    }

    /**
     * Appends "k=v" for every entry, values raw. The map is only read.
     */
    public static String get(String url, Map<String, Object> params) {
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            append(sb, entry.getKey(), String.valueOf(entry.getValue()));
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String key, String value) {
        sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(key).append('=').append(value);
    }

    /**
     * Logs out: the stored preferences are cleared. The caller opens the login screen.
     */
    public static void ExitCurrentLogin(Context context) {
        SPUtils.clearALL();
        UserManager.setFirstUse("2");
    }
}
