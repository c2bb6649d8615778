/*
 * Lets the user pick members of a shared group and remove them. calledAfterViews reads the screen
 * metrics, sizes the header buttons and applies theme colours. It then lists the group's member
 * ids and names from SQLHelper in a GMemberDelAdapter, and row taps go to that adapter. btn_delete
 * splits the members into a to-delete list and a to-keep list, both comma-joined, and stores them
 * with isMe in fields that the callbacks in showDialog read after the user confirms. The server
 * request goes first, and the local database and badges are updated in its callback.
 */
package cal.kango_roo.app.ui.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cal.kango_roo.app.ShareGroup;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.event.UpdateBadgeEvent;
import cal.kango_roo.app.http.task.ApiService;
import cal.kango_roo.app.http.task.DeleteGroupMemberTask;
import cal.kango_roo.app.ui.adapter.GMemberDelAdapter;
import cal.kango_roo.app.utils.BadgeUtil;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

import de.greenrobot.event.EventBus;

public class GroupMemberDeleteActivity extends BaseHttpActivity {

	ViewGroup cTitle, cGroupTitle;
	
	Button btn_back, btn_delete;
	
	ListView member_list;
	
	TextView member;
	
	ShareGroup mArgShareGroup;
	
	private static final String tag = "GroupMemberDeleteActivity";
	
	private DisplayMetrics metric;
	private int densityDpiCom;
	private GMemberDelAdapter adapter;
	LinearLayout cBackground;
	/**
	 * Comma-joined member ids to remove and to keep, filled by btn_delete before showDialog reads
	 * them; isMe is true when the current user's id is among those removed.
	 */
	private String memberDelStr = "";
	private String memberRemStr = "";
	private boolean isMe = false;
	
	@Override
	protected void calledAfterViews() {
		
		init();
		initDisp();
		initTheme();
		
		if (mArgShareGroup != null) {
			// Header shows the group name with its member count, e.g. a name and a count of 5 give
			// the name followed by "(5)".
			member.setText(mArgShareGroup.getGroupName() + "(" + mArgShareGroup.getMemberCount() + ")");
			
			/*グループメンバ一覧取得*/
			String[] group_member = SQLHelper.getInstance().getMemberIds(mArgShareGroup.getGroupId());
			String[] group_member_name =SQLHelper.getInstance().getMemberNames(mArgShareGroup.getGroupId(), group_member);
			
			// The adapter receives both arrays; btn_delete later reads ids back through getItem
			// and the selection flags through getIsSel.
			adapter = new GMemberDelAdapter(group_member, group_member_name, this);
			
			member_list.setAdapter(adapter);
		}
	}
	
	private void initTheme() {
		ThemeUtil.setHeadColor1(cTitle);
		ThemeUtil.setBodyColor4(cBackground);
		ThemeUtil.setListColor1(cGroupTitle);
		ThemeUtil.setTextColor(member);
	}
	
	private void initDisp() {
		RelativeLayout.LayoutParams paramsBack = null;
		RelativeLayout.LayoutParams paramsDel = null;
		
		// Each button is one eighth of the screen width wide and two thirds of that tall, in
		// integer arithmetic: a width of 1080 gives 135 by 90.
		paramsBack = new RelativeLayout.LayoutParams(Utils.widthPixels(this)/8, Utils.widthPixels(this)/8*2/3);
		paramsBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		paramsBack.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		// Margin is 5/160 of the DensityDpi value, so 480 gives 15 px.
		paramsBack.leftMargin = Utils.DensityDpi(this)*5/160;
		
		paramsDel = new RelativeLayout.LayoutParams(Utils.widthPixels(this)/8, Utils.widthPixels(this)/8*2/3);
		paramsDel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		paramsDel.rightMargin = Utils.DensityDpi(this)*5/160;
		paramsDel.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		
		btn_back.setLayoutParams(paramsBack);
		btn_delete.setLayoutParams(paramsDel);
		
		// densityDpi*50/160 converts 50 dp to pixels, so 320 dpi gives 100; densityDpiCom must
		// already be set by init.
		btn_back.setWidth(densityDpiCom*50/160);
		btn_delete.setWidth(densityDpiCom*50/160);
	}
	
	private void init() {
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		densityDpiCom = metric.densityDpi;
	}
	
	void member_list(int position) {
		// Passes the tapped row position to the adapter, whose getIsSel array btn_delete reads.
		adapter.changeChecked(position);
	}
	
	void btn_back() {
		finish();
	}
	
	void btn_delete() {
		
		String userId = SQLHelper.getInstance().getUserId();
		
		//メンバー取得
		StringBuffer buffer = new StringBuffer();
		StringBuffer buffer_rem = new StringBuffer();
		isMe = false;
		
		// Each member goes into exactly one list by its selection flag, with each id followed by a
		// comma: ids a, b, c with only b selected give "b," and "a,c,".
		for(int i = 0 ; i < adapter.getIsSel().length ; i++) {
			if (!adapter.getIsSel()[i]) {
				buffer_rem.append(adapter.getItem(i) + ",");
			} else {
				buffer.append(adapter.getItem(i) + ",");
				
				if(adapter.getItem(i).equals(userId)) {
					isMe = true;
				}
			}
		}
		
		// With nothing selected, only a prompt is shown and no request is made.
		if (buffer.length() == 0) {
			showMessageDialog("", "削除したいメンバーを選択してください。");
		} else {
			if (buffer.length() == 0) {
				memberDelStr = "";
			} else {
				// Drops the trailing comma, so "b," becomes "b".
				memberDelStr = buffer.toString().substring(0, buffer.length() - 1);
			}
			
			if (buffer_rem.length() == 0) {
				memberRemStr = "";
			} else {
				// Empty when every member is selected, a case the success callback treats like the
				// user removing themself.
				memberRemStr = buffer_rem.toString().substring(0, buffer_rem.length() - 1);
			}
			
			showDialog();
		}
	}
	
	private void showDialog() {
		showConfirmDialog("", "選択したメンバーを削除しますか？", (dialog, which) -> {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				show_LoadingDialog();
				// Asks the server to delete first; the callback then writes the remaining ids and
				// isMe to the local group record.
				ApiService.request(new DeleteGroupMemberTask(mArgShareGroup.getGroupId(), memberDelStr), () -> {
					SQLHelper.getInstance().updateShareGroup(mArgShareGroup.getGroupId(), memberRemStr, isMe);
					// If the user removed themself or nobody remains, the group's badge entry is
					// dropped and an UpdateBadgeEvent is posted.
					if (isMe || TextUtils.isEmpty(memberRemStr)) {
						BadgeUtil.removeUpdateGroups(mArgShareGroup.getGroupId());
						EventBus.getDefault().post(new UpdateBadgeEvent());
					}
					dismiss_LoadingDialog();
					showMessageDialog("", "メンバーを削除しました", (dialog1, which1) -> {
						// The screen closes only after the user dismisses the result message.
						finish();
					});
				});
			}
		});
	}
}
