package cal.kango_roo.app.db.logic;

import android.database.Cursor;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.Schedule;
import cal.kango_roo.app.ScheduleInstance;
import cal.kango_roo.app.ScheduleInstanceDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.probsc.commons.utility.DateUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * スケジュールインスタンス Logic クラス
 * 
 */
public class ScheduleInstanceLogic extends BaseSingleKeyLogic<ScheduleInstance> {

	public ScheduleInstanceLogic() {
		mDao = NsCalendarApplication.getDaoSession().getScheduleInstanceDao();
	}

	/**
	 * 日付でスケジュールインスタンスを検索する.
	 * 
	 * @param scheduleId スケジュールID
	 * @param date 日付（時間は任意）
	 * @return スケジュールインスタンスエンティティ.見つからない場合はnull
	 */
	private ScheduleInstance loadByDate(int scheduleId, String date) {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT * FROM ").append("scheduleInstance");
		sql.append(" WHERE ");
		sql.append("scheduleId = ? AND ");
		// Only the first 16 characters ("yyyy-MM-dd HH:mm") are compared, so seconds are ignored.
		// The date argument must carry hour and minute, because a bare "yyyy-MM-dd" never equals a
		// full stored value.
		sql.append("substr(startDateTime, 1, 16) = substr(?, 1, 16)");

		ScheduleInstance ret = null;
		Cursor cursor = rawQuery(sql.toString(), scheduleId, date);
		if (cursor.moveToFirst()) {
			// readEntity reads by position from column 0, which SELECT * keeps in the table's
			// column order. If several instances share the minute, only the first row is returned.
			ret = ((ScheduleInstanceDao)mDao).readEntity(cursor, 0);
		}
		cursor.close();
		return ret;
	}

	/**
	 * スケジュールインスタンスIDを取得する.
	 * 
	 * @param scheduleId スケジュールID
	 * @param date 検索日付
	 * @return 見つからない場合は -1
	 */
	public int getId(int scheduleId, String date) {
		ScheduleInstance record = loadByDate(scheduleId, date);
		// Returns -1 when no instance of the schedule starts at that minute.
		return (record != null) ? record.getPublicId() : -1;
	}
	/**
	 * 指定スケジュールの件数を取得する.
	 * 
	 * @param scheduleId スケジュールID
	 * @return 件数
	 */
	public long getCount(int scheduleId) {
		return mDao.queryBuilder()
				.where(ScheduleInstanceDao.Properties.ScheduleId.eq(scheduleId))
				.count();
	}

	/**
	 * スケジュールIDに紐づく全てのscheduleInstanceを削除する.
	 * 	
	 * @param scheduleId スケジュールID
	 */
	public void deleteByScheduleId(int scheduleId) {
		// The bulk delete bypasses the DAO's entity cache, so detachAll below drops cached
		// instances whose rows are gone.
		mDao.queryBuilder()
				.where(ScheduleInstanceDao.Properties.ScheduleId.eq(scheduleId))
				.buildDelete()
				.executeDeleteWithoutDetachingEntities();
		mDao.detachAll();
	}

	/**
	 * スケジュールインスタンスの開始・終了日時を更新する.
	 * 
	 * @param id ID
	 * @param startDateTime 開始日時
	 * @param endDateTime 終了日時
	 */
	public void update(int id, String startDateTime, String endDateTime) {
		// id must name an existing row. Only the two date-time columns change.
		ScheduleInstance entity = load(id);
		entity.setStartDateTime(startDateTime);
		entity.setEndDateTime(endDateTime);
		mDao.update(entity);
	}

