/*
 * Reads and updates the app's settings, which are kept as the first row of the settings table.
 * load returns that row, or null when the table is empty. Each update method loads the row,
 * changes one field and writes the whole entity back through the DAO. That means a settings row
 * must already exist before any update method is called, since none of them inserts one.
 */
package cal.kango_roo.app.db.logic;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.Settings;

import java.util.List;

/**
 * 設定情報 Logic クラス
 * 
 */
public class SettingsLogic extends BaseSingleKeyLogic<Settings> {

	public SettingsLogic() {
		mDao = NsCalendarApplication.getDaoSession().getSettingsDao();
	}

	@Override
	protected Settings toEntity(String[] strArray) {
		return null;
	}

	/**
	 * 設定情報を取得する.
	 * 
	 * @return 設定情報
	 */
	public Settings load() {
		List<Settings> list = mDao.loadAll();
		// When several rows exist, only the first one from loadAll is used.
		return (list != null && list.size() > 0) ? list.get(0) : null;
	}

	/**
	 * 前月/次月のスケジュール表示.
	 * 
	 * @param value
	 *            値
	 */
	public void updateShowAnotherMonthSchedul(int value) {
		Settings e = load();
		e.setShowAnotherMonthSchedule(value);
		// The DAO update writes every column of the loaded row by its key, not only the changed
		// field.
		mDao.update(e);
	}

	/**
	 * メモ指定時にアイコンを追加する.
	 * 
	 * @param value
	 *            値
	 */
	public void updateAutoInsertMemoIcon(int value) {
		Settings e = load();
		e.setAutoInsertMemoIcon(value);
		mDao.update(e);
	}

	/**
	 * 週の開始を月曜日にする.
	 * 
	 * @param value
	 *            値
	 */
	public void updateWeekStartOfMonday(int value) {
		Settings e = load();
		e.setWeekStartOfMonday(value);
		mDao.update(e);
	}

	/**
	 * デフォルトスケジュールの終日状態.
	 * 
	 * @param value
	 *            値
	 */
	public void updateDefaultScheduleAllday(int value) {
		Settings e = load();
		e.setDefaultScheduleAllday(value);
		mDao.update(e);
	}

	/**
	 * 選択したテーマ.
	 * 
	 * @param value
	 *            値
	 */
	public void updateSelectedTheme(int value) {
		Settings e = load();
		e.setSelectedTheme(value);
		mDao.update(e);
	}

	/**
	 * シフトの自動更新.
	 * 
	 * @param value
	 *            値
	 */
	public void updateShiftAutoUpdate(int value) {
		Settings e = load();
		e.setShiftAutoUpdate(value);
		mDao.update(e);
	}

	/**
	 * シフトの差異の表示.
	 * 
	 * @param value
	 *            値
	 */
	public void updateShowShiftChanges(int value) {
		Settings e = load();
		e.setShowShiftChanges(value);
		mDao.update(e);
	}

}
