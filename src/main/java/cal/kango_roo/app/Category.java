package cal.kango_roo.app;

import cal.kango_roo.app.model.EntityAbstract;

/**
 * Entity row of the "category" table mapped by CategoryDao.
 */
public class Category extends EntityAbstract {

    private Long id;

    public Category() {
    }

    public Category(Long id) {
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
