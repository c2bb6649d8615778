/*
 * Gson model of a backup download reply: the user id and a list of backup entries read from
 * "files".
 */
package cal.kango_roo.app.http.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BackUpDownload extends MyResponseString {

    @SerializedName("USERID")
    public String user_id;

    /**
     * Starts empty, so a reply with no "files" key gives an empty list rather than null.
     */
    @SerializedName("files")
    public ArrayList<BackUpInfo> list = new ArrayList<>();

    public class BackUpInfo implements Serializable {
        @SerializedName("HARDWARE_ID")
        public String hardware_id;
        @SerializedName("HARDWARE_NAME")
        public String hardware_name;
        @SerializedName("FILE_URL")
        public String file_url;
        @SerializedName("UPLOAD_DATETIME")
        public String upload_datetime; // = “”の場合はバックアップファイルが存在しません
        @SerializedName("DB_VER")
        public String db_ver;
        @SerializedName("FILE_VER")
        public String file_ver;

        /**
         * True only when upload_datetime is non-null and non-empty. An empty string means no
         * backup file exists for that entry.
         */
        public boolean exsits() {
            return !TextUtils.isEmpty(upload_datetime);
        }
    }
}
