/*
 * Fetches user info from user_info_recv.php. exec posts the stored hash along with a token derived
 * from it, and Gson parses the reply into UserInfo. A reply with status "200" goes to onSuccess.
 * Any other status, or a VolleyError from the transport, goes to onError.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.UserInfo;
import cal.kango_roo.app.utils.Utils;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * user_info_recv.php
 *
 * 「ユーザ情報を取得」 API のエントリ
 */
public class UserInfoRecvApi extends ApiBase<UserInfoRecvApi, UserInfo> {

    private String hash;

    public UserInfoRecvApi(final String hash, final OnFinished<UserInfo> callback) {
        super("user_info_recv.php", callback);
        this.hash = hash;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        Map<String, String> params = new HashMap<>();
        // The token is the MD5 of a fixed prefix plus the MD5 of that same prefix and the hash, so
        // it changes whenever the hash changes.
        params.put("token", Utils.MD5("TOKEN_SALT_PLACEHOLDER" + Utils.MD5("TOKEN_SALT_PLACEHOLDER" + hash)));
        params.put("hash", hash);

        post(params, UserInfo.class, new GsonRequest.OnResponse<UserInfo>() {
            @Override
            public void onResponse(final UserInfo response) {
                // status is compared as the string "200", not as a number.
                if (response.status.equals("200")) {
                    UserInfoRecvApi.this.onSuccess(response);
                } else {
                    UserInfoRecvApi.this.onError(response);
                }
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                UserInfoRecvApi.this.onError(error);
            }
        });
    }

}
