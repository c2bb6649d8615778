/*
 * Subclass whose implicit super() call repeats the badge update done by UpdateBadgeEvent.
 */
package cal.kango_roo.app.event;

/**
 * RssBadgeUpdateEvent
 */
public class UpdateRssBadgeEvent extends UpdateBadgeEvent {

    public UpdateRssBadgeEvent() {
    }

}
