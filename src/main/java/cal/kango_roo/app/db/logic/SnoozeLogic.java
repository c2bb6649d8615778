/*
 * Reads snooze settings, giving a display name and an interval for an id, with a fallback value
 * when no row matches.
 */
package cal.kango_roo.app.db.logic;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.Snooze;
import cal.kango_roo.app.SnoozeDao;

import java.util.List;

/**
 * スヌーズ
 */
public class SnoozeLogic extends BaseSingleKeyLogic<Snooze> {

	public SnoozeLogic() {
		mDao = NsCalendarApplication.getDaoSession().getSnoozeDao();
	}

	// ID順にリストをロード
	@Override
	public List<Snooze> loadAll(){
		// Replaces the base loadAll so that results come in ascending id order.
		return mDao.queryBuilder()
			.orderAsc(SnoozeDao.Properties.Id).list();
	}	

	public String getDispName(long id) {
		Snooze snooze = load(id);
		if (snooze == null) {
			return "";
		}
		return snooze.getDispName();
	}

	/**
	 * Returns 0 when no snooze has this id.
	 */
	public int getIntervalTime(long id) {
		Snooze snooze = load(id);
		if (snooze == null) {
			return 0;
		}
		return snooze.getIntervalTime();
	}

	@Override
	protected Snooze toEntity(String[] array) {
		return null;
	}
}
