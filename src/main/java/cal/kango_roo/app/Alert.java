/*
 * Holds one alert row as a nullable id, display name and number, which AlertDao copies into insert
 * statements and reads back from cursors.
 */
package cal.kango_roo.app;

import cal.kango_roo.app.model.EntityAbstract;

/**
 * Entity row of the "alert" table mapped by AlertDao.
 */
public class Alert extends EntityAbstract {

    /**
     * Null until the row is inserted; AlertDao.updateKeyAfterInsert then sets it to the row id
     * SQLite assigned.
     */
    private Long id;
    private String dispName;
    private Integer num;

    public Alert() {
    }

    public Alert(Long id, String dispName, Integer num) {
        this.id = id;
        this.dispName = dispName;
        this.num = num;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDispName() {
        return dispName;
    }

    public void setDispName(String dispName) {
        this.dispName = dispName;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

}
