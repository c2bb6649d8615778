/*
 * Posts an invite member-add request carrying the user's hash, a group id, a scheme string and a
 * group display name, and reports the GroupBaseUpdate reply to an OnFinished listener. The
 * constructor only stores values. exec builds the form after the base exec, routing status "200"
 * to onSuccess and all else to onError.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.GroupBaseUpdate;
import cal.kango_roo.app.utils.Utils;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class InviteMemberAddApi extends ApiBase<InviteMemberAddApi, GroupBaseUpdate> {

	private String hash;
	private String groupId;
	private String dispName;
	private String scheme;

	/**
	 * scheme comes before dispName here, unlike the field order. Both are strings, so a swapped
	 * call still compiles.
	 */
	public InviteMemberAddApi(String hash, String groupId, String scheme, String dispName,
			OnFinished<GroupBaseUpdate> listener) {

		super("invite_member_add.php", listener);

		this.hash = hash;
		this.groupId = groupId;
		this.scheme = scheme;
		this.dispName = dispName;
	}

	@Override
	public void exec() throws NetworkConnectException {

		super.exec();

		Map<String, String> params = new HashMap<>();
		params.put("token", Utils.MD5("EBJJA10" + Utils.MD5("EBJJA10" + hash)));
		params.put("hash", hash);
		params.put("scheme", scheme);
		params.put("group_id", groupId);
		params.put("group_disp_name", dispName);

		post(params, GroupBaseUpdate.class, new GsonRequest.OnResponse<GroupBaseUpdate>() {

			@Override
			public void onResponse(final GroupBaseUpdate response) {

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
