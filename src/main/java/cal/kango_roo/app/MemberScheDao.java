/*
 * Maps MemberSche objects to the 74-column membersche table. The columns are an auto-incremented
 * ID, a TEXT date and sixty Integer columns memberId1 to memberId60, followed by memo, hidden, two
 * work-time strings, alert1, alert2, allday, snoozeId, soundFileName, vibration, alertDaysBefore
 * and alertTime. Columns are matched by position: ordinal n is SQL parameter n + 1 in bindValues
 * and cursor column offset + n in readKey and both readEntity methods. Adding or moving a column
 * must change Properties, the CREATE TABLE text and every index together. A null id on insert lets
 * SQLite assign the key, which updateKeyAfterInsert copies back.
 */
package cal.kango_roo.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "membersche".
 */
public class MemberScheDao extends BaseDao<MemberSche, Long> {

    /**
     * createTable and dropTable spell the same name inline, so renaming the table has to touch all
     * three places.
     */
    public static final String TABLENAME = "membersche";

    /**
     * Properties of entity MemberSche.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; only
         * Id sets the flag, and its column is ID in upper case.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * date is ordinal 1, so bindValues binds it at parameter 2 and the readers take it from
         * cursor column offset + 1; it is stored as TEXT.
         */
        public final static Property Date = new Property(1, String.class, "date", false, "date");
        /**
         * memberIdN always has ordinal N + 1: memberId1 is ordinal 2, bound at parameter 3 and
         * read from column offset + 2.
         */
        public final static Property MemberId1 = new Property(2, Integer.class, "memberId1", false, "memberId1");
        public final static Property MemberId2 = new Property(3, Integer.class, "memberId2", false, "memberId2");
        public final static Property MemberId3 = new Property(4, Integer.class, "memberId3", false, "memberId3");
        public final static Property MemberId4 = new Property(5, Integer.class, "memberId4", false, "memberId4");
        /**
         * MemberId5 is ordinal 6, so it is parameter 7 when binding and column offset + 6 when
         * reading.
         */
        public final static Property MemberId5 = new Property(6, Integer.class, "memberId5", false, "memberId5");
        public final static Property MemberId6 = new Property(7, Integer.class, "memberId6", false, "memberId6");
        public final static Property MemberId7 = new Property(8, Integer.class, "memberId7", false, "memberId7");
        public final static Property MemberId8 = new Property(9, Integer.class, "memberId8", false, "memberId8");
        public final static Property MemberId9 = new Property(10, Integer.class, "memberId9", false, "memberId9");
        /**
         * MemberId10 is ordinal 11, which makes it parameter 12 in bindValues and column offset +
         * 11 when reading.
         */
        public final static Property MemberId10 = new Property(11, Integer.class, "memberId10", false, "memberId10");
        public final static Property MemberId11 = new Property(12, Integer.class, "memberId11", false, "memberId11");
        public final static Property MemberId12 = new Property(13, Integer.class, "memberId12", false, "memberId12");
        public final static Property MemberId13 = new Property(14, Integer.class, "memberId13", false, "memberId13");
        public final static Property MemberId14 = new Property(15, Integer.class, "memberId14", false, "memberId14");
        /**
         * MemberId15: ordinal 16, parameter 17, and with offset 2 it is read from column 18.
         */
        public final static Property MemberId15 = new Property(16, Integer.class, "memberId15", false, "memberId15");
        public final static Property MemberId16 = new Property(17, Integer.class, "memberId16", false, "memberId16");
        public final static Property MemberId17 = new Property(18, Integer.class, "memberId17", false, "memberId17");
        public final static Property MemberId18 = new Property(19, Integer.class, "memberId18", false, "memberId18");
        public final static Property MemberId19 = new Property(20, Integer.class, "memberId19", false, "memberId19");
        /**
         * MemberId20: ordinal 21, parameter 22, cursor column offset + 21.
         */
        public final static Property MemberId20 = new Property(21, Integer.class, "memberId20", false, "memberId20");
        public final static Property MemberId21 = new Property(22, Integer.class, "memberId21", false, "memberId21");
        public final static Property MemberId22 = new Property(23, Integer.class, "memberId22", false, "memberId22");
        public final static Property MemberId23 = new Property(24, Integer.class, "memberId23", false, "memberId23");
        public final static Property MemberId24 = new Property(25, Integer.class, "memberId24", false, "memberId24");
        /**
         * MemberId25 is ordinal 26 and parameter 27; with offset 0 it is read from column 26.
         */
        public final static Property MemberId25 = new Property(26, Integer.class, "memberId25", false, "memberId25");
        public final static Property MemberId26 = new Property(27, Integer.class, "memberId26", false, "memberId26");
        public final static Property MemberId27 = new Property(28, Integer.class, "memberId27", false, "memberId27");
        public final static Property MemberId28 = new Property(29, Integer.class, "memberId28", false, "memberId28");
        public final static Property MemberId29 = new Property(30, Integer.class, "memberId29", false, "memberId29");
        /**
         * MemberId30 at ordinal 31 is bound at parameter 32; with offset 0 it is read from column
         * 31.
         */
        public final static Property MemberId30 = new Property(31, Integer.class, "memberId30", false, "memberId30");
        public final static Property MemberId31 = new Property(32, Integer.class, "memberId31", false, "memberId31");
        public final static Property MemberId32 = new Property(33, Integer.class, "memberId32", false, "memberId32");
        public final static Property MemberId33 = new Property(34, Integer.class, "memberId33", false, "memberId33");
        public final static Property MemberId34 = new Property(35, Integer.class, "memberId34", false, "memberId34");
        /**
         * MemberId35: ordinal 36, parameter 37, column offset + 36.
         */
        public final static Property MemberId35 = new Property(36, Integer.class, "memberId35", false, "memberId35");
        public final static Property MemberId36 = new Property(37, Integer.class, "memberId36", false, "memberId36");
        public final static Property MemberId37 = new Property(38, Integer.class, "memberId37", false, "memberId37");
        public final static Property MemberId38 = new Property(39, Integer.class, "memberId38", false, "memberId38");
        public final static Property MemberId39 = new Property(40, Integer.class, "memberId39", false, "memberId39");
        /**
         * MemberId40: ordinal 41, parameter 42; with offset 10 it would be read from column 51.
         */
        public final static Property MemberId40 = new Property(41, Integer.class, "memberId40", false, "memberId40");
        public final static Property MemberId41 = new Property(42, Integer.class, "memberId41", false, "memberId41");
        public final static Property MemberId42 = new Property(43, Integer.class, "memberId42", false, "memberId42");
        public final static Property MemberId43 = new Property(44, Integer.class, "memberId43", false, "memberId43");
        public final static Property MemberId44 = new Property(45, Integer.class, "memberId44", false, "memberId44");
        /**
         * MemberId45 is ordinal 46, bound at parameter 47 and read from column offset + 46.
         */
        public final static Property MemberId45 = new Property(46, Integer.class, "memberId45", false, "memberId45");
        public final static Property MemberId46 = new Property(47, Integer.class, "memberId46", false, "memberId46");
        public final static Property MemberId47 = new Property(48, Integer.class, "memberId47", false, "memberId47");
        public final static Property MemberId48 = new Property(49, Integer.class, "memberId48", false, "memberId48");
        public final static Property MemberId49 = new Property(50, Integer.class, "memberId49", false, "memberId49");
        /**
         * MemberId50: ordinal 51, parameter 52, column offset + 51.
         */
        public final static Property MemberId50 = new Property(51, Integer.class, "memberId50", false, "memberId50");
        public final static Property MemberId51 = new Property(52, Integer.class, "memberId51", false, "memberId51");
        public final static Property MemberId52 = new Property(53, Integer.class, "memberId52", false, "memberId52");
        public final static Property MemberId53 = new Property(54, Integer.class, "memberId53", false, "memberId53");
        public final static Property MemberId54 = new Property(55, Integer.class, "memberId54", false, "memberId54");
        /**
         * MemberId55: ordinal 56, parameter 57; with offset 1 it is read from column 57.
         */
        public final static Property MemberId55 = new Property(56, Integer.class, "memberId55", false, "memberId55");
        public final static Property MemberId56 = new Property(57, Integer.class, "memberId56", false, "memberId56");
        public final static Property MemberId57 = new Property(58, Integer.class, "memberId57", false, "memberId57");
        public final static Property MemberId58 = new Property(59, Integer.class, "memberId58", false, "memberId58");
        public final static Property MemberId59 = new Property(60, Integer.class, "memberId59", false, "memberId59");
        /**
         * MemberId60 closes the sixty-column run at ordinal 61, so it is bound at parameter 62 and
         * memo follows at ordinal 62.
         */
        public final static Property MemberId60 = new Property(61, Integer.class, "memberId60", false, "memberId60");
        /**
         * memo is ordinal 62: parameter 63 when binding and column offset + 62 when reading,
         * stored as TEXT.
         */
        public final static Property Memo = new Property(62, String.class, "memo", false, "memo");
        /**
         * hidden is ordinal 63, bound at parameter 64 with bindLong and read with getInt.
         */
        public final static Property Hidden = new Property(63, Integer.class, "hidden", false, "hidden");
        /**
         * workTimeStart and workTimeEnd are TEXT at ordinals 64 and 65, so they are bound with
         * bindString at parameters 65 and 66.
         */
        public final static Property WorkTimeStart = new Property(64, String.class, "workTimeStart", false, "workTimeStart");
        public final static Property WorkTimeEnd = new Property(65, String.class, "workTimeEnd", false, "workTimeEnd");
        /**
         * alert1 and alert2 are Integer columns at ordinals 66 and 67, which are parameters 67 and
         * 68.
         */
        public final static Property Alert1 = new Property(66, Integer.class, "alert1", false, "alert1");
        public final static Property Alert2 = new Property(67, Integer.class, "alert2", false, "alert2");
        /**
         * allday is ordinal 68 and parameter 69; the next property, snoozeId, is ordinal 69 and
         * parameter 70.
         */
        public final static Property Allday = new Property(68, Integer.class, "allday", false, "allday");
        public final static Property SnoozeId = new Property(69, Integer.class, "snoozeId", false, "snoozeId");
        /**
         * soundFileName is the TEXT column at ordinal 70, bound with bindString at parameter 71.
         */
        public final static Property SoundFileName = new Property(70, String.class, "soundFileName", false, "soundFileName");
        /**
         * vibration and alertDaysBefore are Integer columns at ordinals 71 and 72, parameters 72
         * and 73.
         */
        public final static Property Vibration = new Property(71, Integer.class, "vibration", false, "vibration");
        public final static Property AlertDaysBefore = new Property(72, Integer.class, "alertDaysBefore", false, "alertDaysBefore");
        /**
         * alertTime is the last property, at ordinal 73 and parameter 74. A column appended after
         * it would take ordinal 74, parameter 75 and cursor column offset + 74.
         */
        public final static Property AlertTime = new Property(73, String.class, "alertTime", false, "alertTime");
    };

    /**
     * The config is passed through BaseDao to greenDAO's AbstractDao unchanged.
     */
    public MemberScheDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the one-argument form, but it also hands the DaoSession to BaseDao.
     */
    public MemberScheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true gives "CREATE TABLE IF NOT EXISTS", so the call does nothing when the
        // table is already there; false makes execSQL throw in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order in this statement must equal the ordinal order in Properties, since
        // binding and reading use positions rather than names. AUTOINCREMENT keeps SQLite from
        // reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"membersche\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"date\" TEXT," + // 1: date
                "\"memberId1\" INTEGER," + // 2: memberId1
                "\"memberId2\" INTEGER," + // 3: memberId2
                "\"memberId3\" INTEGER," + // 4: memberId3
                "\"memberId4\" INTEGER," + // 5: memberId4
                "\"memberId5\" INTEGER," + // 6: memberId5
                "\"memberId6\" INTEGER," + // 7: memberId6
                "\"memberId7\" INTEGER," + // 8: memberId7
                "\"memberId8\" INTEGER," + // 9: memberId8
                "\"memberId9\" INTEGER," + // 10: memberId9
                "\"memberId10\" INTEGER," + // 11: memberId10
                "\"memberId11\" INTEGER," + // 12: memberId11
                "\"memberId12\" INTEGER," + // 13: memberId12
                "\"memberId13\" INTEGER," + // 14: memberId13
                "\"memberId14\" INTEGER," + // 15: memberId14
                "\"memberId15\" INTEGER," + // 16: memberId15
                "\"memberId16\" INTEGER," + // 17: memberId16
                "\"memberId17\" INTEGER," + // 18: memberId17
                "\"memberId18\" INTEGER," + // 19: memberId18
                "\"memberId19\" INTEGER," + // 20: memberId19
                "\"memberId20\" INTEGER," + // 21: memberId20
                "\"memberId21\" INTEGER," + // 22: memberId21
                "\"memberId22\" INTEGER," + // 23: memberId22
                "\"memberId23\" INTEGER," + // 24: memberId23
                "\"memberId24\" INTEGER," + // 25: memberId24
                "\"memberId25\" INTEGER," + // 26: memberId25
                "\"memberId26\" INTEGER," + // 27: memberId26
                "\"memberId27\" INTEGER," + // 28: memberId27
                "\"memberId28\" INTEGER," + // 29: memberId28
                "\"memberId29\" INTEGER," + // 30: memberId29
                "\"memberId30\" INTEGER," + // 31: memberId30
                "\"memberId31\" INTEGER," + // 32: memberId31
                "\"memberId32\" INTEGER," + // 33: memberId32
                "\"memberId33\" INTEGER," + // 34: memberId33
                "\"memberId34\" INTEGER," + // 35: memberId34
                "\"memberId35\" INTEGER," + // 36: memberId35
                "\"memberId36\" INTEGER," + // 37: memberId36
                "\"memberId37\" INTEGER," + // 38: memberId37
                "\"memberId38\" INTEGER," + // 39: memberId38
                "\"memberId39\" INTEGER," + // 40: memberId39
                "\"memberId40\" INTEGER," + // 41: memberId40
                "\"memberId41\" INTEGER," + // 42: memberId41
                "\"memberId42\" INTEGER," + // 43: memberId42
                "\"memberId43\" INTEGER," + // 44: memberId43
                "\"memberId44\" INTEGER," + // 45: memberId44
                "\"memberId45\" INTEGER," + // 46: memberId45
                "\"memberId46\" INTEGER," + // 47: memberId46
                "\"memberId47\" INTEGER," + // 48: memberId47
                "\"memberId48\" INTEGER," + // 49: memberId48
                "\"memberId49\" INTEGER," + // 50: memberId49
                "\"memberId50\" INTEGER," + // 51: memberId50
                "\"memberId51\" INTEGER," + // 52: memberId51
                "\"memberId52\" INTEGER," + // 53: memberId52
                "\"memberId53\" INTEGER," + // 54: memberId53
                "\"memberId54\" INTEGER," + // 55: memberId54
                "\"memberId55\" INTEGER," + // 56: memberId55
                "\"memberId56\" INTEGER," + // 57: memberId56
                "\"memberId57\" INTEGER," + // 58: memberId57
                "\"memberId58\" INTEGER," + // 59: memberId58
                "\"memberId59\" INTEGER," + // 60: memberId59
                "\"memberId60\" INTEGER," + // 61: memberId60
                "\"memo\" TEXT," + // 62: memo
                "\"hidden\" INTEGER," + // 63: hidden
                "\"workTimeStart\" TEXT," + // 64: workTimeStart
                "\"workTimeEnd\" TEXT," + // 65: workTimeEnd
                "\"alert1\" INTEGER," + // 66: alert1
                "\"alert2\" INTEGER," + // 67: alert2
                "\"allday\" INTEGER," + // 68: allday
                "\"snoozeId\" INTEGER," + // 69: snoozeId
                "\"soundFileName\" TEXT," + // 70: soundFileName
                "\"vibration\" INTEGER," + // 71: vibration
                "\"alertDaysBefore\" INTEGER," + // 72: alertDaysBefore
                "\"alertTime\" TEXT);"); // 73: alertTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Removes the table with all its rows; with ifExists false, execSQL throws when the table
        // is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"membersche\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MemberSche entity) {
        // All 74 parameters are reset to NULL first, so any field that is null in this MemberSche
        // reaches SQLite as NULL rather than as a value bound for an earlier entity on the same
        // statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets SQLite generate the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String date = entity.getDate();
        if (date != null) {
            // date is bound with bindString exactly as held, so the stored text is whatever the
            // caller put in the field.
            stmt.bindString(2, date);
        }
 
        Integer memberId1 = entity.getMemberId1();
        if (memberId1 != null) {
            // Parameters are 1-based, so memberId1, ordinal 2, goes to parameter 3; each memberIdN
            // goes to parameter N + 2.
            stmt.bindLong(3, memberId1);
        }
 
        Integer memberId2 = entity.getMemberId2();
        if (memberId2 != null) {
            stmt.bindLong(4, memberId2);
        }
 
        Integer memberId3 = entity.getMemberId3();
        if (memberId3 != null) {
            // Integers are unboxed and widened to long: a memberId3 of 12 becomes bindLong(5, 12).
            stmt.bindLong(5, memberId3);
        }
 
        Integer memberId4 = entity.getMemberId4();
        if (memberId4 != null) {
            stmt.bindLong(6, memberId4);
        }
 
        Integer memberId5 = entity.getMemberId5();
        if (memberId5 != null) {
            // memberId5 goes to parameter 7, that is 5 + 2.
            stmt.bindLong(7, memberId5);
        }
 
        Integer memberId6 = entity.getMemberId6();
        if (memberId6 != null) {
            stmt.bindLong(8, memberId6);
        }
 
        Integer memberId7 = entity.getMemberId7();
        if (memberId7 != null) {
            stmt.bindLong(9, memberId7);
        }
 
        Integer memberId8 = entity.getMemberId8();
        if (memberId8 != null) {
            stmt.bindLong(10, memberId8);
        }
 
        Integer memberId9 = entity.getMemberId9();
        if (memberId9 != null) {
            stmt.bindLong(11, memberId9);
        }
 
        Integer memberId10 = entity.getMemberId10();
        if (memberId10 != null) {
            // memberId10 lands at parameter 12, that is 10 + 2, matching ordinal 11.
            stmt.bindLong(12, memberId10);
        }
 
        Integer memberId11 = entity.getMemberId11();
        if (memberId11 != null) {
            stmt.bindLong(13, memberId11);
        }
 
        Integer memberId12 = entity.getMemberId12();
        if (memberId12 != null) {
            stmt.bindLong(14, memberId12);
        }
 
        Integer memberId13 = entity.getMemberId13();
        if (memberId13 != null) {
            stmt.bindLong(15, memberId13);
        }
 
        Integer memberId14 = entity.getMemberId14();
        if (memberId14 != null) {
            stmt.bindLong(16, memberId14);
        }
 
        Integer memberId15 = entity.getMemberId15();
        if (memberId15 != null) {
            // memberId15 takes parameter 17, one past its ordinal 16.
            stmt.bindLong(17, memberId15);
        }
 
        Integer memberId16 = entity.getMemberId16();
        if (memberId16 != null) {
            stmt.bindLong(18, memberId16);
        }
 
        Integer memberId17 = entity.getMemberId17();
        if (memberId17 != null) {
            stmt.bindLong(19, memberId17);
        }
 
        Integer memberId18 = entity.getMemberId18();
        if (memberId18 != null) {
            stmt.bindLong(20, memberId18);
        }
 
        Integer memberId19 = entity.getMemberId19();
        if (memberId19 != null) {
            stmt.bindLong(21, memberId19);
        }
 
        Integer memberId20 = entity.getMemberId20();
        if (memberId20 != null) {
            // memberId20 follows the same rule: parameter 22, ordinal 21.
            stmt.bindLong(22, memberId20);
        }
 
        Integer memberId21 = entity.getMemberId21();
        if (memberId21 != null) {
            stmt.bindLong(23, memberId21);
        }
 
        Integer memberId22 = entity.getMemberId22();
        if (memberId22 != null) {
            stmt.bindLong(24, memberId22);
        }
 
        Integer memberId23 = entity.getMemberId23();
        if (memberId23 != null) {
            stmt.bindLong(25, memberId23);
        }
 
        Integer memberId24 = entity.getMemberId24();
        if (memberId24 != null) {
            stmt.bindLong(26, memberId24);
        }
 
        Integer memberId25 = entity.getMemberId25();
        if (memberId25 != null) {
            // memberId25 is bound at parameter 27.
            stmt.bindLong(27, memberId25);
        }
 
        Integer memberId26 = entity.getMemberId26();
        if (memberId26 != null) {
            stmt.bindLong(28, memberId26);
        }
 
        Integer memberId27 = entity.getMemberId27();
        if (memberId27 != null) {
            stmt.bindLong(29, memberId27);
        }
 
        Integer memberId28 = entity.getMemberId28();
        if (memberId28 != null) {
            stmt.bindLong(30, memberId28);
        }
 
        Integer memberId29 = entity.getMemberId29();
        if (memberId29 != null) {
            stmt.bindLong(31, memberId29);
        }
 
        Integer memberId30 = entity.getMemberId30();
        if (memberId30 != null) {
            // memberId30 is bound at parameter 32, one past ordinal 31.
            stmt.bindLong(32, memberId30);
        }
 
        Integer memberId31 = entity.getMemberId31();
        if (memberId31 != null) {
            stmt.bindLong(33, memberId31);
        }
 
        Integer memberId32 = entity.getMemberId32();
        if (memberId32 != null) {
            stmt.bindLong(34, memberId32);
        }
 
        Integer memberId33 = entity.getMemberId33();
        if (memberId33 != null) {
            stmt.bindLong(35, memberId33);
        }
 
        Integer memberId34 = entity.getMemberId34();
        if (memberId34 != null) {
            stmt.bindLong(36, memberId34);
        }
 
        Integer memberId35 = entity.getMemberId35();
        if (memberId35 != null) {
            // memberId35 takes parameter 37.
            stmt.bindLong(37, memberId35);
        }
 
        Integer memberId36 = entity.getMemberId36();
        if (memberId36 != null) {
            stmt.bindLong(38, memberId36);
        }
 
        Integer memberId37 = entity.getMemberId37();
        if (memberId37 != null) {
            stmt.bindLong(39, memberId37);
        }
 
        Integer memberId38 = entity.getMemberId38();
        if (memberId38 != null) {
            stmt.bindLong(40, memberId38);
        }
 
        Integer memberId39 = entity.getMemberId39();
        if (memberId39 != null) {
            stmt.bindLong(41, memberId39);
        }
 
        Integer memberId40 = entity.getMemberId40();
        if (memberId40 != null) {
            // memberId40 is bound at parameter 42, matching ordinal 41.
            stmt.bindLong(42, memberId40);
        }
 
        Integer memberId41 = entity.getMemberId41();
        if (memberId41 != null) {
            stmt.bindLong(43, memberId41);
        }
 
        Integer memberId42 = entity.getMemberId42();
        if (memberId42 != null) {
            stmt.bindLong(44, memberId42);
        }
 
        Integer memberId43 = entity.getMemberId43();
        if (memberId43 != null) {
            stmt.bindLong(45, memberId43);
        }
 
        Integer memberId44 = entity.getMemberId44();
        if (memberId44 != null) {
            stmt.bindLong(46, memberId44);
        }
 
        Integer memberId45 = entity.getMemberId45();
        if (memberId45 != null) {
            // memberId45 takes parameter 47.
            stmt.bindLong(47, memberId45);
        }
 
        Integer memberId46 = entity.getMemberId46();
        if (memberId46 != null) {
            stmt.bindLong(48, memberId46);
        }
 
        Integer memberId47 = entity.getMemberId47();
        if (memberId47 != null) {
            stmt.bindLong(49, memberId47);
        }
 
        Integer memberId48 = entity.getMemberId48();
        if (memberId48 != null) {
            stmt.bindLong(50, memberId48);
        }
 
        Integer memberId49 = entity.getMemberId49();
        if (memberId49 != null) {
            stmt.bindLong(51, memberId49);
        }
 
        Integer memberId50 = entity.getMemberId50();
        if (memberId50 != null) {
            // memberId50 is bound at parameter 52, one past ordinal 51.
            stmt.bindLong(52, memberId50);
        }
 
        Integer memberId51 = entity.getMemberId51();
        if (memberId51 != null) {
            stmt.bindLong(53, memberId51);
        }
 
        Integer memberId52 = entity.getMemberId52();
        if (memberId52 != null) {
            stmt.bindLong(54, memberId52);
        }
 
        Integer memberId53 = entity.getMemberId53();
        if (memberId53 != null) {
            stmt.bindLong(55, memberId53);
        }
 
        Integer memberId54 = entity.getMemberId54();
        if (memberId54 != null) {
            stmt.bindLong(56, memberId54);
        }
 
        Integer memberId55 = entity.getMemberId55();
        if (memberId55 != null) {
            // memberId55 takes parameter 57.
            stmt.bindLong(57, memberId55);
        }
 
        Integer memberId56 = entity.getMemberId56();
        if (memberId56 != null) {
            stmt.bindLong(58, memberId56);
        }
 
        Integer memberId57 = entity.getMemberId57();
        if (memberId57 != null) {
            stmt.bindLong(59, memberId57);
        }
 
        Integer memberId58 = entity.getMemberId58();
        if (memberId58 != null) {
            stmt.bindLong(60, memberId58);
        }
 
        Integer memberId59 = entity.getMemberId59();
        if (memberId59 != null) {
            stmt.bindLong(61, memberId59);
        }
 
        Integer memberId60 = entity.getMemberId60();
        if (memberId60 != null) {
            // memberId60 is the last of the run, at parameter 62; a null here, as for any
            // memberId, leaves the column NULL.
            stmt.bindLong(62, memberId60);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            // memo takes parameter 63, one past its ordinal 62.
            stmt.bindString(63, memo);
        }
 
        Integer hidden = entity.getHidden();
        if (hidden != null) {
            // hidden is bound at parameter 64; a null hidden stays NULL in the row.
            stmt.bindLong(64, hidden);
        }
 
        String workTimeStart = entity.getWorkTimeStart();
        if (workTimeStart != null) {
            // The two work-time strings take parameters 65 and 66 and are stored as given.
            stmt.bindString(65, workTimeStart);
        }
 
        String workTimeEnd = entity.getWorkTimeEnd();
        if (workTimeEnd != null) {
            stmt.bindString(66, workTimeEnd);
        }
 
        Integer alert1 = entity.getAlert1();
        if (alert1 != null) {
            // alert1 and alert2 go to parameters 67 and 68.
            stmt.bindLong(67, alert1);
        }
 
        Integer alert2 = entity.getAlert2();
        if (alert2 != null) {
            stmt.bindLong(68, alert2);
        }
 
        Integer allday = entity.getAllday();
        if (allday != null) {
            // allday and snoozeId use parameters 69 and 70.
            stmt.bindLong(69, allday);
        }
 
        Integer snoozeId = entity.getSnoozeId();
        if (snoozeId != null) {
            stmt.bindLong(70, snoozeId);
        }
 
        String soundFileName = entity.getSoundFileName();
        if (soundFileName != null) {
            // soundFileName is the text value at parameter 71.
            stmt.bindString(71, soundFileName);
        }
 
        Integer vibration = entity.getVibration();
        if (vibration != null) {
            // vibration and alertDaysBefore use parameters 72 and 73.
            stmt.bindLong(72, vibration);
        }
 
        Integer alertDaysBefore = entity.getAlertDaysBefore();
        if (alertDaysBefore != null) {
            stmt.bindLong(73, alertDaysBefore);
        }
 
        String alertTime = entity.getAlertTime();
        if (alertTime != null) {
            // alertTime fills parameter 74, the highest index, equal to the number of columns.
            stmt.bindString(74, alertTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL ID gives a null key; with offset 0 the key is read from column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MemberSche readEntity(Cursor cursor, int offset) {
        // Creates a new MemberSche from the 74 columns starting at offset. With offset 5,
        // memberId1 comes from column 7, memberId60 from column 66 and alertTime from column 78.
        MemberSche entity = new MemberSche( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // date
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // memberId1
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // memberId2
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // memberId3
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // memberId4
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // memberId5
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // memberId6
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // memberId7
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // memberId8
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // memberId9
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // memberId10
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // memberId11
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // memberId12
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // memberId13
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // memberId14
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // memberId15
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // memberId16
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // memberId17
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // memberId18
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // memberId19
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // memberId20
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // memberId21
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // memberId22
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // memberId23
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // memberId24
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // memberId25
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // memberId26
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // memberId27
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // memberId28
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // memberId29
            cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // memberId30
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // memberId31
            cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33), // memberId32
            cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34), // memberId33
            cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // memberId34
            cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36), // memberId35
            cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37), // memberId36
            cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38), // memberId37
            cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39), // memberId38
            cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40), // memberId39
            cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41), // memberId40
            cursor.isNull(offset + 42) ? null : cursor.getInt(offset + 42), // memberId41
            cursor.isNull(offset + 43) ? null : cursor.getInt(offset + 43), // memberId42
            cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44), // memberId43
            cursor.isNull(offset + 45) ? null : cursor.getInt(offset + 45), // memberId44
            cursor.isNull(offset + 46) ? null : cursor.getInt(offset + 46), // memberId45
            cursor.isNull(offset + 47) ? null : cursor.getInt(offset + 47), // memberId46
            cursor.isNull(offset + 48) ? null : cursor.getInt(offset + 48), // memberId47
            cursor.isNull(offset + 49) ? null : cursor.getInt(offset + 49), // memberId48
            cursor.isNull(offset + 50) ? null : cursor.getInt(offset + 50), // memberId49
            cursor.isNull(offset + 51) ? null : cursor.getInt(offset + 51), // memberId50
            cursor.isNull(offset + 52) ? null : cursor.getInt(offset + 52), // memberId51
            cursor.isNull(offset + 53) ? null : cursor.getInt(offset + 53), // memberId52
            cursor.isNull(offset + 54) ? null : cursor.getInt(offset + 54), // memberId53
            cursor.isNull(offset + 55) ? null : cursor.getInt(offset + 55), // memberId54
            cursor.isNull(offset + 56) ? null : cursor.getInt(offset + 56), // memberId55
            cursor.isNull(offset + 57) ? null : cursor.getInt(offset + 57), // memberId56
            cursor.isNull(offset + 58) ? null : cursor.getInt(offset + 58), // memberId57
            cursor.isNull(offset + 59) ? null : cursor.getInt(offset + 59), // memberId58
            cursor.isNull(offset + 60) ? null : cursor.getInt(offset + 60), // memberId59
            cursor.isNull(offset + 61) ? null : cursor.getInt(offset + 61), // memberId60
            cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62), // memo
            cursor.isNull(offset + 63) ? null : cursor.getInt(offset + 63), // hidden
            cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64), // workTimeStart
            cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65), // workTimeEnd
            cursor.isNull(offset + 66) ? null : cursor.getInt(offset + 66), // alert1
            cursor.isNull(offset + 67) ? null : cursor.getInt(offset + 67), // alert2
            cursor.isNull(offset + 68) ? null : cursor.getInt(offset + 68), // allday
            cursor.isNull(offset + 69) ? null : cursor.getInt(offset + 69), // snoozeId
            cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70), // soundFileName
            cursor.isNull(offset + 71) ? null : cursor.getInt(offset + 71), // vibration
            cursor.isNull(offset + 72) ? null : cursor.getInt(offset + 72), // alertDaysBefore
            cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73) // alertTime
        );
        // Each NULL column has become a null field, so a row written with a null memberIdN reads
        // back as null, not 0.
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MemberSche entity, int offset) {
        // Overwrites every field of the given MemberSche in place from the same 74 columns,
        // setting a field to null where its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // memberId1 comes from column offset + 2; each memberIdN comes from offset + N + 1.
        entity.setMemberId1(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMemberId2(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setMemberId3(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMemberId4(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        // memberId5 is read from offset + 6; with offset 3 that is column 9.
        entity.setMemberId5(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMemberId6(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setMemberId7(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setMemberId8(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setMemberId9(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        // memberId10 is read from offset + 11; with offset 0 that is column 11.
        entity.setMemberId10(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setMemberId11(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setMemberId12(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setMemberId13(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setMemberId14(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        // memberId15 is read from offset + 16.
        entity.setMemberId15(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setMemberId16(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setMemberId17(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setMemberId18(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setMemberId19(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        // memberId20 is read from offset + 21.
        entity.setMemberId20(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setMemberId21(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setMemberId22(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setMemberId23(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setMemberId24(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        // memberId25 is read from offset + 26.
        entity.setMemberId25(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setMemberId26(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setMemberId27(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setMemberId28(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setMemberId29(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        // memberId30 is read from offset + 31.
        entity.setMemberId30(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setMemberId31(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setMemberId32(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setMemberId33(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setMemberId34(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        // memberId35 is read from offset + 36.
        entity.setMemberId35(cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36));
        entity.setMemberId36(cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37));
        entity.setMemberId37(cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38));
        entity.setMemberId38(cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39));
        entity.setMemberId39(cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40));
        // memberId40 is read from offset + 41.
        entity.setMemberId40(cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41));
        entity.setMemberId41(cursor.isNull(offset + 42) ? null : cursor.getInt(offset + 42));
        entity.setMemberId42(cursor.isNull(offset + 43) ? null : cursor.getInt(offset + 43));
        entity.setMemberId43(cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44));
        entity.setMemberId44(cursor.isNull(offset + 45) ? null : cursor.getInt(offset + 45));
        // memberId45 is read from offset + 46.
        entity.setMemberId45(cursor.isNull(offset + 46) ? null : cursor.getInt(offset + 46));
        entity.setMemberId46(cursor.isNull(offset + 47) ? null : cursor.getInt(offset + 47));
        entity.setMemberId47(cursor.isNull(offset + 48) ? null : cursor.getInt(offset + 48));
        entity.setMemberId48(cursor.isNull(offset + 49) ? null : cursor.getInt(offset + 49));
        entity.setMemberId49(cursor.isNull(offset + 50) ? null : cursor.getInt(offset + 50));
        // memberId50 is read from offset + 51.
        entity.setMemberId50(cursor.isNull(offset + 51) ? null : cursor.getInt(offset + 51));
        entity.setMemberId51(cursor.isNull(offset + 52) ? null : cursor.getInt(offset + 52));
        entity.setMemberId52(cursor.isNull(offset + 53) ? null : cursor.getInt(offset + 53));
        entity.setMemberId53(cursor.isNull(offset + 54) ? null : cursor.getInt(offset + 54));
        entity.setMemberId54(cursor.isNull(offset + 55) ? null : cursor.getInt(offset + 55));
        // memberId55 is read from offset + 56.
        entity.setMemberId55(cursor.isNull(offset + 56) ? null : cursor.getInt(offset + 56));
        entity.setMemberId56(cursor.isNull(offset + 57) ? null : cursor.getInt(offset + 57));
        entity.setMemberId57(cursor.isNull(offset + 58) ? null : cursor.getInt(offset + 58));
        entity.setMemberId58(cursor.isNull(offset + 59) ? null : cursor.getInt(offset + 59));
        entity.setMemberId59(cursor.isNull(offset + 60) ? null : cursor.getInt(offset + 60));
        // memberId60 is read from offset + 61, the last of the sixty.
        entity.setMemberId60(cursor.isNull(offset + 61) ? null : cursor.getInt(offset + 61));
        // memo is read from offset + 62 with getString.
        entity.setMemo(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
        // hidden is read from offset + 63 with getInt.
        entity.setHidden(cursor.isNull(offset + 63) ? null : cursor.getInt(offset + 63));
        // The work-time strings are read from offset + 64 and offset + 65.
        entity.setWorkTimeStart(cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64));
        entity.setWorkTimeEnd(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
        // alert1 and alert2 are read from offset + 66 and offset + 67.
        entity.setAlert1(cursor.isNull(offset + 66) ? null : cursor.getInt(offset + 66));
        entity.setAlert2(cursor.isNull(offset + 67) ? null : cursor.getInt(offset + 67));
        // allday and snoozeId are read from offset + 68 and offset + 69.
        entity.setAllday(cursor.isNull(offset + 68) ? null : cursor.getInt(offset + 68));
        entity.setSnoozeId(cursor.isNull(offset + 69) ? null : cursor.getInt(offset + 69));
        // soundFileName is read as text from offset + 70.
        entity.setSoundFileName(cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70));
        // vibration and alertDaysBefore are read from offset + 71 and offset + 72.
        entity.setVibration(cursor.isNull(offset + 71) ? null : cursor.getInt(offset + 71));
        entity.setAlertDaysBefore(cursor.isNull(offset + 72) ? null : cursor.getInt(offset + 72));
        // alertTime is the last column, at offset + 73; with offset 0 that is column 73.
        entity.setAlertTime(cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MemberSche entity, long rowId) {
        // rowId is the row id SQLite assigned to the new row; for the first insert into a new
        // table it is 1, which becomes the id and the returned key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MemberSche entity) {
        // Gives null for a null argument and for a MemberSche that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns a constant true for every MemberSche.
        return true;
    }

}
