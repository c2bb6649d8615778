/*
 * Answers the calendar's read queries by joining schedule rows with their scheduleInstance rows,
 * and keeps a schedule's repeat end date in line with its instances. All comparisons are made on
 * text: date-times are cut with substr to the "yyyy-MM-dd" day (10 characters) or the "yyyy-MM-dd
 * HH:mm" minute (16 characters). Display queries map each row with ScheduleDao.readEntity at
 * offset 0. That reads by column position, so the order of each SELECT list decides which field
 * each column fills. Alert queries build ScheduleAlertDetail objects from the first six columns.
 * TypeFreq turns the stored frequency integer into a repeat kind.
 */
package cal.kango_roo.app.db.logic;

import android.database.Cursor;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.Schedule;
import cal.kango_roo.app.ScheduleDao;
import cal.kango_roo.app.model.ScheduleAlertDetail;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import jp.probsc.commons.utility.DateUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * スケジュール Logic クラス
 * 
 */
public class ScheduleLogic extends BaseSingleKeyLogic<Schedule> {

	public ScheduleLogic() {
		// Every method that casts mDao to ScheduleDao depends on this assignment.
		mDao = NsCalendarApplication.getDaoSession().getScheduleDao();
	}

	/**
	 * 日付でスケジュールを検索する. 日をまたぐスケジュール→終日→時間の順にソートされる.
	 * 
	 * @param date 日付
	 * @return スケジュールリスト
	 */
	public List<Schedule> loadByDate(String date) {
		List<Schedule> list = new ArrayList<Schedule>();
		StringBuilder sql = new StringBuilder();
		// 1. その日をまたがっているスケジュール
		sql.append("SELECT a.id, catId, title, substr(b.startDateTime, 1, 16) AS sDateTime, substr(b.endDateTime,1, 16) AS eDateTime, alert, memo, icon1, icon2, repeat, substr(repeatEndDate,1,16), repeatUnlimited, allday, frequency, days, weekNumber, interval, 1 AS sortOrder");
		sql.append(" FROM ").append("schedule").append(" a, ").append("scheduleInstance").append(" b");
		sql.append(" WHERE ");
		// The date must lie strictly between the start day and the end day, so an instance from
		// day D-1 to day D+1 matches only on day D.
		sql.append("substr(?, 1, 10) > substr(b.startDateTime, 1, 10) AND ");
		sql.append("substr(?, 1, 10) < substr(b.endDateTime, 1, 10) AND ");
		sql.append("a.id = b.scheduleId");
		// 2. 開始日と終了日が異なり、その日の00:00以外に終了するスケジュール
		sql.append(" UNION ");
		sql.append("SELECT a.id, catId, title, substr(b.startDateTime, 1, 16) AS sDateTime, substr(b.endDateTime,1, 16) AS eDateTime, alert, memo, icon1, icon2, repeat, substr(repeatEndDate,1,16), repeatUnlimited, allday, frequency, days, weekNumber, interval, 1 AS sortOrder");
		sql.append(" FROM ").append("schedule").append(" a, ").append("scheduleInstance").append(" b");
		sql.append(" WHERE ");
		// An instance ending on the date shows only if it began on an earlier day and ends after
		// midnight; one ending at exactly 00:00 is left off that day.
		sql.append("substr(b.startDateTime, 1, 10) <> substr(b.endDateTime, 1, 10) AND ");
		sql.append("substr(?, 1, 10) = substr(b.endDateTime, 1, 10) AND ");
		sql.append("substr(b.endDateTime, 12, 5) <> '00:00' AND ");
		sql.append("a.id = b.scheduleId");
		// 3. 終日であるスケジュール
		sql.append(" UNION ");
		sql.append("SELECT a.id, catId, title, substr(b.startDateTime, 1, 16) AS sDateTime, substr(b.endDateTime,1, 16) AS eDateTime, alert, memo, icon1, icon2, repeat, substr(repeatEndDate,1,16), repeatUnlimited, allday, frequency, days, weekNumber, interval, 2 AS sortOrder");
		sql.append(" FROM ").append("schedule").append(" a, ").append("scheduleInstance").append(" b");
		sql.append(" WHERE ");
		sql.append("substr( ?, 1, 10) = substr(b.startDateTime, 1, 10) AND ");
		sql.append("allday = 1 AND ");
		sql.append("a.id = b.scheduleId");
		// 4. 終日ではないスケジュール
		sql.append(" UNION ");
		sql.append("SELECT a.id, catId, title, substr(b.startDateTime, 1, 16) AS sDateTime, substr(b.endDateTime,1, 16) AS eDateTime, alert, memo, icon1, icon2, repeat, substr(repeatEndDate,1,16), repeatUnlimited, allday, frequency, days, weekNumber, interval, 3 AS sortOrder");
		sql.append(" FROM ").append("schedule").append(" a, ").append("scheduleInstance").append(" b");
		sql.append(" WHERE ");
		sql.append("substr( ?, 1, 10) = substr(b.startDateTime, 1, 10) AND ");
		// A NULL allday counts as a timed instance.
		sql.append("(allday = 0 OR allday IS NULL) AND ");
		sql.append("a.id = b.scheduleId");
		sql.append(" ORDER BY sortOrder, sDateTime, eDateTime, a.id;");

		// SQL実行
		Cursor cursor = rawQuery(sql.toString(), date, date, date, date, date);
		while (cursor.moveToNext()) {
			// The trailing sortOrder column is only used for ordering; readEntity takes the
			// leading columns by position.
			Schedule entity = ((ScheduleDao)mDao).readEntity(cursor, 0);
			list.add(entity);
		}
		cursor.close();
		return list;
	}

