/*
 * Base for screens, giving them one-time view setup, back handling that fragments can intercept, a
 * single loading dialog, and message, confirm and choice dialogs. It also offers static readers of
 * stored preferences and helpers that set or remove alarms. After view binding,
 * calledSubSystemAfterViews runs the subclass's calledAfterViews and records that it ran. The
 * loading dialog is the only other state kept here, and isTransitionableScreen reads it to decide
 * whether a screen change may happen now. The alarm helpers look up schedules and shifts through
 * SQLHelper and pass each result to Utils.
 */
package cal.kango_roo.app.ui.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cal.kango_roo.app.MemberSche;
import cal.kango_roo.app.R;
import cal.kango_roo.app.ShiftPattern;
import cal.kango_roo.app.db.ExCalendarHelper;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.db.logic.ShareLoginLogic;
import cal.kango_roo.app.model.ScheduleAlertDetail;
import cal.kango_roo.app.ui.service.RssService_;
import cal.kango_roo.app.utils.LogUtil;
import cal.kango_roo.app.utils.PrefUtil;
import cal.kango_roo.app.utils.Utils;

import java.util.Calendar;

import jp.probsc.commons.utility.DateUtil;

/**
 * 画面の基底クラス
 * The generated *_ subclasses bind the views and then call calledSubSystemAfterViews, which runs
 * calledAfterViews. This class does not register with EventBus; subclasses that need it do so.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Saved and restored by the *_ subclasses, so a recreated screen knows its first setup ran.
     */
    protected boolean mIsCalledAfterViews = false;

    /**
     * The loading dialog last shown, or null; show_LoadingDialog replaces it and
     * dismiss_LoadingDialog clears it.
     */
    private ProgressDialog mLoadingDialog;

    /**
     * 戻る操作を受け取るFragment
     */
    public interface BackListener {
        /**
         * @return 処理した場合はtrue(Activityは戻らない)
         */
        boolean onBackPressed();
    }

    /**
     * Viewの準備後に呼ばれる
     */
    protected void calledAfterViews() {
    }

    protected void calledSubSystemAfterViews() {
        // The flag is set only after calledAfterViews returns. On a fresh screen it is still false
        // during that call, and it stays false if the call throws.
        calledAfterViews();
        mIsCalledAfterViews = true;
    }

    public boolean isCalledAfterViews() {
        return mIsCalledAfterViews;
    }

    /**
     * A shown fragment that implements BackListener and returns true keeps the activity from going
     * back.
     */
    @Override
    public void onBackPressed() {
        // Fragments are asked in the order the fragment manager lists them, skipping hidden ones
        // and ones that are not BackListener. The first that returns true consumes the press.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BackListener && fragment.isVisible()
                    && ((BackListener) fragment).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    //------------------------------------ ダイアログ ------------------------------------//

    public void show_LoadingDialog() {
        show_LoadingDialog(getString(R.string.dialog_progress_loading), null);
    }

    public void show_LoadingDialog(int message) {
        show_LoadingDialog(getString(message), null);
    }

    public void show_SavingDialog() {
        show_LoadingDialog(getString(R.string.dialog_progress_saving), null);
    }

    /**
     * Only one loading dialog is shown at a time; a new call replaces its message.
     *
     * @param listener 表示後に呼ばれる(null可)
     */
    public void show_LoadingDialog(String message, DialogInterface.OnShowListener listener) {
        // Nothing is shown while the activity is finishing. Any earlier dialog is closed before
        // the new one takes the field, and setCancelable(false) keeps the back key from closing
        // it.
        if (isFinishing()) return;
        dismiss_LoadingDialog();
        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setMessage(message);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setOnShowListener(listener);
        mLoadingDialog.show();
    }

    /**
     * @return ローディングダイアログを表示していた場合はtrue
     */
    public boolean dismiss_LoadingDialog() {
        // The field is cleared before the check, so a dialog already closed some other way is
        // forgotten too and the method reports false.
        ProgressDialog dialog = mLoadingDialog;
        mLoadingDialog = null;
        if (dialog == null || !dialog.isShowing()) return false;
        dialog.dismiss();
        return true;
    }

    public void showMessageDialog(int title, int message) {
        showMessageDialog(getString(title), getString(message), null);
    }

    public void showMessageDialog(int title, int message, DialogInterface.OnClickListener listener) {
        showMessageDialog(getString(title), getString(message), listener);
    }

    public void showMessageDialog(int message, DialogInterface.OnClickListener listener) {
        // The null title shows the dialog without a title.
        showMessageDialog(null, getString(message), listener);
    }

    public void showMessageDialog(String title, String message) {
        showMessageDialog(title, message, null);
    }

    public void showMessageDialog(String title, String message, DialogInterface.OnClickListener listener) {
        showMessageDialog(title, message, 0, listener);
    }

    /**
     * OKだけのダイアログ。neutral が 0 以外ならその文言のボタンも出す。listener はどちらのボタンでも呼ばれる。
     */
    public void showMessageDialog(String title, String message, int neutral, DialogInterface.OnClickListener listener) {
        // The listener receives BUTTON_POSITIVE or BUTTON_NEUTRAL as its which argument, which is
        // how callers tell the two buttons apart. The dialog is not cancelable, so one of them
        // must be pressed.
        if (isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, listener);
        if (neutral != 0) builder.setNeutralButton(neutral, listener);
        builder.show();
    }

    public void showConfirmDialog(int title, int message, DialogInterface.OnClickListener listener) {
        showConfirmDialog(getString(title), getString(message), listener);
    }

    public void showConfirmDialog(String title, String message, DialogInterface.OnClickListener listener) {
        showConfirmDialog(title, message, R.string.ok, R.string.cancel, listener);
    }

    /**
     * listener は BUTTON_POSITIVE か BUTTON_NEGATIVE で必ず呼ばれる(キャンセル不可)
     */
    public void showConfirmDialog(String title, String message, int positive, int negative, DialogInterface.OnClickListener listener) {
        if (isFinishing()) return;
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positive, listener)
                .setNegativeButton(negative, listener)
                .show();
    }

    public void showSingleChoiceDialog(int title, int items, DialogInterface.OnClickListener listener) {
        showSingleChoiceDialog(title, items, false, listener);
    }

    /**
     * 一覧から1つ選ぶダイアログ. listener gets the chosen index and closes the dialog itself.
     *
     * @param hasCancel キャンセルボタンを出す
     */
    public void showSingleChoiceDialog(int title, int items, boolean hasCancel, DialogInterface.OnClickListener listener) {
        if (isFinishing()) return;
        // Checked item -1 means no row starts selected. The cancel button has a null listener, so
        // it only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title)
                .setSingleChoiceItems(items, -1, listener);
        if (hasCancel) builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    //------------------------------------ 設定値 ------------------------------------//

    public static boolean isLoginFirst() {
        return PrefUtil.get(PrefUtil.KeyBool.loginfrist, false);
    }

    public static boolean isRegularAccount() {
        // Unlike the other readers here, this one asks the database through ShareLoginLogic
        // instead of preferences.
        return new ShareLoginLogic().isRegular();
    }

    /**
     * ゲスト登録の認証待ち(仮登録のハッシュがある)
     */
    public static boolean isGuestAccountRegistering() {
        return PrefUtil.get(PrefUtil.KeyStr.guest_register_temporary_hash, null) != null;
    }

    public static boolean isAutoBackup() {
        return PrefUtil.get(PrefUtil.KeyBool.auto_backup, false);
    }

    public static boolean isShiftAutoUpdate() {
        // These int settings count as on only when the stored value is 1, and the default decides
        // an unset value. So shift auto update, showing shift changes and the memo icon start on,
        // while Monday week start starts off.
        return PrefUtil.get(PrefUtil.KeyInt.shiftAutoUpdate, 1) == 1;
    }

    public static boolean isShowShiftChanges() {
        return PrefUtil.get(PrefUtil.KeyInt.showShiftChanges, 1) == 1;
    }

    public static boolean isWeekStartOfMonday() {
        return PrefUtil.get(PrefUtil.KeyInt.weekStartOfMonday, 0) == 1;
    }

    public static boolean isAutoInsertMemoIcon() {
        return PrefUtil.get(PrefUtil.KeyInt.autoInsertMemoIcon, 1) == 1;
    }

    public static boolean isShowAnotherMonthSchedule() {
        return PrefUtil.get(PrefUtil.KeyInt.showAnotherMonthSchedule, 0) == 1;
    }

    public static boolean isDefaultScheduleAllday() {
        return PrefUtil.get(PrefUtil.KeyInt.defaultScheduleAllday, 0) == 1;
    }

    public static boolean isShowOmikuji() {
        return PrefUtil.get(PrefUtil.KeyBool.show_omikuji, true);
    }

    /**
     * 変更ありを記録する
     */
    public void saveModified() {
        PrefUtil.put(PrefUtil.KeyBool.modified, true);
    }

    /**
     * 受信したリンク先へ今すぐ画面遷移してよいか(前面にあり、ダイアログを待っていない)
     */
    protected boolean isTransitionableScreen() {
        // False while finishing or while the loading dialog is showing; a dialog that was created
        // but is no longer showing does not block.
        return !isFinishing() && (mLoadingDialog == null || !mLoadingDialog.isShowing());
    }

    //------------------------------------ 処理 ------------------------------------//

    /**
     * お知らせを読み込む
     */
    public void readRss() {
        // Uses the application context rather than this activity to start RssService_ with read().
        RssService_.intent(getApplicationContext()).read().start();
    }

    /**
     * 対象月のカレンダーキャッシュを作成する
     */
    public void createCache(Calendar month) {
        // Only year and month reach the helper, so any day within a month selects the same month.
        // The calendar to sync comes from preferences.
        ExCalendarHelper.createCache(PrefUtil.getSyncCalendar(), DateUtil.getString(month.getTimeInMillis(), "yyyy-MM"));
    }

    /**
     * 対象月のカレンダーキャッシュを作り直す
     */
    public void recreateCache(Calendar month) {
        ExCalendarHelper.recreateCache(PrefUtil.getSyncCalendar(), DateUtil.getString(month.getTimeInMillis(), "yyyy-MM"));
    }

    public void startActionView(String url) {
        startActionView(Uri.parse(url));
    }

    public void startActionView(Uri uri) {
        // When no app can open the URI, the exception is only logged as a warning and nothing is
        // shown to the user.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            LogUtil.w(e);
        }
    }

    //------------------------------------ アラーム ------------------------------------//

    /**
     * 保存済みの期日までの予定アラームをすべて設定する
     */
    public void setAllScheduleAlert() {
        // Setting and deleting query with the same stored date, so deleteAllScheduleAlert removes
        // the alerts set here as long as that date has not changed in between.
        for (ScheduleAlertDetail detail : SQLHelper.getInstance().selectScheduleAlerts(getScheduleAlertDate())) {
            Utils.setAlert(detail, this);
        }
    }

    public void deleteAllScheduleAlert() {
        for (ScheduleAlertDetail detail : SQLHelper.getInstance().selectScheduleAlerts(getScheduleAlertDate())) {
            Utils.deleteAlert(detail, this);
        }
    }

    private static String getScheduleAlertDate() {
        // When no date is stored, falls back to DateUtil's one-argument getString in the
        // yyyy-MM-dd pattern.
        return PrefUtil.get(PrefUtil.KeyStr.scheduleAlartDate, DateUtil.getString("yyyy-MM-dd"));
    }

    /**
     * 今日以降のシフトのアラームをすべて設定する
     */
    public void setAllShiftAlert() {
        // Dates come from getShiftDatesAfterToday and go through setShiftAlert, so its skip rule
        // applies.
        setShiftAlert(SQLHelper.getInstance().getShiftDatesAfterToday());
    }

    public void deleteAllShiftAlert() {
        for (String date : SQLHelper.getInstance().getShiftDatesAfterToday()) {
            // Removal needs only the day's MemberSche, not the shift pattern, so a date with no
            // pattern still has its alert removed.
            MemberSche memberSche = SQLHelper.getInstance().selMemS(date);
            if (memberSche != null) {
                Utils.deleteAlert(memberSche, this);
            }
        }
    }

    /**
     * 指定日のシフトのアラームを設定する。シフトかその日の内容が無い日は飛ばす。
     */
    public void setShiftAlert(String[] dates) {
        for (String date : dates) {
            ShiftPattern pattern = SQLHelper.getInstance().selShiftP(date);
            MemberSche memberSche = SQLHelper.getInstance().selMemS(date);
            if (pattern != null && memberSche != null) {
                Utils.setAlert(pattern, memberSche, this);
            }
        }
    }
}
