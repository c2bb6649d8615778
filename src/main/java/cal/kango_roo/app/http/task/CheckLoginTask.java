/*
 * Checks that the stored login hash is still accepted by running a one-step chain that holds only
 * the login call and reports through mListener: success continues with next(), a general error
 * ends with fail(), and a certification error goes to failCertification().
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.http.api.LoginSecondApi;
import cal.kango_roo.app.http.model.LoginSecond;

public class CheckLoginTask extends TaskAbstract {


    @Override
    public void start() {
        // Read once when start() runs; a hash changed afterwards is not seen by this task.
        final String hash = SQLHelper.getInstance().getHash();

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
                    }
                }).begin();
    }

}
