/*
 * Downloads member data of one group for a single shift date from
 * group_member_info_download_recv.php. The reply is parsed as GroupMemberList and sent to
 * onSuccess on "200"; any other status or a Volley failure goes to onError.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.GroupMemberList;
import cal.kango_roo.app.utils.Utils;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class GroupMemberInfoDownloadRecvApi extends ApiBase<GroupMemberInfoDownloadRecvApi, GroupMemberList> {

    private String hash;
    private String groupId;
    private String shiftDate;

    public GroupMemberInfoDownloadRecvApi(String hash, String groupId, String shiftDate, OnFinished<GroupMemberList> listener) {
        super("group_member_info_download_recv.php", listener);
        this.hash = hash;
        this.groupId = groupId;
        this.shiftDate = shiftDate;
    }

    public GroupMemberInfoDownloadRecvApi(String hash, int groupId, String shiftDate, OnFinished<GroupMemberList> listener) {
        this(hash, String.valueOf(groupId), shiftDate, listener);
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        Map<String, String> params = new HashMap<>();
        params.put("token", Utils.MD5("TOKEN_SALT" + Utils.MD5("TOKEN_SALT" + hash)));
        params.put("hash", hash);
        params.put("group_id", groupId);
        // Sent as one plain shift_date field, unlike GroupMemberInfoDownloadRecv2Api, which
        // indexes an array of dates.
        params.put("shift_date", shiftDate);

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
