/*
 * Hosts the main tabbed screen, where five tab buttons switch among calendar, list,
 * login/share-group/member and settings fragments held in one container, with the current tab kept
 * in the static type field. Between onStart and onStop it subscribes to the default EventBus,
 * sticky events included, and reacts to screen-change requests, database restore, badge updates,
 * calendar cache events and shift or schedule edits. Edits arm delayed Runnables on one shared
 * Handler that later request share-group upload and database backup. Each request runs only while
 * logged in and with the matching auto setting on. A custom-scheme launch URL read in onCreate is
 * acted on in calledAfterViews, and a received link stored in preferences is acted on in onResume.
 */
package cal.kango_roo.app.ui.fragmentactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.R;
import cal.kango_roo.app.RssItem;
import cal.kango_roo.app.ShareLogin;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.ExCalendarHelper;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.db.logic.ShareLoginLogic;
import cal.kango_roo.app.event.AutoEvent;
import cal.kango_roo.app.event.CalendarUpdateEvent;
import cal.kango_roo.app.event.ChangeCalendarMonthEvent;
import cal.kango_roo.app.event.DbUpdateEvent;
import cal.kango_roo.app.event.ExCalendarEvent;
import cal.kango_roo.app.event.OmikujiEvent;
import cal.kango_roo.app.event.ScheduleModifiedStickyEvent;
import cal.kango_roo.app.event.ScreenUpdateEvent;
import cal.kango_roo.app.event.ShareGroupSortEvent;
import cal.kango_roo.app.event.ShiftModifiedStickyEvent;
import cal.kango_roo.app.event.UpdateBadgeEvent;
import cal.kango_roo.app.event.UpdateRssBadgeEvent;
import cal.kango_roo.app.http.task.ApiAsyncTask;
import cal.kango_roo.app.http.task.ApiService;
import cal.kango_roo.app.http.task.AutoBackupDbTask;
import cal.kango_roo.app.http.task.AutoUpdateGroupsOtherMembersTask;
import cal.kango_roo.app.http.task.GetLoginTokenTask;
import cal.kango_roo.app.http.task.GetShiftNotificationTask;
import cal.kango_roo.app.http.task.UpdateGroupsTask;
import cal.kango_roo.app.ui.activity.BackUpActivity_;
import cal.kango_roo.app.ui.activity.BaseActivity;
import cal.kango_roo.app.ui.fragment.CalFragment;
import cal.kango_roo.app.ui.fragment.CalFragment_;
import cal.kango_roo.app.ui.fragment.GroupFragment_;
import cal.kango_roo.app.ui.fragment.ListCalFragment_;
import cal.kango_roo.app.ui.fragment.LoginFragment_;
import cal.kango_roo.app.ui.fragment.MemberFragment_;
import cal.kango_roo.app.ui.fragment.SettingFragment_;
import cal.kango_roo.app.ui.view.BadgeView;
import cal.kango_roo.app.utils.BadgeUtil;
import cal.kango_roo.app.utils.PrefUtil;
import cal.kango_roo.app.utils.Utils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.probsc.commons.utility.DateUtil;

import org.androidannotations.annotations.Click;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

public class MainFragmentActivity extends BaseActivity {

	private static final String TAG = "MainFragmentActivity";

	/**
	 * Current tab, static so it is shared by every instance; holds one of the type_ constants
	 * below, and onClicked compares against it to ignore a tap on the tab already shown.
	 */
	public static int type = 1;
	private static final int type_sch = 1;
	private static final int type_shf = 2;
	private static final int type_shf_public = 3;
	private static final int type_set = 4;
	private static final int type_listCal = 5;
	private static final int type_public_group = 6;
	private static final int type_public_member = 7;

