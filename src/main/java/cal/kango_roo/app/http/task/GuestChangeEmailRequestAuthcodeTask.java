/*
 * Asks the server to send an email-change code to a guest's new address. start() runs a second
 * login with the stored hash, then the send request carrying the address. Validation errors from
 * the send are published as a ValidationErrorEvent through EventBus so callers can read the error
 * object, and the run is then failed with errors.getErrorMessage().
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.http.api.ApiBase;
import cal.kango_roo.app.http.api.GuestEmailCodeSendApi;
import cal.kango_roo.app.http.api.LoginSecondApi;
import cal.kango_roo.app.http.model.GuestEmailCodeSend;
import cal.kango_roo.app.http.model.LoginSecond;
import cal.kango_roo.app.http.model.MyResponseError;

import de.greenrobot.event.EventBus;

/**
 * ゲストメールアドレス変更認証コード送信タスク
 */
public class GuestChangeEmailRequestAuthcodeTask extends TaskAbstract {

    /**
     * Set by the constructor and read only when the send step builds its request.
     */
    private String email;


    public GuestChangeEmailRequestAuthcodeTask(String email) {
        this.email = email;
    }


    @Override
    public void start() {
        // Captured by both steps so they share one hash.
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
                                failCertification(message);
                            }
                        });
                    }
                },

                // ゲストメールアドレス変更認証コード送信
                new ApiAsyncTask<GuestEmailCodeSendApi>() {
                    @Override
                    public GuestEmailCodeSendApi getApi() {
                        return new GuestEmailCodeSendApi(hash, email, new ApiBase.OnFinishedValidation<GuestEmailCodeSend>() {
                            @Override
                            public void onSuccess(GuestEmailCodeSend object) {
                                log("メールアドレス変更認証コード送信（ゲスト）成功");
                                next();
                            }

                            @Override
                            public void onError(String message) {
                                log("メールアドレス変更認証コード送信（ゲスト）失敗");
                                // Non-validation errors fail the run without posting any event.
                                fail(message);
                            }

                            @Override
                            public void onValidationError(MyResponseError.Error errors) {
                                log("メールアドレス変更認証コード送信（ゲスト）失敗");

                                // event発行 (エラーメッセージ取得用EventBus)
                                ValidationErrorEvent event = new ValidationErrorEvent((GuestEmailCodeSend.MyError) errors);
                                // Posted before fail() so the event carries the full error object,
                                // while fail() gets only its message text.
                                EventBus.getDefault().post(event);

                                fail(errors.getErrorMessage());
                            }
                        });
                    }
                }
        ).begin();
    }

    /**
     * エラーメッセージ通知用 Event (EventBus)
     */
    public static class ValidationErrorEvent {
        /**
         * Carries the typed error object from the send step to EventBus subscribers.
         */
        public GuestEmailCodeSend.MyError errors;

        public ValidationErrorEvent(GuestEmailCodeSend.MyError errors) {
            this.errors = errors;
        }
    }

}
