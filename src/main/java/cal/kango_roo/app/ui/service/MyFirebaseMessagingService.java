/*
 * Handles Firebase Cloud Messaging pushes. onMessageReceived copies the message id and data
 * payload into a Bundle. When the message has a notification part with a title or body, the Bundle
 * becomes the extras of a LauncherActivity_ intent behind a posted notification. handleIntent also
 * reads a groupId from the raw intent, registers it with BadgeUtil and posts UpdateBadgeEvent on
 * EventBus. onNewToken does nothing.
 */
package cal.kango_roo.app.ui.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import cal.kango_roo.app.R;
import cal.kango_roo.app.event.UpdateBadgeEvent;
import cal.kango_roo.app.ui.activity.LauncherActivity_;
import cal.kango_roo.app.utils.BadgeUtil;
import cal.kango_roo.app.utils.LogUtil;
import cal.kango_roo.app.utils.NotificationUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
	public static final String EXTRA_MESSAGE_ID = "google.message_id";
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_RSS_GUID = "guid";
	private static final String EXTRA_GROUP_ID = "groupId";

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		String from = remoteMessage.getFrom();
		RemoteMessage.Notification notification = remoteMessage.getNotification();
		Map<String, String> data = remoteMessage.getData();

		LogUtil.i("onMessageReceived: from=" + from);
		LogUtil.i("onMessageReceived: notification=" + notification);
		LogUtil.i("onMessageReceived: data=" + data);

		Bundle bundle = new Bundle();
		// The message id goes in first, so a data key with the same name overwrites it.
		bundle.putString(EXTRA_MESSAGE_ID, remoteMessage.getMessageId());
		for (Map.Entry<String, String> entry : data.entrySet()) {
			bundle.putString(entry.getKey(), entry.getValue());
		}
		if (notification != null) {
			sendNotification(notification, bundle);
		}
	}

	@Override
	public void onNewToken(String token) {
	}

	@Override
	public void handleIntent(Intent intent) {
		// The superclass dispatches to onMessageReceived before the group badge is updated.
		super.handleIntent(intent);

		//groups
		String groupId = intent.getStringExtra(EXTRA_GROUP_ID);
		LogUtil.i("onMessageReceived: groupId=" + groupId);
		// The group id is expected to parse as an int; an empty or missing value skips the badge
		// update.
		if(!TextUtils.isEmpty(groupId)){
			BadgeUtil.addUpdateGroups(Integer.parseInt(groupId));
			EventBus.getDefault().post(new UpdateBadgeEvent());
		}
	}

	private void sendNotification(RemoteMessage.Notification notification, Bundle intentExtras) {
		// With neither a title nor a body, no notification is posted.
		if (TextUtils.isEmpty(notification.getTitle()) && TextUtils.isEmpty(notification.getBody())) {
			return;
		}
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Random random = new Random();
		// nextInt(1000000) gives 0 to 999999, so ids fall in 10000 to 1009999. The same number is
		// the PendingIntent request code, giving each notification its own intent and extras.
		int notificationId = random.nextInt(1000000) + 10000;
		manager.notify(notificationId, generateNotification(notification, intentExtras, notificationId));
	}

	private Notification generateNotification(RemoteMessage.Notification notification, Bundle intentExtras, int notificationId) {
		// An empty title falls back to the app name.
		String title = StringUtils.defaultIfEmpty(notification.getTitle(), getString(R.string.app_name));
		String body = notification.getBody();

		Intent intent = new Intent(this, LauncherActivity_.class);
		intent.putExtras(intentExtras);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// CANCEL_CURRENT replaces any pending intent with the same request code. From Android 12
		// on, a mutability flag is required, so IMMUTABLE is added there.
		int flag = PendingIntent.FLAG_CANCEL_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			flag |= PendingIntent.FLAG_IMMUTABLE;
		}
		PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, flag);

		NotificationCompat.Builder notificationBuilder =
				new NotificationCompat.Builder(this, NotificationUtils.getShareChannelId())
						.setSmallIcon(R.drawable.icon_status)
						.setContentTitle(title)
						.setContentText(body)
						.setTicker(body)
						.setContentIntent(pendingIntent)
						.setAutoCancel(true)
						.setWhen(System.currentTimeMillis())
						.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
		// Below Android O, priority and sound, light and vibration defaults are set on each
		// notification; from O on, the channel controls them.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
			if (notification.getDefaultSound()) {
				notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
			}
		}
		return notificationBuilder.build();
	}
}
