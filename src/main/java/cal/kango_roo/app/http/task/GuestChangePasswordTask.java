/*
 * Changes a guest's password on the server. start() runs a second login with the stored hash and,
 * only after it succeeds, the password update with the new value; either step's error ends the run
 * through fail(), and certification errors through failCertification(). Nothing is stored locally.
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.http.api.ApiBase;
import cal.kango_roo.app.http.api.GuestPasswordUpdateApi;
import cal.kango_roo.app.http.api.LoginSecondApi;
import cal.kango_roo.app.http.model.GuestPasswordUpdate;
import cal.kango_roo.app.http.model.LoginSecond;

/**
 * Extends the guest authentication base, but this task posts no AuthenticationErrorEvent itself.
 */
public class GuestChangePasswordTask extends GuestAuthenticateTaskAbstract {

    /**
     * Set once in the constructor and read only when the update step builds its request.
     */
    private String password;     // ユーザ入力の新パスワード


    public GuestChangePasswordTask(String password) {
        this.password = password;
    }


    @Override
    public void start() {
        // Read once and captured by both steps, so login and update use the same hash.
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
                                // Keeps certification failures apart from ordinary login errors.
                                failCertification(message);
                            }
                        });
                    }
                },

                // ゲストパスワード変更
                new ApiAsyncTask<GuestPasswordUpdateApi>() {
                    @Override
                    public GuestPasswordUpdateApi getApi() {
                        return new GuestPasswordUpdateApi(
                                hash,
                                password,
                                new ApiBase.OnFinished<GuestPasswordUpdate>() {
                                    @Override
                                    public void onSuccess(GuestPasswordUpdate object) {
                                        log("パスワード変更（ゲスト）成功");
                                        // next() is called only after the server reports success.
                                        next();
                                    }

                                    @Override
                                    public void onError(String message) {
                                        log("パスワード変更（ゲスト）失敗");
                                        // A failed update uses the one-argument fail, like the
                                        // login step.
                                        fail(message);
                                    }
                                });
                    }
                }
        ).begin();
    }
}
