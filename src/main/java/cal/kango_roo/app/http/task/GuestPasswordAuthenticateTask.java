/*
 * Checks a guest's password in two steps that an AsyncTasksRunner runs in order. The first step
 * logs in with the hash read from SQLHelper, and the second sends that same hash with the password
 * given to the constructor. Each step's callback either calls next() to let the runner go on or
 * fail() to end the chain, so the password check runs only after the login step has called next().
 * Outcomes go to mListener, which comes from the base class. A rejected password is also posted on
 * the default EventBus as an AuthenticationErrorEvent.
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.http.api.GuestCodeCheckApi;
import cal.kango_roo.app.http.api.GuestPasswordCheckApi;
import cal.kango_roo.app.http.api.LoginSecondApi;
import cal.kango_roo.app.http.model.GuestPasswordCheck;
import cal.kango_roo.app.http.model.LoginSecond;

import de.greenrobot.event.EventBus;

public class GuestPasswordAuthenticateTask extends GuestAuthenticateTaskAbstract {
    /**
     * Password from the constructor, sent unchanged in the second step.
     */
    private String password;

    public GuestPasswordAuthenticateTask(String password) {
        this.password = password;
    }

    @Override
    public void start() {
        // Read once, before the runner is built, and captured as final, so both steps send the
        // same hash value.
        final String hash = SQLHelper.getInstance().getHash();

        new AsyncTasksRunner(mListener,
                // まずハッシュを使ってログイン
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
                                // Any other login error ends the chain here, and the password
                                // check never runs.
                                fail(errorMessage);
                            }

                            @Override
                            public void onCertificationError(String errorMessage) {
                                // A certification error from login goes to failCertification
                                // rather than fail, so it stays apart from ordinary errors.
                                failCertification(errorMessage);
                            }
                        });
                    }
                },
                // 次に、パスワードチェック
                new ApiAsyncTask<GuestPasswordCheckApi>() {
                    @Override
                    public GuestPasswordCheckApi getApi() {
                        // The callback uses GuestCodeCheckApi's OnFinishedCodeCheck interface,
                        // which adds onAuthenticationError to success and error.
                        return new GuestPasswordCheckApi(hash, password, new GuestCodeCheckApi.OnFinishedCodeCheck<GuestPasswordCheck>() {
                            @Override
                            public void onSuccess(GuestPasswordCheck result) {
                                log("パスワード認証（ゲスト）成功");
                                next();
                            }

                            @Override
                            public void onError(String errorMessage) {
                                log("パスワード認証（ゲスト）失敗");
                                fail(errorMessage);
                            }

                            @Override
                            public void onAuthenticationError(boolean codeValid, String message) {
                                // codeValidが値に関わらず、ログイン失敗扱い
                                log("パスワード認証（ゲスト）失敗");
                                // The event is posted before failing, so subscribers receive the
                                // codeValid flag and message. Unlike the register and reset tasks,
                                // this one calls the one-argument fail.
                                EventBus.getDefault().post(new AuthenticationErrorEvent(codeValid, message));
                                fail(message);
                            }
                        });
                    }
                }
        ).begin();
    }

}
