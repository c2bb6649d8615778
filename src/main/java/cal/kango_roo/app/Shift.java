/*
 * Holds one row of the shift table: a nullable id, shiftDate as text and an integer selId.
 * ShiftDao fills it through the three-argument constructor or the setters. getId supplies
 * EntityAbstract.getPublicId, which gives 0 while id is null.
 */
package cal.kango_roo.app;

import cal.kango_roo.app.model.EntityAbstract;

/**
 * Entity row of the "shift" table mapped by ShiftDao.
 */
public class Shift extends EntityAbstract {

    private Long id;
    private String shiftDate;
    private Integer selId;

    public Shift() {
    }

    public Shift(Long id, String shiftDate, Integer selId) {
        this.id = id;
        this.shiftDate = shiftDate;
        this.selId = selId;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getShiftDate() {
        return shiftDate;
    }

    public void setShiftDate(String shiftDate) {
        this.shiftDate = shiftDate;
    }

    public Integer getSelId() {
        return selId;
    }

    public void setSelId(Integer selId) {
        this.selId = selId;
    }

}
