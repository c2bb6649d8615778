/*
 * Sends a guest hash to the profile retire endpoint and reports back to an OnFinished listener,
 * reusing the GuestProfileCodeCheck reply model. Status "200" leads to onSuccess. Any other status
 * and any Volley error lead to onError.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.GuestProfileCodeCheck;
import cal.kango_roo.app.utils.Utils;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class GuestProfileRetireApi extends ApiBase<GuestProfileRetireApi, GuestProfileCodeCheck> {

	private String hash;

	public GuestProfileRetireApi(String hash, OnFinished<GuestProfileCodeCheck> listener) {

		super("guest/profile_retire.php", listener);

		this.hash = hash;
	}

	@Override
	public void exec() throws NetworkConnectException {

		super.exec();

		Map<String, String> params = new HashMap<>();
		// As in the other hash-based calls here, the token's inner MD5 includes the hash.
		params.put("token", Utils.MD5("EBJJA10" + Utils.MD5("EBJJA10" + hash)));
		params.put("hash", hash);

		post(params, GuestProfileCodeCheck.class, new GsonRequest.OnResponse<GuestProfileCodeCheck>() {
			@Override
			public void onResponse(GuestProfileCodeCheck guest) {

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
