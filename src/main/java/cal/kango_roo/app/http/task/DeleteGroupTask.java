/*
 * Deletes a shared group: after a login with the stored hash, it sends the delete request. Only
 * when the server reports success does it record the current time under fianlTime and remove the
 * group locally through deleteGroup4GroupId. A login or delete error ends the chain with fail()
 * and leaves both the local data and the stored time untouched.
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.http.api.ApiBase;
import cal.kango_roo.app.http.api.GroupEditDeleteRecvApi;
import cal.kango_roo.app.http.api.LoginSecondApi;
import cal.kango_roo.app.http.model.GroupBaseUpdate;
import cal.kango_roo.app.http.model.LoginSecond;
import cal.kango_roo.app.utils.PrefUtil;

import jp.probsc.commons.utility.DateUtil;

public class DeleteGroupTask extends TaskAbstract{
    private String hash;
    private int groupId;

    public DeleteGroupTask(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public void start() {
        hash = SQLHelper.getInstance().getHash();

        new AsyncTasksRunner(mListener,  new ApiAsyncTask<LoginSecondApi>() {
                public LoginSecondApi getApi() {
                    return new LoginSecondApi(hash, new LoginSecondApi.OnFinishedLoginSecond<LoginSecond>() {

                        @Override
                        public void onSuccess(LoginSecond result) {
                            log("ログイン成功");
                            next();
                        }

                        @Override
                        public void onError(String msg) {
                            log("ログイン失敗");
                            fail(msg);
                        }

                        @Override
                        public void onCertificationError(String msg) {
                            failCertification(msg);
                        }
                    });
                }
            },
        	new ApiAsyncTask<GroupEditDeleteRecvApi>() {

        		public GroupEditDeleteRecvApi getApi() {
        			return new GroupEditDeleteRecvApi(hash, groupId, new ApiBase.OnFinished<GroupBaseUpdate>() {

        				@Override
        				public void onSuccess(GroupBaseUpdate result) {
        					log("グループ削除成功");
        					// Stored as yyyy-MM-dd HH:mm, to the minute, before the local delete.
        					PrefUtil.put(PrefUtil.KeyStr.fianlTime,
        							DateUtil.getString("yyyy-MM-dd HH:mm"));
        					// Runs only after the server reports success, so a failed request
        					// never drops the group from the local database.
        					SQLHelper.getInstance().deleteGroup4GroupId(groupId);
        					next();
        				}

        				@Override
        				public void onError(String msg) {
        					log("グループ削除失敗");
        					fail(msg);
        				}
        			});
        		}
        	}
        ).begin();
    }
}
