/*
 * Deletes a guest account and then logs the device out. start() runs three steps in order: a
 * second login with the stored hash, the retire request, and a nested LogoutTask. The logout step
 * is reached only after the server confirms deletion, and the nested task reports back through its
 * own listener, which either advances or stops the outer run.
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.http.api.ApiBase;
import cal.kango_roo.app.http.api.GuestProfileRetireApi;
import cal.kango_roo.app.http.api.LoginSecondApi;
import cal.kango_roo.app.http.model.GuestProfileCodeCheck;
import cal.kango_roo.app.http.model.LoginSecond;

public class GuestDeleteAccountTask extends TaskAbstract {

    public GuestDeleteAccountTask() {
    }


    @Override
    public void start() {
        // Captured by the login and retire steps; the logout step does not use it.
        final String hash = SQLHelper.getInstance().getHash();

        new AsyncTasksRunner(mListener,
                // ログイン (セカンドログイン)
                new ApiAsyncTask<LoginSecondApi>() {
                    @Override
                    public LoginSecondApi getApi() {
                        return new LoginSecondApi(hash, new LoginSecondApi.OnFinishedLoginSecond<LoginSecond>() {
                            @Override
                            public void onSuccess(LoginSecond object) {
                                log("ログイン成功");
                                next();
                            }

                            @Override
                            public void onError(String message) {
                                log("ログイン失敗");
                                fail(message);
                            }

                            @Override
                            public void onCertificationError(String message) {
                                failCertification(message);
                            }
                        });
                    }
                },

                // 会員削除 (ゲスト)
                new ApiAsyncTask<GuestProfileRetireApi>() {
                    @Override
                    public GuestProfileRetireApi getApi() {
                        return new GuestProfileRetireApi(hash, new ApiBase.OnFinished<GuestProfileCodeCheck>() {
                            @Override
                            public void onSuccess(GuestProfileCodeCheck object) {
                                log("会員削除（ゲスト）成功");
                                // Only this success advances to the logout step; a failed delete
                                // ends the run through fail() before it.
                                next();
                            }

                            @Override
                            public void onError(String message) {
                                log("会員削除（ゲスト）失敗");
                                fail(message);
                            }
                        });
                    }
                },

                // ログアウト
                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        // A fresh LogoutTask is started with a listener that maps its outcome onto
                        // this step: success calls next(), error calls stop().
                        new LogoutTask().setListener(new AsyncTasksRunner.OnSyncTaskFinishedListener() {
                            @Override
                            public void onSuccess() {
                                next();
                            }

                            @Override
                            public void onError() {
                                // A logout error ends the run with stop() rather than fail(), so
                                // no message is passed on.
                                stop();
                            }
                        }).start();
                    }
                }
        ).begin();
    }
}
