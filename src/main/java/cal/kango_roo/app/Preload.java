package cal.kango_roo.app;

import cal.kango_roo.app.model.EntityAbstract;

/**
 * Entity row of the "preload" table mapped by PreloadDao.
 */
public class Preload extends EntityAbstract {

    private Long id;

    public Preload() {
    }

    public Preload(Long id) {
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
