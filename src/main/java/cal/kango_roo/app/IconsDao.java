/*
 * Maps Icons objects to the icons table, whose TEXT primary key is supplied by the entity rather
 * than generated by SQLite. Property ordinal n is SQL parameter n + 1 in bindValues and cursor
 * column offset + n when reading, so Properties, the CREATE TABLE column list and these indexes
 * must stay in step. Because the key is not a row id, updateKeyAfterInsert ignores the row id it
 * is given.
 */
package cal.kango_roo.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "icons".
 */
public class IconsDao extends BaseDao<Icons, String> {

    public static final String TABLENAME = "icons";

    /**
     * Properties of entity Icons.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Hidden = new Property(1, Integer.class, "hidden", false, "hidden");
        public final static Property Category = new Property(2, Integer.class, "category", false, "category");
        public final static Property DispOrder = new Property(3, Integer.class, "dispOrder", false, "dispOrder");
        public final static Property Title = new Property(4, String.class, "title", false, "title");
    };

    public IconsDao(DaoConfig config) {
        super(config);
    }

    public IconsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL on the TEXT key means SQLite rejects an insert with a constraint error when the
        // Icons has a null id, because bindValues leaves that id as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"icons\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"hidden\" INTEGER," + // 1: hidden
                "\"category\" INTEGER," + // 2: category
                "\"dispOrder\" INTEGER," + // 3: dispOrder
                "\"title\" TEXT);"); // 4: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"icons\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Icons entity) {
        // Clearing first makes every null field reach SQLite as NULL, not as a value left from a
        // previously bound Icons.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Integer hidden = entity.getHidden();
        if (hidden != null) {
            // hidden, category and dispOrder are bound as longs at parameters 2, 3 and 4, one past
            // their ordinals 1, 2 and 3.
            stmt.bindLong(2, hidden);
        }
 
        Integer category = entity.getCategory();
        if (category != null) {
            stmt.bindLong(3, category);
        }
 
        Integer dispOrder = entity.getDispOrder();
        if (dispOrder != null) {
            stmt.bindLong(4, dispOrder);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            // title is ordinal 4, so it takes the last parameter, 5.
            stmt.bindString(5, title);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // No isNull check is made; the NOT NULL constraint keeps this column from holding NULL in
        // stored rows.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Icons readEntity(Cursor cursor, int offset) {
        // With offset 0 the id is column 0 and title column 4; id is the one value read without a
        // NULL check.
        Icons entity = new Icons( //
            cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // hidden
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // category
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // dispOrder
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // title
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Icons entity, int offset) {
        // Writes every field of an existing Icons in place, turning a field back to null when its
        // column is NULL.
        entity.setId(cursor.getString(offset + 0));
        entity.setHidden(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setCategory(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDispOrder(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Icons entity, long rowId) {
        // The row id is not the key here, so the id the caller set is returned unchanged; for id
        // "a" the key stays "a" whatever row id SQLite used.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Icons entity) {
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
