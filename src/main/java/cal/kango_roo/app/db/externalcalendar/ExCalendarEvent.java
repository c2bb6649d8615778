/*
 * Holds one device-calendar event behind ScheduleInterface, storing raw epoch millis for its start
 * and end. For all-day events the getters reread the instant's wall-clock fields in the event's
 * own timezone as device-local time, and they pull the end back one second. isBirthday tests the
 * owning calendar's title against the same list that ExCalendar uses.
 */
package cal.kango_roo.app.db.externalcalendar;

import cal.kango_roo.app.model.ScheduleInterface;

import java.util.TimeZone;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * 外部カレンダー イベント
 *
 */
public class ExCalendarEvent implements Serializable, ScheduleInterface {

    static final int EVENT_ALL_DAY_OFF = 0;
    static final int EVENT_ALL_DAY_ON = 1;
    static final int[] EVENT_ALL_DAYS = { EVENT_ALL_DAY_OFF, EVENT_ALL_DAY_ON };
    /**
     * One formatter is shared by all instances, and each conversion sets its timezone before
     * formatting.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

    public boolean allday;

    public String title;

    public String location;

    public String memo;

    public String rrule;

    long id;

    long dtstart;

    long dtend;

    public int calendarId;

    public int calendarColor;

    public String calendarTitle;

    public boolean isReadOnly;

    String timezone;

    public void setStartTimeMillis(long startTime) {
        dtstart = startTime;
    }

    public void setEndTimeMillis(long endTime) {
        dtend = endTime;
    }

    @Override
    public Date getStartDate() {
        return new Date(getStartTimeMillis());
    }

    @Override
    public Date getEndDate() {
        return new Date(getEndTimeMillis());
    }

    @Override
    public long getStartTimeMillis() {
        return allday ? toLocaleTime(dtstart) : dtstart;
    }

    @Override
    public long getEndTimeMillis() {
        // An all-day end is the next midnight, so subtracting 1000 ms gives 23:59:59 of the last
        // day instead of spilling into the following day.
        return allday ? toLocaleTime(dtend - 1000) : dtend;
    }

    private long toLocaleTime(long millis) {
        try {
            // An unknown zone id yields GMT, and any exception falls through to return the millis
            // unchanged.
            sdf.setTimeZone(TimeZone.getTimeZone(timezone));
            // The wall-clock text is formatted in the event zone and parsed in the device zone, so
            // 00:00 UTC on a date becomes 00:00 device time on the same date, which on a UTC+9
            // device is nine hours earlier as an instant.
            return DateUtils.parseDate(sdf.format(millis), "yyyy/MM/dd HH:mm:ss").getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }

    @Override
    public int getAllday() {
        // 1 and 0 match EVENT_ALL_DAY_ON and EVENT_ALL_DAY_OFF.
        return allday ? 1 : 0;
    }

    /**
     * 誕生日スケジュールであるかどうか
     *
     * @return 結果
     */
    public boolean isBirthday() {
        return ArrayUtils.contains(ExCalendar.BIRTHDAY_CALENDAR_TITLES, StringUtils.upperCase(calendarTitle));
    }

    @Override
    public String toString() {
        return "CalendarEvent{" +
                "allday=" + allday +
                ", id=" + id +
                ", calendarId=" + calendarId +
                ", calendarTitle='" + calendarTitle + '\'' +
                ", title='" + title + '\'' +
                ", location='" + location + '\'' +
                ", memo='" + memo + '\'' +
                ", dtstart=" + dtstart +
                ", dtend=" + dtend +
                ", rrule='" + rrule + '\'' +
                ", calendarColor=" + calendarColor +
                ", timezone=" + timezone +
                '}';
    }
}
