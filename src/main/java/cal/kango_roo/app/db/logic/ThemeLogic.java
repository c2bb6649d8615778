/*
 * Gives access to display themes through the shared DAO session, using only the inherited
 * single-key operations.
 */
package cal.kango_roo.app.db.logic;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.Theme;

/**
 * 表示テーマ
 */
public class ThemeLogic extends BaseSingleKeyLogic<Theme> {

	public ThemeLogic() {
		// Get the ThemeDao
		mDao = NsCalendarApplication.getDaoSession().getThemeDao();
	}	

    @Override
    protected Theme toEntity(String[] array) {
        return null;
    }

}
