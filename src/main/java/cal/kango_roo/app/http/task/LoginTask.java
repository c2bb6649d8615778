/*
 * Logs a user in with a username and password, then runs the follow-up work as one ordered chain
 * of SequentialAsyncTask steps, handed to an AsyncTasksRunner together with the listener inherited
 * from TaskAbstract. The chain runs in this order: the LoginFirstApi call, which stores the login
 * and posts LoginSuccessEvent; user info; shift notification settings; the FCM token and
 * advertising ID updates; an optional database auto-backup; and a final group update. Two
 * preferences are read once in start and captured by the steps, so changing them later does not
 * affect a run already begun.
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.db.logic.ShareLoginLogic;
import cal.kango_roo.app.http.api.ApiBase;
import cal.kango_roo.app.http.api.LoginFirstApi;
import cal.kango_roo.app.http.model.LoginFirst;
import cal.kango_roo.app.utils.FirebaseUtil;
import cal.kango_roo.app.utils.PrefUtil;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import jp.probsc.commons.BaseApplication;
import jp.probsc.commons.utility.DateUtil;

import org.apache.commons.lang3.ArrayUtils;

public class LoginTask extends TaskAbstract {

    private String username;
    private String password;
    /**
     * Passed unchanged to UpdateGroupsTask in the final step.
     */
    private Calendar calendar;

    public LoginTask(String username, String password, Calendar calendar) {
        super();
        this.username = username;
        this.password = password;
        this.calendar = calendar;
    }

    public void start() {

        // Read before the login call because the success handler writes this same value back after
        // addLogin, so the preference ends as it was when start was entered. It also decides
        // whether the backup step is appended.
        boolean isAutoBackup = PrefUtil.get(PrefUtil.KeyBool.auto_backup, true);

        // True only when the stored int equals 1. A missing value defaults to 1, so auto update is
        // on unless some other value was saved.
        boolean isShiftAutoUpdate = PrefUtil.get(PrefUtil.KeyInt.shiftAutoUpdate, 1) == 1;

        SequentialAsyncTask[] tasks = new SequentialAsyncTask[]{
                //ログイン１
                new ApiAsyncTask<LoginFirstApi>() {

                    @Override
                    public LoginFirstApi getApi() {
                        return new LoginFirstApi(username, password, new ApiBase.OnFinished<LoginFirst>() {
                            @Override
                            public void onSuccess(LoginFirst loginFirst) {
                                log("ログイン成功");
                                PrefUtil.put(PrefUtil.KeyBool.loginfrist, true);
                                SQLHelper.getInstance().addLogin(username, loginFirst, DateUtil.getString("yyyy-MM-dd HH:mm:ss"));
                                PrefUtil.put(PrefUtil.KeyBool.auto_backup, isAutoBackup);

                                BaseApplication application = NsCalendarApplication.getInstance();
                                FirebaseUtil.setLoginProperty(application, true);
                                FirebaseUtil.setGuestProperty(application, !new ShareLoginLogic().isRegular());
                                FirebaseUtil.updateUserGroupProperty(application);

                                EventBus.getDefault().post(new LoginSuccessEvent());

                                // Called only after the login record, preferences and analytics
                                // properties are set and the event is posted, so every later step
                                // runs after the login is stored.
                                next();
                            }

                            @Override
                            public void onError(String errorMessage) {
                                log("ログイン失敗");
                                // fail also posts an ErrorEvent carrying the server message,
                                // because toastable defaults to true.
                                fail(errorMessage);
                            }
                        });
                    }

                },
                //ユーザ情報取得
                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        log("ユーザ情報取得");
                        // next() follows start() directly, with no listener, so the chain does not
                        // wait for any completion callback from this task. The same holds for the
                        // next two steps.
                        new GetUserInfoTask().start();
                        next();
                    }
                },
                // シフト共有関連ユーザ設定
                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        log("シフト共有更新通知設定復元コール");
                        new GetShiftNotificationTask().start();
                        next();
                    }
                },
                //FCMトークン更新
                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        log("FCMトークン更新");
                        new UpdateFcmTokenTask().start();
                        next();
                    }
                },
                //広告ID更新コール
                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        log("広告ID更新コール");
                        // Passing true for loggedIn makes the account type REGULAR or GUEST,
                        // according to isRegular, instead of UNKNOWN.
                        new RegisterAaidTask(true, new ShareLoginLogic().isRegular())
                                .setListener(new AsyncTasksRunner.OnSyncTaskFinishedListener() {
                                    @Override
                                    public void onSuccess() {
                                        next();
                                    }

                                    @Override
                                    public void onError() {
                                        // 広告ID更新に失敗してもログインの失敗としない
                                        next();
                                    }
                                })
                                .start();
                    }
                }
        };

        // The backup step is appended only when auto-backup was enabled before login. It runs
        // after the advertising ID step and before the group update.
        if (isAutoBackup) {
            tasks = ArrayUtils.add(tasks, new SequentialAsyncTask() {
                @Override
                public void exec() {
                    new AutoBackupDbTask().setListener(new AsyncTasksRunner.OnSyncTaskFinishedListener() {
                        @Override
                        public void onSuccess() {
                            next();
                        }

                        @Override
                        public void onError() {
                            // A backup failure ends the step through exit, which reports to the
                            // runner with a true flag, unlike the stop used when the group update
                            // fails.
                            exit();
                        }
                    }).start();
                }
            });
        }

        tasks = ArrayUtils.add(tasks, new SequentialAsyncTask() {
            @Override
            public void exec() {
                // false is passed as the second argument, and the third carries the shift
                // auto-update setting read in start.
                new UpdateGroupsTask(calendar, false, isShiftAutoUpdate)
                        .setListener(new AsyncTasksRunner.OnSyncTaskFinishedListener() {
                            @Override
                            public void onSuccess() {
                                next();
                            }

                            @Override
                            public void onError() {
                                stop();
                            }
                        })
                        .start();
            }
        });

        new AsyncTasksRunner(mListener, tasks).begin();

    }

    /**
     * Posted on EventBus after a successful first login, before the follow-up steps run.
     */
    public static class LoginSuccessEvent {
    }

}
