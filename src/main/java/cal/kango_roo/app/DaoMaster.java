/*
 * Defines the SQLite schema, at version 18, for 26 entity DAOs and is where sessions on that
 * database start. createAllTables and dropAllTables call each DAO's static table helpers, and the
 * OpenHelper classes tie those helpers into Android's create and upgrade callbacks. The
 * constructor registers every DAO class so that its configuration lands in the inherited
 * daoConfigMap. newSession passes that map and the database to a DaoSession. A database must exist
 * before the master is built, and the master must exist before any session.
 */
package cal.kango_roo.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 18): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to SQLiteOpenHelper and to the base master. Raising it makes Android call
     * onUpgrade on databases stored at a lower version, and with DevOpenHelper that wipes every
     * table.
     */
    public static final int SCHEMA_VERSION = 18;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each call issues a CREATE TABLE for one entity, with IF NOT EXISTS when ifNotExists is
        // true. The same 26 DAOs are listed in dropAllTables, in the constructor and in
        // DaoSession, so a new entity must be added to all four lists.
        AlertDao.createTable(db, ifNotExists);
        AlertScheduledDao.createTable(db, ifNotExists);
        CategoryDao.createTable(db, ifNotExists);
        DayIconDao.createTable(db, ifNotExists);
        IconsDao.createTable(db, ifNotExists);
        IconsHistoryDao.createTable(db, ifNotExists);
        MemberDao.createTable(db, ifNotExists);
        MemberScheDao.createTable(db, ifNotExists);
        PreloadDao.createTable(db, ifNotExists);
        RepeatDao.createTable(db, ifNotExists);
        ScheduleDao.createTable(db, ifNotExists);
        ScheduleInstanceDao.createTable(db, ifNotExists);
        SettingsDao.createTable(db, ifNotExists);
        ShareGroupDao.createTable(db, ifNotExists);
        ShareGroupMemberDao.createTable(db, ifNotExists);
        ShareGroupMemberHistoryDao.createTable(db, ifNotExists);
        ShareGroupMemberOrderDao.createTable(db, ifNotExists);
        ShareLoginDao.createTable(db, ifNotExists);
        ShiftDao.createTable(db, ifNotExists);
        ShiftPatternDao.createTable(db, ifNotExists);
        ThemeDao.createTable(db, ifNotExists);
        ThemecalendarDao.createTable(db, ifNotExists);
        SnoozeDao.createTable(db, ifNotExists);
        SoundDao.createTable(db, ifNotExists);
        RssItemDao.createTable(db, ifNotExists);
        ScheduleAlertDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, IF EXISTS is added, so an upgrade still runs when a table named here
        // was absent from the older schema.
        AlertDao.dropTable(db, ifExists);
        AlertScheduledDao.dropTable(db, ifExists);
        CategoryDao.dropTable(db, ifExists);
        DayIconDao.dropTable(db, ifExists);
        IconsDao.dropTable(db, ifExists);
        IconsHistoryDao.dropTable(db, ifExists);
        MemberDao.dropTable(db, ifExists);
        MemberScheDao.dropTable(db, ifExists);
        PreloadDao.dropTable(db, ifExists);
        RepeatDao.dropTable(db, ifExists);
        ScheduleDao.dropTable(db, ifExists);
        ScheduleInstanceDao.dropTable(db, ifExists);
        SettingsDao.dropTable(db, ifExists);
        ShareGroupDao.dropTable(db, ifExists);
        ShareGroupMemberDao.dropTable(db, ifExists);
        ShareGroupMemberHistoryDao.dropTable(db, ifExists);
        ShareGroupMemberOrderDao.dropTable(db, ifExists);
        ShareLoginDao.dropTable(db, ifExists);
        ShiftDao.dropTable(db, ifExists);
        ShiftPatternDao.dropTable(db, ifExists);
        ThemeDao.dropTable(db, ifExists);
        ThemecalendarDao.dropTable(db, ifExists);
        SnoozeDao.dropTable(db, ifExists);
        SoundDao.dropTable(db, ifExists);
        RssItemDao.dropTable(db, ifExists);
        ScheduleAlertDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because onUpgrade from SQLiteOpenHelper is not implemented here; subclasses
     * decide what happens to stored data on a version change.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough here because onCreate runs only on a database that has no tables
            // yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row of every listed table is lost. Example: opening a version 17 file drops
            // all 26 tables and rebuilds them empty at version 18.
            dropAllTables(db, true);
            // Must come after the drop: onCreate creates tables without IF NOT EXISTS, so it would
            // fail if the old tables were still there.
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Each registerDaoClass builds a DaoConfig for that DAO against db and stores it in
        // daoConfigMap under the DAO class. DaoSession looks up every one of these entries, so
        // none may be left out.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AlertDao.class);
        registerDaoClass(AlertScheduledDao.class);
        registerDaoClass(CategoryDao.class);
        registerDaoClass(DayIconDao.class);
        registerDaoClass(IconsDao.class);
        registerDaoClass(IconsHistoryDao.class);
        registerDaoClass(MemberDao.class);
        registerDaoClass(MemberScheDao.class);
        registerDaoClass(PreloadDao.class);
        registerDaoClass(RepeatDao.class);
        registerDaoClass(ScheduleDao.class);
        registerDaoClass(ScheduleInstanceDao.class);
        registerDaoClass(SettingsDao.class);
        registerDaoClass(ShareGroupDao.class);
        registerDaoClass(ShareGroupMemberDao.class);
        registerDaoClass(ShareGroupMemberHistoryDao.class);
        registerDaoClass(ShareGroupMemberOrderDao.class);
        registerDaoClass(ShareLoginDao.class);
        registerDaoClass(ShiftDao.class);
        registerDaoClass(ShiftPatternDao.class);
        registerDaoClass(ThemeDao.class);
        registerDaoClass(ThemecalendarDao.class);
        registerDaoClass(SnoozeDao.class);
        registerDaoClass(SoundDao.class);
        registerDaoClass(RssItemDao.class);
        registerDaoClass(ScheduleAlertDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so reading the same row twice in one
        // session returns the same object. Use the other overload to choose a different scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
