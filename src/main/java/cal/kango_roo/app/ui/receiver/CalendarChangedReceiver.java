/*
 * Reacts to calendar provider changes while synced calendars are configured and no export is
 * running. It posts a sticky change event and asks both calendar widgets to refresh.
 */
package cal.kango_roo.app.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.event.ExCalendarEvent;
import cal.kango_roo.app.utils.LogUtil;
import cal.kango_roo.app.utils.PrefUtil;
import cal.kango_roo.app.widget.MonthlyWidget;
import cal.kango_roo.app.widget.WeeklyWidget;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.ArrayUtils;

public class CalendarChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d("PROVIDER_CHANGED");

        long[] ids = PrefUtil.getSyncCalendar();

        /* エクスポート中でなく、同期対象カレンダーがある場合のみ通知する */
        if (!Constants.isExporting && ArrayUtils.isNotEmpty(ids)) {
            // Sticky, so subscribers that register later still get the last change.
            EventBus.getDefault().postSticky(new ExCalendarEvent.ExCalendarChangedStickyEvent());

            MonthlyWidget.sendRefreshBroadcast(context);
            WeeklyWidget.sendRefreshBroadcast(context);
        }
    }
}
