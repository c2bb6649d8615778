/*
 * Keeps share_group_member_history, a per-group copy of share_group_member rows, and prunes it.
 * update replaces a group's copy by deleting its rows and then copying the current member rows
 * with INSERT ... SELECT. The delete methods remove history for groups no longer in share_group,
 * for members outside a given list, or for months up to a cutoff.
 */
package cal.kango_roo.app.db.logic;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.ShareGroupMemberHistory;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 共有グループメンバー※履歴※のロジッククラス
 * 
 *
 */
@SuppressWarnings("unused")
public class ShareGroupMemberHistoryLogic extends BaseSingleKeyLogic<ShareGroupMemberHistory> {
    /**
     * コンストラクタ
     */
    public ShareGroupMemberHistoryLogic() {
        mDao = NsCalendarApplication.getDaoSession().getShareGroupMemberHistoryDao();
    }
    
    /**
     * グループに存在しない履歴を削除する
     */
    public void deleteNotExists() {
        // Drops history whose group no longer has a row in share_group, so the history table
        // cannot outlive its group.
        String sql = "DELETE FROM share_group_member_history WHERE groupId NOT IN ( SELECT groupId FROM share_group );";
        execSQL(sql);
    }
    
    /**
     * 指定以外のメンバーを削除する
     * 
     * @param groupId
     *            グループID
     * @param memberIds
     *            削除対象外のメンバーIDのリスト
     */
    public void deleteBy(int groupId, List<Integer> memberIds) {
        // Converts the list to int[] and defers to the array overload.
        deleteBy(groupId, ArrayUtils.toPrimitive(memberIds.toArray(new Integer[0])));
    }
    
    /**
     * 指定以外のメンバーを削除する
     * 
     * @param groupId
     *            グループID
     * @param memberIds
     *            削除対象外のメンバーIDの配列
     */
    public void deleteBy(int groupId, int[] memberIds) {
        // One placeholder is made per kept member id, so the bound values are the groupId followed
        // by every member id.
        String sql = "DELETE FROM share_group_member_history WHERE groupId = ? AND memberId NOT IN (" +
                makePlaceholders(memberIds.length) + ");";
        execSQL(sql, groupId, memberIds);
    }
    
    /**
     * 年月以前のデータを削除する
     * 
     * @param shiftDate
     *            年月（yyyy-MM）
     */
    public void deleteBy(String shiftDate) {
        // Only the first seven characters (yyyy-MM) are compared on both sides, as strings. Rows
        // in the given month and any earlier month are removed, and a full yyyy-MM-dd argument is
        // cut to its month.
        final String sql = "DELETE FROM share_group_member_history WHERE SUBSTR(shiftDate,1,7) <= ?";
        execSQL(sql, StringUtils.left(shiftDate, 7));
    }
    
    /**
     * グループIDで年月以前のデータを削除する
     * 
     * @param groupId
     *            グループID
     * @param shiftDate
     *            年月（yyyy-MM）
     */
    public void deleteBy(int groupId, String shiftDate) {
        final String sql = "DELETE FROM share_group_member_history WHERE groupId = ? AND SUBSTR(shiftDate,1,7) <= ?";
        // Same month cutoff as above, limited to one group.
        execSQL(sql, groupId, StringUtils.left(shiftDate, 7));
    }
    
    /**
     * 対象グループのデータ登録を行う
     * 
     * @param groupId
     *            グループID
     */
    public void update(int groupId) {
        // グループIDで削除
        deleteByGroupId(groupId);
        
        // データ登録
        insert(groupId);
    }
    
    /**
     * 指定グループIDの共有グループ履歴を削除する
     * 
     * @param groupId
     *            グループID
     */
    public void deleteByGroupId(int groupId) {
        final String sql = "DELETE FROM share_group_member_history where groupId=?;";
        execSQL(sql, groupId);
    }
    
    /**
     * データ登録（共有グループメンバーからコピー）
     * 
     * @param groupId
     *            グループID
     */
    private void insert(int groupId) {
        // SELECT * depends on both tables having the same columns in the same order. Row ids are
        // copied along, which is why the group's old rows are deleted first in update.
        final String sql = "INSERT INTO share_group_member_history SELECT * FROM share_group_member WHERE groupId = ?;";
        execSQL(sql, groupId);
    }

	@Override
	protected ShareGroupMemberHistory toEntity(String[] fields) {
		return null;
	}
}
