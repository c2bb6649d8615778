/*
 * Asks the server to remove members from a group and reports the GroupBaseUpdate result. The
 * request sends the user hash, the group id and a member id string. exec checks connectivity and
 * queues a POST, and the result arrives later through the response handler.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.GroupBaseUpdate;
import cal.kango_roo.app.utils.Utils;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class GroupEditMemberDeleterRecvApi extends ApiBase<GroupEditMemberDeleterRecvApi, GroupBaseUpdate> {

    private String hash;
    private String groupId;
    /**
     * Passed on as one string; any list format inside it is up to the caller.
     */
    private String memberIds;

    public GroupEditMemberDeleterRecvApi(String hash, int groupId, String memberIds, OnFinished<GroupBaseUpdate> listener) {
        super("group_edit_member_deleterecv.php", listener);
        this.hash = hash;
        this.groupId = String.valueOf(groupId);
        this.memberIds = memberIds;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();
        Map<String, String> params = new HashMap<>();
        params.put("token", Utils.MD5(NORMAL_SALT + (Utils.MD5(NORMAL_SALT + hash))));
        params.put("hash", hash);
        params.put("group_id", groupId);
        // Sent under the singular key member_id, although it holds the memberIds value.
        params.put("member_id", memberIds);

        post(params, GroupBaseUpdate.class, new GsonRequest.OnResponse<GroupBaseUpdate>() {
            @Override
            public void onResponse(GroupBaseUpdate response) {
                // Status 200 goes to onSuccess; any other status goes to the error path, where 503
                // passes on the server message.
                if (response.status.equals(RES_STATUS_OK)) {
                    GroupEditMemberDeleterRecvApi.this.onSuccess(response);
                } else {
                    GroupEditMemberDeleterRecvApi.this.onError(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                GroupEditMemberDeleterRecvApi.this.onError(error);
            }
        });
    }
}
