/*
 * Gson model of a group download reply: a list of group rows read from the "array" key. Each row's
 * MEMBER_ID is a comma-separated id list, which getMemberIdArray splits and getMemberCount counts.
 */
package cal.kango_roo.app.http.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class GroupDownload extends MyResponseString implements Serializable {
    @SerializedName("array")
    public List<Array4Down> list = new ArrayList<>();

    public class Array4Down implements Serializable {
        @SerializedName("ID")
        public String id;
        @SerializedName("USER_ID")
        public String user_id;
        @SerializedName("NAME")
        public String name;
        @SerializedName("MEMBER_ID")
        public String member_id;
        @SerializedName("DISP_NAME")
        public String disp_name;
        @SerializedName("SHIFT_DISP")
        public String shift_disp;
        @SerializedName("SHIFT_ID")
        public String shift_id;
        @SerializedName("SHIFT_COLOR")
        public String shift_color;
        @SerializedName("SHIFT_DATE")
        public String shift_date;
        @SerializedName("GROUP_ID")
        public String group_id;
        @SerializedName("DELETE_FLAG")
        public String delete_flag;
        @SerializedName("MEMO")
        public String memo;
        @SerializedName("CHANGE_DATE")
        public String change_date;
        @SerializedName("CHANGE_USER")
        public String change_user;

        /**
         * splitPreserveAllTokens keeps empty tokens, so "3,,5" gives ["3","","5"] and a trailing
         * comma adds a final empty entry. A null member_id returns null and an empty string
         * returns an empty array.
         */
        public String[] getMemberIdArray() {
            return StringUtils.splitPreserveAllTokens(member_id, ",");
        }

        /**
         * ArrayUtils.getLength returns 0 for a null array, so a null or empty member_id counts 0,
         * while "7," counts 2.
         */
        public int getMemberCount() {
            return ArrayUtils.getLength(getMemberIdArray());
        }
    }
}
