/*
 * Turns "yyyy-MM-dd HH:mm:ss" text into a Date, and a Date into epoch milliseconds; a new
 * SimpleDateFormat is made on each call, so no formatter is shared between threads.
 */
package belvavia.com.runyutai.timeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Reads "yyyy-MM-dd HH:mm:ss".
     */
    public static Date parseStringToDate(String date) throws ParseException {
        if (date == null) {
            // Null is reported as a ParseException at offset 0, so callers handle one exception
            // type.
            throw new ParseException("null date", 0);
        }
        // The text is read in the device's default time zone.
        return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(date);
    }

    public static long parseDateToMillisecond(Date date) {
        return date.getTime();
    }
}
