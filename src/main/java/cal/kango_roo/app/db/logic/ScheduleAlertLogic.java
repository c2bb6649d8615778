/*
 * Looks up and deletes the alert rows linked to a schedule id. Bulk import isn't supported, since
 * toEntity returns null.
 */
package cal.kango_roo.app.db.logic;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.ScheduleAlert;
import cal.kango_roo.app.ScheduleAlertDao;

import java.util.List;

public class ScheduleAlertLogic extends BaseSingleKeyLogic<ScheduleAlert> {

    public ScheduleAlertLogic() {
        mDao = NsCalendarApplication.getDaoSession().getScheduleAlertDao();
    }

    @Override
    protected ScheduleAlert toEntity(String[] line) {
        //処理なし
        return null;
    }

    public ScheduleAlert loadByScheduleId(int scheduleId) {
        List<ScheduleAlert> list = mDao.queryBuilder()
                .where(ScheduleAlertDao.Properties.ScheduleId.eq(scheduleId))
                .list();
        // Only the first matching alert is returned; with none, null.
        if (list == null || list.size() <= 0) {
            return null;
        }
        return list.get(0);
    }

    public void deleteByScheduleId(int scheduleId) {
        // The delete skips per-entity detaching, so detachAll afterwards clears the whole cache to
        // drop the deleted alerts.
        mDao.queryBuilder().where(ScheduleAlertDao.Properties.ScheduleId.eq(scheduleId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        mDao.detachAll();
    }
}
