/*
 * Full-screen alarm screen for the currently running shift alarm. It reads the alarm's details as
 * JSON from PrefUtil, and reads its state (started, snoozed or stopped) as an ordinal also kept in
 * PrefUtil. onCreate and onResume both re-read the alarm, and when none is stored the screen hands
 * off to the launcher and finishes. refresh maps the state to which controls show. The stop and
 * snooze buttons only broadcast to AlarmShiftReceiver, so the screen itself never changes the
 * alarm state.
 */
package cal.kango_roo.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.R;
import cal.kango_roo.app.ui.receiver.AlarmShiftReceiver;
import cal.kango_roo.app.ui.service.AlarmService;
import cal.kango_roo.app.utils.LogUtil;
import cal.kango_roo.app.utils.PrefUtil;
import cal.kango_roo.app.utils.ThemeUtil;

import com.google.gson.Gson;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_alarm)
public class AlarmActiviy extends BaseActivity {
    @ViewById
    Button btn_snooze;
    @ViewById
    TextView text_dispName;
    @ViewById
    ImageView img_wait;

    /**
     * Holds one snooze button background per theme, so ThemeUtil.getThemeIndex() must stay within
     * 0..9, matching the ten entries here.
     */
    private static final int[] SNOOZE_IDS = {
            R.drawable.btn_snooze_01, R.drawable.btn_snooze_02, R.drawable.btn_snooze_03,
            R.drawable.btn_snooze_04, R.drawable.btn_snooze_05, R.drawable.btn_snooze_06,
            R.drawable.btn_snooze_07, R.drawable.btn_snooze_08, R.drawable.btn_snooze_09,
            R.drawable.btn_snooze_10,
    };

    /**
     * Rebuilt from PrefUtil in both onCreate and onResume, so a copy restored from saved state is
     * overwritten as soon as the activity resumes.
     */
    @InstanceState
    AlarmService.AlarmExtra mExtra;

    @Override
    protected void calledAfterViews() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.i("onCreate");
        super.onCreate(savedInstanceState);
        // With no running alarm there is nothing to show, so it opens the launcher and returns
        // before the lock-screen window flags are set.
        if (! injectExtras()) {
            startApplication();
            return;
        }

        // 画面制御
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

    }

    private boolean injectExtras() {
        // 実行中のアラーム情報をPrefUtilから取得
        String json = PrefUtil.get(PrefUtil.KeyStr.exec_shift_alarm, null);
        // Gson returns null for a null JSON string, which is what an absent preference gives here,
        // and that null makes this method return false.
        mExtra = (new Gson()).fromJson(json, AlarmService.AlarmExtra.class);
        return mExtra != null;
    }

    @Override
    protected void onResume() {
        LogUtil.i("onResume");
        super.onResume();
        if (! injectExtras()) {
            startApplication();
            return;
        }
        refresh();
    }

    private void refresh() {
        // A missing status falls back to STOPPED; a stored value must be a valid ordinal, or the
        // array lookup below throws.
        int statusIdx = PrefUtil.get(PrefUtil.KeyInt.alarm_status, AlarmService.TypeAlarmState.STOPPED.ordinal());
        AlarmService.TypeAlarmState type = AlarmService.TypeAlarmState.values()[statusIdx];
        LogUtil.d("refresh status -> " + type);
        // Snooze is offered only while ringing and only if this alarm allows it; for example, the
        // SNOOZE or STOPPED state hides the button even when isSnoozeEnabled is true.
        btn_snooze.setVisibility((type == AlarmService.TypeAlarmState.STARTED && mExtra.isSnoozeEnabled) ?
                View.VISIBLE :
                View.GONE);
        btn_snooze.setBackgroundResource(SNOOZE_IDS[ThemeUtil.getThemeIndex()]);

        text_dispName.setText(mExtra.dispName);
        try {
            // A color string that Color.parseColor cannot read is only logged, and the label keeps
            // its current color.
            text_dispName.setTextColor(Color.parseColor(mExtra.dispColor));
        } catch (Exception e) {
            LogUtil.i(e);
        }

        // The waiting image shows only while snoozed, so the snooze button and this image are
        // never visible together.
        img_wait.setVisibility(type == AlarmService.TypeAlarmState.SNOOZE ?
                View.VISIBLE :
                View.GONE);

    }

    @Click
    void btn_stop() {
        // Stopping is left to AlarmShiftReceiver; this screen changes only on its next refresh, or
        // closes on resume once no alarm is stored.
        sendBroadcast(new Intent(NsCalendarApplication.getInstance(), AlarmShiftReceiver.class)
                .setAction(AlarmShiftReceiver.ACTION_STOP)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
    @Click
    void btn_snooze() {
        sendBroadcast(new Intent(NsCalendarApplication.getInstance(), AlarmShiftReceiver.class)
                .setAction(AlarmShiftReceiver.ACTION_SNOOZE)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void startApplication() {
        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, and the MAIN action
        // with the LAUNCHER category opens the app the way its icon does, with mArgFromAlarm set
        // to true.
        Intent intent = LauncherActivity_.intent(getApplicationContext())
                .mArgFromAlarm(true)
                .get()
                .setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        getApplicationContext().startActivity(intent);
        finish();
    }

    /**
     * Back sends the user to the home screen instead of calling super, so the alarm activity is
     * not finished and stays in its task.
     */
    @Override
    public void onBackPressed() {
        // ホームボタンを押す
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

}
