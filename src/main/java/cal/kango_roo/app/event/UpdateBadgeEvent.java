/*
 * Building this event also sets the launcher icon badge count, before any subscriber receives it.
 */
package cal.kango_roo.app.event;

import android.os.Build;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.utils.BadgeUtil;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * BadgeUpdateEvent
 *
 */
public class UpdateBadgeEvent {

    public UpdateBadgeEvent() {
        // Runs only below API 26; on newer versions the constructor does nothing. Example: 2
        // updated groups plus 3 unread RSS items give a badge of 5.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            int count = BadgeUtil.getUpdateGroupsSize() + SQLHelper.getInstance().getRssUnreadNumber();
            ShortcutBadger.applyCount(NsCalendarApplication.getInstance().getApplicationContext(), count);
        }
    }

}
