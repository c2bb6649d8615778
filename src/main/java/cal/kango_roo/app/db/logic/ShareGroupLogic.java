/*
 * Keeps the local share_group table in step with downloaded group data and maintains each group's
 * display order in dispOrder. The bulk update first reads the current group ids in display order.
 * It then replaces every row through insert, which leaves dispOrder at 0, and finally renumbers
 * the rows one at a time with MAX(dispOrder)+1. Groups that were not in the earlier list are
 * numbered first and earlier groups keep their relative order after them. The per-group methods
 * look rows up by groupId and write field changes back in one updateInTx call, leaving id and
 * dispOrder as they were.
 */
package cal.kango_roo.app.db.logic;

import android.database.Cursor;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.ShareGroup;
import cal.kango_roo.app.ShareGroupDao;
import cal.kango_roo.app.http.model.GroupDownload;
import cal.kango_roo.app.http.model.GroupDownload.Array4Down;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 共有グループのロジッククラス
 *
 */
@SuppressWarnings("unused")
public class ShareGroupLogic extends BaseSingleKeyLogic<ShareGroup> {
    /**
     * コンストラクタ
     */
    public ShareGroupLogic() {
        // Every method depends on this DAO, and on rawQuery, execSQL and makePlaceholders from the
        // base class, to reach the same share_group table.
        mDao = NsCalendarApplication.getDaoSession().getShareGroupDao();
    }
    
    /**
     * 共有グループをアップデートする
     * 
     * @param groupDown
     *            共有グループ
     * @param pullDate
     *            ダウンロード日時
     */
    public void update(GroupDownload groupDown, String pullDate) {
        // ドラッグで順番を入れ替えて設定している場合は、dispOrderも更新する
        int[] groupIds = getGroupIds();
        
        // 共有グループをアップデートする
        insert(groupDown, pullDate);
        
        // dispOrder更新（新規グループ➙既存グループの順で更新）
        if (groupIds.length > 0) {
            // The ids were read before insert because insert deletes every row. Groups absent from
            // that snapshot are numbered first. Example: old order [5,3], download 3,5,7,9; 9 gets
            // 1, 7 gets 2, 5 gets 3 and 3 gets 4.
            updateDispOrderOtherGroup(groupIds);
            updateDispOrder(groupIds);
        } else {
            // With no earlier rows there is no order to keep, so all groups are numbered by
            // descending groupId.
            updateDispOrder();
        }
    }
    
    /**
     * 共有グループを一括登録する
     * 
     * @param groupDown
     *            共有グループのセット
     * @param pullDate
     *            ダウンロード日時
     */
    public void insert(GroupDownload groupDown, String pullDate) {
        // The download replaces the table as a whole, so a group missing from the list is removed
        // locally.
        mDao.deleteAll();
        List<ShareGroup> groupList = new ArrayList<ShareGroup>();
        for (Array4Down down : groupDown.list) {
            // Only entries with delete_flag exactly "0" are stored; any other flag value drops the
            // group.
            if (!down.delete_flag.equals("0")) {
                continue;
            }
            // NumberUtils yields 0 for an id or group_id that does not parse. dispOrder starts at
            // 0 and only gets a real value when update(GroupDownload, String) renumbers
            // afterwards.
            groupList.add(new ShareGroup(Long.valueOf(NumberUtils.toLong(down.id)),         // id
                                         NumberUtils.toInt(down.group_id),                  // groupId
                                         down.name,                                         // groupName
                                         down.memo,                                         // groupMemo
                                         down.disp_name,                                    // myDispName
                                         down.member_id,                                    // csvMemberId
                                         pullDate,                                          // pullDate
                                         0));                                               // dispOrder
        }
        // All surviving groups are written in a single transaction.
        mDao.insertInTx(groupList);
    }
    
