/*
 * Removes members from a shared group on the server in two steps on one AsyncTasksRunner: a login
 * with the stored hash, then the member delete request for the given group id and member ids. Each
 * step continues with next() on success or ends with fail() on error, and a certification error at
 * login goes to failCertification(). Nothing in the local database is changed here.
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.http.api.ApiBase;
import cal.kango_roo.app.http.api.GroupEditMemberDeleterRecvApi;
import cal.kango_roo.app.http.api.LoginSecondApi;
import cal.kango_roo.app.http.model.GroupBaseUpdate;
import cal.kango_roo.app.http.model.LoginSecond;

public class DeleteGroupMemberTask extends TaskAbstract {
    private String hash;
    private int groupId;
    /**
     * Sent to the delete request as a single string, exactly as given to the constructor.
     */
    private String memberIds;

    public DeleteGroupMemberTask(int groupId, String memberIds) {
        this.groupId = groupId;
        this.memberIds = memberIds;
    }

    @Override
    public void start() {
        // Read in start() rather than in the constructor, so the hash that is current when the
        // task starts is the one used.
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
            new ApiAsyncTask<GroupEditMemberDeleterRecvApi>() {
                @Override
                public GroupEditMemberDeleterRecvApi getApi() {
                    return new GroupEditMemberDeleterRecvApi(hash, groupId, memberIds, new ApiBase.OnFinished<GroupBaseUpdate>() {

                        @Override
                        public void onSuccess(GroupBaseUpdate result) {
                            log("メンバー削除成功");
                            next();
                        }

                        @Override
                        public void onError(String msg) {
                            log("メンバー削除失敗");
                            fail(msg);
                        }
                    });
                }
            }
        ).begin();
    }

}
