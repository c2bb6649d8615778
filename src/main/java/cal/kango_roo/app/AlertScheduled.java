package cal.kango_roo.app;

import cal.kango_roo.app.model.EntityAbstract;

/**
 * Entity row of the "alertscheduled" table mapped by AlertScheduledDao.
 */
public class AlertScheduled extends EntityAbstract {

    private Long id;

    public AlertScheduled() {
    }

    public AlertScheduled(Long id) {
        this.id = id;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
