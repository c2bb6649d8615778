/*
 * Loads calendar color themes and builds a theme from a string row whose columns follow a fixed
 * positional order.
 */
package cal.kango_roo.app.db.logic;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.Themecalendar;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * カレンダーテーマ
 */
public class ThemeCalendarLogic extends BaseSingleKeyLogic<Themecalendar> {

	public ThemeCalendarLogic() {
		mDao = NsCalendarApplication.getDaoSession().getThemecalendarDao();
	}

    @Override
    protected Themecalendar toEntity(String[] array) {
        // Needs at least 18 elements. Only the id is parsed, with NumberUtils returning 0 when it
        // is null or not a number. The 17 color values are stored as the raw strings, without
        // validation.
        Themecalendar entity = new Themecalendar();
        entity.setId(NumberUtils.toLong(array[0]));
        entity.setSelectColor1(array[1]);
        entity.setWakuXColor1(array[2]);
        entity.setWakuYColor1(array[3]);
        entity.setYoubiWakuXColor1(array[4]);
        entity.setYoubiWakuYColor1(array[5]);
        entity.setYoubiColor1(array[6]);
        entity.setYoubiColor2(array[7]);
        entity.setMaeTsukiColor1(array[8]);
        entity.setMaeTsukiColor2(array[9]);
        entity.setTsugiTsukiColor1(array[10]);
        entity.setTsugiTsukiColor2(array[11]);
        entity.setHeijitsuColor1(array[12]);
        entity.setHeijitsuColor2(array[13]);
        entity.setDoyouColor1(array[14]);
        entity.setDoyouColor2(array[15]);
        entity.setYasumiColor1(array[16]);
        entity.setYasumiColor2(array[17]);
        return entity;
    }
}
