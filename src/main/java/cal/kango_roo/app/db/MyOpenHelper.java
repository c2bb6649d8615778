/*
 * Opens nscal.db through greenDAO's OpenHelper and seeds a newly created database with its
 * starting rows. onCreate builds the tables and only sets mCreated. The rows go in later, when
 * insertInitData is called, through the logic classes. The static tables below hold those rows
 * (themes with their colors, shift patterns, alarm sounds, snooze intervals) along with the counts
 * used to generate icons and members. onUpgrade drops nothing: it creates missing tables and adds
 * missing columns to existing ones.
 */
package cal.kango_roo.app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cal.kango_roo.app.DaoMaster;
import cal.kango_roo.app.Settings;
import cal.kango_roo.app.Snooze;
import cal.kango_roo.app.Sound;
import cal.kango_roo.app.Theme;
import cal.kango_roo.app.Themecalendar;
import cal.kango_roo.app.db.logic.IconsLogic;
import cal.kango_roo.app.db.logic.MemberLogic;
import cal.kango_roo.app.db.logic.SettingsLogic;
import cal.kango_roo.app.db.logic.ShiftPatternLogic;
import cal.kango_roo.app.db.logic.SnoozeLogic;
import cal.kango_roo.app.db.logic.SoundLogic;
import cal.kango_roo.app.db.logic.ThemeCalendarLogic;
import cal.kango_roo.app.db.logic.ThemeLogic;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the database, creates its tables and, on a new database, the data the app reads.
 */
public class MyOpenHelper extends DaoMaster.OpenHelper {

    private static final String DB_NAME = "nscal.db";

    /** テーマ: 名前, 暗い背景, ヘッダ色, リスト色, 濃い色, 背景色 */
    private static final String[][] THEMES = {
            {"さくら", "0", "#F5AEA9", "#E8F5CB", "#956134", "#FFFDE8"},
            {"オレンジ", "0", "#F5B971", "#FDEBD3", "#8A5A2B", "#FFF8EE"},
            {"ミント", "0", "#7FCBB4", "#DDF3EC", "#3F6F61", "#F4FBF8"},
            {"そら", "0", "#8CB8E6", "#E0ECF9", "#3E5F85", "#F5F9FE"},
            {"ラベンダー", "0", "#B7A3D9", "#ECE6F6", "#5C4B7A", "#F9F7FD"},
            {"わかば", "0", "#A5CF6B", "#EAF4DC", "#56712F", "#FAFDF4"},
            {"よぞら", "1", "#3B4A6B", "#2A3550", "#C9D3E8", "#1E2638"},
            {"ひまわり", "0", "#F2CF4A", "#FBF1C7", "#7D6520", "#FFFCEB"},
            {"もみじ", "0", "#D9735B", "#F6DDD5", "#7A3526", "#FFF6F2"},
            {"モノクロ", "1", "#555555", "#3A3A3A", "#DDDDDD", "#222222"},
    };

    /** シフトパターン: id, 表示順, 表示名, 色, 開始, 終了, 休憩, アラート1, アラート2, 非表示, 説明, 終日 (10 = 休: blank) */
    private static final String[][] SHIFT_PATTERNS = {
            {"1", "1", "日勤", "#E57373", "08:30", "17:00", "", "0", "0", "0", "", "0"},
            {"2", "2", "準夜", "#64B5F6", "16:00", "01:00", "", "0", "0", "0", "", "0"},
            {"3", "3", "深夜", "#7986CB", "00:00", "09:00", "", "0", "0", "0", "", "0"},
            {"4", "4", "夜勤", "#9575CD", "16:30", "09:00", "", "0", "0", "0", "", "0"},
            {"5", "5", "早番", "#FFB74D", "07:00", "15:30", "", "0", "0", "0", "", "0"},
            {"6", "6", "遅番", "#4DB6AC", "11:00", "19:30", "", "0", "0", "0", "", "0"},
            {"7", "7", "明け", "#A1887F", "", "", "", "0", "0", "0", "", "1"},
            {"8", "8", "休み", "#81C784", "", "", "", "0", "0", "0", "", "1"},
            {"9", "9", "有休", "#F06292", "", "", "", "0", "0", "0", "", "1"},
            {"10", "10", "", "#FFFFFF", "", "", "", "0", "0", "0", "", "1"},
    };

