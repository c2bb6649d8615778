/*
 * Marker event with no fields; posting it signals only that shared-group data changed.
 */
package cal.kango_roo.app.event;

/**
 * 共有グループ更新イベント
 *
 */
public class ShareGroupModifiedEvent {

    public ShareGroupModifiedEvent() {
    }

}
