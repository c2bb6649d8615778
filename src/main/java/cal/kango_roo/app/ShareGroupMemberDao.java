/*
 * Maps ShareGroupMember objects to the share_group_member SQLite table. createTable and dropTable
 * manage the schema, bindValues copies the twelve fields into statement parameters 1 to 12, and
 * readKey and the two readEntity forms read them back from cursor offsets 0 to 11. The
 * comma-separated list fields are stored as plain TEXT, so any splitting happens only in the
 * entity getters. Properties ordinals, the DDL column order, the bind indexes and the cursor
 * offsets share one order and must be edited together; ShareGroupMemberHistoryDao repeats the same
 * layout for its own table.
 */
package cal.kango_roo.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "share_group_member".
 */
public class ShareGroupMemberDao extends BaseDao<ShareGroupMember, Long> {

    /**
     * The SQL in createTable and dropTable quotes this name as a literal instead of reading this
     * constant, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "share_group_member";

    /**
     * Properties of entity ShareGroupMember.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is bound at parameter n plus one and read at cursor offset plus n. Id is the
         * only property flagged as primary key, and its column is named ID rather than id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property GroupId = new Property(1, Integer.class, "groupId", false, "groupId");
        public final static Property MemberId = new Property(2, Integer.class, "memberId", false, "memberId");
        public final static Property DispMemberName = new Property(3, String.class, "dispMemberName", false, "dispMemberName");
        public final static Property CsvDispShift = new Property(4, String.class, "csvDispShift", false, "csvDispShift");
        public final static Property CsvShiftId = new Property(5, String.class, "csvShiftId", false, "csvShiftId");
        public final static Property CsvShiftColor = new Property(6, String.class, "csvShiftColor", false, "csvShiftColor");
        public final static Property ShiftDate = new Property(7, String.class, "shiftDate", false, "shiftDate");
        public final static Property CsvWorkTimeStart = new Property(8, String.class, "csvWorkTimeStart", false, "csvWorkTimeStart");
        public final static Property CsvWorkTimeEnd = new Property(9, String.class, "csvWorkTimeEnd", false, "csvWorkTimeEnd");
        public final static Property Registed = new Property(10, String.class, "registed", false, "registed");
        public final static Property Holiday = new Property(11, String.class, "holiday", false, "holiday");
    };

    public ShareGroupMemberDao(DaoConfig config) {
        super(config);
    }

    public ShareGroupMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // False makes CREATE TABLE fail when the table already exists; true skips creation
        // silently.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The autoincrement ID column gives each inserted row a new key that is not reused after
        // deletes. groupId and memberId are plain INTEGER columns with no foreign key or
        // uniqueness constraint, so duplicate pairs are accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"share_group_member\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"groupId\" INTEGER," + // 1: groupId
                "\"memberId\" INTEGER," + // 2: memberId
                "\"dispMemberName\" TEXT," + // 3: dispMemberName
                "\"csvDispShift\" TEXT," + // 4: csvDispShift
                "\"csvShiftId\" TEXT," + // 5: csvShiftId
                "\"csvShiftColor\" TEXT," + // 6: csvShiftColor
                "\"shiftDate\" TEXT," + // 7: shiftDate
                "\"csvWorkTimeStart\" TEXT," + // 8: csvWorkTimeStart
                "\"csvWorkTimeEnd\" TEXT," + // 9: csvWorkTimeEnd
                "\"registed\" TEXT," + // 10: registed
                "\"holiday\" TEXT);"); // 11: holiday
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"share_group_member\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ShareGroupMember entity) {
        // Unbound parameters are NULL, and the null checks below skip binding, so clearing first
        // stops a reused statement from carrying an earlier entity's values into this row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving the id NULL on insert lets SQLite assign it; an explicit id is inserted as
        // given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(2, groupId);
        }
 
        Integer memberId = entity.getMemberId();
        // Integers are widened to long for binding and narrowed back with getInt on read.
        if (memberId != null) {
            stmt.bindLong(3, memberId);
        }
 
        String dispMemberName = entity.getDispMemberName();
        if (dispMemberName != null) {
            stmt.bindString(4, dispMemberName);
        }
 
        String csvDispShift = entity.getCsvDispShift();
        if (csvDispShift != null) {
            // List columns are bound verbatim, commas included, so an empty string is stored as an
            // empty string and not as NULL.
            stmt.bindString(5, csvDispShift);
        }
 
        String csvShiftId = entity.getCsvShiftId();
        if (csvShiftId != null) {
            stmt.bindString(6, csvShiftId);
        }
 
        String csvShiftColor = entity.getCsvShiftColor();
        if (csvShiftColor != null) {
            stmt.bindString(7, csvShiftColor);
        }
 
        String shiftDate = entity.getShiftDate();
        if (shiftDate != null) {
            stmt.bindString(8, shiftDate);
        }
 
        String csvWorkTimeStart = entity.getCsvWorkTimeStart();
        if (csvWorkTimeStart != null) {
            stmt.bindString(9, csvWorkTimeStart);
        }
 
        String csvWorkTimeEnd = entity.getCsvWorkTimeEnd();
        if (csvWorkTimeEnd != null) {
            stmt.bindString(10, csvWorkTimeEnd);
        }
 
        String registed = entity.getRegisted();
        if (registed != null) {
            stmt.bindString(11, registed);
        }
 
        String holiday = entity.getHoliday();
        if (holiday != null) {
            stmt.bindString(12, holiday);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the ID column is read, at the given offset, so joined queries can place these
        // columns anywhere by passing their starting offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShareGroupMember readEntity(Cursor cursor, int offset) {
        // The isNull checks turn NULL columns into Java nulls; without them the entity would get
        // whatever the cursor getters return for NULL.
        ShareGroupMember entity = new ShareGroupMember( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // memberId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dispMemberName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // csvDispShift
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // csvShiftId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // csvShiftColor
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // shiftDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // csvWorkTimeStart
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // csvWorkTimeEnd
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // registed
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // holiday
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShareGroupMember entity, int offset) {
        // Refreshes an existing instance field by field, overwriting even fields whose column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMemberId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDispMemberName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCsvDispShift(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCsvShiftId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCsvShiftColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setShiftDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCsvWorkTimeStart(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCsvWorkTimeEnd(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRegisted(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHoliday(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ShareGroupMember entity, long rowId) {
        // Stores the assigned row id in the entity and also returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ShareGroupMember entity) {
        // A null entity and one not yet inserted both give a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the base DAO that these rows may be updated.
        return true;
    }

}
