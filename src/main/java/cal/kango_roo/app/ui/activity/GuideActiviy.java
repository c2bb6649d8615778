/*
 * Startup guide screen. onCreate works out from preferences whether this is the first launch or an
 * update, stores the new version code, sets a hardware_id if none exists and resets the Calendar
 * values in Constants. After the views are ready, a one-shot timer copies settings and themes from
 * the database into preferences, runs first-login or update setup, then calls goNextActivity. That
 * either opens SettingsIntroActivity for a result or goes straight to checkPermission. From there
 * the flow continues through storage cleanup, the alarm permission and the overlay permission to
 * finishGuide, which opens the main screen and closes this one.
 */
package cal.kango_roo.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.db.logic.ShareLoginLogic;
import cal.kango_roo.app.http.task.ApiService;
import cal.kango_roo.app.http.task.GetShiftNotificationTask;
import cal.kango_roo.app.http.task.GetUserInfoTask;
import cal.kango_roo.app.http.task.UpdateFcmTokenTask;
import cal.kango_roo.app.ui.fragmentactivity.MainFragmentActivity_;
import cal.kango_roo.app.utils.FirebaseUtil;
import cal.kango_roo.app.utils.LogUtil;
import cal.kango_roo.app.utils.PermissionUtil;
import cal.kango_roo.app.utils.PrefUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import jp.probsc.commons.BaseApplication;
import jp.probsc.commons.utility.DateUtil;
import jp.probsc.commons.utility.InfoUtil;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class GuideActiviy extends BaseActivity {

    // onCreate() で初期化されるデータ
    private boolean mIsFirst;
    /**
     * Version code stored at the previous launch, or 0 if none was stored. It is read before being
     * overwritten so goNextActivity can still compare against it.
     */
    private int mOldVersionCode;

    /**
     * Set only when the stored code is lower than the installed one, for example stored 61 and
     * installed 63. The update branch of the timer task clears it.
     */
    private boolean mUpdated = false;

    /**
     * Each launcher moves to the next step whatever the result. Returning from the alarm screen
     * asks for the overlay permission, and returning from the overlay screen finishes the guide.
     */
    private final ActivityResultLauncher<Intent> mLauncherAlarm = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        result -> requestPermissionOverlay());
    private final ActivityResultLauncher<Intent> mLauncherOverlay = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        result -> finishGuide());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // SharedPreferenceの初期化
        mIsFirst = PrefUtil.get(PrefUtil.KeyInt.count, 0) == 0;

        mOldVersionCode = PrefUtil.get(PrefUtil.KeyInt.versionCode, 0);
        int versionCode = InfoUtil.getAppVersionCode(NsCalendarApplication.getInstance());
        if (mOldVersionCode < versionCode) {
            mUpdated = true;
            PrefUtil.put(PrefUtil.KeyInt.versionCode, versionCode);
        }
        // Set once, to the current time in yyyyMMddHHmmss form, and kept on later launches.
        if (StringUtils.isEmpty(PrefUtil.get(PrefUtil.KeyStr.hardware_id, null))) {
            PrefUtil.put(PrefUtil.KeyStr.hardware_id, DateUtil.getString("yyyyMMddHHmmss"));
        }

        // 日付Calendarの初期化

        Constants.calStartDate = Calendar.getInstance();//開始カレンダー作成
        Constants.calSelected = Calendar.getInstance();//今日のカレンダー作成
        Constants.calToday = Calendar.getInstance();//今日のカレンダー作成
        PrefUtil.put(PrefUtil.KeyStr.omikuji_tutorial_done_date, null);
    }

    @Override
    protected void calledAfterViews() {
        // Fires after 450 ms on the Timer's own thread, so the database reads run off the UI
        // thread. The task cancels the timer on its first run, so it fires once.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                PrefUtil.put(SQLHelper.getInstance().getSettings());

                // SQL処理実行 テーマ登録
                PrefUtil.put(SQLHelper.getInstance().getSelectedTheme());

                // SQL処理実行 カレンダー選択テーマ登録
                PrefUtil.put(SQLHelper.getInstance().getSelectedThemeCalendar());

                if (mIsFirst) {
                    // Stores the ShareLoginLogic first-login answer. The token and
                    // shift-notification tasks start only when isLoginFirst is true.
                    PrefUtil.put(PrefUtil.KeyBool.loginfrist, new ShareLoginLogic().isFirstLogin());
                    if (isLoginFirst()) {
                        //トークン登録
                        new UpdateFcmTokenTask().start();

                        new GetShiftNotificationTask().start();
                    }
                    if (isLoginFirst()) {
                        // Writes auto_backup back with a default of true, so an unset value
                        // becomes true and an existing value is kept.
                        PrefUtil.put(PrefUtil.KeyBool.auto_backup, PrefUtil.get(PrefUtil.KeyBool.auto_backup, true));
                    }
                    PrefUtil.put(PrefUtil.KeyInt.count, 1);

                } else if (mUpdated) {
                    if (isLoginFirst()) {
                        PrefUtil.put(PrefUtil.KeyBool.auto_backup, PrefUtil.get(PrefUtil.KeyBool.auto_backup, true));
                    }
                    mUpdated = false;

                }

                // Called on the timer thread. GuideActiviy_ overrides it to move the work to the
                // main thread.
                goNextActivity();
            }
        }, 450);
    }

    void goNextActivity() {
        readRss();
        createCache(Constants.calStartDate);//カレンダーキャシュ作成

        // A first launch also has mOldVersionCode 0, which is below 62, but it takes this first
        // branch. Both branches use request code 1, whose result leads back to checkPermission.
        if (mIsFirst) {
            SettingsIntroActivity_.intent(this).isFirst(true).startForResult(1);
        }
        else if (mOldVersionCode < 62) {
            SettingsIntroActivity_.intent(this).isFirst(true).
                    typeGuide(SettingsIntroActivity.TypeGuide.SHARE_SHIFT_CHANGES).startForResult(1);
        }
        else {
            checkPermission();
        }
    }

    void checkPermission() {
        // When no permission request is made, the cleanup step runs at once. Otherwise it runs
        // from the permission callback below.
        if (!PermissionUtil.requestPermissionAll(this)) {
            // 要求が不要な場合はそのまま後続処理へ
            onRequestPermissionsResult();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes marked as fragment requests get the default handling. Any other code moves the
        // guide on to cleanup.
        if (PermissionUtil.isRequestedFromFragment(requestCode)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        else {
            onRequestPermissionsResult();
        }
    }

    /**
     * データベースファイルやキャッシュの削除処理を行い、アラーム権限を要求する。
     */
    private void onRequestPermissionsResult() {

        // A failure deleting either file is only logged, so the alarm permission request below is
        // still reached.
        final File dir = new File(Environment.getExternalStorageDirectory().getPath(), "kango_roo");

        // 新型データベースファイルを削除
        try {
            final File file = new File(dir, "newNscal.db");
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            LogUtil.w(e);
        }

        // キャッシュを削除
        try {
            final File file = new File(dir, ".app");
            if (file.exists()) {
                FileUtils.deleteQuietly(file);
            }
        } catch (Exception e) {
            LogUtil.w(e);
        }

        // 次は、アラーム権限を取得
        PermissionUtil.requestPermissionAlarm(this, mLauncherAlarm, this::requestPermissionOverlay, false);
    }

    /** 他アプリへの重畳表示権限を取得 */
    private void requestPermissionOverlay() {
        PermissionUtil.requestPermissionOverlay(this, mLauncherOverlay, this::finishGuide, false);
    }

    private void finishGuide() {

        // ▼ログインユーザ情報取得
        if (isLoginFirst()) {
            ApiService.request(new GetUserInfoTask(), null);
        } else {
            // Without a first login, the prefecture and graduation-year analytics properties are
            // cleared, along with their stored preferences.
            BaseApplication app = NsCalendarApplication.getInstance();
            FirebaseUtil.setPrefProperty(app, null);
            FirebaseUtil.setGraduateYearProperty(app, null);
            PrefUtil.remove(PrefUtil.KeyStr.user_prefecture);
            PrefUtil.remove(PrefUtil.KeyStr.user_graduation);
        }

        // Finishing after the start removes the guide, so going back does not return to it.
        MainFragmentActivity_.intent(this).start();
        finish();
    }
}
