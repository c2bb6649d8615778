/*
 * Shift-change event with an optional, mutable date string; the no-argument constructor leaves
 * date null.
 */
package cal.kango_roo.app.event;

/**
 * シフト更新イベント
 *
 */
public class ShiftModifiedStickyEvent {

    public String date;

    public ShiftModifiedStickyEvent() {
    }

    public ShiftModifiedStickyEvent(String date) {
        this.date = date;
    }
}
