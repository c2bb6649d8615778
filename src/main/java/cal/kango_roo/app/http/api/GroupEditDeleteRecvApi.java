/*
 * Asks the server to delete the group with the given id for the user identified by hash, and
 * passes the GroupBaseUpdate result to the listener. Nothing is sent until exec is called. exec
 * checks connectivity, builds the token and fields, and queues an asynchronous POST.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.GroupBaseUpdate;
import cal.kango_roo.app.utils.Utils;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class GroupEditDeleteRecvApi extends ApiBase<GroupEditDeleteRecvApi, GroupBaseUpdate> {

    private String hash;
    private String groupId;

    public GroupEditDeleteRecvApi(String hash, int groupId, OnFinished<GroupBaseUpdate> listener) {
        super("group_edit_deleterecv.php", listener);
        this.hash = hash;
        // The int id is converted once here; for example 42 is sent as "42".
        this.groupId = String.valueOf(groupId);
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();
        Map<String, String> params = new HashMap<>();
        params.put("token", Utils.MD5(NORMAL_SALT + (Utils.MD5(NORMAL_SALT + hash))));
        params.put("hash", hash);
        params.put("group_id", groupId);

        post(params, GroupBaseUpdate.class, new GsonRequest.OnResponse<GroupBaseUpdate>() {
            @Override
            public void onResponse(GroupBaseUpdate response) {
                // Only status 200 counts as success; anything else takes the status-based error
                // path.
                if (response.status.equals(RES_STATUS_OK)) {
                    GroupEditDeleteRecvApi.this.onSuccess(response);
                } else {
                    GroupEditDeleteRecvApi.this.onError(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                GroupEditDeleteRecvApi.this.onError(error);
            }
        });
    }
}
