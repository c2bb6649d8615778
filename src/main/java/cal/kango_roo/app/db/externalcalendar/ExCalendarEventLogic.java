/*
 * Keeps a static per-month cache of device calendar events, answers day-level questions from that
 * cache or from live provider queries, edits or deletes single events, and exports the app's
 * shifts and schedules into device calendars. createCache and recreateCache run CreateCacheTask in
 * the background, which fills both cache maps under mCacheLock and announces each finished month
 * over EventBus, so read and hasEvent(date, isAllday) return nothing for a month until its notice
 * has been posted. export runs ExportTask, which for each calendar first deletes events carrying
 * the app's tag strings and then inserts fresh ones. The tags appended to descriptions are what
 * let query skip the app's own events and let deleteNscaleSchedule find them again.
 */
package cal.kango_roo.app.db.externalcalendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;
import android.text.format.Time;
import android.util.Pair;

import cal.kango_roo.app.MemberSche;
import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.Schedule;
import cal.kango_roo.app.ShiftPattern;
import cal.kango_roo.app.db.ExCalendarHelper;
import cal.kango_roo.app.utils.LogUtil;
import cal.kango_roo.app.utils.PermissionUtil;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import jp.probsc.commons.utility.DateUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * 外部カレンダーイベントのデータロジック
 */
public class ExCalendarEventLogic {

    //region const/field
    private static HashMap<String, HashMap<String, List<ExCalendarEvent>>> mCacheEvents = new HashMap<>();
    /**
     * mCacheEvents maps a "yyyy-MM" month key to "yyyy-MM-dd" day keys and the events touching
     * each day; mCacheDates uses the same keys and holds one flag per day. The flag is false for
     * dates filled from the first pass of CreateCacheTask and true for dates filled from the
     * second pass, which reads calendars whose upper-cased display name is in
     * ExCalendar.BIRTHDAY_CALENDAR_TITLES.
     */
    private static HashMap<String, HashMap<String, Boolean>> mCacheDates = new HashMap<>();
    /** Guards mCacheEvents and mCacheDates, which are read on the UI thread and changed in the background. */
    private static final Object mCacheLock = new Object();

    /**
     * Four description markers. Writes append only NSCALE_ID_STR_SHIFT or NSCALE_ID_STR_SCHEDULE,
     * but reads exclude, and deletes match, all four, so events carrying the *_OLD markers are
     * treated the same way.
     */
    private static final String NSCALE_ID_STR_SHIFT = "*nscale*";
    private static final String NSCALE_ID_STR_SHIFT_OLD = "***NSSHIFT***";
    private static final String NSCALE_ID_STR_SCHEDULE = "[nscale]";
    private static final String NSCALE_ID_STR_SCHEDULE_OLD = "***NSSCHEDULE***";
    //endregion

    /**
     * イベントキャッシュを作成する
     * @param calendarIds 外部カレンダーIDリスト
     * @param date 日付(yyyy-MM)
     */
    public static void createCache(long[] calendarIds, String date) {
        // Runs asynchronously; callers learn the outcome from the EventBus events posted by
        // CreateCacheTask, not from this method.
        new CreateCacheTask().execute(new CreateCacheTask.Param(calendarIds, date));
    }

    /**
     * イベントキャッシュを再作成する
     * @param calendarIds 外部カレンダーIDリスト
     * @param date 日付(yyyy-MM)
     */
    public static void recreateCache(long[] calendarIds, String date) {
        // The recreate flag makes the task clear both cache maps before rebuilding, so every month
        // in the window is queried again.
        new CreateCacheTask().execute(new CreateCacheTask.Param(calendarIds, date, true));
    }

    /**
     * デバイス上の外部カレンダーから取得
     * @param projection カラム
     * @param calendarIds 外部カレンダーIDリスト
     * @param startDate 開始日付
     * @param endDate 終了日付
     * @param appendedSelection selectionに追加する条件
     * @param appendedSelectionArgs selectionに追加する条件に対する引数
     * @return Cursor
     */
    private static Cursor query(String[] projection, long[] calendarIds, String startDate, String endDate, String appendedSelection, String[] appendedSelectionArgs) {
        // Returns null without permission and on a date that fails to parse; every caller checks
        // for null and closes the cursor it receives.
        if(!PermissionUtil.hasReadCalendarPermission(NsCalendarApplication.getInstance())) {
            return null;
        }
        ContentResolver cr = NsCalendarApplication.getInstance().getContentResolver();

        // 日付からJulian Dayを求めて検索範囲とする
        int[] julianDays = new int[2];
        for (int i = 0; i < 2; i++) {
            String dateStr = (i == 0) ? startDate : endDate;

            Calendar cal;
            try {
                cal = DateUtils.toCalendar(DateUtils.parseDate(dateStr, "yyyy-MM-dd"));
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }

            // The date is rebuilt in UTC and converted with a zero offset, so the Julian day
            // follows the calendar date in the string and not the device time zone.
            Time t = new Time(Time.TIMEZONE_UTC);
            t.set(cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH), cal.get(Calendar.YEAR));
            julianDays[i] = Time.getJulianDay(t.toMillis(true), 0);
        }
        // CONTENT_BY_DAY_URI takes the start and end Julian days as path segments, and both are
        // inclusive, so passing the same date twice covers that single day.
        Uri.Builder uriBuilder = Instances.CONTENT_BY_DAY_URI.buildUpon();
        ContentUris.appendId(uriBuilder, julianDays[0]);
        ContentUris.appendId(uriBuilder, julianDays[1]);
        Uri uri = uriBuilder.build();

