/*
 * Shows the share groups stored in the local database as a list, with a header giving their count
 * and last update time, a badge for unread group updates and an optional ad banner. Each onResume
 * reloads the list. If Constants.SCHEME_URL holds an invitation, onResume clears it and starts a
 * JoinGroupTask through ApiService. That task then talks back over EventBus: ConfirmJoinGroupEvent
 * opens an accept/decline dialog, the name dialog posts ConfirmJoinGroupResponseEvent, and
 * declining or cancelling posts a BREAK TaskEvent. ShareGroupModifiedEvent and UpdateBadgeEvent
 * refresh the list and the badge, and GroupFragment_ wires the views and the click methods.
 */
package cal.kango_roo.app.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ShareGroup;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.event.ScreenUpdateEvent;
import cal.kango_roo.app.event.ShareGroupModifiedEvent;
import cal.kango_roo.app.event.UpdateBadgeEvent;
import cal.kango_roo.app.http.task.ApiService;
import cal.kango_roo.app.http.task.JoinGroupTask;
import cal.kango_roo.app.http.task.SequentialAsyncTask;
import cal.kango_roo.app.http.task.UpdateGroupsTask;
import cal.kango_roo.app.ui.activity.GroupEditActivity_;
import cal.kango_roo.app.ui.adapter.GroupAdapter;
import cal.kango_roo.app.ui.view.BadgeView;
import cal.kango_roo.app.ui.view.InputLengthFilter;
import cal.kango_roo.app.ui.view.MyListView;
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

import java.util.Calendar;
import java.util.List;

public class GroupFragment extends BaseHttpFragment
{
	/**
	 * View references are set by GroupFragment_.onViewChanged and nulled in its onDestroyView, so
	 * a callback that can arrive after the view is gone must check them first.
	 */
	ViewGroup cTitle;
	ViewGroup cTitleGroup;
	TextView  text_group;
	TextView  text_group_datetime;
	Button    btn_group_set;
	Button    schedule_right;
	Button    btn_close_ad;
	MyListView group_list;
	BadgeView badge_new;
	AdManagerAdView ad_view;
	ScrollView scroll_view;

	/**
	 * Replaced with a new adapter built from a fresh database query on each reload, rather than
	 * updated in place.
	 */
	private GroupAdapter     adapter;
	private final String tag = "GroupFragment";

	/**
	 * Label prefixes loaded from string resources in GroupFragment_.init_; the header shows them
	 * as, for example, group + "(3)" and group_datetime + ":" + time.
	 */
	String group;
	String group_datetime;
	/**
	 * Keeps the invitation value after Constants.SCHEME_URL has been cleared, so the name dialog
	 * can reopen itself with it after a validation error.
	 */
	private String scheme = "";
	//前画面からの復帰の場合、画面遷移統計を送信しない
	boolean mArgReturned;

