/*
 * Checks the code a guest received for a password reset by sending the constructor's hash and code
 * in one API step. On success the hash returned by the server is posted on the default EventBus as
 * this class's HashReceivedEvent before the chain continues. On a rejected code an
 * AuthenticationErrorEvent with the codeValid flag is posted and the task fails. Nothing is stored
 * locally, so the returned hash reaches later steps only through the event.
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.http.api.GuestCodeCheckApi;
import cal.kango_roo.app.http.api.GuestPasswordForgotCodeCheckApi;
import cal.kango_roo.app.http.model.GuestPasswordForgotCodeCheck;

import de.greenrobot.event.EventBus;

public class GuestResetPasswordAuthenticateTask extends GuestAuthenticateTaskAbstract {
    /**
     * Hash sent with the code for checking.
     */
    private String hash;
    private String code;

    public GuestResetPasswordAuthenticateTask(String hash, String code) {
        this.hash = hash;
        this.code = code;
    }

    @Override
    public void start() {

        new AsyncTasksRunner(mListener,
                // コードチェック
                new ApiAsyncTask<GuestPasswordForgotCodeCheckApi>() {
                    @Override
                    public GuestPasswordForgotCodeCheckApi getApi() {
                        return new GuestPasswordForgotCodeCheckApi(hash, code, new GuestCodeCheckApi.OnFinishedCodeCheck<GuestPasswordForgotCodeCheck>() {
                            @Override
                            public void onSuccess(GuestPasswordForgotCodeCheck result) {
                                log("パスワード再設定コード認証（ゲスト）成功");
                                // The hash from the response is the one passed on, not the one
                                // held in the field.
                                EventBus.getDefault().post(new HashReceivedEvent(result.hash));
                                next();
                            }

                            @Override
                            public void onError(String errorMessage) {
                                log("パスワード再設定コード認証（ゲスト）失敗");
                                fail(errorMessage);
                            }

                            @Override
                            public void onAuthenticationError(boolean codeValid, String message) {
                                // codeValid is logged so the log shows whether the server still
                                // considered the code usable.
                                String sb = "パスワード再設定コード認証（ゲスト）失敗 認証コード有効？ -> " + codeValid;
                                log(sb);

                                EventBus.getDefault().post(new AuthenticationErrorEvent(codeValid, message));
                                fail(message, false);
                            }
                        });
                    }
                }
        ).begin();
    }

    /**
     * Has the same shape as GuestResetPasswordRequestAuthcodeTask.HashReceivedEvent but is a
     * separate type. EventBus delivers by type, so a subscriber's parameter type decides which
     * step's hash it gets.
     */
    public static class HashReceivedEvent {
        public final String hash;
        public HashReceivedEvent(String hash) {
            this.hash = hash;
        }
    }
}
