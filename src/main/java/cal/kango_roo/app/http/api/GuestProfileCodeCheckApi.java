/*
 * Submits a guest's hash and a check code to the profile code-check endpoint. The reply goes
 * through the response from GuestCodeCheckApi.createResponse, the same path the forgot-password
 * update uses.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.GuestProfileCodeCheck;
import cal.kango_roo.app.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class GuestProfileCodeCheckApi extends GuestCodeCheckApi<GuestProfileCodeCheckApi, GuestProfileCodeCheck> {

	private String hash;
	private String code;

	public GuestProfileCodeCheckApi(String hash, String code, OnFinishedCodeCheck<GuestProfileCodeCheck> listener) {

		super("guest/profile_code_check.php", listener);
		this.hash = hash;
		this.code = code;
	}

	@Override
	public void exec() throws NetworkConnectException {

		super.exec();

		Map<String, String> params = new HashMap<>();
		// The token ignores the hash, so it is identical for every guest.
		params.put("token", Utils.MD5("JBHAA01" + Utils.MD5("JBHAA01")));
		params.put("hash", hash);
		params.put("code", code);

		post(params, GuestProfileCodeCheck.class, createResponse());
	}
}
