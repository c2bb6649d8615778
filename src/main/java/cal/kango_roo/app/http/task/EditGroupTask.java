/*
 * Updates a shared group's name, memo and display name. It logs in with the stored hash, then
 * sends an update request with the given group id, and after that succeeds writes the same three
 * values to the local database through updateShareGroup. An error at either step ends with fail(),
 * so the local copy only changes once the server has accepted the update.
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.http.api.ApiBase;
import cal.kango_roo.app.http.api.GroupEditUpdateRecvApi;
import cal.kango_roo.app.http.api.LoginSecondApi;
import cal.kango_roo.app.http.model.GroupBaseUpdate;
import cal.kango_roo.app.http.model.LoginSecond;

public class EditGroupTask extends TaskAbstract {
    private String hash;
    //更新対象のグループID
    private int groupId;
    private String groupName;
    private String groupMemo;
    private String groupDispname;

    public EditGroupTask(int groupId, String groupName, String groupMemo, String groupDispname) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupMemo = groupMemo;
        this.groupDispname = groupDispname;
    }

    @Override
    public void start() {
        hash = SQLHelper.getInstance().getHash();

        // groupName,groupMemo,groupDispnameのみ
        // group_idを条件にUPDATE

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
        	new ApiAsyncTask<GroupEditUpdateRecvApi>() {
        		public GroupEditUpdateRecvApi getApi() {
        			// Same request type as in group creation, here given the existing group id
        			// instead of "0".
        			return new GroupEditUpdateRecvApi(hash, groupId, groupName, groupMemo, groupDispname, new ApiBase.OnFinished<GroupBaseUpdate>() {

        				@Override
        				public void onSuccess(GroupBaseUpdate result) {
        					log("グループ情報UL成功");
        					// Writes the values held by this task, not any values from the server;
        					// the result is not read.
        					SQLHelper.getInstance().updateShareGroup(
        						groupId, groupName, groupMemo, groupDispname);
        					next();
        				}

        				@Override
        				public void onError(String msg) {
        					log("グループ情報UL失敗");
        					fail(msg);
        				}
        			});
        		}
        	}
        ).begin();
    }
}
