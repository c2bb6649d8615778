/*
 * Maps Sound objects to the sound SQLite table through greenDAO, using four columns: id, dispName,
 * fileName and dispOrder, at indexes 0 to 3. Those indexes must stay in step with the column order
 * in createTable, bind positions 1 to 4 in bindValues, and the cursor offsets used by both
 * readEntity methods. On insert, the framework binds the entity's getters, and
 * updateKeyAfterInsert copies the generated id back. On read, readKey and readEntity start at the
 * offset the framework supplies for this entity's columns.
 */
package cal.kango_roo.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "sound".
 */
public class SoundDao extends BaseDao<Sound, Long> {

    public static final String TABLENAME = "sound";

    /**
     * Properties of entity Sound.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only primary-key property. It maps to column ID, while every other property keeps
         * its own name as its column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property DispName = new Property(1, String.class, "dispName", false, "dispName");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "fileName");
        /**
         * dispOrder is the last column, at index 3. It binds at position 4 and is read from offset
         * + 3.
         */
        public final static Property DispOrder = new Property(3, Integer.class, "dispOrder", false, "dispOrder");
    };

    public SoundDao(DaoConfig config) {
        super(config);
    }

    public SoundDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID autoincrements, so SQLite generates the key for a Sound inserted without one. The
        // other three columns are nullable and have no default.
        db.execSQL("CREATE TABLE " + constraint + "\"sound\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"dispName\" TEXT," + // 1: dispName
                "\"fileName\" TEXT," + // 2: fileName
                "\"dispOrder\" INTEGER);"); // 3: dispOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Adds IF EXISTS only when ifExists is true; otherwise a missing table makes execSQL
        // throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sound\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Sound entity) {
        // Clears previous bindings so that any null field below goes in as NULL, not as a value
        // left from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Binding the id supplies an explicit key. Leaving it unbound lets SQLite assign one.
            stmt.bindLong(1, id);
        }
 
        String dispName = entity.getDispName();
        if (dispName != null) {
            stmt.bindString(2, dispName);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
 
        Integer dispOrder = entity.getDispOrder();
        if (dispOrder != null) {
            stmt.bindLong(4, dispOrder);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key column at offset, returning null for a NULL cell.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Sound readEntity(Cursor cursor, int offset) {
        // Passes the four columns in index order to Sound's constructor. With offset 2, for
        // example, dispOrder comes from cursor column 5.
        Sound entity = new Sound( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dispName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // dispOrder
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Sound entity, int offset) {
        // Refills an existing Sound in place, using the same column-to-field mapping as the
        // constructor form, including its id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDispName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDispOrder(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Sound entity, long rowId) {
        // Copies the row id that SQLite generated into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Sound entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows update operations for Sound entities.
        return true;
    }

}
