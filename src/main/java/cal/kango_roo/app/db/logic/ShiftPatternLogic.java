/*
 * Reads and updates shift patterns. The pattern whose id is ID_BLANK is kept out of the display
 * and edit lists and can be fetched only through loadBlank. toEntity builds a pattern from a
 * string row by column position.
 */
package cal.kango_roo.app.db.logic;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.ShiftPattern;
import cal.kango_roo.app.ShiftPatternDao;

import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * シフトパターン
 */
public class ShiftPatternLogic extends BaseSingleKeyLogic<ShiftPattern> {
	/**
	 * Id of the pattern the comments call 休, excluded from the display and edit lists.
	 */
	private static final int ID_BLANK = 10;

	public ShiftPatternLogic() {
		mDao = NsCalendarApplication.getDaoSession().getShiftPatternDao();
	}

	@Override
	protected ShiftPattern toEntity(String[] array) {
        // Needs at least 12 elements in column order. NumberUtils turns a null or unparseable
        // number into 0, so a bad id becomes 0 instead of throwing.
        ShiftPattern entity = new ShiftPattern();
        entity.setId(NumberUtils.toLong(array[0]));
        entity.setDispOrder(NumberUtils.toInt(array[1]));
        entity.setDispName(array[2]);
        entity.setDispColor(array[3]);
        entity.setWorkTimeStart(array[4]);
        entity.setWorkTimeEnd(array[5]);
        entity.setRestTime(array[6]);
        entity.setAlert1(NumberUtils.toInt(array[7]));
        entity.setAlert2(NumberUtils.toInt(array[8]));
        entity.setHidden(NumberUtils.toInt(array[9]));
        entity.setDiscription(array[10]);
        entity.setAllday(NumberUtils.toInt(array[11]));
		return entity;
	}

	// 表示するシフトを取得(休を除く)
	public List<ShiftPattern>  loadDispExceptBlank(){
		return mDao.queryBuilder()
				.where(ShiftPatternDao.Properties.Hidden.eq(0), 
						ShiftPatternDao.Properties.Id.notEq(ID_BLANK)).orderAsc(ShiftPatternDao.Properties.DispOrder).list();
	}

	// 休を取得
	public ShiftPattern loadBlank() {
		List<ShiftPattern> list = mDao.queryBuilder()
				.where(ShiftPatternDao.Properties.Id.eq(ID_BLANK)).list();
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}

	// 休は編集不可
	public List<ShiftPattern>  loadEditable() {
		return mDao.queryBuilder()
				.where(ShiftPatternDao.Properties.Id.notEq(ID_BLANK)).orderAsc(ShiftPatternDao.Properties.DispOrder).list();
	}

	// 非表示フラグだけを更新
	public void updateHidden(long id, int hidden) {
		// The id must exist, because load's result is used without a null check.
		ShiftPattern pattern = load(id);
		pattern.setHidden(hidden);
		mDao.update(pattern);
	}

	// 更新
	public void update(ShiftPattern pattern) {
		mDao.update(pattern);
	}

}
