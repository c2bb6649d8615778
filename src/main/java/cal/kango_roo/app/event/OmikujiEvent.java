package cal.kango_roo.app.event;

/**
 * おみくじイベント
 *
 */
public class OmikujiEvent {

}
