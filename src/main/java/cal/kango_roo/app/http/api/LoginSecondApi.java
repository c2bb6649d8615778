/*
 * Performs the second login step with a hash and adds a certification-error callback on top of
 * OnFinished. Status "200" with result true goes to onSuccess. "200" with any other result, and
 * unexpected statuses, go to onCertificationError. "503" and Volley failures go to onError.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.LoginSecond;
import cal.kango_roo.app.utils.Utils;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class LoginSecondApi extends ApiBase<LoginSecondApi, LoginSecond> {

	/**
	 * The constructor accepts only this listener type, which is what lets onCertificationError
	 * below cast mListener to it.
	 */
	public static interface  OnFinishedLoginSecond<T> extends OnFinished<T> {
		void onCertificationError(String e);
	}

	private String hash;

	public LoginSecondApi(String hash, OnFinishedLoginSecond<LoginSecond> listener) {

		super("login_second.php", listener);
		this.hash = hash;
	}

	@Override
	public void exec() throws NetworkConnectException {

		super.exec();

		Map<String, String> params = new HashMap<>();
		params.put("token", Utils.MD5("EBJJA10" + Utils.MD5("EBJJA10" + hash)));
		params.put("hash", hash);

		post(params, LoginSecond.class, new GsonRequest.OnResponse<LoginSecond>() {

			@Override
			public void onResponse(final LoginSecond login) {

				if (login.status.equals("200")) {
					if (Boolean.parseBoolean(login.result)) {
						onSuccess(login);
					} else {
						onCertificationError(login.message);
					}
				} else if (login.status.equals("503")) {
					onError(login);
				} else {
					onCertificationError("\u4e88\u671f\u3057\u306a\u3044\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002\u958b\u767a\u8005\u306b\u304a\u554f\u3044\u5408\u308f\u305b\u304f\u3060\u3055\u3044\u3002");
				}
			}

			@Override
			public void onErrorResponse(final VolleyError error) {

				onError(error);
			}
		});
	}

    /**
     * This casts mListener back to OnFinishedLoginSecond, which holds because the constructor
     * takes nothing else. With a null listener, the message is dropped.
     */
    protected void onCertificationError(String e) {
        if (mListener != null) {
            ((OnFinishedLoginSecond<LoginSecond>) mListener).onCertificationError(e);
        }
    }
}
