/*
 * Downloads member data of one group for several shift dates at once from
 * group_member_info_download_recv2.php. Each date becomes an indexed form field, and last_registed
 * is always sent. A "200" status yields the parsed GroupMemberList through onSuccess, and anything
 * else goes to onError.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.GroupMemberList;
import cal.kango_roo.app.utils.Utils;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class GroupMemberInfoDownloadRecv2Api extends ApiBase<GroupMemberInfoDownloadRecv2Api, GroupMemberList> {

    private String hash;
    private String groupId;
    private String[] shiftDate;
    private String lastRegisted;

    /**
     * lastRegisted may be null; exec replaces it with empty text when it builds the parameters.
     */
    public GroupMemberInfoDownloadRecv2Api(String hash, String groupId, String[] shiftDate, String lastRegisted, OnFinished<GroupMemberList> listener) {
        super("group_member_info_download_recv2.php", listener);
        this.hash = hash;
        this.groupId = groupId;
        this.shiftDate = shiftDate;
        this.lastRegisted = lastRegisted;
    }

    public GroupMemberInfoDownloadRecv2Api(String hash, int groupId, String[] shiftDate, String lastRegisted, OnFinished<GroupMemberList> listener) {
        this(hash, String.valueOf(groupId), shiftDate, lastRegisted, listener);
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        Map<String, String> params = new HashMap<>();
        params.put("token", Utils.MD5("TOKEN_SALT" + Utils.MD5("TOKEN_SALT" + hash)));
        params.put("hash", hash);
        params.put("group_id", groupId);
        // Each date gets its own indexed field: {"a","b"} becomes shift_date[0]=a and
        // shift_date[1]=b. An empty array sends no shift_date field at all.
        for (int i = 0; i < shiftDate.length; i++) {
            params.put("shift_date[" + i + "]", shiftDate[i]);
        }
        // defaultString turns a null lastRegisted into "", so last_registed is always present in
        // the form.
        params.put("last_registed", StringUtils.defaultString(lastRegisted, ""));

        post(params, GroupMemberList.class, new GsonRequest.OnResponse<GroupMemberList>() {
            @Override
            public void onResponse(GroupMemberList response) {
                if (response.status.equals("200")){
                    onSuccess(response);
                } else {
                    onError(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onError(error);
            }
        });
    }
}
