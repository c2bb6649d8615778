/*
 * Holds one row of the scheduleinstance table (an id, an Integer scheduleId, and start and end
 * date-time strings) and converts the two strings to epoch milliseconds through Schedule.toDate.
 */
package cal.kango_roo.app;

import cal.kango_roo.app.model.EntityAbstract;

import java.util.Date;

/**
 * Entity row of the "scheduleinstance" table mapped by ScheduleInstanceDao.
 */
public class ScheduleInstance extends EntityAbstract {

    private Long id;
    private Integer scheduleId;
    private String startDateTime;
    private String endDateTime;

    public ScheduleInstance() {
    }

    /**
     * The argument order matches the DAO's column order, which ScheduleInstanceDao.readEntity
     * relies on when it passes cursor values by position.
     */
    public ScheduleInstance(Long id, Integer scheduleId, String startDateTime, String endDateTime) {
        this.id = id;
        this.scheduleId = scheduleId;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(Integer scheduleId) {
        this.scheduleId = scheduleId;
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

    public long getStartTimeMillis() {
        return toMillis(startDateTime);
    }

    public long getEndTimeMillis() {
        return toMillis(endDateTime);
    }

    /**
     * Both millisecond getters use this helper. Whenever Schedule.toDate returns null, the result
     * is 0, the epoch instant, rather than an exception.
     */
    private static long toMillis(String dateTime) {
        Date date = Schedule.toDate(dateTime);
        return (date == null) ? 0 : date.getTime();
    }

}
