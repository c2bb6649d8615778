/*
 * Robolectric tests that run the app's background entry points the way the system would. They set
 * and fire AlarmManager alarms, send system broadcasts, start the services the app asked for from
 * their recorded intents, host widgets through a shadowed AppWidgetManager, and deliver push
 * messages as service intents. Data goes in through the SQLHelper singleton first. The assertions
 * then read back notifications, alarms, widget views and screens. Work the app hands to other
 * threads is awaited by idling the main looper and sleeping in short rounds until the expected
 * result shows.
 */
package cal.kango_roo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.model.ScheduleAlertDetail;
import cal.kango_roo.app.ui.activity.AlarmActiviy_;
import cal.kango_roo.app.ui.activity.LauncherActivity_;
import cal.kango_roo.app.ui.fragmentactivity.MainFragmentActivity_;
import cal.kango_roo.app.ui.receiver.AlarmShiftReceiver;
import cal.kango_roo.app.ui.service.AlarmService_;
import cal.kango_roo.app.ui.service.CalendarChangedJobService;
import cal.kango_roo.app.ui.service.MyFirebaseMessagingService;
import cal.kango_roo.app.ui.service.SoundService;
import cal.kango_roo.app.ui.service.SoundService_;
import cal.kango_roo.app.utils.PrefUtil;
import cal.kango_roo.app.utils.Utils;
import cal.kango_roo.app.widget.MonthlyWidget;
import cal.kango_roo.app.widget.WeeklyWidget;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.probsc.commons.utility.DateUtil;

import org.apache.commons.lang3.time.DateUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

