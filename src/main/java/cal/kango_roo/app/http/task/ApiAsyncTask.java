/*
 * Runs one API call as a step in a task chain: exec asks the subclass's getApi for a request
 * object, keeps it in mApi and executes it. A NetworkConnectException is logged, passed to fail
 * with false, and announced on the default EventBus as a NetworkConnectExceptionEvent. Subclass
 * callbacks call failCertification on an authentication error. That method clears the stored
 * login, share notification and badge state, resets analytics user properties, starts an FCM token
 * update, then fails the step and posts a CertificationExceptionEvent carrying the message.
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.event.AaidStickyEvent;
import cal.kango_roo.app.event.UpdateBadgeEvent;
import cal.kango_roo.app.http.api.ApiBase;
import cal.kango_roo.app.http.api.NetworkConnectException;
import cal.kango_roo.app.utils.BadgeUtil;
import cal.kango_roo.app.utils.FirebaseUtil;
import cal.kango_roo.app.utils.PrefUtil;

import de.greenrobot.event.EventBus;

import jp.probsc.commons.BaseApplication;

/**
 * APIリクエストを処理するタスクの抽象クラス
 */
public abstract class ApiAsyncTask<T extends ApiBase> extends SequentialAsyncTask {

    /**
     * Replaced on every exec, so it always refers to the request built for the latest run.
     */
    private T mApi;

    /**
     * ネットワーク接続エラー
     */
    public static class NetworkConnectExceptionEvent {
    }

    /**
     * 認証エラー
     */
    public static class CertificationExceptionEvent {
        public String message;

        public CertificationExceptionEvent(String message) {
            this.message = message;
        }
    }

    @Override
    public void exec() {
        try {
            // The subclasses in this package build a new request inside getApi, so values such as
            // hash or results from earlier steps are read when this step runs, not when the chain
            // is built.
            mApi = getApi();
            mApi.exec();

        } catch (NetworkConnectException e) {
            log("NetworkConnectException");
            // Only NetworkConnectException is handled here; any other exception from getApi or
            // exec goes to the caller.
            fail("NetworkConnectException", false);
            EventBus.getDefault().post(new NetworkConnectExceptionEvent());
        }
    }

    /**
     * 認証エラーによる通知が必要なタスクはこれを実行する
     * @param message エラーメッセージ
     */
    public void failCertification(String message) {
        log("CertificationException");

        Constants.showShareGroupId = null;

        // DBのログイン情報を削除
        SQLHelper.getInstance().deleteLogin();

        PrefUtil.put(PrefUtil.KeyBool.loginfrist, false);

        // 自動更新を削除
        PrefUtil.remove(PrefUtil.KeyInt.shareNotification);

        // 予定ありバッチを削除
        BadgeUtil.removeUpdateGroups();
        EventBus.getDefault().post(new UpdateBadgeEvent());

        // Posted sticky, so a subscriber that registers after this point still receives the event.
        EventBus.getDefault().postSticky(new AaidStickyEvent());

        // Firebase UserProperty クリア
        BaseApplication app = NsCalendarApplication.getInstance();
        FirebaseUtil.setLoginProperty(app, false);
        FirebaseUtil.setGuestProperty(app, false);
        FirebaseUtil.setPrefProperty(app, null);
        FirebaseUtil.setGraduateYearProperty(app, null);
        FirebaseUtil.updateUserGroupProperty(app);

        PrefUtil.remove(PrefUtil.KeyStr.user_prefecture);
        PrefUtil.remove(PrefUtil.KeyStr.user_graduation);

        // Started after the login and preference data above are removed, so the token update runs
        // against the logged-out state.
        new UpdateFcmTokenTask().start(); // FCMトークンを更新

        // Runs only after all local cleanup, and the CertificationExceptionEvent is posted after
        // it.
        fail(message, false);

        EventBus.getDefault().post(new CertificationExceptionEvent(message));
    }

    /**
     * @return 呼び出すAPI
     */
    abstract public T getApi();
}
