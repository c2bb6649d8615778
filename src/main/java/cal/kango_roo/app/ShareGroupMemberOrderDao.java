/*
 * Maps ShareGroupMemberOrder entities to rows of share_group_member_order: an auto-incremented ID
 * plus three nullable INTEGER columns. The greenDAO base class drives it: bindValues fills its
 * insert and update statements, readKey and the two readEntity methods turn cursor rows back into
 * entities, and updateKeyAfterInsert hands the new row id back to the entity. Properties, the
 * CREATE TABLE text, the bind indexes and the cursor offsets all share one column order, so a
 * column change must be made in all four places.
 */
package cal.kango_roo.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "share_group_member_order".
 */
public class ShareGroupMemberOrderDao extends BaseDao<ShareGroupMemberOrder, Long> {

    public static final String TABLENAME = "share_group_member_order";

    /**
     * Properties of entity ShareGroupMemberOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, which is the cursor offset and one less than
         * the bind index. true marks ID as the primary key. The last argument is the SQL column
         * name, which MyOpenHelper.onUpgrade compares case-insensitively when it adds missing
         * columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property GroupId = new Property(1, Integer.class, "groupId", false, "groupId");
        public final static Property MemberId = new Property(2, Integer.class, "memberId", false, "memberId");
        public final static Property DispOrder = new Property(3, Integer.class, "dispOrder", false, "dispOrder");
    };

    public ShareGroupMemberOrderDao(DaoConfig config) {
        super(config);
    }

    public ShareGroupMemberOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so it can run against
        // a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"share_group_member_order\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"groupId\" INTEGER," + // 1: groupId
                "\"memberId\" INTEGER," + // 2: memberId
                "\"dispOrder\" INTEGER);"); // 3: dispOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"share_group_member_order\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ShareGroupMemberOrder entity) {
        // The statement is reused from row to row, so old values are cleared first. A field left
        // null below then stays bound as NULL, and a null id lets SQLite assign the next ID.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(2, groupId);
        }
 
        Integer memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindLong(3, memberId);
        }
 
        Integer dispOrder = entity.getDispOrder();
        if (dispOrder != null) {
            stmt.bindLong(4, dispOrder);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. A NULL ID gives null
        // rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShareGroupMemberOrder readEntity(Cursor cursor, int offset) {
        ShareGroupMemberOrder entity = new ShareGroupMemberOrder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // memberId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // dispOrder
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShareGroupMemberOrder entity, int offset) {
        // Refreshes an existing entity in place, using the same offsets as the constructing
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMemberId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDispOrder(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ShareGroupMemberOrder entity, long rowId) {
        // Stores the row id SQLite gave the insert, so a later update of this entity targets that
        // row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ShareGroupMemberOrder entity) {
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
