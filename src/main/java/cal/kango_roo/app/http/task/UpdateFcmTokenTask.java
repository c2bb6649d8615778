/*
 * Fetches the Firebase installation ID and messaging token, decides whether the server must be
 * told, and then registers the token under the stored login hash or, with no hash, sends only the
 * installation ID to FcmTokenInitApi and forgets the saved token. The steps share the fields hash,
 * fid and fcmToken. Each field is written by one step and read in a later step's getApi, so the
 * API steps depend on the first step having filled them. The login state is read once in start(),
 * and it fixes which API steps are added to the array that AsyncTasksRunner runs with mListener.
 */
package cal.kango_roo.app.http.task;

import android.text.TextUtils;

import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.http.api.ApiBase;
import cal.kango_roo.app.http.api.FcmTokenInitApi;
import cal.kango_roo.app.http.api.FcmTokenRecvApi;
import cal.kango_roo.app.http.api.LoginSecondApi;
import cal.kango_roo.app.http.model.LoginSecond;
import cal.kango_roo.app.http.model.MyResponseString;
import cal.kango_roo.app.utils.LogUtil;
import cal.kango_roo.app.utils.PrefUtil;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;

import org.apache.commons.lang3.ArrayUtils;

/**
 * FCMトークンを更新します。
 */
public class UpdateFcmTokenTask extends TaskAbstract {

    /**
     * Read from SQLHelper at each start(); an empty or null value is treated as logged out.
     */
    private String hash;
    /**
     * Filled only when both Firebase requests succeed; otherwise it stays as before and the check
     * step sees null.
     */
    private String fid;
    private String fcmToken;

    @Override
    public void start() {
        hash = SQLHelper.getInstance().getHash();
        final boolean isLogin = !TextUtils.isEmpty(hash);
        // Token saved after the last successful registration, or null when none was saved or it
        // was removed after invalidation.
        final String registeredFcmToken = PrefUtil.get(PrefUtil.KeyStr.registered_fcm_token, null);
        SequentialAsyncTask[] tasks = {
                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        final Task<String> idTask = FirebaseInstallations.getInstance().getId();
                        // Both requests are issued at once, and whenAllSuccess reports success
                        // only if both tasks succeed and failure if either one fails.
                        final Task<String> tokenTask = FirebaseMessaging.getInstance().getToken();
                        Tasks.whenAllSuccess(idTask, tokenTask)
                                .addOnSuccessListener(results -> {
                                    // Results are read from each task instead of from the combined
                                    // list, so the ID and the token cannot be swapped.
                                    fid = idTask.getResult();
                                    fcmToken = tokenTask.getResult();
                                    log("Installation ID: " + fid);
                                    log("FCM Token: " + fcmToken);
                                    next();
                                })
                                .addOnFailureListener(e -> {
                                    log("Unable to get Installation ID");
                                    log("Unable to get FCM token");
                                    LogUtil.w(e);
                                    // Calls stop() rather than next(), so this path never reaches
                                    // the check or API steps.
                                    stop();
                                });
                    }
                },
                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        // Logged in: continue only when the current token differs from the saved
                        // one. Logged out: continue only when a token was saved before. Examples:
                        // logged in with saved "A" and current "A" skips, while current "B"
                        // continues; logged out with nothing saved skips, while saved "A"
                        // continues to invalidation.
                        if (fid != null && fcmToken != null && (isLogin || !TextUtils.isEmpty(registeredFcmToken))
                                && (!isLogin || !fcmToken.equals(registeredFcmToken))) {
                            log("FCMトークン更新対象");
                            next();
                        } else {
                            log("FCMトークン更新対象外");
                            exit();
                        }
                    }
                }
        };
        // ArrayUtils.addAll returns a new array, so the result is assigned back to tasks.
        if (isLogin) {
            tasks = ArrayUtils.addAll(tasks,
                    new ApiAsyncTask<LoginSecondApi>() {
                        @Override
                        public LoginSecondApi getApi() {
                            return new LoginSecondApi(hash, new LoginSecondApi.OnFinishedLoginSecond<LoginSecond>() {
                                @Override
                                public void onSuccess(LoginSecond result) {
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
                    new ApiAsyncTask<FcmTokenRecvApi>() {
                        @Override
                        public FcmTokenRecvApi getApi() {
                            // fid and fcmToken are read here, after the first step has set them.
                            return new FcmTokenRecvApi(hash, fid, fcmToken, new ApiBase.OnFinished<MyResponseString>() {
                                @Override
                                public void onSuccess(MyResponseString result) {
                                    log("FCMトークン登録成功");
                                    // Saving the token lets the next start() compare against it
                                    // and skip when nothing changed.
                                    PrefUtil.put(PrefUtil.KeyStr.registered_fcm_token, fcmToken);
                                    next();
                                }

                                @Override
                                public void onError(String message) {
                                    // No token is saved on failure, so the next run still sees a
                                    // difference and tries again.
                                    log("FCMトークン登録失敗");
                                    //失敗時はエラーとせず次へ
                                    next();
                                }
                            });
                        }
                    }
            );
        } else {
            tasks = ArrayUtils.add(tasks,
                    new ApiAsyncTask<FcmTokenInitApi>() {
                        @Override
                        public FcmTokenInitApi getApi() {
                            // Only the installation ID is sent; the token is not part of this
                            // request.
                            return new FcmTokenInitApi(fid, new ApiBase.OnFinished<MyResponseString>() {
                                @Override
                                public void onSuccess(MyResponseString result) {
                                    log("FCMトークン無効化成功");
                                    // With the saved token removed, later logged-out runs fail the
                                    // check and stop there.
                                    PrefUtil.remove(PrefUtil.KeyStr.registered_fcm_token);
                                    next();
                                }

                                @Override
                                public void onError(String message) {
                                    log("FCMトークン無効化失敗");
                                    //失敗時はエラーとせず次へ
                                    next();
                                }
                            });
                        }
                    }
            );
        }

        new AsyncTasksRunner(mListener, tasks).begin();
    }
}
