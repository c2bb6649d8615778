/*
 * Gives fragments one place to reach their host: toolbar, dialog and setting calls go to the
 * activity, each guarded so a detached fragment or a different host makes them do nothing. On
 * resume a visible fragment logs a screen_view to Firebase Analytics under a name derived from its
 * class. It also starts RSS reading through RssService_ and opens URIs with ACTION_VIEW, with or
 * without a result launcher.
 */
package cal.kango_roo.app.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.R;
import cal.kango_roo.app.event.ShowScreenEvent;
import cal.kango_roo.app.ui.activity.BaseActivity;
import cal.kango_roo.app.ui.fragmentactivity.FragmentBaseActivity;
import cal.kango_roo.app.ui.service.RssService_;
import cal.kango_roo.app.utils.LogUtil;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.UiThread;
import org.apache.commons.lang3.StringUtils;

/**
 * Fragmentの基底クラス
 * The generated *_ subclasses bind the views and then call calledBaseAfterViews. Dialogs are the
 * host activity's (a BaseActivity), so a fragment and its activity share one loading dialog. This
 * class does not register with EventBus.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Saved and restored by the *_ subclasses.
     */
    protected boolean mIsCalledAfterViews = false;

    /**
     * Whether onResume sends the screen view. A subclass may set it before super.onResume().
     */
    protected boolean mSendableStatistics = true;

    /**
     * Viewの準備後に呼ばれる
     */
    void calledAfterViews() {
    }

    /**
     * The flag is set only after the hook returns, so isCalledAfterViews still reads false inside
     * calledAfterViews, and stays false if the hook throws.
     */
    void calledBaseAfterViews() {
        calledAfterViews();
        mIsCalledAfterViews = true;
    }

    public boolean isCalledAfterViews() {
        return mIsCalledAfterViews;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden by a transaction logs nothing when resumed, so only the screen on show
        // is counted.
        if (!isHidden()) {
            sendStatistics(mSendableStatistics);
        }
    }

    /**
     * Null when detached or when the host is not a BaseActivity; every dialog wrapper below then
     * does nothing.
     */
    private BaseActivity getBaseActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    /**
     * 前の画面に戻る (the activity's back handling, fragments' BackListener included)
     */
    @UiThread
    protected void back() {
        // Once the fragment is detached getActivity is null and back has no effect.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * 画面を表示する: GuestActivity shows the fragment in place of the current one.
     */
    protected void showScreen(Fragment fragment, String tag, boolean isAddToBackStack) {
        // Screens are switched only through EventBus, so nothing happens unless a subscriber for
        // ShowScreenEvent is registered.
        EventBus.getDefault().post(new ShowScreenEvent(fragment, tag, isAddToBackStack));
    }

    protected void setToolBarTitle(int title) {
        // instanceof is false for null, so the title is left alone when detached or hosted by
        // another activity.
        if (getActivity() instanceof FragmentBaseActivity) {
            ((FragmentBaseActivity) getActivity()).setToolBarTitle(title);
        }
    }

    protected void setToolBarTitle(String title) {
        if (getActivity() instanceof FragmentBaseActivity) {
            ((FragmentBaseActivity) getActivity()).setToolBarTitle(title);
        }
    }

    protected void hideToolBarButton() {
        if (getActivity() instanceof FragmentBaseActivity) {
            ((FragmentBaseActivity) getActivity()).hideToolBarButton();
        }
    }

    //------------------------------------ 統計 ------------------------------------//

    /**
     * 画面名: the fragment's class name without "Fragment" and the generated "_".
     */
    protected String getScreenName() {
        return getScreenName(null);
    }

    protected String getScreenName(String sub) {
        return getScreenName(sub, null);
    }

    /**
     * Joins the base name, sub and param with "_", leaving out the empty ones.
     */
    protected String getScreenName(String sub, String param) {
        // "_" is removed before "Fragment", so "ScheduleFragment_" becomes "ScheduleFragment" and
        // then "Schedule"; a name without these endings stays as it is.
        String name = StringUtils.removeEnd(StringUtils.removeEnd(getClass().getSimpleName(), "_"), "Fragment");
        // With sub "edit" and param "3" the name is "Schedule_edit_3"; with sub empty it is
        // "Schedule_3".
        if (StringUtils.isNotEmpty(sub)) name += "_" + sub;
        if (StringUtils.isNotEmpty(param)) name += "_" + param;
        return name;
    }

    protected void sendStatistics(boolean sendable) {
        sendStatistics(sendable, getScreenName());
    }

    /**
     * 画面遷移統計を送る (nothing without a name or when not sendable)
     */
    protected void sendStatistics(boolean sendable, String screenName) {
        // getScreenName never returns null, so the null check matters only for names a caller
        // passes in.
        if (!sendable || screenName == null) return;
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        // The application context is used, so the event is logged even if the fragment has lost
        // its activity.
        FirebaseAnalytics.getInstance(NsCalendarApplication.getInstance()).logEvent("screen_view", params);
    }

    //------------------------------------ ダイアログ ------------------------------------//

    protected void show_LoadingDialog() {
        if (getBaseActivity() != null) getBaseActivity().show_LoadingDialog();
    }

    protected void show_LoadingDialog(int message) {
        if (getBaseActivity() != null) getBaseActivity().show_LoadingDialog(message);
    }

    protected void show_LoadingDialog(String message, DialogInterface.OnShowListener listener) {
        if (getBaseActivity() != null) getBaseActivity().show_LoadingDialog(message, listener);
    }

    protected void show_LoginDialog() {
        // The login dialog is the shared loading dialog with the login message.
        show_LoadingDialog(R.string.dialog_progress_login);
    }

    /**
     * @return ローディングダイアログを表示していた場合はtrue
     */
    protected boolean dismiss_LoadingDialog() {
        // False both when there is no BaseActivity host and when no dialog was showing; the &&
        // keeps the second call from running on null.
        return getBaseActivity() != null && getBaseActivity().dismiss_LoadingDialog();
    }

    protected void showMessageDialog(int title, int message) {
        if (getBaseActivity() != null) getBaseActivity().showMessageDialog(title, message);
    }

    protected void showMessageDialog(int title, int message, DialogInterface.OnClickListener listener) {
        if (getBaseActivity() != null) getBaseActivity().showMessageDialog(title, message, listener);
    }

    protected void showMessageDialog(String title, String message) {
        if (getBaseActivity() != null) getBaseActivity().showMessageDialog(title, message);
    }

    protected void showMessageDialog(String title, String message, DialogInterface.OnClickListener listener) {
        if (getBaseActivity() != null) getBaseActivity().showMessageDialog(title, message, listener);
    }

    protected void showConfirmDialog(int title, int message, DialogInterface.OnClickListener listener) {
        if (getBaseActivity() != null) getBaseActivity().showConfirmDialog(title, message, listener);
    }

    protected void showConfirmDialog(String title, String message, DialogInterface.OnClickListener listener) {
        if (getBaseActivity() != null) getBaseActivity().showConfirmDialog(title, message, listener);
    }

    protected void showConfirmDialog(String title, String message, int positive, int negative, DialogInterface.OnClickListener listener) {
        if (getBaseActivity() != null) getBaseActivity().showConfirmDialog(title, message, positive, negative, listener);
    }

    protected void showSingleChoiceDialog(int title, int items, DialogInterface.OnClickListener listener) {
        if (getBaseActivity() != null) getBaseActivity().showSingleChoiceDialog(title, items, listener);
    }

    protected void showSingleChoiceDialog(int title, int items, boolean hasCancel, DialogInterface.OnClickListener listener) {
        if (getBaseActivity() != null) getBaseActivity().showSingleChoiceDialog(title, items, hasCancel, listener);
    }

    //------------------------------------ 設定値 ------------------------------------//

    protected boolean isLoginFirst() {
        // These setting getters call static BaseActivity methods, so they answer even while the
        // fragment has no activity.
        return BaseActivity.isLoginFirst();
    }

    protected boolean isRegularAccount() {
        return BaseActivity.isRegularAccount();
    }

    protected boolean isGuestAccountRegistering() {
        return BaseActivity.isGuestAccountRegistering();
    }

    protected boolean isShowShiftChanges() {
        return BaseActivity.isShowShiftChanges();
    }

    protected boolean isWeekStartOfMonday() {
        return BaseActivity.isWeekStartOfMonday();
    }

    protected boolean isAutoInsertMemoIcon() {
        return BaseActivity.isAutoInsertMemoIcon();
    }

    protected boolean isShowAnotherMonthSchedule() {
        return BaseActivity.isShowAnotherMonthSchedule();
    }

    protected boolean isDefaultScheduleAllday() {
        return BaseActivity.isDefaultScheduleAllday();
    }

    protected boolean isShowOmikuji() {
        return BaseActivity.isShowOmikuji();
    }

    //------------------------------------ 処理 ------------------------------------//

    /**
     * お知らせを読み込む
     */
    protected void readRss() {
        // Started from the application context, so reading does not depend on the fragment staying
        // attached.
        RssService_.intent(NsCalendarApplication.getInstance()).read().start();
    }

    protected void startActionView(String url) {
        startActionView(Uri.parse(url));
    }

    protected void startActionView(Uri uri) {
        startActionView(uri, null);
    }

    /**
     * @param launcher 結果を受け取る場合に指定(null可)
     */
    protected void startActionView(Uri uri, ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            if (launcher != null) {
                // With a launcher the result comes back to its callback; without one it is a plain
                // startActivity.
                launcher.launch(intent);
            } else {
                startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            // When no installed app handles the URI the failure is only logged and the user sees
            // nothing.
            LogUtil.w(e);
        }
    }
}
