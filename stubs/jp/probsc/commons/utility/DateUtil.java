// Stand-in for the maker's library jp.probsc.commons (not served by any registry): date formatting.
package jp.probsc.commons.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String getString(String pattern) {
        return getString(new Date(), pattern);
    }

    public static String getString(long millis, String pattern) {
        return getString(new Date(millis), pattern);
    }

    public static String getString(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern, Locale.JAPAN).format(date);
    }

    public static String getYmdString() {
        return getString("yyyy-MM-dd");
    }

    public static String getTimestamp() {
        return getString("yyyy-MM-dd HH:mm:ss");
    }
}
