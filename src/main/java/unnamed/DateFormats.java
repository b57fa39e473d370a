package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Times as text: a moment, and the time gone since one.
 */
public class DateFormats {

    /** The moment (milliseconds) as "yyyy-MM-dd HH:mm:ss". */
    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** The time since the moment (milliseconds) as "h:mm:ss". */
    public static String elapsedSince(long millis) {
        // A moment in the future counts as zero. Hours don't wrap: 3725 seconds give "1:02:05".
        long s = Math.max(0, (System.currentTimeMillis() - millis) / 1000);
        return String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