    /** アラーム音: 表示名, assets のファイル (7 = サイレント) */
    private static final String[][] SOUNDS = {
            {"アラーム1", "sound/alarm1.wav"},
            {"アラーム2", "sound/alarm2.wav"},
            {"アラーム3", "sound/alarm3.wav"},
            {"アラーム4", "sound/alarm4.wav"},
            {"アラーム5", "sound/alarm5.wav"},
            {"アラーム6", "sound/alarm6.wav"},
            {"サイレント", "sound/silent.wav"},
    };

    /** スヌーズ: 表示名, 間隔(分) (1 = なし) */
    private static final String[][] SNOOZES = {
            {"なし", "0"}, {"5分", "5"}, {"10分", "10"}, {"15分", "15"}, {"30分", "30"},
    };

    /** アイコン 2..69 (pic_2..pic_69), 17 per category 1..4; 1 (pic_1) is no image */
    private static final int ICONS_PER_CATEGORY = 17;
    /**
     * Number of member rows generated by insertMembers, with ids 1 to 60.
     */
    private static final int MEMBER_COUNT = 60;
    /** メンバー 1..10 are shown at first */
    private static final int MEMBERS_SHOWN = 10;

    /**
     * Set by onCreate and cleared by insertInitData, so this helper writes the starting rows at
     * most once after it creates a new database file.
     */
    private boolean mCreated;

    public MyOpenHelper(Context context) {
        super(context, DB_NAME, null);
    }

    public static int getDbVersion() {
        return DaoMaster.SCHEMA_VERSION;
    }

    public static String getDbName() {
        return DB_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The parent creates every table; the flag only records that the tables are new and still
        // empty until insertInitData runs.
        super.onCreate(db);
        mCreated = true;
    }