        // nscaleタグ文字列を含むイベントはすべて対象外にする
        String selection = "account_type = ?" +
                " AND description NOT LIKE ?" +
                " AND description NOT LIKE ?" +
                " AND description NOT LIKE ?" +
                " AND description NOT LIKE ?";
        // The order here must match the order of the ? marks: account type, the four tag patterns,
        // then calendar ids, then any appended arguments. For example, two calendar ids and three
        // birthday titles give 5 + 2 + 3 = 10 arguments.
        String[] selectionArgs = new String[]{
                "com.google",
                String.format("%%%s%%", NSCALE_ID_STR_SHIFT),
                String.format("%%%s%%", NSCALE_ID_STR_SHIFT_OLD),
                String.format("%%%s%%", NSCALE_ID_STR_SCHEDULE),
                String.format("%%%s%%", NSCALE_ID_STR_SCHEDULE_OLD)
        };
        // With a null or empty id array no calendar_id filter is added, so every Google-account
        // calendar is searched.
        if (ArrayUtils.isNotEmpty(calendarIds)) {
            selection +=
                    " AND calendar_id IN (" + makePlaceholders(calendarIds.length) + ")";
            for (long calendarId : calendarIds) {
                selectionArgs = ArrayUtils.add(selectionArgs, String.valueOf(calendarId));
            }
        }

        // 開始日時の昇順、終了日時の降順、カレンダー名の昇順で取得する
        String sortOrder = Instances.BEGIN + " ASC" + ", " + Instances.END + " DESC" + ", UPPER(" + Instances.CALENDAR_DISPLAY_NAME + ") ASC";
        // The appended clause is joined with a single space, so callers must begin it with "AND".
        if (StringUtils.isNotEmpty(appendedSelection)) {
            selection += " " + appendedSelection;
        }
        if (appendedSelectionArgs != null) {
            selectionArgs = ArrayUtils.addAll(selectionArgs, appendedSelectionArgs);
        }

        return cr.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * 指定された外部カレンダーのnscaleスケジュールを削除
     * @param calendarId 外部カレンダーID
     * @param aStartDate 開始日付
     * @param aEndDate 終了日付
     * @return 削除が成功したか
     */
    private static boolean deleteNscaleSchedule(long calendarId, Date aStartDate, Date aEndDate) {
        // Deletes, per calendar and per allDay value, the tagged events whose start falls in the
        // range. Tagged schedules are also deleted when they begin before the range start and end
        // after it.
        if(!PermissionUtil.hasWriteCalendarPermission(NsCalendarApplication.getInstance().getApplicationContext())) {
            return false;
        }
        ContentResolver cr = NsCalendarApplication.getInstance().getContentResolver();
        Uri uri = Events.CONTENT_URI;
        final long startDtLong = aStartDate.getTime();  // 対象となる最初の日の全てのイベントのdtstartを含む時刻
        final long endDtLong = aEndDate.getTime() + 24*60*60*1000;  // 対象となる最後の日の全てのイベントのdtstartを含む時刻

        // allDayが0(通常のイベント)＝dtstartがutcタイムゾーンで運用されない, allDayが1＝dtstartがutcタイムゾーンで運用される
        for (int allDay : ExCalendarEvent.EVENT_ALL_DAYS) {
            // All-day rows store their start in UTC, so the bounds are shifted by the raw zone
            // offset before they are compared with allDay = 1 rows.
            String startDt = String.valueOf(getNormalizeTime(startDtLong, allDay));
            String endDt = String.valueOf(getNormalizeTime(endDtLong, allDay));

            // The shift clause matches only on dtstart. The schedule clause adds (dtstart < start
            // AND dtend > start), which also catches a multi-day schedule that began earlier and
            // runs into the range.
            int deletedRows = cr.delete(uri,
                    "calendar_id = ?"
                            + " AND allDay = ?"
                            + " AND ( ((description LIKE ? OR description LIKE ?) AND (dtstart >= ? AND dtstart < ?))"   // シフト
                            + " OR ((description LIKE ? OR description LIKE ?) AND ((dtstart >= ? AND dtstart < ?) OR (dtstart < ? AND dtend > ?))) )",   // 予定(開始日をまたぐものを含む)
                    new String[]{
                            String.valueOf(calendarId),
                            String.valueOf(allDay),
                            String.format("%%%s%%", NSCALE_ID_STR_SHIFT),
                            String.format("%%%s%%", NSCALE_ID_STR_SHIFT_OLD),
                            startDt,
                            endDt,
                            String.format("%%%s%%", NSCALE_ID_STR_SCHEDULE),
                            String.format("%%%s%%", NSCALE_ID_STR_SCHEDULE_OLD),
                            startDt,
                            endDt,
                            startDt,
                            startDt
                    });
            LogUtil.d("delete", "Rows deleted:[" + deletedRows + "]");
        }

        // Returns true once the permission check passes, whatever the number of deleted rows.
        return true;
    }

