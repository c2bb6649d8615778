/*
 * Lists the device's Google-account calendars from the Android Calendar Provider on an AsyncTask
 * and hands them to a listener on the main thread. When write access is requested, the query keeps
 * only calendars the user owns, sorted by name without regard to case. If read permission is
 * missing, the task cancels itself, so AsyncTask runs onCancelled instead of onPostExecute and the
 * listener is never called.
 */
package cal.kango_roo.app.db.externalcalendar;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CalendarContract;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 外部カレンダーLogic
 */
public class ExCalendarLogic {

    /**
     * タスクリスナ
     */
    public interface TaskListener {
        void onFinish(List<ExCalendar> calendars);
    }

    /**
     * Googleカレンダーをすべて取得する
     *
     * @param write     書き込み可能なカレンダーかどうか
     * @param listener  タスクリスナ
     */
    public static void getGoogleCalendars(boolean write, final TaskListener listener) {
        // Each call builds a fresh task that captures the listener, and a null listener simply
        // drops the result.
        new GetCalendarsTask() {
            @Override
            protected void onPostExecute(List<ExCalendar> calendars) {
                if (listener != null) listener.onFinish(calendars);
            }
        }.execute(write);
    }

    /**
     * Googleデバイスカレンダー取得Task
     */
    private static class GetCalendarsTask extends AsyncTask<Boolean, Void, List<ExCalendar>> {

        /**
         * Only the id and name columns are read into ExCalendar.
         */
        private static final String[] CALENDAR_PROJECTION = new String[] {
                CalendarContract.Calendars._ID,
                CalendarContract.Calendars.NAME,
        };

        @Override
        protected List<ExCalendar> doInBackground(Boolean... params) {
            if (!PermissionUtil
                    .hasReadCalendarPermission(NsCalendarApplication.getInstance().getApplicationContext())) {
                // Cancelling skips onPostExecute, so the caller receives no callback at all.
                cancel(true);
                return null;
            }
            final boolean write = params[0];
            ContentResolver contentResolver = NsCalendarApplication.getInstance().getContentResolver();
            Uri uri = CalendarContract.Calendars.CONTENT_URI;
            // The order of the arguments must follow the "?" placeholders: the account type first,
            // then the owner access level that ArrayUtils.add appends.
            String[] selectionArgs = {"com.google"};
            String selection;
            if (write) {
                selectionArgs = ArrayUtils.add(selectionArgs, String.valueOf(CalendarContract.Calendars.CAL_ACCESS_OWNER));
                selection = "account_type = ? AND calendar_access_level = ?";
            } else {
                selection = "account_type = ?";
            }
            // A null cursor yields an empty list instead of null.
            Cursor cursor = contentResolver.query(uri, CALENDAR_PROJECTION, selection, selectionArgs, "UPPER(name) ASC");
            List<ExCalendar> calendars = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ExCalendar calendar = new ExCalendar();
                    calendar.id = cursor.getLong(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                    calendar.title = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.NAME));
                    calendars.add(calendar);
                }
                // The cursor is closed only after every row has been copied.
                cursor.close();
            }
            return calendars;
        }
    }
}
