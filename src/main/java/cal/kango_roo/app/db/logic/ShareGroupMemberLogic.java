/*
 * Stores downloaded per-member shift rows (share_group_member) and reads them back for display.
 * insert first deletes each incoming member's rows for the same month, then adds the entries that
 * are not flagged deleted. The detail queries start from share_group_member_order and LEFT JOIN
 * the shift rows, and in loadExcludeBy also the history rows, for one month. Members without
 * shifts in that month therefore still come back, with null shift fields. Display names come from
 * the member's row with the latest shiftDate.
 */
package cal.kango_roo.app.db.logic;

import android.database.Cursor;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.ShareGroupMember;
import cal.kango_roo.app.ShareGroupMemberDao;
import cal.kango_roo.app.http.model.GroupMember;
import cal.kango_roo.app.http.model.GroupMemberList;
import cal.kango_roo.app.model.ShareGroupMemberDetail;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 共有グループメンバーのロジッククラス
 * 
 *
 */
@SuppressWarnings("unused")
public class ShareGroupMemberLogic extends BaseSingleKeyLogic<ShareGroupMember> {
    /**
     * コンストラクタ
     */
    public ShareGroupMemberLogic() {
        mDao = NsCalendarApplication.getDaoSession().getShareGroupMemberDao();
    }
    
    /**
     * グループ毎のメンバーのシフト表の登録を行う
     * 
     * @param memberList
     *            シフトリスト
     */
    public void insert(GroupMemberList memberList) {
        // Collects rows to insert. The deletes below run at once, but the inserts all run together
        // at the end.
        List<ShareGroupMember> groupMemberList = new ArrayList<ShareGroupMember>();
        for (GroupMember member : memberList.list) {
            // 削除ないしアップデートの場合には既存データを削除する
            deleteBy(member.groupId, member.memberId, member.shiftDate);
            // Only entries with delete_Flag "0" are re-added. A passed id of null lets the
            // database assign one.
            if (!member.delete_Flag.equals("0")) {
                continue;
            }
            // グループ毎のシフト表データ
            groupMemberList.add(new ShareGroupMember(null,                              // id
                                                     member.groupId,                    // groupId
                                                     member.memberId,                   // memberId
                                                     member.disMemberName,              // dispMemberName
                                                     member.csvDispShift,               // csvDispShift
                                                     member.csvShiftId,                 // csvShiftId
                                                     member.csvShiftColor,              // csvShiftColor
                                                     member.shiftDate,                  // shiftDate
                                                     member.csvWorkTimeStart,           // csvWorkTimeStart
                                                     member.csvWorkTimeEnd,             // csvWorkTimeEnd
                                                     member.registed,                   // registed
                                                     member.csvHoliday));               // holiday
        }
        // Because the inserts come after every delete, several entries for the same member and
        // month in one list all survive. Only rows already stored are cleared.
        mDao.insertInTx(groupMemberList);
    }
    
    /**
     * グループIDとメンバーIDと年月でシフトを削除する
     * 
     * @param groupId
     *            グループID
     * @param memberId
     *            メンバーID
     * @param shiftDate
     *            年月日（yyyy-MM-dd）
     */
    private void deleteBy(int groupId, int memberId, String shiftDate) {
        // Matches on the month part of shiftDate, so one day's entry clears the member's whole
        // month.
        final String sql = "DELETE FROM share_group_member WHERE groupId = ? AND memberId = ? AND SUBSTR(shiftDate,1,7) = ?";
        execSQL(sql, groupId, memberId, StringUtils.left(shiftDate, 7));
    }
    
