/*
 * Groups unrelated static helpers: input checks by regular expression, the device's IPv4 address,
 * random strings, the app's version name and a decimal-exact subtraction. Apart from the shared
 * random source, no method keeps state.
 */
package belvavia.com.runyutai.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Random;

public class ToolUtils {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * One SecureRandom is shared by every call to getRandomStringByLength.
     */
    private static final Random RANDOM = new SecureRandom();

    /**
     * A mainland mobile number: 11 digits starting with 1 and 3-9.
     */
    public static boolean checkPhone(String phone) {
        // matches needs the whole string to fit, so "13800000000" passes while "+8613800000000" or
        // a 12-digit string fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * The device's first non-loopback IPv4 address, or null when it has none.
     */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces and addresses are taken in the order the system lists them, and the first
            // non-loopback IPv4 address wins, so IPv6 addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getRandomStringByLength(int length) {
        StringBuilder sb = new StringBuilder();
        // A length of zero or less gives an empty string; each character is one of the 62 letters
        // and digits in CHARS.
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An unknown package name gives an empty string rather than null.
            return "";
        }
    }

    /**
     * True only for a non-empty string of digits.
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("\\d+");
    }

    /**
     * v1 - v2 without binary rounding noise.
     */
    public static double sub(double v1, double v2) {
        // BigDecimal.valueOf goes through the shortest decimal text of each double, so sub(0.3,
        // 0.1) returns 0.2 where plain subtraction gives 0.19999999999999998.
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }
}
