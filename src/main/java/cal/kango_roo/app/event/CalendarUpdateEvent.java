/*
 * Immutable event that tells listeners which calendar update or action to perform through Type,
 * with an optional year-month string ym.
 */
package cal.kango_roo.app.event;

/**
 * カレンダー更新イベント
 *
 */
public class CalendarUpdateEvent {

    public final Type type;
    public final String ym;

    /**
     * Leaves ym null, for types that do not target a particular month.
     */
    public CalendarUpdateEvent(Type type) {
        this(type, null);
    }

    public CalendarUpdateEvent(Type type, String ym) {
        this.type = type;
        this.ym = ym;
    }

    public enum Type {
        SHOW_SCHEDULE,
        SHOW_SHIFT,
        ACTION_THEME,
        ACTION_RESETWEEK,
        ACTION_ANOTHERMONTH,
        ACTION_AUTOINSERT,
        ACITON_SETSHIFT,
        ACITON_REFRESH,
        REFRESH_OMIKUJI_BUTTON,
    }

}
