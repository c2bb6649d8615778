/*
 * Uploads a batch of member updates to group_member_info_updaterecv2.php. The hash and its derived
 * token are sent next to one field carrying the whole list, and a "200" reply goes to onSuccess
 * while any other outcome goes to onError.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.GroupBaseUpdate;
import cal.kango_roo.app.http.model.GroupMemberInfoUpdate;
import cal.kango_roo.app.utils.Utils;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.probsc.commons.utility.JsonUtil;

public class GroupMemberInfoUpdateRecv2Api extends ApiBase<GroupMemberInfoUpdateRecv2Api, GroupBaseUpdate> {

    private String hash;
    private List<GroupMemberInfoUpdate> list;

    public GroupMemberInfoUpdateRecv2Api(String hash, List<GroupMemberInfoUpdate> list, OnFinished<GroupBaseUpdate> listener) {
        super("group_member_info_updaterecv2.php", listener);
        this.hash = hash;
        this.list = list;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        Map<String, String> params = new HashMap<>();
        params.put("token", Utils.MD5("TOKEN_SALT" + Utils.MD5("TOKEN_SALT" + hash)));
        params.put("hash", hash);
        // The whole list travels as one string field named myArray, produced by
        // JsonUtil.serialize, rather than as a separate form field per member.
        params.put("myArray", JsonUtil.serialize(list));

        post(params, GroupBaseUpdate.class, new GsonRequest.OnResponse<GroupBaseUpdate>() {
            @Override
            public void onResponse(GroupBaseUpdate response) {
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
