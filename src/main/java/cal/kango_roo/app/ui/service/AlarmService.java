/*
 * Runs a ringing alarm as a foreground service. Each start command carries an AlarmExtra, or the
 * id of one. The service records it in an insertion-ordered map keyed by request code and mirrors
 * it as JSON in preferences, so commands without extras can still find it. The intent action then
 * picks the step. start rings the sound through SoundService and arms a timeout that snoozes or
 * stops. snooze silences the sound. stop forgets the alarm and falls back to the most recently
 * added one that remains. Each step stores the state ordinal, refreshes the foreground
 * notification and brings up the alarm activity.
 */
package cal.kango_roo.app.ui.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import cal.kango_roo.app.ui.activity.AlarmActiviy_;
import cal.kango_roo.app.utils.LogUtil;
import cal.kango_roo.app.utils.NotificationUtils;
import cal.kango_roo.app.utils.PrefUtil;
import cal.kango_roo.app.utils.Utils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

@SuppressLint("Registered")
public class AlarmService extends Service {
	public static final String ACTION_START = "start";
	public static final String ACTION_STOP = "stop";
	public static final String ACTION_SNOOZE = "snooze";

	public static final String EXTRA_ALARM = "alarm";
	public static final String EXTRA_ALARM_ID = "alarm_id";

	public enum TypeAlarmState {
		STARTED,
		SNOOZE,
		STOPPED
	}

	/**
	 * Serializable so it can travel as an intent extra; Gson also writes it to preferences.
	 * requestCode is the map key and identifies the alert for deleteAlert and the notification.
	 */
	public static class AlarmExtra implements Serializable {
		public String action;
		public int requestCode;
		public String date;
		public String time;
		public String dispName;
		public String dispColor;
		public String soundFileName;
		public boolean isSnoozeEnabled;
		public boolean isVibrateEnabled;

		public AlarmExtra(String action, int requestCode, String date, String time, String dispName, String dispColor,
				String soundFileName, boolean isSnoozeEnabled, boolean isVibrateEnabled) {
			this.action = action;
			this.requestCode = requestCode;
			this.date = date;
			this.time = time;
			this.dispName = dispName;
			this.dispColor = dispColor;
			this.soundFileName = soundFileName;
			this.isSnoozeEnabled = isSnoozeEnabled;
			this.isVibrateEnabled = isVibrateEnabled;
		}
	}

	/**
	 * Keeps insertion order, which getLastAlarmDetail relies on to pick the newest remaining
	 * alarm.
	 */
	private Map<Integer, AlarmExtra> mAlarmDetails = new LinkedHashMap<>();

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler();

	private AlarmExtra mCurrentAlarm;
	private TypeAlarmState mAlarmState;

	/**
	 * Passed to postDelayed in start, so it is a delay in milliseconds.
	 */
	int alarm_duration_time;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		LogUtil.i("onCreate");
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.i("onStartCommand " + intent.getAction());
		String action = intent.getAction();

