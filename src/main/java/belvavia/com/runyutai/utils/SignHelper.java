package belvavia.com.runyutai.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class SignHelper {

    /**
     * Signs params with a secret: the entries sorted by key as "k=v" joined with '&' (a key once
     * per value), then "&keyName=keyValue" appended; the result is the upper-case MD5 hex of that
     * UTF-8 text. The map is only read.
     */
    public static String params(String keyName, String keyValue, Map<String, String[]> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String[]> entry : new TreeMap<>(params).entrySet()) {
            for (String value : entry.getValue()) {
                sb.append(entry.getKey()).append('=').append(value).append('&');
            }
        }
        sb.append(keyName).append('=').append(keyValue);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
