/*
 * Verifies the code a guest entered during registration. It uses the temporary hash that
 * GuestRegisterTask stored under guest_register_temporary_hash in PrefUtil. One API step runs in
 * an AsyncTasksRunner. On success the stored hash is removed and the chain continues. On a
 * rejected code an AuthenticationErrorEvent is posted and the task fails. After a rejection the
 * hash is kept only when the server reports the code as still valid, so a later attempt can reuse
 * it.
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.http.api.GuestCodeCheckApi;
import cal.kango_roo.app.http.api.GuestProfileCodeCheckApi;
import cal.kango_roo.app.http.model.GuestProfileCodeCheck;
import cal.kango_roo.app.utils.PrefUtil;

import de.greenrobot.event.EventBus;

public class GuestRegisterAuthenticateTask extends GuestAuthenticateTaskAbstract{
    private String code;

    public GuestRegisterAuthenticateTask(String code) {
        this.code = code;
    }

    @Override
    public void start() {
        // Defaults to null when nothing is stored under the key, for example before
        // GuestRegisterTask has succeeded. The null is passed to the API as is.
        final String hash = PrefUtil.get(PrefUtil.KeyStr.guest_register_temporary_hash, null);

        new AsyncTasksRunner(mListener,
                // コードチェック
                new ApiAsyncTask<GuestProfileCodeCheckApi>() {
                    @Override
                    public GuestProfileCodeCheckApi getApi() {
                        return new GuestProfileCodeCheckApi(hash, code, new GuestCodeCheckApi.OnFinishedCodeCheck<GuestProfileCodeCheck>() {
                            @Override
                            public void onSuccess(GuestProfileCodeCheck result) {
                                log("会員登録コード認証（ゲスト）成功");
                                // 認証が済んだので会員登録時ハッシュを破棄
                                PrefUtil.remove(PrefUtil.KeyStr.guest_register_temporary_hash);
                                next();
                            }

                            @Override
                            public void onError(String errorMessage) {
                                log("会員登録コード認証（ゲスト）失敗");
                                fail(errorMessage);
                            }

                            @Override
                            public void onAuthenticationError(boolean codeValid, String message) {
                                String sb = "会員登録コード認証（ゲスト）失敗" +
                                        " 認証コード有効？ -> " + codeValid;
                                log(sb);

                                // codeValidが偽の場合、ハッシュを破棄する
                                if (!codeValid) {
                                    PrefUtil.remove(PrefUtil.KeyStr.guest_register_temporary_hash);
                                }

                                // Posted before failing, so subscribers see codeValid even though
                                // the task ends here.
                                EventBus.getDefault().post(new AuthenticationErrorEvent(codeValid, message));
                                fail(message, false);
                            }
                        });
                    }
                }
        ).begin();
    }
}
