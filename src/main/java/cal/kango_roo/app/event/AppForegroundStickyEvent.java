package cal.kango_roo.app.event;

/**
 * アプリフォアグランドイベント
 *
 */
public class AppForegroundStickyEvent {

}
