/*
 * Posts a list of group-member update records to the server and reports the parsed GroupBaseUpdate
 * through the listener. The constructor only stores the user hash and the list. exec checks
 * connectivity through the base class, builds the form fields and queues a POST. The result
 * arrives later through the anonymous response handler, which sends it to onSuccess or to one of
 * the onError overloads.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.AllGroupMemberInfoUpdate;
import cal.kango_roo.app.http.model.GroupBaseUpdate;
import cal.kango_roo.app.utils.Utils;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.probsc.commons.utility.JsonUtil;

public class AllGroupMemberInfoUpdateRecvApi extends ApiBase<AllGroupMemberInfoUpdateRecvApi, GroupBaseUpdate> {

    private String hash;
    private List<AllGroupMemberInfoUpdate> allGroupMemberInfoUpdateList;

    public AllGroupMemberInfoUpdateRecvApi(String hash, List<AllGroupMemberInfoUpdate> allGroupMemberInfoUpdateList, OnFinished<GroupBaseUpdate> listener) {
        super("all_group_member_info_updaterecv.php", listener);
        this.hash = hash;
        this.allGroupMemberInfoUpdateList = allGroupMemberInfoUpdateList;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();
        Map<String, String> params = new HashMap<>();
        // The token is MD5(salt + MD5(salt + hash)), so it is derived from the same hash that is
        // sent next to it.
        params.put("token", Utils.MD5(NORMAL_SALT + (Utils.MD5(NORMAL_SALT + hash))));
        params.put("hash", hash);
        // The whole list is serialized into one JSON string under a single form field.
        params.put("myArray", JsonUtil.serialize(allGroupMemberInfoUpdateList));

        post(params, GroupBaseUpdate.class, new GsonRequest.OnResponse<GroupBaseUpdate>() {
            @Override
            public void onResponse(GroupBaseUpdate response) {
                // A parsed body whose status is not 200 still counts as a failure and goes to the
                // status-based onError.
                if (response.status.equals(RES_STATUS_OK)) {
                    AllGroupMemberInfoUpdateRecvApi.this.onSuccess(response);
                } else {
                    AllGroupMemberInfoUpdateRecvApi.this.onError(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                AllGroupMemberInfoUpdateRecvApi.this.onError(error);
            }
        });
    }

}
