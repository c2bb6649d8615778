/*
 * Looks up the group behind an invitation by posting the hash and scheme to group_info_recv.php. A
 * "200" reply is checked further before it counts as success: a missing group id and an
 * already-joined user are both reported through onError with fixed Japanese messages.
 */
package cal.kango_roo.app.http.api;

import android.text.TextUtils;

import cal.kango_roo.app.http.model.GroupInfo;
import cal.kango_roo.app.utils.Utils;

import com.android.volley.VolleyError;

import java.util.Objects;

import java.util.HashMap;
import java.util.Map;

public class GroupInfoRecvApi extends ApiBase<GroupInfoRecvApi, GroupInfo> {

    private String hash;
    private String scheme;

    public GroupInfoRecvApi(String hash, String scheme, OnFinished<GroupInfo> listener) {
        super("group_info_recv.php", listener);
        this.hash = hash;
        this.scheme = scheme;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        Map<String, String> params = new HashMap<>();
        params.put("token", Utils.MD5("TOKEN_SALT" + Utils.MD5("TOKEN_SALT" + hash)));
        params.put("hash", hash);
        params.put("scheme", scheme);

        post(params, GroupInfo.class, new GsonRequest.OnResponse<GroupInfo>() {
            @Override
            public void onResponse(GroupInfo response) {
                if (response.status.equals("200")){
                    // A "200" reply can still fail here: TextUtils.isEmpty treats a null id and an
                    // empty id alike, and either is reported with a message saying the invited
                    // group has already been deleted.
                    if (TextUtils.isEmpty(response.id)) {
                        onError("招待されているグループはすでに削除されています");
                    } else if (Objects.equals(response.user_exists, true)) {
                        onError("このグループにはすでに参加済みです");
                    } else {
                        onSuccess(response);
                    }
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
