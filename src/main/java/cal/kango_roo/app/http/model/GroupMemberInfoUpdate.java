/*
 * Member-info update arguments with the target group and its display name added.
 */
package cal.kango_roo.app.http.model;

/**
 * 「グループのメンバー情報を更新」 API の引数
 */
public class GroupMemberInfoUpdate extends AllGroupMemberInfoUpdate {
    public String group_id;
    public String group_disp_name;
}
