/*
 * Posts a guest's hash and new password to the password update endpoint and reports the parsed
 * reply to an OnFinished listener. exec calls the base exec before building the form. Status "200"
 * then goes to onSuccess, and any other status or Volley transport failure goes to onError.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.GuestPasswordUpdate;
import cal.kango_roo.app.utils.Utils;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class GuestPasswordUpdateApi extends ApiBase<GuestPasswordUpdateApi, GuestPasswordUpdate> {

	private String hash;
	private String password;

	public GuestPasswordUpdateApi(String hash, String password, OnFinished<GuestPasswordUpdate> listener) {

		super("guest/password_update.php", listener);

		this.hash = hash;
		this.password = password;
	}

	@Override
	public void exec() throws NetworkConnectException {

		super.exec();

		Map<String, String> params = new HashMap<>();
		// Unlike the forgot-password call, this token folds the hash into the inner MD5, so it
		// changes from guest to guest.
		params.put("token", Utils.MD5("EBJJA10" + Utils.MD5("EBJJA10" + hash)));
		params.put("hash", hash);
		params.put("pwd", password);

		post(params, GuestPasswordUpdate.class, new GsonRequest.OnResponse<GuestPasswordUpdate>() {
			@Override
			public void onResponse(GuestPasswordUpdate guest) {

				if (guest.status.equals("200")) {
					onSuccess(guest);
				} else {
					onError(guest);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {

				onError(error);
			}
		});
	}
}
