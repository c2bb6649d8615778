/*
 * Maps the four-column schedulealert table for greenDAO. createTable and dropTable manage the
 * schema, bindValues copies a ScheduleAlert into statement parameters 1 to 4, readKey and the two
 * readEntity methods rebuild the key or alert from a cursor row, and updateKeyAfterInsert writes
 * the new row id back into the entity. Properties ordinal n is bind index n + 1 and cursor
 * position offset + n throughout, so these methods must change together when a column is added or
 * moved.
 */
package cal.kango_roo.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "schedulealert".
 */
public class ScheduleAlertDao extends BaseDao<ScheduleAlert, Long> {

    public static final String TABLENAME = "schedulealert";

    /**
     * Properties of entity ScheduleAlert.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * The column names match the field names, while the key column is ID in upper case.
         */
        public final static Property ScheduleId = new Property(1, Integer.class, "scheduleId", false, "scheduleId");
        public final static Property AlertDaysBefore = new Property(2, Integer.class, "alertDaysBefore", false, "alertDaysBefore");
        public final static Property AlertTime = new Property(3, String.class, "alertTime", false, "alertTime");
    };

    public ScheduleAlertDao(DaoConfig config) {
        super(config);
    }

    public ScheduleAlertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID uses AUTOINCREMENT, so SQLite does not hand out an id again after its row is deleted;
        // the other columns have no NOT NULL, so any of them may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"schedulealert\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"scheduleId\" INTEGER," + // 1: scheduleId
                "\"alertDaysBefore\" INTEGER," + // 2: alertDaysBefore
                "\"alertTime\" TEXT);"); // 3: alertTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"schedulealert\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ScheduleAlert entity) {
        // Clearing first drops values from an earlier use of the statement, so each skipped null
        // field below is written as NULL rather than a stale value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer scheduleId = entity.getScheduleId();
        if (scheduleId != null) {
            // The Integer widens to long for bindLong; readEntity narrows it back with getInt.
            stmt.bindLong(2, scheduleId);
        }
 
        Integer alertDaysBefore = entity.getAlertDaysBefore();
        if (alertDaysBefore != null) {
            stmt.bindLong(3, alertDaysBefore);
        }
 
        String alertTime = entity.getAlertTime();
        if (alertTime != null) {
            stmt.bindString(4, alertTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ScheduleAlert readEntity(Cursor cursor, int offset) {
        // With offset 2 the four values come from columns 2 to 5; a NULL column gives null rather
        // than 0 because isNull is checked before each getter.
        ScheduleAlert entity = new ScheduleAlert( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // scheduleId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // alertDaysBefore
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // alertTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ScheduleAlert entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setScheduleId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setAlertDaysBefore(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setAlertTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ScheduleAlert entity, long rowId) {
        // Because ID is INTEGER PRIMARY KEY, the insert's row id is the ID value itself.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ScheduleAlert entity) {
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
