/*
 * Sums the byte length of a file, or of every file under a folder, inside the app's cache
 * directory and converts it to the chosen unit. getSize walks the tree recursively and
 * getFileOrFilesSize divides and rounds the total.
 */
package belvavia.com.runyutai.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

public class FileSizeUtil {
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * Size of the file or folder dirName under the app's cache directory, in bytes (1), KB (2),
     * MB (3) or GB (4), rounded to two decimals.
     */
    public static double getFileOrFilesSize(Context context, String dirName, int sizeType) {
        // A dirName that does not exist gives File.length() 0, so the result is 0.0.
        long size = getSize(new File(context.getCacheDir(), dirName));
        double value;
        switch (sizeType) {
            case SIZETYPE_KB:
                value = size / 1024d;
                break;
            case SIZETYPE_MB:
                value = size / 1048576d;
                break;
            case SIZETYPE_GB:
                value = size / 1073741824d;
                break;
            // SIZETYPE_B and any unknown sizeType both return plain bytes.
            default:
                value = size;
        }
        // HALF_UP to two places: 1,000,000 bytes in MB is 0.9536…, which gives 0.95.
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private static long getSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles is null for an unreadable folder, which then counts as 0 bytes.
        if (files != null) {
            for (File f : files) {
                size += getSize(f);
            }
        }
        return size;
    }
}