	/**
	 * 指定日付以降のスケジュールIDを置換する.
	 * 
	 * @param oldScheduleId 置換元スケジュールID
	 * @param newScheduleId 置換先スケジュールID
	 * @param date 日付
	 * @param afterDate true:日付以降のスケジュールを更新.false:指定日付のみのスケジュールを更新
	 */
	public void updateScheduleId(int oldScheduleId, int newScheduleId, String date, boolean afterDate) {
		String sql = (afterDate == false)
				? "UPDATE scheduleInstance SET scheduleId = ? WHERE scheduleId = ? AND substr(startDateTime, 1, 16) = ?;"
				: "UPDATE scheduleInstance SET scheduleId = ? WHERE scheduleId = ? AND substr(startDateTime, 1, 16) >= ?;";
		// Trimming to 16 characters matches the substr on the column. The format is fixed-width
		// and zero-padded, so string order equals time order, and ">=" selects this minute and
		// everything later.
		execSQL(sql, newScheduleId, oldScheduleId, StringUtils.left(date, 16));
	}

	/**
	 * 指定日付以降のスケジュールを削除する.
	 * 
	 * @param scheduleId スケジュールID
	 * @param date 日付
	 * @param afterDate true:日付以降のスケジュールを削除.false:指定日付のみのスケジュールを削除
	 */
	public void deleteByDate(int scheduleId, String date, boolean afterDate) {
		String sql = (afterDate == false)
				? "DELETE FROM scheduleInstance WHERE scheduleId = ? AND substr(startDateTime, 1, 16) = ?;"
				: "DELETE FROM scheduleInstance WHERE scheduleId = ? AND substr(startDateTime, 1, 16) >= ?;";
		// afterDate false removes only the instance starting at exactly this minute.
		execSQL(sql, scheduleId, StringUtils.left(date, 16));
	}

	/**
	 * スケジュールインスタンスを追加する.
	 * 
	 * @param entity スケジュールエンティティ
	 */
	public void insertInstance(Schedule entity) {
		// A null frequency marks a one-off schedule with exactly one instance.
		if (entity.getFrequency() == null) {
			insert(entity);
		} else {
			insertRecurrent(entity);
		}
	}

	/**
	 * 単発スケジュールを追加する.
	 * 
	 * @param entity スケジュールエンティティ
	 */
	private void insert(Schedule entity) {
		ScheduleInstance obj = new ScheduleInstance(null, entity.getPublicId(), entity.getStartDateTime(), entity.getEndDateTime());
		insert(obj);
	}

	/**
	 * 繰り返しスケジュールを追加する.
	 * 
	 * @param entity スケジュールエンティティ
	 */
	private void insertRecurrent(Schedule entity) {
		// 日付インスタンス
		Calendar startDate = DateUtils.toCalendar(entity.getStartDate());
		Date endDate = entity.getEndDate();
		// イベントの時間（ミリ秒）
		long duration =  (endDate == null) ? -1 : endDate.getTime() - startDate.getTimeInMillis();
		// 日付までに限定（YYYYMMDD)
		Calendar repeatEndDate = DateUtils.toCalendar(entity.getRepeatEndDateToDate());

		ScheduleLogic.TypeFreq freq = ScheduleLogic.TypeFreq.valueOf(entity.getFrequency().intValue());
		// An unknown frequency id gives null, and then nothing is inserted.
		if (freq == null) {
			return;
		}

		// スケジュールインスタンスリスト
		List<ScheduleInstance> list = new ArrayList<ScheduleInstance>();
		switch (freq) {
		case DAILY:
			list = getDailyInstances(entity.getPublicId(), startDate, repeatEndDate, duration, entity.getInterval());
			break;
		case WEEKLY:
			list = getWeeklyInstances(entity.getPublicId(), startDate, repeatEndDate, duration, entity.getInterval(), entity.getDayArray());
			break;
		case MONTHLY:
			// 毎月X日 or 毎月第X曜日
			int[] dayArray = entity.getDayArray();
			// An empty day array means "day X of every month". Otherwise only dayArray[0] is used,
			// as the weekday for "week N of every month".
			list = (ArrayUtils.isEmpty(dayArray) == true)
					? getMonthlyInstances(entity.getPublicId(), startDate, repeatEndDate, duration, entity.getInterval())
							: getMonthlyInstances(entity.getPublicId(), startDate, repeatEndDate, duration, entity.getInterval(), dayArray[0], entity.getWeekNumber());
							break;
		case YEARLY:
			list = getYearlyInstances(entity.getPublicId(), startDate, repeatEndDate, duration, entity.getInterval());
			break;
		default:
			break;
		}

		// DB登録
		mDao.insertInTx(list);
	}

