// Stand-in for Android's calendar provider (authority com.android.calendar, CalendarContract), which Robolectric
// lacks: calendars, events and their instances by day in an in-memory SQLite database, as far as the app queries
// them (db/externalcalendar). Rows are plain SQL, so selections and sort orders run as given. Instances are expanded
// on each query from the events (RRULE through lib-recur); all-day events keep UTC times, as on a device.
// Register it: Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY).
// The device's calendars and events go in through insert on Calendars.CONTENT_URI and Events.CONTENT_URI.
package devicecalendar;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.time.Duration;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang3.ArrayUtils;
import org.dmfs.rfc5545.DateTime;
import org.dmfs.rfc5545.recur.RecurrenceRule;
import org.dmfs.rfc5545.recur.RecurrenceRuleIterator;

public class CalendarProvider extends ContentProvider {

    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final int EPOCH_JULIAN_DAY = 2440588;
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, calendar_displayName TEXT,"
                + " account_type TEXT, calendar_access_level INTEGER, calendar_color INTEGER)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT,"
                + " eventLocation TEXT, description TEXT, dtstart INTEGER, dtend INTEGER, duration TEXT,"
                + " allDay INTEGER NOT NULL DEFAULT 0, rrule TEXT, eventTimezone TEXT)");
        db.execSQL("CREATE TABLE instances (event_id INTEGER, calendar_id INTEGER, calendar_displayName TEXT,"
                + " title TEXT, eventLocation TEXT, description TEXT, begin INTEGER, end INTEGER, allDay INTEGER,"
                + " rrule TEXT, calendar_color INTEGER, calendar_access_level INTEGER, eventTimezone TEXT,"
                + " account_type TEXT, startDay INTEGER, endDay INTEGER)");
        return true;
    }

    /** calendars, events, events/#, instances/whenbyday/startDay/endDay */
    private static String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        if (path.isEmpty() || !path.get(0).matches("calendars|events|instances")) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return path.get(0);
    }

    /** For events/#: the row's id joins the selection, as its first argument. */
    private static String byId(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) return selection;
        return TextUtils.isEmpty(selection) ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    private static String[] idArgs(Uri uri, String[] args) {
        if (uri.getPathSegments().size() < 2) return args;
        return ArrayUtils.insert(0, args == null ? new String[0] : args, uri.getLastPathSegment());
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        String table = table(uri);
        // Only the whenbyday form is read: segments 2 and 3 are parsed as Julian days, so an
        // instances/when/ URI, whose bounds are in milliseconds and exceed int, fails with
        // NumberFormatException. Also, the whole instances table is rebuilt from the events on
        // every such query, so it holds only the range asked for last.
        if (table.equals("instances")) {
            List<String> path = uri.getPathSegments();
            expand(Integer.parseInt(path.get(2)), Integer.parseInt(path.get(3)));
        } else {
            selectionArgs = idArgs(uri, selectionArgs);
            selection = byId(uri, selection);
        }
        Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.getCount(); // reads the rows now, before another query rebuilds the instances
        return cursor;
    }

    /** Fills the instances table with the occurrences of every event that touch the given Julian days. */
    private void expand(int firstDay, int lastDay) {
        db.delete("instances", null, null);
        Cursor e = db.rawQuery("SELECT _id, dtstart, dtend, duration, allDay, rrule, eventTimezone FROM events", null);
        while (e.moveToNext()) {
            long start = e.getLong(1);
            boolean allDay = e.getInt(4) == 1;
            long length = e.isNull(2) ? duration(e.getString(3)) : e.getLong(2) - start;
            RecurrenceRuleIterator it = null;
            if (!e.isNull(5)) {
                TimeZone zone = TimeZone.getTimeZone(allDay || e.isNull(6) ? "UTC" : e.getString(6));
                try {
                    it = new RecurrenceRule(e.getString(5)).iterator(new DateTime(zone, start));
                } catch (Exception invalid) {
                    continue;
                }
            }
            for (long begin = start; it == null || it.hasNext(); ) {
                if (it != null) begin = it.nextMillis();
                int startDay = julianDay(begin, allDay);
                if (startDay > lastDay) break;
                int endDay = Math.max(startDay, julianDay(begin + length - (allDay ? 1 : 0), allDay));
                if (endDay >= firstDay) {
                    db.execSQL("INSERT INTO instances SELECT e._id, e.calendar_id, c.calendar_displayName, e.title,"
                            + " e.eventLocation, e.description, ?, ?, e.allDay, e.rrule, c.calendar_color,"
                            + " c.calendar_access_level, e.eventTimezone, c.account_type, ?, ?"
                            + " FROM events e JOIN calendars c ON c._id = e.calendar_id WHERE e._id = ?",
                            new Object[]{begin, begin + length, startDay, endDay, e.getLong(0)});
                }
                if (it == null) break;
            }
        }
        e.close();
    }

    /** RFC 5545 durations as the calendar stores them: "P3600S", "P1D", "P1W" or "PT1H". */
    private static long duration(String value) {
        if (value == null) return 0;
        if (value.matches("P\\d+S")) return Long.parseLong(value.substring(1, value.length() - 1)) * 1000;
        if (value.matches("P\\d+W")) return Long.parseLong(value.substring(1, value.length() - 1)) * 7 * DAY;
        return Duration.parse(value).toMillis();
    }

    private static int julianDay(long millis, boolean utc) {
        long offset = utc ? 0 : TimeZone.getDefault().getOffset(millis);
        return (int) Math.floorDiv(millis + offset, DAY) + EPOCH_JULIAN_DAY;
    }

    /**
     * Values go in as given: unlike the provider on a device, which rejects an event without
     * dtstart, eventTimezone or calendar_id, nothing is checked here. A column these tables lack
     * makes SQLite's insert fail and return -1, so null comes back instead of a Uri.
     */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rows = db.update(table(uri), values, byId(uri, selection), idArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int rows = db.delete(table(uri), byId(uri, selection), idArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }

    /**
     * Gives null for every URI, where the provider on a device reports a MIME type for each URI it
     * serves.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }
}
