package cal.kango_roo.app.event;

/**
 * Aaid更新イベント
 *
 */
public class AaidStickyEvent {

}
