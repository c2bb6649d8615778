/*
 * Maps the seven-column rss_items table for greenDAO. createTable and dropTable manage the schema;
 * bindValues copies an RssItem into statement parameters 1 to 7; readKey, readEntity and the
 * in-place readEntity rebuild the key or item from a cursor row; and updateKeyAfterInsert stores
 * the new row id in id_. The Properties ordinals 0 to 6 tie these together: ordinal n is bind
 * index n + 1 and cursor position offset + n, so reordering a column means changing all of them
 * together.
 */
package cal.kango_roo.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "rss_items".
 */
public class RssItemDao extends BaseDao<RssItem, Long> {

    public static final String TABLENAME = "rss_items";

    /**
     * Properties of entity RssItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named id_ in SQL too, not ID as in the other tables here, so queries
         * built from these Properties use this name.
         */
        public final static Property Id_ = new Property(0, Long.class, "id_", true, "id_");
        public final static Property Title = new Property(1, String.class, "title", false, "title");
        public final static Property Link = new Property(2, String.class, "link", false, "link");
        public final static Property Description = new Property(3, String.class, "description", false, "description");
        public final static Property Pub_date = new Property(4, String.class, "pub_date", false, "pub_date");
        public final static Property Read_flag = new Property(5, Boolean.class, "read_flag", false, "read_flag");
        public final static Property Modified = new Property(6, String.class, "modified", false, "modified");
    };

    public RssItemDao(DaoConfig config) {
        super(config);
    }

    public RssItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id_ is INTEGER PRIMARY KEY without AUTOINCREMENT, so a null key gets one more than the
        // current largest id, and ids freed by deleting the newest rows can be handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"rss_items\" (" + //
                "\"id_\" INTEGER PRIMARY KEY ," + // 0: id_
                "\"title\" TEXT," + // 1: title
                "\"link\" TEXT," + // 2: link
                "\"description\" TEXT," + // 3: description
                "\"pub_date\" TEXT," + // 4: pub_date
                "\"read_flag\" INTEGER," + // 5: read_flag
                "\"modified\" TEXT);"); // 6: modified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"rss_items\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RssItem entity) {
        // Clearing first drops values bound by an earlier use of the statement; each null field
        // below is skipped and so ends up as NULL.
        stmt.clearBindings();
 
        Long id_ = entity.getId_();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(3, link);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String pub_date = entity.getPub_date();
        if (pub_date != null) {
            stmt.bindString(5, pub_date);
        }
 
        Boolean read_flag = entity.getRead_flag();
        if (read_flag != null) {
            // The Boolean is stored in the INTEGER column as 1 or 0; a null flag is skipped and
            // stays NULL, so all three states survive a round trip.
            stmt.bindLong(6, read_flag ? 1L: 0L);
        }
 
        String modified = entity.getModified();
        if (modified != null) {
            stmt.bindString(7, modified);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RssItem readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order of the RssItem constructor; read_flag becomes true for
        // any nonzero stored value, for example 2, and null only when the column is NULL.
        RssItem entity = new RssItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id_
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // link
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pub_date
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // read_flag
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // modified
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RssItem entity, int offset) {
        // Fills an existing item instead of making one, overwriting every field with the row's
        // value, including null for NULL columns.
        entity.setId_(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLink(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPub_date(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRead_flag(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setModified(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RssItem entity, long rowId) {
        // The row id of the insert is the id_ column itself, since INTEGER PRIMARY KEY makes id_
        // an alias of it.
        entity.setId_(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(RssItem entity) {
        if(entity != null) {
            return entity.getId_();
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
