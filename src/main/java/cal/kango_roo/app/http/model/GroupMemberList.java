/*
 * Gson model holding GroupMember rows from "array". The list stays empty when the key is absent.
 */
package cal.kango_roo.app.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 「ユーザが所属するグループのリストを取得」レスポンス
 */
public class GroupMemberList extends MyResponseString {
    @SerializedName("array")
    public List<GroupMember> list = new ArrayList<>();
}
