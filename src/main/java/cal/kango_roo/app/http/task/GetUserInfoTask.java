/*
 * Refreshes the user's prefecture and graduation year from the server. start() runs a second login
 * with the stored hash and, once it succeeds, a user-info request; each callback either calls
 * next() or fail(). The received values are written both as Firebase properties and into
 * preferences, and a missing result clears both stores so they stay in step.
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.http.api.ApiBase;
import cal.kango_roo.app.http.api.LoginSecondApi;
import cal.kango_roo.app.http.api.UserInfoRecvApi;
import cal.kango_roo.app.http.model.LoginSecond;
import cal.kango_roo.app.http.model.UserInfo;
import cal.kango_roo.app.utils.FirebaseUtil;
import cal.kango_roo.app.utils.PrefUtil;

import jp.probsc.commons.BaseApplication;

public class GetUserInfoTask extends TaskAbstract {

    @Override
    public void start() {
        // Read once here and captured by both steps, so both requests use the same hash.
        final String hash = SQLHelper.getInstance().getHash();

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
                                // A certification error goes to failCertification() rather than
                                // fail(), keeping it apart from ordinary login errors.
                                failCertification(message);
                            }
                        });
                    }
                },
                // ユーザ情報取得
                new ApiAsyncTask<UserInfoRecvApi>() {
                    @Override
                    public UserInfoRecvApi getApi() {
                        return new UserInfoRecvApi(hash, new ApiBase.OnFinished<UserInfo>() {
                            @Override
                            public void onSuccess(UserInfo response) {
                                log("ユーザ情報取得成功");
                                BaseApplication app = NsCalendarApplication.getInstance();
                                // Both the response and its result are checked; if either is null,
                                // the else branch clears the properties and removes the preference
                                // keys rather than keeping old values.
                                if (response != null && response.result != null) {
                                    FirebaseUtil.setPrefProperty(app, response.result.pref);
                                    FirebaseUtil.setGraduateYearProperty(app, response.result.graduation);
                                    PrefUtil.put(PrefUtil.KeyStr.user_prefecture, response.result.pref);
                                    PrefUtil.put(PrefUtil.KeyStr.user_graduation, response.result.graduation);
                                } else {
                                    FirebaseUtil.setPrefProperty(app, null);
                                    FirebaseUtil.setGraduateYearProperty(app, null);
                                    PrefUtil.remove(PrefUtil.KeyStr.user_prefecture);
                                    PrefUtil.remove(PrefUtil.KeyStr.user_graduation);
                                }
                                // next() runs on both branches, so an empty result still counts as
                                // success.
                                next();
                            }

                            @Override
                            public void onError(String message) {
                                log("ユーザ情報取得失敗");
                                // Unlike the login step, this failure uses the two-argument fail
                                // with false.
                                fail(message, false);
                            }
                        });
                    }
                }
        ).begin();
    }
}
