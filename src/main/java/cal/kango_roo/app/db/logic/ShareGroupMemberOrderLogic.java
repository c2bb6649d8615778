/*
 * Maintains share_group_member_order, the per-group display order of members. insertDeleteMember
 * syncs it with share_group_member in two steps. It first removes members who no longer have any
 * shift rows. It then appends new members with consecutive dispOrder values, with the logged-in
 * user ahead of the others. The load methods return order rows sorted by dispOrder and fill each
 * display name through ShareGroupMemberLogic. toEntity builds an order row from a string field
 * array.
 */
package cal.kango_roo.app.db.logic;

import android.database.Cursor;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.ShareGroupMemberOrder;
import cal.kango_roo.app.ShareGroupMemberOrderDao;

import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 共有グループメンバー順番のロジッククラス
 * 
 *
 */
@SuppressWarnings("unused")
public class ShareGroupMemberOrderLogic extends BaseSingleKeyLogic<ShareGroupMemberOrder> {
    /**
     * コンストラクタ
     */
    public ShareGroupMemberOrderLogic() {
        mDao = NsCalendarApplication.getDaoSession().getShareGroupMemberOrderDao();
    }

	@Override
	protected ShareGroupMemberOrder toEntity(String[] fields) {
		ShareGroupMemberOrder order = new ShareGroupMemberOrder();
        // Fields are read positionally as id, groupId, memberId and dispOrder. A value that does
        // not parse becomes 0.
        order.setId(NumberUtils.toLong(fields[0]));
        order.setGroupId(NumberUtils.toInt(fields[1]));
        order.setMemberId(NumberUtils.toInt(fields[2]));
        order.setDispOrder(NumberUtils.toInt(fields[3]));
        return order;
	}
    
    /**
     * グループIDから表示順のメンバーリストを取得する
     * 
     * @param groupId
     *            グループID
     * @return 順番のリスト
     */
    public List<ShareGroupMemberOrder> loadByGroupId(int groupId) {
        // Used only to look up display names, with one query per member.
        ShareGroupMemberLogic shareGroupMemberLogic = new ShareGroupMemberLogic();
        // Rows sorted by dispOrder give the on-screen member order.
        List<ShareGroupMemberOrder> shareGroupMemberOrderList = mDao.queryBuilder()
                .where(ShareGroupMemberOrderDao.Properties.GroupId.eq(groupId))
                .orderAsc(ShareGroupMemberOrderDao.Properties.DispOrder)
                .list();
        for (ShareGroupMemberOrder shareGroupMemberOrder : shareGroupMemberOrderList) {
            // The name is taken from the member's latest shift row and is null when the member has
            // none.
            String dispMemberName = shareGroupMemberLogic.getDispMemberName(groupId, shareGroupMemberOrder.getMemberId());
            shareGroupMemberOrder.setDispMemberName(dispMemberName);
        }
        return shareGroupMemberOrderList;
    }
    
    /**
     * 指定メンバーを除外した、グループの表示順のメンバーリストを取得する
     * 
     * @param groupId
     *            グループID
     * @param exceptMemberId
     *            除外するメンバーID
     * @return 順番リスト
     */
    public List<ShareGroupMemberOrder> loadByGroupId(int groupId, int exceptMemberId) {
        ShareGroupMemberLogic shareGroupMemberLogic = new ShareGroupMemberLogic();
        // Same as the single-argument version, but without the given member.
        List<ShareGroupMemberOrder> shareGroupMemberOrderList = mDao.queryBuilder()
                .where(ShareGroupMemberOrderDao.Properties.GroupId.eq(groupId),
                        ShareGroupMemberOrderDao.Properties.MemberId.notEq(exceptMemberId))
                .orderAsc(ShareGroupMemberOrderDao.Properties.DispOrder)
                .list();
        for (ShareGroupMemberOrder shareGroupMemberOrder : shareGroupMemberOrderList) {
            String dispMemberName = shareGroupMemberLogic.getDispMemberName(groupId, shareGroupMemberOrder.getMemberId());
            shareGroupMemberOrder.setDispMemberName(dispMemberName);
        }
        return shareGroupMemberOrderList;
    }
    
