/*
 * Checks the code from a password-reset mail by posting the hash and code to
 * guest/password_forgot_code_check.php. The reply is handled by createResponse, so "400" becomes
 * an authentication error.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.GuestPasswordForgotCodeCheck;
import cal.kango_roo.app.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class GuestPasswordForgotCodeCheckApi extends GuestCodeCheckApi<GuestPasswordForgotCodeCheckApi, GuestPasswordForgotCodeCheck> {

    private String hash;
    private String code;

    public GuestPasswordForgotCodeCheckApi(String hash, String code, OnFinishedCodeCheck listener) {
        super("guest/password_forgot_code_check.php", listener);
        this.hash = hash;
        this.code = code;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        Map<String, String> params = new HashMap<>();
        // This token uses only the guest salt and not the hash, so it has the same value on every
        // call; the hash still travels as its own field.
        params.put("token", Utils.MD5("GUEST_TOKEN_SALT" + Utils.MD5("GUEST_TOKEN_SALT")));
        params.put("hash", hash);
        params.put("code", code);

        post(params, GuestPasswordForgotCodeCheck.class, createResponse());
    }
}
