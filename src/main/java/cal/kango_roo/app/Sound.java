/*
 * Holds one row of the sound table: id, dispName, fileName and dispOrder, each nullable.
 * MyOpenHelper creates the seven starting rows through the four-argument constructor, with id and
 * dispOrder both equal to position + 1. getId feeds EntityAbstract.getPublicId, which returns 0
 * for a null id.
 */
package cal.kango_roo.app;

import cal.kango_roo.app.model.EntityAbstract;
import cal.kango_roo.app.model.MasterInterface;

/**
 * Entity row of the "sound" table mapped by SoundDao.
 */
public class Sound extends EntityAbstract implements MasterInterface {

    private Long id;
    private String dispName;
    private String fileName;
    private Integer dispOrder;

    public Sound() {
    }

    public Sound(Long id, String dispName, String fileName, Integer dispOrder) {
        this.id = id;
        this.dispName = dispName;
        this.fileName = fileName;
        this.dispOrder = dispOrder;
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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Integer getDispOrder() {
        return dispOrder;
    }

    public void setDispOrder(Integer dispOrder) {
        this.dispOrder = dispOrder;
    }

}
