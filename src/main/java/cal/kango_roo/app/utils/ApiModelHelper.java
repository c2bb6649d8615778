/*
 * Static one-line wrappers around framework calls: they construct a NotificationChannel and a
 * JobInfo.TriggerContentUri from their arguments and tint a TitleTextView's compound drawables.
 */
package cal.kango_roo.app.utils;

import android.app.NotificationChannel;
import android.app.job.JobInfo;
import android.content.res.ColorStateList;
import android.net.Uri;

import cal.kango_roo.app.ui.view.TitleTextView;

public final class ApiModelHelper {

    public static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    public static JobInfo.TriggerContentUri createTriggerContentUri(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    public static void noOp() {}

    public static void applyDrawableTint(
            TitleTextView textView,
            ColorStateList textColor
    ) {
        // The text color list is reused as the drawable tint, so the icons change colour in the
        // same states as the text.
        textView.setCompoundDrawableTintList(textColor);
    }

    public static void noOp1() {}
}
