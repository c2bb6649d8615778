/*
 * Maps AlertScheduled objects to the alertscheduled table, whose only column is the
 * auto-incremented ID. Its single property has ordinal 0, which is SQL parameter 1 in bindValues
 * and cursor column offset + 0 when reading. The key SQLite assigns on insert is written back into
 * the entity by updateKeyAfterInsert.
 */
package cal.kango_roo.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "alertscheduled".
 */
public class AlertScheduledDao extends BaseDao<AlertScheduled, Long> {

    public static final String TABLENAME = "alertscheduled";

    /**
     * Properties of entity AlertScheduled.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
    };

    public AlertScheduledDao(DaoConfig config) {
        super(config);
    }

    public AlertScheduledDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS", so a second
        // call on the same database does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing a deleted row's id: if rows 1 to 3 exist and row
        // 3 is deleted, the next insert still gets 4.
        db.execSQL("CREATE TABLE " + constraint + "\"alertscheduled\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"alertscheduled\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AlertScheduled entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL after clearBindings, which lets SQLite choose the key
        // on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AlertScheduled readEntity(Cursor cursor, int offset) {
        AlertScheduled entity = new AlertScheduled( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AlertScheduled entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AlertScheduled entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AlertScheduled entity) {
        // Returns null both for a null argument and for an entity that has not been inserted yet.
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
