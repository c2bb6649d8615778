/*
 * Registers the idfa value with the server together with an account kind and an opt-out flag. The
 * constructor turns the int account type and the boolean into the strings the form expects. exec
 * posts them with a fixed token, sending status "200" to onSuccess and everything else to onError.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.MyResponse;
import cal.kango_roo.app.utils.Utils;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class IdfaRegistApi extends ApiBase<IdfaRegistApi, MyResponse> {

	/**
	 * Numeric codes for the account kind. getId gives the int the constructor takes as
	 * typeAccount; for example, GUEST yields 3, which is sent as "3".
	 */
	public static enum TypeAccount {
		UNKNOWN(1), 
		REGULAR(2), 
		GUEST(3);

		private int id;

		private TypeAccount(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
	}

	private String idfa;
	private String account;
	private String optout;

	public IdfaRegistApi(String token, int typeAccount, boolean optOut, OnFinished<MyResponse> listener) {

		super("idfa_regist.php", listener);
		this.idfa = token;
		this.account = String.valueOf(typeAccount);
		// The flag travels as "1" for true and "0" for false.
		this.optout = optOut ? "1" : "0";
	}

	@Override
	public void exec() throws NetworkConnectException {

		super.exec();

		Map<String, String> params = new HashMap<>();
		params.put("token", Utils.MD5("JBHAA01" + Utils.MD5("JBHAA01")));
		params.put("account", account);
		params.put("idfa", idfa);
		params.put("optout", optout);

		post(params, MyResponse.class, new GsonRequest.OnResponse<MyResponse>() {

			@Override
			public void onResponse(final MyResponse response) {

				if (response.status.equals("200")) {
					onSuccess(response);
				} else {
					onError(response);
				}
			}

			@Override
			public void onErrorResponse(final VolleyError error) {

				onError(error);
			}
		});
	}
}
