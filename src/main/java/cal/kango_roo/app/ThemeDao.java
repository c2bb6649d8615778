/*
 * Maps Theme objects to rows of the SQLite table theme through the greenDAO types. Four places
 * share the column positions and must stay in step: the Properties ordinals, the column order in
 * createTable, the 1-based bind positions in bindValues, and the 0-based cursor offsets in both
 * readEntity methods. On insert, the inherited DAO code binds values and then calls
 * updateKeyAfterInsert, which copies the row id SQLite assigned back into the entity. On load it
 * calls readKey and readEntity with a cursor and a starting offset. createTable and dropTable are
 * static and work on an open database without a DAO instance.
 */
package cal.kango_roo.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "theme".
*/
public class ThemeDao extends BaseDao<Theme, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, because those statements
     * write the name out literally instead of using this constant.
     */
    public static final String TABLENAME = "theme";

    /**
     * Properties of entity Theme.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal equals the cursor offset used in readEntity and is one less
         * than the bind position in bindValues. Id is the only primary key and the only property
         * whose column name, ID, differs from its field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property DispName = new Property(1, String.class, "dispName", false, "dispName");
        public final static Property DispOrder = new Property(2, Integer.class, "dispOrder", false, "dispOrder");
        public final static Property IsDarkBack = new Property(3, Integer.class, "isDarkBack", false, "isDarkBack");
        public final static Property HeadColor1 = new Property(4, String.class, "headColor1", false, "headColor1");
        public final static Property HeadColor2 = new Property(5, String.class, "headColor2", false, "headColor2");
        public final static Property HeadColor3 = new Property(6, String.class, "headColor3", false, "headColor3");
        public final static Property BodyColor1 = new Property(7, String.class, "bodyColor1", false, "bodyColor1");
        public final static Property BodyColor2 = new Property(8, String.class, "bodyColor2", false, "bodyColor2");
        public final static Property BodyColor3 = new Property(9, String.class, "bodyColor3", false, "bodyColor3");
        public final static Property BodyColor4 = new Property(10, String.class, "bodyColor4", false, "bodyColor4");
        public final static Property ListColor1 = new Property(11, String.class, "listColor1", false, "listColor1");
        public final static Property ListColor2 = new Property(12, String.class, "listColor2", false, "listColor2");
        public final static Property ListColor3 = new Property(13, String.class, "listColor3", false, "listColor3");
        public final static Property ShiftColor1 = new Property(14, String.class, "shiftColor1", false, "shiftColor1");
        public final static Property SetColor1 = new Property(15, String.class, "setColor1", false, "setColor1");
        public final static Property SetColor2 = new Property(16, String.class, "setColor2", false, "setColor2");
        public final static Property SetColor3 = new Property(17, String.class, "setColor3", false, "setColor3");
        public final static Property SetColor4 = new Property(18, String.class, "setColor4", false, "setColor4");
        public final static Property SetColor5 = new Property(19, String.class, "setColor5", false, "setColor5");
        public final static Property FootColor1 = new Property(20, String.class, "footColor1", false, "footColor1");
        public final static Property FootColor2 = new Property(21, String.class, "footColor2", false, "footColor2");
        public final static Property FootColor3 = new Property(22, String.class, "footColor3", false, "footColor3");
    }


    /**
     * Both constructors only forward their arguments to BaseDao.
     */
    public ThemeDao(DaoConfig config) {
        super(config);
    }

    public ThemeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is INTEGER PRIMARY KEY AUTOINCREMENT, so inserting a row with a NULL id makes SQLite
        // pick a new key that is not reused after deletions. Every other column allows NULL and
        // has no default.
        db.execSQL("CREATE TABLE " + constraint + "\"theme\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"dispName\" TEXT," + // 1: dispName
                "\"dispOrder\" INTEGER," + // 2: dispOrder
                "\"isDarkBack\" INTEGER," + // 3: isDarkBack
                "\"headColor1\" TEXT," + // 4: headColor1
                "\"headColor2\" TEXT," + // 5: headColor2
                "\"headColor3\" TEXT," + // 6: headColor3
                "\"bodyColor1\" TEXT," + // 7: bodyColor1
                "\"bodyColor2\" TEXT," + // 8: bodyColor2
                "\"bodyColor3\" TEXT," + // 9: bodyColor3
                "\"bodyColor4\" TEXT," + // 10: bodyColor4
                "\"listColor1\" TEXT," + // 11: listColor1
                "\"listColor2\" TEXT," + // 12: listColor2
                "\"listColor3\" TEXT," + // 13: listColor3
                "\"shiftColor1\" TEXT," + // 14: shiftColor1
                "\"setColor1\" TEXT," + // 15: setColor1
                "\"setColor2\" TEXT," + // 16: setColor2
                "\"setColor3\" TEXT," + // 17: setColor3
                "\"setColor4\" TEXT," + // 18: setColor4
                "\"setColor5\" TEXT," + // 19: setColor5
                "\"footColor1\" TEXT," + // 20: footColor1
                "\"footColor2\" TEXT," + // 21: footColor2
                "\"footColor3\" TEXT" + // 22: footColor3
                ");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw; with true
        // the call has no effect in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"theme\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement statement, Theme entity) {
        // Clearing first resets every parameter to NULL. Without it, a null field on this entity
        // could keep the value bound for a previous entity if the same statement is reused.
        statement.clearBindings();

        // Bind positions are 1-based and run from 1 to 23 in column order. Each field is bound
        // only when it is non-null; otherwise it keeps the NULL left by clearBindings. A null id
        // therefore inserts NULL into ID and lets SQLite assign the key.
        Long id = entity.getId();
        if (id != null) {
            statement.bindLong(1, id);
        }

        String dispName = entity.getDispName();
        if (dispName != null) {
            statement.bindString(2, dispName);
        }

        Integer dispOrder = entity.getDispOrder();
        if (dispOrder != null) {
            statement.bindLong(3, dispOrder);
        }

        Integer isDarkBack = entity.getIsDarkBack();
        if (isDarkBack != null) {
            statement.bindLong(4, isDarkBack);
        }

        // The color columns run from position 5 (headColor1) to 23 (footColor3), each one above
        // its Properties ordinal; for example setColor1 has ordinal 15 and is bound at 16.
        String headColor1 = entity.getHeadColor1();
        if (headColor1 != null) {
            statement.bindString(5, headColor1);
        }

        String headColor2 = entity.getHeadColor2();
        if (headColor2 != null) {
            statement.bindString(6, headColor2);
        }

        String headColor3 = entity.getHeadColor3();
        if (headColor3 != null) {
            statement.bindString(7, headColor3);
        }

        String bodyColor1 = entity.getBodyColor1();
        if (bodyColor1 != null) {
            statement.bindString(8, bodyColor1);
        }

        String bodyColor2 = entity.getBodyColor2();
        if (bodyColor2 != null) {
            statement.bindString(9, bodyColor2);
        }
        String bodyColor3 = entity.getBodyColor3();
        if (bodyColor3 != null) {
            statement.bindString(10, bodyColor3);
        }

        String bodyColor4 = entity.getBodyColor4();
        if (bodyColor4 != null) {
            statement.bindString(11, bodyColor4);
        }

        String listColor1 = entity.getListColor1();
        if (listColor1 != null) {
            statement.bindString(12, listColor1);
        }

        String listColor2 = entity.getListColor2();
        if (listColor2 != null) {
            statement.bindString(13, listColor2);
        }

        String listColor3 = entity.getListColor3();
        if (listColor3 != null) {
            statement.bindString(14, listColor3);
        }

        String shiftColor1 = entity.getShiftColor1();
        if (shiftColor1 != null) {
            statement.bindString(15, shiftColor1);
        }

        String setColor1 = entity.getSetColor1();
        if (setColor1 != null) {
            statement.bindString(16, setColor1);
        }

        String setColor2 = entity.getSetColor2();
        if (setColor2 != null) {
            statement.bindString(17, setColor2);
        }

        String setColor3 = entity.getSetColor3();
        if (setColor3 != null) {
            statement.bindString(18, setColor3);
        }

        String setColor4 = entity.getSetColor4();
        if (setColor4 != null) {
            statement.bindString(19, setColor4);
        }

        String setColor5 = entity.getSetColor5();
        if (setColor5 != null) {
            statement.bindString(20, setColor5);
        }

        String footColor1 = entity.getFootColor1();
        if (footColor1 != null) {
            statement.bindString(21, footColor1);
        }

        String footColor2 = entity.getFootColor2();
        if (footColor2 != null) {
            statement.bindString(22, footColor2);
        }

        // footColor3 is the last of the 23 parameters, matching ordinal 22 and the last column in
        // createTable.
        String footColor3 = entity.getFootColor3();
        if (footColor3 != null) {
            statement.bindString(23, footColor3);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block. The offset lets the entity's
        // columns start anywhere in the cursor, so with offset 3 the id comes from column 3. A
        // NULL column is checked first and mapped to null instead of being read with getLong.
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    /**
     * @inheritdoc
     */
    @Override
    public Theme readEntity(Cursor cursor, int offset) {
        // Builds a new Theme through the full constructor, reading column offset + i for
        // Properties ordinal i; the arguments must stay in the constructor's parameter order. Each
        // column is tested with isNull first, so SQL NULL becomes Java null instead of being read
        // with getInt or getString. For example, with offset 0, a row whose dispOrder column is
        // NULL produces a Theme whose dispOrder field is null.
        Theme entity = new Theme( //
                cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dispName
                cursor.isNull(offset + 2) ? null : Integer.valueOf(cursor.getInt(offset + 2)), // dispOrder
                cursor.isNull(offset + 3) ? null : Integer.valueOf(cursor.getInt(offset + 3)), // isDarkBack
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // headColor1
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // headColor2
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // headColor3
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bodyColor1
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // bodyColor2
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // bodyColor3
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // bodyColor4
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // listColor1
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // listColor2
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // listColor3
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // shiftColor1
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // setColor1
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // setColor2
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // setColor3
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // setColor4
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // setColor5
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // footColor1
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // footColor2
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // footColor3
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Theme entity, int offset) {
        // Overwrites every field of an existing instance using the same offsets as the
        // constructing readEntity. A column that is NULL in the row resets the matching field to
        // null instead of leaving the old value in place.
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setDispName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDispOrder(cursor.isNull(offset + 2) ? null : Integer.valueOf(cursor.getInt(offset + 2)));
        entity.setIsDarkBack(cursor.isNull(offset + 3) ? null : Integer.valueOf(cursor.getInt(offset + 3)));
        entity.setHeadColor1(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeadColor2(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHeadColor3(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBodyColor1(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBodyColor2(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBodyColor3(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBodyColor4(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setListColor1(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setListColor2(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setListColor3(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setShiftColor1(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSetColor1(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSetColor2(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSetColor3(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSetColor4(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSetColor5(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setFootColor1(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setFootColor2(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setFootColor3(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
    }


    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Theme entity, long rowId) {
        // rowId is the id SQLite reports for the inserted row. Storing it means a Theme inserted
        // with a null id holds its new key afterwards, for example 7 if SQLite assigned row 7, and
        // the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Theme entity) {
        // A null entity yields a null key instead of throwing; an entity without an id, such as
        // one not yet inserted, also yields null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true marks Theme as a mutable entity, which fits updateKeyAfterInsert writing
        // the new id into the instance.
        return true;
    }
}