    /**
     * 共有グループを登録する
     * 
     * @param down
     *            共有グループ
     * @param pullDate
     *            ダウンロード日時
     */
    public void insert(Array4Down down, String pullDate) {
        // The existing row for the group is removed first, so a flagged entry ends as a delete and
        // an unflagged one as a replace.
        deleteByGroupId(NumberUtils.toInt(down.group_id));
        if (!down.delete_flag.equals("0")) {
            // 削除
            return;
        }
        ShareGroup group = new ShareGroup(Long.valueOf(NumberUtils.toLong(down.id)),        // id
                                          NumberUtils.toInt(down.group_id),                 // groupId
                                          down.name,                                        // groupName
                                          down.memo,                                        // groupMemo
                                          down.disp_name,                                   // myDispName
                                          down.member_id,                                   // csvMemberId
                                          pullDate,                                         // pullDate
                                          0);                                               // dispOrder
        // The new row keeps dispOrder 0, so loadDisp lists it ahead of groups that were numbered
        // from 1.
        mDao.insert(group);
    }
    
    /**
     * ダウンロード日時をアップデートする
     * 
     * @param groupId
     *            グループID
     * @param pullDate
     *            ダウンロード日時
     */
    public void updatePullDate(int groupId, String pullDate) {
        // Every row with this groupId gets the same pullDate. With no match an empty list is
        // passed to updateInTx.
        List<ShareGroup> groupList = mDao.queryBuilder().where(ShareGroupDao.Properties.GroupId.eq(groupId))
                .list();
        for (ShareGroup group : groupList) {
            group.setPullDate(pullDate);
        }
        mDao.updateInTx(groupList);
    }
    
    /**
     * グループIDから共有グループを取得する
     * 
     * @param groupId
     *            グループID
     * @return 共有グループ
     */
    public ShareGroup loadByGroupId(int groupId) {
        // Returns the first row for the groupId, or null when there is none.
        List<ShareGroup> groupList = mDao.queryBuilder().where(ShareGroupDao.Properties.GroupId.eq(groupId))
                .list();
        if (groupList != null && groupList.size() > 0) {
            return groupList.get(0);
        }
        return null;
    }
    
