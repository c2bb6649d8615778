/*
 * Holds one schedulealert row as four nullable fields: its key, a scheduleId, an alertDaysBefore
 * value and an alertTime string. ScheduleAlertDao creates it with the four-argument constructor in
 * column order and writes it back through the getters.
 */
package cal.kango_roo.app;

import cal.kango_roo.app.model.EntityAbstract;

/**
 * Entity row of the "schedulealert" table mapped by ScheduleAlertDao.
 */
public class ScheduleAlert extends EntityAbstract {

    private Long id;
    /**
     * An Integer, while Schedule ids are Long; the DAO reads it with getInt.
     */
    private Integer scheduleId;
    private Integer alertDaysBefore;
    private String alertTime;

    public ScheduleAlert() {
    }

    public ScheduleAlert(Long id, Integer scheduleId, Integer alertDaysBefore, String alertTime) {
        this.id = id;
        this.scheduleId = scheduleId;
        this.alertDaysBefore = alertDaysBefore;
        this.alertTime = alertTime;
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

}
