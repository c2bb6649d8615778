/*
 * Logs in again with the stored hash, then sends the chosen shift-sharing notification setting to
 * the server. The two steps are API tasks handed in order to an AsyncTasksRunner that reports to
 * mListener. Each callback calls next() on success and fail() or failCertification() with the
 * message on error. The hash is read once in start() and shared by both steps through a field.
 * When the second step succeeds, the returned alerm_id is saved to preferences.
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.http.api.ApiBase;
import cal.kango_roo.app.http.api.LoginSecondApi;
import cal.kango_roo.app.http.api.MemberSettingrecvApi;
import cal.kango_roo.app.http.model.LoginSecond;
import cal.kango_roo.app.http.model.MemberSettingrecv;
import cal.kango_roo.app.utils.PrefUtil;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 通知設定更新処理コールバック付き
 */
public class UpdateShiftNotificationTask extends TaskAbstract {

    private String hash;
    private Constants.TypeNotification notification;

    /**
     * コンストラクタ
     * @param notification 通知ON/OFF
     */
    public UpdateShiftNotificationTask(Constants.TypeNotification notification) {
        this.notification = notification;
    }

    /**
     * 一度ログイン後 シフト共有アラート更新処理を呼び出す
     */
    @Override
    public void start() {
        // Read before the runner is built, so the API objects made in both getApi() methods use
        // the same hash value.
        hash = SQLHelper.getInstance().getHash();

        new AsyncTasksRunner(mListener,
                new ApiAsyncTask<LoginSecondApi>() {
                    @Override
                    public LoginSecondApi getApi() {
                        // The login step comes first in the runner's list, ahead of the settings
                        // update that uses the same hash.
                        return new LoginSecondApi(hash, new LoginSecondApi.OnFinishedLoginSecond<LoginSecond>() {
                            @Override
                            public void onSuccess(LoginSecond param) {
                                log("ログイン成功");
                                next();
                            }

                            @Override
                            public void onError(String mes) {
                                log("ログイン失敗");
                                fail(mes);
                            }

                            // Certification errors go to failCertification, kept apart from the
                            // ordinary fail path used by onError.
                            @Override
                            public void onCertificationError(String mes) {
                                failCertification(mes);
                            }
                        });
                    }
                },

                new ApiAsyncTask<MemberSettingrecvApi>() {
                    @Override
                    public MemberSettingrecvApi getApi() {
                        return new MemberSettingrecvApi(hash, notification, new ApiBase.OnFinished<MemberSettingrecv>() {
                            @Override
                            public void onSuccess(MemberSettingrecv result) {
                                log("シフト共有更新通知設定成功");
                                // NumberUtils.toInt returns 0 instead of throwing when alerm_id is
                                // null or not numeric; for example, "12" stores 12 and "abc"
                                // stores 0.
                                PrefUtil.put(PrefUtil.KeyInt.shareNotification, NumberUtils.toInt(result.result.alerm_id));
                                next();
                            }

                            @Override
                            public void onError(String mes) {
                                log("シフト共有更新通知設定失敗");
                                fail(mes);
                            }
                        });
                    }
                }
        ).begin();
    }
}
