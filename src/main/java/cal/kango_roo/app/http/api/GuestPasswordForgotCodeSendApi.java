/*
 * Requests a password-reset code for an email address. It needs no user hash: the token is built
 * from the guest salt alone, and only the email is posted.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.GuestPasswordForgotCodeSend;
import cal.kango_roo.app.utils.Utils;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class GuestPasswordForgotCodeSendApi extends ApiBase<GuestPasswordForgotCodeSendApi, GuestPasswordForgotCodeSend> {

    private String email;

    public GuestPasswordForgotCodeSendApi(String email, OnFinished<GuestPasswordForgotCodeSend> listener) {
        super("guest/password_forgot_code_send.php", listener);
        this.email = email;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        Map<String, String> params = new HashMap<>();
        // The same constant token as in the forgot-code check, so nothing in it depends on the
        // caller.
        params.put("token", Utils.MD5("GUEST_TOKEN_SALT" + Utils.MD5("GUEST_TOKEN_SALT")));
        params.put("email", email);

        post(params, GuestPasswordForgotCodeSend.class, new GsonRequest.OnResponse<GuestPasswordForgotCodeSend>() {
            @Override
            public void onResponse(GuestPasswordForgotCodeSend response) {
                if (response.status.equals("200")){
                    onSuccess(response);
                } else if (response.status.equals("400")) {
                    // A "400" reply is reported with a fixed message asking the user to check the
                    // email address, and the server's own message is dropped.
                    onError("メールアドレスにお間違いがないかご確認ください。");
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
