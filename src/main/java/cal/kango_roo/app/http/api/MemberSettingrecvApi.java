/*
 * Posts the user's hash to the member setting endpoint, plus an optional alerm_id taken from a
 * notification type. The MemberSettingrecv reply goes to an OnFinished listener. Status "200"
 * reaches onSuccess, and other outcomes reach onError.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.http.model.MemberSettingrecv;
import cal.kango_roo.app.utils.Utils;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MemberSettingrecvApi extends ApiBase<MemberSettingrecvApi, MemberSettingrecv> {

	private String hash;
	private String alermId;

	public MemberSettingrecvApi(String hash, Constants.TypeNotification typeNotification,
			OnFinished<MemberSettingrecv> listener) {

		super("member_settingrecv.php", listener);

		this.hash = hash;
		// A null notification type leaves alermId null; otherwise the type's id is stored as text.
		this.alermId = typeNotification != null ? String.valueOf(typeNotification.getId()) : null;
	}

	@Override
	public void exec() throws NetworkConnectException {

		super.exec();

		Map<String, String> params = new HashMap<>();
		params.put("token", Utils.MD5("EBJJA10" + Utils.MD5("EBJJA10" + hash)));
		params.put("hash", hash);
		// With a single argument, isNoneEmpty is true only for a non-null, non-empty string. So
		// alerm_id is left out of the form when no type was given.
		if (StringUtils.isNoneEmpty(alermId)) {
			params.put("alerm_id", alermId);
		}

		post(params, MemberSettingrecv.class, new GsonRequest.OnResponse<MemberSettingrecv>() {

			@Override
			public void onResponse(final MemberSettingrecv response) {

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
