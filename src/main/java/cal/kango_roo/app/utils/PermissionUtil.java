/*
 * Checks and requests Android permissions for calendar, storage, notifications, exact alarms and
 * overlays. Runtime permissions go through requestPermissions. There, getDescriptionString builds
 * a rationale for the permissions the system says need one. If it finds any, a dialog shows it and
 * the real request starts only when OK is pressed. Special permissions that need a settings screen
 * use a second dialog flow. It can launch that screen through the caller's ActivityResultLauncher
 * or end by calling OnSystemSettingsListener.onStopped. A preference lets the user suppress that
 * dialog unless force is set.
 */
package cal.kango_roo.app.utils;

import android.Manifest.permission;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cal.kango_roo.app.R;

import java.util.ArrayList;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class PermissionUtil {

    /**
     * Request codes passed to onRequestPermissionsResult; requestPermissionAll uses 0, and the
     * others identify the single-purpose requests.
     */
    public static final int PERMISSION_REQUEST_ALL = 0;
    public static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    public static final int PERMISSION_REQUEST_READ_WRITE_CALENDAR = 2;
    public static final int PERMISSION_REQUEST_READ_CALENDAR = 3;

    /**
     * このクラスはコンストラクタによるインスタンス生成を行いません。
     */
    private PermissionUtil() {
    }

    public static boolean hasWriteExternalStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasReadCalendarPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasWriteCalendarPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPostNotificationsPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasAlarmPermission(Context context) {
        // Exact-alarm access is checked only on API 31–32; below 31 and from 33 on, this always
        // reports true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // canScheduleExactAlarms is the system's live answer to whether the user has allowed exact
        // alarms for this app.
        return am.canScheduleExactAlarms();
    }

    public static boolean requestPermissionAll(Activity activity) {
        String[] permission_array = new String[]{
                permission.READ_CALENDAR,
                permission.WRITE_CALENDAR,
                permission.WRITE_EXTERNAL_STORAGE
        };
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so it is added to the batch
        // only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission_array = ArrayUtils.add(permission_array, permission.POST_NOTIFICATIONS);
        }
        return requestPermissions(activity, permission_array, PERMISSION_REQUEST_ALL);
    }

    public static boolean requestPermissionReadCalendar(Fragment fragment) {
        return requestPermissions(fragment, new String[]{permission.READ_CALENDAR}, PERMISSION_REQUEST_READ_CALENDAR);
    }

    public static boolean requestPermissionReadWriteCalendar(Fragment fragment) {
        return requestPermissions(fragment, new String[]{
                permission.READ_CALENDAR,
                permission.WRITE_CALENDAR
        }, PERMISSION_REQUEST_READ_WRITE_CALENDAR);
    }

    public static boolean requestPermissionWriteExternalStorage(Activity activity) {
        return requestPermissions(activity, new String[]{permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE);
    }

    public static boolean requestPermissionWriteExternalStorage(Fragment fragment) {
        return requestPermissions(fragment, new String[]{permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE);
    }

    private static boolean requestPermissions(Activity activity, final String[] permissions, final int requestCode) {
        // Below API 23 (M), permissions are granted at install, so false means no request was
        // made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        String descriptionString = getDescriptionString(activity, permissions);
        // If any requested permission needs a rationale, the system request is deferred until the
        // dialog's OK button.
        if (!TextUtils.isEmpty(descriptionString)) {
            showPermissionDescriptionDialog(activity, descriptionString, (dialog, which) -> ActivityCompat.requestPermissions(activity, permissions, requestCode));
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
        // true means a request was started or a rationale dialog was shown, not that anything was
        // granted.
        return true;
    }

    private static boolean requestPermissions(Fragment fragment, final String[] permissions, final int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        String descriptionString = getDescriptionString(fragment.getActivity(), permissions);
        if (!TextUtils.isEmpty(descriptionString)) {
            // Requesting through the fragment routes the result to the fragment's
            // onRequestPermissionsResult instead of the activity's.
            showPermissionDescriptionDialog(fragment.getActivity(), descriptionString, (dialog, which) -> fragment.requestPermissions(permissions, requestCode));
        } else {
            fragment.requestPermissions(permissions, requestCode);
        }
        return true;
    }

    @Nullable
    private static String getDescriptionString(Activity activity, final String[] permissions) {
        ArrayList<String> descriptionList = new ArrayList<>();
        for (String perm : permissions) {
            // A line is added only for permissions that are still denied and for which the system
            // asks for a rationale.
            if (
                    ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)
            ) {
                // -1 marks a permission with no description text; the > 0 check below skips it.
                int descriptionRes = -1;
                switch (perm) {
                    case permission.READ_CALENDAR:
                        descriptionRes = R.string.permission_description_read_calendar;
                        break;
                    case permission.WRITE_CALENDAR:
                        descriptionRes = R.string.permission_description_write_calendar;
                        break;
                    case permission.WRITE_EXTERNAL_STORAGE:
                        descriptionRes = R.string.permission_description_write_external_storage;
                        break;
                    case permission.POST_NOTIFICATIONS:
                        descriptionRes = R.string.permission_description_post_notifications;
                        break;
                }
                if (descriptionRes > 0) {
                    descriptionList.add(activity.getString(descriptionRes));
                }
            }
        }
        String retStr = null;
        if (descriptionList.size() > 0) {
            // The lines are joined with newlines into the permission_description format; for
            // example, with both calendar permissions denied, the message holds two lines.
            retStr = activity.getString(R.string.permission_description, StringUtils.join(descriptionList, "\n"));
        }
        return retStr;
    }

    private static void showPermissionDescriptionDialog(final Activity activity, String message, DialogInterface.OnClickListener listener) {
        // If the activity is missing or finishing, no dialog appears, and the deferred permission
        // request never runs.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.MyErrorDialogStyle)
                .setCancelable(false)
                .setTitle(R.string.permission_description_title)
                .setMessage(message)
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setPositiveButton(R.string.ok, listener)
                .create();
        dialog.show();
    }

    /**
     * Ends by calling onStopped unless the exact-alarm settings screen is launched; in that case
     * the result arrives through resultLauncher.
     */
    public static void requestPermissionAlarm(Activity activity, ActivityResultLauncher<Intent> resultLauncher, OnSystemSettingsListener listener, boolean force) {
        if (hasAlarmPermission(activity)) {
            listener.onStopped();
            return;
        }
        // false from the dialog helper means no dialog was shown, so the flow ends at once.
        if (!showPermissionDescriptionDialog(activity, (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + activity.getPackageName()));
                resultLauncher.launch(intent);
            } else {
                listener.onStopped();
            }
        }, R.string.permission_description_alarm, PrefUtil.KeyBool.show_alarm_permission_error, force)) {
            listener.onStopped();
        }
    }

    public static void requestPermissionOverlay(Activity activity, ActivityResultLauncher<Intent> resultLauncher, OnSystemSettingsListener listener, boolean force) {
        // Overlay permission needs no check below API 23, so the flow ends at once there or when
        // it is already granted.
        if (
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                        Settings.canDrawOverlays(activity)
        ) {
            listener.onStopped();
            return;
        }
        if (!showPermissionDescriptionDialog(activity, (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                resultLauncher.launch(intent);
            } else {
                listener.onStopped();
            }
        }, R.string.permission_description_overlay, PrefUtil.KeyBool.show_overlay_permission_error, force)) {
            listener.onStopped();
        }
    }

    public static void requestPermissionPostNotifications(Activity activity, ActivityResultLauncher<Intent> resultLauncher, OnSystemSettingsListener listener, boolean force) {
        if (hasPostNotificationsPermission(activity)) {
            listener.onStopped();
            return;
        }
        if (!showPermissionDescriptionDialog(activity, (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                Intent intent;
                // From API 26 (O), the app's own notification settings page opens; earlier
                // versions fall back to the app details screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                } else {
                    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                }
                resultLauncher.launch(intent);
            } else {
                listener.onStopped();
            }
        }, R.string.permission_description_post_notifications_app, null, force)) {
            listener.onStopped();
        }
    }

    private static boolean showPermissionDescriptionDialog(final Activity activity, DialogInterface.OnClickListener listener, int messageId, @Nullable PrefUtil.KeyBool key, boolean force) {
        // Returns false without showing anything when there is no usable activity, or when,
        // without force, the stored preference for this key is false.
        if (activity == null || activity.isFinishing() || (!force && !PrefUtil.get(key, true))) {
            return false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyErrorDialogStyle)
                .setCancelable(false)
                .setTitle(R.string.permission_description_title)
                .setMessage(messageId)
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setPositiveButton(R.string.setting, listener);
        // The "never show" button appears only without force; it stores false for the key, then
        // calls the same listener with BUTTON_NEUTRAL so the caller ends its flow.
        if (!force) {
            builder.setNeutralButton(R.string.never_show, (dialog, which) -> {
                PrefUtil.put(key, false);
                listener.onClick(dialog, which);
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return true;
    }

    /**
     * Called when a settings flow ends without launching a settings screen: the permission is
     * already granted, no dialog appeared, or the user declined.
     */
    public interface OnSystemSettingsListener {
        void onStopped();
    }

    public static boolean isRequestedFromFragment(int requestCode) {
        // Codes above PERMISSION_REQUEST_READ_CALENDAR count as fragment requests; for example, 4
        // gives true and 3 gives false.
        return requestCode > PERMISSION_REQUEST_READ_CALENDAR;
    }
}
