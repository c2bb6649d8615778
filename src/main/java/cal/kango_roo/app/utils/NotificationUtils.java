/*
 * Creates the app's notification channels and builds its notifications through one shared set of
 * channel definitions. createChannels registers every enabled TypeChannel and deletes the disabled
 * ones, and it must run before notifications are posted on Android 8+. The notify and get methods
 * each pick a channel by type. They use the application context from NsCalendarApplication and
 * attach PendingIntents that open the launcher, the alarm screen or the alarm broadcast receiver.
 */
package cal.kango_roo.app.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.R;
import cal.kango_roo.app.ui.activity.AlarmActiviy_;
import cal.kango_roo.app.ui.activity.LauncherActivity_;
import cal.kango_roo.app.ui.receiver.AlarmShiftReceiver;

import java.util.ArrayList;
import java.util.List;

public class NotificationUtils {

    /**
     * Fixed notification ids for the progress and alarm notifications.
     */
    public enum TypeServiceNotification {
        PROGRESS(1),
        ALARM(2);

        private int id;

        TypeServiceNotification(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    private NotificationUtils() { }

    /**
     * One entry per channel: its id, user-visible name, importance, vibration setting, and whether
     * it should exist at all.
     */
    private enum TypeChannel {
        SCHEDULE("nscal.channel.1", "予定のお知らせ", android.app.NotificationManager.IMPORTANCE_HIGH, true),
        ALARM("nscal.channel.2", "アラーム", NotificationManager.IMPORTANCE_DEFAULT, true, false),
        SHARE("nscal.channel.3", "シフト共有更新のお知らせ", NotificationManager.IMPORTANCE_HIGH, true),
        PROGRESS("nscal.channel.4", "実行状況", NotificationManager.IMPORTANCE_LOW, false),
        ALARM_PROGRESS("nscal.channel.5", "アラーム中", NotificationManager.IMPORTANCE_HIGH, false);

        private String id;
        private String name;
        private int importance;
        /**
         * Defaults to true; only the five-argument constructor can change it, and ALARM is the one
         * entry set to false.
         */
        private boolean enabled = true;
        private boolean enableVibration;

        TypeChannel(final String id, final String name, final int importance, final boolean enableVibration) {
            this.id = id;
            this.name = name;
            this.importance = importance;
            this.enableVibration = enableVibration;
        }

        TypeChannel(final String id, final String name, final int importance, final boolean enableVibration, final boolean enabled) {
            this(id, name, importance, enableVibration);
            this.enabled = enabled;
        }
    }

    /**
     * 通知チャンネル生成。
     */
    public static void createChannels() {
        // Channels exist only from API 26 (O); on older versions this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 各通知チャンネル作成
            List<NotificationChannel> channels = new ArrayList<>();
            for (TypeChannel channelType : TypeChannel.values()) {
                if (channelType.enabled) {
                    NotificationChannel channel = new NotificationChannel(channelType.id, channelType.name, channelType.importance);
                    channel.enableLights(true);
                    channel.enableVibration(channelType.enableVibration);
                    channels.add(channel);
                }
            }
            NotificationManager manager = (NotificationManager) NsCalendarApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            // Re-creating a channel that already exists with the same values is a no-op, so this
            // can run at each start.
            manager.createNotificationChannels(channels);

            // 各通知チャンネルがenabledがfalseだった場合は削除
            for (TypeChannel channelType : TypeChannel.values()) {
                // Removes each disabled type's channel id, so a channel created on an earlier run
                // under that id is dropped from the device.
                if (!channelType.enabled) {
                    manager.deleteNotificationChannel(channelType.id);
                }
            }
        }
    }

    public static String getShareChannelId() {
        return TypeChannel.SHARE.id;
    }

