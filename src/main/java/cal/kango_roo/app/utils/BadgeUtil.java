/*
 * Tracks the group ids that have pending updates, stored as a JSON string in preferences. Adding
 * or removing an id reads the whole set, changes it and writes it all back. While the
 * shiftAutoUpdate preference is 1, which is also its default, the count reports 0 and isUpdated
 * reports false, whatever is stored.
 */
package cal.kango_roo.app.utils;

import cal.kango_roo.app.utils.PrefUtil.KeyInt;
import cal.kango_roo.app.utils.PrefUtil.KeyStr;

import com.google.gson.reflect.TypeToken;

import java.util.HashSet;

import jp.probsc.commons.utility.JsonUtil;

/**
 * アイコンバッジユーティリティ
 */
public class BadgeUtil {

    private BadgeUtil() {}

    /**
     * 更新済みグループ一覧にgroupIdを追加/削除
     *
     * @param groupId
     * @param add
     */
    private static void updateGroups(int groupId, boolean add) {
        // Null when nothing has been stored yet.
        HashSet<Integer> groups = getUpdateGroups();
        if (add) {
            // Only an add creates the set. Removing an id when no set exists leaves groups null.
            if ( groups == null ) {
                groups = new HashSet<>();
            }
            // A HashSet ignores duplicates, so adding the same id twice stores it once.
            groups.add(groupId);
        } else {
            if ( groups != null ) {
                groups.remove(groupId);
            }
        }
        // Writes the whole set back, replacing the previous JSON even when nothing changed.
        PrefUtil.put(KeyStr.updateGroups, JsonUtil.serialize(groups));
    }

    /**
     * アップデートありの更新済みグループ一覧にgroupIdを追加
     *
     * @param groupId
     */
    public static void addUpdateGroups(int groupId) {
        updateGroups(groupId, true);
    }

    /**
     * アップデートありの更新済みグループ一覧からgroupIdを削除
     *
     * @param groupId
     */
    public static void removeUpdateGroups(int groupId) {
        updateGroups(groupId, false);
    }

    /**
     * アップデートありの更新済みグループ一覧を削除
     */
    public static void removeUpdateGroups() {
        PrefUtil.remove(KeyStr.updateGroups);
    }

    /**
     * アップデートありのグループ数を取得
     *
     * @return
     */
    public static int getUpdateGroupsSize() {
        // Because the default is 1, an unset preference gives a count of 0.
        if (PrefUtil.get(KeyInt.shiftAutoUpdate, 1) == 1) {
            return 0;
        }
        HashSet<Integer> groups = getUpdateGroups();
        return groups != null ? groups.size() : 0;
    }

    /**
     * groupIdのアップデートがあるかを取得
     *
     * @return
     */
    public static boolean isUpdated(final int groupId) {
        // Same gate as the count, so with auto update at 1 no group is reported as updated.
        if (PrefUtil.get(KeyInt.shiftAutoUpdate, 1) == 1) {
            return false;
        }
        HashSet<Integer> groups = getUpdateGroups();
        return groups != null && groups.contains(groupId);
    }

    private static HashSet<Integer> getUpdateGroups() {
        // The TypeToken makes the elements parse back as Integer, so contains(groupId) matches.
        // The cast to HashSet is unchecked.
        return (HashSet<Integer>) JsonUtil.parse(PrefUtil.get(KeyStr.updateGroups, null),
                new TypeToken<HashSet<Integer>>(){}.getType());
    }

}
