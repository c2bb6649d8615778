/*
 * Builds the settings screen: it shows stored preferences as checkboxes, writes them back on
 * click, and sends other taps to sub-screens, web pages, mail composers, the app store or share
 * targets. Which menus appear depends on login state and account type, and this is rechecked on
 * resume and whenever the fragment is shown again. Data restore runs in steps: a click is routed
 * through mClickedId to RestoreDbTask. The task answers over EventBus with a ConfirmRestoreEvent,
 * and the chosen backup is passed to UpDateService. Every way out of the restore that does not
 * start a restore posts a BREAK TaskEvent. Login fields, the clicked id and the asynchronously
 * fetched Firebase IDs are fields that outlive a single callback.
 */
package cal.kango_roo.app.ui.fragment;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.R;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.MyOpenHelper;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.event.CalendarUpdateEvent;
import cal.kango_roo.app.event.OmikujiEvent;
import cal.kango_roo.app.event.ScreenUpdateEvent;
import cal.kango_roo.app.event.UpdateRssBadgeEvent;
import cal.kango_roo.app.http.model.BackUpDownload;
import cal.kango_roo.app.http.task.ApiService;
import cal.kango_roo.app.http.task.CheckLoginTask;
import cal.kango_roo.app.http.task.GetLoginTokenTask;
import cal.kango_roo.app.http.task.LogoutTask;
import cal.kango_roo.app.http.task.RestoreDbTask;
import cal.kango_roo.app.http.task.SequentialAsyncTask;
import cal.kango_roo.app.ui.activity.BaseActivity;
import cal.kango_roo.app.ui.activity.SettingsBackupActivity_;
import cal.kango_roo.app.ui.activity.SettingsGroupActivity_;
import cal.kango_roo.app.ui.activity.SettingsIntroActivity_;
import cal.kango_roo.app.ui.activity.SettingsLicenseActivity;
import cal.kango_roo.app.ui.activity.SettingsLicenseActivity_;
import cal.kango_roo.app.ui.activity.SettingsMemberActivity_;
import cal.kango_roo.app.ui.activity.SettingsShareNoticeActivity_;
import cal.kango_roo.app.ui.activity.SettingsShiftPatternActivity_;
import cal.kango_roo.app.ui.activity.SettingsSyncCalendarActivity_;
import cal.kango_roo.app.ui.activity.SettingsThemeActivity_;
import cal.kango_roo.app.ui.adapter.Settings04Adapter;
import cal.kango_roo.app.ui.fragmentactivity.GuestActivity;
import cal.kango_roo.app.ui.fragmentactivity.GuestActivity_;
import cal.kango_roo.app.ui.fragmentactivity.SettingsInfoActivity_;
import cal.kango_roo.app.ui.model.RestoreFilePickerView;
import cal.kango_roo.app.ui.service.UpDateService;
import cal.kango_roo.app.ui.service.UpDateService_;
import cal.kango_roo.app.ui.view.BadgeView;
import cal.kango_roo.app.ui.view.LoginDialog;
import cal.kango_roo.app.ui.view.LoginDialog_;
import cal.kango_roo.app.ui.view.MyListView;
import cal.kango_roo.app.ui.view.RestoreDialog;
import cal.kango_roo.app.ui.view.RestoreDialog_;
import cal.kango_roo.app.utils.AnalyticsUtil;
import cal.kango_roo.app.utils.LogUtil;
import cal.kango_roo.app.utils.NetworkUtil;
import cal.kango_roo.app.utils.PermissionUtil;
import cal.kango_roo.app.utils.PrefUtil;
import cal.kango_roo.app.utils.ThemeUtil;

import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.androidannotations.annotations.res.StringRes;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.math.NumberUtils;

