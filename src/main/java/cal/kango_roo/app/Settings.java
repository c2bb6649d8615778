/*
 * Holds one row of the settings table: a Long id, a passcode string and ten Integer columns. The
 * constructor and setters store values as given, null included. Each Integer getter, however,
 * returns a primitive int through the inherited toInt, so readers of these fields, SettingsDao
 * among them, get converted ints rather than the stored Integers.
 */
package cal.kango_roo.app;

import cal.kango_roo.app.model.EntityAbstract;

/**
 * Entity row of the "settings" table mapped by SettingsDao.
 */
public class Settings extends EntityAbstract {

    /**
     * getId returns this Long unconverted, so it stays null until something sets it, such as
     * SettingsDao after an insert.
     */
    private Long id;
    private Integer passcodeSet;
    /**
     * The one String field; unlike the Integer getters, its getter returns the stored value
     * unchanged, null included.
     */
    private String passcode;
    private Integer weekStartOfMonday;
    private Integer selectedTheme;
    private Integer autoInsertMemoIcon;
    private Integer autoScrollInShiftEdit;
    private Integer shiftLock;
    private Integer showAnotherMonthSchedule;
    private Integer defaultScheduleAllday;
    private Integer shiftAutoUpdate;
    private Integer showShiftChanges;

    public Settings() {
    }

    /**
     * Parameter order matches SettingsDao's column order. readEntity passes cursor values by
     * position, so swapping two same-typed parameters here would silently swap their columns.
     */
    public Settings(Long id, Integer passcodeSet, String passcode, Integer weekStartOfMonday, Integer selectedTheme, Integer autoInsertMemoIcon, Integer autoScrollInShiftEdit, Integer shiftLock, Integer showAnotherMonthSchedule, Integer defaultScheduleAllday, Integer shiftAutoUpdate, Integer showShiftChanges) {
        this.id = id;
        this.passcodeSet = passcodeSet;
        this.passcode = passcode;
        this.weekStartOfMonday = weekStartOfMonday;
        this.selectedTheme = selectedTheme;
        this.autoInsertMemoIcon = autoInsertMemoIcon;
        this.autoScrollInShiftEdit = autoScrollInShiftEdit;
        this.shiftLock = shiftLock;
        this.showAnotherMonthSchedule = showAnotherMonthSchedule;
        this.defaultScheduleAllday = defaultScheduleAllday;
        this.shiftAutoUpdate = shiftAutoUpdate;
        this.showShiftChanges = showShiftChanges;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns int, not Integer, because the stored value passes through toInt; a null field
     * therefore never reaches the caller as null.
     */
    public int getPasscodeSet() {
        return toInt(passcodeSet);
    }

    /**
     * The setter takes Integer, so null can be stored here even though the getter hands back an
     * int.
     */
    public void setPasscodeSet(Integer passcodeSet) {
        this.passcodeSet = passcodeSet;
    }

    public String getPasscode() {
        return passcode;
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }

    /**
     * The same int conversion applies to every Integer getter from here down, while every setter
     * stores its argument unchanged.
     */
    public int getWeekStartOfMonday() {
        return toInt(weekStartOfMonday);
    }

    public void setWeekStartOfMonday(Integer weekStartOfMonday) {
        this.weekStartOfMonday = weekStartOfMonday;
    }

    public int getSelectedTheme() {
        return toInt(selectedTheme);
    }

    public void setSelectedTheme(Integer selectedTheme) {
        this.selectedTheme = selectedTheme;
    }

    public int getAutoInsertMemoIcon() {
        return toInt(autoInsertMemoIcon);
    }

    public void setAutoInsertMemoIcon(Integer autoInsertMemoIcon) {
        this.autoInsertMemoIcon = autoInsertMemoIcon;
    }

    public int getAutoScrollInShiftEdit() {
        return toInt(autoScrollInShiftEdit);
    }

    public void setAutoScrollInShiftEdit(Integer autoScrollInShiftEdit) {
        this.autoScrollInShiftEdit = autoScrollInShiftEdit;
    }

    public int getShiftLock() {
        return toInt(shiftLock);
    }

    public void setShiftLock(Integer shiftLock) {
        this.shiftLock = shiftLock;
    }

    public int getShowAnotherMonthSchedule() {
        return toInt(showAnotherMonthSchedule);
    }

    public void setShowAnotherMonthSchedule(Integer showAnotherMonthSchedule) {
        this.showAnotherMonthSchedule = showAnotherMonthSchedule;
    }

    public int getDefaultScheduleAllday() {
        return toInt(defaultScheduleAllday);
    }

    public void setDefaultScheduleAllday(Integer defaultScheduleAllday) {
        this.defaultScheduleAllday = defaultScheduleAllday;
    }

    public int getShiftAutoUpdate() {
        return toInt(shiftAutoUpdate);
    }

    public void setShiftAutoUpdate(Integer shiftAutoUpdate) {
        this.shiftAutoUpdate = shiftAutoUpdate;
    }

    public int getShowShiftChanges() {
        return toInt(showShiftChanges);
    }

    public void setShowShiftChanges(Integer showShiftChanges) {
        this.showShiftChanges = showShiftChanges;
    }

}
