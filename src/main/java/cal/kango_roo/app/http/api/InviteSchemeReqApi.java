/*
 * Requests an invite scheme for a group by posting the user's hash and the group id, and returns a
 * GroupBaseUpdate to an OnFinished listener. Status "200" goes to onSuccess, and any other status
 * or Volley error goes to onError.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.GroupBaseUpdate;
import cal.kango_roo.app.utils.Utils;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class InviteSchemeReqApi extends ApiBase<InviteSchemeReqApi, GroupBaseUpdate> {

	private String hash;
	private String groupId;

	public InviteSchemeReqApi(String hash, int groupNumber, OnFinished<GroupBaseUpdate> listener) {

		super("invite_scheme_req.php", listener);

		this.hash = hash;
		// The group number becomes text once, here, so exec sends for example 12 as "12".
		this.groupId = String.valueOf(groupNumber);
	}

	@Override
	public void exec() throws NetworkConnectException {

		super.exec();

		Map<String, String> params = new HashMap<>();
		params.put("token", Utils.MD5("EBJJA10" + Utils.MD5("EBJJA10" + hash)));
		params.put("hash", hash);
		params.put("group_id", groupId);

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
