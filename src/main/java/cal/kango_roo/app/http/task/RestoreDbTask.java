/*
 * Prepares a restore of the local database from a server backup: it makes sure the user is logged
 * in, fetches the backup list, and asks for confirmation through an EventBus event. With no stored
 * hash it performs the full first login and the same follow-up calls as login. With a stored hash
 * it only checks the session through LoginSecondApi. Both paths then share the backup download
 * step, which reads the hash field and stores the response in backUpInfo for the final step.
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.db.MyOpenHelper;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.db.logic.ShareLoginLogic;
import cal.kango_roo.app.http.api.ApiBase;
import cal.kango_roo.app.http.api.BackupDownloadRecv2Api;
import cal.kango_roo.app.http.api.LoginFirstApi;
import cal.kango_roo.app.http.api.LoginSecondApi;
import cal.kango_roo.app.http.model.BackUpDownload;
import cal.kango_roo.app.http.model.LoginFirst;
import cal.kango_roo.app.http.model.LoginSecond;
import cal.kango_roo.app.utils.FirebaseUtil;
import cal.kango_roo.app.utils.PrefUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import jp.probsc.commons.BaseApplication;
import jp.probsc.commons.utility.DateUtil;
import jp.probsc.commons.utility.InfoUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class RestoreDbTask extends TaskAbstract {

    private String username;
    private String password;
    /**
     * Set from the stored login at start, and again after a first login, since both the
     * LoginSecondApi and backup download calls take it.
     */
    private String hash;
    /**
     * Written by the backup download step and read by the step after it. It is null until that
     * call succeeds.
     */
    private BackUpDownload backUpInfo;

    /**
     * Empty credentials suit only the stored-hash path, where username and password are never
     * read.
     */
    public RestoreDbTask() {
        this.username = "";
        this.password = "";
        this.hash = "";
    }

    public RestoreDbTask(String username, String password) {
        this.hash = "";
        this.username = username;
        this.password = password;
    }

    @Override
    public void start() {
        // An empty or null hash selects the full login path below.
        hash = SQLHelper.getInstance().getHash();
        // Captured before login because the first-login handler writes it back after addLogin,
        // which keeps the user's setting.
        boolean isAutoBackup = PrefUtil.get(PrefUtil.KeyBool.auto_backup, true);
        SequentialAsyncTask[] tasks = new SequentialAsyncTask[0];

        // ログイン状態でなければ再ログインから行う
        if (StringUtils.isEmpty(hash)) {
            tasks = ArrayUtils.addAll(tasks, new SequentialAsyncTask[]{
                    // ログイン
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

                                    EventBus.getDefault().post(new RestoreLoginSuccessEvent());

                                    // Read again after addLogin has stored the new login. The
                                    // backup download step reads this field when it builds its
                                    // request, so it gets the new hash instead of the empty one
                                    // read at start.
                                    hash = SQLHelper.getInstance().getHash();
                                    BaseApplication application = NsCalendarApplication.getInstance();
                                    FirebaseUtil.setLoginProperty(application, true);
                                    FirebaseUtil.setGuestProperty(application, !new ShareLoginLogic().isRegular());
                                    FirebaseUtil.updateUserGroupProperty(application);
                                    next();
                                }

                                @Override
                                public void onError(String errorMessage) {
                                    log("ログイン失敗");
                                    fail(errorMessage);
                                }
                            });
                        }
                    },
                    // ユーザ情報取得
                    new SequentialAsyncTask() {
                        @Override
                        public void exec() {
                            log("ユーザ情報取得");
                            // As in LoginTask, these follow-up tasks are started and the chain
                            // moves on without waiting for them to complete.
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
                    // FCMトークン更新
                    new SequentialAsyncTask() {
                        @Override
                        public void exec() {
                            log("FCMトークン更新");
                            new UpdateFcmTokenTask().start();
                            next();
                        }
                    },
                    // 広告ID更新コール
                    new SequentialAsyncTask() {
                        @Override
                        public void exec() {
                            log("広告ID更新コール");
                            // true marks the account as logged in, so the type sent is REGULAR or
                            // GUEST, according to isRegular.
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
            });
        } else {
            // ログイン
            tasks = ArrayUtils.add(tasks, new ApiAsyncTask<LoginSecondApi>() {
                @Override
                public LoginSecondApi getApi() {
                    // Unlike LoginFirstApi, this callback has a separate certification error,
                    // which goes to failCertification rather than fail.
                    return new LoginSecondApi(hash, new LoginSecondApi.OnFinishedLoginSecond<LoginSecond>() {
                        @Override
                        public void onSuccess(LoginSecond loginSecond) {
                            log("ログイン成功");
                            next();
                        }

                        @Override
                        public void onError(String errorMessage) {
                            log("ログイン失敗");
                            fail(errorMessage);
                        }

                        @Override
                        public void onCertificationError(String errorMessage) {
                            failCertification(errorMessage);
                        }
                    });
                }
            });
        }

        tasks = ArrayUtils.addAll(tasks, new SequentialAsyncTask[]{
                // バックアップ情報取得
                new ApiAsyncTask<BackupDownloadRecv2Api>() {
                    @Override
                    public BackupDownloadRecv2Api getApi() {
                        // Sends the app version and MyOpenHelper's database version together with
                        // the hash.
                        final String appVersion = InfoUtil.getAppVersion(NsCalendarApplication.getInstance());
                        return new BackupDownloadRecv2Api(hash, appVersion, MyOpenHelper.getDbVersion(),
                                new ApiBase.OnFinished<BackUpDownload>() {
                                    @Override
                                    public void onSuccess(BackUpDownload backUpDownload) {
                                        log("BackupDownloadRecv2Api 成功");
                                        backUpInfo = backUpDownload;
                                        next();
                                    }

                                    @Override
                                    public void onError(String errorMessage) {
                                        log("BackupDownloadRecv2Api 失敗");
                                        fail(errorMessage);
                                    }
                                });
                    }
                },
                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        // When the list is non-empty, this step neither calls next nor fails. It
                        // stays registered on EventBus from kickByRunner, so a later TaskEvent
                        // decides how it ends: CONTINUE calls next, BREAK calls stop and ERROR
                        // calls fail.
                        if (backUpInfo.list != null && backUpInfo.list.size() > 0) {
                            // バックアップがあればポップアップで確認へ
                            EventBus.getDefault().post(new ConfirmRestoreEvent(backUpInfo.list));
                        } else {
                            // バックアップが無いなら警告メッセージを設定しエラー報告
                            fail("バックアップデータがありません。");
                        }
                    }
                }
        });
        new AsyncTasksRunner(mListener, tasks).begin();
    }

    /**
     * Posted once the first login on the empty-hash path succeeds, before the hash is read again.
     */
    public static class RestoreLoginSuccessEvent {
    }

    /**
     * Carries the non-empty backup list for confirmation, keeping the same list reference it was
     * given.
     */
    public static class ConfirmRestoreEvent {
        final public ArrayList<BackUpDownload.BackUpInfo> list;

        public ConfirmRestoreEvent(ArrayList<BackUpDownload.BackUpInfo> list) {
            this.list = list;
        }
    }

}
