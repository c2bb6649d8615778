/*
 * Maps IconsHistory objects to the two-column iconshistory table. The id has ordinal 0 and url
 * ordinal 1. They are therefore SQL parameters 1 and 2 in bindValues, and cursor columns offset
 * and offset + 1 when reading. SQLite generates the id when it is null on insert, and
 * updateKeyAfterInsert writes it back.
 */
package cal.kango_roo.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "iconshistory".
 */
public class IconsHistoryDao extends BaseDao<IconsHistory, Long> {

    public static final String TABLENAME = "iconshistory";

    /**
     * Properties of entity IconsHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Url = new Property(1, String.class, "url", false, "url");
    };

    public IconsHistoryDao(DaoConfig config) {
        super(config);
    }

    public IconsHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The number after each column name is its ordinal, which must equal its position in this
        // list.
        db.execSQL("CREATE TABLE " + constraint + "\"iconshistory\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"url\" TEXT);"); // 1: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"iconshistory\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, IconsHistory entity) {
        // Without this reset, a null url would leave whatever the previous entity bound at
        // parameter 2.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL ID column gives null; with offset 3 the key is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public IconsHistory readEntity(Cursor cursor, int offset) {
        // Creates a new IconsHistory from the two columns starting at offset, keeping NULL columns
        // as null fields.
        IconsHistory entity = new IconsHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // url
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IconsHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(IconsHistory entity, long rowId) {
        // After two earlier inserts into a new table, rowId is 3; the entity's id is set to 3 and
        // 3 is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(IconsHistory entity) {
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
