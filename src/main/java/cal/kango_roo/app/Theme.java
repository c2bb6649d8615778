/*
 * Holds one display theme as a plain data object: an id, a display name, a sort position, a
 * dark-background flag, and nineteen string color slots grouped as head, body, list, shift, set
 * and foot colors. ThemeDao fills it from cursor rows, either through the full constructor or
 * through the setters, and reads it back through the getters when binding statements. Instances
 * hold no logic beyond storage. The two numeric settings are kept as nullable Integer fields but
 * exposed as primitive int through toInt from EntityAbstract.
 */
package cal.kango_roo.app;

import cal.kango_roo.app.model.EntityAbstract;

public class Theme extends EntityAbstract {

    private Long id;
    /**
     * Stored as an Integer so the field can hold a missing value; the public getter converts it to
     * int through toInt.
     */
    private Integer dispOrder;
    private String dispName;
    /**
     * Kept as an Integer column rather than a boolean, and exposed as int by getIsDarkBack.
     */
    private Integer isDarkBack;
    /**
     * Color values are plain strings with no format check here; whatever text is set is stored and
     * returned unchanged.
     */
    private String headColor1;
    private String headColor2;
    private String headColor3;
    private String bodyColor1;
    private String bodyColor2;
    private String bodyColor3;
    private String bodyColor4;
    private String listColor1;
    private String listColor2;
    private String listColor3;
    private String shiftColor1;
    private String setColor1;
    private String setColor2;
    private String setColor3;
    private String setColor4;
    private String setColor5;
    private String footColor1;
    private String footColor2;
    private String footColor3;

    /**
     * Leaves every field null, for callers that fill the entity through setters, such as the
     * in-place readEntity in ThemeDao.
     */
    public Theme() {
    }

    /**
     * Creates a theme that carries only its key; every other field stays null.
     */
    public Theme(Long id) {
        this.id = id;
    }

    /**
     * Parameter order follows the table column order (id, dispName, dispOrder, isDarkBack, then
     * the colors), not the field declaration order, where dispOrder comes before dispName.
     * ThemeDao.readEntity passes cursor columns 0 to 22 by position, so swapping two parameters of
     * the same type would put values in the wrong fields without any error.
     */
    public Theme(Long id, String dispName, Integer dispOrder, Integer isDarkBack,
                 String headColor1, String headColor2, String headColor3,
                 String bodyColor1, String bodyColor2, String bodyColor3, String bodyColor4,
                 String listColor1, String listColor2, String listColor3,
                 String shiftColor1,
                 String setColor1, String setColor2, String setColor3, String setColor4, String setColor5,
                 String footColor1, String footColor2, String footColor3) {

        this.id = id;
        this.dispName = dispName;
        this.dispOrder = dispOrder;
        this.isDarkBack = isDarkBack;

        this.headColor1 = headColor1;
        this.headColor2 = headColor2;
        this.headColor3 = headColor3;

        this.bodyColor1 = bodyColor1;
        this.bodyColor2 = bodyColor2;
        this.bodyColor3 = bodyColor3;
        this.bodyColor4 = bodyColor4;

        this.listColor1 = listColor1;
        this.listColor2 = listColor2;
        this.listColor3 = listColor3;

        this.shiftColor1 = shiftColor1;

        this.setColor1 = setColor1;
        this.setColor2 = setColor2;
        this.setColor3 = setColor3;
        this.setColor4 = setColor4;
        this.setColor5 = setColor5;

        this.footColor1 = footColor1;
        this.footColor2 = footColor2;
        this.footColor3 = footColor3;
    }

    /**
     * Overrides the key accessor from EntityAbstract. It returns null until an id is set, either
     * by a setter or by ThemeDao writing back the row id after an insert.
     */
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

    /**
     * There is no Integer getter for this field; reads go through getDispOrder below, which
     * returns int.
     */
    public void setDispOrder(Integer dispOrder) {
        this.dispOrder = dispOrder;
    }

    public void setIsDarkBack(Integer isDarkBack) {
        this.isDarkBack = isDarkBack;
    }

    public String getHeadColor1() {
        return headColor1;
    }

    public void setHeadColor1(String headColor1) {
        this.headColor1 = headColor1;
    }

    public String getHeadColor2() {
        return headColor2;
    }

    public void setHeadColor2(String headColor2) {
        this.headColor2 = headColor2;
    }

    public String getHeadColor3() {
        return headColor3;
    }

    public void setHeadColor3(String headColor3) {
        this.headColor3 = headColor3;
    }

    public String getBodyColor1() {
        return bodyColor1;
    }

    public void setBodyColor1(String bodyColor1) {
        this.bodyColor1 = bodyColor1;
    }

    public String getBodyColor2() {
        return bodyColor2;
    }

    public void setBodyColor2(String bodyColor2) {
        this.bodyColor2 = bodyColor2;
    }

    public String getBodyColor3() {
        return bodyColor3;
    }

    public void setBodyColor3(String bodyColor3) {
        this.bodyColor3 = bodyColor3;
    }

    public String getBodyColor4() {
        return bodyColor4;
    }

    public void setBodyColor4(String bodyColor4) {
        this.bodyColor4 = bodyColor4;
    }

    public String getListColor1() {
        return listColor1;
    }

    public void setListColor1(String listColor1) {
        this.listColor1 = listColor1;
    }

    public String getListColor2() {
        return listColor2;
    }

    public void setListColor2(String listColor2) {
        this.listColor2 = listColor2;
    }

    public String getListColor3() {
        return listColor3;
    }

    public void setListColor3(String listColor3) {
        this.listColor3 = listColor3;
    }

    public String getShiftColor1() {
        return shiftColor1;
    }

    public void setShiftColor1(String shiftColor1) {
        this.shiftColor1 = shiftColor1;
    }

    public String getSetColor1() {
        return setColor1;
    }

    public void setSetColor1(String setColor1) {
        this.setColor1 = setColor1;
    }

    public String getSetColor2() {
        return setColor2;
    }

    public void setSetColor2(String setColor2) {
        this.setColor2 = setColor2;
    }

    public String getSetColor3() {
        return setColor3;
    }

    public void setSetColor3(String setColor3) {
        this.setColor3 = setColor3;
    }

    public String getSetColor4() {
        return setColor4;
    }

    public void setSetColor4(String setColor4) {
        this.setColor4 = setColor4;
    }

    public String getSetColor5() {
        return setColor5;
    }

    public void setSetColor5(String setColor5) {
        this.setColor5 = setColor5;
    }

    public String getFootColor1() {
        return footColor1;
    }

    public void setFootColor1(String footColor1) {
        this.footColor1 = footColor1;
    }

    public String getFootColor2() {
        return footColor2;
    }

    public void setFootColor2(String footColor2) {
        this.footColor2 = footColor2;
    }

    public String getFootColor3() {
        return footColor3;
    }

    public void setFootColor3(String footColor3) {
        this.footColor3 = footColor3;
    }

    /**
     * Returns the sort position as a primitive int by passing the nullable field through toInt
     * from EntityAbstract, so callers never receive an Integer here.
     */
    public int getDispOrder() {
        return toInt(dispOrder);
    }

    /**
     * Applies the same conversion as getDispOrder to the dark-background flag.
     */
    public int getIsDarkBack() {
        return toInt(isDarkBack);
    }

}
