package cal.kango_roo.app.event;

/**
 * 外部カレンダーイベント
 *
 */
public class ExCalendarEvent {

    /**
     * 外部カレンダー連携アカウント変更イベント
     */
    public static class SyncCalendarChangedStickyEvent {
    }

    /**
     * 外部カレンダー変更イベント
     */
    public static class ExCalendarChangedStickyEvent {

    }

}
