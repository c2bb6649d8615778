/*
 * Looks up alarm sounds by file name, giving the display name, whether the file exists, and
 * whether it is the silent sound. The default file is the first sound in display order.
 */
package cal.kango_roo.app.db.logic;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.Sound;
import cal.kango_roo.app.SoundDao;

import java.util.List;

/**
 * アラーム音
 */
public class SoundLogic extends BaseSingleKeyLogic<Sound> {
	/**
	 * Compared with a sound's publicId, not its row id.
	 */
	private static final int ID_SILENT = 7;

	public SoundLogic() {
		// Get the SoundDao
		mDao = NsCalendarApplication.getDaoSession().getSoundDao();
	}

	// 表示順にリストをロード
	public List<Sound> loadDisp(){
		return mDao.queryBuilder()
			.orderAsc(SoundDao.Properties.DispOrder).list();
	}

	// 音源ファイルから名称を取得
	public String getDispName(String fileName) {
		// A null name or an unknown file both give an empty string.
		if (fileName == null) return "";
		List<Sound> list = mDao.queryBuilder()
				.where(SoundDao.Properties.FileName.eq(fileName)).list();
		String name = "";
		if (list.size() > 0) {
			name = list.get(0).getDispName();
		}
		return name;
	}

	// デフォルトの音源ファイル名を取得
	public String getDefaultFileName() {
		// Takes the lowest display-order sound, or returns an empty string when the table is
		// empty.
		List<Sound> list = loadDisp();
		String name = "";
		if (list.size() > 0) {
			name = list.get(0).getFileName();
		}
		return name;
	}
	
	// アラーム音リソースに含まれるかを判断する
	public boolean contains(String fileName) {
		List<Sound> list = mDao.queryBuilder()
				.where(SoundDao.Properties.FileName.eq(fileName)).list();
		return list.size() > 0;
	}

	// サイレント(音なし)の音源かを判断する
	public boolean isSilent(String soundFileName) {
		// limit(1) keeps unique() to a single row; a missing file gives null, and the method then
		// returns false.
		Sound sound = mDao.queryBuilder()
				.where(SoundDao.Properties.FileName.eq(soundFileName))
				.limit(1).unique();
		return sound != null && sound.getPublicId() == ID_SILENT;
	}

    @Override
    protected Sound toEntity(String[] array) {
        return null;
    }

}
