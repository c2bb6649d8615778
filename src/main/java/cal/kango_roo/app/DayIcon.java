package cal.kango_roo.app;

import cal.kango_roo.app.model.EntityAbstract;

/**
 * Entity row of the "dayicon" table mapped by DayIconDao.
 */
public class DayIcon extends EntityAbstract {

    private Long id;

    public DayIcon() {
    }

    public DayIcon(Long id) {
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
