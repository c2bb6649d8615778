/*
 * Logs the user out locally in three ordered steps run by an AsyncTasksRunner. The first clears
 * login state, preferences, badges and analytics properties, the second updates the FCM token, and
 * the third registers the advertising ID again under the logged-out account type.
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.event.UpdateBadgeEvent;
import cal.kango_roo.app.utils.BadgeUtil;
import cal.kango_roo.app.utils.FirebaseUtil;
import cal.kango_roo.app.utils.PrefUtil;

import de.greenrobot.event.EventBus;

import jp.probsc.commons.BaseApplication;

public class LogoutTask extends TaskAbstract {

    public void start() {
        new AsyncTasksRunner(mListener,
                new SequentialAsyncTask[]{
                // ログアウト
                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        // Local cleanup runs first, so the FCM and advertising ID steps that
                        // follow run with the login already deleted.
                        Constants.showShareGroupId = null;
                        SQLHelper.getInstance().deleteLogin();
                        PrefUtil.put(PrefUtil.KeyBool.loginfrist, false);
                        PrefUtil.remove(PrefUtil.KeyInt.shareNotification);
                        BadgeUtil.removeUpdateGroups();

                        // Posted after BadgeUtil.removeUpdateGroups, so any listener that reads
                        // badge state sees the cleared groups.
                        EventBus.getDefault().post(new UpdateBadgeEvent());

                        BaseApplication application = NsCalendarApplication.getInstance();
                        FirebaseUtil.setLoginProperty(application, false);
                        FirebaseUtil.setGuestProperty(application, false);
                        // The prefecture and graduation year properties are cleared with null,
                        // matching the removal of the stored user_prefecture and user_graduation
                        // preferences below.
                        FirebaseUtil.setPrefProperty(application, null);
                        FirebaseUtil.setGraduateYearProperty(application, null);
                        FirebaseUtil.updateUserGroupProperty(application);
                        PrefUtil.remove(PrefUtil.KeyStr.user_prefecture);
                        PrefUtil.remove(PrefUtil.KeyStr.user_graduation);
                        next();
                    }
                },
                // FCMトークン更新
                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        log("FCMトークン更新");
                        // next() follows start() directly, so the chain does not wait for the
                        // token update to finish.
                        new UpdateFcmTokenTask().start();
                        next();
                    }
                },
                // 広告ID更新コール
                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        log("広告ID更新コール");
                        // The no-argument constructor sends the UNKNOWN account type.
                        // RegisterAaidTask skips registration only when the saved type matches, so
                        // a device last registered as REGULAR or GUEST is normally registered
                        // again with the same ID.
                        new RegisterAaidTask()
                                .setListener(new AsyncTasksRunner.OnSyncTaskFinishedListener() {
                                    @Override
                                    public void onSuccess() {
                                        next();
                                    }

                                    @Override
                                    public void onError() {
                                        // 広告ID更新に失敗してもログアウトの失敗としない
                                        next();
                                    }
                                })
                                .start();
                    }
                },
        }).begin();
    }
}
