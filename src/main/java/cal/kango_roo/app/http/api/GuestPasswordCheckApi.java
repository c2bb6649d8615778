/*
 * Verifies a guest password through guest/password_check.php. It extends GuestCodeCheckApi for the
 * authentication-error callback but supplies its own handler instead of createResponse.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.GuestPasswordCheck;
import cal.kango_roo.app.utils.Utils;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class GuestPasswordCheckApi extends GuestCodeCheckApi<GuestPasswordCheckApi, GuestPasswordCheck> {

    private String hash;
    private String password;

    public GuestPasswordCheckApi(String hash, String password, OnFinishedCodeCheck<GuestPasswordCheck> listener) {
        super("guest/password_check.php", listener);
        this.hash = hash;
        this.password = password;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        Map<String, String> params = new HashMap<>();
        params.put("token", Utils.MD5("TOKEN_SALT" + Utils.MD5("TOKEN_SALT" + hash)));
        params.put("hash", hash);
        // The password is sent as given, under the field name pwd.
        params.put("pwd", password);

        post(params, GuestPasswordCheck.class, new GsonRequest.OnResponse<GuestPasswordCheck>() {
            @Override
            public void onResponse(GuestPasswordCheck response) {
                if (response.status.equals("200")){
                    onSuccess(response);
                } else if (response.status.equals("400")) {
                    // Any "400" counts as a code error with a fixed message saying the password
                    // does not match; the reply's result and message are not read here.
                    onAuthenticationError(true, "パスワードが一致しません。");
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
