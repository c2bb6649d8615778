/*
 * Sends a guest's profile for provisional registration in one API step. On success it saves the
 * returned hash under guest_register_temporary_hash, where GuestRegisterAuthenticateTask later
 * reads it. Outcomes go to mListener through next() or fail(). A server-side validation failure is
 * also posted on the default EventBus as a ValidationErrorEvent carrying the error object. The
 * joined messages from that error go to fail().
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.http.api.ApiBase;
import cal.kango_roo.app.http.api.GuestProfileReserveRegistApi;
import cal.kango_roo.app.http.model.GuestProfile;
import cal.kango_roo.app.http.model.GuestProfileReserveRegist;
import cal.kango_roo.app.http.model.MyResponseError;
import cal.kango_roo.app.utils.PrefUtil;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

/**
 * 仮会員登録タスク
 * 1. 仮会員登録のAPIをキック
 */
public class GuestRegisterTask extends TaskAbstract {
    /**
     * Profile to register, passed to the API as given.
     */
    private GuestProfile guestProfile;

    public GuestRegisterTask(GuestProfile guestProfile) {
        this.guestProfile = guestProfile;
    }

    @Override
    public void start() {
        new AsyncTasksRunner(mListener,
                // 仮会員登録
                new ApiAsyncTask<GuestProfileReserveRegistApi>() {

                    @Override
                    public GuestProfileReserveRegistApi getApi() {
                        return new GuestProfileReserveRegistApi(guestProfile, new ApiBase.OnFinishedValidation<GuestProfileReserveRegist>() {
                            @Override
                            public void onSuccess(GuestProfileReserveRegist result) {
                                log("会員登録（ゲスト）成功");
                                // 会員登録時ハッシュを保持
                                PrefUtil.put(PrefUtil.KeyStr.guest_register_temporary_hash, result.hash);
                                next();
                            }

                            @Override
                            public void onError(String errorMessage) {
                                log("会員登録（ゲスト）失敗");
                                fail(errorMessage);
                            }

                            @Override
                            public void onValidationError(MyResponseError.Error error) {
                                log("会員登録（ゲスト）失敗");
                                // The cast assumes this API reports its validation errors as
                                // GuestProfileReserveRegist.MyError; any other Error subtype would
                                // throw ClassCastException here.
                                EventBus.getDefault().post(new ValidationErrorEvent((GuestProfileReserveRegist.MyError)error));
                                // Joins the messages one per line. For example, errors "a" and "b"
                                // become "a\nb", and that text is what fail() receives.
                                String message = StringUtils.join(error.getErrors(), "\n");
                                fail(message);
                            }
                        });
                    }
                }
        ).begin();
    }

    /** バリデーションエラーイベント */
    public static class ValidationErrorEvent {
        /**
         * Error object from the validation callback, handed to subscribers unchanged.
         */
        public GuestProfileReserveRegist.MyError errors;
        public ValidationErrorEvent(GuestProfileReserveRegist.MyError errors) {
            this.errors = errors;
        }
    }
}
