/*
 * Entry activity that decides where each launch goes and then finishes. Links whose scheme
 * FirebaseUtil reports as FIAM are dropped. For a push-message launch, the message URL is either
 * stored for later or opened with ACTION_VIEW, going through GetLoginTokenTask for regular
 * logged-in users, and any RSS guid is stored. Otherwise it opens the alarm screen when
 * is_alarm_active is set, or the guide screen unless the task was only brought to the front.
 */
package cal.kango_roo.app.ui.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.logic.ShareLoginLogic;
import cal.kango_roo.app.http.task.GetLoginTokenTask;
import cal.kango_roo.app.utils.FirebaseUtil;
import cal.kango_roo.app.utils.LogUtil;
import cal.kango_roo.app.utils.PrefUtil;

import com.google.android.gms.ads.MobileAds;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class LauncherActivity extends AppCompatActivity {
    /**
     * Written to the launch_from_alarm preference on the guide path.
     */
    boolean mArgFromAlarm = false;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        MobileAds.initialize(this);

        Intent intent = this.getIntent();
        LogUtil.d("uri -> " + intent.getData());
        LogUtil.d("notification url -> " + intent.getStringExtra("url"));

        // FIAMからのIntentは無視する
        Uri uri = intent.getData();
        if (uri != null && FirebaseUtil.isFiamScheme(uri.getScheme())) {
            finish();
            return;
        }

        // 通知から起動された場合
        if (intent.hasExtra("google.message_id")) {

            // ▼通知のURL取得
            String url = intent.getStringExtra("url");
            Constants.TypeAppScreen type = Constants.TypeAppScreen.urlToScreen(url);

            // An empty URL, or one that maps to an app screen, is stored in receive_url and the
            // launch continues. Any other URL is opened and the activity finishes without reaching
            // the guide.
            if (StringUtils.isEmpty(url) || type != null) {
                PrefUtil.put(PrefUtil.KeyStr.receive_url, url);
            }
            else {
                try {
                    ShareLoginLogic shareLoginLogic = new ShareLoginLogic();
                    if (shareLoginLogic.isRegular()){//正規ログインユーザの場合
                        // All three outcomes open the URI the task hands back, so the link opens
                        // whether the token request succeeds, fails or has no network.
                        // FLAG_ACTIVITY_NEW_TASK is set because the view may start after this
                        // activity has finished.
                        new GetLoginTokenTask(url, new GetLoginTokenTask.OnFinishedListener() {
                            @Override
                            public void onSuccess(Uri url) {
                                startActivityView(url);
                            }

                            @Override
                            public void onError(Uri url) {
                                startActivityView(url);
                            }

                            @Override
                            public void onNetworkError(Uri url) {
                                startActivityView(url);
                            }

                            private void startActivityView(Uri uri) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent = intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                LauncherActivity.this.startActivity(intent);
                            }
                        }).start();
                    }else{//非ログインの場合
                        Uri targetUri = Uri.parse(url);
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, targetUri);
                        startActivity(intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                } catch (Exception e) {
                    // Any failure, such as a malformed URL, is only logged, and the activity still
                    // finishes.
                    LogUtil.w(e);
                }
                finish();
                return;
            }

            // ▼RSS通知のID取得
            String tmp = intent.getStringExtra("guid");
            if (StringUtils.isNotEmpty(tmp)) {
                // A guid that is not a number is stored as -1. An absent or empty guid clears any
                // earlier id.
                PrefUtil.put(PrefUtil.KeyInt.receive_rss_id, NumberUtils.toInt(tmp, -1));
            } else {
                PrefUtil.remove(PrefUtil.KeyInt.receive_rss_id);
            }

            // When the task already holds more than this activity, it only finishes and opens
            // nothing.
            if (hasOtherActivities()) {
                finish();
                return;
            }
        }

        boolean isBootedFromAlarm = PrefUtil.get(PrefUtil.KeyBool.is_alarm_active, false);
        if (isBootedFromAlarm) {
            //アラーム画面を起動
            AlarmActiviy_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
        } else {
            PrefUtil.put(PrefUtil.KeyBool.launch_from_alarm, mArgFromAlarm);
            // 既存タスクが前面に戻されたIntentは無視する
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                finish();
                return;
            }
            //メイン画面起動
            GuideActiviy_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
        }
        finish();
    }

    private boolean hasOtherActivities() {
        // Before Android M this always reports no other activities. Otherwise it reads the first
        // app task, so a count of 2 or more means another screen is open.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
        if (appTasks == null || appTasks.isEmpty()) {
            return false;
        }
        ActivityManager.AppTask appTask = appTasks.get(0);
        return appTask.getTaskInfo().numActivities > 1;
    }
}
