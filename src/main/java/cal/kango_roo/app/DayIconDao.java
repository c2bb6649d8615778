/*
 * Maps DayIcon objects to the dayicon table, which has a single auto-incremented ID column.
 * Ordinal 0 is parameter 1 in bindValues and cursor column offset + 0 in readKey and readEntity.
 * When a DayIcon is inserted with a null id, SQLite generates the key and updateKeyAfterInsert
 * copies it into the entity.
 */
package cal.kango_roo.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "dayicon".
 */
public class DayIconDao extends BaseDao<DayIcon, Long> {

    public static final String TABLENAME = "dayicon";

    /**
     * Properties of entity DayIcon.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
    };

    public DayIconDao(DaoConfig config) {
        super(config);
    }

    public DayIconDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes ID the SQLite row id, which is why updateKeyAfterInsert can
        // take the insert's row id as the key.
        db.execSQL("CREATE TABLE " + constraint + "\"dayicon\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"dayicon\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DayIcon entity) {
        // Resetting every parameter first keeps a null id from reusing a value bound earlier on
        // the same statement.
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
    public DayIcon readEntity(Cursor cursor, int offset) {
        // Builds a fresh DayIcon from the column at offset; the readEntity overload with an entity
        // argument fills an existing one instead.
        DayIcon entity = new DayIcon( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DayIcon entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DayIcon entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DayIcon entity) {
        // A null argument gives null instead of throwing.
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
