/*
 * Icon master data keyed by a String id. Bulk import maps string rows to Icons, and loadByCategory
 * lists the icons of one category in display order.
 */
package cal.kango_roo.app.db.logic;

import cal.kango_roo.app.Icons;
import cal.kango_roo.app.IconsDao;
import cal.kango_roo.app.NsCalendarApplication;

import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;

public class IconsLogic extends BaseLogic<Icons, String> {

    public static final String ICON_ID_DEFAULT = "1";
    public static final String ICON_ID_BIRTHDAY = "66";

    public IconsLogic() {
        mDao = NsCalendarApplication.getDaoSession().getIconsDao();
    }

    @Override
    protected Icons toEntity(String[] line) {
        // Column 0 is skipped; hidden, category, display order and id come from columns 1 to 4,
        // and non-numeric text reads as 0.
        Icons obj = new Icons();
        obj.setHidden(NumberUtils.toInt(line[1]));
        obj.setCategory(NumberUtils.toInt(line[2]));
        obj.setDispOrder(NumberUtils.toInt(line[3]));
        obj.setId(line[4]);
        return obj;
    }

    //カテゴリ毎のアイコンリストを取得
    public List<Icons> loadByCategory(int category) {
        // The result is sorted by DispOrder ascending; a category with no icons gives an empty
        // list.
        return mDao.queryBuilder()
                .where(IconsDao.Properties.Category.eq(category))
                .orderAsc(IconsDao.Properties.DispOrder)
                .list();
    }
}
