/*
 * Sends a guest's hash and new password to the forgot-password update endpoint, then hands the
 * reply to the shared response from GuestCodeCheckApi.createResponse. The base exec runs first,
 * before any parameters are built.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.GuestPasswordForgotUpdate;
import cal.kango_roo.app.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class GuestPasswordForgotUpdateApi extends GuestCodeCheckApi<GuestPasswordForgotUpdateApi, GuestPasswordForgotUpdate> {


	private String hash;
	private String password;

	public GuestPasswordForgotUpdateApi(String hash, String password, OnFinishedCodeCheck<GuestPasswordForgotUpdate> listener) {

		super("guest/password_forgot_update.php", listener);
		this.hash = hash;
		this.password = password;
	}

	@Override
	public void exec() throws NetworkConnectException {

		super.exec();

		Map<String, String> params = new HashMap<>();
		// This token uses only the fixed prefix and not the hash, so it is the same on every call.
		params.put("token", Utils.MD5("JBHAA01" + Utils.MD5("JBHAA01")));
		params.put("hash", hash);
		params.put("pwd", password);

		post(params, GuestPasswordForgotUpdate.class, createResponse());
	}

}
