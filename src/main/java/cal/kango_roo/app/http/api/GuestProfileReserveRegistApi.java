/*
 * Sends a full GuestProfile to the reserve-registration endpoint and reports the outcome to an
 * OnFinishedValidation listener. exec flattens the profile's fields into form parameters, with sex
 * and prefecture passed through String.valueOf. The reply status picks one of three paths: "200"
 * to onSuccess, "400" to onValidationError with the server's errors, and anything else to onError.
 * Volley failures also go to onError.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.GuestProfile;
import cal.kango_roo.app.http.model.GuestProfileReserveRegist;
import cal.kango_roo.app.utils.Utils;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class GuestProfileReserveRegistApi extends ApiBase<GuestProfileReserveRegistApi, GuestProfileReserveRegist> {

	/**
	 * Only the reference is kept until exec runs, so edits made to the profile after construction
	 * still reach the request.
	 */
	private GuestProfile profile;

	public GuestProfileReserveRegistApi(GuestProfile profile, OnFinishedValidation<GuestProfileReserveRegist> listener) {

		super("guest/profile_reserve_regist.php", listener);
		this.profile = profile;
	}

	@Override
	public void exec() throws NetworkConnectException {

		super.exec();

		Map<String, String> params = new HashMap<>();
		params.put("token", Utils.MD5("JBHAA01" + Utils.MD5("JBHAA01")));
		params.put("email", profile.mailAddr);
		params.put("pwd", profile.password);
		params.put("occupation", profile.occupation);
		params.put("name_last", profile.lastName);
		params.put("name_first", profile.firstName);
		params.put("sex", String.valueOf(profile.sex));
		params.put("birthday", profile.birthday);
		params.put("pref", String.valueOf(profile.prefecture));
		params.put("addr1", profile.address1);
		params.put("addr2", profile.address2);
		params.put("tel", profile.tel);

		post(params, GuestProfileReserveRegist.class, new GsonRequest.OnResponse<GuestProfileReserveRegist>() {

			@Override
			public void onResponse(GuestProfileReserveRegist response) {

				if (response.status.equals("200")) {
					onSuccess(response);
				} else if (response.status.equals("400")) {
					// A 400 reply carries the server's errors, which are passed to the listener
					// whole instead of going down the general error path.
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