		// The alarm is resolved in this order: the serialized extra, then a lookup of alarm_id in
		// the map, then the JSON saved in preferences. For example, a stop intent holding only
		// alarm_id 7 uses mAlarmDetails.get(7), or the saved JSON if the map has no key 7.
		mCurrentAlarm = (AlarmExtra) intent.getSerializableExtra(EXTRA_ALARM);
		int alarmId = intent.getIntExtra(EXTRA_ALARM_ID, -1);
		if (mCurrentAlarm != null) {
			// A LinkedHashMap put on an existing key keeps its old position, so removing first
			// moves a re-sent alarm to the end.
			mAlarmDetails.remove(mCurrentAlarm.requestCode);
			mAlarmDetails.put(mCurrentAlarm.requestCode, mCurrentAlarm);
			PrefUtil.put(PrefUtil.KeyStr.exec_shift_alarm, new Gson().toJson(mCurrentAlarm));
		} else if (alarmId >= 0) {
			mCurrentAlarm = mAlarmDetails.get(alarmId);
		}
		if (mCurrentAlarm == null) {
			mCurrentAlarm = new Gson()
					.fromJson(PrefUtil.get(PrefUtil.KeyStr.exec_shift_alarm, null), AlarmExtra.class);
		}
		// Cancels the timeout armed by an earlier start, so an explicit snooze or stop is not
		// followed by a stale delayed snooze or stop.
		mHandler.removeCallbacksAndMessages(null);
		if (mCurrentAlarm != null) {
			if (ACTION_START.equals(action)) {
				start();
			} else if (ACTION_SNOOZE.equals(action)) {
				snooze();
			} else if (ACTION_STOP.equals(action)) {
				stop();
			}
		} else {
			// Nothing could be resolved, so the saved alarm and the active flag are cleared and
			// the service ends.
			PrefUtil.remove(PrefUtil.KeyStr.exec_shift_alarm);
			PrefUtil.put(PrefUtil.KeyBool.is_alarm_active, false);
			stopSelf();
		}
		// Not sticky: after the process is killed, the system does not restart the service with a
		// null intent.
		return START_NOT_STICKY;
	}

	private void setAlarmState(TypeAlarmState alarmState) {
		mAlarmState = alarmState;
		// The enum ordinal is what gets stored, so reordering the constants changes what saved
		// values mean.
		PrefUtil.put(PrefUtil.KeyInt.alarm_status, mAlarmState.ordinal());
	}

	private void start() {
		setAlarmState(TypeAlarmState.STARTED);
		PrefUtil.put(PrefUtil.KeyBool.is_alarm_active, true);
		showNotification();
		SoundService_.intent(getApplication())
				.action(SoundService.ACTION_PLAY)
				.extra(SoundService.EXTRA_FILE_NAME, mCurrentAlarm.soundFileName)
				.extra(SoundService.EXTRA_VIBRATION, mCurrentAlarm.isVibrateEnabled)
				.start();
		// When the timeout fires, the alarm snoozes if snooze is enabled and stops otherwise. The
		// next command's removeCallbacksAndMessages cancels this.
		mHandler.postDelayed(() -> {
			if (mCurrentAlarm.isSnoozeEnabled) {
				snooze();
			} else {
				stop();
			}
		},alarm_duration_time);
		startApplication();
	}

	private void snooze() {
		setAlarmState(TypeAlarmState.SNOOZE);
		showNotification();
		SoundService_.intent(getApplication())
				.action(SoundService.ACTION_STOP)
				.start();
		startApplication();
	}

	private void stop() {
		setAlarmState(TypeAlarmState.STOPPED);
		// Removing the alarm before calling getLastAlarmDetail keeps the stopped alarm from being
		// chosen again.
		mAlarmDetails.remove(mCurrentAlarm.requestCode);
		Utils.deleteAlert(mCurrentAlarm.action, mCurrentAlarm.requestCode, getApplicationContext());
		SoundService_.intent(getApplication())
				.action(SoundService.ACTION_STOP)
				.start();
		AlarmExtra lastAlarm = getLastAlarmDetail();
		if (lastAlarm == null) {
			PrefUtil.remove(PrefUtil.KeyStr.exec_shift_alarm);
			PrefUtil.put(PrefUtil.KeyBool.is_alarm_active, false);
		} else {
			// Another alarm is still pending, so it becomes current, is saved, and shows as
			// SNOOZE. That keeps the foreground notification up and the service running.
			mCurrentAlarm = lastAlarm;
			PrefUtil.put(PrefUtil.KeyStr.exec_shift_alarm, new Gson().toJson(mCurrentAlarm));
			setAlarmState(TypeAlarmState.SNOOZE);
		}
		showNotification();
		startApplication();
		// stopSelf comes after the notification and the activity launch, so the activity still
		// opens with the final state.
		if (lastAlarm == null) {
			stopSelf();
		}
	}

	/**
	 * Returns the value for the last key inserted. With keys inserted as 3 then 7, it returns the
	 * alarm for 7; with an empty map it returns null.
	 */
	private AlarmExtra getLastAlarmDetail() {
		if (!mAlarmDetails.isEmpty()) {
			Integer[] keys = mAlarmDetails.keySet().toArray(new Integer[0]);
			if (keys != null) {
				return mAlarmDetails.get(keys[mAlarmDetails.size() - 1]);
			}
		}
		return null;
	}

	private void startApplication() {
		AlarmActiviy_.intent(this)
				.flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
				.start();
	}

	private void showNotification() {
		// STOPPED posts nothing here; onDestroy removes the foreground notification.
		if (mAlarmState != TypeAlarmState.STOPPED) {
			String title = mCurrentAlarm.dispName;
			String date = null;
			// When the date splits on "-" into at least three parts, the second and third parts
			// are shown as month and day, followed by the time. With fewer parts, only the time is
			// shown.
			String[] array = StringUtils.split(mCurrentAlarm.date, "-");
			if (ArrayUtils.getLength(array) >= 3) {
				date = String.format("予定日時：%s月%s日 %s", array[1], array[2], mCurrentAlarm.time);
			} else {
				date = String.format("予定日時：%s", mCurrentAlarm.time);
			}
			// The final argument is true only while ringing (STARTED) with snooze enabled.
			startForeground(NotificationUtils.TypeServiceNotification.ALARM.getId(), NotificationUtils
					.getAlarmSoundNotification(
							mCurrentAlarm.requestCode,
							title,
							date,
							mAlarmState == TypeAlarmState.STARTED && mCurrentAlarm.isSnoozeEnabled));
		}
	}

	@Override
	public void onDestroy() {
		LogUtil.i("onDestroy");
		// Drops the notification and stops SoundService, whose onDestroy releases the player and
		// cancels vibration.
		stopForeground(true);
		SoundService_.intent(getApplication()).stop();
		super.onDestroy();
	}
}
