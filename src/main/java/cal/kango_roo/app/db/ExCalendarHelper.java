/*
 * Provides a static facade over the device-calendar logic: listing calendars is delegated
 * asynchronously to ExCalendarLogic, and everything about events goes to ExCalendarEventLogic.
 * Methods that take no calendar ids read the synced ids from PrefUtil and return 0, false or null
 * without querying when none are set. The fromCache flag chooses between the month's cached event
 * list and a live query over those ids. The nested classes are data carriers, and building an
 * ExportTaskStickyEvent also clears the global exporting flag.
 */
package cal.kango_roo.app.db;

import android.util.Pair;

import cal.kango_roo.app.MemberSche;
import cal.kango_roo.app.Schedule;
import cal.kango_roo.app.ShiftPattern;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.externalcalendar.ExCalendarEvent;
import cal.kango_roo.app.db.externalcalendar.ExCalendarEventLogic;
import cal.kango_roo.app.db.externalcalendar.ExCalendarLogic;
import cal.kango_roo.app.utils.PrefUtil;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 外部デバイスカレンダーHelper
 */
public class ExCalendarHelper {

    /**
     * Only static access is intended.
     */
    private ExCalendarHelper() {}

    /**
     * 書き込み可能なGoogleカレンダーをすべて取得する
     *
     * @param listener タスクリスナ
     */
    public static void getWriteableGoogleCalendars(final ExCalendarLogic.TaskListener listener) {
        // The list arrives later through the listener, and with write set only owner-access
        // calendars are included.
        ExCalendarLogic.getGoogleCalendars(true, listener);
    }

    /**
     * Googleカレンダーをすべて取得する
     *
     * @param listener タスクリスナ
     */
    public static void getGoogleCalendars(final ExCalendarLogic.TaskListener listener) {
        ExCalendarLogic.getGoogleCalendars(false, listener);
    }

    /**
     * カレンダーキャッシュを新規作成する
     *
     * @param calendarIds カレンダーID
     * @param ym 対象月
     */
    public static void createCache(final long[] calendarIds, final String ym) {
        // A null or empty id array skips cache creation entirely.
        if (ArrayUtils.isEmpty(calendarIds)) return;
        ExCalendarEventLogic.createCache(calendarIds, ym);
    }

    /**
     * カレンダーキャッシュを作り直す
     *
     * @param calendarIds カレンダーID
     * @param ym 対象月
     */
    public static void recreateCache(final long[] calendarIds, final String ym) {
        ExCalendarEventLogic.recreateCache(calendarIds, ym);
    }

    /**
     * @param ym 対象月
     */
    public static List<ExCalendarEvent> read(final String ym) {
        // ym is passed through unchanged; the result may be null, which callers below handle.
        return ExCalendarEventLogic.read(ym);
    }

    /**
     * 対象月・カレンダーIDのデバイスカレンダーに登録されたスケジュール数を返す
     *
     * @param ym 対象月
     * @param fromCache キャッシュデータを取得するかどうか
     */
    public static int getScheduleCount(final String ym, boolean fromCache) {
        // Without synced calendars the count is 0 and neither the cache nor the provider is
        // consulted.
        final long[] calendarIds = PrefUtil.getSyncCalendar();
        if (ArrayUtils.isEmpty(calendarIds)) return 0;
        if (fromCache) {
            List<ExCalendarEvent> events = read(ym);
            // The cache path counts every cached event for the month, treating a missing list as
            // zero.
            return (events != null) ? events.size() : 0;
        }
        return ExCalendarEventLogic.getScheduleCount(calendarIds, ym);
    }

    public static boolean update(final ExCalendarEvent event) {
        return ExCalendarEventLogic.update(event);
    }

    public static boolean delete(final ExCalendarEvent event) {
        return ExCalendarEventLogic.delete(event);
    }

