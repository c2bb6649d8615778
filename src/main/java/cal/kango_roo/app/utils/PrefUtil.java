/*
 * Stores and reads app preferences through typed enum keys, sending each key to one of several
 * private Android SharedPreferences files: "count", "theme", "settings", "theme_calendar", or the
 * catch-all "NS". Each public get, put and remove overload picks the file name with a switch on
 * the key and hands off to a private overload. That private overload opens the file through the
 * BaseApplication singleton's application context and commits the change at once. Bulk put methods
 * copy Theme, Settings and Themecalendar objects field by field into their files. Further helpers
 * keep Gson JSON, formatted date strings and per-date alarm counts under string keys.
 */
package cal.kango_roo.app.utils;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;

import cal.kango_roo.app.Settings;
import cal.kango_roo.app.Theme;
import cal.kango_roo.app.Themecalendar;
import cal.kango_roo.app.constants.Constants;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jp.probsc.commons.BaseApplication;
import jp.probsc.commons.utility.DateUtil;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * Static-only helper; the key enums nested below are the only handles callers use, and each enum
 * constant's name is the stored key string.
 */
public class PrefUtil extends jp.probsc.commons.utility.PrefUtil {

    /**
     * File names passed to getSharedPreferences; PREF_NAME_NS is public and receives every key
     * that no switch case claims.
     */
    private static final String PREF_NAME_COUNT = "count";
    private static final String PREF_NAME_THEME = "theme";
    private static final String PREF_NAME_SETTINGS = "settings";
    private static final String PREF_NAME_THEME_CALENDAR = "theme_calendar";
    public static final String PREF_NAME_NS = "NS";

    /**
     * Private so the class is used only through its static methods.
     */
    private PrefUtil() {
        super();
    }

    /**
     * Writes one string and commits synchronously before returning; takes the _KeyStr interface so
     * both the routed public overload and the bulk copy methods can call it with an explicit file
     * name.
     */
    private static void put(String name, _KeyStr key ,String value) {
        BaseApplication.getInstance().getApplicationContext().getSharedPreferences(name,Context.MODE_PRIVATE).edit().putString(key.toString(),value).commit();
    }

    private static void put(String name, _KeyInt key ,int value) {
        BaseApplication.getInstance().getApplicationContext().getSharedPreferences(name,Context.MODE_PRIVATE).edit().putInt(key.toString(),value).commit();
    }

    private static void put(String name, _KeyBool key ,boolean value) {
        BaseApplication.getInstance().getApplicationContext().getSharedPreferences(name,Context.MODE_PRIVATE).edit().putBoolean(key.toString(),value).commit();
    }

    /**
     * The file chosen here must match the one chosen in put(KeyStr) and get(KeyStr); if a key is
     * moved to another file in only one of the three switches, its value is written to one file
     * and looked up or removed in another.
     */
    public static void remove(KeyStr key) {
        switch (key) {
            case dispName:
            case headColor1:
            case headColor2:
            case headColor3:
            case bodyColor1:
            case bodyColor2:
            case bodyColor3:
            case bodyColor4:
            case listColor1:
            case listColor2:
            case listColor3:
            case shiftColor1:
            case setColor1:
            case setColor2:
            case setColor3:
            case setColor4:
            case setColor5:
            case footColor1:
            case footColor2:
            case footColor3:
                remove(PREF_NAME_THEME, key.toString());
                break;

            // passcode is the only string key stored in the "settings" file.
            case passcode:
                remove(PREF_NAME_SETTINGS, key.toString());
                break;

            // Keys such as syncCalendar, ex_calendar_icons and the date keys land here in the "NS"
            // file.
            default:
                remove(PREF_NAME_NS, key.toString());
        }
    }