    /**
     * メンバーIDとグループID、シフトデートから共有メンバーを取得する
     * 
     * @param memberId
     *            メンバーID
     * @param groupId
     *            グループID
     * @param shiftDate
     *            シフト日付
     * @return 共有メンバー情報
     */
    public ShareGroupMemberDetail loadBy(int memberId, int groupId, String shiftDate) {
        // The order table is the base, so a member listed there with no shift that month still
        // yields a row whose m columns, including id, are null. dispMemberName comes from the
        // member's latest row in any month.
        String sql = "SELECT "
                + "m.id, o.groupId, o.memberId, "
                + "(SELECT dispMemberName FROM share_group_member n WHERE o.groupId=n.groupId AND o.memberId=n.memberId ORDER BY shiftDate DESC LIMIT 1) AS dispMemberName, "
                + "csvDispShift, csvShiftId, csvShiftColor, shiftDate, csvWorkTimeStart, csvWorkTimeEnd, registed, holiday "
                + "FROM share_group_member_order AS o " 
                + "LEFT JOIN share_group_member AS m "
                + "ON (o.groupId=m.groupId AND o.memberId=m.memberId AND SUBSTR(shiftDate, 1, 7)=?) "
                + "WHERE o.groupId=? AND o.memberId=?;";
        
        // The argument order follows the placeholders: the month first (ON clause), then groupId
        // and memberId. shiftDate is compared with a 7-character substring and is not trimmed
        // here, so it must already be yyyy-MM.
        Cursor c = rawQuery(sql, shiftDate, groupId, memberId);

        // An empty detail is the result when the member has no order row, so callers never get
        // null.
        ShareGroupMemberDetail detail = new ShareGroupMemberDetail();
        // Only the first joined row is read, even if the member has several shift rows for that
        // month.
        if (c.moveToFirst()) {
            detail = new ShareGroupMemberDetail(
                c.isNull(0)  ? null : c.getLong(0),     //id
                c.isNull(1)  ? null : c.getInt(1),      //groupId
                c.isNull(2)  ? null : c.getInt(2),      //memberId
                c.isNull(3)  ? null : c.getString(3),   //dispMemberName
                c.isNull(4)  ? null : c.getString(4),   //csvDispShift
                c.isNull(5)  ? null : c.getString(5),   //csvShiftId
                c.isNull(6)  ? null : c.getString(6),   //csvShiftColor
                c.isNull(7)  ? null : c.getString(7),   //shiftDate
                c.isNull(8)  ? null : c.getString(8),   //csvWorkTimeStart
                c.isNull(9)  ? null : c.getString(9),   //csvWorkTimeEnd
                c.isNull(10) ? null : c.getString(10),  //registed
                c.isNull(11) ? null : c.getString(11),  //holiday
                null, null, null, null, null);          //履歴なし
        }

        // The cursor is closed before returning.
        c.close();
        return detail;
    }
    
