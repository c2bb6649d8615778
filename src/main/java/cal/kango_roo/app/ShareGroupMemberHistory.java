package cal.kango_roo.app;

/**
 * Entity row of the "share_group_member_history" table mapped by ShareGroupMemberHistoryDao: the same columns as
 * share_group_member, which it copies (ShareGroupMemberHistoryLogic).
 */
public class ShareGroupMemberHistory extends ShareGroupMember {

    public ShareGroupMemberHistory() {
    }

    public ShareGroupMemberHistory(Long id, Integer groupId, Integer memberId, String dispMemberName, String csvDispShift, String csvShiftId, String csvShiftColor, String shiftDate, String csvWorkTimeStart, String csvWorkTimeEnd, String registed, String holiday) {
        super(id, groupId, memberId, dispMemberName, csvDispShift, csvShiftId, csvShiftColor, shiftDate, csvWorkTimeStart, csvWorkTimeEnd, registed, holiday);
    }
}
