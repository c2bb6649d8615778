/*
 * Maps Alert objects to the three-column alert table through greenDAO. Columns are matched by
 * position: the property with ordinal n is SQL parameter n + 1 in bindValues and cursor column
 * offset + n in readKey and readEntity. So the Properties ordinals, the CREATE TABLE column order
 * and these indexes must change together. An Alert inserted with a null id gets its key from
 * SQLite, and updateKeyAfterInsert copies that key back.
 */
package cal.kango_roo.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "alert".
 */
public class AlertDao extends BaseDao<Alert, Long> {

    public static final String TABLENAME = "alert";

    /**
     * Properties of entity Alert.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; the
         * column is ID in upper case while the field is id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property DispName = new Property(1, String.class, "dispName", false, "dispName");
        public final static Property Num = new Property(2, Integer.class, "num", false, "num");
    };

    public AlertDao(DaoConfig config) {
        super(config);
    }

    public AlertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, calling this on a database that already has the table makes
        // execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"alert\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"dispName\" TEXT," + // 1: dispName
                "\"num\" INTEGER);"); // 2: num
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"alert\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Alert entity) {
        // Every parameter goes back to NULL first, so a null field of this Alert cannot keep a
        // value bound for an earlier entity on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String dispName = entity.getDispName();
        if (dispName != null) {
            stmt.bindString(2, dispName);
        }
 
        Integer num = entity.getNum();
        if (num != null) {
            // The Integer is unboxed and widened to long; readEntity reads it back with getInt.
            stmt.bindLong(3, num);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Alert readEntity(Cursor cursor, int offset) {
        // Each column sits at offset plus its ordinal, so with offset 4 the id is column 4,
        // dispName 5 and num 6.
        Alert entity = new Alert( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dispName
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // num
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Alert entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDispName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNum(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Alert entity, long rowId) {
        // For the first insert into an empty table rowId is 1, so the Alert's id becomes 1 and 1
        // is returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Alert entity) {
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
