/*
 * Sends an edit of a group's name, memo and display name to group_edit_updaterecv.php as a form
 * POST and reports the outcome to the listener. Construction only stores the values. exec first
 * runs ApiBase.exec, then builds the parameter map with a token derived from the hash and posts
 * it. The response callback sends a status of "200" to onSuccess and everything else to onError.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.GroupBaseUpdate;
import cal.kango_roo.app.utils.Utils;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class GroupEditUpdateRecvApi extends ApiBase<GroupEditUpdateRecvApi, GroupBaseUpdate> {

    private String hash;
    private String groupId;
    private String groupName;
    private String groupMemo;
    private String groupDispname;

    public GroupEditUpdateRecvApi(String hash, String groupId, String groupName, String groupMemo, String groupDispname, OnFinished<GroupBaseUpdate> listener) {
        super("group_edit_updaterecv.php", listener);
        this.hash = hash;
        this.groupId = String.valueOf(groupId);
        this.groupName = groupName;
        this.groupMemo = groupMemo;
        this.groupDispname = groupDispname;
    }

    /**
     * Overload for an int group id, which is turned into its decimal text: for example 42 becomes
     * "42". Both constructors therefore end up storing the same String field.
     */
    public GroupEditUpdateRecvApi(String hash, int groupId, String groupName, String groupMemo, String groupDispname, OnFinished<GroupBaseUpdate> listener) {
        this(hash, String.valueOf(groupId), groupName, groupMemo, groupDispname, listener);
    }

    @Override
    public void exec() throws NetworkConnectException {
        // This runs first, so if ApiBase.exec throws NetworkConnectException, no parameters are
        // built and no request is posted.
        super.exec();

        Map<String, String> params = new HashMap<>();
        // The token is Utils.MD5 applied twice, with the same literal salt on the inner digest of
        // the hash and on the outer digest, so the token changes whenever hash does.
        params.put("token", Utils.MD5("TOKEN_SALT" + Utils.MD5("TOKEN_SALT" + hash)));
        params.put("hash", hash);
        params.put("group_id", groupId);
        params.put("group_name", groupName);
        params.put("group_memo", groupMemo);
        params.put("group_dispName", groupDispname);

        post(params, GroupBaseUpdate.class, new GsonRequest.OnResponse<GroupBaseUpdate>() {
            @Override
            public void onResponse(GroupBaseUpdate response) {
                // Status is compared as text; only exactly "200" counts as success, and any other
                // code hands the parsed body to onError.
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