	/**
	 * Tab buttons whose images setCheckedTab swaps between the selected and plain drawables.
	 */
	ImageButton btn_sch, btn_shf, btn_shf_public, btn_set, btn_list;
	private String url;
	private String scheme;
	BadgeView badge_new, badge_new_set;
	/**
	 * Set when the fortune action had to send the user to login first; the next ScreenUpdateEvent
	 * then retries doOmikuji, while tab clicks and a network login error in onRestart drop the
	 * retry.
	 */
	private boolean mOmikujiLogin = false;
	/**
	 * True only while the logged-out auto-feature warning dialog from calledAfterViews is open.
	 */
	private boolean mShownDialog = false;

	/**
	 * Delay in milliseconds for both the backup and share-upload Runnables; because
	 * removeCallbacks always precedes postDelayed, another edit within this delay restarts the
	 * wait instead of queuing a second run.
	 */
	int shift_upload_delay_time;

	@Override
	public void onStart() {
		super.onStart();
		// Sticky registration delivers the latest sticky edit events posted while the activity was
		// stopped; each sticky handler removes its event so it is handled once.
		EventBus.getDefault().registerSticky(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * Group and member views need login; when logged out the handler reposts a login-view request
	 * and returns early, so the fortune retry below runs on that reposted event instead.
	 */
	public void onEventMainThread(ScreenUpdateEvent event) {
		switch (event.type) {
		case ACTION_SHOW_LOGINVIEW:
			{
				showScreen(type_shf_public);
				type = type_shf_public;
				setCheckedTab(type_shf_public);
			}
			break;
		case ACTION_SHOW_GROUPVIEW:
			{
				if (!isLoginFirst()) {
					EventBus.getDefault().post(new ScreenUpdateEvent(ScreenUpdateEvent.Type.ACTION_SHOW_LOGINVIEW));
					return;
				}
				type = type_public_group;
				showScreen(type_public_group);
				setCheckedTab(type);
			}
			break;
		case ACTION_SHOW_MEMBERVIEW:
			{
				if (!isLoginFirst()) {
					EventBus.getDefault().post(new ScreenUpdateEvent(ScreenUpdateEvent.Type.ACTION_SHOW_LOGINVIEW));
					return;
				}
				type = type_public_member;
				showScreen(type_public_member);
				setCheckedTab(type);
			}
			break;
		case ACTION_SHAREGROUP_NOT_EXIST:
			{
				type = type_sch;
				showScreen(type_sch);
				setCheckedTab(type);
			}
			break;
		default:
			break;
		}
		
		// Any screen switch resumes a fortune request that was waiting on login; doOmikuji clears
		// the flag first, so it runs once per request.
		if (mOmikujiLogin) {
			doOmikuji();
		}
	}

	/**
	 * Shows a completion dialog; on confirm, a one-shot Timer waits 1000 ms and then, on the Timer
	 * thread, swaps in the restored database file and rebuilds state from it.
	 */
	public void onEventMainThread(DbUpdateEvent event) {
		final String filePath = event.filePath;
		showMessageDialog("データの復元が完了しました","アプリを一度終了しますので、再起動してください",
			(dialog, which) -> {
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Cancelling inside run makes the Timer fire exactly once and lets its thread
					// end.
					timer.cancel();
					// Pending upload and backup runs and their preference markers are cleared
					// before the swap, so neither acts across the restore.
					mHandler.removeCallbacks(mUpdateGroupsTask);
					PrefUtil.remove(PrefUtil.KeyStr.needs_share_upload_registered_time);
					PrefUtil.remove(PrefUtil.KeyStr.last_share_download_start_time);
					mHandler.removeCallbacks(mAutoBackupDbTask);
					PrefUtil.remove(PrefUtil.KeyStr.needs_backup_registered_time);
					// オートリクエストを停止
					ApiService.stopService();
					// アラーム解除
					deleteAllScheduleAlert();
					deleteAllShiftAlert();
					// バックアップ前の同期設定情報
					ShareLogin backupLogin = SQLHelper.getInstance().getLoginMsg();
					// バックアップ前のRSS情報
					List<RssItem> rssItems = SQLHelper.getInstance().getRssItems();
					// DBの復元
					NsCalendarApplication.recreateDatabase(filePath);
					// バックアップ前の同期設定情報をDBに戻す
					SQLHelper.getInstance().updateLoginMsg(backupLogin);
					// ログイン関連の設定値を設定
					PrefUtil.put(PrefUtil.KeyBool.loginfrist, new ShareLoginLogic().isFirstLogin());
					// The login flag is recomputed from the login row that was written back after
					// the swap, and the shift notification fetch starts only when logged in.
					if (isLoginFirst()) {
						(new GetShiftNotificationTask()).start();
					}
					// DBから復元したキャッシュ情報を設定
					PrefUtil.put(SQLHelper.getInstance().getSettings());
					// Theme and settings caches in preferences are reloaded from the restored
					// database so they match it.
					PrefUtil.put(SQLHelper.getInstance().getSelectedTheme());
					PrefUtil.put(SQLHelper.getInstance().getSelectedThemeCalendar());
					PrefUtil.put(PrefUtil.KeyStr.fianlTime2, DateUtil.getYmdString());
					// 未読バッジを初期化
					BadgeUtil.removeUpdateGroups();
					// Group badges are reset and redrawn, since unread group updates from before
					// the restore no longer apply.
					EventBus.getDefault().post(new UpdateBadgeEvent());
					// アラームを設定
					setAllScheduleAlert();
					setAllShiftAlert();
					// バックアップ前のRSS情報をDBに戻す
					SQLHelper.getInstance().updateRssItems(rssItems);
					// 自動継続設定を表わすキャッシュ情報を生成
					if (isShiftAutoUpdate()) {
						// With auto shift update on, marking an upload as pending makes the next
						// auto update send the restored shifts instead of only refreshing other
						// members.
						PrefUtil.putNeedsShareUploadRegisteredTime();
					}

					saveModified();
					// バックアップDBの削除
					FileUtils.deleteQuietly(new File(filePath));
					// The activity finishes after restore, and the dialog text asks the user to
					// restart the app.
					dismiss_LoadingDialog();
					finish();
				}
			}, 1000);
			});
	}

	public void onEventMainThread(final UpdateBadgeEvent event) {
		updateGroupBadge();
	}

	public void onEventMainThread(final UpdateRssBadgeEvent event) {
		updateInfoBadge();
	}

	/**
	 * Shows the number of updated share groups recorded by BadgeUtil.
	 */
	private void updateGroupBadge() {
		badge_new.setNumber(BadgeUtil.getUpdateGroupsSize());
	}

	/**
	 * Shows the count of unread RSS items from the database.
	 */
	private void updateInfoBadge() {
		badge_new_set.setNumber(SQLHelper.getInstance().getRssUnreadNumber());
	}

	/**
	 * 月変更後のイベント
	 * @param event
	 */
	public void onEvent(ChangeCalendarMonthEvent event){
		// onEvent runs on the posting thread; the cache is rebuilt from Constants.calStartDate,
		// not from the event.
		createCache(Constants.calStartDate);
	}

	/**
	 * キャッシュ作成後のイベント
	 * @param event
	 */
	public void onEventMainThread(ExCalendarHelper.CreateCacheEvent event){
		// Forwards the cached year-month to calendar listeners as a refresh.
		EventBus.getDefault().post(new CalendarUpdateEvent(CalendarUpdateEvent.Type.ACITON_REFRESH,event.ym));
	}

	public void onEventMainThread(ExCalendarHelper.EmptyCacheEvent event){
		// An empty cache asks the calendar to run its auto insert.
		EventBus.getDefault().post(new CalendarUpdateEvent(CalendarUpdateEvent.Type.ACTION_AUTOINSERT));
	}

	public void onEvent(final ExCalendarEvent.ExCalendarChangedStickyEvent event){
		// Removing the sticky event first keeps the next onStart registration from delivering it
		// again.
		EventBus.getDefault().removeStickyEvent(ExCalendarEvent.ExCalendarChangedStickyEvent.class);
		recreateCache(Constants.calStartDate);
	}

	/**
	 * 取得データ更新時のイベント
	 * @param event
	 */
	public void onEvent(ExCalendarEvent.SyncCalendarChangedStickyEvent event){
		EventBus.getDefault().removeStickyEvent(ExCalendarEvent.SyncCalendarChangedStickyEvent.class);
		recreateCache(Constants.calStartDate);
	}

	/**
	 * Every shift edit schedules a backup, but a share upload is scheduled only for a missing or
	 * unparseable date or one inside the window checked below.
	 */
	public void onEvent(final ShiftModifiedStickyEvent event) {
		EventBus.getDefault().removeStickyEvent(ShiftModifiedStickyEvent.class);
		PrefUtil.putNeedsBackupRegisteredTime();
		mHandler.removeCallbacks(mAutoBackupDbTask);
		mHandler.postDelayed(mAutoBackupDbTask, shift_upload_delay_time);
		// 当月の前1ヶ月+後2ヶ月のイベントのみ自動アップロードの対象
		if (StringUtils.isNotEmpty(event.date)) {
			// A date that fails to parse is swallowed here and falls through to scheduling the
			// upload.
			try {
				long eventTime = DateUtils.parseDate(event.date, "yyyy-MM-dd").getTime();
				// Window example: on the 17th of month M, start becomes day 1 of M-1 at 00:00 and
				// end day 1 of M+3, so the last day of M+2 is uploaded and day 1 of M+3 is not.
				Calendar start = DateUtils.truncate(Calendar.getInstance(), Calendar.DAY_OF_MONTH);
				start.set(Calendar.DATE, 1);
				start.add(Calendar.MONTH, -1);
				Calendar end = (Calendar)start.clone();
				end.add(Calendar.MONTH, 4);
				if (!(start.getTimeInMillis () <= eventTime && eventTime < end.getTimeInMillis())) {
					return;
				}
			} catch (Exception e) {
			}
		}
		PrefUtil.putNeedsShareUploadRegisteredTime();
		// Removing before posting debounces: several edits within the delay lead to one upload.
		mHandler.removeCallbacks(mUpdateGroupsTask);
		mHandler.postDelayed(mUpdateGroupsTask, shift_upload_delay_time);
	}

	public void onEvent(final AutoEvent.AutoUpdateShareGroupsStickyEvent event) {
		EventBus.getDefault().removeStickyEvent(AutoEvent.AutoUpdateShareGroupsStickyEvent.class);
		autoUpdateShareGroups();
	}

	/**
	 * Runs only when logged in with auto shift update on; a pending-upload marker selects a full
	 * group update, otherwise only other members are refreshed. Also called from the share tab
	 * click and the delayed Runnable.
	 */
	private void autoUpdateShareGroups() {
		if (isLoginFirst() && isShiftAutoUpdate()) {
			if (PrefUtil.get(PrefUtil.KeyStr.needs_share_upload_registered_time, null) != null) {
				// アップロード待ち状態ならグループを更新する
				ApiService.request(new UpdateGroupsTask(Calendar.getInstance(), true), null);
			} else {
				// アップロード待ち状態でなければ他メンバーの情報を更新する
				ApiService.request(new AutoUpdateGroupsOtherMembersTask(Calendar.getInstance()), null);
			}
		}
	}


	public void onEvent(final ScheduleModifiedStickyEvent event) {
		EventBus.getDefault().removeStickyEvent(ScheduleModifiedStickyEvent.class);
		PrefUtil.putNeedsBackupRegisteredTime();
		mHandler.removeCallbacks(mAutoBackupDbTask);
		mHandler.postDelayed(mAutoBackupDbTask, shift_upload_delay_time);
	}

	public void onEvent(final AutoEvent.AutoBackupStickyEvent event) {
		EventBus.getDefault().removeStickyEvent(AutoEvent.AutoBackupStickyEvent.class);
		autoBackup();
	}

	/**
	 * Requests a backup only when a backup was marked pending by a schedule or shift edit.
	 */
	private void autoBackup() {
		// バックアップ待ち状態なら自動バックアップする
		if (isLoginFirst() && isAutoBackup()) {
			if (PrefUtil.get(PrefUtil.KeyStr.needs_backup_registered_time, null) != null) {
				ApiService.request(new AutoBackupDbTask(), null);
			}
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so posted Runnables run on the
	 * main looper.
	 */
	private final Handler mHandler = new Handler();
	/**
	 * Kept as fields so removeCallbacks matches the same instances that postDelayed queued.
	 */
	private Runnable mUpdateGroupsTask = MainFragmentActivity.this::autoUpdateShareGroups;

	private Runnable mAutoBackupDbTask = this::autoBackup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launch URL and scheme are kept until calledAfterViews, when the tab views exist.
		url = getIntent().getDataString();
		scheme = getIntent().getScheme();

	}

	@Override
	protected void calledAfterViews() {
		if (url != null && scheme != null) {
			if (scheme.equals("ns-calendar")) {
				url = url.replace("ns-calendar://?", "");
				url = url.replace("://", "");
				// Backup mode and alarm registration both finish this activity without showing a
				// tab.
				if (url.equals("backup-mode")) {
					BackUpActivity_.intent(this).start();
					finish();
					return;
				} else if (url.equals("alarm-regist")) {
					deleteAllScheduleAlert();
					setAllScheduleAlert();
					setAllShiftAlert();
					finish();
					return;
				} else {
					// Any other value is kept in Constants.SCHEME_URL and opens the group list
					// when logged in, else the login screen.
					Constants.SCHEME_URL = url;
					type = isLoginFirst() ? type_public_group : type_shf_public;
					showScreen(type);
					setCheckedTab(type);
				}
			}
		} else {
			type = type_sch;
			showScreen(type_sch);
			setCheckedTab(type);

			// Warns a logged-out user whose auto features are still on, e.g. both on gives the two
			// names joined with "・" in the message; the neutral button turns the warning off for
			// good.
			if (!isLoginFirst() && PrefUtil.get(PrefUtil.KeyBool.show_auto_error_logout, true)) {
				String[] unavailablesArr = {};
				if (isShiftAutoUpdate()) {
					unavailablesArr = ArrayUtils.add(unavailablesArr, "シフト共有");
				}
				if (isAutoBackup()) {
					unavailablesArr = ArrayUtils.add(unavailablesArr, "自動バックアップ");
				}
				if (!ArrayUtils.isEmpty(unavailablesArr)) {
					mShownDialog = true;
					showMessageDialog(
						getString(R.string.auto_err_title),
						getString(R.string.auto_err_message, StringUtils.join(unavailablesArr, "・")),
						R.string.never_show,
						(dialog, which) -> {
							if (which == DialogInterface.BUTTON_NEUTRAL) {
								PrefUtil.put(PrefUtil.KeyBool.show_auto_error_logout, false);
							}
							mShownDialog = false;
							// After the dialog closes, the fortune button is refreshed, since it
							// may depend on isShownDialog.
							EventBus.getDefault().post(new CalendarUpdateEvent(CalendarUpdateEvent.Type.REFRESH_OMIKUJI_BUTTON));
						});
				}
			}
		}
	}

	public boolean isShownDialog() {
		return mShownDialog;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utils.resetCalendarToday();
		// SETTHEME false forces the schedule tab and a theme refresh, and is then set true so this
		// runs once.
		if (!Constants.SETTHEME) {
			type = type_sch;
			showScreen(type_sch);
			setCheckedTab(type);
			Constants.SETTHEME = true;
			EventBus.getDefault().post(new CalendarUpdateEvent(CalendarUpdateEvent.Type.ACTION_THEME));
		}
		// Each Constants flag is a one-shot request: its event is posted and the flag cleared.
		if (Constants.isShift) {
			EventBus.getDefault().post(new CalendarUpdateEvent(CalendarUpdateEvent.Type.ACITON_SETSHIFT));
			Constants.isShift = false;
		}
		if (Constants.isSave) {
			EventBus.getDefault().post(new CalendarUpdateEvent(CalendarUpdateEvent.Type.ACTION_AUTOINSERT));
			Constants.isSave = false;
		}

		if(Constants.isGroupMemberSort){
			EventBus.getDefault().post(new ShareGroupSortEvent(ShareGroupSortEvent.Type.MEMBER));
			Constants.isGroupMemberSort = false;
		}
		// 受信したリンクがある場合
		final String receiveUrl = PrefUtil.get(PrefUtil.KeyStr.receive_url, null);
		// A stored link is acted on only when this screen can transition and the link maps to a
		// screen; both preferences are removed first, so the link is handled once.
		final Constants.TypeAppScreen screen = Constants.TypeAppScreen.urlToScreen(receiveUrl);
		if (isTransitionableScreen() && screen != null) {
			PrefUtil.remove(PrefUtil.KeyStr.receive_url);
			final int rssId = PrefUtil.get(PrefUtil.KeyInt.receive_rss_id, -1);
			PrefUtil.remove(PrefUtil.KeyInt.receive_rss_id);
			switch (screen) {
			case RSS:
				SettingsInfoActivity_.IntentBuilder_ builder = SettingsInfoActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The RSS id defaults to -1, so the settings info screen opens on a specific item
				// only for a positive id.
				if (rssId > 0) {
					builder = builder.mArgRssId(rssId);
				}
				builder.start();
				break;
			}
			// Returning here skips the badge refresh, since the activity is leaving for another
			// screen.
			return;
		}
		// 未読バッジ情報セット
		updateGroupBadge();
		updateInfoBadge();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// After a network login error the login tab is shown and any waiting fortune retry is
		// dropped.
		if (Constants.isNetLoginError) {
			type = type_shf_public;
			showScreen(type_shf_public);
			setCheckedTab(type);
			Constants.isNetLoginError = false;
			mOmikujiLogin = false;
		}
	}

	/**
	 * ボタンの画像選択設定
	 * @param type タブのタイプ
	 */
	private void setCheckedTab(int type) {
		// Login, group and member screens share the highlight of the share button.
		btn_sch.setImageResource(type == type_sch ? R.drawable.a_txt_sel : R.drawable.a_txt);
		btn_list.setImageResource(type == type_listCal ? R.drawable.e_txt_sel : R.drawable.e_txt);
		btn_shf.setImageResource(type == type_shf ? R.drawable.c_txt_sel : R.drawable.c_txt);
		btn_shf_public.setImageResource(type == type_shf_public || type == type_public_group || type == type_public_member ? R.drawable.b_txt_sel : R.drawable.b_txt);
		btn_set.setImageResource(type == type_set ? R.drawable.d_txt_sel : R.drawable.d_txt);
	}

	/**
	 * Declaration order matters: showScreen uses each ordinal as the index into its fragments
	 * array, and tag is the FragmentManager tag.
	 */
	private enum TypeFragment{
		CALENDAR("cal_F"),
		LIST_CALENDAR("list_f"),
		LOGIN("login_f"),
		SHARE_GROUPS("group_f"),
		SHARE_MEMBERS("member_f"),
		SETTINGS("setting_f");
		private String tag;
		TypeFragment(String tag){
			this.tag =  tag;
		}
	}


	/**
	 * Schedule and shift share one CalFragment, so their only difference is the mode event or the
	 * mode argument.
	 */
	private void showScreen(int whichFragment) {
		// 対象外の種類は何もしない
		final TypeFragment typeFragment;
		switch(whichFragment) {
			case type_sch:
			case type_shf:		typeFragment = TypeFragment.CALENDAR;		break;
			case type_listCal:	typeFragment = TypeFragment.LIST_CALENDAR;	break;
			case type_public_group:	typeFragment = TypeFragment.SHARE_GROUPS;	break;
			case type_public_member:	typeFragment = TypeFragment.SHARE_MEMBERS;	break;
			case type_shf_public:	typeFragment = TypeFragment.LOGIN;	break;
			case type_set:		typeFragment = TypeFragment.SETTINGS;		break;
			default :			return;
		}

		final FragmentManager fragmentManager = getSupportFragmentManager();

		final Fragment[] fragments = new Fragment[TypeFragment.values().length];

		for (int i = 0; i < fragments.length; i++) {
			// Existing fragments are found by tag, with an array slot left null when none was
			// added yet.
			fragments[i] = fragmentManager.findFragmentByTag(TypeFragment.values()[i].tag);
		}

		final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		boolean returned = false;
		for (int i = 0; i < fragments.length; i++) {
			if (fragments[i] != null) {
				if (i != typeFragment.ordinal()) {
					// Among login, group and member, the ones not targeted are removed so they are
					// rebuilt fresh later; all other fragments are only hidden and keep their
					// state.
					if (whichFragment == type_shf_public && (i == TypeFragment.SHARE_GROUPS.ordinal() || i == TypeFragment.SHARE_MEMBERS.ordinal()) ||
							whichFragment == type_public_group && (i == TypeFragment.LOGIN.ordinal() || i == TypeFragment.SHARE_MEMBERS.ordinal()) ||
							whichFragment == type_public_member && (i == TypeFragment.LOGIN.ordinal() || i == TypeFragment.SHARE_GROUPS.ordinal()))
					{
						// Reassigned for each removed fragment; for the group view it ends true
						// only when a member fragment existed and was removed, marking a return
						// from a member view.
						returned = whichFragment == type_shf_public || whichFragment == type_public_group && (i == TypeFragment.SHARE_MEMBERS.ordinal());
						fragmentTransaction.remove(fragments[i]);
					} else {
						fragmentTransaction.hide(fragments[i]);
					}
				}
			}
		}

		Fragment fragment = fragments[typeFragment.ordinal()];
		// An existing calendar fragment gets a mode event, since schedule and shift reuse it.
		if (fragment != null) {
			if (whichFragment == type_sch) {
				EventBus.getDefault().post(new CalendarUpdateEvent(CalendarUpdateEvent.Type.SHOW_SCHEDULE));
			} else if (whichFragment == type_shf) {
				EventBus.getDefault().post(new CalendarUpdateEvent(CalendarUpdateEvent.Type.SHOW_SHIFT));
			}
			fragmentTransaction.show(fragment);
		} else {
			switch(typeFragment) {
				case LOGIN:
					fragment =  LoginFragment_.builder().build();
					break;
				case SHARE_GROUPS:
					fragment = GroupFragment_.builder().mArgReturned(returned).build();
					break;
				case SHARE_MEMBERS:
					fragment = MemberFragment_.builder().build();
					break;
				case CALENDAR:
					// 1: 予定表示, 2: シフト表示
					fragment = CalFragment_.builder().mArgTypeShow(whichFragment == type_sch ? CalFragment.TYPE_SHOW_SCH : CalFragment.TYPE_SHOW_SHF).build();
					break;
				case LIST_CALENDAR:
					fragment = ListCalFragment_.builder().build();
					break;
				case SETTINGS:
					fragment = SettingFragment_.builder().build();
					break;
			}
			// Adding under the enum tag lets later findFragmentByTag lookups reuse this fragment.
			fragmentTransaction.add(R.id.main_view, fragment, typeFragment.tag);
		}
		// Committing with state loss avoids an exception when called after the state was saved,
		// e.g. from an event during stop.
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Click({R.id.btn_sch, R.id.btn_shf, R.id.btn_shf_public, R.id.btn_set, R.id.btn_list})
	void onClicked(View v) {
		Utils.resetCalendarToday();
		switch (v.getId()) {
			case R.id.btn_sch:
				if (type == type_sch) return;
				// Switching between schedule and shift only posts a mode event, as the same
				// CalFragment is already visible.
				if (type == type_shf) {
					EventBus.getDefault().post(new CalendarUpdateEvent(CalendarUpdateEvent.Type.SHOW_SCHEDULE));
				} else {
					showScreen(type_sch);
				}
				type = type_sch;
				setCheckedTab(type_sch);
				break;
			case R.id.btn_list:
				if (type == type_listCal) return;
				type = type_listCal;
				showScreen(type_listCal);
				setCheckedTab(type);
				break;
			case R.id.btn_shf:
				if (type == type_shf) return;
				if (type == type_sch) {
					EventBus.getDefault().post(new CalendarUpdateEvent(CalendarUpdateEvent.Type.SHOW_SHIFT));
				} else {
					showScreen(type_shf);
				}
				type = type_shf;
				setCheckedTab(type_shf);
				break;
			case R.id.btn_shf_public:
				// Tapping is ignored on the login screen, or on group or member while logged in;
				// logged out on those views it falls through to the login screen.
				if (type == type_shf_public || (type == type_public_group || type == type_public_member) && isLoginFirst()) return;
				// A selected share group reopens its member view; autoUpdateShareGroups then
				// refreshes the data.
				if (Constants.showShareGroupId != null) {
					type = type_public_member;
				} else {
					type = isLoginFirst() ? type_public_group : type_shf_public;
				}
				showScreen(type);
				setCheckedTab(type);
				autoUpdateShareGroups();
				break;
			case R.id.btn_set:
				if (type == type_set) return;
				type = type_set;
				showScreen(type_set);
				setCheckedTab(type);
				break;
		}
		// Any tab tap cancels a waiting fortune retry.
		mOmikujiLogin = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on the member view clears the selected group and returns to the group list,
		// consuming the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && type == type_public_member) {
			Constants.showShareGroupId = null;
			EventBus.getDefault().post(new ScreenUpdateEvent(ScreenUpdateEvent.Type.ACTION_SHOW_GROUPVIEW));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onEvent(OmikujiEvent event) {
		doOmikuji();
	}

	/**
	 * Logged-in regular accounts fetch a login token and open the fortune page on success or error
	 * alike; other logged-in accounts get an error dialog, and logged-out users are sent to login.
	 */
	private void doOmikuji() {
		mOmikujiLogin = false;
		if (isLoginFirst()) {
			if (isRegularAccount()) {
				show_LoadingDialog();
				(new GetLoginTokenTask(Constants.URL_OMIKUJI, new GetLoginTokenTask.OnFinishedListener() {
					@Override
					public void onSuccess(android.net.Uri uri) {
						dismiss_LoadingDialog();
						showOmikujiView(uri);
					}

					@Override
					public void onError(android.net.Uri uri) {
						dismiss_LoadingDialog();
						showOmikujiView(uri);
					}

					@Override
					public void onNetworkError(android.net.Uri uri) {
						// Reuses the network error handler below, which shows its message only
						// when dismiss_LoadingDialog returns true.
						onEventMainThread(new ApiAsyncTask.NetworkConnectExceptionEvent());
					}
				})).start();
			} else {
				showMessageDialog(R.string.omikuji_err_title, R.string.omikuji_err_message);
			}
		} else {
			EventBus.getDefault().post(new ScreenUpdateEvent(ScreenUpdateEvent.Type.ACTION_SHOW_LOGINVIEW));
			// Setting the flag through the Handler makes it true only after a main-thread
			// login-view event has already been delivered, so that handler does not re-enter
			// doOmikuji at once and a later screen update retries.
			mHandler.post(() -> mOmikujiLogin = true);
		}
	}

	public void onEventMainThread(ApiAsyncTask.NetworkConnectExceptionEvent event) {
		if (dismiss_LoadingDialog()) {
			showMessageDialog(R.string.dialog_title_empty, R.string.network_error_message);
		}
	}

	private void showOmikujiView(android.net.Uri uri) {
		startActionView(uri);
		// Records today's date as yyyy-MM-dd once the fortune page is opened.
		PrefUtil.put(PrefUtil.KeyStr.omikuji_done_date, DateUtil.getString("yyyy-MM-dd"));
	}
}
