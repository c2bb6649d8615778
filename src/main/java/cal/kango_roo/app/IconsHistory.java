/*
 * Holds one iconshistory row as a nullable id and url; IconsHistoryDao binds both and replaces id
 * with the generated row id after an insert.
 */
package cal.kango_roo.app;

import cal.kango_roo.app.model.EntityAbstract;

/**
 * Entity row of the "iconshistory" table mapped by IconsHistoryDao.
 */
public class IconsHistory extends EntityAbstract {

    private Long id;
    private String url;

    public IconsHistory() {
    }

    public IconsHistory(Long id, String url) {
        this.id = id;
        this.url = url;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
