/*
 * Plain field holder for a member-info update request. GroupMemberInfoUpdate extends it with group
 * fields.
 */
package cal.kango_roo.app.http.model;

public class AllGroupMemberInfoUpdate {
    public String token;
    public String hash;
    public String csvHoliday;
    public String csvDispShift;
    public String csvWorkTimeStart;
    public String csvWorkTimeEnd;
    public String csvShiftId;
    public String csvShiftColor;
    public String shift_date;
}
