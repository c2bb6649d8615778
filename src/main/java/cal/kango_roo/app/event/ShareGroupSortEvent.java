/*
 * Immutable event whose Type tells subscribers whether groups or members are being sorted.
 */
package cal.kango_roo.app.event;

/**
 * 共有グループソートイベント
 *
 */
public class ShareGroupSortEvent {

    public final Type type;

    public ShareGroupSortEvent(Type type) {
        this.type = type;
    }

    public enum Type {
        GROUP,
        MEMBER,
    }

}