    /**
     * 誕生日スケジュールが存在するかどうか
     *
     * @param ym 対象月
     * @param fromCache キャッシュデータを取得するかどうか
     */
    public static boolean hasEventInBirthday(final String ym, final boolean fromCache) {
        // The cache path checks without calendar ids, while the live path goes through hasEvent,
        // which needs synced ids.
        if (fromCache) return ExCalendarEventLogic.hasEvent(ym, true);
        return hasEvent(ym, true);
    }

    /**
     * 一般スケジュールが存在するかどうか
     *
     * @param ym 対象月
     * @param fromCache キャッシュデータを取得するかどうか
     */
    public static boolean hasEventExceptBirthday(final String ym, final boolean fromCache) {
        if (fromCache) return ExCalendarEventLogic.hasEvent(ym, false);
        return hasEvent(ym, false);
    }

    /**
     * Shared by the two public checks; forBirthday picks birthday events or all others.
     */
    private static boolean hasEvent(final String ym, boolean forBirthday) {
        final long[] calendarIds = PrefUtil.getSyncCalendar();
        if (ArrayUtils.isEmpty(calendarIds)) return false;
        return ExCalendarEventLogic.hasEvent(calendarIds, ym, forBirthday);
    }

    /**
     * 最初にスケジュールが存在するカレンダーIDを取得する
     *
     * @param ym 対象月
     * @param fromCache キャッシュデータを取得するかどうか
     * @param forBirthday 誕生日かどうか
     */
    public static Integer getCalendarIdOfFirstEvent(final String ym, final boolean fromCache, boolean forBirthday) {
        // Returns the calendar of the first cached event, in list order, whose birthday status
        // matches; for example, with events [normal in 3, birthday in 7] and forBirthday true, it
        // returns 7.
        if (fromCache) {
            List<ExCalendarEvent> events = read(ym);
            if (!CollectionUtils.isEmpty(events)) {
                for (ExCalendarEvent event : events) {
                    if (forBirthday == event.isBirthday()) return event.calendarId;
                }
            }
            // An empty cache or no match gives null.
            return null;
        }
        // The live path needs synced ids and returns null when there are none.
        final long[] calendarIds = PrefUtil.getSyncCalendar();
        if (ArrayUtils.isEmpty(calendarIds)) return null;
        return ExCalendarEventLogic.getCalendarIdOfFirstEvent(calendarIds, ym, forBirthday);
    }

    /**
     * カレンダーへスケジュールのエクスポートを実行する
     *
     * @param calendarIds カレンダーID
     * @param startDate エクスポート開始日付
     * @param endDate エクスポート終了日付
     * @param shiftSchedule 選択されたシフトスケジュール
     * @param daySchedule 選択された一般スケジュール
     */
    public static void export(final long[] calendarIds, final Date startDate, final Date endDate,
                              final List<Pair<ShiftPattern, MemberSche>> shiftSchedule,
                              final List<Schedule> daySchedule) {
        // All selection and date bounds are passed through as given.
        ExCalendarEventLogic.export(calendarIds, startDate, endDate, shiftSchedule, daySchedule);
    }

    /**
     * カレンダー読み込みイベント
     */
    public static class CreateCacheEvent {
        /**
         * Identifies the month whose cache should be built.
         */
        public final String ym;
        public CreateCacheEvent(final String ym) {
            this.ym = ym;
        }
    }

    /**
     * バックグラウンドで実行されるカレンダー読み込みイベント
     */
    public static class CreateCacheTaskEvent {}

    /**
     * カレンダーキャッシュ破棄イベント
     */
    public static class EmptyCacheEvent {}

    /**
     * エクスポート実行完了イベント
     */
    public static class ExportTaskStickyEvent {
        public boolean result;
        public ExportTaskStickyEvent(boolean result) {
            this.result = result;
            // Reporting the result always resets the exporting flag, whether the export succeeded
            // or not.
            Constants.isExporting = false;
        }
    }
}
