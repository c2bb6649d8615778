/*
 * Maps the one-column repeat table for greenDAO with the same layout as the other DAOs here:
 * Properties ordinal 0 is bind index 1 and cursor position offset + 0. createTable and dropTable
 * manage the schema, bindValues writes a Repeat into a statement, readKey and the two readEntity
 * methods read a row back, and updateKeyAfterInsert puts the new row id into the entity.
 */
package cal.kango_roo.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "repeat".
 */
public class RepeatDao extends BaseDao<Repeat, Long> {

    public static final String TABLENAME = "repeat";

    /**
     * Properties of entity Repeat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
    };

    public RepeatDao(DaoConfig config) {
        super(config);
    }

    public RepeatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the CREATE fails on a database that already has the repeat table;
        // with true it is skipped.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"repeat\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"repeat\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Repeat entity) {
        // Without clearing, a parameter bound by an earlier use of this statement could survive;
        // after it, a null id leaves parameter 1 NULL so SQLite assigns the next AUTOINCREMENT
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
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
    public Repeat readEntity(Cursor cursor, int offset) {
        Repeat entity = new Repeat( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Repeat entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Repeat entity, long rowId) {
        // The insert's row id becomes the entity's id and is also returned as the key; because ID
        // is INTEGER PRIMARY KEY, that row id is the ID column itself.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Repeat entity) {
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
