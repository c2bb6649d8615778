/*
 * Asks the profile email endpoint for data tied to a guest hash and delivers the parsed
 * GuestProfileEmail to an OnFinished listener. Only the hash and its token are sent. Status "200"
 * goes to onSuccess, and every other outcome, including Volley transport errors, goes to onError.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.GuestProfileEmail;
import cal.kango_roo.app.utils.Utils;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class GuestProfileEmailApi extends ApiBase<GuestProfileEmailApi, GuestProfileEmail> {

	private String hash;

	public GuestProfileEmailApi(String hash, OnFinished<GuestProfileEmail> listener) {

		super("guest/profile_email.php", listener);

		this.hash = hash;
	}

	@Override
	public void exec() throws NetworkConnectException {

		super.exec();

		Map<String, String> params = new HashMap<>();
		params.put("token", Utils.MD5("EBJJA10" + Utils.MD5("EBJJA10" + hash)));
		params.put("hash", hash);

		post(params, GuestProfileEmail.class, new GsonRequest.OnResponse<GuestProfileEmail>() {
			@Override
			public void onResponse(GuestProfileEmail guest) {

				// The status arrives as text, so the check compares against the string "200", not
				// a number.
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