@EFragment(R.layout.setting_main)
public class SettingFragment extends BaseHttpFragment
        implements LoginDialog.OnLoginDialogListener {

    @ViewById
    LinearLayout backGR;

    @ViewById
    TextView themeTag;
    @ViewById
    ViewGroup cTitle;
    @ViewById
    ViewGroup cTitleBasic;
    @ViewById
    ViewGroup cTitleBackup;
    @ViewById
    ViewGroup cTitleAccount;
    @ViewById
    ViewGroup cTitleFaq;
    @ViewById
    ViewGroup cTitleOther;
    @ViewById
    ViewGroup cTitleCommunity;
    @ViewById
    List<TextView> arrows;
    @ViewById
    List<TextView> settings_s;

    @ViewById
    TextView settings_s5;

    @ViewById
    MyListView settings_04;

    @ViewById
    BadgeView badge_new;

    @ViewById
    CheckBox settings_anothermonth;

    @ViewById
    CheckBox settings_autoInsert;

    @ViewById
    CheckBox settings_firstDayOfWeek;

    @ViewById
    CheckBox settings_defaultScheduleAllday;

    @ViewById
    CheckBox settings_show_omikuji;

    @ViewById
    ViewGroup settings_notification_group;
    @ViewById
    ViewGroup settings_show_omikuji_layout;

    @ViewById
    ViewGroup layout_account;

    @ViewById
    ViewGroup layout_community;

    @ViewById
    View line_settings_show_omikuji;

    @ViewById
    ViewGroup account_delete_account;

    @ViewById
    ViewGroup settings_firebase_id;

    @ViewById
    ViewGroup settings_fcm_token;

    @ViewById
    View line_delete_account;

    @StringArrayRes
    String[] settings_4;

    @StringRes
    String settings_omikuji;

    /**
     * Runs parallel to the settings_4 labels and is handed to Settings04Adapter with them. Its
     * single null entry is stripped together with the omikuji label in refreshLoginState, and
     * ArrayUtils.removeElement removes only the first match.
     */
    String[] settings_4_url = {Constants.URL_KANGOROO, null, Constants.URL_QUIZ, Constants.URL_MCHANNEL,
            Constants.URL_MOVIE, Constants.URL_COMIC, Constants.URL_LIFESTYLE, Constants.URL_WORK, Constants.URL_BBS,
            Constants.URL_CAREER};

    /**
     * Created in calledAfterViews. refreshLoginState replaces its items, and setColors redraws it
     * after a theme change.
     */
    private Settings04Adapter adapter04;

    /**
     * Delivered on the main thread by EventBus, so the badge view can be touched directly.
     */
    public void onEventMainThread(UpdateRssBadgeEvent event) {
        updateInfoBadge();
    }

    private void updateInfoBadge() {
        // The badge count is read fresh from the database on every call, so it is correct whenever
        // this is invoked.
        badge_new.setNumber(SQLHelper.getInstance().getRssUnreadNumber());
    }

    @AfterViews
    @Override
    void calledAfterViews() {
        // Each checkbox is initialised from the stored setting, so a click handler later sees the
        // user's new value rather than a default.
        backGR.setVisibility(View.GONE);
        settings_anothermonth.setChecked(isShowAnotherMonthSchedule());
        settings_autoInsert.setChecked(isAutoInsertMemoIcon());
        // 週の始まりを月曜にチェック
        settings_firstDayOfWeek.setChecked(isWeekStartOfMonday());
        // 予定の初期値を終日にチェック
        settings_defaultScheduleAllday.setChecked(isDefaultScheduleAllday());
        // おみくじ表示
        settings_show_omikuji.setChecked(isShowOmikuji());

        adapter04 = new Settings04Adapter(getActivity(), settings_4, settings_4_url);
        settings_04.setAdapter(adapter04);
        settings_04.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The omikuji row is found by comparing its label text, not its position, so it
                // still works after refreshLoginState removes or restores that row. Any other row
                // opens the URI at the same position in the adapter's current URI array.
                if (settings_omikuji.equals(adapter04.getItem(position))) {
                    // おみくじ
                    AnalyticsUtil.sendClickOmikuji();
                    EventBus.getDefault().post(new OmikujiEvent());
                } else {
                    startActionView(adapter04.getUris()[position]);
                }
            }
        });

        // Both Firebase lookups are asynchronous. mFirebaseId and mFcmToken stay null until their
        // callbacks run, and the mail actions further down read those fields.
        FirebaseInstallations.getInstance().getId().addOnCompleteListener(this::onFirebaseIdResult);
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(this::onFcmTokenResult);
    }

    private String mFirebaseId;
    /**
     * On failure, a fixed fallback text is stored in the field in place of the ID, so the label
     * and the support mail still show something.
     */
    private void onFirebaseIdResult(Task<String> task) {
        if (task.isSuccessful()) {
            mFirebaseId = task.getResult();
            LogUtil.i("Installation ID: " + mFirebaseId);
        } else {
            LogUtil.i("Unable to get Installation ID");
            mFirebaseId = "取得できませんでした";
        }
        ((TextView)settings_firebase_id.findViewById(R.id.text_firebase_id))
                .setText(getString(R.string.firebase_id_setting, mFirebaseId));
    }
    
    private String mFcmToken;
    /**
     * Works like onFirebaseIdResult, but for the messaging token. The result is shown in the
     * settings_fcm_token row and reused by settings_fcm_token().
     */
    private void onFcmTokenResult(Task<String> task) {
        if (task.isSuccessful()) {
            mFcmToken = task.getResult();
            LogUtil.i("FCM Token: " + mFcmToken);
        } else {
            LogUtil.i("Unable to get FCM token");
            mFcmToken = "取得できませんでした";
        }
        ((TextView)settings_fcm_token.findViewById(R.id.text_fcm_token))
                .setText(getString(R.string.fcm_token_setting, mFcmToken));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Theme colours are always reapplied, because another screen may have changed the theme
        // while this one was paused.
        setColors();

        // The refresh runs only while the fragment is visible. When it was hidden, onHiddenChanged
        // does the same refresh once it is shown again.
        if (isVisible()) {
            updateInfoBadge();
            readRss();
            refreshLoginState();
        }
    }

    /** ログイン状態によるボタン表示切り替え **/
    void refreshLoginState() {
        // There are three states. A regular account shows the account menu, the omikuji options
        // and the full list. A guest account shows the account menu but hides omikuji and
        // community, and leaves the list items as they were. Logged out hides the account menu and
        // omikuji and shows community without the omikuji row.
        if (isLoginFirst()) {
            layout_account.setVisibility(View.VISIBLE);

            if (isRegularAccount()) {
                line_settings_show_omikuji.setVisibility(View.VISIBLE);
                settings_show_omikuji_layout.setVisibility(View.VISIBLE);
                settings_s5.setText(R.string.account_setting);
                layout_community.setVisibility(View.VISIBLE);
                // おみくじメニュー表示
                adapter04.setItems(settings_4, settings_4_url);
                adapter04.notifyDataSetChanged();
            } else {
                line_settings_show_omikuji.setVisibility(View.GONE);
                settings_show_omikuji_layout.setVisibility(View.GONE);
                settings_s5.setText(R.string.account_setting_guest);
                layout_community.setVisibility(View.GONE);
            }
        } else {
            line_settings_show_omikuji.setVisibility(View.GONE);
            settings_show_omikuji_layout.setVisibility(View.GONE);
            layout_account.setVisibility(View.GONE);
            layout_community.setVisibility(View.VISIBLE);

            // おみくじメニューを非表示に
            adapter04.setItems(
                    ArrayUtils.removeElement(settings_4, settings_omikuji),
                    ArrayUtils.removeElement(settings_4_url, null));
            adapter04.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible again. Hiding the fragment does not trigger a reload.
        if (!hidden) {
            readRss();
            refreshLoginState();
        }
    }

    /** アプリ案内 **/
    @Click
    void settings_information() {
        // CLEAR_TOP brings an existing instance of the target activity to the top instead of
        // stacking a duplicate. Most navigation handlers below use the same flag.
        SettingsInfoActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }

    /** メンバー紹介 **/
    @Click
    void settings_member() {
        SettingsMemberActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }

    /** シフトパターン管理 **/
    @Click
    void settings_shiftpattern() {
        SettingsShiftPatternActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }

    /** テーマ設定 **/
    @Click
    void settings_theme() {
        SettingsThemeActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }

    /** 前後の月のスケジュールを表示する **/
    @Click
    void settings_anothermonth() {
        ((BaseActivity)getActivity()).saveModified();
        // A CheckBox toggles its checked state before the click listener runs, so isChecked() here
        // is the new value. The CalendarUpdateEvent then lets the calendar screens redraw.
        SQLHelper.getInstance().updateSettingsShowAnotherMonthSchedule(
                settings_anothermonth.isChecked());
        EventBus.getDefault().post(new CalendarUpdateEvent(CalendarUpdateEvent.Type.ACTION_ANOTHERMONTH));
    }

    /**　月表示時に、メモアイコンを自動で挿入する**/
    @Click
    void settings_autoInsert() {
        ((BaseActivity)getActivity()).saveModified();
        // Same pattern as settings_anothermonth: persist the new checked value, then post the
        // matching calendar update type.
        SQLHelper.getInstance().updateSettingsAutoInsertMemoIcon(
                settings_autoInsert.isChecked());
        EventBus.getDefault().post(new CalendarUpdateEvent(CalendarUpdateEvent.Type.ACTION_AUTOINSERT));
    }

    /** 週の始まりを月曜にする **/
    @Click
    void settings_firstDayOfWeek() {
        ((BaseActivity)getActivity()).saveModified();
         // ACTION_RESETWEEK is posted after the save, so listeners read the new week start when
         // they rebuild.
         SQLHelper.getInstance().updateSettingsWeekStartOfMonday(
                 settings_firstDayOfWeek.isChecked());
        EventBus.getDefault().post(new CalendarUpdateEvent(CalendarUpdateEvent.Type.ACTION_RESETWEEK));
    }

    /** 予定作成時の初期値として終日にチェック **/
    @Click
    void settings_defaultScheduleAllday() {
        // Unlike the three handlers above, this one neither calls saveModified nor posts an event.
        // The value is only stored for later schedule creation.
        SQLHelper.getInstance().updateSettingsDefaultScheduleAllday(
                settings_defaultScheduleAllday.isChecked());
    }
    /** 今日のおみくじを表示 **/
    @Click
    void settings_show_omikuji() {
        // Stored in preferences through PrefUtil rather than in the SQL settings table used by the
        // other checkboxes.
        PrefUtil.put(PrefUtil.KeyBool.show_omikuji, settings_show_omikuji.isChecked());
    }


    /** グループ共有設定 **/
    @Click
    void settings_groupShare() {
        // When not logged in, the screen asks, through a ScreenUpdateEvent, for the login view to
        // be shown, and does not open group settings.
        if (!isLoginFirst()) {
            EventBus.getDefault().post(new ScreenUpdateEvent(ScreenUpdateEvent.Type.ACTION_SHOW_LOGINVIEW));
            return;
        }

        SettingsGroupActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }

    /** 共有する予定の設定 **/
    @Click
    void settings_groupShareNotice() {
        if (!isLoginFirst()) {
            EventBus.getDefault().post(new ScreenUpdateEvent(ScreenUpdateEvent.Type.ACTION_SHOW_LOGINVIEW));
            return;
        }

        SettingsShareNoticeActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }

    /** 同期するカレンダーの設定 **/
    @Click
    void settings_sync_calendar() {
        // The id is remembered because the permission callback has no other way to know which
        // button started the request.
        mClickedId = R.id.settings_sync_calendar;
        if (!PermissionUtil.requestPermissionReadWriteCalendar(this)) {
            // NOTE: PermissionがあればonRequestPermissionsResultが呼ばれないため直接実行
            onRequestPermissionsResult();
        }
    }

    /** データバックアップ設定 **/
    @Click
    void settings_dataBackup() {
        if (!isLoginFirst()) {
            EventBus.getDefault().post(new ScreenUpdateEvent(ScreenUpdateEvent.Type.ACTION_SHOW_LOGINVIEW));
            return;
        }

        if (!NetworkUtil.isConnected()) {
            onNetworkError();
            return;
        }

        SettingsBackupActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }

    /** データ復元 **/
    @Click
    void settings_dataRecovery() {
        // No permission request is made here, so the dispatcher runs at once with the recovery id
        // set.
        if (NetworkUtil.isConnected()) {
            mClickedId = R.id.settings_dataRecovery;
            onRequestPermissionsResult();
        } else {
            onNetworkError();
        }
    }

    /**
     * -1 means no pending action. The dispatcher resets it after each run, so a stray permission
     * callback does nothing.
     */
    private int mClickedId = -1;
    /**
     * Registered in a field initializer because AndroidX requires result launchers to be
     * registered before the fragment is started. Any return from the account-deletion page,
     * whatever the result code, triggers a server check of the login state.
     */
    private final ActivityResultLauncher<Intent> mDeleteAccountLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        show_LoadingDialog();

                        // ログイン状態をサーバーから確認するTaskを実行
                        ApiService.request(new CheckLoginTask(), null);

                    });
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code and grant results are not inspected. Dispatch depends only on
        // mClickedId.
        onRequestPermissionsResult();
    }
    private void onRequestPermissionsResult() {
        switch (mClickedId) {
            case R.id.settings_dataRecovery:
                // When logged in, restore runs straight away with the saved login. Otherwise the
                // login dialog collects credentials, and onLogin starts RestoreDbTask with them.
                if (isLoginFirst()) {
                    show_LoadingDialog();
                    ApiService.request(new RestoreDbTask(), null);
                } else {
                    showLoginDialog();
                }
                break;

            case R.id.settings_sync_calendar:
                SettingsSyncCalendarActivity_
                        .intent(this)
                        .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .start();
                break;

            default:
                break;
        }

        mClickedId = -1;
    }

    /** メールアドレス変更 **/
    @Click
    void account_change_mail_address() {
        // A regular account edits its mail address on the web page opened with a login token. A
        // guest account uses the in-app GuestActivity screen instead.
        if (isRegularAccount()) {
            startActionViewWithToken(Constants.URL_EDIT_EMAIL, null);
        } else {
            GuestActivity_.intent(this).mArgScreen(GuestActivity.TypeScreen.CHANGE_EMAIL).start();
        }
    }

    /** パスワード変更 **/
    @Click
    void account_change_password() {
        if (isRegularAccount()) {
            startActionViewWithToken(Constants.URL_EDIT_PASSWORD, null);
        } else {
            GuestActivity_.intent(this).mArgScreen(GuestActivity.TypeScreen.CHANGE_PASSWORD).start();
        }
    }

    /** アカウント削除 **/
    @Click
    void account_delete_account() {
        if (isRegularAccount()) {
            // Only this web action passes the launcher, so coming back from the deletion page
            // re-checks login state. The mail and password pages pass null and expect no result.
            startActionViewWithToken(Constants.URL_DELETE, mDeleteAccountLauncher);
        } else {
            GuestActivity_.intent(this).mArgScreen(GuestActivity.TypeScreen.DELETE).start();
        }
    }

    /** ログアウト **/
    @Click
    void account_logout() {
        showConfirmDialog(R.string.dialog_title_empty, R.string.account_logout_confirm_msg,
                (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        show_LoadingDialog(R.string.dialog_progress_logout);
                        // refreshLoginState is given as the completion callback, so the menus
                        // switch to the logged-out layout after the logout request finishes.
                        ApiService.request(new LogoutTask(), this::refreshLoginState);
                    }
                });
    }

    /** このアプリについて **/
    @Click
    void settings_program() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.about_program_title)
                .setMessage(R.string.about_program_message)
                .setPositiveButton(R.string.ok, null)
                .create()
                .show();
    }

    @Click
    void settings_intro() {
        SettingsIntroActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }

    /** お問い合わせ **/
    @Click
    void settings_report() {
        // intent作成
        try {
            // ACTION_SENDTO with a bare mailto: URI limits the chooser to mail apps. Recipient,
            // subject and body go in as extras.
            Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
            mailIntent.setData(Uri.parse("mailto:"));

            String[] reciverList = {getResources().getString(R.string.report_reciver)};
            String subject = getResources().getString(R.string.report_subject);
            // getPackageInfo on the app's own package can throw the checked NameNotFoundException.
            // That is the only exception caught here, and in that case no mail is opened.
            String versionName = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
            // The body carries the OS release, the app versionName and the device model, so a
            // support reply knows the environment without asking.
            String body = ("+++お問い合わせ情報+++\r\nOSバージョン:android v" + Build.VERSION.RELEASE)
                    + "\nアプリバージョン: " + versionName + "\n利用端末:"
                    + Build.MODEL + "\n++++++++++++++++++++++" + "\n件名・お問い合わせ情報は修正せずに、"
                    + "このまま本文をご入力の上、送信してください。";

            mailIntent.putExtra(Intent.EXTRA_EMAIL, reciverList);
            mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            mailIntent.putExtra(Intent.EXTRA_TEXT, body);

            mailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mailIntent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /** レビューを投稿する **/
    @Click
    void settings_comment() {
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent goAppStore = new Intent(Intent.ACTION_VIEW, uri);
        goAppStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(goAppStore);
    }

    /** ブランドの紹介 **/
    @Click
    void settings_brand() {
        startActionView(Constants.URL_BRAND);
    }

    /** このアプリを勧める **/
    @Click
    void settings_recommend() {
        showSingleChoiceDialog(R.string.recommend_title, R.array.recommend_from,
                (dialog, which) -> {
                    // Intentの作成
                    Intent intent = new Intent(Intent.ACTION_SEND);

                    String subject = getResources().getString(
                            R.string.recommend_subject);
                    String body = getResources().getString(
                            R.string.recommend_body);

                    // which is the index in the recommend_from array. 0 opens a general text share
                    // chooser, and 1 looks for the specific messaging app.
                    switch (which) {
                        case 0:
                            // メールを選択した場合

                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                            intent.putExtra(Intent.EXTRA_TEXT, body);

                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // アプリの選択ダイアログを表示
                            startActivity(Intent.createChooser(intent, null));
                            break;

                        case 1:
                            // LINEを選択した場合
                            List<Intent> rList = new ArrayList<>();

                            // LINEを起動するためのIntent作成
                            Intent targetIntent = new Intent();
                            targetIntent.setAction(Intent.ACTION_SEND);
                            targetIntent.setType("text/plain");

                            // Lists every activity that accepts ACTION_SEND text/plain, then keeps
                            // only those whose package name contains the hard-coded identifier.
                            // Each match gets an explicit component intent carrying the body text.
                            List<ResolveInfo> resInfoList = getActivity().getPackageManager().
                                    queryIntentActivities(targetIntent, 0);

                            // If no activity at all accepts the share intent, this case starts
                            // nothing and the dialog is just dismissed.
                            if (!resInfoList.isEmpty()) {
                                // LINEがあったら、packageNameを取得してIntent作成
                                for (ResolveInfo resInfo : resInfoList) {
                                    String packageName = resInfo.activityInfo.packageName;
                                    if (packageName.contains("jp.naver.line.android")) {
                                        Intent newIntent = new Intent();
                                        newIntent.setComponent(
                                                new ComponentName(packageName,
                                                        resInfo.activityInfo.name));
                                        newIntent.setAction(Intent.ACTION_SEND);
                                        newIntent.setType("text/plain");
                                        newIntent.putExtra(Intent.EXTRA_TEXT, body);
                                        newIntent.setPackage(packageName);

                                        // intentリストに追加
                                        rList.add(newIntent);
                                    }
                                }

                                // A chooser needs one main intent. With two matching activities,
                                // the first becomes the chooser target and the second is offered
                                // through EXTRA_INITIAL_INTENTS.
                                if (!rList.isEmpty()) {
                                    // intentリストの先頭の要素を取り出して、Chooser作成
                                    Intent chooserIntent = Intent.createChooser(
                                            rList.remove(0), "Choose app to share");
                                    // 残りのIntentを追加
                                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                                            rList.toArray(new Parcelable[0]));
                                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // Activity起動
                                    startActivity(chooserIntent);
                                } else {
                                    // LINEがなかったらメールを起動させる
                                    intent.setType("text/plain");
                                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                                    intent.putExtra(Intent.EXTRA_TEXT, body);

                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    // アプリの選択ダイアログを表示
                                    startActivity(Intent.createChooser(intent, null));
                                }
                            }
                            break;
                    }
                    // Dismissed after every choice, including an index with no case.
                    dialog.dismiss();
                });
    }

    /** オープンソースライセンス **/
    @Click
    void settings_oss_license() {
        // TypeLicense.OSS tells the shared license activity which license set to show.
        SettingsLicenseActivity_.intent(this).
                mArgType(SettingsLicenseActivity.TypeLicense.OSS).
                flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }

    /** Nカレライセンス **/
    @Click
    void settings_nscaleLicense() {
        startActionView(Constants.URL_USER_POLICY);
    }

    @Click
    void settings_firebase_id() {
        // Fills the support mail with the installation ID. If the lookup is still running,
        // mFirebaseId is still null at this point.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.firebase_id_setting_subject));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.firebase_id_setting_text, mFirebaseId));
        // startActivity throws when no app handles mailto:, so a toast is shown instead of
        // crashing.
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "メーラーを起動できません", Toast.LENGTH_SHORT).show();
        }
    }
    
    @Click
    void settings_fcm_token() {
        // Same as settings_firebase_id(), but the mail carries the messaging token stored by
        // onFcmTokenResult.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.fcm_token_setting_subject));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.fcm_token_setting_text, mFcmToken));
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "メーラーを起動できません", Toast.LENGTH_SHORT).show();
        }
    }

    /** プライバシーポリシー **/
    @Click
    void settings_privacyPolicy() {
        startActionView(Constants.URL_PRIVACY);
    }

    /** よくある質問 **/
    @Click
    void settings_faq() {
        // Unlike the other web links, this address is written inline rather than taken from
        // Constants.
        startActionView("https://faq.nurse-help.example/p157");
    }

