package cal.kango_roo.app;

import cal.kango_roo.app.model.EntityAbstract;

/**
 * Entity row of the "share_group_member_history" table mapped by ShareGroupMemberHistoryDao.
 */
public class ShareGroupMemberHistory extends EntityAbstract {

    private Long id;
    private Integer groupId;
    private Integer memberId;
    private String dispMemberName;
    private String csvDispShift;
    private String csvShiftId;
    private String csvShiftColor;
    private String shiftDate;
    private String csvWorkTimeStart;
    private String csvWorkTimeEnd;
    private String registed;
    private String holiday;

    public ShareGroupMemberHistory() {
    }

    public ShareGroupMemberHistory(Long id, Integer groupId, Integer memberId, String dispMemberName, String csvDispShift, String csvShiftId, String csvShiftColor, String shiftDate, String csvWorkTimeStart, String csvWorkTimeEnd, String registed, String holiday) {
        this.id = id;
        this.groupId = groupId;
        this.memberId = memberId;
        this.dispMemberName = dispMemberName;
        this.csvDispShift = csvDispShift;
        this.csvShiftId = csvShiftId;
        this.csvShiftColor = csvShiftColor;
        this.shiftDate = shiftDate;
        this.csvWorkTimeStart = csvWorkTimeStart;
        this.csvWorkTimeEnd = csvWorkTimeEnd;
        this.registed = registed;
        this.holiday = holiday;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public String getDispMemberName() {
        return dispMemberName;
    }

    public void setDispMemberName(String dispMemberName) {
        this.dispMemberName = dispMemberName;
    }

    public String getCsvDispShift() {
        return csvDispShift;
    }

    public void setCsvDispShift(String csvDispShift) {
        this.csvDispShift = csvDispShift;
    }

    public String getCsvShiftId() {
        return csvShiftId;
    }

    public void setCsvShiftId(String csvShiftId) {
        this.csvShiftId = csvShiftId;
    }

    public String getCsvShiftColor() {
        return csvShiftColor;
    }

    public void setCsvShiftColor(String csvShiftColor) {
        this.csvShiftColor = csvShiftColor;
    }

    public String getShiftDate() {
        return shiftDate;
    }

    public void setShiftDate(String shiftDate) {
        this.shiftDate = shiftDate;
    }

    public String getCsvWorkTimeStart() {
        return csvWorkTimeStart;
    }

    public void setCsvWorkTimeStart(String csvWorkTimeStart) {
        this.csvWorkTimeStart = csvWorkTimeStart;
    }

    public String getCsvWorkTimeEnd() {
        return csvWorkTimeEnd;
    }

    public void setCsvWorkTimeEnd(String csvWorkTimeEnd) {
        this.csvWorkTimeEnd = csvWorkTimeEnd;
    }

    public String getRegisted() {
        return registed;
    }

    public void setRegisted(String registed) {
        this.registed = registed;
    }

    public String getHoliday() {
        return holiday;
    }

    public void setHoliday(String holiday) {
        this.holiday = holiday;
    }

}
