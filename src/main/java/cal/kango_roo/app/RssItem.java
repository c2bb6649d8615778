/*
 * Holds one rss_items row as nullable fields; RssItemDao builds it through the seven-argument
 * constructor in column order and reads it back through the getters. It does not extend
 * EntityAbstract, so its key is reached through getId_ and the DAO's getKey rather than a getId
 * method.
 */
package cal.kango_roo.app;

/**
 * Entity row of the "rss_items" table mapped by RssItemDao.
 */
public class RssItem {

    private Long id_;
    private String title;
    private String link;
    private String description;
    private String pub_date;
    /**
     * Null, true or false; RssItemDao stores true as 1 and false as 0, and leaves a null flag
     * unbound so it is stored as NULL.
     */
    private Boolean read_flag;
    private String modified;

    public RssItem() {
    }

    /**
     * Argument order follows the table's column order, so a new column needs matching changes here
     * and in RssItemDao.readEntity.
     */
    public RssItem(Long id_, String title, String link, String description, String pub_date, Boolean read_flag, String modified) {
        this.id_ = id_;
        this.title = title;
        this.link = link;
        this.description = description;
        this.pub_date = pub_date;
        this.read_flag = read_flag;
        this.modified = modified;
    }

    public Long getId_() {
        return id_;
    }

    public void setId_(Long id_) {
        this.id_ = id_;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPub_date() {
        return pub_date;
    }

    public void setPub_date(String pub_date) {
        this.pub_date = pub_date;
    }

    public Boolean getRead_flag() {
        return read_flag;
    }

    public void setRead_flag(Boolean read_flag) {
        this.read_flag = read_flag;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

}
