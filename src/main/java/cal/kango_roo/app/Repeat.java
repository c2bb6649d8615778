package cal.kango_roo.app;

import cal.kango_roo.app.model.EntityAbstract;

/**
 * Entity row of the "repeat" table mapped by RepeatDao.
 */
public class Repeat extends EntityAbstract {

    private Long id;

    public Repeat() {
    }

    public Repeat(Long id) {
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
