/*
 * Maps Themecalendar objects to and from the SQLite table themecalendar. Properties fixes each
 * field's ordinal and column name, and createTable and dropTable build schema SQL with the same
 * columns in the same order. bindValues copies an entity into a statement at 1-based positions,
 * while readKey and both readEntity methods read a cursor row at a caller-given offset plus the
 * 0-based ordinal. The invariant is that ordinal i, column i of CREATE TABLE, bind position i + 1
 * and cursor column offset + i all name the same field, so adding or moving a column means editing
 * every one of them together.
 */
package cal.kango_roo.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO für Tabelle "themecalendar".
*/
public class ThemecalendarDao extends BaseDao<Themecalendar, Long> {

    /**
     * createTable and dropTable write the quoted name "themecalendar" directly instead of using
     * this constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "themecalendar";

    /**
     * Properties der Entität Themecalendar mit ihren Spaltennamen.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; only
         * Id is the key, and its column is "ID" while every colour column reuses its property
         * name, e.g. ordinal 14 maps property doyouColor1 to column doyouColor1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property SelectColor1 = new Property(1, String.class, "selectColor1", false, "selectColor1");
        public final static Property WakuXColor1 = new Property(2, String.class, "wakuXColor1", false, "wakuXColor1");
        public final static Property WakuYColor1 = new Property(3, String.class, "wakuYColor1", false, "wakuYColor1");
        public final static Property YoubiWakuXColor1 = new Property(4, String.class, "youbiWakuXColor1", false, "youbiWakuXColor1");
        public final static Property YoubiWakuYColor1 = new Property(5, String.class, "youbiWakuYColor1", false, "youbiWakuYColor1");
        public final static Property YoubiColor1 = new Property(6, String.class, "youbiColor1", false, "youbiColor1");
        public final static Property YoubiColor2 = new Property(7, String.class, "youbiColor2", false, "youbiColor2");
        public final static Property MaeTsukiColor1 = new Property(8, String.class, "maeTsukiColor1", false, "maeTsukiColor1");
        public final static Property MaeTsukiColor2 = new Property(9, String.class, "maeTsukiColor2", false, "maeTsukiColor2");
        public final static Property TsugiTsukiColor1 = new Property(10, String.class, "tsugiTsukiColor1", false, "tsugiTsukiColor1");
        public final static Property TsugiTsukiColor2 = new Property(11, String.class, "tsugiTsukiColor2", false, "tsugiTsukiColor2");
        public final static Property HeijitsuColor1 = new Property(12, String.class, "heijitsuColor1", false, "heijitsuColor1");
        public final static Property HeijitsuColor2 = new Property(13, String.class, "heijitsuColor2", false, "heijitsuColor2");
        public final static Property DoyouColor1 = new Property(14, String.class, "doyouColor1", false, "doyouColor1");
        public final static Property DoyouColor2 = new Property(15, String.class, "doyouColor2", false, "doyouColor2");
        public final static Property YasumiColor1 = new Property(16, String.class, "yasumiColor1", false, "yasumiColor1");
        public final static Property YasumiColor2 = new Property(17, String.class, "yasumiColor2", false, "yasumiColor2");
        /**
         * The highest ordinal is 18, giving nineteen columns in all: bindValues' last position is
         * 19 and readEntity's last column is offset + 18.
         */
        public final static Property CountBackgroundColor = new Property(18, String.class, "countBackgroundColor", false, "countBackgroundColor");
    }


    public ThemecalendarDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Both constructors hand their arguments unchanged to BaseDao; this class keeps no state of
     * its own.
     */
    public ThemecalendarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Legt die Tabelle an. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "themecalendar",
        // so running it against an existing table does nothing; with false, SQLite rejects it when
        // the table is already there and execSQL throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid, so inserting NULL there makes SQLite
        // assign the key, and AUTOINCREMENT keeps it from reusing ids of deleted rows; the colour
        // columns have no NOT NULL, so nulls are accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"themecalendar\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"selectColor1\" TEXT," + // 1: selectColor1
                "\"wakuXColor1\" TEXT," + // 2: wakuXColor1
                "\"wakuYColor1\" TEXT," + // 3: wakuYColor1
                "\"youbiWakuXColor1\" TEXT," + // 4: youbiWakuXColor1
                "\"youbiWakuYColor1\" TEXT," + // 5: youbiWakuYColor1
                "\"youbiColor1\" TEXT," + // 6: youbiColor1
                "\"youbiColor2\" TEXT," + // 7: youbiColor2
                "\"maeTsukiColor1\" TEXT," + // 8: maeTsukiColor1
                "\"maeTsukiColor2\" TEXT," + // 9: maeTsukiColor2
                "\"tsugiTsukiColor1\" TEXT," + // 10: tsugiTsukiColor1
                "\"tsugiTsukiColor2\" TEXT," + // 11: tsugiTsukiColor2
                "\"heijitsuColor1\" TEXT," + // 12: heijitsuColor1
                "\"heijitsuColor2\" TEXT," + // 13: heijitsuColor2
                "\"doyouColor1\" TEXT," + // 14: doyouColor1
                "\"doyouColor2\" TEXT," + // 15: doyouColor2
                "\"yasumiColor1\" TEXT," + // 16: yasumiColor1
                "\"yasumiColor2\" TEXT," + // 17: yasumiColor2
                "\"countBackgroundColor\" TEXT);"); // 18: countBackgroundColor
    }

    /** Löscht die Tabelle. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "themecalendar", which does not fail
        // when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"themecalendar\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Themecalendar entity) {
        // Null values below are skipped rather than bound, so they rely on this reset to NULL; if
        // the same statement is bound again for another entity, without it an older entity's
        // colour would stay at a position whose current value is null.
        stmt.clearBindings();
 
        // Position 1 is ID: a null id stays NULL so SQLite generates the key on insert, while a
        // non-null id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Every colour repeats this pattern at position ordinal + 1, e.g. SelectColor1 with
        // ordinal 1 binds at 2 and CountBackgroundColor with ordinal 18 binds at 19.
        String selectColor1 = entity.getSelectColor1();
        if (selectColor1 != null) {
            stmt.bindString(2, selectColor1);
        }
 
        String wakuXColor1 = entity.getWakuXColor1();
        if (wakuXColor1 != null) {
            stmt.bindString(3, wakuXColor1);
        }
 
        String wakuYColor1 = entity.getWakuYColor1();
        if (wakuYColor1 != null) {
            stmt.bindString(4, wakuYColor1);
        }
 
        String youbiWakuXColor1 = entity.getYoubiWakuXColor1();
        if (youbiWakuXColor1 != null) {
            stmt.bindString(5, youbiWakuXColor1);
        }
 
        String youbiWakuYColor1 = entity.getYoubiWakuYColor1();
        if (youbiWakuYColor1 != null) {
            stmt.bindString(6, youbiWakuYColor1);
        }
 
        String youbiColor1 = entity.getYoubiColor1();
        if (youbiColor1 != null) {
            stmt.bindString(7, youbiColor1);
        }
 
        String youbiColor2 = entity.getYoubiColor2();
        if (youbiColor2 != null) {
            stmt.bindString(8, youbiColor2);
        }
 
        String maeTsukiColor1 = entity.getMaeTsukiColor1();
        if (maeTsukiColor1 != null) {
            stmt.bindString(9, maeTsukiColor1);
        }
 
        String maeTsukiColor2 = entity.getMaeTsukiColor2();
        if (maeTsukiColor2 != null) {
            stmt.bindString(10, maeTsukiColor2);
        }
 
        String tsugiTsukiColor1 = entity.getTsugiTsukiColor1();
        if (tsugiTsukiColor1 != null) {
            stmt.bindString(11, tsugiTsukiColor1);
        }
 
        String tsugiTsukiColor2 = entity.getTsugiTsukiColor2();
        if (tsugiTsukiColor2 != null) {
            stmt.bindString(12, tsugiTsukiColor2);
        }
 
        String heijitsuColor1 = entity.getHeijitsuColor1();
        if (heijitsuColor1 != null) {
            stmt.bindString(13, heijitsuColor1);
        }
 
        String heijitsuColor2 = entity.getHeijitsuColor2();
        if (heijitsuColor2 != null) {
            stmt.bindString(14, heijitsuColor2);
        }
 
        String doyouColor1 = entity.getDoyouColor1();
        if (doyouColor1 != null) {
            stmt.bindString(15, doyouColor1);
        }
 
        String doyouColor2 = entity.getDoyouColor2();
        if (doyouColor2 != null) {
            stmt.bindString(16, doyouColor2);
        }
 
        String yasumiColor1 = entity.getYasumiColor1();
        if (yasumiColor1 != null) {
            stmt.bindString(17, yasumiColor1);
        }
 
        String yasumiColor2 = entity.getYasumiColor2();
        if (yasumiColor2 != null) {
            stmt.bindString(18, yasumiColor2);
        }
 
        String countBackgroundColor = entity.getCountBackgroundColor();
        if (countBackgroundColor != null) {
            stmt.bindString(19, countBackgroundColor);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 holds ID; the offset lets a caller read this entity from a cursor
        // whose columns start later, e.g. offset 5 reads the key from column 5, and a NULL ID
        // gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Themecalendar readEntity(Cursor cursor, int offset) {
        // Fills the constructor positionally from columns offset to offset + 18; the isNull checks
        // keep SQL NULL as Java null, which matters most for ID because Cursor.getLong does not
        // return null for a NULL column.
        Themecalendar entity = new Themecalendar( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // selectColor1
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // wakuXColor1
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // wakuYColor1
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // youbiWakuXColor1
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // youbiWakuYColor1
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // youbiColor1
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // youbiColor2
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // maeTsukiColor1
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // maeTsukiColor2
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // tsugiTsukiColor1
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // tsugiTsukiColor2
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // heijitsuColor1
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // heijitsuColor2
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // doyouColor1
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // doyouColor2
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // yasumiColor1
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // yasumiColor2
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // countBackgroundColor
        );

        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Themecalendar entity, int offset) {
        // Overwrites every field of the given object, id included, so a NULL column clears a value
        // set earlier in memory instead of keeping it.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSelectColor1(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWakuXColor1(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWakuYColor1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setYoubiWakuXColor1(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setYoubiWakuYColor1(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setYoubiColor1(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setYoubiColor2(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMaeTsukiColor1(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMaeTsukiColor2(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTsugiTsukiColor1(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTsugiTsukiColor2(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHeijitsuColor1(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setHeijitsuColor2(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDoyouColor1(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDoyouColor2(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setYasumiColor1(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setYasumiColor2(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCountBackgroundColor(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Themecalendar entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the row id is the ID value itself, so storing it makes
        // the entity match its new row; e.g. when 7 is the largest ID ever used, an insert with
        // null id gets 8 here.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Themecalendar entity) {
        // A null entity yields null instead of throwing; a non-null entity yields its id, which is
        // still null before its first insert.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True fits this entity because Themecalendar has a setter for every column, which the
        // in-place readEntity and updateKeyAfterInsert both rely on.
        return true;
    }

}
