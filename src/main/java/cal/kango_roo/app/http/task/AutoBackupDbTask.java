/*
 * Backs up the local database to the server in five chained steps: log in with the stored hash,
 * download the server's backup list, compare database versions, upload the local database file,
 * then clear the stored backup-request time. Values are shared between steps through the fields
 * hash and backUpInfo and through final locals read once in start. Each step either calls next to
 * move on or calls fail to end the chain, and the runner reports the result to mListener.
 */
package cal.kango_roo.app.http.task;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.db.MyOpenHelper;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.http.api.ApiBase;
import cal.kango_roo.app.http.api.BackupDownloadRecv2Api;
import cal.kango_roo.app.http.api.BackupUploadRecv2Api;
import cal.kango_roo.app.http.api.LoginSecondApi;
import cal.kango_roo.app.http.model.BackUpDownload;
import cal.kango_roo.app.http.model.GroupBaseUpdate;
import cal.kango_roo.app.http.model.LoginSecond;
import cal.kango_roo.app.utils.PrefUtil;

import java.io.File;

import jp.probsc.commons.BaseApplication;
import jp.probsc.commons.utility.InfoUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * DB自動バックアップ処理
 * ログイン 🡒 バックアップDL 🡒 DBバージョンチェック 🡒 バックアップアップロード 🡒 バックアップ要求時刻の削除
 */
public class AutoBackupDbTask extends TaskAbstract {

    /**
     * Set by the download step and read by the version check, which depends on that order.
     */
    private BackUpDownload backUpInfo;
    private String hash;

    @Override
    public void start() {

        // 開始時点のバックアップ要求時刻を保持する
        final String registeredTime = PrefUtil.get(PrefUtil.KeyStr.needs_backup_registered_time, null);

        // Read once and used by all three API calls.
        hash = SQLHelper.getInstance().getHash();
        final String version = InfoUtil.getAppVersion(NsCalendarApplication.getInstance());
        // Used both to find this device's entry in the server list and to label the upload.
        final String hardwareId = PrefUtil.get(PrefUtil.KeyStr.hardware_id, "");

        new AsyncTasksRunner(mListener,
                new SequentialAsyncTask[]{
                        // ログイン
                        new ApiAsyncTask<LoginSecondApi>() {
                            @Override
                            public LoginSecondApi getApi() {
                                return new LoginSecondApi(hash, new LoginSecondApi.OnFinishedLoginSecond<LoginSecond>() {
                                    @Override
                                    public void onSuccess(LoginSecond data) {
                                        log("\u30ed\u30b0\u30a4\u30f3\u6210\u529f");
                                        next();
                                    }

                                    @Override
                                    public void onError(String result) {
                                        log("\u30ed\u30b0\u30a4\u30f3\u5931\u6557");
                                        fail(result);
                                    }

                                    @Override
                                    public void onCertificationError(String message) {
                                        failCertification(message);
                                    }
                                }).setAuto(true);
                            }
                        },

                        // バックアップDL
                        new ApiAsyncTask<BackupDownloadRecv2Api>() {
                            @Override
                            public BackupDownloadRecv2Api getApi() {
                                // Sends the app version and the local database schema version with
                                // the request.
                                return new BackupDownloadRecv2Api(hash, version, MyOpenHelper.getDbVersion(), new ApiBase.OnFinished<BackUpDownload>() {
                                    @Override
                                    public void onSuccess(BackUpDownload response) {
                                        backUpInfo = response;
                                        next();
                                    }

                                    @Override
                                    public void onError(String result) {
                                        fail(result);
                                    }
                                }).setAuto(true);
                            }
                        },

                        // バージョンチェック
                        new SequentialAsyncTask() {
                            @Override
                            public void exec() {
                                // 端末のバックアップファイルがリストにあるかチェック
                                for (BackUpDownload.BackUpInfo info : backUpInfo.list) {
                                    // An entry counts only if exsits() is true and its hardware_id
                                    // equals this device's id.
                                    if (info.exsits() && StringUtils.equals(info.hardware_id, hardwareId)) {
                                        // サーバのDBバージョンと比較
                                        int dbVer = 0;
                                        try {
                                            // NumberUtils.toInt returns 0 for null or non-numeric
                                            // text, so such an entry leaves dbVer at 0 and passes
                                            // the check.
                                            dbVer = NumberUtils.toInt(info.db_ver);
                                        } catch (Exception ex) {
                                        }

                                        // Example: local version 5 and server version 6 calls
                                        // fail, so the upload step never runs; local 6 and server
                                        // 5 moves on to upload.
                                        if (MyOpenHelper.getDbVersion() < dbVer) {
                                            log("DBver NG");
                                            fail("");
                                        } else {
                                            log("DBver OK");
                                            next();
                                        }
                                        return;
                                    }
                                }

                                // バックアップファイルがない場合
                                log("\u30d0\u30c3\u30af\u30a2\u30c3\u30d7\u30d5\u30a1\u30a4\u30eb\u306a\u3057");
                                // With no entry for this device, the upload goes ahead.
                                next();
                            }
                        },

                        // バックアップアップロード
                        new ApiAsyncTask<BackupUploadRecv2Api>() {
                            @Override
                            public BackupUploadRecv2Api getApi() {
                                BaseApplication app = NsCalendarApplication.getInstance();
                                Context appContext = app.getApplicationContext();
                                // getDatabasePath resolves the on-device file path of the database
                                // named by getDbName.
                                File dbFile = appContext.getDatabasePath(MyOpenHelper.getDbName());

                                return new BackupUploadRecv2Api(hash, dbFile, version, MyOpenHelper.getDbVersion(), hardwareId, Build.MODEL, new ApiBase.OnFinished<GroupBaseUpdate>() {
                                    @Override
                                    public void onSuccess(GroupBaseUpdate response) {
                                        next();
                                    }

                                    @Override
                                    public void onError(String result) {
                                        fail(result);
                                    }
                                }).setAuto(true);
                            }
                        },

                        // エラーが起きなかった場合はバックアップ要求時刻を削除する
                        new SequentialAsyncTask() {
                            @Override
                            public void exec() {
                                String time = PrefUtil.get(PrefUtil.KeyStr.needs_backup_registered_time, null);
                                // 処理中に更新されていた場合は削除しない
                                if (TextUtils.equals(registeredTime, time)) {
                                    PrefUtil.remove(PrefUtil.KeyStr.needs_backup_registered_time);
                                }
                                next();
                            }
                        },
                }).begin();
    }
}
