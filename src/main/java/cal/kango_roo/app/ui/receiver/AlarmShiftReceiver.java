/*
 * Handles shift alarm broadcasts on a background thread kept alive with goAsync. Snooze and stop
 * actions are passed to AlarmService as "snooze" or "stop" with the alarm id. Any other action
 * counts how often it has fired, may arm a repeat, holds a wake lock and starts AlarmService in
 * the foreground with an AlarmExtra.
 */
package cal.kango_roo.app.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.core.content.ContextCompat;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.R;
import cal.kango_roo.app.ui.service.AlarmService;
import cal.kango_roo.app.ui.service.AlarmService_;
import cal.kango_roo.app.utils.LogUtil;
import cal.kango_roo.app.utils.PrefUtil;
import cal.kango_roo.app.utils.Utils;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class AlarmShiftReceiver extends BroadcastReceiver {

    public static final String EXTRA_APP_VER = "APP_VER";

    /**
     * Both actions carry the package name as a prefix.
     */
    public static final String ACTION_SNOOZE = NsCalendarApplication.getInstance().getPackageName() + ".action.SNOOZE";
    public static final String ACTION_STOP = NsCalendarApplication.getInstance().getPackageName() + ".action.STOP";

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        // Snooze and stop skip the APP_VER check; every other action needs a non-negative APP_VER.
        if (!StringUtils.equalsAny(action, ACTION_SNOOZE, ACTION_STOP)) {
            int appVer = intent.getIntExtra(EXTRA_APP_VER, -1);
            if (appVer < 0) {
                LogUtil.i("実行しない");
                return;
            }
        }

        // goAsync keeps the broadcast alive after onReceive returns. The thread must call
        // result.finish on each path, including the early return.
        final PendingResult result = goAsync();

        new Thread() {
            @Override
            public void run() {
                if (ACTION_SNOOZE.equals(action)) {
                    AlarmService_.intent(NsCalendarApplication.getInstance()).action("snooze")
                            .extra("alarm_id", intent.getIntExtra("alarm_id", -1))
                            .start();

                } else if (ACTION_STOP.equals(action)) {
                    AlarmService_.intent(NsCalendarApplication.getInstance()).action("stop")
                            .extra("alarm_id", intent.getIntExtra("alarm_id", -1))
                            .start();

                } else {
                    int id = intent.getIntExtra("id", 0);
                    String date = intent.getStringExtra("date");
                    String time = intent.getStringExtra("time");
                    String soundFileName = intent.getStringExtra("soundFileName");
                    boolean isVibrate = intent.getBooleanExtra("isVibrateEnabled", false);
                    String title = intent.getStringExtra("dispName");
                    String backColor = intent.getStringExtra("dispColor");

                    // The count is stored under the intent's action string and goes up on every
                    // firing. With a maximum of 3, firings 1 and 2 snooze if enabled, firing 3
                    // rings without a snooze, and a fourth stops at once.
                    int count = PrefUtil.getAlarmCount(intent.getAction(), 0);
                    count++;
                    PrefUtil.putAlarmCount(intent.getAction(), count);

                    int maxCount = context.getResources().getInteger(R.integer.max_alarm_number);

                    boolean snooze = intent.getBooleanExtra("isSnoozeEnabled", false) && count < maxCount;

                    if (count > maxCount) {
                        result.finish();
                        return;
                    }

                    if (snooze) {
                        // Snooze is true only while the count is under the maximum, so no repeat
                        // is armed from the last allowed firing.
                        Utils.setRepeatAlert(intent, NsCalendarApplication.getInstance().getApplicationContext());
                    }

                    /**
                     * サービス起動中にデバイスがスリープしないよう、WakeLockを取得する
                     */
                    PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    //noinspection deprecation
                    PowerManager.WakeLock wakelock = mgr.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "cal.kango_roo.app:alarm");
                    // The timeout releases the lock after 160 minutes even if the release below is
                    // never reached. The flags turn the screen on and keep it lit briefly after
                    // release.
                    wakelock.acquire(TimeUnit.MINUTES.toMillis(160));

                    /* サービス起動 */
                    final AlarmService.AlarmExtra alarm = new AlarmService.AlarmExtra(
                            action,
                            id,
                            date,
                            time,
                            title,
                            backColor,
                            soundFileName,
                            snooze,
                            isVibrate
                    );

                    // The AlarmExtra built above goes to the service as the "alarm" extra with the
                    // "start" action.
                    Intent service = AlarmService_.intent(NsCalendarApplication.getInstance()).action("start")
                            .extra("alarm", alarm)
                            .get();

                    ContextCompat.startForegroundService(NsCalendarApplication.getInstance(), service);

                    try {
                        // Waiting 2 seconds keeps the device awake while the service starts, then
                        // the lock is released.
                        Thread.sleep(TimeUnit.SECONDS.toMillis(2));
                    } catch (InterruptedException e) {
                        /* NOP */
                    }

                    wakelock.release();
                }

                result.finish();
            }
        }.start();
    }
}