	/**
	 * 日付範囲でスケジュールを検索する. 開始日時→終了日時の順にソートされる.
	 * 
	 * @param fromDate 開始日付
	 * @param toDate 終了日付
	 * @return スケジュールリスト
	 */
	public List<Schedule> loadByDate(String fromDate, String toDate) {
		List<Schedule> list = new ArrayList<Schedule>();
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT T1.id, catId, T1.title, ");
		sql.append("substr(T3.startDateTime, 1, 16) AS sDateTime, ");
		sql.append("substr(T3.endDateTime,1, 16) AS eDateTime, ");
		sql.append("alert, memo, icon1, icon2, repeat, substr(repeatEndDate,1,16), repeatUnlimited, allday, frequency, days, weekNumber, interval, T2.title ");
		// LEFT JOIN keeps schedules that have no icon; in that case T2.title is NULL.
		sql.append("FROM Schedule T1 LEFT JOIN Icons T2 ON T1.icon1 = T2.id ");
		sql.append("INNER JOIN scheduleInstance as T3 ON T1.id = T3.scheduleId ");
		sql.append("WHERE ");
		sql.append("( ( ");
		// A timed instance matches when its days overlap the range: it starts on or before toDate
		// and ends on or after fromDate. Instances with an empty or NULL end match the second
		// branch only if their start day falls inside the range.
		sql.append("substr(T3.startDateTime, 1, 10) <= substr(?, 1, 10) AND ");
		sql.append("substr(T3.endDateTime, 1, 10) >= substr(?, 1, 10) AND ");
		sql.append("T3.endDateTime <> '' AND ");
		sql.append("T3.endDateTime IS NOT NULL ) OR ");

		sql.append("( ");
		sql.append("substr(T3.startDateTime, 1, 10) >= substr(?, 1, 10) AND ");
		sql.append("substr(T3.startDateTime, 1, 10) <= substr(?, 1, 10) AND ");
		sql.append("( T3.endDateTime = '' OR T3.endDateTime IS NULL) )");
		sql.append(" ) AND ");

		// Drops a multi-day instance that ends at exactly 00:00 on fromDate. For example, one
		// running from 22:00 on day D-1 to 00:00 on day D is not returned for a range starting at
		// D.
		sql.append("NOT ( ");
		sql.append("substr(T3.endDateTime, 1, 10) = substr(?, 1, 10) AND ");
		sql.append("substr(T3.startDateTime, 1, 10) <> substr(T3.endDateTime, 1, 10) AND ");
		sql.append("substr(T3.endDateTime, 12, 5) = '00:00' AND ");
		sql.append("T3.endDateTime IS NOT NULL ) ");
		sql.append("ORDER BY sDateTime, eDateTime, T1.id;");

		// SQL実行
		Cursor cursor = rawQuery(sql.toString(), toDate, fromDate, fromDate, toDate, fromDate);
		while (cursor.moveToNext()) {
			Schedule entity = ((ScheduleDao)mDao).readEntity(cursor, 0);
			// Index 17 is T2.title, the title of the icon1 icon, used when the schedule has no
			// title of its own.
			if (StringUtils.isEmpty(entity.getTitle()) == true) {
				entity.setTitle(cursor.getString(17));
			}
			// リストに追加
			list.add(entity);
		}
		cursor.close();
		return list;
	}


