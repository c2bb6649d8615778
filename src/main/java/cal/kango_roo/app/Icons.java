/*
 * Holds one icons row: a String id plus nullable hidden, category, dispOrder and title. IconsDao
 * never generates the id, so it must be set before the row is inserted.
 */
package cal.kango_roo.app;

/**
 * Entity row of the "icons" table mapped by IconsDao.
 */
public class Icons {

    /**
     * The table's TEXT primary key; IconsDao returns it unchanged as the key after insert.
     */
    private String id;
    private Integer hidden;
    private Integer category;
    private Integer dispOrder;
    private String title;

    public Icons() {
    }

    /**
     * Arguments follow the column order of the icons table, which IconsDao.readEntity relies on.
     */
    public Icons(String id, Integer hidden, Integer category, Integer dispOrder, String title) {
        this.id = id;
        this.hidden = hidden;
        this.category = category;
        this.dispOrder = dispOrder;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getHidden() {
        return hidden;
    }

    public void setHidden(Integer hidden) {
        this.hidden = hidden;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public Integer getDispOrder() {
        return dispOrder;
    }

    public void setDispOrder(Integer dispOrder) {
        this.dispOrder = dispOrder;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
