/*
 * Sets a new guest password in one API step, sending the hash and new password given to the
 * constructor. The callback is an OnFinishedCodeCheck, so besides success and plain errors the
 * server can reject the hash. That rejection is posted on the default EventBus as an
 * AuthenticationErrorEvent with the validity flag and message, and then the task fails. On success
 * the task only calls next(); no result data is kept or posted.
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.http.api.GuestCodeCheckApi;
import cal.kango_roo.app.http.api.GuestPasswordForgotUpdateApi;
import cal.kango_roo.app.http.model.GuestPasswordForgotUpdate;

import de.greenrobot.event.EventBus;

public class GuestResetPasswordTask extends GuestAuthenticateTaskAbstract {
    /**
     * Hash sent as the credential for the update. This step sends no code.
     */
    private String hash;
    private String password;

    public GuestResetPasswordTask(String hash, String password) {
        this.hash = hash;
        this.password = password;
    }

    @Override
    public void start() {

        new AsyncTasksRunner(mListener,
                // パスワード再設定の本体
                new ApiAsyncTask<GuestPasswordForgotUpdateApi>() {
                    @Override
                    public GuestPasswordForgotUpdateApi getApi() {
                        return new GuestPasswordForgotUpdateApi(hash, password, new GuestCodeCheckApi.OnFinishedCodeCheck<GuestPasswordForgotUpdate>() {
                            @Override
                            public void onSuccess(GuestPasswordForgotUpdate result) {
                                log("パスワード再設定 - 更新（ゲスト）成功");
                                next();
                            }

                            @Override
                            public void onError(String errorMessage) {
                                log("パスワード再設定 - 更新（ゲスト）失敗");
                                // Plain errors post no event, so only mListener hears of them.
                                fail(errorMessage);
                            }

                            @Override
                            public void onAuthenticationError(boolean codeValid, String message) {
                                // Here codeValid is logged as whether the hash is valid, since no
                                // code is part of this request.
                                String s = "パスワード再設定 - 更新（ゲスト）失敗 認証hash有効？ -> " + codeValid;
                                log(s);

                                EventBus.getDefault().post(new AuthenticationErrorEvent(codeValid, message));
                                fail(message, false);
                            }
                        });
                    }
                }
        ).begin();
    }
}
