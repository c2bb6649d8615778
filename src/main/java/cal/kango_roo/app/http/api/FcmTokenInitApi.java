/*
 * Sends the fid value to the token-initialization endpoint and reports the MyResponseString result
 * through the listener. Unlike the other calls it sends no user hash, so its token depends only on
 * the first salt.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.MyResponseString;
import cal.kango_roo.app.utils.Utils;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * FCMトークンを初期化するAPI
 *
 */
public class FcmTokenInitApi extends ApiBase<FcmTokenInitApi, MyResponseString> {

    private String fid;

    public FcmTokenInitApi(String fid, OnFinished<MyResponseString> listener) {
        super("fcm_token_init.php", listener);
        this.fid = fid;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();
        Map<String, String> params = new HashMap<>();
        // The token is MD5(FIRST_SALT + MD5(FIRST_SALT)), so it is the same on every call.
        params.put("token", Utils.MD5(FIRST_SALT + (Utils.MD5(FIRST_SALT))));
        params.put("fid", fid);
        // Fixed app_id value, sent unchanged.
        params.put("app_id", "1");

        post(params, MyResponseString.class, new GsonRequest.OnResponse<MyResponseString>() {
            @Override
            public void onResponse(MyResponseString response) {
                // Status 200 goes to onSuccess; any other parsed status takes the status-based
                // error path.
                if (response.status.equals(RES_STATUS_OK)) {
                    FcmTokenInitApi.this.onSuccess(response);
                } else {
                    FcmTokenInitApi.this.onError(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                FcmTokenInitApi.this.onError(error);
            }
        });
    }
}
