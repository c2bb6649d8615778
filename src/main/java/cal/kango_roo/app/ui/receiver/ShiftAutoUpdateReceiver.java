/*
 * Runs an automatic shift update on an alarm broadcast. It needs an APP_VER extra, the stored
 * loginfrist flag and the auto-update setting.
 */
package cal.kango_roo.app.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cal.kango_roo.app.http.task.ApiService;
import cal.kango_roo.app.http.task.UpdateGroupsTask;
import cal.kango_roo.app.utils.LogUtil;
import cal.kango_roo.app.utils.PrefUtil;

import java.util.Calendar;

public class ShiftAutoUpdateReceiver extends BroadcastReceiver {

    public static final String ACTION = "ShiftAutoUpdate";

    public static final String EXTRA_APP_VER = "APP_VER";

    @Override
    public void onReceive(Context context, Intent intent) {
        int appVer = intent.getIntExtra(EXTRA_APP_VER, -1);
        if (appVer < 0) {
            LogUtil.i("実行しない");
            return;
        }

        Calendar date = Calendar.getInstance();
        // The auto-update setting defaults to 1, so it counts as on when never stored.
        if (PrefUtil.get(PrefUtil.KeyBool.loginfrist, false)) {
            // 自動更新設定の有効な場合のみ実行
            if (PrefUtil.get(PrefUtil.KeyInt.shiftAutoUpdate, 1) == 1) {
                // The current time is passed to the update task along with a true flag, and no
                // callback is given.
                ApiService.request(new UpdateGroupsTask(date, true), null);
            }
        }
    }
}