//------------------------------------ データ復元 ------------------------------------//

    public void onEvent(RestoreDbTask.RestoreLoginSuccessEvent event) {
        // RestoreDbTask reports a successful login, so the account menus are refreshed to match.
        refreshLoginState();
    }

    /**
     * EventBus delivers onEvent on the thread that posted it. Stored login values are cleared
     * first, because the credentials are no longer needed once backups are listed.
     */
    public void onEvent(RestoreDbTask.ConfirmRestoreEvent event) {
        clearLoginValue();

        // Exactly one backup asks for confirmation directly. Any other list size, including zero,
        // goes to the RestoreDialog picker.
        if (event.list.size() == 1) {
            BackUpDownload.BackUpInfo info = event.list.get(0);
            int version = 0;
            try {
                // NumberUtils.toInt returns 0 for text it cannot parse, so an unreadable db_ver
                // gives version 0.
                version = NumberUtils.toInt(info.db_ver);
            } catch (Exception e) {
                // ignore
            }

            // 取得したバージョンが現在のバージョンよりも大きかった場合
            // データの復元を行わず、アップデートを促す
            if (MyOpenHelper.getDbVersion() < version) {
                // Example: a local database version of 11 and a backup db_ver of "12" gives 11 <
                // 12. The sequence is stopped with BREAK and the user is asked to update, because
                // the local schema is older than the backup's.
                EventBus.getDefault().post(new SequentialAsyncTask.TaskEvent(SequentialAsyncTask.TaskEvent.Type.BREAK));
                showMessageDialog("", "アプリを最新バージョンに" +
                        "アップデートしてからご利用ください。");
                return;
            }

            // 復元ファイルが 1つの場合は復元実行するか確認する
            showConfirmDialog(
                    "データの復元を実行しますか？",
                    "最終バックアップ日時\n" + info.upload_datetime,
                    (dialog, which) -> {
                        // The negative button stops the task sequence. The positive path checks
                        // the network again, because time may have passed since the first check.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            EventBus.getDefault().post(new SequentialAsyncTask.TaskEvent(SequentialAsyncTask.TaskEvent.Type.BREAK));
                        } else {
                            // 通信状態のチェック
                            if (!NetworkUtil.isConnected()) {
                                EventBus.getDefault().post(new SequentialAsyncTask.TaskEvent(SequentialAsyncTask.TaskEvent.Type.BREAK));
                                onNetworkError();
                                return;
                            }
                            // 復元処理を行う
                            UpDateService_.intent(NsCalendarApplication.getInstance()).restore(info.file_url).start();
                        }
                    });
        } else {
            // 復元ファイルが複数の場合
            final RestoreDialog dialog = RestoreDialog_.builder().mArgBackUpInfos(event.list).build();
            // Picking a file starts the same network check and restore as the single-file path.
            // Cancelling dismisses the loading dialog and posts BREAK so the sequence does not
            // wait.
            dialog.setOnFilePickedListener(new RestoreFilePickerView.OnFilePickedListener() {
                @Override
                public void onFileSelected(BackUpDownload.BackUpInfo info) {
                    // 通信状態のチェック
                    if (!NetworkUtil.isConnected()) {
                        EventBus.getDefault().post(new SequentialAsyncTask.TaskEvent(SequentialAsyncTask.TaskEvent.Type.BREAK));
                        SettingFragment.this.onNetworkError();
                        return;
                    }
                    // 復元処理を行う
                    UpDateService_.intent(NsCalendarApplication.getInstance()).restore(info.file_url).start();
                }

                @Override
                public void onCancel() {
                    SettingFragment.this.dismiss_LoadingDialog();
                    EventBus.getDefault().post(new SequentialAsyncTask.TaskEvent(SequentialAsyncTask.TaskEvent.Type.BREAK));
                }
            });
            dialog.show(getFragmentManager(), "RestoreDialog");
        }
    }

    public void onEventMainThread(UpDateService.RestoreErrorEvent event) {
        // Stops the task sequence before showing the failure message, so no later step runs after
        // a failed restore.
        EventBus.getDefault().post(new SequentialAsyncTask.TaskEvent(SequentialAsyncTask.TaskEvent.Type.BREAK));
        showMessageDialog(R.string.dialog_title_empty, R.string.settings_restore_err_failed, null);
    }

    /**
     * Kept between attempts so the login dialog reopens prefilled after a validation error.
     * Cleared on cancel, when backups are listed, and after the restore task completes.
     */
    private String userName = "";
    private String password = "";

    private void showLoginDialog() {
        LoginDialog dialog = LoginDialog_.builder().
                mArgUserName(userName).
                mArgPassword(password).
                build();
        // Setting the target fragment is how LoginDialog finds this fragment as its
        // OnLoginDialogListener, which receives onLogin and onCancel.
        dialog.setTargetFragment(this,0);
        dialog.show(getFragmentManager(), "LoginDialog");
    }

    private void clearLoginValue() {
        userName = "";
        password = "";
    }

    @Override
    public void onLogin(LoginDialog.LoginValue value) {
        // Values are saved before validation, so the reopened dialog shows what the user typed
        // even when one field is empty.
        userName = value.userName;
        password = value.password;

        // TextUtils.isEmpty treats null and "" alike. Either empty field shows a message whose
        // button reopens the login dialog.
        if (TextUtils.isEmpty(value.userName) || TextUtils.isEmpty(value.password)) {
            showMessageDialog("",
                    "メールアドレスとパスワードを正しく入力してください。",
                    (dialog, which) -> showLoginDialog());
            return;
        }

        show_LoadingDialog();
        // clearLoginValue is the completion callback, so the credentials are dropped once the
        // restore task finishes.
        ApiService.request(new RestoreDbTask(value.userName, value.password), this::clearLoginValue);
    }

    @Override
    public void onCancel() {
        clearLoginValue();
    }

