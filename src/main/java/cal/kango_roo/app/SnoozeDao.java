/*
 * Maps Snooze objects to the snooze SQLite table through greenDAO, using three columns: id,
 * dispName and intervalTime, at indexes 0 to 2. Those indexes must line up with the column order
 * in createTable, bind positions 1 to 3 in bindValues, and the cursor offsets in both readEntity
 * methods. The framework binds entities into statements on write and records generated ids through
 * updateKeyAfterInsert. It reads rows from a cursor starting at the offset it passes in.
 */
package cal.kango_roo.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "snooze".
 */
public class SnoozeDao extends BaseDao<Snooze, Long> {

    public static final String TABLENAME = "snooze";

    /**
     * Properties of entity Snooze.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only the id property is flagged as primary key, and it maps to the column named ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property DispName = new Property(1, String.class, "dispName", false, "dispName");
        public final static Property IntervalTime = new Property(2, Integer.class, "intervalTime", false, "intervalTime");
    };

    public SnoozeDao(DaoConfig config) {
        super(config);
    }

    public SnoozeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID autoincrements, so inserting a Snooze whose id is null lets SQLite choose the key. A
        // true ifNotExists keeps the statement from failing when the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"snooze\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"dispName\" TEXT," + // 1: dispName
                "\"intervalTime\" INTEGER);"); // 2: intervalTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"snooze\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Snooze entity) {
        // Clears old bindings so that a null field is sent as NULL instead of reusing the value
        // bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String dispName = entity.getDispName();
        if (dispName != null) {
            stmt.bindString(2, dispName);
        }
 
        Integer intervalTime = entity.getIntervalTime();
        if (intervalTime != null) {
            // intervalTime binds at position 3, its Properties index 2 plus one.
            stmt.bindLong(3, intervalTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key cell instead of relying on getLong for it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Snooze readEntity(Cursor cursor, int offset) {
        // With offset 0, the columns are read as id from 0, dispName from 1 and intervalTime from
        // 2. NULL cells become null fields.
        Snooze entity = new Snooze( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dispName
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // intervalTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Snooze entity, int offset) {
        // Overwrites all three fields of the given object in place, in the same column order as
        // the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDispName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIntervalTime(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Snooze entity, long rowId) {
        // Stores the generated row id in the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Snooze entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

}