    /**
     * 共有グループを削除する
     * 
     * @param groupId
     *            グループID
     */
    public void deleteByGroupId(int groupId) {
        // The rows are deleted in SQL without touching cached entities. detachAll then clears the
        // DAO's identity scope, so later reads do not get entities of deleted rows.
        mDao.queryBuilder().where(ShareGroupDao.Properties.GroupId.eq(groupId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        mDao.detachAll();
    }
    
    /**
     * メンバーIDのCSV形式をアップデートする
     * 
     * @param groupId
     *            グループID
     * @param csvMemberId
     *            CSV形式のメンバーID
     */
    public void updateCsvMemberId(int groupId, String csvMemberId) {
        List<ShareGroup> groupList = mDao.queryBuilder().where(ShareGroupDao.Properties.GroupId.eq(groupId))
                .list();
        for (ShareGroup group : groupList) {
            group.setCsvMemberId(csvMemberId);
        }
        mDao.updateInTx(groupList);
    }
    
    /**
     * 共有グループをアップデートする
     * 
     * @param down
     *            更新グループ
     * @param pullDate
     *            ダウンロード日時
     */
    public void update(Array4Down down, String pullDate) {
        // Only the descriptive fields and pullDate are overwritten. id and dispOrder stay, unlike
        // insert(Array4Down, String), which resets dispOrder to 0.
        List<ShareGroup> groupList = mDao.queryBuilder().where(ShareGroupDao.Properties.GroupId.eq(down.group_id))
                .list();
        for (ShareGroup group : groupList) {
            group.setGroupName(down.name);
            group.setGroupMemo(down.memo);
            group.setMyDispName(down.disp_name);
            group.setCsvMemberId(down.member_id);
            group.setPullDate(pullDate);
        }
        mDao.updateInTx(groupList);
    }
    
    /**
     * 共有グループをアップデートする
     * 
     * @param shareGroup
     *            更新グループ情報
     */
    public void update(ShareGroup shareGroup) {
        // Copies five fields from the given entity onto every stored row with its groupId. The
        // entity's own id and dispOrder are not used.
        List<ShareGroup> groupList = mDao.queryBuilder().where(ShareGroupDao.Properties.GroupId.eq(shareGroup.getGroupId()))
                .list();
        for (ShareGroup group : groupList) {
            group.setGroupName(shareGroup.getGroupName());
            group.setGroupMemo(shareGroup.getGroupMemo());
            group.setMyDispName(shareGroup.getMyDispName());
            group.setCsvMemberId(shareGroup.getCsvMemberId());
            group.setPullDate(shareGroup.getPullDate());
        }
        mDao.updateInTx(groupList);
    }
    
    /**
     * 共有グループをアップデートする
     * 
     * @param groupId
     *            グループID
     * @param groupName
     *            グループ名
     * @param groupMemo
     *            グループメモ
     * @param myDispName
     *            自分の表示名
     */
    public void update(int groupId, String groupName, String groupMemo, String myDispName) {
        // csvMemberId and pullDate are left unchanged here.
        List<ShareGroup> groupList = mDao.queryBuilder().where(ShareGroupDao.Properties.GroupId.eq(groupId))
                .list();
        for (ShareGroup group : groupList) {
            group.setGroupName(groupName);
            group.setGroupMemo(groupMemo);
            group.setMyDispName(myDispName);
        }
        mDao.updateInTx(groupList);
    }
    
    /**
     * グループIDで存在チェックを行う
     * 
     * @param groupId
     *            グループID
     * @return true:存在する、false:存在しない
     */
    public boolean exists(int groupId) {
        ShareGroup group = loadByGroupId(groupId);
        return group != null;
    }
    
    /**
     * 表示順の共有グループリストの取得
     * 
     * @return リスト
     */
    public List<ShareGroup> loadDisp() {
        // Rows with dispOrder 0, such as a group just added by insert(Array4Down, String), come
        // before the renumbered ones.
        return mDao.queryBuilder().orderAsc(ShareGroupDao.Properties.DispOrder).list();
    }
    
    /**
     * Returns group ids in display order. An empty table gives a zero-length array, which update
     * uses to choose its renumbering branch.
     */
    public int[] getGroupIds() {
        List<ShareGroup> groups = loadDisp();
        
        int size = groups.size();
        int[] groupId = new int[size];
        for (int i = 0; i < size; i++) {
            groupId[i] = groups.get(i).getGroupId();
        }
        return groupId;
    }
    
    /**
     * The placeholder count equals the array length, so every id is bound. The rows come back
     * newest groupId first and are numbered in that order.
     */
    private void updateDispOrderOtherGroup(int[] groupIds) {
        String sql = "SELECT groupId FROM share_group WHERE groupId NOT IN (" +
                makePlaceholders(groupIds.length) + ") ORDER BY groupId DESC;";
        Cursor c = rawQuery(sql, groupIds);
        while (c.moveToNext()) {
            updateDispOrder(c.getInt(0));
        }
        c.close();
    }
    
    /**
     * Used when no order existed. The highest groupId gets 1, the next 2 and so on.
     */
    private void updateDispOrder() {
        String sql = "SELECT groupId FROM share_group ORDER BY groupId DESC;";
        Cursor c = rawQuery(sql);
        while (c.moveToNext()) {
            updateDispOrder(c.getInt(0));
        }
        c.close();
    }
    
    /**
     * Walks the saved order so earlier groups keep their relative positions after the new ones.
     */
    private void updateDispOrder(int[] groupIds) {
        for (int groupId : groupIds) {
            updateDispOrder(groupId);
        }
    }
    
    private void updateDispOrder(int groupId) {
        // The subquery takes the maximum over the whole table, so each call must run after the
        // previous one has been written. Example: dispOrder values 0,0,1 give 2 to the updated
        // group. IFNULL covers an empty MAX result with 1.
        final String sql = "UPDATE share_group SET dispOrder = ( SELECT IFNULL(MAX(dispOrder) + 1, 1) 'dispOrder' FROM share_group) WHERE groupId = ?;";
        execSQL(sql, groupId);
    }

	@Override
	protected ShareGroup toEntity(String[] fields) {
		return null;
	}
}
