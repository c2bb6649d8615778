/*
 * Immutable event that carries a member-invitation URL, fixed at construction.
 */
package cal.kango_roo.app.event;

/**
 * メンバー招待イベント
 *
 */
public class InviteMemberEvent {

    public final String url;

    public InviteMemberEvent(String url) {
        this.url = url;
    }

}
