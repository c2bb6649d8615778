/*
 * Runs a database backup as one chain of steps on an AsyncTasksRunner: a login with the stored
 * hash, a download of the server's backup list to check the database version, a local step that
 * records this device's last upload time and posts ConfirmBackupEvent, the upload of the database
 * file, a second list download to refresh the stored upload time, and finally clearing the
 * backup-needed marker. Each step continues with next() or ends with fail(). The hash, app version
 * and hardware id are read once in start() and shared by the steps, and backUpInfo carries the
 * first list download into the version check.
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

import de.greenrobot.event.EventBus;

import java.io.File;

import jp.probsc.commons.utility.InfoUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class BackupDbTask extends TaskAbstract {
    /**
     * Login hash from the local database, set at the beginning of start() and passed to every API
     * call in the chain.
     */
    private String hash;
    /**
     * Server backup list from the first download step; the version-check step reads it, so it only
     * holds data once that step has succeeded.
     */
    private BackUpDownload backUpInfo;

    /**
     * Posted when the server's database version is no newer than the local one; it carries this
     * device's last backup time, or "----" when the server holds none for it.
     */
    public static class ConfirmBackupEvent {
        // YYYY/MM/DD HH:mm
        public final String lastBackupDatetime;

        public ConfirmBackupEvent(String last) {
            lastBackupDatetime = last;
        }
    }

    @Override
    public void start() {
        // 新規登録status
        final String registeredTime = PrefUtil.get(PrefUtil.KeyStr.needs_backup_registered_time, null);
        hash = SQLHelper.getInstance().getHash();
        final String ver = InfoUtil.getAppVersion(NsCalendarApplication.getInstance());
        // An empty string when no id is stored; it then matches only server entries whose
        // hardware_id is also empty.
        final String hardwareId = PrefUtil.get(PrefUtil.KeyStr.hardware_id, "");

        new AsyncTasksRunner(mListener,
            new ApiAsyncTask<LoginSecondApi>() {
        	public LoginSecondApi getApi() {
        		return new LoginSecondApi(hash, new LoginSecondApi.OnFinishedLoginSecond<LoginSecond>() {

        			@Override
        			public void onSuccess(LoginSecond result) {
        			    log("ログイン成功");
                        next();
        			}

        			@Override
        			public void onError(String msg) {
        				log("ログイン失敗");
        				fail(msg);
        			}

        			@Override
        			public void onCertificationError(String msg) {
        				failCertification(msg);
        			}
                });
            }},

            /**
             * UL可否(DBver)判定
             */
            new ApiAsyncTask<BackupDownloadRecv2Api>() {
                @Override
                public BackupDownloadRecv2Api getApi() {
                    return new BackupDownloadRecv2Api(hash, ver, MyOpenHelper.getDbVersion(),
                            new ApiBase.OnFinished<BackUpDownload>() {

                        @Override
                        public void onSuccess(BackUpDownload result) {
                            backUpInfo = result;
                            next();
                        }

                        @Override
                        public void onError(String msg) {
                            fail(msg);
                        }
                    });
                }
            },
            new SequentialAsyncTask() {
                @Override
                public void exec() {
                    // Cleared first, so that when no entry for this device exists, no stale upload
                    // time remains.
                    PrefUtil.put(PrefUtil.KeyStr.uploadTime, null);
                    String lastBackupDate = "----";
                    // Stays 0 when this device has no backup on the server, so the check below
                    // passes for any non-negative local version.
                    int serverLastDbver = 0;
                    for (BackUpDownload.BackUpInfo b : backUpInfo.list) {
                        // Entries for which exsits() is false are skipped and never supply a
                        // version or a date.
                        if (!b.exsits()) {
                            continue;
                        }
                        // 同じ機種の最終アップロード時間を取得
                        if (StringUtils.equals(b.hardware_id, hardwareId)) {
                            // NumberUtils.toInt yields 0 for a null or non-numeric db_ver, which
                            // is treated like having no backup.
                            serverLastDbver = NumberUtils.toInt(b.db_ver);
                            // Keeps the first 16 characters (date, hour and minute, without
                            // seconds) and turns dashes into slashes; upload_datetime must be at
                            // least 16 characters long, or substring throws.
                            lastBackupDate = b.upload_datetime.substring(0, 16).replaceAll("-", "/");
                            PrefUtil.put(PrefUtil.KeyStr.uploadTime, lastBackupDate);
                            // Only the first matching entry for this device counts.
                            break;
                        }
                    }

                    // Blocks the backup when the server already holds a copy from a newer schema:
                    // a local 3 against a server 4 fails, while 4 against 4 goes ahead.
                    if (MyOpenHelper.getDbVersion() < serverLastDbver) {
                        // DBverNG
                        log("DBver NG");
                        fail("アプリを最新バージョンにアップデートしてからご利用ください。");
                    } else {
                        //DBverOK
                        log("DBver OK");
                        // Unlike the other steps, this branch does not call next() itself; it only
                        // posts the event with the formatted date or "----".
                        EventBus.getDefault().post(new ConfirmBackupEvent(lastBackupDate));
                    }
                }
            },
            new ApiAsyncTask<BackupUploadRecv2Api>() {
                @Override
                public BackupUploadRecv2Api getApi() {
                    Context mContext = NsCalendarApplication.getInstance().getApplicationContext();
                    // The live database file, located through the application context, is uploaded
                    // along with the version, the hardware id and the device model.
                    File backupFile = mContext.getDatabasePath(MyOpenHelper.getDbName());
                    return new BackupUploadRecv2Api(hash, backupFile, ver, MyOpenHelper.getDbVersion(), hardwareId, Build.MODEL,
                            new ApiBase.OnFinished<GroupBaseUpdate>() {

                                @Override
                                public void onSuccess(GroupBaseUpdate result) {
                                    next();
                                }

                                @Override
                                public void onError(String msg) {
                                    fail(msg);
                                }
                            });
                }
            },
            new ApiAsyncTask<BackupDownloadRecv2Api>() {
                @Override
                public BackupDownloadRecv2Api getApi() {
                    // The list is fetched again after the upload so that uploadTime reflects the
                    // backup just stored.
                    return new BackupDownloadRecv2Api(hash, ver, MyOpenHelper.getDbVersion(),
                            new ApiBase.OnFinished<BackUpDownload>(){
                        @Override
                        public void onSuccess(BackUpDownload result) {
                            // 最終アップロード時間を取得
                            PrefUtil.put(PrefUtil.KeyStr.uploadTime, null);
                            // Same scan as in the version check (skip absent entries, take the
                            // first one for this device), but the version is not compared again.
                            for (BackUpDownload.BackUpInfo b : result.list) {
                                if (!b.exsits()){
                                    continue;
                                }

                                if (StringUtils.equals(b.hardware_id, hardwareId)) {
                                    // YYYY-MM-DD HH:mm:ss
                                    String lastBackupDate = b.upload_datetime.substring(0, 16).replaceAll("-", "/");
                                    PrefUtil.put(PrefUtil.KeyStr.uploadTime, lastBackupDate);
                                    break;
                                }
                            }
                            // Runs even when no entry for this device is found, which leaves
                            // uploadTime null.
                            next();
                        }
                        @Override
                        public void onError(String msg) {
                            fail(msg);
                        }
                    });
                }
            },
            new SequentialAsyncTask() {
                @Override
                public void exec() {
                    String registeredTimeNow = PrefUtil.get(PrefUtil.KeyStr.needs_backup_registered_time, null);
                    // TextUtils.equals treats two nulls as equal, so the remove also runs when no
                    // marker existed at the start and none exists now.
                    if (TextUtils.equals(registeredTime, registeredTimeNow)) {
                        // 処理中に同じキーの値が更新された可能性がある場合は削除しない。
                        PrefUtil.remove(PrefUtil.KeyStr.needs_backup_registered_time);
                    }
                    next();
                }
            }
                    ).begin();
    }
}
