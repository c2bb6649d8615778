/*
 * Gson model of one group's fields, read from uppercase JSON keys.
 */
package cal.kango_roo.app.http.model;

import com.google.gson.annotations.SerializedName;

public class GroupInfo extends MyResponseString {
    @SerializedName("ID")
    public String id;
    @SerializedName("NAME")
    public String name;
    @SerializedName("MEMBER_ID")
    public String member_id;
    @SerializedName("FROM_USERID")
    public String from_userId;
    @SerializedName("DELETE_FLAG")
    public String delete_flag;
    @SerializedName("MEMO")
    public String memo;
    @SerializedName("CHANGE_DATE")
    public String change_date;
    @SerializedName("CHANGE_USER")
    public String change_user;

    /**
     * It has no SerializedName, so Gson fills it only from a key named user_exists. Being a boxed
     * Boolean, it stays null when that key is absent.
     */
    public Boolean user_exists;
}
