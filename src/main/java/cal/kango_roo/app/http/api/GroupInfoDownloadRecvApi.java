/*
 * Requests the group data for one shift date from group_info_download_recv.php, using the same
 * doubled-MD5 token as the other group calls. A "200" status delivers the parsed GroupDownload to
 * onSuccess, and any other status or a Volley failure goes to onError.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.GroupDownload;
import cal.kango_roo.app.utils.Utils;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class GroupInfoDownloadRecvApi extends ApiBase<GroupInfoDownloadRecvApi, GroupDownload> {

    private String hash;
    private String date;

    public GroupInfoDownloadRecvApi(String hash, String date, OnFinished<GroupDownload> listener) {
        super("group_info_download_recv.php", listener);
        this.hash = hash;
        this.date = date;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        Map<String, String> params = new HashMap<>();
        params.put("token", Utils.MD5("TOKEN_SALT" + Utils.MD5("TOKEN_SALT" + hash)));
        params.put("hash", hash);
        // The field name on the wire is shift_date, not date, and the value is sent exactly as the
        // caller formatted it.
        params.put("shift_date", date);

        post(params, GroupDownload.class, new GsonRequest.OnResponse<GroupDownload>() {
            @Override
            public void onResponse(GroupDownload response) {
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
