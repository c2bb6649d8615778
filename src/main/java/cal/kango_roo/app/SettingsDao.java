/*
 * Maps Settings entities to the twelve-column "settings" SQLite table for greenDAO. Properties
 * fixes ordinals 0 to 11, and createTable and dropTable issue the DDL. bindValues copies an
 * entity's getter values into a prepared statement at ordinal plus one, while readKey and both
 * readEntity methods read columns back at offset plus ordinal through the entity's constructor or
 * setters. updateKeyAfterInsert writes the new row id into the entity, so all of these must keep
 * one column order.
 */
package cal.kango_roo.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "settings".
 */
public class SettingsDao extends BaseDao<Settings, Long> {

    public static final String TABLENAME = "settings";

    /**
     * Properties of entity Settings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, key flag and column name. Only
         * Id, at ordinal 0, is the primary key, and the ordinals fix each column's position after
         * the cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property PasscodeSet = new Property(1, Integer.class, "passcodeSet", false, "passcodeSet");
        public final static Property Passcode = new Property(2, String.class, "passcode", false, "passcode");
        public final static Property WeekStartOfMonday = new Property(3, Integer.class, "weekStartOfMonday", false, "weekStartOfMonday");
        public final static Property SelectedTheme = new Property(4, Integer.class, "selectedTheme", false, "selectedTheme");
        public final static Property AutoInsertMemoIcon = new Property(5, Integer.class, "autoInsertMemoIcon", false, "autoInsertMemoIcon");
        public final static Property AutoScrollInShiftEdit = new Property(6, Integer.class, "autoScrollInShiftEdit", false, "autoScrollInShiftEdit");
        public final static Property ShiftLock = new Property(7, Integer.class, "shiftLock", false, "shiftLock");
        public final static Property ShowAnotherMonthSchedule = new Property(8, Integer.class, "showAnotherMonthSchedule", false, "showAnotherMonthSchedule");
        public final static Property DefaultScheduleAllday = new Property(9, Integer.class, "defaultScheduleAllday", false, "defaultScheduleAllday");
        public final static Property ShiftAutoUpdate = new Property(10, Integer.class, "shiftAutoUpdate", false, "shiftAutoUpdate");
        /**
         * ShowShiftChanges holds the last ordinal, 11, so a row spans twelve cursor columns and
         * bindValues uses parameters 1 to 12.
         */
        public final static Property ShowShiftChanges = new Property(11, Integer.class, "showShiftChanges", false, "showShiftChanges");
    };

    public SettingsDao(DaoConfig config) {
        super(config);
    }

    public SettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column names are double-quoted so SQLite treats them as identifiers. ID is INTEGER
        // PRIMARY KEY AUTOINCREMENT, so a NULL id on insert gets a row id from SQLite. The other
        // columns carry no constraints.
        db.execSQL("CREATE TABLE " + constraint + "\"settings\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"passcodeSet\" INTEGER," + // 1: passcodeSet
                "\"passcode\" TEXT," + // 2: passcode
                "\"weekStartOfMonday\" INTEGER," + // 3: weekStartOfMonday
                "\"selectedTheme\" INTEGER," + // 4: selectedTheme
                "\"autoInsertMemoIcon\" INTEGER," + // 5: autoInsertMemoIcon
                "\"autoScrollInShiftEdit\" INTEGER," + // 6: autoScrollInShiftEdit
                "\"shiftLock\" INTEGER," + // 7: shiftLock
                "\"showAnotherMonthSchedule\" INTEGER," + // 8: showAnotherMonthSchedule
                "\"defaultScheduleAllday\" INTEGER," + // 9: defaultScheduleAllday
                "\"shiftAutoUpdate\" INTEGER," + // 10: shiftAutoUpdate
                "\"showShiftChanges\" INTEGER);"); // 11: showShiftChanges
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"settings\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Settings entity) {
        // The statement is reused, and any field below that comes back null is left unbound.
        // Clearing first sets every parameter to NULL so nothing from the previous entity remains.
        stmt.clearBindings();
 
        // Parameters are 1-based, so ordinal 0 binds at 1. A null id stays NULL, and SQLite then
        // assigns the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Settings returns this value as a primitive int produced by toInt, which is boxed into
        // the Integer here; the same holds for every Integer field bound below.
        Integer passcodeSet = entity.getPasscodeSet();
        if (passcodeSet != null) {
            stmt.bindLong(2, passcodeSet);
        }
 
        // Passcode is the only text column and binds at parameter 3. When it is null it stays
        // unbound, so clearBindings leaves it NULL.
        String passcode = entity.getPasscode();
        if (passcode != null) {
            stmt.bindString(3, passcode);
        }
 
        Integer weekStartOfMonday = entity.getWeekStartOfMonday();
        if (weekStartOfMonday != null) {
            stmt.bindLong(4, weekStartOfMonday);
        }
 
        Integer selectedTheme = entity.getSelectedTheme();
        if (selectedTheme != null) {
            stmt.bindLong(5, selectedTheme);
        }
 
        Integer autoInsertMemoIcon = entity.getAutoInsertMemoIcon();
        if (autoInsertMemoIcon != null) {
            stmt.bindLong(6, autoInsertMemoIcon);
        }
 
        Integer autoScrollInShiftEdit = entity.getAutoScrollInShiftEdit();
        if (autoScrollInShiftEdit != null) {
            stmt.bindLong(7, autoScrollInShiftEdit);
        }
 
        Integer shiftLock = entity.getShiftLock();
        if (shiftLock != null) {
            stmt.bindLong(8, shiftLock);
        }
 
        Integer showAnotherMonthSchedule = entity.getShowAnotherMonthSchedule();
        if (showAnotherMonthSchedule != null) {
            stmt.bindLong(9, showAnotherMonthSchedule);
        }
 
        Integer defaultScheduleAllday = entity.getDefaultScheduleAllday();
        if (defaultScheduleAllday != null) {
            stmt.bindLong(10, defaultScheduleAllday);
        }
 
        Integer shiftAutoUpdate = entity.getShiftAutoUpdate();
        if (shiftAutoUpdate != null) {
            stmt.bindLong(11, shiftAutoUpdate);
        }
 
        Integer showShiftChanges = entity.getShowShiftChanges();
        if (showShiftChanges != null) {
            // The last parameter, 12, matches ordinal 11, so the statement receives all twelve
            // values in column order.
            stmt.bindLong(12, showShiftChanges);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the ID column at the offset, giving a null key when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Settings readEntity(Cursor cursor, int offset) {
        // Builds a new Settings from twelve columns starting at offset, in the constructor's
        // parameter order. With offset 0, for example, passcode is read from column 2 and
        // showShiftChanges from column 11. Each NULL column becomes a null argument.
        Settings entity = new Settings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // passcodeSet
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // passcode
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // weekStartOfMonday
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // selectedTheme
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // autoInsertMemoIcon
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // autoScrollInShiftEdit
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // shiftLock
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // showAnotherMonthSchedule
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // defaultScheduleAllday
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // shiftAutoUpdate
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // showShiftChanges
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Settings entity, int offset) {
        // Refills an existing Settings in place through its setters, overwriting all twelve
        // fields; a NULL column stores null in the matching field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPasscodeSet(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPasscode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWeekStartOfMonday(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSelectedTheme(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setAutoInsertMemoIcon(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setAutoScrollInShiftEdit(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setShiftLock(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setShowAnotherMonthSchedule(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDefaultScheduleAllday(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setShiftAutoUpdate(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setShowShiftChanges(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Settings entity, long rowId) {
        // Writes the row id SQLite assigned into the entity so getKey returns it afterwards, and
        // returns the same id as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Settings entity) {
        // A null entity gives a null key instead of throwing, and an entity whose id was never set
        // also gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True lets the base DAO change existing Settings objects in place, as the refilling
        // readEntity and updateKeyAfterInsert do.
        return true;
    }

}
