package cal.kango_roo.app;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * AbstractDao with detachAll(), which the logic classes call after raw SQL and bulk deletes and
 * which greenDAO 2.1 does not have.
 */
public abstract class BaseDao<T, K> extends AbstractDao<T, K> {

    public BaseDao(DaoConfig config) {
        super(config);
    }

    public BaseDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Drops every cached entity of this DAO, so the next load reads the row again.
     */
    public void detachAll() {
        if (identityScope != null) {
            identityScope.clear();
        }
    }
}
