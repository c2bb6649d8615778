/*
 * Holds one row of the snooze table: an id, a display name and an interval, all as nullable
 * objects. SnoozeDao builds it positionally with the three-argument constructor and writes it back
 * through the getters. getId and getDispName carry @Override for members declared in
 * EntityAbstract or MasterInterface.
 */
package cal.kango_roo.app;

import cal.kango_roo.app.model.EntityAbstract;
import cal.kango_roo.app.model.MasterInterface;

public class Snooze extends EntityAbstract implements MasterInterface {
    private Long id;
    private String dispName;
    private Integer intervalTime;

    public Snooze() {
    }

    public Snooze(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches SnoozeDao's column indexes 0 to 2.
     */
    public Snooze(Long id, String dispName, Integer intervalTime) {
        this.id = id;
        this.dispName = dispName;
        this.intervalTime = intervalTime;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getDispName() {
        return dispName;
    }

    public void setDispName(String dispName) {
        this.dispName = dispName;
    }

    public Integer getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(Integer intervalTime) {
        this.intervalTime = intervalTime;
    }

}
