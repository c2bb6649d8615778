/*
 * Mutable record for one row of the themecalendar table. It holds a Long key plus eighteen String
 * colour values, kept exactly as given with no parsing or validation. ThemecalendarDao creates
 * instances through the nineteen-argument constructor when reading a row. It refills existing
 * instances through the setters, reads the getters when binding a write, and puts the new row id
 * back through setId after an insert. Every field starts null, and a null colour is written as SQL
 * NULL because the DAO leaves its parameter unbound.
 */
package cal.kango_roo.app;

import cal.kango_roo.app.model.EntityAbstract;

public class Themecalendar extends EntityAbstract {
    /**
     * Null until the row exists in the database; a null id leaves bind position 1 as NULL so
     * SQLite picks the key, and updateKeyAfterInsert then stores that row id here.
     */
    private Long id;
    /**
     * To this class every colour field is an opaque string: no getter or setter checks, trims or
     * converts it, so any format rule must be kept by the code that reads or writes these values.
     */
    private String selectColor1;
    private String wakuXColor1;
    private String wakuYColor1;
    private String youbiWakuXColor1;
    private String youbiWakuYColor1;
    private String youbiColor1;
    private String youbiColor2;
    private String maeTsukiColor1;
    private String maeTsukiColor2;
    private String tsugiTsukiColor1;
    private String tsugiTsukiColor2;
    private String heijitsuColor1;
    private String heijitsuColor2;
    private String doyouColor1;
    private String doyouColor2;
    private String yasumiColor1;
    private String yasumiColor2;
    private String countBackgroundColor;

    public Themecalendar() {
    }

    /**
     * Sets only the key and leaves all eighteen colours null, so binding this instance for a write
     * stores NULL in every colour column.
     */
    public Themecalendar(Long id) {
        this.id = id;
    }

    /**
     * Parameter order equals column order 0 to 18 in ThemecalendarDao.Properties, and the DAO's
     * readEntity passes cursor columns by position; because eighteen parameters are Strings,
     * swapping two would still compile and silently exchange colours, e.g. doyouColor1 with
     * doyouColor2.
     */
    public Themecalendar(Long id, String selectColor1, String wakuXColor1, String wakuYColor1, String youbiWakuXColor1, String youbiWakuYColor1, String youbiColor1, String youbiColor2, String maeTsukiColor1, String maeTsukiColor2, String tsugiTsukiColor1, String tsugiTsukiColor2, String heijitsuColor1, String heijitsuColor2, String doyouColor1, String doyouColor2, String yasumiColor1, String yasumiColor2, String countBackgroundColor) {
        this.id = id;
        this.selectColor1 = selectColor1;
        this.wakuXColor1 = wakuXColor1;
        this.wakuYColor1 = wakuYColor1;
        this.youbiWakuXColor1 = youbiWakuXColor1;
        this.youbiWakuYColor1 = youbiWakuYColor1;
        this.youbiColor1 = youbiColor1;
        this.youbiColor2 = youbiColor2;
        this.maeTsukiColor1 = maeTsukiColor1;
        this.maeTsukiColor2 = maeTsukiColor2;
        this.tsugiTsukiColor1 = tsugiTsukiColor1;
        this.tsugiTsukiColor2 = tsugiTsukiColor2;
        this.heijitsuColor1 = heijitsuColor1;
        this.heijitsuColor2 = heijitsuColor2;
        this.doyouColor1 = doyouColor1;
        this.doyouColor2 = doyouColor2;
        this.yasumiColor1 = yasumiColor1;
        this.yasumiColor2 = yasumiColor2;
        this.countBackgroundColor = countBackgroundColor;
    }

    @Override
    public Long getId() {
        return id;
    }

    /**
     * Called by the DAO after an insert with the new row id, and when refilling from a cursor,
     * where a NULL ID column sets it back to null.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getSelectColor1() {
        return selectColor1;
    }

    /**
     * Setters change only this object; nothing reaches the table until the DAO binds the entity in
     * a write.
     */
    public void setSelectColor1(String selectColor1) {
        this.selectColor1 = selectColor1;
    }

    public String getWakuXColor1() {
        return wakuXColor1;
    }

    public void setWakuXColor1(String wakuXColor1) {
        this.wakuXColor1 = wakuXColor1;
    }

    public String getWakuYColor1() {
        return wakuYColor1;
    }

    public void setWakuYColor1(String wakuYColor1) {
        this.wakuYColor1 = wakuYColor1;
    }

    public String getYoubiWakuXColor1() {
        return youbiWakuXColor1;
    }

    public void setYoubiWakuXColor1(String youbiWakuXColor1) {
        this.youbiWakuXColor1 = youbiWakuXColor1;
    }

    public String getYoubiWakuYColor1() {
        return youbiWakuYColor1;
    }

    public void setYoubiWakuYColor1(String youbiWakuYColor1) {
        this.youbiWakuYColor1 = youbiWakuYColor1;
    }

    public String getYoubiColor1() {
        return youbiColor1;
    }

    public void setYoubiColor1(String youbiColor1) {
        this.youbiColor1 = youbiColor1;
    }

    public String getYoubiColor2() {
        return youbiColor2;
    }

    public void setYoubiColor2(String youbiColor2) {
        this.youbiColor2 = youbiColor2;
    }

    public String getMaeTsukiColor1() {
        return maeTsukiColor1;
    }

    public void setMaeTsukiColor1(String maeTsukiColor1) {
        this.maeTsukiColor1 = maeTsukiColor1;
    }

    public String getMaeTsukiColor2() {
        return maeTsukiColor2;
    }

    public void setMaeTsukiColor2(String maeTsukiColor2) {
        this.maeTsukiColor2 = maeTsukiColor2;
    }

    public String getTsugiTsukiColor1() {
        return tsugiTsukiColor1;
    }

    public void setTsugiTsukiColor1(String tsugiTsukiColor1) {
        this.tsugiTsukiColor1 = tsugiTsukiColor1;
    }

    public String getTsugiTsukiColor2() {
        return tsugiTsukiColor2;
    }

    public void setTsugiTsukiColor2(String tsugiTsukiColor2) {
        this.tsugiTsukiColor2 = tsugiTsukiColor2;
    }

    public String getHeijitsuColor1() {
        return heijitsuColor1;
    }

    public void setHeijitsuColor1(String heijitsuColor1) {
        this.heijitsuColor1 = heijitsuColor1;
    }

    public String getHeijitsuColor2() {
        return heijitsuColor2;
    }

    public void setHeijitsuColor2(String heijitsuColor2) {
        this.heijitsuColor2 = heijitsuColor2;
    }

    public String getDoyouColor1() {
        return doyouColor1;
    }

    public void setDoyouColor1(String doyouColor1) {
        this.doyouColor1 = doyouColor1;
    }

    public String getDoyouColor2() {
        return doyouColor2;
    }

    public void setDoyouColor2(String doyouColor2) {
        this.doyouColor2 = doyouColor2;
    }

    public String getYasumiColor1() {
        return yasumiColor1;
    }

    public void setYasumiColor1(String yasumiColor1) {
        this.yasumiColor1 = yasumiColor1;
    }

    public String getYasumiColor2() {
        return yasumiColor2;
    }

    public void setYasumiColor2(String yasumiColor2) {
        this.yasumiColor2 = yasumiColor2;
    }

    /**
     * Last column: ordinal 18 in Properties, bind position 19, cursor column offset + 18.
     */
    public String getCountBackgroundColor() {
        return countBackgroundColor;
    }

    public void setCountBackgroundColor(String countBackgroundColor) {
        this.countBackgroundColor = countBackgroundColor;
    }

}