    /**
     * Same routing as put(KeyInt) and get(KeyInt): count goes to its own file, isDarkBack to
     * "theme", settings flags to "settings", calendar colours to "theme_calendar", and everything
     * else, such as versionCode or alarm_status, to "NS".
     */
    public static void remove(KeyInt key) {
        switch (key) {
            case count:
                remove(PREF_NAME_COUNT, key.toString());
                break;
            case isDarkBack:
                remove(PREF_NAME_THEME, key.toString());
                break;
            case passcodeSet:
            case weekStartOfMonday:
            case selectedTheme:
            case autoInsertMemoIcon:
            case autoScrollInShiftEdit:
            case shiftLock:
            case showAnotherMonthSchedule:
            case defaultScheduleAllday:
            case shiftAutoUpdate:
            case showShiftChanges:
            case shareNotification:
                remove(PREF_NAME_SETTINGS, key.toString());
                break;
            case selectColor1:
            case wakuXColor1:
            case wakuYColor1:
            case youbiWakuXColor1:
            case youbiWakuYColor1:
            case youbiColor1:
            case youbiColor2:
            case maeTsukiColor1:
            case maeTsukiColor2:
            case tsugiTsukiColor1:
            case tsugiTsukiColor2:
            case heijitsuColor1:
            case heijitsuColor2:
            case doyouColor1:
            case doyouColor2:
            case yasumiColor1:
            case yasumiColor2:
            case countBackgroundColor:
                remove(PREF_NAME_THEME_CALENDAR, key.toString());
                break;
            default:
                remove(PREF_NAME_NS, key.toString());
        }
    }

    /**
     * Boolean keys have no routing switch; all of them live in the "NS" file.
     */
    public static void remove(KeyBool key) {
        remove(PREF_NAME_NS, key.toString());
    }