    /**
     * シフト一覧を外部カレンダーに書き込む
     * @param calendarId 外部カレンダーID
     * @param shifts シフトリスト(シフトパターンとメンバースケジュールのペア)
     * @return 書き込みが成功したか
     */
    private static boolean writeShift(long calendarId, List<Pair<ShiftPattern, MemberSche>> shifts) {
        // Stops at the first shift that fails, so later shifts are not written and ExportTask
        // cancels.
        for (Pair<ShiftPattern, MemberSche> shift : shifts) {
            if (!writeShift(calendarId, shift.first, shift.second)) {
                return false;
            }
        }

        return true;
    }

    /**
     * シフトを外部カレンダーに書き込む
     * @param calendarId 外部カレンダーID
     * @param shiftPattern シフトパターン
     * @param memberSche メンバースケジュール
     * @return 書き込みが成功したか
     */
    private static boolean writeShift(long calendarId, ShiftPattern shiftPattern, MemberSche memberSche) {
        if(!PermissionUtil.hasWriteCalendarPermission(NsCalendarApplication.getInstance().getApplicationContext())) {
            return false;
        }
        Date startDate, endDate;
        try {
            // A timed shift whose end clock time is before its start is taken as crossing
            // midnight. For example, 22:00 to 07:00 becomes 22:00 to 07:00 on the next day.
            if (memberSche.getAllday() == 0) {
                startDate = DateUtils.parseDate(memberSche.getDate() + " " + memberSche.getWorkTimeStart(), "yyyy-MM-dd HH:mm");
                endDate = DateUtils.parseDate(memberSche.getDate() + " " + memberSche.getWorkTimeEnd(), "yyyy-MM-dd HH:mm");
                if (startDate.compareTo(endDate) > 0) {
                    endDate = DateUtils.addDays(endDate, 1);
                }
            } else {
                // An all-day shift is stored as 09:00 local time through 09:00 on the next day.
                startDate = DateUtils.parseDate(memberSche.getDate() + " 09:00", "yyyy-MM-dd HH:mm");
                endDate = DateUtils.addDays(startDate, 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        long startDtLong = startDate.getTime();
        long endDtLong = endDate.getTime();

        ContentResolver cr = NsCalendarApplication.getInstance().getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put(Events.CALENDAR_ID, calendarId);
        cv.put(Events.DTSTART, startDtLong);
        cv.put(Events.DTEND, endDtLong);
        cv.put(Events.ALL_DAY, memberSche.getAllday());
        cv.put(Events.TITLE, shiftPattern.getDispName());
        // A null memo becomes an empty string, so the description is at least the shift tag. That
        // tag keeps the event out of query results and lets deleteNscaleSchedule remove it on the
        // next export.
        cv.put(Events.DESCRIPTION, StringUtils.defaultString(memberSche.getMemo()) + NSCALE_ID_STR_SHIFT);
        cv.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri uri = cr.insert(Events.CONTENT_URI, cv);
        LogUtil.d("insert shift", "eventID:[" + uri + "]");

        // The result depends only on the permission check and date parsing; the returned URI is
        // only logged.
        return true;
    }

    /**
     * 予定一覧を外部カレンダーに書き込む
     * @param calendarId 外部カレンダーID
     * @param schedules 予定リスト
     * @return 書き込みが成功したか
     */
    private static boolean writeSchedule(long calendarId, List<Schedule> schedules) {
        for (Schedule schedule : schedules) {
            if (!write(calendarId, schedule)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 予定を外部カレンダーに書き込みする
     * @param calendarId 外部カレンダーID
     * @param schedule 予定
     * @return 書き込みが出来たか
     */
    private static boolean write(long calendarId, Schedule schedule) {
        if(!PermissionUtil.hasWriteCalendarPermission(NsCalendarApplication.getInstance().getApplicationContext())) {
            return false;
        }
        Date startDate, endDate;
        try {
            if (schedule.getAllday() == 0) {
                // Either minute or second precision is accepted. A missing end gives a zero-length
                // event at the start time.
                startDate = DateUtils.parseDate(schedule.getStartDateTime(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss");
                endDate = StringUtils.isNotEmpty(schedule.getEndDateTime()) ? DateUtils.parseDate(schedule.getEndDateTime(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss") : startDate;
            } else {
                // All-day schedules keep only the first 10 characters, the date, and pin it to
                // 09:00. The end date, or the start date when there is no end, is then pushed one
                // day later, so a single-day schedule runs 09:00 to 09:00 on the next day.
                startDate = DateUtils.parseDate(schedule.getStartDateTime().substring(0, 10) + " 09:00", "yyyy-MM-dd HH:mm");
                endDate = StringUtils.isNotEmpty(schedule.getEndDateTime()) ? DateUtils.parseDate(schedule.getEndDateTime().substring(0, 10) + " 09:00", "yyyy-MM-dd HH:mm") : (Date) startDate.clone();
                endDate = DateUtils.addDays(endDate, 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        long startDtLong = startDate.getTime();
        long endDtLong = endDate.getTime();

        ContentResolver cr = NsCalendarApplication.getInstance().getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put(Events.CALENDAR_ID, calendarId);
        cv.put(Events.DTSTART, startDtLong);
        cv.put(Events.DTEND, endDtLong);
        cv.put(Events.ALL_DAY, schedule.getAllday());
        cv.put(Events.TITLE, schedule.getTitle());
        cv.put(Events.DESCRIPTION, StringUtils.defaultString(schedule.getMemo()) + NSCALE_ID_STR_SCHEDULE);
        cv.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri uri = cr.insert(Events.CONTENT_URI, cv);
        LogUtil.d("insert schedule", "eventID:[" + uri + "]");

        return true;
    }

    /**
     * 外部カレンダーイベントのdtstartについて、全日イベントか否かによって0時基準かUTCで0時基準かに変換
     * @param dtstart dtstart
     * @param allDay 全日イベントか
     * @return 全日・日中共に0時基準のdtstart
     */
    private static long getNormalizeTime(long dtstart, int allDay) {
        // Only the raw offset is used, so daylight saving is not added. With a default zone at
        // UTC+9, an allDay value of 1 adds 32,400,000 ms and any other value leaves dtstart
        // unchanged.
        int timezoneOffset = TimeZone.getDefault().getRawOffset();

        // 全日イベント時はEventsクラスの全日イベント時のdtstartはutcタイムゾーンで運用するという仕様により、端末の現在のデフォルトタイムゾーンとのオフセット分を足す
        dtstart += (allDay == 1) ? timezoneOffset : 0;

        return dtstart;
    }

    /**
     * プレースホルダー文字列を生成
     * @param len 個数
     * @return プレースホルダー文字列
     */
    private static String makePlaceholders(int len) {
        // A length of 0 or less still yields one "?". A length of 3 yields "?,?,?", and the
        // builder capacity 3*2-1 = 5 matches that exactly.
        if (len < 1) {
            return "?";
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }

    /**
     * 予定があるか
     * @param date 日付(yyyy-MM-dd)
     * @return 予定があるか
     */
    public static boolean hasEvent(String date, boolean isAllday) {
        // Reads only the cache, so it returns false for any month the cache task has not filled
        // yet.
        if (!PermissionUtil.hasReadCalendarPermission(NsCalendarApplication.getInstance().getApplicationContext())) {
            return false;
        }
        HashMap<String, Boolean> events;
        synchronized (mCacheLock) {
            // The month key is the first 7 characters of the date, for example "yyyy-MM" taken
            // from "yyyy-MM-dd".
            events = mCacheDates.get(StringUtils.left(date, 7));
        }
        if (events == null) {
            return false;
        }
        Boolean isAlldayEvent = events.get(date);
        // A date with no cache entry gives false. With isAllday false, any entry gives true; with
        // isAllday true, the stored flag must be true.
        return (isAlldayEvent != null) && (!isAllday || isAlldayEvent);
    }

    /**
     * 予定があるか
     * @param calendarIds 外部カレンダーIDリスト
     * @param date 日付
     * @param inCalendarTitles 誕生日カレンダー名のカレンダーから取得するか
     * @return 予定があるか
     */
    public static boolean hasEvent(long[] calendarIds, String date, boolean inCalendarTitles) {
        // Unlike the cache-based overload, this one queries the provider directly on every call.
        if (!PermissionUtil.hasReadCalendarPermission(NsCalendarApplication.getInstance().getApplicationContext())) {
            return false;
        }
        String[] projection = new String[]{
                Instances.CALENDAR_ID
        };
        // inCalendarTitles chooses between IN and NOT IN the birthday display names, and the names
        // are compared upper-cased. The title array doubles as the appended selection arguments,
        // one per placeholder.
        String appendedSelection = "AND UPPER(" + Instances.CALENDAR_DISPLAY_NAME + ")"
                + (inCalendarTitles ? "" : " NOT")
                + " IN (" + makePlaceholders(ExCalendar.BIRTHDAY_CALENDAR_TITLES.length) + ")";
        Cursor cursor = query(projection, calendarIds, date, date, appendedSelection, ExCalendar.BIRTHDAY_CALENDAR_TITLES);
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();

            return count > 0;
        } else {
            return false;
        }
    }

    /**
     * 指定された日の最初のイベントのカレンダーIDを取得
     * @param calendarIds 外部カレンダーIDリスト
     * @param date 日付
     * @param inCalendarTitles 誕生日カレンダー名のカレンダーから取得するか
     * @return カレンダーID
     */
    public static Integer getCalendarIdOfFirstEvent(long[] calendarIds, String date, boolean inCalendarTitles) {
        if (!PermissionUtil.hasReadCalendarPermission(NsCalendarApplication.getInstance().getApplicationContext())) {
            return null;
        }
        String[] projection = new String[]{
                Instances.CALENDAR_ID
        };
        String appendedSelection = "AND UPPER(" + Instances.CALENDAR_DISPLAY_NAME + ")"
                + (inCalendarTitles ? "" : " NOT")
                + " IN (" + makePlaceholders(ExCalendar.BIRTHDAY_CALENDAR_TITLES.length) + ")";
        Cursor cursor = ExCalendarEventLogic.query(projection, calendarIds, date, date, appendedSelection, ExCalendar.BIRTHDAY_CALENDAR_TITLES);
        Integer calendarId = null;
        if (cursor != null) {
            // The first row follows query's sort: earliest begin, then longest end, then display
            // name. No rows gives null.
            if (cursor.moveToFirst()) {
                calendarId = cursor.getInt(cursor.getColumnIndex(Instances.CALENDAR_ID));
            }
            cursor.close();
        }
        return calendarId;
    }

    /**
     * デバイスの外部カレンダーのイベントを更新する
     * @param event 更新するイベント
     * @return 更新出来たか
     */
    public static boolean update(ExCalendarEvent event) {
        if (!PermissionUtil.hasWriteCalendarPermission(NsCalendarApplication.getInstance().getApplicationContext())) {
            return false;
        }
        // normalize changes the passed event's fields in place, so the caller's object holds the
        // converted times and time zone after this call.
        event = normalize(event);

        ContentResolver cr = NsCalendarApplication.getInstance().getContentResolver();
        ContentValues values = new ContentValues();
        Uri updateUri = ContentUris.withAppendedId(Events.CONTENT_URI, event.id);
        values.put(Events.TITLE, event.title);
        values.put(Events.EVENT_LOCATION, event.location);
        values.put(Events.DESCRIPTION, event.memo);
        values.put(Events.DTSTART, event.dtstart);
        values.put(Events.ALL_DAY, BooleanUtils.toInteger(event.allday));
        values.put(Events.RRULE, event.rrule);
        values.put(Events.EVENT_TIMEZONE, event.timezone);

        // 繰り返しイベントならdurationで処理
        if (StringUtils.isEmpty(event.rrule)) {
            values.put(Events.DTEND, event.dtend);
            values.putNull(Events.DURATION);
        } else {
            values.putNull(Events.DTEND);
            values.put(Events.DURATION, "P" + (event.dtend - event.dtstart) / 1000 + "S");
        }

        int rows = cr.update(updateUri, values, null, null);
        LogUtil.d("update", "event:[" + event + "]");
        LogUtil.d("update", "Rows updated:[" + rows + "]");

        // Returns true once the permission check passes, even if no row was updated.
        return true;
    }

    /**
     * デバイスの外部カレンダーイベント用のEventsを削除する
     * @param event 削除するイベント
     * @return 削除できたか
     */
    public static boolean delete(ExCalendarEvent event) {
        if (!PermissionUtil.hasWriteCalendarPermission(NsCalendarApplication.getInstance().getApplicationContext())) {
            return false;
        }
        ContentResolver cr = NsCalendarApplication.getInstance().getContentResolver();
        Uri deleteUri = ContentUris.withAppendedId(Events.CONTENT_URI, event.id);
        // The id is the event row id, so deleting it removes the whole event, including every
        // instance of a recurring event.
        int rows = cr.delete(deleteUri, null, null);
        LogUtil.d("delete", "event:[" + event + "]");
        LogUtil.d("delete", "Rows deleted:[" + rows + "]");

        return true;
    }

    /**
     * イベント情報をデバイスに保存できるよう整形する
     * @param event イベント情報
     * @return 整形後のイベント情報
     */
    private static ExCalendarEvent normalize(ExCalendarEvent event) {
        // 全日イベントの場合はUTCタイムゾーンまで丸めた0時基準のdtstartをデバイスに保存する
        if (event.allday) {
            // All-day events are saved in UTC at midnight of their local date. The end moves to
            // midnight of the day after the local date of dtend.
            event.timezone = TimeZone.getTimeZone("UTC").getID();
            event.dtstart = toUtc(event.dtstart);
            event.dtend = toUtc(event.dtend + 1000*60*60*24);   // 終了日時は翌日の0時とする
        } else {
            event.timezone = TimeZone.getDefault().getID();
        }

        return event;
    }

    /**
     * 指定日時に対応するUTCの0時の日時を取得
     * @param dt 日時
     * @return 指定日時に対応するUTCの0時の日時
     */
    private static long toUtc(long dt) {
        // The local calendar date of dt is read in the default zone and rebuilt as 00:00 UTC of
        // that same date. On a UTC+9 device, local midnight becomes an instant 9 hours later.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dt);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() resets hour, minute, second and millisecond, so only the year, month and day set
        // next remain.
        utc.clear();
        utc.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));

        return utc.getTimeInMillis();
    }

    /**
     * nscaleスケジュールを外部カレンダーにエクスポートする
     * @param calendarIds 外部カレンダーIDリスト
     * @param startDate 開始日時
     * @param endDate 終了日時
     * @param shifts シフトリスト
     * @param schedules 予定リスト
     */
    public static void export(long[] calendarIds, Date startDate, Date endDate, List<Pair<ShiftPattern, MemberSche>> shifts, List<Schedule> schedules) {
        // Runs asynchronously; the result is delivered as a sticky ExportTaskStickyEvent whose
        // flag is true on completion and false on cancellation.
        new ExportTask().execute(new ExportTask.Param(calendarIds, startDate, endDate, shifts, schedules));
    }

    /**
     * 外部カレンダーイベントを読み込む
     * @param date 日付(yyyy-MM-dd)
     * @return イベントリスト
     */
    public static List<ExCalendarEvent> read(String date) {
        // Returns null when permission is missing, when the month is not cached, or when the date
        // has no events. The lists share event objects with the lists of other days the same event
        // spans.
        if (!PermissionUtil.hasReadCalendarPermission(NsCalendarApplication.getInstance().getApplicationContext())) {
            return null;
        }
        HashMap<String, List<ExCalendarEvent>> dates;
        synchronized (mCacheLock) {
            dates = mCacheEvents.get(StringUtils.left(date, 7));
        }
        return (dates != null) ? dates.get(date) : null;
    }

    /**
     * 指定された日付の予定数を取得
     * @param calendarIds 外部カレンダーIDリスト
     * @param date 日付(yyyy-MM-dd)
     * @return 予定数
     */
    public static int getScheduleCount(long[] calendarIds, String date) {
        if (!PermissionUtil.hasReadCalendarPermission(NsCalendarApplication.getInstance().getApplicationContext())) {
            return 0;
        }
        String[] projection = new String[]{
                Instances.EVENT_ID
        };
        // The empty appended selection adds no birthday filter, so events from every matching
        // calendar are counted, one row per instance.
        Cursor cursor = query(projection, calendarIds, date, date, "", null);
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    /**
     * 対象月とその前後月のキャッシュを作成するAsyncTask
     */
    private static class CreateCacheTask extends AsyncTask<CreateCacheTask.Param, Integer, Boolean> {

        /**
         * The two-argument constructor leaves recreate false, so the existing cache is kept and
         * only the months missing from it are queried.
         */
        static class Param {
            private long[] calendarIds;
            private String date;
            private boolean recreate = false;

            public Param(long[] calendarIds, String date) {
                this.calendarIds = calendarIds;
                this.date = date;
            }

            public Param(long[] calendarIds, String date, boolean recreate) {
                this.calendarIds = calendarIds;
                this.date = date;
                this.recreate = recreate;
            }
        }

        /**
         * Every column listed here is read by name in the loop below, so a column removed here
         * would break that read.
         */
        private static final String[] EVENT_PROJECTION = new String[] {
                Instances.EVENT_ID,
                Instances.CALENDAR_ID,
                Instances.CALENDAR_DISPLAY_NAME,
                Instances.TITLE,
                Instances.EVENT_LOCATION,
                Instances.DESCRIPTION,
                Instances.BEGIN,
                Instances.END,
                Instances.ALL_DAY,
                Instances.RRULE,
                Instances.CALENDAR_COLOR,
                Instances.CALENDAR_ACCESS_LEVEL,
                Instances.EVENT_TIMEZONE,
        };

        @Override
        protected Boolean doInBackground(Param... params) {
            // Returning null makes onPostExecute post EmptyCacheEvent. This also happens for an
            // unparseable month and for a recreate with no calendar ids, which leaves the cache
            // cleared and empty.
            if(ArrayUtils.isEmpty(params)) {
                return null;
            }
            long[] calendarIds = params[0].calendarIds;
            String date = params[0].date;
            boolean recreate = params[0].recreate;
            if(recreate) {
                clearCache();
            }

            if (ArrayUtils.isEmpty(calendarIds)) {
                return !recreate ? true : null;
            }

            Calendar cal;
            try {
                cal = DateUtils.toCalendar(DateUtils.parseDate(date, "yyyy-MM"));
            } catch (ParseException e) {
                return null;
            }

            // 対象月から近い順に前後6ヶ月のキャッシュを作成する
            String[] targetMonths = new String[13];
            for (int i = 0; i < targetMonths.length; i++) {
                // The offsets alternate sign and grow by one month each step, giving the order M,
                // M+1, M-1, M+2, M-2 … M+6, M-6: 13 months with the nearest first.
                cal.add(Calendar.MONTH, i%2 == 1 ? i : -(i));
                targetMonths[i] = DateUtil.getString(cal.getTimeInMillis(), "yyyy-MM");
            }

            // キャッシュ対象外となったものを削除
            synchronized (mCacheLock) {
                // Months outside the new 13-month window are evicted from both maps together,
                // which keeps their key sets aligned.
                Iterator<String> i = mCacheEvents.keySet().iterator();
                while (i.hasNext()) {
                    String month = i.next();
                    if (!ArrayUtils.contains(targetMonths, month)) {
                        i.remove();
                        mCacheDates.remove(month);
                    }
                }
            }

            for (String month : targetMonths) {
                // The month is added to the cache once it has been queried. If the month cannot be
                // parsed, the dates stay empty, query() returns null, and the month stays cached
                // with no events.
                if (!mCacheEvents.containsKey(month)) {
                    HashMap<String, List<ExCalendarEvent>> monthEvents = new HashMap<>();
                    HashMap<String, Boolean> monthDates = new HashMap<>();
                    String startDate = "";
                    String endDate = "";
                    try {
                        Date startDateDt = DateUtils.parseDate(month, "yyyy-MM");
                        // The range runs from the first day of the month to the day before the
                        // first of the next month, so the end date is inclusive.
                        Date endDateDt = DateUtils.addMonths(startDateDt, 1);
                        endDateDt = DateUtils.addDays(endDateDt, -1);
                        startDate = DateUtil.getString(startDateDt, "yyyy-MM-dd");
                        endDate = DateUtil.getString(endDateDt, "yyyy-MM-dd");
                    } catch (Exception e) {
                        // NOP
                    }
                    // Pass 0 reads calendars not in BIRTHDAY_CALENDAR_TITLES and pass 1 reads
                    // those in it. Because pass 1 runs second, its true flag overwrites a false
                    // flag on any date both passes reach.
                    for (int j = 0; j < 2; j++) {
                        Cursor cursor = ExCalendarEventLogic.query(EVENT_PROJECTION, calendarIds, startDate, endDate, "AND UPPER(" + Instances.CALENDAR_DISPLAY_NAME + ")"
                                + (j > 0 ? "" : " NOT")
                                + " IN (" + makePlaceholders(ExCalendar.BIRTHDAY_CALENDAR_TITLES.length) + ")", ExCalendar.BIRTHDAY_CALENDAR_TITLES);
                        if (cursor == null) {
                            continue;
                        }
                        while (cursor.moveToNext()) {
                            ExCalendarEvent event = new ExCalendarEvent();
                            event.id = cursor.getLong(cursor.getColumnIndex(Instances.EVENT_ID));
                            event.calendarId = cursor.getInt(cursor.getColumnIndex(Instances.CALENDAR_ID));
                            event.calendarTitle = cursor.getString(cursor.getColumnIndex(Instances.CALENDAR_DISPLAY_NAME));
                            event.title = cursor.getString(cursor.getColumnIndex(Instances.TITLE));
                            event.location = cursor.getString(cursor.getColumnIndex(Instances.EVENT_LOCATION));
                            event.memo = cursor.getString(cursor.getColumnIndex(Instances.DESCRIPTION));
                            event.dtstart = cursor.getLong(cursor.getColumnIndex(Instances.BEGIN));
                            event.dtend = cursor.getLong(cursor.getColumnIndex(Instances.END));

                            event.allday = BooleanUtils.toBoolean(cursor.getInt(cursor.getColumnIndex(Instances.ALL_DAY)));

                            event.rrule = cursor.getString(cursor.getColumnIndex(Instances.RRULE));

                            event.calendarColor = cursor.getInt(cursor.getColumnIndex(Instances.CALENDAR_COLOR));
                            // Any access level other than owner marks the event read-only.
                            event.isReadOnly = cursor.getInt(cursor.getColumnIndex(Instances.CALENDAR_ACCESS_LEVEL)) != Instances.CAL_ACCESS_OWNER;
                            event.timezone = cursor.getString(cursor.getColumnIndex(Instances.EVENT_TIMEZONE));

                            // イベントを1日毎に分割して個々の日付毎の予定に追加
                            Date startDt = DateUtils.truncate(event.getStartDate(), Calendar.DATE);
                            Date endDt = event.getEndDate();

                            // 終了日時が開始日と別の日の0時ちょうどの場合は前日までとする
                            if (!DateUtils.isSameDay(startDt, endDt) && DateUtils.getFragmentInMinutes(endDt, Calendar.DATE) == 0) {
                                endDt = DateUtils.addDays(endDt, -1);
                            }
                            endDt = DateUtils.truncate(endDt, Calendar.DATE);
                            // The same event object is added to every day key it spans. A key
                            // outside the month being built is still stored under that month.
                            while (startDt.compareTo(endDt) <= 0) {
                                String key = DateUtil.getString(startDt, "yyyy-MM-dd");
                                if (!monthEvents.containsKey(key)) {
                                    monthEvents.put(key, new ArrayList<ExCalendarEvent>());
                                }
                                monthEvents.get(key).add(event);
                                monthDates.put(key, j > 0);
                                startDt = DateUtils.addDays(startDt, 1);
                            }
                        }
                        cursor.close();
                    }
                    // Each month's maps are built off to the side and published under the lock in
                    // one step, so readers never see a partly filled month.
                    synchronized (mCacheLock) {
                        mCacheEvents.put(month, monthEvents);
                        mCacheDates.put(month, monthDates);
                    }
                    // The notice is posted from the background thread, once per newly cached
                    // month.
                    EventBus.getDefault().post(new ExCalendarHelper.CreateCacheEvent(month));
                }
            }

            return true;
        }

        /**
         * キャッシュを削除する
         */
        private void clearCache() {
            synchronized (mCacheLock) {
                mCacheEvents.clear();
                mCacheDates.clear();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the main thread. CreateCacheTaskEvent is posted after every run;
            // EmptyCacheEvent is posted first when the task returned null.
            if (result == null) {
                EventBus.getDefault().post(new ExCalendarHelper.EmptyCacheEvent());
            }
            EventBus.getDefault().post(new ExCalendarHelper.CreateCacheTaskEvent());
        }
    }

    /**
     * nscaleスケジュールを外部カレンダーにエクスポートするタスク
     */
    private static class ExportTask extends AsyncTask<ExportTask.Param, Void, Void> {

        static class Param {
            private long[] calendarIds;
            private Date startDate;
            private Date endDate;
            private List<Pair<ShiftPattern, MemberSche>> shifts;
            private List<Schedule> schedules;

            public Param(long[] calendarIds, Date startDate, Date endDate, List<Pair<ShiftPattern, MemberSche>> shifts, List<Schedule> schedules) {
                this.calendarIds = calendarIds;
                this.startDate = startDate;
                this.endDate = endDate;
                this.shifts = shifts;
                this.schedules = schedules;
            }
        }

        /**
         * nscaleのイベントを作成する
         * @param params インスタンスパラメータリスト
         * @return Void
         */
        @Override
        protected Void doInBackground(Param... params) {
            if(ArrayUtils.isEmpty(params)) {
                return null;
            }
            Param param = params[0];

            // For each calendar the order is delete, then insert shifts, then insert schedules, so
            // re-exporting a range replaces earlier tagged events instead of duplicating them.
            for (long calendarId : param.calendarIds) {
                // 以前作成したnscaleのイベントを削除
                if (!deleteNscaleSchedule(calendarId, param.startDate, param.endDate)) {
                    // Any failed step cancels the task and skips the remaining calendars.
                    // Calendars already handled keep their changes, and the sticky event reports
                    // false.
                    cancel(true);
                    break;
                }

                // シフトを登録
                if (!writeShift(calendarId, param.shifts)) {
                    cancel(true);
                    break;
                }

                // 予定を登録
                if (!writeSchedule(calendarId, param.schedules)) {
                    cancel(true);
                    break;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs only when the task was not cancelled. A sticky post stays available to
            // subscribers that register later.
            EventBus.getDefault().postSticky(new ExCalendarHelper.ExportTaskStickyEvent(true));
        }

        @Override
        protected void onCancelled() {
            // Called instead of onPostExecute after cancel(true), so each export posts exactly one
            // of the two sticky results.
            EventBus.getDefault().postSticky(new ExCalendarHelper.ExportTaskStickyEvent(false));
        }
    }
}
