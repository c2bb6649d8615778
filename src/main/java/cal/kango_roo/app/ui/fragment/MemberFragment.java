/*
 * Shows one shared group's shift calendar, with the user's own shifts in one list and the other
 * members' shifts in a horizontally scrollable list beside it. Both lists are filled from
 * SQLHelper for a window of months around a base month, and scroll listeners keep them on the same
 * row. The month header follows the top visible row, and the left and right controls step an index
 * between -1 and 2. The fragment also refreshes when group or sort events arrive, and it starts
 * group updates, invitations and an optional ad banner.
 */
package cal.kango_roo.app.ui.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ShareGroup;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.event.InviteMemberEvent;
import cal.kango_roo.app.event.ScreenUpdateEvent;
import cal.kango_roo.app.event.ShareGroupModifiedEvent;
import cal.kango_roo.app.event.ShareGroupSortEvent;
import cal.kango_roo.app.event.UpdateBadgeEvent;
import cal.kango_roo.app.http.task.ApiService;
import cal.kango_roo.app.http.task.InviteMemberTask;
import cal.kango_roo.app.http.task.UpdateGroupMembersTask;
import cal.kango_roo.app.model.ShareGroupMemberDetail;
import cal.kango_roo.app.ui.adapter.MyMemberAdapter;
import cal.kango_roo.app.ui.adapter.OtherMemberAdapter;
import cal.kango_roo.app.ui.view.BadgeView;
import cal.kango_roo.app.utils.AdManagerUtil;
import cal.kango_roo.app.utils.BadgeUtil;
import cal.kango_roo.app.utils.LogUtil;
import cal.kango_roo.app.utils.NetworkUtil;
import cal.kango_roo.app.utils.PrefUtil;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.time.DateUtils;

public class MemberFragment extends BaseHttpFragment {
	private static final String tag = MemberFragment.class.getSimpleName();

	// 表示カレンダーの最小月（先月）
	private static final int MIN_MONTH_NUMBER = -1;
	// 表示カレンダーの最大月（再来月）
	private static final int MAX_MONTH_NUMBER = 2;
    // カレンダーのポジション名
    private static final String[] MONTH_TITLE = new String[] { "先月", "今月", "翌月", "翌々月" };

    AdManagerAdView ad_view;
    Button btn_close_ad;
	ViewGroup cTitle;
	ViewGroup cTitleMonth;
	ViewGroup cTitleGroup;
	BadgeView badge_new;
	TextView title_text;
	Button btn_back;
	Button member_right01;
	Button member_right02;
	TextView group_name;
	TextView num;
	TextView member_month;
	LinearLayout month_my;
	TextView my_title;
	LinearLayout my_message;
	ListView my_list;
	RadioGroup radioGroup;
	RadioButton radio_shift;
	RadioButton radio_time;
	LinearLayout other_title;
	HorizontalScrollView other_scroll;
	ListView other_list;

    TextView left;
    TextView month;
    TextView right;
    Drawable triangle_up;
    Drawable triangle_down;
    Drawable triangle_left;
    Drawable triangle_right;
    Drawable footer_calendar_up;
    Drawable footer_calendar_down;
    Drawable footer_calendar_next;
    Drawable footer_calendar_return;

	// 表示中のポジション
	private int mCurrentIdx = 0;
	// 今日の日付
	private Calendar mToday = DateUtils.truncate(Calendar.getInstance(), Calendar.DATE);
	// 表示カレンダーの基準月（今月）
	private Calendar mMonth = DateUtils.truncate(mToday, Calendar.MONTH);
	// 表示中の月
	private Calendar mCurrentMonth = (Calendar) mMonth.clone();

	// 表示カレンダーの月数
	private int mDuration = 1;
	// 全部を表示するかどうか
	private boolean mIsShowAllMonths = true;
	
	/**
	 * Replaced on each getShareGroup call, so after the first refresh it is never null; an empty
	 * ShareGroup carrying only the id stands in when the database has no row.
	 */
	private ShareGroup shareGroup;
    // カレンダー表示用
    private MyMemberAdapter myMemberAdapter;
    private OtherMemberAdapter otherMemberAdapter;

    /**
     * Screen density and width in pixels, read in init and used to size header cells as fractions
     * of the width and heights in dp (value * dpi / 160).
     */
    private int densityDpiCom;
    private int widthCom;
    
