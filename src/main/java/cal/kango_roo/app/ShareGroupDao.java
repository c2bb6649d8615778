/*
 * Maps ShareGroup objects to the share_group SQLite table. createTable and dropTable manage the
 * schema, and bindValues copies an entity into statement parameters 1 to 8. readKey and the two
 * readEntity forms copy cursor columns back out. Properties ordinals, the CREATE TABLE column
 * list, the bind indexes and the cursor offsets all follow one order, id through dispOrder, and
 * must be changed together.
 */
package cal.kango_roo.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "share_group".
 */
public class ShareGroupDao extends BaseDao<ShareGroup, Long> {

    public static final String TABLENAME = "share_group";

    /**
     * Properties of entity ShareGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position: bindValues binds it at ordinal plus one, and the
         * readers read it at offset plus ordinal. Only Id is flagged as the primary key, and its
         * column is named ID rather than id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property GroupId = new Property(1, Integer.class, "groupId", false, "groupId");
        public final static Property GroupName = new Property(2, String.class, "groupName", false, "groupName");
        public final static Property GroupMemo = new Property(3, String.class, "groupMemo", false, "groupMemo");
        public final static Property MyDispName = new Property(4, String.class, "myDispName", false, "myDispName");
        public final static Property CsvMemberId = new Property(5, String.class, "csvMemberId", false, "csvMemberId");
        public final static Property PullDate = new Property(6, String.class, "pullDate", false, "pullDate");
        public final static Property DispOrder = new Property(7, Integer.class, "dispOrder", false, "dispOrder");
    };

    public ShareGroupDao(DaoConfig config) {
        super(config);
    }

    public ShareGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on a database that already has the
        // table; with false it fails with an SQL error if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves it NULL gets a fresh
        // row id that is not reused after deletes. No other column has a NOT NULL constraint,
        // matching the nullable fields.
        db.execSQL("CREATE TABLE " + constraint + "\"share_group\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"groupId\" INTEGER," + // 1: groupId
                "\"groupName\" TEXT," + // 2: groupName
                "\"groupMemo\" TEXT," + // 3: groupMemo
                "\"myDispName\" TEXT," + // 4: myDispName
                "\"csvMemberId\" TEXT," + // 5: csvMemberId
                "\"pullDate\" TEXT," + // 6: pullDate
                "\"dispOrder\" INTEGER);"); // 7: dispOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"share_group\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ShareGroup entity) {
        // Clearing first matters when the same statement is reused: a null field is simply not
        // bound below, so it has to read as NULL rather than keep a value bound for an earlier
        // entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which on insert lets SQLite pick the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer groupId = entity.getGroupId();
        if (groupId != null) {
            // The Integer is unboxed and widened to long for bindLong; readEntity narrows it back
            // with getInt, which is lossless for any value that came from an Integer.
            stmt.bindLong(2, groupId);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }
 
        String groupMemo = entity.getGroupMemo();
        if (groupMemo != null) {
            stmt.bindString(4, groupMemo);
        }
 
        String myDispName = entity.getMyDispName();
        if (myDispName != null) {
            stmt.bindString(5, myDispName);
        }
 
        String csvMemberId = entity.getCsvMemberId();
        if (csvMemberId != null) {
            stmt.bindString(6, csvMemberId);
        }
 
        String pullDate = entity.getPullDate();
        if (pullDate != null) {
            stmt.bindString(7, pullDate);
        }
 
        Integer dispOrder = entity.getDispOrder();
        if (dispOrder != null) {
            stmt.bindLong(8, dispOrder);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the ID column at offset, so a query can place the share_group columns after
        // other columns as long as offset points at ID.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShareGroup readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from columns offset to offset plus 7. Each isNull check keeps SQL
        // NULL as a Java null instead of whatever getLong, getInt or getString would give for it.
        ShareGroup entity = new ShareGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // groupMemo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // myDispName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // csvMemberId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pullDate
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // dispOrder
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShareGroup entity, int offset) {
        // Overwrites every field of an existing entity from the same eight columns, setting fields
        // back to null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setGroupName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupMemo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMyDispName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCsvMemberId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPullDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDispOrder(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ShareGroup entity, long rowId) {
        // Copies the row id that SQLite assigned into the entity, so getKey returns it from then
        // on.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ShareGroup entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Reports to the base DAO that this entity type can be updated.
        return true;
    }

}
