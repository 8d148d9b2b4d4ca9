/*
 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss".
 */
package soldevo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static String formatTime(Long millis) {
        // Uses the default time zone. A null argument fails on unboxing.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
