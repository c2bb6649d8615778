/*
 * Fetches the server's backup list and records when this device last uploaded. start() reads the
 * stored hash, the app version and the saved hardware id, then runs two steps in order: a second
 * login with the hash, then a backup-info request. Each step's callback either advances with
 * next() or ends the run with fail(), and a certification error takes its own failCertification()
 * path. The only thing written is the uploadTime preference.
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.db.MyOpenHelper;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.http.api.ApiBase;
import cal.kango_roo.app.http.api.BackupDownloadRecv2Api;
import cal.kango_roo.app.http.api.LoginSecondApi;
import cal.kango_roo.app.http.model.BackUpDownload;
import cal.kango_roo.app.http.model.LoginSecond;
import cal.kango_roo.app.utils.PrefUtil;

import jp.probsc.commons.utility.InfoUtil;

import org.apache.commons.lang3.StringUtils;

public class GetBackupInfoTask extends TaskAbstract {

    /**
     * Set at the top of start() and read later by both getApi() calls, so it must be assigned
     * before begin() runs the steps.
     */
    private String hash;

    @Override
    public void start() {
        hash = SQLHelper.getInstance().getHash();
        final String version = InfoUtil.getAppVersion(NsCalendarApplication.getInstance());
        // Falls back to an empty string when no id is stored; StringUtils.equals then matches only
        // entries whose hardware_id is also empty, not a null one.
        final String hardwareId = PrefUtil.get(PrefUtil.KeyStr.hardware_id, "");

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
                // バックアップ情報取得
                new ApiAsyncTask<BackupDownloadRecv2Api>() {
                    @Override
                    public BackupDownloadRecv2Api getApi() {
                        return new BackupDownloadRecv2Api(hash, version, MyOpenHelper.getDbVersion(), new ApiBase.OnFinished<BackUpDownload>() {
                            @Override
                            public void onSuccess(BackUpDownload response) {
                                // Cleared first so that, when no entry matches, no upload time
                                // from an earlier run survives.
                                PrefUtil.put(PrefUtil.KeyStr.uploadTime, null);
                                for (BackUpDownload.BackUpInfo info : response.list) {
                                    // Takes the first entry that both exists and belongs to this
                                    // device; break stops there, so later matches are ignored.
                                    if (info.exsits() && StringUtils.equals(info.hardware_id, hardwareId)) {
                                        // Keeps the first 16 characters and turns every hyphen
                                        // into a slash, e.g. 'YYYY-MM-DD hh:mm:ss' becomes
                                        // 'YYYY/MM/DD hh:mm'; a value shorter than 16 characters
                                        // makes substring throw.
                                        PrefUtil.put(PrefUtil.KeyStr.uploadTime, info.upload_datetime.substring(0, 16).replaceAll("-", "/"));
                                        break;
                                    }
                                }
                                next();
                            }

                            @Override
                            public void onError(String message) {
                                fail(message);
                            }
                        });
                    }
                }
        ).begin();
    }
}
