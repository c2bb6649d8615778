/*
 * Sends a registration id as the hash field, plus an apikey, to user/createtoken through
 * ApiCommunityBase rather than ApiBase. A "200" reply succeeds unless its result is "false" in any
 * case, in which case its message becomes the error. Other statuses report the plain text "error".
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.MyResponseString;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class UserCreateTokenApi extends ApiCommunityBase<MyResponseString> {

	private String hash;

	public UserCreateTokenApi(String regId, OnFinished<MyResponseString> listener) {

		super("user/createtoken/", listener);

		this.hash = regId;
	}

	@Override
	public void exec() throws NetworkConnectException {

		super.exec();

		Map<String, String> params = new HashMap<>();
		params.put("apikey", "YOUR_API_KEY");
		params.put("hash", hash);

		post(params, MyResponseString.class, new GsonRequest.OnResponse<MyResponseString>() {

			@Override
			public void onResponse(final MyResponseString response) {

				if (response.status.equals("200")) {
					// Unlike the login calls, a missing or other result still counts as success
					// here; only "false" fails.
					if(StringUtils.equalsIgnoreCase(response.result, "false")) {
						onError(response.message);
					} else {
						onSuccess(response);
					}
				} else {
					onError("error");
				}
			}

			@Override
			public void onErrorResponse(final VolleyError error) {

				onError(error);
			}
		}, (int) TimeUnit.SECONDS.toMillis(10));
	}
}