/** The jobs Android starts without a screen: alarms, receivers, widgets and push messages. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SQLHelper helper = SQLHelper.getInstance();
    /**
     * These dates are formatted when JUnit creates the test instance, which it does for each test.
     */
    private final String today = DateUtil.getString("yyyy-MM-dd");
    private final String tomorrow = DateUtil.getString(DateUtils.addDays(new Date(), 1), "yyyy-MM-dd");
    private final String dayAfter = DateUtil.getString(DateUtils.addDays(new Date(), 2), "yyyy-MM-dd");

    /**
     * The shadow records every alarm the app sets and can fire it.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    /** 日勤 tomorrow rings at 06:00 with a 5-minute snooze; 早番 the day after at 05:30 without. */
    private void twoShiftsWithAlarms() {
        shiftWithAlarm(1, tomorrow, "06:00", 2);
        shiftWithAlarm(5, dayAfter, "05:30", 1);
    }

    /** The pattern's default alarm as its settings screen saves it, then the shift stamped on the day. */
    private void shiftWithAlarm(int patternId, String date, String time, int snoozeId) {
        // The pattern is saved with its alarm settings before the shift is inserted for the day.
        ShiftPattern pattern = helper.findShiftPattern(patternId);
        pattern.setAlertDaysBefore(0);
        pattern.setAlertTime(time);
        pattern.setSnoozeId(snoozeId);
        pattern.setSoundFileName("sound/alarm2.wav");
        pattern.setVibration(1);
        helper.updateShiftPattern(pattern);
        helper.insertShift(patternId, date);
    }

    /**
     * Parsed in the JVM's default time zone into the epoch milliseconds that alarm trigger times
     * are compared with.
     */
    private static long at(String date, String time) throws Exception {
        return DateUtils.parseDate(date + " " + time, "yyyy-MM-dd HH:mm").getTime();
    }

    /** The shift alarms set, by time. */
    private List<Long> alarmTimes() {
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // Only alarms whose PendingIntent targets AlarmShiftReceiver count, so schedule alerts
            // and other alarms are left out. Sorting makes the result independent of the order in
            // which the alarms were set.
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()
                    .equals(AlarmShiftReceiver.class.getName())) {
                times.add(alarm.triggerAtTime);
            }
        }
        Collections.sort(times);
        return times;
    }

    /** The alarm set for this time goes off: AlarmManager sends its PendingIntent. */
    private void fire(long time) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // Matches the trigger time exactly; afterwards, idling the main looper lets the sent
            // broadcast be received and handled.
            if (alarm.triggerAtTime == time) {
                alarms().fireAlarm(alarm);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The notifications posted, each on a channel the app has made (a device shows no other). */
    private List<Notification> posted(Notification... more) {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        List<Notification> posted = new ArrayList<>(shadowOf(manager).getAllNotifications());
        // Notifications passed in, such as a service's foreground one, are checked alongside those
        // the manager holds.
        posted.addAll(Arrays.asList(more));
        for (Notification notification : posted) {
            assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        }
        return posted;
    }

    /** What a receiver's own thread starts arrives a little later. */
    private Intent awaitStartedService() throws InterruptedException {
        // Up to 100 rounds of 50 ms, about five seconds. Each getNextStartedService call takes the
        // next recorded start, so successive calls return the services in the order they were
        // started.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no service started");
    }

    @Test
    public void scheduleAlertsPostTheirNotificationsThatOpenTheLauncher() throws Exception {
        // Two schedules tomorrow, alerts at 00:10 and 00:20 of that day, set as the screens set them
        helper.insertSchedule(new Schedule(null, 1, "勉強会", tomorrow + " 09:00:00", tomorrow + " 10:00:00", 1, "",
                "1", "0", 0, null, 0, 0, null, null, null, null), new ScheduleAlert(null, null, 0, "00:10"));
        helper.insertSchedule(new Schedule(null, 1, "面談", tomorrow + " 13:00:00", null, 1, "",
                "1", "0", 0, null, 0, 0, null, null, null, null), new ScheduleAlert(null, null, 0, "00:20"));
        // Only the alerts that selectScheduleAlerts returns for today are set; each is then fired
        // at its time.
        for (ScheduleAlertDetail detail : helper.selectScheduleAlerts(today)) {
            Utils.setAlert(detail, app);
        }

        fire(at(tomorrow, "00:10"));
        fire(at(tomorrow, "00:20"));

        List<Notification> posted = posted();
        // The checks below expect the notifications in firing order.
        assertEquals(2, posted.size());
        // Month and day cut from the yyyy-MM-dd string keep their leading zeros.
        String day = tomorrow.substring(5, 7) + "月" + tomorrow.substring(8) + "日";
        assertEquals("勉強会", shadowOf(posted.get(0)).getContentTitle());
        // A schedule with an end time shows its range; one without shows only its start, as the
        // next check shows.
        assertEquals("予定日時：" + day + " 09:00～10:00", shadowOf(posted.get(0)).getContentText());
        assertEquals("面談", shadowOf(posted.get(1)).getContentTitle());
        assertEquals("予定日時：" + day + " 13:00", shadowOf(posted.get(1)).getContentText());

        // Sending the tap's PendingIntent records the started activity, which is read back below.
        posted.get(1).contentIntent.send();
        assertEquals(LauncherActivity_.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shiftAlarmRingsSnoozesStopsAndStopsByItself() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each MediaPlayer's shadow is collected as it is created, so index 0 is the first ring
        // and index 1 the second.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Any data source is taken as an hour of media with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        twoShiftsWithAlarms();
        for (String date : new String[] {tomorrow, dayAfter}) { // as the shift panel sets them
            Utils.setAlert(helper.selShiftP(date), helper.selMemS(date), app);
        }

        // 日勤 rings: the alarm's notification, the sound, the screen, and the snooze 5 minutes on
        fire(at(tomorrow, "06:00"));
        // The service is built from the intent the receiver started and is given its first
        // command.
        ServiceController<AlarmService_> alarm = Robolectric.buildService(AlarmService_.class, awaitStartedService())
                .create().startCommand(0, 1);
        Notification ringing = shadowOf(alarm.get()).getLastForegroundNotification();
        posted(ringing);
        assertEquals("日勤", shadowOf(ringing).getContentTitle());
        assertEquals(2, ringing.actions.length); // stop and snooze
        ServiceController<SoundService_> sound = Robolectric.buildService(SoundService_.class, awaitStartedService())
                .create().startCommand(0, 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // 06:00 is no longer set and the 06:05 snooze is, while the later shift's alarm stays.
        assertEquals(Arrays.asList(at(tomorrow, "06:05"), at(dayAfter, "05:30")), alarmTimes());
        // The alarm screen is built from the activity intent the app started.
        ActivityController<AlarmActiviy_> screen = Robolectric.buildActivity(AlarmActiviy_.class,
                shadowOf(app).getNextStartedActivity()).setup();
        assertEquals("日勤", ((TextView) screen.get().findViewById(R.id.text_dispName)).getText().toString());
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.btn_snooze).getVisibility());

        // Snooze: the sound stops, the alarm waits
        screen.get().findViewById(R.id.btn_snooze).performClick();
        // The snooze click starts both services again; each command goes to the running instance
        // with a new start id.
        alarm.withIntent(awaitStartedService()).startCommand(0, 2);
        sound.withIntent(awaitStartedService()).startCommand(0, 2);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // One action is left while the alarm waits.
        assertEquals(1, shadowOf(alarm.get()).getLastForegroundNotification().actions.length);

        // Stop: the snooze ring is cancelled and the service ends
        screen.get().findViewById(R.id.btn_stop).performClick();
        alarm.withIntent(awaitStartedService()).startCommand(0, 3);
        // The stop command ends the alarm service, which sends the sound service its stop action.
        assertTrue(shadowOf(alarm.get()).isStoppedBySelf());
        assertEquals(SoundService.ACTION_STOP, awaitStartedService().getAction());
        // The snooze alarm is gone; the day after's alarm remains.
        assertEquals(Arrays.asList(at(dayAfter, "05:30")), alarmTimes());

        // 早番 without snooze rings and stops by itself after its duration
        fire(at(dayAfter, "05:30"));
        alarm = Robolectric.buildService(AlarmService_.class, awaitStartedService()).create().startCommand(0, 1);
        sound = Robolectric.buildService(SoundService_.class, awaitStartedService()).create().startCommand(0, 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        // Advancing the main looper by the alarm_duration_time resource lets the alarm's own timer
        // stop the service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(app.getResources().getInteger(R.integer.alarm_duration_time)));
        assertTrue(shadowOf(alarm.get()).isStoppedBySelf());
        sound.withIntent(awaitStartedService()).startCommand(0, 2);
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
        // This loop only waits, at most about five seconds, and asserts nothing.
        for (int i = 0; i < 100 && ShadowPowerManager.getLatestWakeLock().isHeld(); i++) {
            Thread.sleep(50); // the receiver's thread lets the device sleep again
        }
    }

    @Test
    public void alarmsAreSetAgainAfterBootPermissionChangeAndUpdate() throws Exception {
        twoShiftsWithAlarms();
        List<Long> expected = Arrays.asList(at(tomorrow, "06:00"), at(dayAfter, "05:30"));
        AlarmManager manager = app.getSystemService(AlarmManager.class);
        for (String action : new String[] {Intent.ACTION_BOOT_COMPLETED,
                AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED, Intent.ACTION_MY_PACKAGE_REPLACED}) {
            // All alarms are cancelled before each broadcast, so any found afterwards were set
            // again by the app's handling of that action.
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
                manager.cancel(alarm.operation);
            }
            app.sendBroadcast(new Intent(action));
            shadowOf(Looper.getMainLooper()).idle();
            // The action is the failure message, naming the broadcast that did not restore the
            // alarms.
            assertEquals(action, expected, alarmTimes());
        }
    }

    @Test
    @Config(shadows = WidgetHost.class)
    public void widgetsShowTheShiftsAndRefreshOnDateAndCalendarChanges() throws Exception {
        // WorkManager made for this test's application, as a new process makes it on first use
        Configuration config = ((NsCalendarApplication) app).getWorkManagerConfiguration();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
        helper.insertShift(1, today);
        helper.insertSchedule(new Schedule(null, 1, "研修", today + " 09:00:00", null, 0, "",
                "5", "0", 0, null, 0, 0, null, null, null, null), null);

        // Widgets put on the home screen get their first update
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        // Creating a widget sends its provider the first update; awaitWidget then polls until the
        // view shows the expected shift name.
        int monthly = host.createWidget(MonthlyWidget.class, R.layout.widget_calendar);
        int weekly = host.createWidget(WeeklyWidget.class, R.layout.widget_calendar);
        List<String> month = awaitWidget(host, monthly, "日勤");
        // The monthly widget shows the current month as its heading.
        assertTrue(month.contains(DateUtil.getString("yyyy年M月")));
        assertEquals(1, Collections.frequency(month, "icon"));
        assertEquals(1, Collections.frequency(awaitWidget(host, weekly, "日勤"), "icon"));

        // A change of date refreshes both
        helper.insertShift(5, tomorrow);
        // Only the broadcast is sent, so finding 早番 on both widgets shows that the receiver
        // refreshed them.
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        awaitWidget(host, monthly, "早番");
        awaitWidget(host, weekly, "早番");

        // So does a change in a synchronised device calendar, when the system runs the job
        PrefUtil.putSyncCalendar(Arrays.asList(1L));
        helper.insertShift(6, tomorrow);
        // The job service's onStartJob is called directly, as the system would call it when a
        // watched calendar changes.
        Robolectric.buildService(CalendarChangedJobService.class).create().get().onStartJob(null);
        awaitWidget(host, monthly, "遅番");
        awaitWidget(host, weekly, "遅番");
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        assertNotNull(jobs.getPendingJob(Constants.TypeJobService.CalendarChanged.getId())); // and watches on
        for (JobInfo job : jobs.getAllPendingJobs()) { // these and the daily refresh: services the system can run
            assertEquals(Manifest.permission.BIND_JOB_SERVICE,
                    app.getPackageManager().getServiceInfo(job.getService(), 0).permission);
        }
        // The delegate is cleared so the WorkManager made here does not carry into other tests.
        WorkManagerImpl.setDelegate(null);
    }

    /** What the widget shows once it contains the text: its texts, and "icon" for each icon. */
    private List<String> awaitWidget(ShadowAppWidgetManager host, int widgetId, String text) throws Exception {
        // Up to 200 rounds of 50 ms, about ten seconds; each round reads the widget anew.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> shown = shown(host.getViewFor(widgetId), new ArrayList<>());
            if (shown.contains(text)) {
                return shown;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("widget " + widgetId + " does not show " + text);
    }

    private static List<String> shown(View view, List<String> out) {
        // Only visible views are read, and a hidden group is skipped with all its children. The
        // two icon image ids count as "icon", and other groups are walked depth first.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.add(((TextView) view).getText().toString());
            } else if (view.getId() == R.id.image_only_top_right || view.getId() == R.id.image_only) {
                out.add("icon");
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    shown(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
        return out;
    }

    /** The home screen: it shows on each widget what the app pushes for the widget's provider. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Posting defers the update to the main looper, which awaitWidget idles, and applies
            // the views to every widget id of that provider.
            new Handler(Looper.getMainLooper()).post(() -> updateAppWidget(getAppWidgetIds(provider), views));
        }
    }

    @Test
    public void pushMessagesShowTheirNotificationAndAGroupUpdateRaisesTheShareBadge() throws Exception {
        helper.updateSettingsShiftAutoUpdate(false); // updates are fetched by hand, so they are flagged
        // setup takes the activity through create, start and resume, so the badge view exists and
        // its state can be watched.
        ActivityController<MainFragmentActivity_> main = Robolectric.buildActivity(MainFragmentActivity_.class).setup();
        View badge = main.get().findViewById(R.id.badge_new);
        assertEquals(View.GONE, badge.getVisibility());

        push(new Intent().putExtra("title", "お知らせ").putExtra("body", "新しい機能").putExtra("url", "https://example.com/"));
        // This message has no title; its notification is titled with the app name, as the lookup
        // below shows.
        push(new Intent().putExtra("body", "シフトが更新されました").putExtra("groupId", "12"));

        Map<String, Notification> posted = new HashMap<>();
        // Keying the notifications by title keeps the checks independent of posting order.
        for (Notification notification : posted()) {
            posted.put(shadowOf(notification).getContentTitle().toString(), notification);
        }
        assertEquals(2, posted.size());
        assertEquals("新しい機能", shadowOf(posted.get("お知らせ")).getContentText());
        assertEquals("シフトが更新されました", shadowOf(posted.get(app.getString(R.string.app_name))).getContentText());
        posted.get("お知らせ").contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherActivity_.class.getName(), tap.getComponent().getClassName());
        // The message's url extra reaches the started activity.
        assertEquals("https://example.com/", tap.getStringExtra("url"));

        // Idling the main looper lets queued work run before the badge is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        main.pause().stop();
    }

    /** A push message as the messaging host hands it on: by its action, to the service that the manifest names. */
    private void push(Intent message) {
        // Action and package together let the package manager resolve the intent. The assertion
        // checks that it reaches this service before the service is started with the message.
        message.setAction("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(MyFirebaseMessagingService.class.getName(),
                app.getPackageManager().resolveService(message, 0).serviceInfo.name);
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }
}
