/*
 * Maps ScheduleInstance entities to the four-column "scheduleinstance" SQLite table for greenDAO.
 * Properties fixes ordinals 0 to 3, and createTable and dropTable issue the DDL. bindValues writes
 * an entity to a prepared statement at ordinal plus one, while readKey and both readEntity methods
 * read columns at offset plus ordinal. updateKeyAfterInsert stores the new row id, so Properties,
 * the DDL, bindValues and readEntity must keep one column order.
 */
package cal.kango_roo.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "scheduleinstance".
 */
public class ScheduleInstanceDao extends BaseDao<ScheduleInstance, Long> {

    public static final String TABLENAME = "scheduleinstance";

    /**
     * Properties of entity ScheduleInstance.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 give each column's position after the cursor offset, and only Id is
         * flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property ScheduleId = new Property(1, Integer.class, "scheduleId", false, "scheduleId");
        public final static Property StartDateTime = new Property(2, String.class, "startDateTime", false, "startDateTime");
        public final static Property EndDateTime = new Property(3, String.class, "endDateTime", false, "endDateTime");
    };

    public ScheduleInstanceDao(DaoConfig config) {
        super(config);
    }

    public ScheduleInstanceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is INTEGER PRIMARY KEY AUTOINCREMENT, so inserting a NULL id lets SQLite assign the
        // row id. No constraint is declared on scheduleId or the date-time columns, so each may
        // hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"scheduleinstance\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"scheduleId\" INTEGER," + // 1: scheduleId
                "\"startDateTime\" TEXT," + // 2: startDateTime
                "\"endDateTime\" TEXT);"); // 3: endDateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"scheduleinstance\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ScheduleInstance entity) {
        // The null fields below are skipped rather than bound, so clearing resets every parameter
        // to NULL and keeps the previous entity's values out of this row.
        stmt.clearBindings();
 
        // Parameters are 1-based. For example, an instance with id null and scheduleId 3 leaves
        // parameter 1 NULL, binds 3 at parameter 2, and puts the two strings at 3 and 4.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer scheduleId = entity.getScheduleId();
        if (scheduleId != null) {
            stmt.bindLong(2, scheduleId);
        }
 
        String startDateTime = entity.getStartDateTime();
        if (startDateTime != null) {
            stmt.bindString(3, startDateTime);
        }
 
        String endDateTime = entity.getEndDateTime();
        if (endDateTime != null) {
            stmt.bindString(4, endDateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL ID column gives a null key rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ScheduleInstance readEntity(Cursor cursor, int offset) {
        // Reads four columns from offset, in constructor order; with offset 17, for example,
        // scheduleId comes from column 18 and endDateTime from column 20.
        ScheduleInstance entity = new ScheduleInstance( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // scheduleId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // startDateTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // endDateTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ScheduleInstance entity, int offset) {
        // Overwrites all four fields of an existing instance, and a NULL column sets the matching
        // field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setScheduleId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setStartDateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEndDateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ScheduleInstance entity, long rowId) {
        // Stores the row id SQLite assigned, so getKey returns it afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ScheduleInstance entity) {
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
        // True permits the in-place refill and key update done by the methods above.
        return true;
    }

}