	/**
	 * 毎日繰り返しスケジュールリストを取得する.
	 * 
	 * @param scheduleId スケジュールID
	 * @param startDate 開始日
	 * @param repeatEndDate 終了日
	 * @param duration 時間（ミリ秒）、終日の場合はマイナスとする
	 * @param interval 周期
	 * @return スケジュールエンティティリスト
	 */
	private List<ScheduleInstance> getDailyInstances(int scheduleId, Calendar startDate, Calendar repeatEndDate, long duration, int interval) {
		List<ScheduleInstance> list = new ArrayList<ScheduleInstance>();
		// The start is truncated to midnight before comparing, so an instance on the repeat end
		// day is still included. startDate itself is advanced, and interval must be at least 1 or
		// the loop never ends.
		while (DateUtils.truncate(startDate, Calendar.DATE).compareTo(repeatEndDate) <= 0) {
			// スケジュール追加
			list.add(createScheduleInstance(scheduleId, startDate, duration));
			// 日付加算
			startDate.add(Calendar.DATE, interval);
		}
		return list;
	}

	/**
	 * 毎週繰り返しスケジュールリストを取得する.
	 * 
	 * @param scheduleId スケジュールID
	 * @param startDate 開始日
	 * @param repeatEndDate 終了日
	 * @param duration 時間（ミリ秒）、終日の場合はマイナスとする
	 * @param interval 周期
	 * @param days 選択曜日配列(SUN,MON,...)
	 * @return スケジュールエンティティリスト
	 */
	private List<ScheduleInstance> getWeeklyInstances(int scheduleId, Calendar startDate, Calendar repeatEndDate, long duration, int interval, int[] days) {
		List<ScheduleInstance> list = new ArrayList<ScheduleInstance>();

		// 曜日がセレクトされていない場合はリスト返却のみ
		if (ArrayUtils.isEmpty(days)) {
			return list;
		}

		// 選択した曜日配列を開始日の曜日でソートする.
		int selected = startDate.get(Calendar.DAY_OF_WEEK);
		// days must be in ascending weekday order, as both sort and getDaysUntilNext rely on it.
		int[] sorted = sort(days, selected);

		// 開始日に加算する日付数のリスト（曜日の並び順）
		int[] addDays = new int[sorted.length];
		for (int i = 0; i < sorted.length; i++) {
			// 次の選択曜日までの日数を算出
			int n2 = (i < sorted.length - 1) ? sorted[i + 1] : sorted[0];
			// Gaps between consecutive selected weekdays; the wrap past Saturday adds interval
			// weeks. Example: sorted 4,7,1,2 with interval 2 gives 3,8,1,2, which sum to 14 days.
			addDays[i] = getDaysUntilNext(sorted[i], n2, interval);
		}
		// 1つ目の選択可能日まで日付をシフト
		startDate.add(Calendar.DATE, getDaysUntilFirst(startDate.get(Calendar.DAY_OF_WEEK), sorted[0]));

		Calendar work = (Calendar)startDate.clone();
		int n = 0;
		while (DateUtils.truncate(work, Calendar.DATE).compareTo(repeatEndDate) <= 0) {
			// スケジュール追加
			list.add(createScheduleInstance(scheduleId, work, duration));

			// 加算日数を取得
			work.add(Calendar.DATE, addDays[n]);
			// 最後の曜日の次は先頭の曜日に戻る
			n = (n < addDays.length - 1) ? n + 1 : 0;
		}
		return list;
	}


