package cal.kango_roo.app.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cal.kango_roo.app.utils.LogUtil;

/**
 * Refreshes both widgets when the date, the time or the time zone changes, and on the
 * PACKAGE_REPLACED request from PackageReplacedReceiver, so today's mark moves with the day.
 */
public class DateChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d(intent);
        MonthlyWidget.sendRefreshBroadcast(context);
        WeeklyWidget.sendRefreshBroadcast(context);
    }
}
