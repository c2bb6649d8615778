/*
 * Marker event with no data; receiving this type is the whole signal.
 */
package cal.kango_roo.app.event;

/**
 * スケジュール更新イベント
 *
 */
public class ScheduleModifiedStickyEvent {

    public ScheduleModifiedStickyEvent() {
    }

}
