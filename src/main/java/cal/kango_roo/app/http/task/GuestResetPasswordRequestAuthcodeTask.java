/*
 * Asks the server to send a password-reset code for the given email address in one API step. The
 * response carries a hash, which is posted on the default EventBus as this class's
 * HashReceivedEvent before next(). An error calls fail() and posts nothing.
 * GuestResetPasswordAuthenticateTask takes a hash of this kind together with a code.
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.http.api.ApiBase;
import cal.kango_roo.app.http.api.GuestPasswordForgotCodeSendApi;
import cal.kango_roo.app.http.model.GuestPasswordForgotCodeSend;

import de.greenrobot.event.EventBus;

public class GuestResetPasswordRequestAuthcodeTask extends TaskAbstract {
    /**
     * Address sent to the API as given; this class does not check it.
     */
    private String email;

    public GuestResetPasswordRequestAuthcodeTask(String email) {
        this.email = email;
    }

    @Override
    public void start() {
        new AsyncTasksRunner(mListener,
                // パスワード再設定認証コード送信
                new ApiAsyncTask<GuestPasswordForgotCodeSendApi>() {

                    @Override
                    public GuestPasswordForgotCodeSendApi getApi() {
                        return new GuestPasswordForgotCodeSendApi(email, new ApiBase.OnFinished<GuestPasswordForgotCodeSend>() {
                            @Override
                            public void onSuccess(GuestPasswordForgotCodeSend result) {
                                log("パスワード再設定認証コード送信（ゲスト）成功");
                                // 認証コード送信に対するハッシュはイベントで通知
                                EventBus.getDefault().post(new HashReceivedEvent(result.hash));
                                next();
                            }

                            @Override
                            public void onError(String errorMessage) {
                                log("パスワード再設定認証コード送信（ゲスト）失敗");
                                fail(errorMessage);
                            }
                        });
                    }
                }
        ).begin();
    }

    /**
     * A separate type from the event in GuestResetPasswordAuthenticateTask. EventBus dispatches by
     * class, so the onEvent parameter type decides which hash a subscriber receives.
     */
    public static class HashReceivedEvent {
        public final String hash;
        public HashReceivedEvent(String hash) {
            this.hash = hash;
        }
    }
}
