/*
 * Maps Member objects to the four-column member table. Property ordinal n is SQL parameter n + 1
 * in bindValues and cursor column offset + n in readKey and readEntity, so the Properties list,
 * the CREATE TABLE columns and these indexes must be edited together. An insert with a null id
 * lets SQLite assign the key, which updateKeyAfterInsert copies into the Member.
 */
package cal.kango_roo.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "member".
 */
public class MemberDao extends BaseDao<Member, Long> {

    public static final String TABLENAME = "member";

    /**
     * Properties of entity Member.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Hidden = new Property(2, Integer.class, "hidden", false, "hidden");
        public final static Property DispOrder = new Property(3, Integer.class, "dispOrder", false, "dispOrder");
    };

    public MemberDao(DaoConfig config) {
        super(config);
    }

    public MemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that only increase, never reusing the id of a
        // deleted member.
        db.execSQL("CREATE TABLE " + constraint + "\"member\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"hidden\" INTEGER," + // 2: hidden
                "\"dispOrder\" INTEGER);"); // 3: dispOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"member\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Member entity) {
        // Resets all four parameters to NULL, so a null name or dispOrder does not carry over a
        // value from a previously bound Member.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        // getHidden returns a primitive int, so this boxed value is never null and parameter 3 is
        // bound for every Member with what getHidden returns.
        Integer hidden = entity.getHidden();
        if (hidden != null) {
            stmt.bindLong(3, hidden);
        }
 
        Integer dispOrder = entity.getDispOrder();
        if (dispOrder != null) {
            stmt.bindLong(4, dispOrder);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Member readEntity(Cursor cursor, int offset) {
        // With offset 0, id, name, hidden and dispOrder come from columns 0 to 3; with offset 4,
        // they come from columns 4 to 7.
        Member entity = new Member( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // hidden
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // dispOrder
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Member entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // A NULL hidden column leaves the field null, and reading it back through getHidden goes
        // via toInt.
        entity.setHidden(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDispOrder(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Member entity, long rowId) {
        // rowId is the new row's INTEGER PRIMARY KEY; it becomes the Member's id and the returned
        // key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Member entity) {
        // A null Member gives a null key rather than an exception.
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
