/*
 * Holds one row of the shift pattern table as boxed, nullable fields, so a column that is NULL in
 * the database can stay null here instead of becoming a number. ShiftPatternDao fills it through
 * the full constructor or the setters, and writes it back by reading the getters. Six getters
 * (dispOrder, alert1, alert2, hidden, allday, holiday) return a primitive int by passing the boxed
 * field through toInt inherited from EntityAbstract. The others return the stored object
 * unchanged. The holiday flag is stored as 1 or 0 and can be set either as that number or as a
 * boolean.
 */
package cal.kango_roo.app;

import cal.kango_roo.app.model.EntityAbstract;

import java.io.Serializable;

public class ShiftPattern extends EntityAbstract implements Serializable {
    /**
     * Stored value that means the pattern is a holiday. isHoliday compares against exactly this
     * number, so any other stored value, such as 2, reads as not a holiday.
     */
    private static final int HOLIDAY_ON = 1;
    /**
     * Value that setHoliday(false) writes.
     */
    private static final int HOLIDAY_OFF = 0;

    /**
     * Primary key. It stays null on a new object until a caller sets it or
     * ShiftPatternDao.updateKeyAfterInsert writes the row id SQLite assigned.
     */
    private Long id;
    private Integer dispOrder;
    private String dispName;
    private String dispColor;
    private String workTimeStart;
    private String workTimeEnd;
    private String restTime;
    private Integer alert1;
    private Integer alert2;
    private Integer hidden;
    private String discription;
    private Integer allday;
    private Integer snoozeId;
    private String soundFileName;
    private Integer vibration;
    private Integer alertDaysBefore;
    private String alertTime;
    private Integer holiday;

    public ShiftPattern() {
    }

    public ShiftPattern(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches column indexes 0 to 17 in ShiftPatternDao, whose readEntity passes
     * cursor values by position. Reordering parameters of the same type here would silently swap
     * fields on every read.
     */
    public ShiftPattern(Long id, Integer dispOrder, String dispName, String dispColor, String workTimeStart, String workTimeEnd, String restTime, Integer alert1, Integer alert2, Integer hidden, String discription, Integer allday, Integer snoozeId, String soundFileName, Integer vibration, Integer alertDaysBefore, String alertTime, Integer holiday) {
        this.id = id;
        this.dispOrder = dispOrder;
        this.dispName = dispName;
        this.dispColor = dispColor;
        this.workTimeStart = workTimeStart;
        this.workTimeEnd = workTimeEnd;
        this.restTime = restTime;
        this.alert1 = alert1;
        this.alert2 = alert2;
        this.hidden = hidden;
        this.discription = discription;
        this.allday = allday;
        this.snoozeId = snoozeId;
        this.soundFileName = soundFileName;
        this.vibration = vibration;
        this.alertDaysBefore = alertDaysBefore;
        this.alertTime = alertTime;
        this.holiday = holiday;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Goes through toInt instead of returning the boxed field, so callers always receive a
     * primitive int.
     */
    public int getDispOrder() {
        return toInt(dispOrder);
    }

    public void setDispOrder(Integer dispOrder) {
        this.dispOrder = dispOrder;
    }

    public String getDispName() {
        return dispName;
    }

    public void setDispName(String dispName) {
        this.dispName = dispName;
    }

    public String getDispColor() {
        return dispColor;
    }

    public void setDispColor(String dispColor) {
        this.dispColor = dispColor;
    }

    public String getWorkTimeStart() {
        return workTimeStart;
    }

    public void setWorkTimeStart(String workTimeStart) {
        this.workTimeStart = workTimeStart;
    }

    public String getWorkTimeEnd() {
        return workTimeEnd;
    }

    public void setWorkTimeEnd(String workTimeEnd) {
        this.workTimeEnd = workTimeEnd;
    }

    public String getRestTime() {
        return restTime;
    }

    public void setRestTime(String restTime) {
        this.restTime = restTime;
    }

    public int getAlert1() {
        return toInt(alert1);
    }

    public void setAlert1(Integer alert1) {
        this.alert1 = alert1;
    }

    public int getAlert2() {
        return toInt(alert2);
    }

    public void setAlert2(Integer alert2) {
        this.alert2 = alert2;
    }

    public int getHidden() {
        return toInt(hidden);
    }

    public void setHidden(Integer hidden) {
        this.hidden = hidden;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public int getAllday() {
        return toInt(allday);
    }

    public void setAllday(Integer allday) {
        this.allday = allday;
    }

    public Integer getSnoozeId() {
        return snoozeId;
    }

    public void setSnoozeId(Integer snoozeId) {
        this.snoozeId = snoozeId;
    }

    public String getSoundFileName() {
        return soundFileName;
    }

    public void setSoundFileName(String soundFileName) {
        this.soundFileName = soundFileName;
    }

    public Integer getVibration() {
        return vibration;
    }

    public void setVibration(Integer vibration) {
        this.vibration = vibration;
    }

    public Integer getAlertDaysBefore() {
        return alertDaysBefore;
    }

    public void setAlertDaysBefore(Integer alertDaysBefore) {
        this.alertDaysBefore = alertDaysBefore;
    }

    public String getAlertTime() {
        return alertTime;
    }

    public void setAlertTime(String alertTime) {
        this.alertTime = alertTime;
    }

    /**
     * Returns the raw flag as an int. isHoliday builds on this getter rather than reading the
     * field, so it sees the same converted value.
     */
    public int getHoliday() {
        return toInt(holiday);
    }

    /**
     * return true when the holiday flag is 1.
     */
    public boolean isHoliday() {
        return getHoliday() == HOLIDAY_ON;
    }

    /**
     * Stores the number as given, without checking that it is 0 or 1.
     */
    public void setHoliday(Integer holiday) {
        this.holiday = holiday;
    }

    /**
     * Maps true to 1 and false to 0. The int result cannot go to the boolean overload, so it is
     * boxed and reaches setHoliday(Integer); the two setters therefore never call each other in a
     * loop.
     */
    public void setHoliday(boolean isHoliday) {
        setHoliday(isHoliday?HOLIDAY_ON:HOLIDAY_OFF);
    }

}