	@Override
	void calledAfterViews()
	{
		init();

		if(Utils.canShowAdBanner())
		{
			// The listener is attached only when a banner may be shown; failure hides the banner
			// and its close button, and success shows both and pads the scroll view.
			AdManagerAdRequest request = AdManagerUtil.buildAdRequest();
			ad_view.loadAd(request);
			ad_view.setAdListener(new AdListener()
			{
				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError)
				{
					LogUtil.d("広告読み込み失敗 " + loadAdError);
					// The ad callback can arrive after onDestroyView has nulled these fields, so
					// it returns early instead of touching them.
					if(ad_view == null || btn_close_ad == null)
					{
						return;
					}
					ad_view.setVisibility(View.GONE);
					btn_close_ad.setVisibility(View.GONE);
				}

				@Override
				public void onAdLoaded()
				{
					LogUtil.d("広告読み込み成功");
					if(ad_view == null || btn_close_ad == null || scroll_view == null || getActivity() == null)
					{
						return;
					}
					ad_view.setVisibility(View.VISIBLE);
					btn_close_ad.setVisibility(View.VISIBLE);

					// Bottom padding is the banner height in pixels plus its bottom margin, the
					// close button height and 10 more pixels, so the last rows can scroll clear of
					// the banner. For example, a 100 px banner, a 0 margin and a 40 px button give
					// 150.
					int paddingBottom = ad_view.getAdSize().getHeightInPixels(getActivity()) + ((RelativeLayout.LayoutParams)ad_view.getLayoutParams()).bottomMargin + btn_close_ad.getLayoutParams().height + 10;
					scroll_view.setPadding(0, 0, 0, paddingBottom);
				}
			});
		}
	}

	@Override
	public void onResume()
	{
		//送信可能(二重送信)
		mSendableStatistics = !mArgReturned;

		// The statistics flag is set before super.onResume(), so anything the base class does
		// there already sees whether this screen was reached by returning.
		super.onResume();

		ThemeUtil.setHeadColor1(cTitle);
		ThemeUtil.setListColor1(cTitleGroup);
		ThemeUtil.setHeadColor1(btn_group_set);
		ThemeUtil.setTextColor(text_group, text_group_datetime);
		ThemeUtil.setIconColor(btn_close_ad);

		// Queried again on every resume, so the list shows changes made while this fragment was
		// not in front.
		List<ShareGroup> list = SQLHelper.getInstance().getShareGroup();

		adapter = new GroupAdapter(getActivity(), list);
		group_list.setAdapter(adapter);

		text_group.setText(group + "(" + list.size() + ")");
		// The stored time uses '-' separators and is shown with '/'; an empty value shows "-".
		String fianlTime = PrefUtil.get(PrefUtil.KeyStr.fianlTime, "");
		text_group_datetime.setText(group_datetime + ":" + ((!TextUtils.isEmpty(fianlTime)) ? fianlTime.replace("-", "/") : "-"));

		//スキーマより招待情報を取得されている場合
		if(!Constants.SCHEME_URL.equals(""))
		{
			show_LoadingDialog();
			// The shared constant is copied and then cleared, so a later resume does not start the
			// same join a second time.
			scheme                = Constants.SCHEME_URL;
			Constants.SCHEME_URL = "";
			ApiService.request(new JoinGroupTask(scheme, Calendar.getInstance()), () -> {
				// The completion callback can run after the activity has gone; it stops before
				// dismissing the dialog or touching views in that case.
				final Activity activity = getActivity();

				//ダイアログを閉じる
				if(activity == null || activity.isFinishing())
				{
					return;
				}
				dismiss_LoadingDialog();

				adapter = new GroupAdapter(getActivity(), SQLHelper.getInstance().getShareGroup());
				group_list.setAdapter(adapter);
				group_list.setFocusable(true);
				group_list.setFocusableInTouchMode(true);

				text_group.setText(group + "(" + adapter.getCount() + ")");
				String _fianlTime = PrefUtil.get(PrefUtil.KeyStr.fianlTime, "");
				text_group_datetime.setText(group_datetime + ":" + ((!TextUtils.isEmpty(_fianlTime)) ? _fianlTime.replace("-", "/") : "-"));
			});
		}

		//グループ未読件数(右部)の設定
		badge_new.setNumber(BadgeUtil.getUpdateGroupsSize());
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		// On becoming visible again, statistics are sent and the banner is hidden if it may no
		// longer be shown; the banner is only ever loaded in calledAfterViews.
		super.onHiddenChanged(hidden);

		//表示
		if(!hidden)
		{
			//画面遷移統計を送る
			sendStatistics(true);

			//広告バナーを表示できない場合は非表示にする
			if(!Utils.canShowAdBanner())
			{
				ad_view.setVisibility(View.GONE);
				btn_close_ad.setVisibility(View.GONE);
			}
		}
	}

	//シフト共有の未読件数更新
	public void onEventMainThread(UpdateBadgeEvent updateBadgeEvent)
	{
		badge_new.setNumber(BadgeUtil.getUpdateGroupsSize());
		adapter.notifyDataSetChanged();
	}

	/**
	 * 共有(グループ)加入確認
	 */
	public void onEvent(JoinGroupTask.ConfirmJoinGroupEvent taskEvent)
	{
		dismiss_LoadingDialog();

		//ダイアログ作成
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Accept opens the display-name dialog for the invited group; decline and cancel both post
		// BREAK to stop the sequential task.
		builder.setTitle("シフト共有機能")
				.setMessage(String.format("招待されているグループがあります\nグループ名：%s\nグループメモ：%s", taskEvent.groupName, taskEvent.groupMemo))
				.setPositiveButton("参加", (dialog, which) -> showJoinDialog(taskEvent.groupId, scheme))
				.setNegativeButton("拒否", (dialog, which) -> EventBus.getDefault().post(new SequentialAsyncTask.TaskEvent(SequentialAsyncTask.TaskEvent.Type.BREAK)))
				.setOnCancelListener(dialog -> EventBus.getDefault().post(new SequentialAsyncTask.TaskEvent(SequentialAsyncTask.TaskEvent.Type.BREAK)));

		//ダイアログ作成＆表示
		builder.create().show();
	}

	void group_list(ShareGroup shareGroup)
	{
		// The selected id is stored in the shared static field before the event is posted, so
		// whatever handles ACTION_SHOW_MEMBERVIEW can read it.
		Constants.showShareGroupId = shareGroup.getGroupId();

		EventBus.getDefault().post(new ScreenUpdateEvent(ScreenUpdateEvent.Type.ACTION_SHOW_MEMBERVIEW));
	}

	void btn_group_set()
	{
		/* ネットワーク切断判定 */
		if(NetworkUtil.isConnected())
		{
			// Opens the group edit screen only when connected; otherwise onNetworkError runs,
			// which GroupFragment_ moves onto the main thread.
			GroupEditActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
		}
		else
		{
			onNetworkError();
		}
	}

	void schedule_right()
	{
		/* ネットワーク切断判定 */
		if(NetworkUtil.isConnected())
		{
			// Only the positive button starts the update. It passes no completion callback, so the
			// loading dialog shown here is not dismissed by this code.
			DialogInterface.OnClickListener listener = (dialog, which) -> {
				if(which == DialogInterface.BUTTON_POSITIVE)
				{
					//ダイアログを表示
					show_LoadingDialog();

					//グループ一覧更新処理
					ApiService.request(new UpdateGroupsTask(Calendar.getInstance()), null);
				}
			};
			showConfirmDialog("すべての所属グループの情報を最新に更新しますか？", "（あなたのシフトを共有し、他のメンバーの情報を取得します）", R.string.update, R.string.cancel, listener);
		}
		else
		{
			onNetworkError();
		}
	}

	void btn_close_ad()
	{
		ad_view.setVisibility(View.GONE);
		btn_close_ad.setVisibility(View.GONE);
		//PrefUtil adBannerClosedDate にこの日付を保存する
		PrefUtil.putAdBannerClosedDate();
	}

	//共有(グループ)情報変更通知
	public void onEvent(ShareGroupModifiedEvent event)
	{
		// Performs the same refresh as the invitation callback in onResume, taking the count from
		// the new adapter.
		adapter = new GroupAdapter(getActivity(), SQLHelper.getInstance().getShareGroup());
		group_list.setAdapter(adapter);
		group_list.setFocusable(true);
		group_list.setFocusableInTouchMode(true);

		text_group.setText(group + "(" + adapter.getCount() + ")");
		String fianlTime = PrefUtil.get(PrefUtil.KeyStr.fianlTime, "");
		text_group_datetime.setText(group_datetime + ":" + ((!TextUtils.isEmpty(fianlTime)) ? fianlTime.replace("-", "/") : "-"));
	}

	private void init()
	{
		// The button is one eighth of the screen width wide and two thirds of that tall, with a 5
		// dp right margin converted from dpi. For example, width 1080 and dpi 480 give 135 by 90
		// pixels and a 15 pixel margin.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.widthPixels(getActivity()) / 8, (Utils.widthPixels(getActivity()) / 8) * 2 / 3);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params.rightMargin = Utils.DensityDpi(getActivity()) * 5 / 160;
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		schedule_right.setLayoutParams(params);
	}

	private void showJoinDialog(final String groupId, final String scheme)
	{
		//ダイアログ作成
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.group_join_title);
		builder.setMessage(R.string.group_join_msg);
		final EditText edit = new EditText(getActivity());
		edit.setFilters(new InputFilter[]{new InputLengthFilter(8)});
		builder.setView(edit);
		builder.setPositiveButton(R.string.ok, (dialog, which) -> {
			String name = edit.getText().toString();
			// An empty name shows an error, and closing that message reopens this dialog with the
			// same group id and scheme so the user can try again.
			if(name.equals(""))
			{
				//ダイアログ作成＆表示
				showMessageDialog(R.string.dialog_title_validate, R.string.group_msg_err_disname, (dialog1, which1) -> showJoinDialog(groupId, scheme));
			}
			else
			{
				if(Utils.getGraphemeLength(name) > 8)
				{
					// A name longer than 8 graphemes keeps only its first 8; for example, a
					// 10-grapheme name loses its last 2.
					name = Utils.substringByGrapheme(name, 0, 8);
				}
				Utils.hideSoftInput(getActivity(), edit);
				show_LoadingDialog();
				// The chosen display name goes back over EventBus while a loading dialog covers
				// the screen.
				EventBus.getDefault().post(new JoinGroupTask.ConfirmJoinGroupResponseEvent(name));
			}
		});
		// Cancelling posts BREAK, the same as declining the invitation.
		builder.setOnCancelListener(dialog -> EventBus.getDefault().post(new SequentialAsyncTask.TaskEvent(SequentialAsyncTask.TaskEvent.Type.BREAK)));

		//ダイアログ作成＆表示
		builder.create().show();
	}
}
