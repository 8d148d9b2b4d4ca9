/*
 * Converts dates to and from one fixed text pattern, using the default locale and time zone.
 */
package soldevo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates stored as "yyyy-MM-dd HH:mm:ss" text.
 */
public class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String format(Date date) {
        // A new formatter on each call means threads never share a SimpleDateFormat.
        return new SimpleDateFormat(PATTERN).format(date);
    }

    /**
     * Returns null when the text is not in the pattern.
     */
    public static Date parse(String text) {
        try {
            return new SimpleDateFormat(PATTERN).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static long diffMillis(Date from, Date to) {
        // The result is negative when to is earlier. Dates one hour apart give 3,600,000.
        return to.getTime() - from.getTime();
    }
}
