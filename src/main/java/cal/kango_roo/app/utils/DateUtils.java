/*
 * Converts between java.time values, epoch milliseconds and formatted strings. The format
 * overloads return null for null input. The parse methods try a fixed list of patterns and return
 * null when none match. Millisecond conversions use the system default zone, except the JST
 * variant, and toMilliseconds maps null to 0.
 */
package cal.kango_roo.app.utils;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import org.apache.commons.lang3.StringUtils;

public class DateUtils {

    private DateUtils() {}

    /**
     * Named format patterns. E prints the short day-of-week name in the default locale. The
     * single-letter M and d drop leading zeros, so month 3, day 5 prints as 3/5 rather than 03/05.
     */
    public enum DateTimePattern {
        DATE_YYYY("yyyy"),
        DATE_MMDDE("MM/dd(E)"),
        DATE_YYYYMMDD("yyyy/MM/dd"),
        DATE_YYYYMMDDE("yyyy/MM/dd(E)"),
        DATE_YYYYMDE("yyyy/M/d(E)"),
        TIME_HHMM("HH:mm"),
        DATE_YYYYMMDDEHHMM("yyyy/MM/dd(E) HH:mm"),
        DATE_YYYYMDEHHMM("yyyy/M/d(E) HH:mm"),
        DATE_YYYYMMDDHHMM("yyyy-MM-dd HH:mm");
        private String pattern;
        DateTimePattern(String pattern) {
            this.pattern = pattern;
        }
        public String getPattern() {
            return this.pattern;
        }
    }

    public static String format(LocalDateTime localDateTime, DateTimePattern pattern) {
        if (localDateTime == null) {
            return null;
        }
        // A new formatter is built from the pattern string on every call.
        return localDateTime.format(DateTimeFormatter.ofPattern(pattern.getPattern()));
    }

    public static String format(LocalDateTime localDateTime, String pattern) {
        if (localDateTime == null) {
            return null;
        }
        return localDateTime.format(DateTimeFormatter.ofPattern(pattern));
    }
    public static String format(LocalDate localDate, String pattern) {
        if (localDate == null) {
            return null;
        }
        return localDate.format(DateTimeFormatter.ofPattern(pattern));
    }

    public static String format(LocalTime localTime) {
        if (localTime == null) {
            return null;
        }
        // 24-hour clock with leading zeros, so 9:05 pm gives 21:05.
        return localTime.format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    public static String format(long milliseconds, String pattern) {
        // Reads the milliseconds in the system default zone before formatting.
        return format(toLocalDateTime(milliseconds), pattern);
    }

    public static LocalDateTime parseLocalDateTime(String text) {
        // Minute-precision text is tried first. Text with seconds fails that pattern and matches
        // the next one. Null text throws inside parse, which is caught, so it also ends as null.
        try {
            return LocalDateTime.parse(text, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        } catch (Exception e) {
        }
        try {
            return LocalDateTime.parse(text, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        } catch (Exception e) {
        }
        return null;
    }

    public static LocalDate parseLocalDate(String text) {
        // Seven-character text is taken as yyyy-MM and gets "-01" appended, so it parses as the
        // first day of that month. For null text, length is 0, so this step is skipped.
        if (StringUtils.length(text) == 7) {
            text += "-01";
        }
        try {
            return LocalDate.parse(text, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        } catch (Exception e) {
        }
        try {
            // Minute-precision date-time text also parses here and yields only its date part.
            return LocalDate.parse(text, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        } catch (Exception e) {
        }
        return null;
    }

    public static String getTodayStr() {
        return format(LocalDate.now(), "yyyy-MM-dd");
    }

    public static String getNow() {
        // Its seconds-precision output matches parseLocalDateTime's second pattern.
        return format(LocalDateTime.now(), "yyyy-MM-dd HH:mm:ss");
    }

    public static LocalDateTime toLocalDateTime(long milliseconds) {
        return Instant.ofEpochMilli(milliseconds).atZone(ZoneId.systemDefault()).toLocalDateTime();
    }

    public static LocalDateTime toLocalDateTimeAtJST(long milliseconds) {
        // "JST" is resolved through the SHORT_IDS mapping to Asia/Tokyo, so the result does not
        // depend on the device zone.
        return Instant.ofEpochMilli(milliseconds).atZone(ZoneId.of("JST", ZoneId.SHORT_IDS)).toLocalDateTime();
    }

    public static String getMonthStr(LocalDate localDate) {
        // The seven-character yyyy-MM output is what parseLocalDate expands back to the first day
        // of the month.
        return format(localDate, "yyyy-MM");
    }

    public static long toMilliseconds(LocalDateTime localDateTime) {
        if ( localDateTime != null ) {
            return localDateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        }
        // Null gives 0, the epoch, instead of throwing.
        return 0;
    }

    public static long toMilliseconds(LocalDate localDate) {
        if ( localDate != null ) {
            // Uses midnight at the start of that day in the default zone.
            return localDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        }
        return 0;
    }
}