    /**
     * グループIDからメンバーIDのリストを取得する
     * 
     * @param groupId
     *            グループID
     * @return メンバーIDの配列
     */
    public String[] getMemberIds(int groupId) {
        // Member ids as strings in display order. An empty group gives an empty array.
        List<ShareGroupMemberOrder> shareGroupMembers = loadByGroupId(groupId);
        int size = shareGroupMembers.size();
        String[] memberIds = new String[size];
        for (int i = 0; i < size; i++) {
            memberIds[i] = String.valueOf(shareGroupMembers.get(i).getMemberId());
        }
        return memberIds;
    }
    
    /**
     * アクセスで既存のメンバーリストへ追加・削除を行う
     * 
     * @param groupId
     *            グループID
     */
    public void insertDeleteMember(int groupId) {
        // 既存グループのメンバーから存在しなくなったメンバーを削除する
        deleteNotExists(groupId);
        
        // 新規参加メンバーは末尾に追加する
        insertNewMember(groupId);
    }
    
    /**
     * グループ内のグループメンバーに存在しないメンバーを削除する
     * 
     * @param groupId
     *            グループID
     */
    private void deleteNotExists(int groupId) {
        // The GROUP BY only makes the member ids distinct. The group id is bound twice, once for
        // the subquery and once for the outer filter.
        String sql = "DELETE FROM share_group_member_order WHERE memberId NOT IN ( "
                + "SELECT memberId "
                + "FROM share_group_member "
                + "WHERE groupId = ? GROUP BY memberId "
                + ") AND groupId = ?;";
        execSQL(sql, groupId, groupId);
    }
    
    /**
     * グループに存在しないメンバーを削除する
     */
    public void deleteNotExists() {
        // Removes order rows of groups that are no longer in share_group.
        String sql = "DELETE FROM share_group_member_order WHERE groupId NOT IN ( SELECT groupId FROM share_group );";
        execSQL(sql);
    }
    
    /**
     * 新規メンバーをグループメンバー順番に追加する
     * 
     * @param groupId
     *            グループID
     */
    private void insertNewMember(int groupId) {
        // The left join gives a non-null usrId only to the logged-in member. SQLite sorts nulls
        // last in DESC, so that member comes first, then the others by ascending memberId.
        // Example: members 7, 3 and logged-in 9 give 9, 3, 7.
        String sql = "SELECT memberId FROM share_group_member "
                + "LEFT OUTER JOIN share_login ON memberId = usrId "     //ログインユーザを先頭にする
                + "WHERE groupId = ? AND memberId NOT IN ( "
                + "SELECT memberId "
                + "FROM share_group_member_order "
                + "WHERE groupId = ? "
                + ") GROUP BY memberId ORDER BY usrId DESC, memberId;";
        Cursor c = rawQuery(sql, groupId, groupId);
        while (c.moveToNext()) {
            // Each insert reads MAX after the previous one is written. Example: with a current
            // maximum of 4, three new members get 5, 6 and 7.
            insert(groupId, c.getInt(0));
        }
        c.close();
    }
    
    /**
     * 共有メンバーオーダーをグループID、メンバーIDを指定して登録する
     * 
     * @param groupId
     *            グループID
     * @param memberId
     *            メンバーID
     */
    private void insert(int groupId, int memberId) {
        // MAX is taken within the group only, so the first member of an empty group gets 1.
        String sql = "INSERT INTO share_group_member_order (groupId, memberId, dispOrder) "
                + "VALUES(?, ?, (SELECT IFNULL(MAX(dispOrder)+1, 1) 'dispOrder' FROM " + 
                "share_group_member_order "
                + "WHERE groupId = ? ) );";
        execSQL(sql, groupId, memberId, groupId);
    }
    
    
    /**
     * 共有メンバーオーダーを削除する
     * 
     * @param groupId
     *            グループID
     */
    public void deleteByGroupId(int groupId) {
        // Bulk delete followed by detachAll so cached entities of removed rows are dropped.
        mDao.queryBuilder().where(ShareGroupMemberOrderDao.Properties.GroupId.eq(groupId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        mDao.detachAll();
    }
}