    /**
     * 指定グループの、指定メンバーID以外の共有シフト表リストを取得する
     * 
     * @param groupId
     *            グループID
     * @param requestMemberId
     *            リクエストのメンバーID（対象は指定以外のメンバー）
     * @param dataCalendar
     *            対象年月（yyyy-MM）
     * @return 共有シフト表リスト
     */
    public List<ShareGroupMemberDetail> loadExcludeBy(int groupId, int requestMemberId, String dataCalendar) {
        // Each m row for the month is paired with each h row for the same month. Missing shift or
        // history data shows up as nulls rather than a missing member. The rows come out sorted by
        // dispOrder.
        String sql = "SELECT "
                + "m.id, o.groupId, o.memberId, "
                + "(SELECT dispMemberName FROM share_group_member n WHERE o.groupId=n.groupId AND o.memberId=n.memberId ORDER BY shiftDate DESC LIMIT 1) AS dispMemberName, "
                + "m.csvDispShift, m.csvShiftId, m.csvShiftColor, m.shiftDate, m.csvWorkTimeStart, m.csvWorkTimeEnd, m.registed, m.holiday, "
                + "h.id AS historyId, h.csvDispShift, h.csvWorkTimeStart, h.csvWorkTimeEnd, h.holiday "
                + "FROM share_group_member_order AS o "                                         //順番のテーブルをベース
                + "LEFT JOIN share_group_member AS m "                                          //最新の共有シフト表の内容
                + "ON (o.groupId=m.groupId AND o.memberId=m.memberId AND SUBSTR(m.shiftDate, 1, 7)=?) " 
                + "LEFT JOIN share_group_member_history AS h "                                  //送信履歴のシフト表の内容
                + "ON (o.groupId=h.groupId AND o.memberId=h.memberId AND SUBSTR(h.shiftDate, 1, 7)=?) "
                + "WHERE o.groupId=? AND o.memberId<>? ORDER BY dispOrder;";
        
        // Bound in placeholder order: the month for the shift join, the month for the history
        // join, the group, then the member to leave out.
        Cursor c = rawQuery(sql, dataCalendar, dataCalendar, groupId, requestMemberId);

        List<ShareGroupMemberDetail> details = new ArrayList<ShareGroupMemberDetail>();
        // A member can appear more than once when the joins match several rows.
        while (c.moveToNext()) {
        	ShareGroupMemberDetail detail;
        	
            // Columns 0 to 11 come from the order and shift rows. Columns 12 to 16 come from
            // history and are all null when no history row matched.
            detail = new ShareGroupMemberDetail(c.isNull(0)  ? null : c.getLong(0),     //  1. id
                c.isNull(1)  ? null : c.getInt(1),      //  2. groupId
                c.isNull(2)  ? null : c.getInt(2),      //  3. memberId
                c.isNull(3)  ? null : c.getString(3),   //  4. dispMemberName
                c.isNull(4)  ? null : c.getString(4),   //  5. csvDispShift
                c.isNull(5)  ? null : c.getString(5),   //  6. csvShiftId
                c.isNull(6)  ? null : c.getString(6),   //  7. csvShiftColor
                c.isNull(7)  ? null : c.getString(7),   //  8. shiftDate
                c.isNull(8)  ? null : c.getString(8),   //  9. csvWorkTimeStart
                c.isNull(9)  ? null : c.getString(9),   // 10. csvWorkTimeEnd
                c.isNull(10) ? null : c.getString(10),  // 11. registed
                c.isNull(11) ? null : c.getString(11),  // 12. holiday 
                c.isNull(12) ? null : c.getInt(12),     // 13. historyId
                c.isNull(13) ? null : c.getString(13),  // 14. h.csvDispShift
                c.isNull(14) ? null : c.getString(14),  // 15. h.csvWorkTimeStart
                c.isNull(15) ? null : c.getString(15),  // 16. h.csvWorkTimeEnd
                c.isNull(16) ? null : c.getString(16)); // 17. h.holiday
            details.add(detail);
        }

        c.close();
        return details;
    }
    
    /**
     * メンバーIDとグループIDでシフトを取得する
     * 
     * @param memberId
     *            メンバーID
     * @param groupId
     *            グループID
     * @return メンバーの共有グループシフト表
     */
    private ShareGroupMember loadBy(int memberId, int groupId) {
        // Newest shiftDate first, so the first element carries the latest display name.
        List<ShareGroupMember> memberList = mDao.queryBuilder()
                .where(ShareGroupMemberDao.Properties.MemberId.eq(memberId), ShareGroupMemberDao.Properties.GroupId.eq(groupId))
                .orderDesc(ShareGroupMemberDao.Properties.ShiftDate).list();
        // Returns null when the member has no rows in this group.
        if (memberList != null && memberList.size() > 0) {
            return memberList.get(0);
        }
        return null;
    }
    