    /**
     * 予定の通知。
     */
    public static void notifySchedule(int id, String title, String text) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(NsCalendarApplication.getInstance(), TypeChannel.SCHEDULE.id);
        builder.setSmallIcon(R.drawable.icon_status)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(createLauncherIntent(id));
        // Below O there are no channels, so priority, sound and vibration must be set on the
        // notification itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH).setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);
        }
        // id is both the notification id and the PendingIntent request code; posting again with
        // the same id replaces the shown notification.
        NotificationManagerCompat.from(NsCalendarApplication.getInstance()).notify(id, builder.build());
    }

    /**
     * 処理実行中の通知。
     */
    public static void notifyProgress(int id, String title, String text) {
        NotificationManagerCompat.from(NsCalendarApplication.getInstance()).notify(id, getProgressNotification(title, text));
    }

    public static Notification getProgressNotification(String title, String text) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(NsCalendarApplication.getInstance(), TypeChannel.PROGRESS.id);
        // setProgress(0, 0, true) shows an indeterminate bar, and autoCancel is off so a tap does
        // not dismiss it.
        builder.setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(android.R.drawable.ic_popup_sync)
                .setProgress(0, 0, true)
                .setAutoCancel(false);
        return builder.build();
    }

    /**
     * アラーム(サウンド)の通知。
     */
    public static Notification getAlarmSoundNotification(int alarmId, String title, String text, boolean snoozeEnabled) {
        Context context = NsCalendarApplication.getInstance();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, TypeChannel.ALARM_PROGRESS.id);
        builder.setSmallIcon(R.drawable.icon_status)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(false)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setContentIntent(createLauncherIntent(alarmId));
        Resources res = context.getResources();
        // Android 12 (S) and later require an explicit mutability flag on PendingIntents;
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching intent.
        int pendingIntentFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        // Stop and snooze share alarmId as the request code but differ in action, so they stay two
        // separate PendingIntents rather than one overwriting the other.
        PendingIntent pendingIntentStop = PendingIntent.getBroadcast(context, alarmId,
                new Intent(context, AlarmShiftReceiver.class)
                        .setAction(AlarmShiftReceiver.ACTION_STOP)
                        .putExtra("alarm_id", alarmId)
                , pendingIntentFlag);
        builder.addAction(R.drawable.ic_alarm_off, res.getText(R.string.alarm_stop), pendingIntentStop);
        if (snoozeEnabled) {
            PendingIntent pendingIntentSnooze = PendingIntent.getBroadcast(context, alarmId,
                    new Intent(context, AlarmShiftReceiver.class)
                            .setAction(AlarmShiftReceiver.ACTION_SNOOZE)
                            .putExtra("alarm_id", alarmId)
                    , pendingIntentFlag);
            builder.addAction(R.drawable.ic_snooze, res.getText(R.string.alarm_snooze), pendingIntentSnooze);
        }
        // アラーム発火時の全画面表示の設定
        int requestCode = alarmId;
        // The full-screen intent opens AlarmActiviy_ directly when the alarm fires instead of only
        // showing a heads-up entry.
        Intent intent = AlarmActiviy_.intent(context)
                .action("fullscreen_activity")
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .get();
        // This shares alarmId as its request code but targets an activity, not a broadcast, so it
        // does not collide with the stop or snooze intents.
        PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(context, requestCode, intent, pendingIntentFlag);
        builder.setFullScreenIntent(fullScreenPendingIntent, true);
        return builder.build();
    }

    public static void hideNotification(int notificationId) {
        // Removes the notification posted under this id; it has no effect if none is showing.
        NotificationManagerCompat.from(NsCalendarApplication.getInstance()).cancel(notificationId);
    }

    private static PendingIntent createLauncherIntent(int id) {
        Intent intent = new Intent(NsCalendarApplication.getInstance(), LauncherActivity_.class);
        // MAIN plus LAUNCHER with RESET_TASK_IF_NEEDED brings an existing app task to the front,
        // as tapping the launcher icon would.
        intent.setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        int pendingIntentFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        // The request code is the notification id, so notifications with different ids keep
        // distinct PendingIntents.
        return PendingIntent.getActivity(NsCalendarApplication.getInstance(), id, intent, pendingIntentFlag);
    }

}