	/**
	 * 指定曜日以降の配列にソートする.
	 * <pre>
	 * ex-1)
	 * days: 1,2,4,7
	 * day: 3
	 * => 4,7,1,2
	 * 
	 * ex-2)
	 * days: 1,2,4,7
	 * day: 1
	 * => 1,2,4,7（変化なし）
	 * 
	 * ex-3)
	 * days: 1,2,4,7
	 * day: 5
	 * => 7,1,2,4
	 * </pre>
	 * 
	 * @param days 配列
	 * @param day 曜日：{@link Calendar} クラスの SUN, MON, TUE, WED, THU, FRI, SAT のいずれか
	 * @return ソートされた配列
	 */
	private int[] sort(int[] days, int day) {
		// If no selected day is on or after the given day, pos stays 0 and the order is unchanged,
		// which is already the wrap-around order.
		int pos = 0;
		for (int i = 0; i < days.length; i++) {
			if (days[i] >= day) {
				pos = i;
				break;
			}
		}
		return ArrayUtils.addAll(ArrayUtils.subarray(days, pos, days.length), ArrayUtils.subarray(days, 0, pos));
	}


	/**
	 * 毎月X日繰り返しスケジュールリストを取得する.
	 * 
	 * @param scheduleId スケジュールID
	 * @param startDate 開始日
	 * @param repeatEndDate 終了日
	 * @param duration 時間（ミリ秒）、終日の場合はマイナスとする
	 * @param interval 周期
	 * @return スケジュールエンティティリスト
	 */
	private List<ScheduleInstance> getMonthlyInstances(int scheduleId, Calendar startDate, Calendar repeatEndDate, long duration, int interval) {
		List<ScheduleInstance> list = new ArrayList<ScheduleInstance>();
		Calendar work = (Calendar)startDate.clone();
		int i = 1;
		while (DateUtils.truncate(work, Calendar.DATE).compareTo(repeatEndDate) <= 0) {
			// スケジュール追加
			list.add(createScheduleInstance(scheduleId, work, duration));
			// 日付加算
			work.setTimeInMillis(startDate.getTimeInMillis());
			work.add(Calendar.MONTH, i * interval);
			i++;
		}
		return list;
	}

	/**
	 * 毎月第X曜日繰り返しスケジュールリストを取得する.
	 * 
	 * @param scheduleId スケジュールID
	 * @param startDate 開始日
	 * @param repeatEndDate 終了日
	 * @param duration 時間
	 * @param interval 周期
	 * @param day 選択曜日
	 * @param week 週（第X）
	 * @return スケジュールエンティティリスト
	 */
	private List<ScheduleInstance> getMonthlyInstances(int scheduleId, Calendar startDate, Calendar repeatEndDate, long duration, int interval, int day, int week) {
		List<ScheduleInstance> list = new ArrayList<ScheduleInstance>();
		Calendar work = (Calendar)startDate.clone();

		int i = 1;
		while (DateUtils.truncate(work, Calendar.DATE).compareTo(repeatEndDate) <= 0) {
			// 選択した曜日、週と一致する場合のみスケジュール追加
			if (week == work.get(Calendar.DAY_OF_WEEK_IN_MONTH)) {
				list.add(createScheduleInstance(scheduleId, work, duration));
			}
			// 日付加算
			work.setTimeInMillis(startDate.getTimeInMillis());
			// Day 1 is set before adding months so the start's day of month cannot clamp or spill
			// over. Weekday and occurrence are then set on the target month, keeping the start's
			// time of day.
			work.set(Calendar.DATE, 1);
			work.add(Calendar.MONTH, i * interval);
			work.set(Calendar.DAY_OF_WEEK, day);
			work.set(Calendar.DAY_OF_WEEK_IN_MONTH, week);
			i++;
		}
		return list;
	}

