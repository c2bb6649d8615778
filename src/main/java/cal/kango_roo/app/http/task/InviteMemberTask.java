/*
 * Gets an invitation scheme for a group. It first logs in with the stored hash, then requests a
 * scheme for groupId and keeps the returned string. The two steps run in order through an
 * AsyncTasksRunner, and the second starts only after the login callback calls next(). getScheme()
 * returns null until the request step's onSuccess has run, so the value is only usable after that
 * point.
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.http.api.ApiBase;
import cal.kango_roo.app.http.api.InviteSchemeReqApi;
import cal.kango_roo.app.http.api.LoginSecondApi;
import cal.kango_roo.app.http.model.GroupBaseUpdate;
import cal.kango_roo.app.http.model.LoginSecond;

/**
 * 招待メンバー追加タスク
 * 1. ログイン
 * 2. スキームの要求
 */
public class InviteMemberTask extends TaskAbstract {
    /**
     * Filled in start(), not in the constructor, so the hash stored when the task starts is the
     * one used.
     */
    private String hash;
    private int groupId;
    /**
     * Set only by the scheme step's success; stays null on any failure.
     */
    private String scheme;

    public InviteMemberTask(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public void start() {
        // Shared by both anonymous steps, so login and the scheme request send the same hash.
        hash = SQLHelper.getInstance().getHash();

        new AsyncTasksRunner(mListener,
                new ApiAsyncTask<LoginSecondApi>() {
                    @Override
                    public LoginSecondApi getApi() {
                        return new LoginSecondApi(hash, new LoginSecondApi.OnFinishedLoginSecond<LoginSecond>() {
                            @Override
                            public void onSuccess(LoginSecond result) {
                                log("ログイン成功");
                                next();
                            }

                            @Override
                            public void onError(String errorMessage) {
                                log("ログイン失敗");
                                fail(errorMessage);
                            }

                            @Override
                            public void onCertificationError(String errorMessage) {
                                // Certification errors take a separate path from ordinary login
                                // errors.
                                failCertification(errorMessage);
                            }
                        });
                    }
                },
                new ApiAsyncTask<InviteSchemeReqApi>() {
                    @Override
                    public InviteSchemeReqApi getApi() {
                        return new InviteSchemeReqApi(hash, groupId, new ApiBase.OnFinished<GroupBaseUpdate>() {
                            @Override
                            public void onSuccess(GroupBaseUpdate result) {
                                log("スキーム発行成功");
                                // result.result carries the scheme string. It is stored before
                                // next(), so it is in place when the chain moves on.
                                scheme = result.result;

                                next();
                            }

                            @Override
                            public void onError(String errorMessage) {
                                log("スキーム発行失敗");
                                fail(errorMessage);
                            }
                        });
                    }
                }
        ).begin();
    }

    /**
     * Returns null if the request step has not yet succeeded or has failed.
     */
    public String getScheme() {
        return scheme;
    }
}
