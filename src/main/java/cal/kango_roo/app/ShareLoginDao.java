/*
 * Converts ShareLogin entities to and from rows of share_login: an auto-incremented ID and four
 * nullable TEXT columns. greenDAO's base class drives it. It binds entity fields into prepared
 * insert and update statements through bindValues, rebuilds or refreshes entities from cursor rows
 * through the readEntity pair, and writes the generated row id back through updateKeyAfterInsert.
 * Column positions must agree across Properties, CREATE TABLE, bindValues (index = position + 1)
 * and the cursor reads (offset + position).
 */
package cal.kango_roo.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "share_login".
 */
public class ShareLoginDao extends BaseDao<ShareLogin, Long> {

    public static final String TABLENAME = "share_login";

    /**
     * Properties of entity ShareLogin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Position 0 is the primary key ID. For example, LoginDate is position 4, so it is read at
         * offset + 4 and bound at index 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property UsrMail = new Property(1, String.class, "usrMail", false, "usrMail");
        public final static Property Hash = new Property(2, String.class, "hash", false, "hash");
        public final static Property UsrId = new Property(3, String.class, "usrId", false, "usrId");
        public final static Property LoginDate = new Property(4, String.class, "loginDate", false, "loginDate");
    };

    public ShareLoginDao(DaoConfig config) {
        super(config);
    }

    public ShareLoginDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID has a constraint. The other columns accept NULL, which the bind and read code
        // below keep as null strings.
        db.execSQL("CREATE TABLE " + constraint + "\"share_login\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"usrMail\" TEXT," + // 1: usrMail
                "\"hash\" TEXT," + // 2: hash
                "\"usrId\" TEXT," + // 3: usrId
                "\"loginDate\" TEXT);"); // 4: loginDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"share_login\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ShareLogin entity) {
        // Clearing first keeps a value from a previously bound row out of this one; a parameter
        // skipped below is then NULL.
        stmt.clearBindings();
 
        // When id is null the ID parameter stays NULL and SQLite picks a new key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String usrMail = entity.getUsrMail();
        if (usrMail != null) {
            stmt.bindString(2, usrMail);
        }
 
        String hash = entity.getHash();
        if (hash != null) {
            stmt.bindString(3, hash);
        }
 
        String usrId = entity.getUsrId();
        if (usrId != null) {
            stmt.bindString(4, usrId);
        }
 
        String loginDate = entity.getLoginDate();
        if (loginDate != null) {
            stmt.bindString(5, loginDate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShareLogin readEntity(Cursor cursor, int offset) {
        // Argument order must follow the five-argument ShareLogin constructor. A NULL column
        // becomes a null field, not an empty string.
        ShareLogin entity = new ShareLogin( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // usrMail
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hash
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // usrId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // loginDate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShareLogin entity, int offset) {
        // Overwrites every field of the given entity from the same offsets, including setting
        // fields to null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsrMail(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHash(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUsrId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLoginDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ShareLogin entity, long rowId) {
        // The entity keeps the ID SQLite generated, so later updates address the inserted row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ShareLogin entity) {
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
        return true;
    }

}
