/*
 * Fetches a guest's registered email from the server and saves it locally. start() runs a second
 * login with the stored hash, then the email request; each step either calls next() or ends the
 * run with fail(), with certification errors handled by failCertification().
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.http.api.ApiBase;
import cal.kango_roo.app.http.api.GuestProfileEmailApi;
import cal.kango_roo.app.http.api.LoginSecondApi;
import cal.kango_roo.app.http.model.GuestProfileEmail;
import cal.kango_roo.app.http.model.LoginSecond;

/**
 * ゲストメールアドレス取得タスク
 */
public class GuestGetEmailTask extends TaskAbstract {

    /**
     * Takes no arguments; everything needed is read from SQLHelper in start().
     */
    public GuestGetEmailTask() {
    }

    @Override
    public void start() {
        // Read once and captured by both steps.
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
                                // Certification errors go to failCertification() instead of
                                // fail().
                                failCertification(message);
                            }
                        });
                    }
                },

                // ゲストメールアドレス取得
                new ApiAsyncTask<GuestProfileEmailApi>() {
                    @Override
                    public GuestProfileEmailApi getApi() {
                        return new GuestProfileEmailApi(hash, new ApiBase.OnFinished<GuestProfileEmail>() {
                            @Override
                            public void onSuccess(GuestProfileEmail object) {
                                log("メールアドレス（ゲスト）取得成功");
                                // object.result replaces the local login value only after a
                                // successful response.
                                SQLHelper.getInstance().updateLogin(object.result);      // ローカル保存
                                next();
                            }

                            @Override
                            public void onError(String message) {
                                log("メールアドレス（ゲスト）取得失敗");
                                // A failed fetch leaves the local login record unchanged.
                                fail(message);
                            }
                        });
                    }
                }
        ).begin();
    }
}