	/**
	 * アラート通知すべきスケジュールを取得する.
	 * 
	 * @param date アラート通知基準日付. 
	 *             基準日付の00:00から翌日の01:00までのアラート日時を対象とする.
	 * @return アラート通知すべきスケジュールリスト.
	 */
	public List<ScheduleAlertDetail> loadInstances(String date) {
		List<ScheduleAlertDetail> list = new ArrayList<ScheduleAlertDetail>();

		// The search window runs from 00:00 on date up to, but not including, 01:00 on the
		// following day.
		String tomorrow = getNextDate(date);

		// SQL
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT b.id AS id, title, memo, b.startDateTime AS startDateTime, ");
		// The alert time is the instance's start date moved back alertDaysBefore days, followed by
		// alertTime. With alertDaysBefore 1 and alertTime "20:00", an instance on day D alerts at
		// "D-1 20:00". The value is compared with the window bounds as text, and each
		// scheduleAlert row of a schedule gives its own row.
		sql.append("b.endDateTime AS endDateTime, date(b.startDateTime, '-' || alertDaysBefore || ' days') || ' ' || alertTime AS alertDateTime ");
		sql.append("FROM Schedule a ");
		sql.append("INNER JOIN scheduleInstance b ON a.id = b.scheduleId ");
		sql.append("INNER JOIN scheduleAlert c ON a.id = c.scheduleId ");
		sql.append("WHERE alertDateTime >= ? AND alertDateTime < ?;");

		// SQL実行
		Cursor cursor = rawQuery(sql.toString(), date + " 00:00", tomorrow + " 01:00");
		while (cursor.moveToNext()) {
			// Columns 0 to 5 follow the SELECT order: id, title, memo, start, end and alert
			// date-time.
			ScheduleAlertDetail entity = new ScheduleAlertDetail(
					cursor.getInt(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4), cursor.getString(5));
			list.add(entity);
		}
		cursor.close();
		return list;
	}

	/**
	 * アラート通知すべきスケジュールを取得する.
	 * 
	 * @param date アラート通知基準日付. 
	 *             基準日付の00:00から翌日の01:00までのアラート日時を対象とする.
	 * @param scheduleId スケジュールID
	 * @return アラート通知すべきスケジュールリスト.
	 */
	public List<ScheduleAlertDetail> loadInstances(String date, int scheduleId) {
		List<ScheduleAlertDetail> list = new ArrayList<ScheduleAlertDetail>();

		String tomorrow = getNextDate(date);

		// SQL
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT b.id AS id, title, memo, b.startDateTime AS startDateTime, ");
		sql.append("b.endDateTime AS endDateTime, date(b.startDateTime, '-' || alertDaysBefore || ' days') || ' ' || alertTime AS alertDateTime ");
		sql.append("FROM Schedule a ");
		sql.append("INNER JOIN scheduleInstance b ON a.id = b.scheduleId ");
		sql.append("INNER JOIN scheduleAlert c ON a.id = c.scheduleId ");
		// Same as the query above, but limited to one schedule by a.id.
		sql.append("WHERE alertDateTime >= ? AND alertDateTime < ? AND a.id = ?;");

		// SQL実行
		Cursor cursor = rawQuery(sql.toString(), date + " 00:00", tomorrow + " 01:00", scheduleId);
		while (cursor.moveToNext()) {
			ScheduleAlertDetail entity = new ScheduleAlertDetail(
					cursor.getInt(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4), cursor.getString(5));
			list.add(entity);
		}
		cursor.close();
		return list;
	}

