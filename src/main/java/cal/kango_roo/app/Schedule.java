/*
 * Holds one schedule row with its dates kept as text and turns them into Date values and epoch
 * milliseconds for the ScheduleInterface getters. getStartDate and getEndDate both go through
 * toDate, and the two millis getters go through those, returning 0 when no Date results.
 * getDayArray parses the comma-separated days field and getRepeatEndDateToDate reads the date part
 * of repeatEndDate; alert and allday are handed out as int through the base class's toInt.
 */
package cal.kango_roo.app;

import cal.kango_roo.app.model.EntityAbstract;
import cal.kango_roo.app.model.ScheduleInterface;
import cal.kango_roo.app.utils.DateUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * Entity row of the "schedule" table mapped by ScheduleDao.
 */
public class Schedule extends EntityAbstract implements ScheduleInterface {

    private Long id;
    private Integer catId;
    private String title;
    /**
     * Text in a form toDate accepts; getStartDate, getStartTimeMillis and their end counterparts
     * derive from these two fields alone.
     */
    private String startDateTime;
    private String endDateTime;
    private Integer alert;
    private String memo;
    private String icon1;
    private String icon2;
    private Integer repeat;
    /**
     * Only its first ten characters, the yyyy-MM-dd part, are used by getRepeatEndDateToDate.
     */
    private String repeatEndDate;
    private Integer repeatUnlimited;
    private Integer allday;
    private Integer frequency;
    /**
     * Comma-separated numbers parsed by getDayArray.
     */
    private String days;
    private Integer weekNumber;
    private Integer interval;

    public Schedule() {
    }

    public Schedule(Long id, Integer catId, String title, String startDateTime, String endDateTime, Integer alert, String memo, String icon1, String icon2, Integer repeat, String repeatEndDate, Integer repeatUnlimited, Integer allday, Integer frequency, String days, Integer weekNumber, Integer interval) {
        this.id = id;
        this.catId = catId;
        this.title = title;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.alert = alert;
        this.memo = memo;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.repeat = repeat;
        this.repeatEndDate = repeatEndDate;
        this.repeatUnlimited = repeatUnlimited;
        this.allday = allday;
        this.frequency = frequency;
        this.days = days;
        this.weekNumber = weekNumber;
        this.interval = interval;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getCatId() {
        return catId;
    }

    public void setCatId(Integer catId) {
        this.catId = catId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    /**
     * Gives an int through the base class's toInt while the field stays a nullable Integer;
     * setAlert still takes Integer.
     */
    public int getAlert() {
        return toInt(alert);
    }

    public void setAlert(Integer alert) {
        this.alert = alert;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getIcon1() {
        return icon1;
    }

    public void setIcon1(String icon1) {
        this.icon1 = icon1;
    }

    public String getIcon2() {
        return icon2;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public Integer getRepeat() {
        return repeat;
    }

    public void setRepeat(Integer repeat) {
        this.repeat = repeat;
    }

    public String getRepeatEndDate() {
        return repeatEndDate;
    }

    public void setRepeatEndDate(String repeatEndDate) {
        this.repeatEndDate = repeatEndDate;
    }

    public Integer getRepeatUnlimited() {
        return repeatUnlimited;
    }

    public void setRepeatUnlimited(Integer repeatUnlimited) {
        this.repeatUnlimited = repeatUnlimited;
    }

    public int getAllday() {
        return toInt(allday);
    }

    public void setAllday(Integer allday) {
        this.allday = allday;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public Integer getWeekNumber() {
        return weekNumber;
    }

    public void setWeekNumber(Integer weekNumber) {
        this.weekNumber = weekNumber;
    }

    public Integer getInterval() {
        return interval;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    /**
     * Selected weekdays of a weekly or monthly repeat, 1 = Sunday .. 7 = Saturday ("2,4" gives 2, 4).
     */
    public int[] getDayArray() {
        // StringUtils.split returns null for null days, giving an empty array, and drops empty
        // tokens, so ",2,,4," still yields 2 and 4; trim lets "2, 4" through, but a token that is
        // not a number throws NumberFormatException.
        String[] values = StringUtils.split(days, ",");
        int[] result = new int[(values == null) ? 0 : values.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = Integer.parseInt(values[i].trim());
        }
        return result;
    }

    public Date getRepeatEndDateToDate() {
        // StringUtils.left keeps the first ten characters, so any time part after the date is
        // dropped; a null field stays null, and a null parse result makes the method return null.
        LocalDate date = DateUtils.parseLocalDate(StringUtils.left(repeatEndDate, 10));
        return (date == null) ? null : new Date(DateUtils.toMilliseconds(date));
    }

    @Override
    public Date getStartDate() {
        return toDate(startDateTime);
    }

    @Override
    public Date getEndDate() {
        return toDate(endDateTime);
    }

    @Override
    public long getStartTimeMillis() {
        // 0 stands for a missing start, so callers cannot tell it apart from a start exactly at
        // the epoch.
        Date date = getStartDate();
        return (date == null) ? 0 : date.getTime();
    }

    @Override
    public long getEndTimeMillis() {
        Date date = getEndDate();
        return (date == null) ? 0 : date.getTime();
    }

    /**
     * "yyyy-MM-dd HH:mm" or "yyyy-MM-dd HH:mm:ss" to a Date; empty or null gives null.
     */
    static Date toDate(String dateTime) {
        // The parsed value is turned into a Date through DateUtils.toMilliseconds; a null parse
        // result becomes a null Date.
        LocalDateTime date = DateUtils.parseLocalDateTime(dateTime);
        return (date == null) ? null : new Date(DateUtils.toMilliseconds(date));
    }

}