	/**
	 * Read once from Constants.showShareGroupId in calledAfterViews, defaulting to 0 when that is
	 * null; it stays fixed for the fragment's life.
	 */
	private int shareGroupId;

    @Override
    void calledAfterViews() {
    	// The order matters here: mDuration must be set before refresh loads data, init must fill
    	// widthCom and densityDpiCom before the layout params below use them, and refresh must
    	// create myMemberAdapter before the radio listener and scrollTo use it.
    	shareGroupId = ObjectUtils.defaultIfNull(Constants.showShareGroupId, 0);
    	// With all months shown the window is 2 - (-1) + 1 = 4 months (last month through the
    	// month after next); otherwise it is one month.
    	mDuration = mIsShowAllMonths ? MAX_MONTH_NUMBER - MIN_MONTH_NUMBER + 1 : 1;
        init();

		if (Utils.canShowAdBanner()) {
			// 広告を読み込む
			AdManagerAdRequest request = AdManagerUtil.buildAdRequest();
			ad_view.loadAd(request);
			ad_view.setAdListener(
					new AdListener() {
						@Override
						public void onAdFailedToLoad(LoadAdError adError) {
							LogUtil.d("広告読み込み失敗 " + adError);
							// The view fields are null once the view is destroyed.
							if (ad_view == null) return;
							ad_view.setVisibility(View.GONE);
							btn_close_ad.setVisibility(View.GONE);
						}

						@Override
						public void onAdLoaded() {
							LogUtil.d("広告読み込み成功");
							if (ad_view == null) return;
							ad_view.setVisibility(View.VISIBLE);
							btn_close_ad.setVisibility(View.VISIBLE);

							// Bottom padding equals ad height plus its bottom margin, the close
							// button height and 20px, so the last rows can scroll clear of the
							// banner; for example 150 + 10 + 60 + 20 = 240px.
							int adHeight = ad_view.getAdSize().getHeightInPixels(getActivity());
							adHeight += ((RelativeLayout.LayoutParams)ad_view.getLayoutParams()).bottomMargin;
							adHeight += btn_close_ad.getLayoutParams().height;
							adHeight += 20;

							my_list.setPadding(0, 0, 0, adHeight);
							other_list.setPadding(0, 0, 0, adHeight);
						}
					}
			);
		}

        // Extends the sync listener so that scrolling the user's own list also moves the month
        // header to the month of the top row.
        my_list.setOnScrollListener(new SyncOnScrollListener() {
            // 直前の先頭行
            private int preFirstVisibleItem;
            // 直前の先頭行の日付
            private Calendar preFirstDate;
			
            // 最初の行が変わったときだけ月の表示を変える
            @Override
            public void onScroll(AbsListView listView, final int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only a change of top row is checked, because onScroll fires many times per row.
                if (firstVisibleItem != preFirstVisibleItem)
                    onRowChanged(firstVisibleItem);
                preFirstVisibleItem = firstVisibleItem;
                // The super call still syncs the other list even when the top row is unchanged.
                super.onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
            }
			
            private void onRowChanged(int firstVisibleItem) {
                Calendar date = myMemberAdapter.getDate(firstVisibleItem);
                // 前回の月と違うときだけ表示を変える
                if (preFirstDate == null || preFirstDate.get(Calendar.YEAR) != date.get(Calendar.YEAR) || preFirstDate.get(Calendar.MONTH) != date.get(Calendar.MONTH))
                    setCurrentIndex(date);
                preFirstDate = date;
            }
        });

        other_list.setOnScrollListener(new SyncOnScrollListener());
        
        // For a 1080px-wide screen the message area is 1080 / 6 * 2 = 360px and each month or
        // title cell is 179px; at 480 dpi the header row is 480 * 40 / 160 = 120px tall.
        my_message.setLayoutParams(new LinearLayout.LayoutParams(widthCom / 6 * 2, LinearLayout.LayoutParams.WRAP_CONTENT));
        month_my.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, densityDpiCom * 40 / 160));
        month.setLayoutParams(new LinearLayout.LayoutParams(widthCom / 6 - 1, LinearLayout.LayoutParams.MATCH_PARENT));
        my_title.setLayoutParams(new LinearLayout.LayoutParams(widthCom / 6 - 1, LinearLayout.LayoutParams.MATCH_PARENT));
    
        // refresh jumps both lists to row 0, so scrollTo must run after it to land on today's row.
        refresh();
        // Either radio switches both adapters at once; the listener does not read which button was
        // checked.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
			myMemberAdapter.toggle();
			otherMemberAdapter.toggle();
		});
        scrollTo(mToday);
    }

	@Override
	public void onResume() {
		super.onResume();
		// If the group was deleted, clearing the shown id and returning skips every view update
		// below, which would otherwise read a missing group.
		if (!SQLHelper.getInstance().existsGroup(shareGroupId)) {
			Constants.showShareGroupId = null;
			return;
		}

		ThemeUtil.setHeadColor1(cTitle);
		ThemeUtil.setListColor1(cTitleMonth);
		ThemeUtil.setListColor1(cTitleGroup);
		ThemeUtil.setTextColor(group_name, num, member_month);
		ThemeUtil.setRadioButtonColor(radio_shift, true);
		ThemeUtil.setRadioButtonColor(radio_time, false);
		ThemeUtil.setIconColor(btn_close_ad);

		// Vertical arrows mark the scrolling all-months mode and horizontal ones mark the
		// single-month mode, with separate images for dark and light backgrounds.
		if (ThemeUtil.isDarkBack()) {
			left.setCompoundDrawablesWithIntrinsicBounds(mIsShowAllMonths ? footer_calendar_up : footer_calendar_return, null, null, null);
			right.setCompoundDrawablesWithIntrinsicBounds(null, null, mIsShowAllMonths ? footer_calendar_down : footer_calendar_next, null);
		} else {
			left.setCompoundDrawablesWithIntrinsicBounds(mIsShowAllMonths ? triangle_up : triangle_left, null, null, null);
			right.setCompoundDrawablesWithIntrinsicBounds(null, null, mIsShowAllMonths ? triangle_down : triangle_right, null);
		}

		myMemberAdapter.notifyDataSetChanged();
		otherMemberAdapter.setShowShiftChanges(isShowShiftChanges());
		otherMemberAdapter.notifyDataSetChanged();
		// The group is reloaded before the name, title and badge are set so that they reflect any
		// change made while the fragment was paused.
		getShareGroup();
		setGroupName();
		setMyTitle();
		badge_new.setNumber(BadgeUtil.isUpdated(shareGroup.getGroupId()) ? 1 : 0);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			sendStatistics(true);

			// The banner may have become disallowed while the fragment was hidden, so it is hidden
			// again each time the fragment is shown.
			if (!Utils.canShowAdBanner()) {
				ad_view.setVisibility(View.GONE);
				btn_close_ad.setVisibility(View.GONE);
			}
		}
	}

	/**
     * 「〇組名」の表示をセットする
     */
    private void setGroupName() {
        String group_name_text = shareGroup.getGroupName();
        if (!TextUtils.isEmpty(group_name_text))
            group_name.setText(group_name_text);
    }
    
    /**
     * The display name is wrapped by Utils.addNewline with arguments 4 and 8, the same wrapping
     * used for the other members' header cells.
     */
    private void setMyTitle() {
        // 自分の表示名をタイトルに設定する
        String myDispName = shareGroup.getMyDispName();
        if (!TextUtils.isEmpty(myDispName))
            my_title.setText(Utils.addNewline(myDispName, 4, 8));
    }

    /**
     * バッジの更新通知を受けたらバッジ表示を更新する
     */
    public void onEventMainThread(UpdateBadgeEvent event) {
		badge_new.setNumber(BadgeUtil.isUpdated(shareGroup.getGroupId()) ? 1 : 0);
    }

	/**
     * グループの基本設定を変更されたら表示を更新する
     */
    public void onEvent(ShareGroupModifiedEvent event) {
    	// A deleted group gets a message instead of a reload.
    	if (!SQLHelper.getInstance().existsGroup(shareGroupId)) {
    		showGroupNotExistMessage();
    		return;
    	}

		// mToday may hold a full timestamp after an update request, so truncating to the month
		// gives a clean base again before the view jumps to index 0 and today's row.
		mMonth = DateUtils.truncate(mToday, Calendar.MONTH);
        setCurrentIndex(0);
        refresh();
        scrollTo(mToday);
        // The member columns also scroll back to the first member.
        other_scroll.scrollTo(0, 0);
    }

	public void onEvent(ShareGroupSortEvent event) {
		// Only member sorting changes this screen, so other sort types are ignored.
		if (event.type == ShareGroupSortEvent.Type.MEMBER) {
			refresh();
		}
	}

    /**
     * ユーザの画面を初期化する
     */
    private void init(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        widthCom = displayMetrics.widthPixels;
    	densityDpiCom = displayMetrics.densityDpi;
    	// The threshold compares the width in pixels from Utils.widthPixels, not in dp.
    	if(Utils.widthPixels(getActivity()) > 600){
    		num.setTextSize(13f);
    		group_name.setTextSize(15f);
    	}else{
    		num.setTextSize(11f);
    		group_name.setTextSize(12f);
    	}
        
        // 戻るボタンの設定
        RelativeLayout.LayoutParams back_button_param = new RelativeLayout.LayoutParams(Utils.widthPixels(getActivity()) /8, Utils.widthPixels(getActivity()) /8*2/3);
        // In RelativeLayout rules, -1 is RelativeLayout.TRUE.
        back_button_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
        back_button_param.addRule(RelativeLayout.CENTER_VERTICAL,-1);
        back_button_param.leftMargin = Utils.DensityDpi(getActivity())*5/160;
        btn_back.setLayoutParams(back_button_param);
        RelativeLayout.LayoutParams grouname_text_param = new RelativeLayout.LayoutParams(Utils.widthPixels(getActivity()) /8, RelativeLayout.LayoutParams.WRAP_CONTENT);
        grouname_text_param.addRule(RelativeLayout.RIGHT_OF,btn_back.getId());
        title_text.setLayoutParams(grouname_text_param);
        // The month title takes two fifths of the width minus 15px, 417px at 1080px, and is
        // centered between the buttons.
        RelativeLayout.LayoutParams month_text_param = new RelativeLayout.LayoutParams(Utils.widthPixels(getActivity()) /5*2 -15, RelativeLayout.LayoutParams.MATCH_PARENT);
        month_text_param.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
        month_text_param.addRule(RelativeLayout.ALIGN_TOP,member_right01.getId());
        cTitleMonth.setLayoutParams(month_text_param);
        RelativeLayout.LayoutParams right01_button_param = new RelativeLayout.LayoutParams(Utils.widthPixels(getActivity()) /8, Utils.widthPixels(getActivity()) /8*2/3);
        right01_button_param.addRule(RelativeLayout.CENTER_VERTICAL,-1);
        right01_button_param.rightMargin = Utils.DensityDpi(getActivity())*5/160;
        right01_button_param.addRule(RelativeLayout.LEFT_OF,R.id.member_right02);
        member_right01.setLayoutParams(right01_button_param);
        RelativeLayout.LayoutParams right02_button_param = new RelativeLayout.LayoutParams(Utils.widthPixels(getActivity()) /8, Utils.widthPixels(getActivity()) /8*2/3);
        right02_button_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
        right02_button_param.rightMargin = Utils.DensityDpi(getActivity())*5/160;
        right02_button_param.addRule(RelativeLayout.CENTER_VERTICAL,-1);
        member_right02.setLayoutParams(right02_button_param);

    }

    void left() {
        // The index stops at -1, and the control is also hidden there by updateTitle.
        if (mCurrentIdx != MIN_MONTH_NUMBER) {
            setCurrentIndex(mCurrentIdx - 1);
            // 月表示の場合は同じ月になるようスクロールする
            scrollToCurrentMonth();
        }
    }

    void right() {
        if (mCurrentIdx != MAX_MONTH_NUMBER) {
            setCurrentIndex(mCurrentIdx + 1);
            // 月表示の場合は同じ月になるようスクロールする
            scrollToCurrentMonth();
        }
    }

	void btn_back() {
		// Clearing the id first means a later onResume of this fragment will not try to load the
		// group.
		Constants.showShareGroupId = null;
		EventBus.getDefault().post(new ScreenUpdateEvent(ScreenUpdateEvent.Type.ACTION_SHOW_GROUPVIEW));
	}

    void member_right02() {
		if (NetworkUtil.isConnected()) {
			showConfirmDialog(
					"グループの情報を最新に更新しますか？",
					"（あなたのシフトを共有し、他のメンバーの情報を取得します）\n\n" +
							"最終共有日時\n" + (!TextUtils.isEmpty(shareGroup.getPullDate()) ? shareGroup.getPullDate().substring(0, 16).replace("-", "/") : ""),
					R.string.update, R.string.cancel,
					(dialog, which) -> {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							show_LoadingDialog();
							// mToday is replaced with the current time and passed to the update
							// task; onEvent later truncates it back to a month.
							mToday = Calendar.getInstance();
							ApiService.request(new UpdateGroupMembersTask(mToday, shareGroup.getGroupId(), shareGroup.getMyDispName()), null);
						}
					}
			);
		} else {
			onNetworkError();
		}
    }

    void member_right01() {
		show_LoadingDialog();
		InviteMemberTask task = new InviteMemberTask(shareGroup.getGroupId());
		// The listener is attached before start so the invite URL is built from the scheme once
		// the task reports back.
		task.setListener(() -> {
			dismiss_LoadingDialog();
			String scheme = task.getScheme();
			String url = "https://invite.example/appli/cal/invite?id=" + scheme;
			LogUtil.e(tag, "scheme : " + scheme);
			LogUtil.e(tag, "url : " + url);
			EventBus.getDefault().post(new InviteMemberEvent(url));
		}).start();
    }

	void btn_close_ad() {
		ad_view.setVisibility(View.GONE);
		btn_close_ad.setVisibility(View.GONE);
		// Storing the close date lets Utils.canShowAdBanner decide later whether the banner may be
		// shown again.
		PrefUtil.putAdBannerClosedDate();
	}

    private void updateTitle() {
        left.setVisibility(mCurrentIdx == MIN_MONTH_NUMBER ? View.INVISIBLE : View.VISIBLE);
        right.setVisibility(mCurrentIdx == MAX_MONTH_NUMBER ? View.INVISIBLE : View.VISIBLE);
        String title = "";
        // The title array starts at index 0 for offset -1, so index -1 maps to 先月 and index 2 maps
        // to 翌々月; any other offset gets an empty title.
        if (mCurrentIdx >= MIN_MONTH_NUMBER && mCurrentIdx <= MAX_MONTH_NUMBER)
        	title = MONTH_TITLE[mCurrentIdx - MIN_MONTH_NUMBER];
        member_month.setText(title);
        // 現在月表示
        month.setText(mCurrentMonth.get(Calendar.MONTH) + 1 + "月");
    }
    
    /**
     * The shown month is always rebuilt from mMonth instead of being shifted step by step; with
     * mMonth in March, index 2 gives May.
     */
    private void setCurrentIndex(int idx) {
        mCurrentIdx = idx;
        mCurrentMonth.setTimeInMillis(mMonth.getTimeInMillis());
        mCurrentMonth.add(Calendar.MONTH, mCurrentIdx);
        updateTitle();
    }

    private void setCurrentIndex(Calendar date) {
        // Turns a date into a month offset from mMonth with Utils.getDiffMonth, so a row in next
        // month selects index 1.
        setCurrentIndex(Utils.getDiffMonth(mMonth, date));
    }

    private void scrollTo(Calendar date) {
        // Both lists take the same row position, so the two stay aligned by day.
        int position = myMemberAdapter.getPosition(date);
        my_list.setSelection(position);
        other_list.setSelection(position);
    }

    private void scrollToCurrentMonth() {
        // In all-months mode every month is already loaded and only scrolling is needed; in
        // single-month mode the data must be reloaded for the new month.
        if (mIsShowAllMonths) {
            scrollTo(mCurrentMonth);
        } else {
            refresh();
        }
    }

    /**
     * グループ情報を取得する
     */
    private void getShareGroup() {
        shareGroup = SQLHelper.getInstance().getShareGroup(shareGroupId);
        if (shareGroup == null) {
        	// 該当するグループが存在しないときは空のグループとする
        	shareGroup = new ShareGroup();
        	shareGroup.setGroupId(shareGroupId);
        }
    }

    /**
     * シフト表を更新する
     */
    private void refresh() {
        // グループ情報を取得する
    	getShareGroup();

        // A copy is taken so that shifting the start date does not change mMonth or mCurrentMonth;
        // in all-months mode the start moves back one month to match the -1 minimum index.
        Calendar date = mIsShowAllMonths ? (Calendar) mMonth.clone() : (Calendar) mCurrentMonth.clone();
        if (mIsShowAllMonths) {
        	// 自分のシフト表示用の日付を前月に変える
            date.add(Calendar.MONTH, -1);
        }
        
		setGroupName();

		num.setText("(" + shareGroup.getMemberCount() + ")");

		List<ShareGroupMemberDetail> myMember = SQLHelper.getInstance().getMyMember(shareGroup.getGroupId(), date, mDuration);
		// 「〇あなた」の表示をセットする
		setMyTitle();
		// 自分のシフト更新
		if (myMemberAdapter == null) {
			myMemberAdapter = new MyMemberAdapter(getActivity(), date, mDuration, widthCom, myMember);
			my_list.setAdapter(myMemberAdapter);
		} else {
			myMemberAdapter.setDate(date, myMember);
			myMemberAdapter.notifyDataSetChanged();
		}

		// The names for the header come from the last inner list of the result, and an empty
		// result leaves the header with blank names.
		List<List<ShareGroupMemberDetail>> otherMember = SQLHelper.getInstance().getOtherMember(shareGroup.getGroupId(), date, mDuration);
		List<ShareGroupMemberDetail> otherMemberDetail = new ArrayList<ShareGroupMemberDetail>();
		if(otherMember.size() > 0){
			otherMemberDetail = otherMember.get(otherMember.size()-1);
		}
		// At least four columns are kept even with fewer members, so the header always fills the
		// width.
		int count = Math.max(4, otherMemberDetail.size());
		if (otherMemberAdapter == null) {
			for (int i = 0; i < count; i++) {
				addOtherTitleView();
			}
		} else {
			// 他人シフトのヘッダ数を補正
			int diff = count - (other_title.getChildCount() / 2);
			if (diff > 0) {
				for (int i = 0; i < diff; i++) {
					addOtherTitleView();
				}
			} else if (diff < 0) {
				// 余分なテキストビューを削除
				other_title.removeViews(count * 2, diff * 2 * -1);
			}
		}
		// 他人シフトのヘッダを設定
		for (int i = 0; i < count; i++) {
			((TextView)other_title.getChildAt(i * 2)).setText((i < otherMemberDetail.size()) ? Utils.addNewline(otherMemberDetail.get(i).getDispMemberName(),4,8) : "");
		}
		// 他人シフトの内容を設定・更新
		if (otherMemberAdapter == null) {
			otherMemberAdapter = new OtherMemberAdapter(getActivity(), date, mDuration, widthCom, otherMember, isShowShiftChanges());
			other_list.setAdapter(otherMemberAdapter);
		} else {
			otherMemberAdapter.setData(date, otherMember);
			otherMemberAdapter.notifyDataSetChanged();
		}

		// 先頭に移動
		my_list.setSelection(0);
		other_list.setSelection(0);
    }

	/**
	 * 他人シフトのタイトル列を追加する
	 */
	private void addOtherTitleView() {
		TextView tv = new TextView(getActivity());
		tv.setMaxLines(2);
		tv.setMaxEms(4);
		// The column width is one sixth of the screen, matching the month and title cells set in
		// calledAfterViews.
		tv.setWidth(widthCom / 6);
		tv.setHeight(densityDpiCom * 40 / 160);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(12f);
		other_title.addView(tv);

		TextView divider = new TextView(getActivity());
		// A 1px full-height view acts as the vertical rule after each name cell.
		divider.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
		divider.setBackgroundColor(getResources().getColor(R.color.gray));
		other_title.addView(divider);
	}

	// 自分と他人のリストのスクロール位置を連動させる
    private class SyncOnScrollListener implements AbsListView.OnScrollListener {
        private boolean isScroll = false;
        
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            isScroll = (scrollState != SCROLL_STATE_IDLE);
        }
        
        @Override
        public void onScroll(AbsListView firstView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // While the fragment is hidden, scroll callbacks are ignored.
            if (!isVisible())
                return;
            if (isScroll) {
                ListView otherView = (firstView == my_list) ? other_list : my_list;
                View v = firstView.getChildAt(0);
                // The first child's top offset keeps a partly scrolled row at the same height in
                // both lists; an empty list uses offset 0.
                int top = (v == null) ? 0 : v.getTop();
                otherView.setSelectionFromTop(firstVisibleItem, top);
            }
        }
    }
}
