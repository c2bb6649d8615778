package cal.kango_roo.app.event;

/**
 * カレンダー月更新イベント
 *
 */
public class ChangeCalendarMonthEvent {

}
