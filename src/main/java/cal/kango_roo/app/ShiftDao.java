/*
 * Stores Shift entities in the shift table: one auto-incremented ID plus a TEXT shiftDate and an
 * INTEGER selId, both nullable. The inherited greenDAO machinery binds entities into prepared
 * statements with bindValues and builds or refreshes them from cursors with readKey and the two
 * readEntity methods. It copies a new row id into the entity with updateKeyAfterInsert. Positions
 * 0 to 2 must line up in Properties, the CREATE TABLE columns, the bind indexes 1 to 3 and the
 * cursor offsets.
 */
package cal.kango_roo.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "shift".
 */
public class ShiftDao extends BaseDao<Shift, Long> {

    public static final String TABLENAME = "shift";

    /**
     * Properties of entity Shift.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * For example, SelId is position 2: it is read at offset + 2 and bound at index 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property ShiftDate = new Property(1, String.class, "shiftDate", false, "shiftDate");
        public final static Property SelId = new Property(2, Integer.class, "selId", false, "selId");
    };

    public ShiftDao(DaoConfig config) {
        super(config);
    }

    public ShiftDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"shift\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"shiftDate\" TEXT," + // 1: shiftDate
                "\"selId\" INTEGER);"); // 2: selId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"shift\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Shift entity) {
        // Resets bindings so nothing from a previously bound row survives; a null shiftDate or
        // selId then reaches the table as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String shiftDate = entity.getShiftDate();
        if (shiftDate != null) {
            stmt.bindString(2, shiftDate);
        }
 
        Integer selId = entity.getSelId();
        if (selId != null) {
            // The Integer is widened to long because SQLiteStatement binds integers only through
            // bindLong.
            stmt.bindLong(3, selId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Shift readEntity(Cursor cursor, int offset) {
        // The isNull checks keep a NULL selId as null rather than a number, so an unset value
        // stays distinct from 0.
        Shift entity = new Shift( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // shiftDate
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // selId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Shift entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setShiftDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSelId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Shift entity, long rowId) {
        // After an insert the entity carries its new ID, so later updates address that row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Shift entity) {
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
