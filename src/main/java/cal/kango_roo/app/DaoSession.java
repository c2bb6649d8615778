/*
 * Holds one unit of work over the database: a private copy of each DAO configuration, one DAO per
 * entity built on those copies, and a map from entity class to DAO kept by the base session. The
 * constructor takes the configuration map filled by DaoMaster and, for each entry, clones it,
 * gives the clone an identity scope of the requested type, builds the DAO on it and registers the
 * DAO. Entities loaded through this session's DAOs are cached in those scopes, so clear empties
 * this session's caches and leaves other sessions alone. The getters hand out DAOs that were built
 * once, in the constructor.
 */
package cal.kango_roo.app;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * One configuration per entity, each a clone that belongs to this session alone. Each carries
     * the table metadata and the identity scope that the matching DAO reads, and clear reaches the
     * caches through these fields.
     */
    private final DaoConfig alertDaoConfig;
    private final DaoConfig alertScheduledDaoConfig;
    private final DaoConfig categoryDaoConfig;
    private final DaoConfig dayIconDaoConfig;
    private final DaoConfig iconsDaoConfig;
    private final DaoConfig iconsHistoryDaoConfig;
    private final DaoConfig memberDaoConfig;
    private final DaoConfig memberScheDaoConfig;
    private final DaoConfig preloadDaoConfig;
    private final DaoConfig repeatDaoConfig;
    private final DaoConfig scheduleDaoConfig;
    private final DaoConfig scheduleInstanceDaoConfig;
    private final DaoConfig settingsDaoConfig;
    private final DaoConfig shareGroupDaoConfig;
    private final DaoConfig shareGroupMemberDaoConfig;
    private final DaoConfig shareGroupMemberHistoryDaoConfig;
    private final DaoConfig shareGroupMemberOrderDaoConfig;
    private final DaoConfig shareLoginDaoConfig;
    private final DaoConfig shiftDaoConfig;
    private final DaoConfig shiftPatternDaoConfig;
    private final DaoConfig themeDaoConfig;
    private final DaoConfig themecalendarDaoConfig;
    private final DaoConfig snoozeDaoConfig;
    private final DaoConfig soundDaoConfig;
    private final DaoConfig rssItemDaoConfig;
    private final DaoConfig scheduleAlertDaoConfig;

    /**
     * Assigned once in the constructor and never replaced, so repeated getter calls return the
     * same DAO and the same cache.
     */
    private final AlertDao alertDao;
    private final AlertScheduledDao alertScheduledDao;
    private final CategoryDao categoryDao;
    private final DayIconDao dayIconDao;
    private final IconsDao iconsDao;
    private final IconsHistoryDao iconsHistoryDao;
    private final MemberDao memberDao;
    private final MemberScheDao memberScheDao;
    private final PreloadDao preloadDao;
    private final RepeatDao repeatDao;
    private final ScheduleDao scheduleDao;
    private final ScheduleInstanceDao scheduleInstanceDao;
    private final SettingsDao settingsDao;
    private final ShareGroupDao shareGroupDao;
    private final ShareGroupMemberDao shareGroupMemberDao;
    private final ShareGroupMemberHistoryDao shareGroupMemberHistoryDao;
    private final ShareGroupMemberOrderDao shareGroupMemberOrderDao;
    private final ShareLoginDao shareLoginDao;
    private final ShiftDao shiftDao;
    private final ShiftPatternDao shiftPatternDao;
    private final ThemeDao themeDao;
    private final ThemecalendarDao themecalendarDao;
    private final SnoozeDao snoozeDao;
    private final SoundDao soundDao;
    private final RssItemDao rssItemDao;
    private final ScheduleAlertDao scheduleAlertDao;

    /**
     * daoConfigMap must hold an entry for each of the 26 DAO classes. For a missing key, get
     * returns null and the following clone call throws. The same type is applied to every DAO.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps db for its transaction helpers, such as runInTx, and for its
        // generic entity methods.
        super(db);

        // The clone is needed because the map belongs to the master and every session made from it
        // shares that map. Setting the scope on the shared object would let sessions overwrite
        // each other's caches. Example: two sessions from one master each get their own Alert
        // config, so an Alert loaded in one is not the object returned by the other.
        alertDaoConfig = daoConfigMap.get(AlertDao.class).clone();
        // Must run before the DAO is constructed below, because the DAO takes its identity scope
        // from the config when it is built. With Session the clone gets a new cache keyed by
        // primary key; with None it gets no cache.
        alertDaoConfig.initIdentityScope(type);

        alertScheduledDaoConfig = daoConfigMap.get(AlertScheduledDao.class).clone();
        alertScheduledDaoConfig.initIdentityScope(type);

        categoryDaoConfig = daoConfigMap.get(CategoryDao.class).clone();
        categoryDaoConfig.initIdentityScope(type);

        dayIconDaoConfig = daoConfigMap.get(DayIconDao.class).clone();
        dayIconDaoConfig.initIdentityScope(type);

        iconsDaoConfig = daoConfigMap.get(IconsDao.class).clone();
        iconsDaoConfig.initIdentityScope(type);

        iconsHistoryDaoConfig = daoConfigMap.get(IconsHistoryDao.class).clone();
        iconsHistoryDaoConfig.initIdentityScope(type);

        memberDaoConfig = daoConfigMap.get(MemberDao.class).clone();
        memberDaoConfig.initIdentityScope(type);

        memberScheDaoConfig = daoConfigMap.get(MemberScheDao.class).clone();
        memberScheDaoConfig.initIdentityScope(type);

        preloadDaoConfig = daoConfigMap.get(PreloadDao.class).clone();
        preloadDaoConfig.initIdentityScope(type);

        repeatDaoConfig = daoConfigMap.get(RepeatDao.class).clone();
        repeatDaoConfig.initIdentityScope(type);

        scheduleDaoConfig = daoConfigMap.get(ScheduleDao.class).clone();
        scheduleDaoConfig.initIdentityScope(type);

        scheduleInstanceDaoConfig = daoConfigMap.get(ScheduleInstanceDao.class).clone();
        scheduleInstanceDaoConfig.initIdentityScope(type);

        settingsDaoConfig = daoConfigMap.get(SettingsDao.class).clone();
        settingsDaoConfig.initIdentityScope(type);

        shareGroupDaoConfig = daoConfigMap.get(ShareGroupDao.class).clone();
        shareGroupDaoConfig.initIdentityScope(type);

        shareGroupMemberDaoConfig = daoConfigMap.get(ShareGroupMemberDao.class).clone();
        shareGroupMemberDaoConfig.initIdentityScope(type);

        shareGroupMemberHistoryDaoConfig = daoConfigMap.get(ShareGroupMemberHistoryDao.class).clone();
        shareGroupMemberHistoryDaoConfig.initIdentityScope(type);

        shareGroupMemberOrderDaoConfig = daoConfigMap.get(ShareGroupMemberOrderDao.class).clone();
        shareGroupMemberOrderDaoConfig.initIdentityScope(type);

        shareLoginDaoConfig = daoConfigMap.get(ShareLoginDao.class).clone();
        shareLoginDaoConfig.initIdentityScope(type);

        shiftDaoConfig = daoConfigMap.get(ShiftDao.class).clone();
        shiftDaoConfig.initIdentityScope(type);

        shiftPatternDaoConfig = daoConfigMap.get(ShiftPatternDao.class).clone();
        shiftPatternDaoConfig.initIdentityScope(type);

        themeDaoConfig = daoConfigMap.get(ThemeDao.class).clone();
        themeDaoConfig.initIdentityScope(type);

        themecalendarDaoConfig = daoConfigMap.get(ThemecalendarDao.class).clone();
        themecalendarDaoConfig.initIdentityScope(type);

        snoozeDaoConfig = daoConfigMap.get(SnoozeDao.class).clone();
        snoozeDaoConfig.initIdentityScope(type);

        soundDaoConfig = daoConfigMap.get(SoundDao.class).clone();
        soundDaoConfig.initIdentityScope(type);

        rssItemDaoConfig = daoConfigMap.get(RssItemDao.class).clone();
        rssItemDaoConfig.initIdentityScope(type);

        // Last clone. Every block above is the same clone-then-scope pair, and a new entity needs
        // one here too.
        scheduleAlertDaoConfig = daoConfigMap.get(ScheduleAlertDao.class).clone();
        scheduleAlertDaoConfig.initIdentityScope(type);

        // DAOs are built only after all configs are ready. Each DAO receives this session as its
        // owner.
        alertDao = new AlertDao(alertDaoConfig, this);
        alertScheduledDao = new AlertScheduledDao(alertScheduledDaoConfig, this);
        categoryDao = new CategoryDao(categoryDaoConfig, this);
        dayIconDao = new DayIconDao(dayIconDaoConfig, this);
        iconsDao = new IconsDao(iconsDaoConfig, this);
        iconsHistoryDao = new IconsHistoryDao(iconsHistoryDaoConfig, this);
        memberDao = new MemberDao(memberDaoConfig, this);
        memberScheDao = new MemberScheDao(memberScheDaoConfig, this);
        preloadDao = new PreloadDao(preloadDaoConfig, this);
        repeatDao = new RepeatDao(repeatDaoConfig, this);
        scheduleDao = new ScheduleDao(scheduleDaoConfig, this);
        scheduleInstanceDao = new ScheduleInstanceDao(scheduleInstanceDaoConfig, this);
        settingsDao = new SettingsDao(settingsDaoConfig, this);
        shareGroupDao = new ShareGroupDao(shareGroupDaoConfig, this);
        shareGroupMemberDao = new ShareGroupMemberDao(shareGroupMemberDaoConfig, this);
        shareGroupMemberHistoryDao = new ShareGroupMemberHistoryDao(shareGroupMemberHistoryDaoConfig, this);
        shareGroupMemberOrderDao = new ShareGroupMemberOrderDao(shareGroupMemberOrderDaoConfig, this);
        shareLoginDao = new ShareLoginDao(shareLoginDaoConfig, this);
        shiftDao = new ShiftDao(shiftDaoConfig, this);
        shiftPatternDao = new ShiftPatternDao(shiftPatternDaoConfig, this);
        themeDao = new ThemeDao(themeDaoConfig, this);
        themecalendarDao = new ThemecalendarDao(themecalendarDaoConfig, this);
        snoozeDao = new SnoozeDao(snoozeDaoConfig, this);
        soundDao = new SoundDao(soundDaoConfig, this);
        rssItemDao = new RssItemDao(rssItemDaoConfig, this);
        scheduleAlertDao = new ScheduleAlertDao(scheduleAlertDaoConfig, this);

        // Maps each entity class to its DAO, so the base session's generic methods, such as
        // insert(entity) or load(Class, key), can find the DAO from an object or a class alone. An
        // entity left out here cannot be handled by those methods.
        registerDao(Alert.class, alertDao);
        registerDao(AlertScheduled.class, alertScheduledDao);
        registerDao(Category.class, categoryDao);
        registerDao(DayIcon.class, dayIconDao);
        registerDao(Icons.class, iconsDao);
        registerDao(IconsHistory.class, iconsHistoryDao);
        registerDao(Member.class, memberDao);
        registerDao(MemberSche.class, memberScheDao);
        registerDao(Preload.class, preloadDao);
        registerDao(Repeat.class, repeatDao);
        registerDao(Schedule.class, scheduleDao);
        registerDao(ScheduleInstance.class, scheduleInstanceDao);
        registerDao(Settings.class, settingsDao);
        registerDao(ShareGroup.class, shareGroupDao);
        registerDao(ShareGroupMember.class, shareGroupMemberDao);
        registerDao(ShareGroupMemberHistory.class, shareGroupMemberHistoryDao);
        registerDao(ShareGroupMemberOrder.class, shareGroupMemberOrderDao);
        registerDao(ShareLogin.class, shareLoginDao);
        registerDao(Shift.class, shiftDao);
        registerDao(ShiftPattern.class, shiftPatternDao);
        registerDao(Theme.class, themeDao);
        registerDao(Themecalendar.class, themecalendarDao);
        registerDao(Snooze.class, snoozeDao);
        registerDao(Sound.class, soundDao);
        registerDao(RssItem.class, rssItemDao);
        // The entity class given here must match the DAO built for it, because lookups go by
        // entity type only.
        registerDao(ScheduleAlert.class, scheduleAlertDao);
    }
    
    /**
     * Empties the identity scope of each of the 26 DAOs, so later loads build fresh objects from
     * the database instead of returning cached ones. The database rows are not touched. This is
     * needed when rows change outside these DAOs, for example through raw SQL, because the caches
     * would otherwise keep serving the old objects.
     */
    public void clear() {
        // Each call goes through this session's own clone, so the caches of other sessions stay as
        // they are.
        alertDaoConfig.getIdentityScope().clear();
        alertScheduledDaoConfig.getIdentityScope().clear();
        categoryDaoConfig.getIdentityScope().clear();
        dayIconDaoConfig.getIdentityScope().clear();
        iconsDaoConfig.getIdentityScope().clear();
        iconsHistoryDaoConfig.getIdentityScope().clear();
        memberDaoConfig.getIdentityScope().clear();
        memberScheDaoConfig.getIdentityScope().clear();
        preloadDaoConfig.getIdentityScope().clear();
        repeatDaoConfig.getIdentityScope().clear();
        scheduleDaoConfig.getIdentityScope().clear();
        scheduleInstanceDaoConfig.getIdentityScope().clear();
        settingsDaoConfig.getIdentityScope().clear();
        shareGroupDaoConfig.getIdentityScope().clear();
        shareGroupMemberDaoConfig.getIdentityScope().clear();
        shareGroupMemberHistoryDaoConfig.getIdentityScope().clear();
        shareGroupMemberOrderDaoConfig.getIdentityScope().clear();
        shareLoginDaoConfig.getIdentityScope().clear();
        shiftDaoConfig.getIdentityScope().clear();
        shiftPatternDaoConfig.getIdentityScope().clear();
        themeDaoConfig.getIdentityScope().clear();
        themecalendarDaoConfig.getIdentityScope().clear();
        snoozeDaoConfig.getIdentityScope().clear();
        soundDaoConfig.getIdentityScope().clear();
        rssItemDaoConfig.getIdentityScope().clear();
        // Last scope cleared; a new entity's config must be added here too, or its objects stay
        // cached after clear.
        scheduleAlertDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the DAO built in the constructor; the DAO and its cache live as long as this
     * session.
     */
    public AlertDao getAlertDao() {
        return alertDao;
    }

    public AlertScheduledDao getAlertScheduledDao() {
        return alertScheduledDao;
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public DayIconDao getDayIconDao() {
        return dayIconDao;
    }

    public IconsDao getIconsDao() {
        return iconsDao;
    }

    public IconsHistoryDao getIconsHistoryDao() {
        return iconsHistoryDao;
    }

    public MemberDao getMemberDao() {
        return memberDao;
    }

    public MemberScheDao getMemberScheDao() {
        return memberScheDao;
    }

    public PreloadDao getPreloadDao() {
        return preloadDao;
    }

    public RepeatDao getRepeatDao() {
        return repeatDao;
    }

    public ScheduleDao getScheduleDao() {
        return scheduleDao;
    }

    public ScheduleInstanceDao getScheduleInstanceDao() {
        return scheduleInstanceDao;
    }

    public SettingsDao getSettingsDao() {
        return settingsDao;
    }

    public ShareGroupDao getShareGroupDao() {
        return shareGroupDao;
    }

    public ShareGroupMemberDao getShareGroupMemberDao() {
        return shareGroupMemberDao;
    }

    public ShareGroupMemberHistoryDao getShareGroupMemberHistoryDao() {
        return shareGroupMemberHistoryDao;
    }

    public ShareGroupMemberOrderDao getShareGroupMemberOrderDao() {
        return shareGroupMemberOrderDao;
    }

    public ShareLoginDao getShareLoginDao() {
        return shareLoginDao;
    }

    public ShiftDao getShiftDao() {
        return shiftDao;
    }

    public ShiftPatternDao getShiftPatternDao() {
        return shiftPatternDao;
    }

    public ThemeDao getThemeDao() {
        return themeDao;
    }

    public ThemecalendarDao getThemecalendarDao() {
        return themecalendarDao;
    }

    public SnoozeDao getSnoozeDao() {
        return snoozeDao;
    }

    public SoundDao getSoundDao() {
        return soundDao;
    }

    public RssItemDao getRssItemDao() {
        return rssItemDao;
    }

    /**
     * Every getter has this form and none creates a DAO on demand, so calling them repeatedly
     * costs nothing.
     */
    public ScheduleAlertDao getScheduleAlertDao() {
        return scheduleAlertDao;
    }

}
