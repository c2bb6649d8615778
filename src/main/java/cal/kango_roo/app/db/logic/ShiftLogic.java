/*
 * Stores one shift selection per calendar date and reads it back by date, month or date range. The
 * stored selId is always one less than the matching ShiftPattern id: writes subtract 1, and reads
 * add 1 back. Dates are compared as strings, so range and prefix queries rely on fixed-width
 * year-month-day text. getCustomizeShiftPattern and getShareShift combine a date's shift with its
 * MemberSche row.
 */
package cal.kango_roo.app.db.logic;

import android.database.Cursor;

import cal.kango_roo.app.MemberSche;
import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.Shift;
import cal.kango_roo.app.ShiftDao;
import cal.kango_roo.app.ShiftPattern;
import cal.kango_roo.app.model.ShareShift;

import java.util.List;

/**
 * カレンダー画像シフト
 */
public class ShiftLogic extends BaseSingleKeyLogic<Shift> {

	public ShiftLogic() {
		// Get the ShiftDao
		mDao = NsCalendarApplication.getDaoSession().getShiftDao();
	}	
	
	public void deleteBySelId(String selId){
        // The bulk delete bypasses the DAO's entity cache, so detachAll afterwards drops cached
        // Shift objects that would otherwise still be returned for deleted rows.
        mDao.queryBuilder()
                .where(ShiftDao.Properties.SelId.eq(selId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        mDao.detachAll();
    }

    public void deleteByShiftDate(String shiftDate){
        mDao.queryBuilder()
                .where(ShiftDao.Properties.ShiftDate.eq(shiftDate))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        mDao.detachAll();
    }

	/**
	 * Returns the stored, already decremented selId of the first row for the date, or null when
	 * the date has no shift.
	 */
	public Integer getSelId(String key){
		List<Shift> shifts = mDao.queryBuilder()
				.where(ShiftDao.Properties.ShiftDate.eq(key)).list();
		if (shifts.size() > 0) {
			Shift shift = shifts.get(0);
			return shift.getSelId();
		}
		return null;
	}
	
	/**
	 * 年月でロード
	 * @param yyyyMM 年月
	 * @return ロードしたカレンダー画像シフトの日付
	 */
	public List<Shift> loadByShiftMonth(String yyyyMM) {
		// The LIKE prefix matches every date string that starts with the given year-month text.
		return mDao.queryBuilder()
				.where(ShiftDao.Properties.ShiftDate.like(yyyyMM + "%"))
				.list();
	}

    /**
     * 年月日でロード
     * @param yyyyMMdd 年月日
     * @return ロードしたカレンダー画像シフトの日付
     */
    public Shift loadByShiftDate(String yyyyMMdd) {
        // Expects a row to exist for the date; with an empty result, get(0) throws.
        return mDao.queryBuilder()
                .where(ShiftDao.Properties.ShiftDate.eq(yyyyMMdd))
                .list()
                .get(0);
    }

	/**
	 * 年月日Fromto
	 *
	 * @param from 年月日
	 * @param to 年月日
	 * @return ロードしたカレンダー画像シフトの日付
	 */
	public List<Shift> loadByShiftDate(String from, String to) {
		// Both bounds are inclusive and compared as text, which orders correctly only when dates
		// share one fixed width.
		return mDao.queryBuilder()
				.where(ShiftDao.Properties.ShiftDate.ge(from),
						ShiftDao.Properties.ShiftDate.le(to))
				.list();
	}

	private Long getId(String shiftDate){
    	List<Shift> list = mDao.queryBuilder()
				.where(ShiftDao.Properties.ShiftDate.eq(shiftDate))
				.list();
		if (list.size() > 0) {
			return list.get(0).getId();
		}
		return null;
	}
	
	/**
	 * Reusing the existing row's id makes insertOrReplace overwrite that date's shift; a null id
	 * from getId inserts a new row. For example, passing selId 3 stores 2, and getShiftPattern
	 * later loads pattern 3.
	 */
	public void insertOrUpdate(int selId, String shiftDate) {		
		Shift shift = new Shift();
    	shift.setId(getId(shiftDate));
		shift.setShiftDate(shiftDate);
		shift.setSelId(selId - 1);
		mDao.insertOrReplace(shift);
	}
	
	/**
	 * 指定シフトの日
	 * @param selId シフトID
	 * @param from 表示開始年月日
	 * @param to 表示終了年月日
	 * @return 対象シフトの日配列
	 */
	public String[] getShiftDates(int selId, String from, String to) {
		// The caller's selId is decremented here to match the stored form written by
		// insertOrUpdate.
		List<Shift> list = mDao.queryBuilder()
				.where(ShiftDao.Properties.SelId.eq(selId-1), 
						ShiftDao.Properties.ShiftDate.ge(from),
						ShiftDao.Properties.ShiftDate.le(to))
				.list();
		String[] ret = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			Shift shift = list.get(i);
			ret[i] = shift.getShiftDate();
		}
		return ret;
	}

	/**
	 * シフトの日
	 * @param from 表示開始年月日
	 * @param to 表示終了年月日
	 * @return シフトの日配列
	 */
	public String[] getShiftDates(String from, String to) {
		List<Shift> list = loadByShiftDate(from, to);
		String[] ret = new String[list.size()];
		for (int i = 0, length = list.size(); i < length; i++) {
			Shift shift = list.get(i);
			ret[i] = shift.getShiftDate();
		}
		return ret;
	}

	/**
	 * セルのシフトパターンを取得
	 * @param date 年月日
	 * @return シフトパターン
	 */
	public ShiftPattern getShiftPattern(String date) {
		// Adds 1 back to the stored selId to get the ShiftPattern id.
		Integer selId = getSelId(date);
		if (selId == null) {
			return null;
		}
		ShiftPatternLogic logic = new ShiftPatternLogic();
		return logic.load(selId+1);
	}
	
	/**
	 * 勤務時間を反映したシフトパターンを取得
	 * @param date 年月日
	 * @return シフトパターン
	 */
	public ShiftPattern getCustomizeShiftPattern(String date) {
		ShiftPattern shiftPattern = getShiftPattern(date);
		MemberScheLogic logic = new MemberScheLogic();
		MemberSche scheData = logic.loadByDate(date);
		// Returns null unless both a pattern and a MemberSche row exist for the date. Work times,
		// alerts, all-day, snooze, sound and vibration come from MemberSche; the other fields come
		// from the pattern.
		if (shiftPattern != null && scheData != null) {
			return new ShiftPattern(
					shiftPattern.getId(),
					shiftPattern.getDispOrder(),
					shiftPattern.getDispName(),
					shiftPattern.getDispColor(),
					scheData.getWorkTimeStart(),
					scheData.getWorkTimeEnd(),
					shiftPattern.getRestTime(),
					scheData.getAlert1(),  
					scheData.getAlert2(), 
					shiftPattern.getHidden(),
					shiftPattern.getDiscription(),
					scheData.getAllday(),
					scheData.getSnoozeId(),
					scheData.getSoundFileName(),
					scheData.getVibration(),
					scheData.getAlertDaysBefore(),
					scheData.getAlertTime(),
					shiftPattern.getHoliday()
				);
		}			
		return null;
	}

	/**
	 * 登録中予定分のシフト情報を取得
	 * @param date 年月日
	 * @return カスタマイズシフト情報
	 */
	public ShareShift getShareShift(String date) {
		ShareShift result = null;
		// Both joins are inner joins, so a date with no matching pattern or no MemberSche row
		// gives no row and the result stays null. The join undoes the selId offset with a.selId+1.
		Cursor cursor = rawQuery(
				"SELECT a.shiftDate, a.selId, " +
						"b.dispName, b.dispColor, " +
						"c.allday, c.workTimeStart, " +
						"c.workTimeEnd, b.holiday " +
						"FROM shift a " +
						"INNER JOIN shiftpattern b ON a.selId+1 = b.id " +
						"INNER JOIN MemberSche c ON a.shiftDate = c.date " +
						"WHERE a.shiftDate = ?;",
				date);
		// Only the first row is read; the column indexes follow the SELECT order.
		if(cursor.moveToFirst()) {
			result = new ShareShift(
					cursor.getString(0),
					cursor.getInt(1),
					cursor.getString(2),
					cursor.getString(3),
					cursor.getInt(4),
					cursor.getString(5),
					cursor.getString(6),
					cursor.getInt(7)
			);
		}
		cursor.close();
		return result;
	}

	@Override
	protected Shift toEntity(String[] array) {
		return null;
	}

}
