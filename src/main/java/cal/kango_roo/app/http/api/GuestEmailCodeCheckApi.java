/*
 * Checks an email verification code for a guest by posting the hash, code and email to
 * guest/email_code_check.php. It reuses createResponse, so a "400" status becomes an
 * authentication error whose code flag comes from the reply's result field.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.GuestEmailCodeCheck;
import cal.kango_roo.app.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class GuestEmailCodeCheckApi extends GuestCodeCheckApi<GuestEmailCodeCheckApi, GuestEmailCodeCheck> {

    private String hash;
    private String code;
    private String email;

    /**
     * The listener is a raw OnFinishedCodeCheck, which is what the parent's cast in
     * onAuthenticationError needs.
     */
    public GuestEmailCodeCheckApi(String hash, String code, String email, OnFinishedCodeCheck listener) {
        super("guest/email_code_check.php", listener);
        this.hash = hash;
        this.code = code;
        this.email = email;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        Map<String, String> params = new HashMap<>();
        params.put("token", Utils.MD5("TOKEN_SALT" + Utils.MD5("TOKEN_SALT" + hash)));
        params.put("hash", hash);
        params.put("code", code);
        params.put("email", email);

        post(params, GuestEmailCodeCheck.class, createResponse());
    }
}
