/*
 * Re-arms shift alarms after boot, an exact-alarm permission change, or an app update. It clears
 * the stored alarm flags first, then sets an alert for each shift date from today on, using that
 * date's shift pattern and member schedule.
 */
package cal.kango_roo.app.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cal.kango_roo.app.MemberSche;
import cal.kango_roo.app.ShiftPattern;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.utils.PrefUtil;
import cal.kango_roo.app.utils.Utils;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class BootCompletedReceiver extends BroadcastReceiver {

    /**
     * Public so PackageReplacedReceiver can send this action directly to this receiver.
     */
    public static final String ACTION_PACKAGE_REPLACED = "PACKAGE_REPLACED";

    private static final String ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED = "android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED";
    private static final String[] ACTIONS = {
            "android.intent.action.BOOT_COMPLETED",
            ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED,
            ACTION_PACKAGE_REPLACED
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any action outside ACTIONS is ignored.
        if (!ArrayUtils.contains(ACTIONS, intent.getAction())) {
            return;
        }

        if (StringUtils.equals(intent.getAction(), ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED)) {
            // A permission change clears the stored error flag so the permission error can be
            // shown again.
            PrefUtil.remove(PrefUtil.KeyBool.show_alarm_permission_error);
        }

        // アラーム関連のフラグを解除する
        PrefUtil.remove(PrefUtil.KeyStr.exec_shift_alarm);
        PrefUtil.put(PrefUtil.KeyBool.is_alarm_active, false);

        setAllShiftAlert(context);
    }

    private void setAllShiftAlert(Context context) {
        setShiftAlert(
                SQLHelper.getInstance().getShiftDatesAfterToday(),
                context
        );
    }

    private void setShiftAlert(String[] dates, Context context) {
        // An empty array sets no alerts.
        for (String date : dates) {
            ShiftPattern pattern = SQLHelper.getInstance().selShiftP(date);
            MemberSche order = SQLHelper.getInstance().selMemS(date);

            Utils.setAlert(pattern, order, context);
        }
    }
}
