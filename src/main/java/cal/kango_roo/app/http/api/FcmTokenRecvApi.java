/*
 * Registers an FCM token on the server together with the user hash and fid, then reports the
 * MyResponseString result through the listener. exec runs the connectivity check, builds the
 * hash-derived token and the fixed os_id and app_id fields, and queues the POST.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.MyResponseString;
import cal.kango_roo.app.utils.Utils;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * FCMトークンを受け取るAPI
 *
 */
public class FcmTokenRecvApi extends ApiBase<FcmTokenRecvApi, MyResponseString> {

    private String hash;
    private String fid;
    private String fcm_token ;

    public FcmTokenRecvApi(String hash, String fid, String fcm_token, OnFinished<MyResponseString> listener) {
        super("fcm_token_recv.php", listener);
        this.hash = hash;
        this.fid = fid;
        this.fcm_token = fcm_token;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();
        Map<String, String> params = new HashMap<>();
        // Derived from the user hash, unlike the fixed token of the init call.
        params.put("token", Utils.MD5(NORMAL_SALT + (Utils.MD5(NORMAL_SALT + hash))));
        params.put("hash", hash);
        params.put("fid", fid);
        params.put("fcm_token", fcm_token);
        // Fixed values, sent unchanged with every registration.
        params.put("os_id", "2");
        params.put("app_id", "1");

        post(params, MyResponseString.class, new GsonRequest.OnResponse<MyResponseString>() {
            @Override
            public void onResponse(MyResponseString response) {
                if (response.status.equals(RES_STATUS_OK)) {
                    FcmTokenRecvApi.this.onSuccess(response);
                } else {
                    FcmTokenRecvApi.this.onError(response);
                }
            }

            // Transport failures, parse errors included, go through the VolleyError mapping in
            // ApiBase.
            @Override
            public void onErrorResponse(VolleyError error) {
                FcmTokenRecvApi.this.onError(error);
            }
        });
    }
}