//------------------------------------ 外部サイト対応 ------------------------------------//

    /**
     * トークンを取得してWebサイトのURLを開く
     */
    private void startActionViewWithToken(String url,
                                          ActivityResultLauncher<Intent> launcher4NextResult) {
        // The loading dialog covers the token fetch. All three outcomes dismiss it and open the
        // URI given to the callback, so the page opens whether or not the token fetch succeeded,
        // and launcher4NextResult passes through unchanged.
        show_LoadingDialog();
        new GetLoginTokenTask(url, new GetLoginTokenTask.OnFinishedListener() {
            @Override
            public void onSuccess(Uri uri) {
                SettingFragment.this.dismiss_LoadingDialog();
                SettingFragment.this.startActionView(uri, launcher4NextResult);
            }

            @Override
            public void onError(Uri uri) {
                SettingFragment.this.dismiss_LoadingDialog();
                SettingFragment.this.startActionView(uri, launcher4NextResult);
            }

            @Override
            public void onNetworkError(Uri uri) {
                SettingFragment.this.dismiss_LoadingDialog();
                SettingFragment.this.startActionView(uri, launcher4NextResult);
            }
        }).start();
    }

    /** カラー設定 **/
    private void setColors() {
        // Reapplies theme name, header, section, arrow and text colours, so views follow a theme
        // chosen on another screen.
        ThemeUtil.setDispName(themeTag);

        ThemeUtil.setHeadColor1(cTitle);
        ThemeUtil.setListColor1(
                cTitleBasic, cTitleBackup, cTitleAccount, cTitleFaq, cTitleOther, cTitleCommunity);

        ThemeUtil.setArrowColor(arrows);
        ThemeUtil.setTextColor(settings_s);

        // Guards against the adapter not yet being created. notifyDataSetChanged redraws the list
        // rows in the new colours.
        if (adapter04 != null) {
            adapter04.notifyDataSetChanged();
        }
    }
}
