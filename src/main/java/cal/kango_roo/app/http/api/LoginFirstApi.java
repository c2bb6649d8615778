/*
 * Performs the first login step by posting an email and password with a fixed token. It then sorts
 * the LoginFirst reply into success or one of several error forms. Success needs both status "200"
 * and a result that parses as true.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.LoginFirst;
import cal.kango_roo.app.utils.Utils;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class LoginFirstApi extends ApiBase<LoginFirstApi, LoginFirst> {

	private String username;
	private String password;

	public LoginFirstApi(String username, String password, OnFinished<LoginFirst> listener) {

		super("login_first.php", listener);
		this.username = username;
		this.password = password;
	}

	@Override
	public void exec() throws NetworkConnectException {

		super.exec();

		Map<String, String> params = new HashMap<>();
		params.put("token", Utils.MD5("JBHAA01" + Utils.MD5("JBHAA01")));
		params.put("email", username);
		params.put("password", password);

		post(params, LoginFirst.class, new GsonRequest.OnResponse<LoginFirst>() {

			@Override
			public void onResponse(final LoginFirst login) {

				if (login.status.equals("200")) {
					// Boolean.parseBoolean treats anything but "true" in any case, including null,
					// as false. Such replies report the server's message as the error.
					if (Boolean.parseBoolean(login.result)) {
						onSuccess(login);
					} else {
						onError(login.message);
					}
				} else if (login.status.equals("400") && StringUtils.equalsIgnoreCase(login.result, "false")
						|| login.status.equals("503")) {
					onError(login);
				} else {
					// Every other status falls back to this fixed message string.
					onError("\u30e1\u30fc\u30eb\u30a2\u30c9\u30ec\u30b9\u3068\u30d1\u30b9\u30ef\u30fc\u30c9\u306b\u304a\u9593\u9055\u3044\u304c\u306a\u3044\u304b\u3054\u78ba\u8a8d\u304f\u3060\u3055\u3044\u3002\n\u4f1a\u54e1\u767b\u9332\u304c\u304a\u6e08\u307f\u3067\u306a\u3044\u65b9\u306f\u3001\u65b0\u898f\u4f1a\u54e1\u767b\u9332\u3092\u304a\u9858\u3044\u3057\u307e\u3059\u3002");
				}
			}

			@Override
			public void onErrorResponse(final VolleyError error) {

				onError(error);
			}
		});
	}
}