    /**
     * Shared by every public remove overload; removing a key that is absent still commits and
     * leaves the file unchanged.
     */
    private static void remove(String name, String key) {
        BaseApplication.getInstance().getApplicationContext().getSharedPreferences(name,Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    /**
     * Returns defValue when the key is absent from the named file. A value stored under the same
     * name with another type makes SharedPreferences throw ClassCastException.
     */
    private static String get(String name, _KeyStr key ,String defValue) {
        return BaseApplication.getInstance().getApplicationContext().getSharedPreferences(name,Context.MODE_PRIVATE).getString(key.toString(),defValue);
    }

    private static int get(String name, _KeyInt key ,int defValue) {
        return BaseApplication.getInstance().getApplicationContext().getSharedPreferences(name,Context.MODE_PRIVATE).getInt(key.toString(),defValue);
    }

    private static boolean get(String name, _KeyBool key ,boolean defValue) {
        return BaseApplication.getInstance().getApplicationContext().getSharedPreferences(name,Context.MODE_PRIVATE).getBoolean(key.toString(),defValue);
    }

    /**
     * Public entry for string values; it writes to the file chosen by the same cases as
     * remove(KeyStr) and get(KeyStr).
     */
    public static void put(KeyStr key , String value) {
        switch (key) {
            case dispName:
            case headColor1:
            case headColor2:
            case headColor3:
            case bodyColor1:
            case bodyColor2:
            case bodyColor3:
            case bodyColor4:
            case listColor1:
            case listColor2:
            case listColor3:
            case shiftColor1:
            case setColor1:
            case setColor2:
            case setColor3:
            case setColor4:
            case setColor5:
            case footColor1:
            case footColor2:
            case footColor3:
                put(PREF_NAME_THEME, key, value);
                break;

            case passcode:
                put(PREF_NAME_SETTINGS, key, value);
                break;

            default:
                put(PREF_NAME_NS, key, value);
        }
    }

    /**
     * For example, put(KeyInt.shiftLock, 1) writes to the "settings" file and
     * put(KeyInt.versionCode, 5) falls to the default and writes to "NS".
     */
    public static void put(KeyInt key , int value) {
        switch (key) {
            case count:
                put(PREF_NAME_COUNT, key, value);
                break;
            case isDarkBack:
                put(PREF_NAME_THEME, key, value);
                break;
            case passcodeSet:
            case weekStartOfMonday:
            case selectedTheme:
            case autoInsertMemoIcon:
            case autoScrollInShiftEdit:
            case shiftLock:
            case showAnotherMonthSchedule:
            case defaultScheduleAllday:
            case shiftAutoUpdate:
            case showShiftChanges:
            case shareNotification:
                put(PREF_NAME_SETTINGS, key, value);
                break;
            case selectColor1:
            case wakuXColor1:
            case wakuYColor1:
            case youbiWakuXColor1:
            case youbiWakuYColor1:
            case youbiColor1:
            case youbiColor2:
            case maeTsukiColor1:
            case maeTsukiColor2:
            case tsugiTsukiColor1:
            case tsugiTsukiColor2:
            case heijitsuColor1:
            case heijitsuColor2:
            case doyouColor1:
            case doyouColor2:
            case yasumiColor1:
            case yasumiColor2:
            case countBackgroundColor:
                put(PREF_NAME_THEME_CALENDAR, key, value);
                break;
            default:
                put(PREF_NAME_NS, key, value);
        }
    }

    /**
     * Takes the _KeyBool interface rather than KeyBool, so any implementation of that interface is
     * stored in "NS" under its toString() value.
     */
    public static void put(_KeyBool key , boolean value) {
        put(PREF_NAME_NS, key, value);
    }

    /**
     * Returns defValue when the key has never been written to the file it routes to.
     */
    public static String get(KeyStr key , String defValue) {

        switch (key) {
            case dispName:
            case headColor1:
            case headColor2:
            case headColor3:
            case bodyColor1:
            case bodyColor2:
            case bodyColor3:
            case bodyColor4:
            case listColor1:
            case listColor2:
            case listColor3:
            case shiftColor1:
            case setColor1:
            case setColor2:
            case setColor3:
            case setColor4:
            case setColor5:
            case footColor1:
            case footColor2:
            case footColor3:
                return get(PREF_NAME_THEME, key, defValue);

            case passcode:
                return get(PREF_NAME_SETTINGS, key, defValue);

            default:
                return get(PREF_NAME_NS, key, defValue);
        }

    }

    /**
     * get(KeyInt.selectColor1, 0) reads from "theme_calendar", where put(Themecalendar) stores the
     * colour as a parsed int.
     */
    public static int get(KeyInt key , int defValue) {
        switch (key) {
            case count:
                return get(PREF_NAME_COUNT, key, defValue);
            case isDarkBack:
                return get(PREF_NAME_THEME, key, defValue);
            case passcodeSet:
            case weekStartOfMonday:
            case selectedTheme:
            case autoInsertMemoIcon:
            case autoScrollInShiftEdit:
            case shiftLock:
            case showAnotherMonthSchedule:
            case defaultScheduleAllday:
            case shiftAutoUpdate:
            case showShiftChanges:
            case shareNotification:
                return get(PREF_NAME_SETTINGS, key, defValue);
            case selectColor1:
            case wakuXColor1:
            case wakuYColor1:
            case youbiWakuXColor1:
            case youbiWakuYColor1:
            case youbiColor1:
            case youbiColor2:
            case maeTsukiColor1:
            case maeTsukiColor2:
            case tsugiTsukiColor1:
            case tsugiTsukiColor2:
            case heijitsuColor1:
            case heijitsuColor2:
            case doyouColor1:
            case doyouColor2:
            case yasumiColor1:
            case yasumiColor2:
            case countBackgroundColor:
                return get(PREF_NAME_THEME_CALENDAR, key, defValue);
            default:
                return get(PREF_NAME_NS, key, defValue);
        }
    }

    /**
     * Reads from "NS", the same file put(_KeyBool) and remove(KeyBool) use.
     */
    public static boolean get(KeyBool key , boolean defValue) {
        return get(PREF_NAME_NS, key, defValue);
    }

    /**
     * Bypasses the routing switch and writes straight to the "theme" file, which agrees with the
     * routing for each key written here. Each field is a separate commit, so a getter that throws
     * partway leaves the earlier fields already saved.
     */
    public static void put(Theme theme) {
        put(PREF_NAME_THEME , KeyStr.dispName , theme.getDispName());
        put(PREF_NAME_THEME , KeyInt.isDarkBack , theme.getIsDarkBack());
        put(PREF_NAME_THEME , KeyStr.headColor1 , theme.getHeadColor1());
        put(PREF_NAME_THEME , KeyStr.headColor2 , theme.getHeadColor2());
        put(PREF_NAME_THEME , KeyStr.headColor3 , theme.getHeadColor3());
        put(PREF_NAME_THEME , KeyStr.bodyColor1 , theme.getBodyColor1());
        put(PREF_NAME_THEME , KeyStr.bodyColor2 , theme.getBodyColor2());
        put(PREF_NAME_THEME , KeyStr.bodyColor3 , theme.getBodyColor3());
        put(PREF_NAME_THEME , KeyStr.bodyColor4 , theme.getBodyColor4());
        put(PREF_NAME_THEME , KeyStr.listColor1 , theme.getListColor1());
        put(PREF_NAME_THEME , KeyStr.listColor2 , theme.getListColor2());
        put(PREF_NAME_THEME , KeyStr.listColor3 , theme.getListColor3());
        put(PREF_NAME_THEME , KeyStr.shiftColor1 , theme.getShiftColor1());
        put(PREF_NAME_THEME , KeyStr.setColor1 , theme.getSetColor1());
        put(PREF_NAME_THEME , KeyStr.setColor2 , theme.getSetColor2());
        put(PREF_NAME_THEME , KeyStr.setColor3 , theme.getSetColor3());
        put(PREF_NAME_THEME , KeyStr.setColor4 , theme.getSetColor4());
        put(PREF_NAME_THEME , KeyStr.setColor5 , theme.getSetColor5());
        put(PREF_NAME_THEME , KeyStr.footColor1 , theme.getFootColor1());
        put(PREF_NAME_THEME , KeyStr.footColor2 , theme.getFootColor2());
        put(PREF_NAME_THEME , KeyStr.footColor3 , theme.getFootColor3());
    }

    /**
     * Writes to the "settings" file one commit per field; shareNotification is not among the
     * fields copied, so its stored value stays as it was.
     */
    public static void put(Settings settings) {
        put(PREF_NAME_SETTINGS , KeyInt.passcodeSet , settings.getPasscodeSet());
        put(PREF_NAME_SETTINGS , KeyStr.passcode , settings.getPasscode());
        put(PREF_NAME_SETTINGS , KeyInt.weekStartOfMonday , settings.getWeekStartOfMonday());
        put(PREF_NAME_SETTINGS , KeyInt.selectedTheme , settings.getSelectedTheme());
        put(PREF_NAME_SETTINGS , KeyInt.autoInsertMemoIcon , settings.getAutoInsertMemoIcon());
        put(PREF_NAME_SETTINGS , KeyInt.autoScrollInShiftEdit , settings.getAutoScrollInShiftEdit());
        put(PREF_NAME_SETTINGS , KeyInt.shiftLock , settings.getShiftLock());
        put(PREF_NAME_SETTINGS , KeyInt.showAnotherMonthSchedule , settings.getShowAnotherMonthSchedule());
        put(PREF_NAME_SETTINGS , KeyInt.defaultScheduleAllday , settings.getDefaultScheduleAllday());
        put(PREF_NAME_SETTINGS , KeyInt.shiftAutoUpdate , settings.getShiftAutoUpdate());
        put(PREF_NAME_SETTINGS , KeyInt.showShiftChanges , settings.getShowShiftChanges());
    }

    /**
     * Converts each colour string to an ARGB int with Color.parseColor before storing, so readers
     * get ints through get(KeyInt). Color.parseColor throws IllegalArgumentException on a string
     * it cannot parse, and the fields committed before that point stay written.
     */
    public static void put(Themecalendar themecalendar) {
        put(PREF_NAME_THEME_CALENDAR , KeyInt.selectColor1 , Color.parseColor(themecalendar.getSelectColor1()));
        put(PREF_NAME_THEME_CALENDAR , KeyInt.wakuXColor1 , Color.parseColor(themecalendar.getWakuXColor1()));
        put(PREF_NAME_THEME_CALENDAR , KeyInt.wakuYColor1 , Color.parseColor(themecalendar.getWakuYColor1()));
        put(PREF_NAME_THEME_CALENDAR , KeyInt.youbiWakuXColor1 , Color.parseColor(themecalendar.getYoubiWakuXColor1()));
        put(PREF_NAME_THEME_CALENDAR , KeyInt.youbiWakuYColor1 , Color.parseColor(themecalendar.getYoubiWakuYColor1()));
        put(PREF_NAME_THEME_CALENDAR , KeyInt.youbiColor1 , Color.parseColor(themecalendar.getYoubiColor1()));
        put(PREF_NAME_THEME_CALENDAR , KeyInt.youbiColor2 , Color.parseColor(themecalendar.getYoubiColor2()));
        put(PREF_NAME_THEME_CALENDAR , KeyInt.maeTsukiColor1 , Color.parseColor(themecalendar.getMaeTsukiColor1()));
        put(PREF_NAME_THEME_CALENDAR , KeyInt.maeTsukiColor2 , Color.parseColor(themecalendar.getMaeTsukiColor2()));
        put(PREF_NAME_THEME_CALENDAR , KeyInt.tsugiTsukiColor1 , Color.parseColor(themecalendar.getTsugiTsukiColor1()));
        put(PREF_NAME_THEME_CALENDAR , KeyInt.tsugiTsukiColor2 , Color.parseColor(themecalendar.getTsugiTsukiColor2()));
        put(PREF_NAME_THEME_CALENDAR , KeyInt.heijitsuColor1 , Color.parseColor(themecalendar.getHeijitsuColor1()));
        put(PREF_NAME_THEME_CALENDAR , KeyInt.heijitsuColor2 , Color.parseColor(themecalendar.getHeijitsuColor2()));
        put(PREF_NAME_THEME_CALENDAR , KeyInt.doyouColor1 , Color.parseColor(themecalendar.getDoyouColor1()));
        put(PREF_NAME_THEME_CALENDAR , KeyInt.doyouColor2 , Color.parseColor(themecalendar.getDoyouColor2()));
        put(PREF_NAME_THEME_CALENDAR , KeyInt.yasumiColor1 , Color.parseColor(themecalendar.getYasumiColor1()));
        put(PREF_NAME_THEME_CALENDAR , KeyInt.yasumiColor2 , Color.parseColor(themecalendar.getYasumiColor2()));
        put(PREF_NAME_THEME_CALENDAR , KeyInt.countBackgroundColor , Color.parseColor(themecalendar.getCountBackgroundColor()));
    }

    /**
     * Alarm counts live in the app's default SharedPreferences, not the named files above, and are
     * keyed by whatever date string the caller passes. get, put and remove must therefore be given
     * the identical string format.
     */
    public static int getAlarmCount(String dateStr , int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance().getApplicationContext()).getInt(dateStr,defValue);
    }

    /**
     * Commits synchronously; a later putAlarmCount for the same dateStr overwrites the count.
     */
    public static void putAlarmCount(String dateStr , int value) {
        PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance().getApplicationContext()).edit().putInt(dateStr,value).commit();
    }

