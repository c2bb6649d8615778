/*
 * One member row of a group, read from uppercase JSON keys. The getters split the csv shift fields
 * on commas.
 */
package cal.kango_roo.app.http.model;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.StringUtils;

public class GroupMember {
    /**
     * -1 marks an unregistered row. id has no SerializedName, so Gson reads it only from a key
     * named id.
     */
    public int id = -1;// 未登録では-1
    @SerializedName("GROUP_ID")
    public int groupId = -1;
    @SerializedName("USER_ID")
    public int memberId = -1;
    @SerializedName("DISP_NAME")
    public String disMemberName = "";
    @SerializedName("SHIFT_DISP")
    public String csvDispShift = "";
    @SerializedName("SHIFT_ID")
    public String csvShiftId = "";
    @SerializedName("SHIFT_COLOR")
    public String csvShiftColor = "";
    @SerializedName("SHIFT_DATE")
    public String shiftDate = "";
    @SerializedName("DELETE_FLAG")
    public String delete_Flag = "";

    @SerializedName("SHIFT_START")
    public String csvWorkTimeStart;
    @SerializedName("SHIFT_END")
    public String csvWorkTimeEnd;
    @SerializedName("HOLIDAY")
    public String csvHoliday;
    @SerializedName("REGISTED")
    public String registed;

    /**
     * With the "" default this returns an empty array. A JSON null in the field would make it
     * return null. Empty tokens are kept, so "A,,B" gives three entries.
     */
    public String[] getDispShiftArray() {
        return StringUtils.splitPreserveAllTokens(csvDispShift, ",");
    }

    public String[] getShiftIdArray() {
        return StringUtils.splitPreserveAllTokens(csvShiftId, ",");
    }

    public String[] getShiftColorArray() {
        return StringUtils.splitPreserveAllTokens(csvShiftColor, ",");
    }

}
