/*
 * Maps Schedule entities to the seventeen-column "schedule" SQLite table for greenDAO. Properties
 * fixes each field's ordinal and column name, and createTable and dropTable issue the DDL.
 * bindValues writes an entity into a prepared statement, while readKey and both readEntity methods
 * read the same columns back from a cursor starting at a caller-given offset. After an insert,
 * updateKeyAfterInsert copies the database-assigned row id into the entity. For this to work, the
 * column order in Properties, the CREATE TABLE text, bindValues and readEntity must stay in step.
 */
package cal.kango_roo.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "schedule".
 */
public class ScheduleDao extends BaseDao<Schedule, Long> {

    /**
     * The CREATE and DROP statements below repeat this name as a literal, so renaming the table
     * means changing all three places.
     */
    public static final String TABLENAME = "schedule";

    /**
     * Properties of entity Schedule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes, in order, its ordinal, Java type, field name, primary-key flag and
         * column name. The ordinal is the column's position among the entity's cursor columns and
         * is what readEntity adds to its offset. Only Id is marked as the key, mapped to the ID
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property CatId = new Property(1, Integer.class, "catId", false, "catId");
        public final static Property Title = new Property(2, String.class, "title", false, "title");
        public final static Property StartDateTime = new Property(3, String.class, "startDateTime", false, "startDateTime");
        public final static Property EndDateTime = new Property(4, String.class, "endDateTime", false, "endDateTime");
        public final static Property Alert = new Property(5, Integer.class, "alert", false, "alert");
        public final static Property Memo = new Property(6, String.class, "memo", false, "memo");
        public final static Property Icon1 = new Property(7, String.class, "icon1", false, "icon1");
        public final static Property Icon2 = new Property(8, String.class, "icon2", false, "icon2");
        public final static Property Repeat = new Property(9, Integer.class, "repeat", false, "repeat");
        public final static Property RepeatEndDate = new Property(10, String.class, "repeatEndDate", false, "repeatEndDate");
        public final static Property RepeatUnlimited = new Property(11, Integer.class, "repeatUnlimited", false, "repeatUnlimited");
        public final static Property Allday = new Property(12, Integer.class, "allday", false, "allday");
        public final static Property Frequency = new Property(13, Integer.class, "frequency", false, "frequency");
        public final static Property Days = new Property(14, String.class, "days", false, "days");
        public final static Property WeekNumber = new Property(15, Integer.class, "weekNumber", false, "weekNumber");
        /**
         * Interval holds the last ordinal, 16, so a row spans seventeen cursor columns and
         * bindValues uses parameters 1 to 17. A new property would take ordinal 17 and must be
         * added at the matching position in every method below.
         */
        public final static Property Interval = new Property(16, Integer.class, "interval", false, "interval");
    };

    /**
     * Both constructors only hand the configuration, and in the second form the DaoSession, to the
     * base DAO; this class keeps no state of its own.
     */
    public ScheduleDao(DaoConfig config) {
        super(config);
    }

    public ScheduleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "schedule" (...),
        // so running it on a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column names are double-quoted so SQLite reads them as identifiers. ID is INTEGER
        // PRIMARY KEY AUTOINCREMENT, so inserting NULL there makes SQLite assign a fresh row id.
        // No other column has a constraint, so any field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"schedule\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"catId\" INTEGER," + // 1: catId
                "\"title\" TEXT," + // 2: title
                "\"startDateTime\" TEXT," + // 3: startDateTime
                "\"endDateTime\" TEXT," + // 4: endDateTime
                "\"alert\" INTEGER," + // 5: alert
                "\"memo\" TEXT," + // 6: memo
                "\"icon1\" TEXT," + // 7: icon1
                "\"icon2\" TEXT," + // 8: icon2
                "\"repeat\" INTEGER," + // 9: repeat
                "\"repeatEndDate\" TEXT," + // 10: repeatEndDate
                "\"repeatUnlimited\" INTEGER," + // 11: repeatUnlimited
                "\"allday\" INTEGER," + // 12: allday
                "\"frequency\" INTEGER," + // 13: frequency
                "\"days\" TEXT," + // 14: days
                "\"weekNumber\" INTEGER," + // 15: weekNumber
                "\"interval\" INTEGER);"); // 16: interval
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"schedule\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Schedule entity) {
        // The statement is reused across entities, and the null fields below are simply left
        // unbound. Clearing first resets every parameter to NULL, so a value bound for the
        // previous entity cannot carry over into this row.
        stmt.clearBindings();
 
        // Statement parameters are 1-based, so each field binds at its Property ordinal plus one.
        // A null id stays unbound, which inserts NULL into ID and lets SQLite choose the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Integer fields go through bindLong, which unboxes and widens the value, so a catId of 7
        // binds as 7L.
        Integer catId = entity.getCatId();
        if (catId != null) {
            stmt.bindLong(2, catId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String startDateTime = entity.getStartDateTime();
        if (startDateTime != null) {
            stmt.bindString(4, startDateTime);
        }
 
        String endDateTime = entity.getEndDateTime();
        if (endDateTime != null) {
            stmt.bindString(5, endDateTime);
        }
 
        Integer alert = entity.getAlert();
        if (alert != null) {
            stmt.bindLong(6, alert);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(7, memo);
        }
 
        String icon1 = entity.getIcon1();
        if (icon1 != null) {
            stmt.bindString(8, icon1);
        }
 
        String icon2 = entity.getIcon2();
        if (icon2 != null) {
            stmt.bindString(9, icon2);
        }
 
        Integer repeat = entity.getRepeat();
        if (repeat != null) {
            stmt.bindLong(10, repeat);
        }
 
        String repeatEndDate = entity.getRepeatEndDate();
        if (repeatEndDate != null) {
            stmt.bindString(11, repeatEndDate);
        }
 
        Integer repeatUnlimited = entity.getRepeatUnlimited();
        if (repeatUnlimited != null) {
            stmt.bindLong(12, repeatUnlimited);
        }
 
        Integer allday = entity.getAllday();
        if (allday != null) {
            stmt.bindLong(13, allday);
        }
 
        Integer frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindLong(14, frequency);
        }
 
        String days = entity.getDays();
        if (days != null) {
            stmt.bindString(15, days);
        }
 
        Integer weekNumber = entity.getWeekNumber();
        if (weekNumber != null) {
            stmt.bindLong(16, weekNumber);
        }
 
        Integer interval = entity.getInterval();
        if (interval != null) {
            stmt.bindLong(17, interval);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the ID column at the entity's offset; a NULL there yields a null key rather
        // than a number from getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Schedule readEntity(Cursor cursor, int offset) {
        // Builds a new Schedule from the seventeen columns starting at offset, passed in the same
        // order as the constructor's parameters. The offset lets this entity's columns sit after
        // other columns in a wider cursor; with offset 5, for example, title comes from column 7.
        // Each NULL column becomes a null field.
        Schedule entity = new Schedule( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // catId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // startDateTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // endDateTime
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // alert
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // memo
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // icon1
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // icon2
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // repeat
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // repeatEndDate
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // repeatUnlimited
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // allday
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // frequency
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // days
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // weekNumber
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16) // interval
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Schedule entity, int offset) {
        // Refills an existing Schedule in place from the same columns, overwriting every field
        // including the id, so a NULL column clears the matching field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCatId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStartDateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEndDateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAlert(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setMemo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIcon1(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIcon2(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRepeat(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setRepeatEndDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRepeatUnlimited(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setAllday(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setFrequency(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setDays(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setWeekNumber(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setInterval(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Schedule entity, long rowId) {
        // Receives the row id SQLite returned after an insert. Writing it into the entity makes
        // getKey return it from then on, and the returned value serves as the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Schedule entity) {
        // A null entity yields a null key instead of a NullPointerException, and an entity whose
        // id was never set also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base DAO that Schedule objects may be changed in place, which
        // the refilling readEntity and updateKeyAfterInsert both do through setters.
        return true;
    }

}