    /**
     * Keeps the rows of an older database, such as a restored backup: only adds the tables and
     * columns it lacks.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // With true the tables are created only if absent, so existing tables and their rows stay
        // as they are.
        DaoMaster.createAllTables(db, true);
        for (AbstractDao<?, ?> dao : new DaoMaster(db).newSession().getAllDaos()) {
            List<String> columns = new ArrayList<String>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + dao.getTablename() + "\")", null);
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(1).toLowerCase());
            }
            cursor.close();
            for (Property property : dao.getProperties()) {
                if (!columns.contains(property.columnName.toLowerCase())) {
                    // A missing column is added with a type only: TEXT for String properties,
                    // INTEGER otherwise. For example, if share_login lacks loginDate, this runs
                    // ALTER TABLE "share_login" ADD COLUMN "loginDate" TEXT, and existing rows
                    // read that column as NULL.
                    db.execSQL("ALTER TABLE \"" + dao.getTablename() + "\" ADD COLUMN \"" + property.columnName
                            + "\" " + (property.type == String.class ? "TEXT" : "INTEGER"));
                }
            }
        }
    }

    /**
     * 初期データ登録. Runs once after onCreate, when the application has handed out the session
     * the logic classes use.
     */
    public void insertInitData() {
        // Returns at once unless onCreate ran in this helper. The flag is cleared before the
        // inserts, so any later call does nothing, whether or not this one completes.
        if (!mCreated) {
            return;
        }
        mCreated = false;
        SQLiteDatabase db = getWritableDatabase();
        // All seed inserts share one transaction. If any insert throws, endTransaction runs
        // without setTransactionSuccessful and the changes made in the transaction are rolled
        // back.
        db.beginTransaction();
        try {
            new SettingsLogic().insert(new Settings(1L, 0, "", 0, 1, 1, 1, 0, 1, 0, 1, 1));
            insertThemes();
            new ShiftPatternLogic().insert(SHIFT_PATTERNS);
            for (int i = 0; i < SNOOZES.length; i++) {
                // Ids follow array position from 1, so なし with interval 0 gets id 1 and 30分 gets
                // id 5.
                new SnoozeLogic().insert(new Snooze((long) i + 1, SNOOZES[i][0], Integer.valueOf(SNOOZES[i][1])));
            }
            for (int i = 0; i < SOUNDS.length; i++) {
                // Id and display order are both position + 1, so サイレント, the seventh entry, gets id
                // 7.
                new SoundLogic().insert(new Sound((long) i + 1, SOUNDS[i][0], SOUNDS[i][1], i + 1));
            }
            insertIcons();
            insertMembers();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void insertThemes() {
        // Collects one theme-calendar row per theme, all inserted together after the loop.
        String[][] calendars = new String[THEMES.length][];
        for (int i = 0; i < THEMES.length; i++) {
            String[] t = THEMES[i];
            String name = t[0], head = t[2], list = t[3], deep = t[4], back = t[5];
            // Only よぞら and モノクロ have "1" in column 1, so only they count as dark; the same string
            // is also passed to Theme as its integer flag.
            boolean dark = "1".equals(t[1]);
            // Ids and display order both run from 1 in table order. The remaining arguments reuse
            // the four theme colors in the fixed pattern shown.
            new ThemeLogic().insert(new Theme((long) i + 1, name, i + 1, Integer.valueOf(t[1]),
                    head, head, deep,
                    back, list, deep, back,
                    list, back, head,
                    head,
                    head, list, deep, back, head,
                    head, list, deep));
            // Dark themes get white calendar text; the others get #333333.
            String text = dark ? "#FFFFFF" : "#333333";
            // Each row starts with the theme id as text, which is also the id load(i + 1) reads it
            // back by. The other 17 values are colors: head and text come from the theme, and the
            // rest are fixed.
            calendars[i] = new String[]{String.valueOf(i + 1),
                    head, "#CCCCCC", "#CCCCCC", "#CCCCCC", "#CCCCCC",
                    head, text,
                    "#AAAAAA", "#AAAAAA", "#AAAAAA", "#AAAAAA",
                    "#FFFFFF", "#333333", "#7FB4E0", "#529BD0", "#E07F80", "#BC4445"};
        }
        ThemeCalendarLogic logic = new ThemeCalendarLogic();
        logic.insert(calendars);
        // ThemeCalendarLogic.toEntity leaves out the last column.
        List<Themecalendar> list = new ArrayList<Themecalendar>();
        for (int i = 0; i < THEMES.length; i++) {
            // Reads back the row just inserted under id i + 1 and sets its count background to the
            // theme's header color from column 2. update then writes all ten rows in one call.
            Themecalendar calendar = logic.load(i + 1);
            calendar.setCountBackgroundColor(THEMES[i][2]);
            list.add(calendar);
        }
        logic.update(list);
    }

    private void insertIcons() {
        // 68 rows: 17 icons in each of four categories, covering ids 2 to 69; id 1 is not
        // generated here.
        String[][] icons = new String[ICONS_PER_CATEGORY * 4][];
        // For i = 17 the row is {"", "0", "2", "1", "19"}: category 17 / 17 + 1 = 2, display order
        // 17 % 17 + 1 = 1, id 17 + 2 = 19. For i = 67 the row has category 4, order 17 and id 69.
        for (int i = 0; i < icons.length; i++) {
            // hidden, category, dispOrder, id; IconsLogic.toEntity does not read index 0.
            icons[i] = new String[]{"", "0", String.valueOf(i / ICONS_PER_CATEGORY + 1),
                    String.valueOf(i % ICONS_PER_CATEGORY + 1), String.valueOf(i + 2)};
        }
        new IconsLogic().insert(icons);
    }

    private void insertMembers() {
        String[][] members = new String[MEMBER_COUNT][];
        // Ids 1 to 60 get the names メンバー1 to メンバー60. The third value is "0" for the first
        // MEMBERS_SHOWN members and "1" after, so i = 9 gives id 10 with "0" and i = 10 gives id
        // 11 with "1".
        for (int i = 0; i < MEMBER_COUNT; i++) {
            members[i] = new String[]{String.valueOf(i + 1), "メンバー" + (i + 1), (i < MEMBERS_SHOWN) ? "0" : "1"};
        }
        new MemberLogic().insert(members);
    }
}
