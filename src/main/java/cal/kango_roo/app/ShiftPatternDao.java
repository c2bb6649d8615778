/*
 * Maps ShiftPattern objects to the shiftpattern SQLite table for greenDAO, through BaseDao.
 * Properties gives each column its index, Java type, property name, key flag and column name.
 * Those indexes must agree with the column order in createTable, the 1-based bind positions in
 * bindValues and the cursor offsets in both readEntity methods. On write, the framework binds an
 * entity into a prepared statement with bindValues and, after an insert, stores the generated id
 * through updateKeyAfterInsert. On read, it calls readKey and readEntity with the offset where
 * this entity's columns start in the cursor.
 */
package cal.kango_roo.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "shiftpattern".
 */
public class ShiftPatternDao extends BaseDao<ShiftPattern, Long> {

    /**
     * Must equal the table name that createTable and dropTable write out literally, since those
     * methods do not use this constant.
     */
    public static final String TABLENAME = "shiftpattern";

    /**
     * Properties of entity ShiftPattern.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 is the only property flagged as primary key. Its column is named ID, the one
         * column whose name differs in case from its property name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property DispOrder = new Property(1, Integer.class, "dispOrder", false, "dispOrder");
        public final static Property DispName = new Property(2, String.class, "dispName", false, "dispName");
        public final static Property DispColor = new Property(3, String.class, "dispColor", false, "dispColor");
        public final static Property WorkTimeStart = new Property(4, String.class, "workTimeStart", false, "workTimeStart");
        public final static Property WorkTimeEnd = new Property(5, String.class, "workTimeEnd", false, "workTimeEnd");
        public final static Property RestTime = new Property(6, String.class, "restTime", false, "restTime");
        public final static Property Alert1 = new Property(7, Integer.class, "alert1", false, "alert1");
        public final static Property Alert2 = new Property(8, Integer.class, "alert2", false, "alert2");
        public final static Property Hidden = new Property(9, Integer.class, "hidden", false, "hidden");
        public final static Property Discription = new Property(10, String.class, "discription", false, "discription");
        public final static Property Allday = new Property(11, Integer.class, "allday", false, "allday");
        public final static Property SnoozeId = new Property(12, Integer.class, "snoozeId", false, "snoozeId");
        public final static Property SoundFileName = new Property(13, String.class, "soundFileName", false, "soundFileName");
        public final static Property Vibration = new Property(14, Integer.class, "vibration", false, "vibration");
        public final static Property AlertDaysBefore = new Property(15, Integer.class, "alertDaysBefore", false, "alertDaysBefore");
        public final static Property AlertTime = new Property(16, String.class, "alertTime", false, "alertTime");
        /**
         * Index 17 is the last column. A new property would need index 18 here, a column at the
         * end of createTable, bind position 19 in bindValues, and offset + 18 in both readEntity
         * methods.
         */
        public final static Property Holiday = new Property(17, Integer.class, "holiday", false, "holiday");
    };

    public ShiftPatternDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the configuration and owning DaoSession up to BaseDao; the one-argument form supplies
     * no session.
     */
    public ShiftPatternDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS
        // "shiftpattern", so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns a fresh id when none is bound
        // and does not reuse ids of deleted rows. Every other column is nullable and has no
        // default.
        db.execSQL("CREATE TABLE " + constraint + "\"shiftpattern\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"dispOrder\" INTEGER," + // 1: dispOrder
                "\"dispName\" TEXT," + // 2: dispName
                "\"dispColor\" TEXT," + // 3: dispColor
                "\"workTimeStart\" TEXT," + // 4: workTimeStart
                "\"workTimeEnd\" TEXT," + // 5: workTimeEnd
                "\"restTime\" TEXT," + // 6: restTime
                "\"alert1\" INTEGER," + // 7: alert1
                "\"alert2\" INTEGER," + // 8: alert2
                "\"hidden\" INTEGER," + // 9: hidden
                "\"discription\" TEXT," + // 10: discription
                "\"allday\" INTEGER," + // 11: allday
                "\"snoozeId\" INTEGER," + // 12: snoozeId
                "\"soundFileName\" TEXT," + // 13: soundFileName
                "\"vibration\" INTEGER," + // 14: vibration
                "\"alertDaysBefore\" INTEGER," + // 15: alertDaysBefore
                "\"alertTime\" TEXT," + // 16: alertTime
                "\"holiday\" INTEGER);"); // 17: holiday
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Produces DROP TABLE IF EXISTS "shiftpattern" when ifExists is true. Without that clause,
        // dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"shiftpattern\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ShiftPattern entity) {
        // Clears earlier bindings first because the same prepared statement can be bound for
        // several entities in turn. A parameter left unbound then goes to SQLite as NULL, which is
        // how null fields become NULL columns instead of inheriting the previous entity's values.
        stmt.clearBindings();
 
        // Whether the id is bound decides whether the insert supplies its own key or lets SQLite
        // generate one through AUTOINCREMENT.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Bind positions are 1-based, so each position is the Properties index plus one: dispOrder
        // has index 1 and binds at 2.
        Integer dispOrder = entity.getDispOrder();
        if (dispOrder != null) {
            stmt.bindLong(2, dispOrder);
        }
 
        String dispName = entity.getDispName();
        if (dispName != null) {
            stmt.bindString(3, dispName);
        }
 
        String dispColor = entity.getDispColor();
        if (dispColor != null) {
            stmt.bindString(4, dispColor);
        }
 
        String workTimeStart = entity.getWorkTimeStart();
        if (workTimeStart != null) {
            stmt.bindString(5, workTimeStart);
        }
 
        String workTimeEnd = entity.getWorkTimeEnd();
        if (workTimeEnd != null) {
            stmt.bindString(6, workTimeEnd);
        }
 
        String restTime = entity.getRestTime();
        if (restTime != null) {
            stmt.bindString(7, restTime);
        }
 
        Integer alert1 = entity.getAlert1();
        if (alert1 != null) {
            stmt.bindLong(8, alert1);
        }
 
        Integer alert2 = entity.getAlert2();
        if (alert2 != null) {
            stmt.bindLong(9, alert2);
        }
 
        Integer hidden = entity.getHidden();
        if (hidden != null) {
            stmt.bindLong(10, hidden);
        }
 
        String discription = entity.getDiscription();
        if (discription != null) {
            stmt.bindString(11, discription);
        }
 
        Integer allday = entity.getAllday();
        if (allday != null) {
            stmt.bindLong(12, allday);
        }
 
        Integer snoozeId = entity.getSnoozeId();
        if (snoozeId != null) {
            stmt.bindLong(13, snoozeId);
        }
 
        String soundFileName = entity.getSoundFileName();
        if (soundFileName != null) {
            stmt.bindString(14, soundFileName);
        }
 
        Integer vibration = entity.getVibration();
        if (vibration != null) {
            stmt.bindLong(15, vibration);
        }
 
        Integer alertDaysBefore = entity.getAlertDaysBefore();
        if (alertDaysBefore != null) {
            stmt.bindLong(16, alertDaysBefore);
        }
 
        String alertTime = entity.getAlertTime();
        if (alertTime != null) {
            stmt.bindString(17, alertTime);
        }
 
        // The last value binds at position 18, matching Holiday's index 17 plus one.
        Integer holiday = entity.getHoliday();
        if (holiday != null) {
            stmt.bindLong(18, holiday);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset. It checks isNull first so that a NULL
        // cell yields a null key, instead of whatever getLong would return for it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShiftPattern readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor. With offset 5, id is read
        // from column 5 and holiday from column 22. Each isNull check keeps a NULL cell as a null
        // field instead of passing it through getInt, getLong or getString.
        ShiftPattern entity = new ShiftPattern( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // dispOrder
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dispName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dispColor
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // workTimeStart
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // workTimeEnd
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // restTime
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // alert1
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // alert2
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // hidden
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // discription
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // allday
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // snoozeId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // soundFileName
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // vibration
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // alertDaysBefore
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // alertTime
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17) // holiday
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShiftPattern entity, int offset) {
        // Refills an existing object in place, using the same column-to-field mapping as the
        // constructor-based readEntity. All 18 fields are overwritten, including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDispOrder(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setDispName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDispColor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWorkTimeStart(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWorkTimeEnd(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRestTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAlert1(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setAlert2(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setHidden(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setDiscription(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAllday(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSnoozeId(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setSoundFileName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setVibration(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setAlertDaysBefore(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setAlertTime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setHoliday(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ShiftPattern entity, long rowId) {
        // Writes the row id that SQLite assigned back into the entity, so later updates and
        // deletes can find the row. The same value is returned as the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ShiftPattern entity) {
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
        // Returning true allows update operations for this entity type.
        return true;
    }

}
