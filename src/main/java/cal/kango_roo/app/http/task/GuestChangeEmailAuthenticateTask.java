/*
 * Confirms a guest's email change by checking the code the user entered. start() runs a second
 * login with the stored hash, then sends the code and new email to the code-check API. Only a
 * successful check writes the new email to the local login record; a rejected code posts an
 * AuthenticationErrorEvent through EventBus before the run is failed, while other errors fail it
 * directly.
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.http.api.GuestCodeCheckApi;
import cal.kango_roo.app.http.api.GuestEmailCodeCheckApi;
import cal.kango_roo.app.http.api.LoginSecondApi;
import cal.kango_roo.app.http.model.GuestEmailCodeCheck;
import cal.kango_roo.app.http.model.LoginSecond;

import de.greenrobot.event.EventBus;

/**
 * ゲストメールアドレス変更認証タスク
 */
public class GuestChangeEmailAuthenticateTask extends GuestAuthenticateTaskAbstract {

    /**
     * Both fields are set once in the constructor and read when the check step builds its request.
     */
    private String email;     // ユーザ入力のメール
    private String code;      // ユーザ入力の認証コード


    public GuestChangeEmailAuthenticateTask(String email, String code) {
        this.email = email;
        this.code = code;
    }


    @Override
    public void start() {
        // Captured by both steps so the login and the code check share one hash.
        final String hash = SQLHelper.getInstance().getHash();

        new AsyncTasksRunner(mListener,
                //ログイン (セカンドログイン)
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
                                // Certification errors take failCertification() instead of fail().
                                failCertification(message);
                            }
                        });
                    }
                },

                // ゲストメールアドレス変更認証コード確認
                new ApiAsyncTask<GuestEmailCodeCheckApi>() {
                    @Override
                    public GuestEmailCodeCheckApi getApi() {
                        return new GuestEmailCodeCheckApi(
                                hash,
                                code,
                                email,
                                new GuestCodeCheckApi.OnFinishedCodeCheck<GuestEmailCodeCheck>() {
                                    @Override
                                    public void onSuccess(GuestEmailCodeCheck object) {
                                        log("メールアドレス変更コード認証（ゲスト）成功");
                                        // Runs only after the server accepts the code, so a failed
                                        // check leaves the local record as it was.
                                        SQLHelper.getInstance().updateLogin(email);      // ローカルにも変更を保存
                                        next();
                                    }

                                    @Override
                                    public void onError(String message) {
                                        log("メールアドレス変更コード認証（ゲスト）失敗");
                                        fail(message);
                                    }

                                    @Override
                                    public void onAuthenticationError(boolean isValid, String message) {
                                        log("メールアドレス変更コード認証（ゲスト）失敗 認証コード有効？ -> " + isValid);

                                        // 認証エラーのお知らせ
                                        AuthenticationErrorEvent event = new AuthenticationErrorEvent(isValid, message);
                                        // Posted before fail() so subscribers get isValid and the
                                        // message on this path, which the plain onError path does
                                        // not provide.
                                        EventBus.getDefault().post(event);
                                        // Uses the two-argument fail with false, unlike the
                                        // onError path just above.
                                        fail(message, false);
                                    }
                                });
                    }
                }
        ).begin();
    }

}
