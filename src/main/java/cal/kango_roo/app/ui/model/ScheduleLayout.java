/*
 * Shows one day's schedule pane: a date header, an add button, an ad banner with its close button,
 * and a list that mixes shift, schedule and external calendar rows. createView must run after the
 * views are bound, because it sizes the add button and creates the adapter that every later call
 * uses. notificationCalSelected then reloads the list for a day in a posted task, reading the
 * database and the external calendar reader. Row clicks go to the matching edit screen according
 * to the adapter's view type, and after the list's first layout a tutorial dialog may show any
 * hint not yet confirmed.
 */
package cal.kango_roo.app.ui.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ListViewCompat;

import cal.kango_roo.app.R;
import cal.kango_roo.app.Schedule;
import cal.kango_roo.app.ShiftPattern;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.ExCalendarHelper;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.db.externalcalendar.ExCalendarEvent;
import cal.kango_roo.app.ui.activity.ExEventActivity_;
import cal.kango_roo.app.ui.activity.MemberScheActivity_;
import cal.kango_roo.app.ui.activity.ScheduleActivityAbstract.TypeEditMode;
import cal.kango_roo.app.ui.activity.ScheduleActivity_;
import cal.kango_roo.app.ui.adapter.SchAdapter;
import cal.kango_roo.app.ui.view.ScheduleListView;
import cal.kango_roo.app.ui.view.TutorialDialogFragment;
import cal.kango_roo.app.ui.view.TutorialDialogFragment_;
import cal.kango_roo.app.utils.AdManagerUtil;
import cal.kango_roo.app.utils.LogUtil;
import cal.kango_roo.app.utils.PrefUtil;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.Calendar;
import java.util.List;

import jp.probsc.commons.utility.DateUtil;

import org.apache.commons.lang3.time.DateUtils;

/**
 * 予定一覧
 *
 * 　・年月日
 * 　・予定追加ボタン
 * 　・広告
 * 　・予定一覧
 */
public class ScheduleLayout extends LinearLayout implements SchAdapter.OnScheduleMenuClickListener {
	RelativeLayout sch_layout;

	TextView sch_date;

	Button sch_add;

	Button btn_close_ad;

	ScheduleListView sch_list;

	AdManagerAdView ad_view;

	/**
	 * Day-of-week labels, indexed by Calendar.DAY_OF_WEEK minus one in setTextView, so the array
	 * needs at least seven entries.
	 */
	String[] calendar_titles;

	private Context context;
	/**
	 * Day whose data is shown; getDate reads this field, so it must be current before any load
	 * runs.
	 */
	private Calendar calSelected;
	/**
	 * Created in init and null until createView runs; notificationCalSelected and the click
	 * handlers all go through it.
	 */
	private SchAdapter schAdapter;

//--------------------------------------------------
// constructor
//--------------------------------------------------
	public ScheduleLayout(Context context, Calendar calSelected) {
		// The view fields are still null here; they are bound later, when the layout is inflated.
		super(context);
		this.context = context;
		this.calSelected = calSelected;
	}

	/**
	 * Runs once the child views have been bound, so the inflated children stack vertically on a
	 * white background.
	 */
	void calledAfterViews(){
		// ルートレイアウトのセット
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
	}

//--------------------------------------------------
// method
//--------------------------------------------------
	/**
	 * このレイアウトの表示が必要なときに呼ばれるメソッド
	 */
	public void notificationCalSelected(Calendar calSelected) {
		// The posted task calls getDate, which reads this field rather than the argument, so the
		// field is stored before posting.
		this.calSelected = calSelected;
		ThemeUtil.setHeadColor1(sch_layout);
		ThemeUtil.setIconColor(btn_close_ad);
		setTextView(calSelected);

		// A Handler created on this thread runs the load after this method returns, not inline.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				// The yyyy-MM-dd string is the common key for every read below.
				String thatday = getDate();
				// 予定読み込み
				List<Schedule> schedule = SQLHelper.getInstance().selectSchedule(thatday);
				// 勤務表読み込み
				ShiftPattern shift = SQLHelper.getInstance().getCustomizeShiftPattern(thatday);
				String work = SQLHelper.getInstance().getShiftMemberNames(thatday);
				// 外部カレンダーイベント読み込み
				List<ExCalendarEvent> exEvent = ExCalendarHelper.read(thatday);
				// 予定一覧with勤務表にセット
				schAdapter.setItems(shift, work, schedule, exEvent);
				// 予定一覧にレイアウト変更リスナをセット
				sch_list.addOnLayoutChangeListener(new OnLayoutChangeListener() {
					@Override
					public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
						// 予定一覧への一度目のレイアウト終了を検知
						sch_list.removeOnLayoutChangeListener(this);

						// チュートリアル表示
						showTutorial();
					}
				});
				schAdapter.notifyDataSetChanged();

