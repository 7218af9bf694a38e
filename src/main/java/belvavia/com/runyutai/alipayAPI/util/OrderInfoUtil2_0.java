/*
 * Builds the text of an Alipay order. buildOrderParamMap puts the nine fields into a map that
 * keeps insertion order, and buildOrderParam joins that map into a query string of key=value pairs
 * with URL-encoded values. The order of the puts sets the order of the pairs in the output.
 */
package belvavia.com.runyutai.alipayAPI.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the Alipay order string from the parameters the server signed. The caller appends the
 * sign.
 */
public class OrderInfoUtil2_0 {

    public static Map<String, String> buildOrderParamMap(String app_id, String sign_type, String biz_content, String passback_params,
                                                         String charset, String method, String timestamp, String version, String notify_url) {
        // LinkedHashMap keeps put order, so buildOrderParam emits app_id first and notify_url
        // last; a null argument is stored as a null value.
        Map<String, String> keyValues = new LinkedHashMap<>();
        keyValues.put("app_id", app_id);
        keyValues.put("sign_type", sign_type);
        keyValues.put("biz_content", biz_content);
        keyValues.put("passback_params", passback_params);
        keyValues.put("charset", charset);
        keyValues.put("method", method);
        keyValues.put("timestamp", timestamp);
        keyValues.put("version", version);
        keyValues.put("notify_url", notify_url);
        return keyValues;
    }

    /**
     * key=value pairs joined with "&", each value URL-encoded (UTF-8).
     */
    public static String buildOrderParam(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // The separator goes before every pair except the first, so {a=1, b="x y"} gives
            // a=1&b=x+y.
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=");
            try {
                // Keys are appended as they are. Values must be non-null, because
                // URLEncoder.encode throws NullPointerException for null.
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this fallback to the raw value is not
                // reached in practice.
                sb.append(entry.getValue());
            }
        }
        return sb.toString();
    }
}