    /**
     * Removes the count for that exact dateStr only.
     */
    public static void removeAlarmCount(String dateStr) {
        PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance().getApplicationContext()).edit().remove(dateStr).commit();
    }

    /**
     * Passes -1 as the absent value of shareNotification, read from the "settings" file; the
     * int-to-enum mapping, and what -1 becomes, is decided by Constants.TypeNotification.valueOf.
     */
    public static Constants.TypeNotification getTypeNotification() {
        return Constants.TypeNotification.valueOf(PrefUtil.get(KeyInt.shareNotification , -1));
    }

    /**
     * Parses the JSON array stored under syncCalendar. Gson returns null for a null string, so
     * this returns null until putSyncCalendar has been called.
     */
    public static long[] getSyncCalendar() {
        return new Gson().fromJson(get(KeyStr.syncCalendar , null) , long[].class);
    }

    /**
     * Same stored JSON as getSyncCalendar, read back as a List of Long through a TypeToken; also
     * null when nothing is stored.
     */
    public static List<Long> getSyncCalendarList() {
        return new Gson().fromJson(get(KeyStr.syncCalendar , null) , new TypeToken<List<Long>>(){}.getType());
    }

    /**
     * Serialises the list as a JSON array string in the "NS" file; a null list is written as the
     * JSON text "null".
     */
    public static void putSyncCalendar(List<Long> list) {
        put(KeyStr.syncCalendar , new Gson().toJson(list , List.class));
    }

    /**
     * Stores calendar ids mapped to icon strings as a JSON object. Gson writes the Long keys as
     * JSON property names and the TypeToken turns them back into Long. A missing key gives null
     * from Gson, which defaultIfNull replaces with a new empty map, so callers never get null.
     */
    public static HashMap<Long, String> getExCalendarIcons() {
        HashMap<Long, String> exCalendarIcons = new Gson().fromJson(get(KeyStr.ex_calendar_icons, null), new TypeToken<HashMap<Long, String>>() {
        }.getType());
        return ObjectUtils.defaultIfNull(exCalendarIcons, new HashMap<Long, String>());
    }

    /**
     * Uses the same HashMap type token as the reader, so the id keys round-trip as Long.
     */
    public static void putExCalendarIcons(HashMap<Long, String> list) {
        put(KeyStr.ex_calendar_icons, new Gson().toJson(list, new TypeToken<HashMap<Long, String>>() {}.getType()));
    }

    /**
     * Deserialises the whole map on every call and returns null when the id has no icon.
     */
    public static String getExCalendarIcon(long id) {
        return getExCalendarIcons().get(id);
    }

    /**
     * Read-modify-write of the whole JSON map: it loads every entry, sets one, and rewrites the
     * full string, so the entries already stored are kept. For example, a stored {"3":"a"}
     * followed by putExCalendarIcon(5, "b") becomes {"3":"a","5":"b"}.
     */
    public static void putExCalendarIcon(long id, String icon) {
        HashMap<Long, String> exCalendarIcons = getExCalendarIcons();
        exCalendarIcons.put(id, icon);
        putExCalendarIcons(exCalendarIcons);
    }

    /**
     * Same whole-map rewrite as putExCalendarIcon; removing an id that is absent still rewrites
     * the unchanged map.
     */
    public static void removeExCalendarIcon(long id) {
        HashMap<Long, String> exCalendarIcons = getExCalendarIcons();
        exCalendarIcons.remove(id);
        putExCalendarIcons(exCalendarIcons);
    }

    /**
     * Stores the string DateUtil.getString produces for the second-precision pattern; nothing in
     * this class parses this key back.
     */
    public static void putNeedsShareUploadRegisteredTime() {
        PrefUtil.put(KeyStr.needs_share_upload_registered_time, DateUtil.getString("yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Written with the same pattern that getLastShareDownloadStartTime parses, so the two must
     * change together.
     */
    public static void putLastShareDownloadStartTime() {
        PrefUtil.put(KeyStr.last_share_download_start_time, DateUtil.getString("yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * DateUtils.parseDate throws on a null string or a mismatched format. The catch turns both a
     * missing key and a malformed value into a null result, so callers must handle null.
     */
    public static Date getLastShareDownloadStartTime() {
        try {
            return DateUtils.parseDate(PrefUtil.get(KeyStr.last_share_download_start_time, null), "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Second-precision timestamp stored in "NS"; this class has no matching reader.
     */
    public static void putNeedsBackupRegisteredTime() {
        PrefUtil.put(KeyStr.needs_backup_registered_time, DateUtil.getString("yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Day-precision pattern, matching the parse in getAdBannerClosedDate.
     */
    public static void putAdBannerClosedDate() {
        PrefUtil.put(KeyStr.ad_banner_closed_date, DateUtil.getString("yyyy-MM-dd"));
    }

    /**
     * Returns null when no date was stored or the stored text does not match "yyyy-MM-dd"; a
     * parsed date has its time fields at midnight.
     */
    public static Date getAdBannerClosedDate() {
        try {
            String imgParseStr = PrefUtil.get(KeyStr.ad_banner_closed_date, null);
            return DateUtils.parseDate(imgParseStr, "yyyy-MM-dd");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Constants without a case in the KeyStr switches, from fianlTime onward except passcode, are
     * stored in "NS". Their names are the stored keys, so renaming a constant leaves its saved
     * value unreachable.
     */
    public enum KeyStr implements _KeyStr{
        dispName,
        headColor1,
        headColor2,
        headColor3,
        bodyColor1,
        bodyColor2,
        bodyColor3,
        bodyColor4,
        listColor1,
        listColor2,
        listColor3,
        shiftColor1,
        setColor1,
        setColor2,
        setColor3,
        setColor4,
        setColor5,
        footColor1,
        footColor2,
        footColor3,
        passcode,
        fianlTime,
        fianlTime2,
        uploadTime,
        updateGroups,
        exec_shift_alarm,
        last_shift_alarm,
        syncCalendar, // sync calendar id list
        ex_calendar_icons,
        scheduleAlartDate,
        needs_share_upload_registered_time,
        last_share_download_start_time,
        needs_backup_registered_time,
        current_date,
        hardware_id,
        guest_register_temporary_hash,
        receive_url,
        omikuji_done_date,
        omikuji_tutorial_done_date,
        advertising_id,
        ad_banner_closed_date,
        user_prefecture,
        user_graduation,
        registered_fcm_token
    }

    /**
     * Names are the stored keys. Which file each key uses depends only on the KeyInt switches
     * above, so a new constant goes to "NS" unless it is added to all three switches.
     */
    public enum KeyInt implements _KeyInt{
        count,
        versionCode,
        packageReplacedVersionCode,
        isDarkBack,
        passcodeSet,
        weekStartOfMonday,
        selectedTheme,
        autoInsertMemoIcon,
        autoScrollInShiftEdit,
        shiftLock,
        showAnotherMonthSchedule,
        defaultScheduleAllday,
        shiftAutoUpdate,
        showShiftChanges,
        shareNotification,
        selectColor1,
        wakuXColor1,
        wakuYColor1,
        youbiWakuXColor1,
        youbiWakuYColor1,
        youbiColor1,
        youbiColor2,
        maeTsukiColor1,
        maeTsukiColor2,
        tsugiTsukiColor1,
        tsugiTsukiColor2,
        heijitsuColor1,
        heijitsuColor2,
        doyouColor1,
        doyouColor2,
        yasumiColor1,
        yasumiColor2,
        countBackgroundColor,
        receive_rss_id,
        alarm_status,
        aaid_account_type;
    }

    /**
     * Every boolean key is stored in the "NS" file under its constant name.
     */
    public enum KeyBool implements _KeyBool{
        loginfrist,
        modified,
        is_alarm_active,
        launch_from_alarm,
        auto_backup,
        confirmed_tutorial_schedule_edit,
        confirmed_tutorial_schedule_menu,
        confirmed_tutorial_sync_calendar,
        show_omikuji,
        limit_ad_tracking_enabled,
        show_auto_error_logout,
        show_alarm_permission_error,
        show_overlay_permission_error;
    }

    /**
     * Declares no constants, so no long values can be addressed through this class.
     */
    public enum KeyLong implements _KeyLong{
        ;
    }

}