	/**
	 * 指定日付の翌日を取得する.
	 * 
	 * @param date 年月日
	 * @return 翌日. 解析できない場合は null
	 */
	private String getNextDate(String date) {
		String tomorrow = null;
		try {
			// The input is parsed with the "yyyy-MM-dd" pattern and one day is added, so a month
			// or year end rolls over correctly.
			tomorrow = DateUtil.getString(DateUtils.addDays(DateUtils.parseDate(date, "yyyy-MM-dd"), 1), "yyyy-MM-dd");
		} catch (ParseException e) {
			// 解析できない場合は null のまま返す
		}
		return tomorrow;
	}

	/**
	 * 指定日付のアイコン1を指定数取得する.
	 * 
	 * @param date 指定日付
	 * @param maxCount 最大数
	 * @return アイコン1リスト.対応するスケジュールが無い位置は null
	 */
	public String[] getIcon1(String date, int maxCount) {
		// Slots past the number of schedules on that day stay null. Icons appear in loadByDate
		// order: crossing instances first, then all-day, then timed.
		String[] list = new String[maxCount];
		// スケジュール件数取得
		List<Schedule> scheduleList = loadByDate(date);
		if (scheduleList != null && scheduleList.size() > 0) {
			for (int i = 0; i < maxCount && i < scheduleList.size(); i++) {
				list[i] = scheduleList.get(i).getIcon1(); 
			}
		}
		return list;
	}

	/**
	 * 繰り返し終了日を更新する.
	 * 
	 * @param id ID
	 */
	public void updateRepeatEndDate(long id) {
		// SQLコマンド
		StringBuilder sql = new StringBuilder();
		sql.append("UPDATE ").append("schedule");
		sql.append(" SET ");
		// Sets repeatEndDate to the latest instance start day of the schedule. If no instances
		// remain, MAX gives NULL, so repeatEndDate becomes NULL.
		sql.append("repeatEndDate = ( ");
		sql.append("SELECT MAX(substr(startDateTime, 1, 10)) FROM ").append("scheduleInstance");
		sql.append(" WHERE scheduleId = ? ");
		sql.append(") ");
		sql.append("WHERE id = ?;");

		// 実行
		execSQL(sql.toString(), id, id);
	}

	@Override
	protected Schedule toEntity(String[] strArray) {
		return null;
	}

	/**
	 * スケジュール繰り返し設定
	 */
	public enum TypeFreq {

		// ENUM 定義
		DAILY(0),		// 毎日
		WEEKLY(1),		// 毎週
		MONTHLY(2),		// 毎月
		YEARLY(3);		// 毎年

		/** 選択ID */
		private int mId;

		/**
		 * コンストラクタ.<br>
		 */
		private TypeFreq(int id) {
			mId = id;
		}

		/**
		 * 対応IDを取得する.
		 * 
		 * @return 対応ID
		 */
		public int getId() {
			return mId;
		}

		/**
		 * int 値に対応した列挙型クラスを取得する.<br>
		 * 
		 * @param id 繰り返し設定に対応した整数値
		 * @return 対象 Enum 型. 該当しない場合は null
		 */
		public static TypeFreq valueOf(int id) {
			// Overloads Enum.valueOf(String) with a lookup by stored id. Unknown ids give null,
			// and insertRecurrent stops on null.
			for (TypeFreq type : values()) {
				if (type.getId() == id) {
					return type;
				}
			}
			return null;
		}
	}

}