    /**
     * 指定グループIDの共有シフト表を削除する
     * 
     * @param groupId
     *            グループID
     */
    public void deleteByGroupId(int groupId) {
        // Bulk delete, then detachAll clears cached entities of the removed rows.
        mDao.queryBuilder().where(ShareGroupMemberDao.Properties.GroupId.eq(groupId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        mDao.detachAll();
    }
    
    /**
     * 指定のメンバー以外を削除する
     * 
     * @param groupId
     *            グループID
     * @param memberIds
     *            削除対象外のメンバーIDリスト
     */
    public void deleteBy(int groupId, List<Integer> memberIds) {
        // Keeps only the listed members' rows for the group. Rows of other groups are untouched.
        mDao.queryBuilder().where(ShareGroupMemberDao.Properties.GroupId.eq(groupId), ShareGroupMemberDao.Properties.MemberId.notIn(memberIds))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        mDao.detachAll();
    }
    
    /**
     * 指定グループのメンバーの表示名リストを取得する
     * 
     * @param groupId
     *            グループID
     * @param accessMemberIds
     *            アクセス時に取得したメンバーIDリスト
     * @return 指定グループのメンバーの表示名リスト
     */
    public String[] getDispMemberNames(int groupId, int[] accessMemberIds) {
        // 指定されたメンバーIDの順に、ユーザ名を引く
        String[] existingMemberNames = new String[accessMemberIds.length];
        // Each output slot matches the same index in accessMemberIds, with one query per member.
        for (int i = 0; i < accessMemberIds.length; i++) {
            String memberName = getDispMemberName(groupId, accessMemberIds[i]);
            // A member with no rows gives an empty string, not null.
            existingMemberNames[i] = StringUtils.defaultString(memberName);
        }
        return existingMemberNames;
    }
    
    /**
     * メンバーの表示名を取得する
     * 
     * @param groupId
     *            グループID
     * @param memberId
     *            メンバーID
     * @return メンバーの表示名
     */
    public String getDispMemberName(int groupId, int memberId) {
        // Takes the name from the member's latest row.
        ShareGroupMember member = loadBy(memberId, groupId);
        if (member == null) {
            return null;
        }
        return member.getDispMemberName();
    }
    
    /**
     * メンバーの表示名を更新する
     * 
     * @param groupId
     *            グループID
     * @param memberId
     *            メンバーID
     * @param dispMemberName
     *            メンバーの表示名
     */
    public void updateDispMemberName(int groupId, int memberId, String dispMemberName) {
        // Renames the member in every month stored for this group.
        List<ShareGroupMember> memberList = mDao.queryBuilder()
                .where(ShareGroupMemberDao.Properties.MemberId.eq(memberId), ShareGroupMemberDao.Properties.GroupId.eq(groupId)).list();
        for (ShareGroupMember member : memberList) {
            member.setDispMemberName(dispMemberName);
        }
        mDao.updateInTx(memberList);
    }
    /**
     * グループ内の直近のシフト登録日時を取得する
     * 
     * @param groupId
     *            グループID
     * @param fromDate
     *            比較元年月
     * @param toDate
     *            比較先年月
     * @return 直近のシフト登録日時
     */
    public String getLastRegisted(int groupId, String fromDate, String toDate) {
        String registed = null;

        // A lexical MAX over registed for months between the two bounds, both inclusive. The
        // aggregate always returns one row, and its value is null when nothing matches.
        String sql = "SELECT MAX(registed) FROM share_group_member WHERE groupId = ? AND SUBSTR(shiftDate, 1, 7) BETWEEN ? AND ?;";
        
        // Both bounds are cut to yyyy-MM to match the month substring in the query.
        Cursor c = rawQuery(sql, groupId, StringUtils.left(fromDate, 7), StringUtils.left(toDate, 7));

        // With no matching rows getString reads the null aggregate, so the method returns null.
        if (c.moveToFirst()) {
            registed = c.getString(0);
        }
        c.close();
        return registed;
    }

    /**
     * グループに存在しないシフト表は削除する
     */
    public void deleteNotExists() {
        // Removes shift rows of groups that no longer exist in share_group.
        String sql = "DELETE FROM share_group_member WHERE groupId NOT IN ( SELECT groupId FROM share_group );";
        execSQL(sql);
    }
    
    public void deleteBy(String shiftDate) {
        // Deletes every group's rows for the given month and all earlier months.
        final String sql = "DELETE FROM share_group_member WHERE SUBSTR(shiftDate,1,7) <= ?";
        execSQL(sql, StringUtils.left(shiftDate, 7));
    }
    
    public void deleteBy(int groupId, String shiftDate) {
        // The same month cutoff, limited to one group.
        final String sql = "DELETE FROM  share_group_member WHERE groupId = ? AND SUBSTR(shiftDate,1,7) <= ?";
        execSQL(sql, groupId, StringUtils.left(shiftDate, 7));
    }

	@Override
	protected ShareGroupMember toEntity(String[] fields) {
		return null;
	}
}