	/**
	 * 年繰り返しスケジュールリストを取得する.
	 * 
	 * @param scheduleId スケジュールID
	 * @param startDate 開始日
	 * @param repeatEndDate 終了日
	 * @param duration 時間（ミリ秒）、終日の場合はマイナスとする
	 * @param interval 周期
	 * @return スケジュールエンティティリスト
	 */
	private List<ScheduleInstance> getYearlyInstances(int scheduleId, Calendar startDate, Calendar repeatEndDate, long duration, int interval) {
		// 	 毎年２月２９日設定を考慮し、加算年数を4年に変更する.
		int addYears = (startDate.get(Calendar.MONTH) == Calendar.FEBRUARY && startDate.get(Calendar.DATE) == 29) ? 4 : 1;

		List<ScheduleInstance> list = new ArrayList<ScheduleInstance>();
		while (DateUtils.truncate(startDate, Calendar.DATE).compareTo(repeatEndDate) <= 0) {
			// スケジュール追加
			list.add(createScheduleInstance(scheduleId, startDate, duration));

			// 開始日に加算
			int n = addYears;
			// 毎年２月２９日設定時に、次回加算日が２月２９日にならない場合はカウントアップ
			if (addYears != 1) {
				// For a February 29 start, add() on a year without that day clamps to February 28.
				// n therefore grows by 4 until the target year really has February 29, which skips
				// century years not divisible by 400.
				while (true) {
					Calendar work = (Calendar)startDate.clone();
					work.add(Calendar.YEAR, interval * n);
					if (work.get(Calendar.MONTH) == Calendar.FEBRUARY && work.get(Calendar.DATE) == 29) {
						// 2/29に抵触する場合のみループを抜ける
						break;
					}
					n += 4;
				}
			}
			// 開始日に加算
			startDate.add(Calendar.YEAR, n * interval);
		}
		return list;
	}

	/**
	 * ScheduleInstanceエンティティを作成する.
	 * 
	 * @param scheduleId スケジュールID
	 * @param calendar 開始時間, 並びに、滞在時間を与える. 開始時間 + 滞在時間 = 終了時間
	 * @param duration 滞在時間
	 * @return ScheduleInstanceエンティティ
	 */
	private ScheduleInstance createScheduleInstance(int scheduleId, Calendar calendar, long duration) {
		// 滞在時間設定(ミリ秒 -> 分)
		int minutes = (int)((duration / 1000) / 60);
		// イベント開始時間
		String startDateTime = DateUtil.getString(calendar.getTime(), "yyyy-MM-dd HH:mm");
		// イベント終了時間(終了時間が無い場合は、空文字を設定)
		String endDateTime = (duration < 0)
				? ""
				: DateUtil.getString(DateUtils.addMinutes(calendar.getTime(), minutes), "yyyy-MM-dd HH:mm");
		// Integer division drops seconds: 5,400,000 ms gives 90 minutes. An empty endDateTime
		// marks an instance with no end, which the ScheduleLogic queries test for.
		return new ScheduleInstance(null, scheduleId, startDateTime, endDateTime);
	}

	/**
	 * 選択した曜日に合致する、1つ目のイベント日数を算出する.
	 *  
	 * @param startDay イベント開始曜日. {@link Calendar#SUNDAY}, {@link Calendar#MONDAY} etc.
	 * @param firstDay 最初の選択曜日
	 * @return 日数
	 */
	private int getDaysUntilFirst(int startDay, int firstDay) {
		// Returns 0 to 6.
		int n = firstDay - startDay;
		if (n < 0) {
			n += 7;
		}
		return n;
	}

	/**
	 * 次のイベントまでの日数を取得する.
	 * 
	 * @param day 現在配列
	 * @param nextDay 次の配列
	 * @param interval 周期（週）
	 * @return 日数.マイナスは返ることはない
	 */
	private int getDaysUntilNext(int day, int nextDay, int interval) {
		// An equal or earlier next weekday belongs to the next cycle, so interval weeks are added.
		// With one selected day the gap is exactly 7 × interval; the result is always 1 or more.
		int n = nextDay - day;
		if (n <= 0) {
			n += interval * 7;
		}
		return n;
	}

	@Override
	protected ScheduleInstance toEntity(String[] strArray) {
		// This logic never builds entities from string arrays.
		return null;
	}

}
