package cal.kango_roo.app.utils;

import android.content.Context;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Icon ids ("1", "66", ...) to the drawables pic_N and back. Icon "1" (pic_1) is no image.
 */
public class BitmapIdUtils {

    private static final String PREFIX = "pic_";

    private BitmapIdUtils() {}

    /**
     * @param iconId アイコンID
     * @return drawable id; pic_1 when the id is null or has no drawable
     */
    public static int getBitmapId(String iconId) {
        if (StringUtils.isEmpty(iconId)) {
            return R.drawable.pic_1;
        }
        Context context = NsCalendarApplication.getInstance();
        int id = context.getResources().getIdentifier(PREFIX + iconId, "drawable", context.getPackageName());
        return (id == 0) ? R.drawable.pic_1 : id;
    }

    /**
     * @param drawableId one of the pic_N drawables
     * @return its icon id, "1" for pic_1
     */
    public static String getIcon1(int drawableId) {
        String name = NsCalendarApplication.getInstance().getResources().getResourceEntryName(drawableId);
        return StringUtils.removeStart(name, PREFIX);
    }
}