				// 広告の表示
				if (DateUtils.isSameDay(calSelected, Constants.calToday)
						&& Utils.canShowAdBanner()) {
					// 広告読込用アドリクエスト
					AdManagerAdRequest adRequest = AdManagerUtil.buildAdRequest();
					ad_view.loadAd(adRequest);
					ad_view.setAdListener(new AdListener() {
						/**
						 * 広告読込失敗時
						 * ↓
						 * 広告非表示
						 *
						 * @param errorCode
						 */
						@Override
						public void onAdFailedToLoad(LoadAdError errorCode) {
							LogUtil.d("広告読み込み失敗 " + errorCode);
							setAdViewVisibility(GONE);
						}

						/**
						 * 広告読込成功時
						 * ↓
						 * 画面の表示日付が当日の場合 広告表示
						 * ↓
						 * 当日では無い場合 広告非表示
						 */
						@Override
						public void onAdLoaded() {
							LogUtil.d("広告読み込み成功");
							// This calSelected is the method's argument captured by the task, not
							// the field, and the check runs again when the ad finishes loading.
							if(DateUtils.isSameDay(calSelected, Constants.calToday)) {
								setAdViewVisibility(VISIBLE);
							}else {
								setAdViewVisibility(GONE);
							}
						}
					});
				} else {
					// 広告を非表示
					setAdViewVisibility(GONE);
				}
			}
		});
	}

	/**
	 * このレイアウトのビューを生成する
	 */
	public View createView() {
		// init
		init();
		// layout color theme set
		ThemeUtil.setHeadColor1(sch_layout);
		ThemeUtil.setIconColor(btn_close_ad);
		// 　予定リストに予定リスト用アダプタを設定
		sch_list.setAdapter(schAdapter);

		setTextView(calSelected);

		return this;
	}

	/**
	 * Sizes the add button from the screen width: width/7 wide and two thirds of that tall, so a
	 * 1080 px screen gives 154 by 102. The context must be an Activity and the button's parent a
	 * RelativeLayout.
	 */
	private void init() {
		// sch_addのサイズを変更
		android.widget.RelativeLayout.LayoutParams  bt_sch_add = (android.widget.RelativeLayout.LayoutParams ) sch_add.getLayoutParams();
		bt_sch_add.width = Utils.widthPixels((Activity) context) / 7;
		bt_sch_add.height = (Utils.widthPixels((Activity) context) / 7) * 2 / 3;
		sch_add.setLayoutParams(bt_sch_add);

		// 予定リスト用アダプタを作成
		schAdapter = new SchAdapter(context);
		// Routes the adapter's menu events to onScheduleMenuClick and onMenuButtonClick.
		schAdapter.setListener(this);
	}

	private String getDate() {
		return DateUtil.getString(calSelected.getTime(), "yyyy-MM-dd");
	}

	/**
	 * 予定画面の上部に表示される日付を設定する。
	 */
	private void setTextView(Calendar cal) {
		// 暦の祝日名と曜日を調べる。
		int youbi = cal.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so Monday (2) picks index 1.
		String title = calendar_titles[youbi - 1];
		// テキストビューにセット
		String timeNow = DateUtil.getString(cal.getTime(), "M/d");
		// Header reads month/day, the weekday label in parentheses, then whatever holiday text
		// Utils.isFestvialStr returns.
		sch_date.setText(timeNow + "(" + title + ") " + Utils.isFestvialStr(cal));
	}

	private void setAdViewVisibility(int visibility) {
		ad_view.setVisibility(visibility);
		// The close button always shares the banner's visibility.
		btn_close_ad.setVisibility(visibility);
	}

	// イベントリスナー////////////////////////////
	void btn_close_ad() {
		// Hides the banner and records today's date in preferences through PrefUtil.
		setAdViewVisibility(GONE);
		// プリファレンスに当日の日付を保存
		PrefUtil.putAdBannerClosedDate();
	}

	void sch_add() {
		// Opens the schedule editor in create mode with type 0; FLAG_ACTIVITY_CLEAR_TOP clears
		// activities above an existing instance.
		ScheduleActivity_.intent(context)
				.mArgType(0)
				.mArgMode(TypeEditMode.CREATE)
				.flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.start();
	}

	public void sch_list(int position) {
		// View type 0 is the shift row, 1 a schedule and 2 an external event; any other type does
		// nothing. The shift row sends the shift reloaded for the current day instead of the
		// adapter item.
		switch (schAdapter.getItemViewType(position)) {
			case 0 :
				// 勤務表
				MemberScheActivity_.intent(context)
						.mArgShift(SQLHelper.getInstance().getShift(getDate()))
						.flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
						.start();
				break;
			case 1 :
				// 予定
				ScheduleActivity_.intent(context)
						.mArgMode(TypeEditMode.EDIT)
						.mArgSchedule((Schedule)schAdapter.getItem(position))
						.flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
						.start();
				break;
			case 2 :
				// 外部カレンダーイベント
				ExEventActivity_.intent(context)
						.mArgMode(TypeEditMode.EDIT)
						.mArgSchedule((ExCalendarEvent) schAdapter.getItem(position))
						.flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
						.start();
			  break;
		}
	}

	@Override
	public void onScheduleMenuClick(int position, boolean isCopy) {
		// The item at this position must be a Schedule; isCopy chooses copy mode over edit mode.
		ScheduleActivity_.intent(context)
				.mArgMode(isCopy ? TypeEditMode.COPY : TypeEditMode.EDIT)
				.mArgSchedule((Schedule)schAdapter.getItem(position))
				.flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.start();
	}

	@Override
	public boolean onMenuButtonClick(final SchAdapter.ScheduleItemView view) {
		// If the tapped row is partly clipped, the list scrolls by the hidden height: up when the
		// row's top is at or above the list's top, down otherwise. For example, a row 120 tall
		// with 80 visible gives diff 40, so the scroll is -40 or +40. Returns false.
		Rect rc = new Rect();
		view.getGlobalVisibleRect(rc);

		// scroll listview
		Rect rcList = new Rect();
		sch_list.getGlobalVisibleRect(rcList);
		int visibleHeight = rc.bottom - rc.top;
		int diff = view.getHeight() - visibleHeight;
		if(diff > 0) {
			if(rc.top <= rcList.top)
				diff = -diff;
			ListViewCompat.scrollListBy(sch_list, diff);
		}

		return false;
	}

	private void showTutorial() {
		// Returns at once when both hints are confirmed. Each hint is marked confirmed only when
		// its anchor view exists, so a missing anchor is tried again on a later reload.
		if (PrefUtil.get(PrefUtil.KeyBool.confirmed_tutorial_schedule_edit, false) &&
				PrefUtil.get(PrefUtil.KeyBool.confirmed_tutorial_schedule_menu, false))
			return;

		View viewSchEdit = null;
		View viewSchMenu = null;

		// 予定編集のチュートリアル
		if (!PrefUtil.get(PrefUtil.KeyBool.confirmed_tutorial_schedule_edit, false)) {
			viewSchEdit = sch_list.getFirstAnchor();
			if(viewSchEdit != null)
				PrefUtil.put(PrefUtil.KeyBool.confirmed_tutorial_schedule_edit, true);
		}

		// イベントメニュー表示のチュートリアル
		if (!PrefUtil.get(PrefUtil.KeyBool.confirmed_tutorial_schedule_menu, false)) {
			viewSchMenu = sch_list.getMenuAnchor();
			if(viewSchMenu != null)
				PrefUtil.put(PrefUtil.KeyBool.confirmed_tutorial_schedule_menu, true);
		}

		// The dialog opens when at least one anchor was found; the other entry may then carry a
		// null anchor.
		if(viewSchEdit != null || viewSchMenu != null) {
			// set tutorial info
			TutorialDialogFragment.TutorialInfo[] infos = new TutorialDialogFragment.TutorialInfo[]{
					new TutorialDialogFragment.TutorialInfo(R.string.tutorial_schedule_edit, viewSchEdit, TutorialDialogFragment.TypePosition.LEFT_UPPER),
					new TutorialDialogFragment.TutorialInfo(R.string.tutorial_schedule_menu, viewSchMenu, TutorialDialogFragment.TypePosition.RIGHT_LOWER)
			};
			// show tutorial dialog
			TutorialDialogFragment_.builder()
					.mArgTutorials(infos)
					.build()
					.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), null);

		}
	}
}
