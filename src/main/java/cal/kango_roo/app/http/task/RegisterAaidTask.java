/*
 * Reports the device advertising ID and its limit-ad-tracking flag to the server through
 * IdfaRegistApi, while avoiding repeat calls. A first step reads the ID; the next compares it with
 * the ID, account type and flag saved after the last successful registration, and stops or exits
 * early when nothing needs sending. When the ID has changed, the previously saved ID is sent once
 * more first. The new values are saved to preferences only after the final registration succeeds,
 * so a failed run is attempted again on the next start.
 */
package cal.kango_roo.app.http.task;

import android.os.Handler;
import android.os.Looper;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.http.api.ApiBase;
import cal.kango_roo.app.http.api.IdfaRegistApi;
import cal.kango_roo.app.http.model.MyResponse;
import cal.kango_roo.app.utils.LogUtil;
import cal.kango_roo.app.utils.PrefUtil;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.apache.commons.lang3.StringUtils;

public class RegisterAaidTask extends TaskAbstract {

    /**
     * Filled by the first step. It stays null if fetching the ID throws, which makes the second
     * step stop.
     */
    private String advertisingId;
    private int accountType;
    private boolean limitAdTrackingEnabled;

    public RegisterAaidTask() {
        // With loggedIn false the account type is UNKNOWN, so the isRegular value passed here is
        // ignored.
        this(false, true);
    }

    public RegisterAaidTask(boolean loggedIn, boolean isRegular) {
        IdfaRegistApi.TypeAccount type = IdfaRegistApi.TypeAccount.UNKNOWN;
        if (loggedIn) {
            type = isRegular ? IdfaRegistApi.TypeAccount.REGULAR : IdfaRegistApi.TypeAccount.GUEST;
        }
        accountType = type.getId();
    }

    @Override
    public void start() {
        // The defaults -1 and null mean no registration has been saved yet. These are read once
        // when start is called, before any step runs.
        int lastAccountType = PrefUtil.get(PrefUtil.KeyInt.aaid_account_type, -1);
        String lastAdvertisingId = PrefUtil.get(PrefUtil.KeyStr.advertising_id, null);
        boolean lastLimitAdTrackingEnabled = PrefUtil.get(PrefUtil.KeyBool.limit_ad_tracking_enabled, true);

        new AsyncTasksRunner(mListener, new SequentialAsyncTask[]{
                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            // メインスレッドでは取得できないため別スレッドで取得し、メインスレッドで次へ
                            new Thread(() -> {
                                getAdvertisingIdInfo();
                                // Inside the lambda, this still refers to the enclosing step, so
                                // next is posted to the main looper and the runner continues on
                                // the main thread.
                                new Handler(Looper.getMainLooper()).post(this::next);
                            }).start();
                        } else {
                            getAdvertisingIdInfo();
                            next();
                        }
                    }

                    private void getAdvertisingIdInfo() {
                        try {
                            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(NsCalendarApplication.getInstance());
                            advertisingId = advertisingIdInfo.getId();
                            limitAdTrackingEnabled = advertisingIdInfo.isLimitAdTrackingEnabled();
                        } catch (Exception e) {
                            LogUtil.w(e);
                        }
                    }
                },
                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        // An empty or null ID stops the chain. Otherwise && binds before ||, so
                        // the step exits when the ID, account type and flag all match the saved
                        // values, or when nothing was saved and tracking is limited. Example:
                        // saved ID A, type 1, flag false; fetching A with type 1 and flag false
                        // exits, while type 2 goes on with next.
                        if (StringUtils.isEmpty(advertisingId)) {
                            stop();
                        } else if (StringUtils.equals(lastAdvertisingId, advertisingId)
                                && lastAccountType == accountType && lastLimitAdTrackingEnabled == limitAdTrackingEnabled
                                || lastAdvertisingId == null && limitAdTrackingEnabled) {
                            // 変更なし、または未登録で広告トラッキング制限中なら登録不要
                            exit();
                        } else {
                            next();
                        }
                    }
                },
                // 前回値とAdvertisingIdが異なるなら、前回値更新コール
                new ApiAsyncTask<IdfaRegistApi>() {
                    @Override
                    public void exec() {
                        // The skip path calls next directly, so the registration step still runs
                        // on a first registration or when the ID is unchanged.
                        if (lastAdvertisingId != null && !StringUtils.equals(lastAdvertisingId, advertisingId)) {
                            super.exec();
                        } else {
                            next();
                        }
                    }

                    @Override
                    public IdfaRegistApi getApi() {
                        // Sends the old ID again with its saved account type, and with the flag
                        // argument forced to true; the last step fills that same argument with
                        // limitAdTrackingEnabled.
                        return new IdfaRegistApi(lastAdvertisingId, lastAccountType, true, new ApiBase.OnFinished<MyResponse>() {
                            @Override
                            public void onSuccess(MyResponse response) {
                                log("前回広告ID更新成功");
                                next();
                            }

                            @Override
                            public void onError(String errorMessage) {
                                log("前回広告ID更新失敗");
                                fail(errorMessage);
                            }
                        });
                    }
                },
                // AdvertisingIdを登録
                new ApiAsyncTask<IdfaRegistApi>() {
                    @Override
                    public IdfaRegistApi getApi() {
                        return new IdfaRegistApi(advertisingId, accountType, limitAdTrackingEnabled, new ApiBase.OnFinished<MyResponse>() {
                            @Override
                            public void onSuccess(MyResponse response) {
                                log("広告ID登録成功");
                                // Values are saved only here, so a stop, exit or failure earlier
                                // in the run leaves the previous saved state for the next
                                // comparison.
                                PrefUtil.put(PrefUtil.KeyStr.advertising_id, advertisingId);
                                PrefUtil.put(PrefUtil.KeyInt.aaid_account_type, accountType);
                                PrefUtil.put(PrefUtil.KeyBool.limit_ad_tracking_enabled, limitAdTrackingEnabled);
                                next();
                            }

                            @Override
                            public void onError(String errorMessage) {
                                log("広告ID登録失敗");
                                fail(errorMessage);
                            }
                        });
                    }
                }
        }).begin();
    }
}
