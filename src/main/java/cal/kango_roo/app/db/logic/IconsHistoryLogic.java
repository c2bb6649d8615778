/*
 * Keeps the icon history in a single row whose url field holds a comma-separated list of icon IDs,
 * with the newest first. load reads the first row, and getUrl turns a missing row into an empty
 * string. addHistory rebuilds the list with the new ID in front and writes it back through
 * insertOrUpdate. Bulk import isn't supported, because toEntity returns null.
 */
package cal.kango_roo.app.db.logic;

import cal.kango_roo.app.IconsHistory;
import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.R;
import cal.kango_roo.app.utils.BitmapIdUtils;
import cal.kango_roo.app.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IconsHistoryLogic extends BaseSingleKeyLogic<IconsHistory> {

    public IconsHistoryLogic() {
        mDao = NsCalendarApplication.getDaoSession().getIconsHistoryDao();
    }

    @Override
    protected IconsHistory toEntity(String[] line) {
        //処理なし
        return null;
    }

    /**
     * アイコンIDのデータを取得する(1件のみ)
     * @return　アイコンIDのデータ
     */
    public IconsHistory load() {
        // Exceptions from loadAll are swallowed, so a failed read looks the same as an empty table
        // and gives null.
        IconsHistory result = null;
        try {
            List<IconsHistory> rows = loadAll();
            if (rows.size() > 0) {
                result = rows.get(0);
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * アイコンIDのデータを取得する(1件のみ)
     * @return　アイコンIDのデータ
     */
    public String getUrl() {
        IconsHistory row = load();
        return (row == null) ? "" : row.getUrl();
    }

    /**
     * リストにアイコンIDを追加する
     * リストにIDが存在する場合は追加しない
     */
    public void addHistory(String imgUrl) {
        // Without a stored row a new entity is created, and insertOrUpdate later inserts it.
        IconsHistory row = load();
        if (row == null ) {
            row = new IconsHistory();
        }
        StringBuffer iconIdsStr = new StringBuffer();
        String oldIconIdsStr = getUrl();

        String[] old_iconids = oldIconIdsStr.split(",");

        List<String> new_iconids = new ArrayList<String>();
        // The new ID is placed ahead of the older ones, so it ends up first in the saved list.
        new_iconids.add(String.valueOf(imgUrl));
        new_iconids.addAll(Arrays.asList(old_iconids));

        List<String> distinctList = Utils.distinct(new_iconids);

        int count = 0;
        for (int i = 0; i < distinctList.size(); i++) {
            // IDs whose bitmap resolves to pic_1 are dropped, and the loop stops once 30 IDs have
            // been kept.
            if (BitmapIdUtils.getBitmapId(distinctList.get(i))
                    != R.drawable.pic_1) {
                iconIdsStr.append("," + distinctList.get(i));
                count++;
            } else {
                continue;
            }
            if (count == 30) {
                break;
            }
        }
        // Each kept ID was appended with a leading comma, which substring(1) removes; e.g. ",5,3"
        // becomes "5,3", and an empty buffer saves "".
        row.setUrl(iconIdsStr.length() == 0 ? "" : iconIdsStr.substring(1, iconIdsStr.length()));
        insertOrUpdate(row);
    }
}
