/*
 * Asks the server to send a verification code to a guest's email. Unlike the code checks, it
 * extends ApiBase directly and takes an OnFinishedValidation listener. A "400" reply is therefore
 * passed to onValidationError with the reply's errors instead of being treated as a general
 * failure.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.GuestEmailCodeSend;
import cal.kango_roo.app.utils.Utils;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class GuestEmailCodeSendApi extends ApiBase<GuestEmailCodeSendApi, GuestEmailCodeSend> {

    private String hash;
    private String email;

    public GuestEmailCodeSendApi(String hash, String email, OnFinishedValidation<GuestEmailCodeSend> listener) {
        super("guest/email_code_send.php", listener);
        this.hash = hash;
        this.email = email;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        Map<String, String> params = new HashMap<>();
        params.put("token", Utils.MD5("TOKEN_SALT" + Utils.MD5("TOKEN_SALT" + hash)));
        params.put("hash", hash);
        params.put("email", email);

        post(params, GuestEmailCodeSend.class, new GsonRequest.OnResponse<GuestEmailCodeSend>() {
            @Override
            public void onResponse(GuestEmailCodeSend response) {
                if (response.status.equals("200")){
                    onSuccess(response);
                } else if (response.status.equals("400")) {
                    // response.errors is passed through unchanged, and reading it is left to the
                    // listener's validation callback.
                    onValidationError(response.errors);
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
