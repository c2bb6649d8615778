/*
 * Reorders the other members of a shared group on the shared sort screen. Two setup flags are set
 * before the base setup runs, and the list is built from the member order stored in SQLHelper.
 * save numbers the items in their on-screen order and writes them back.
 */
package cal.kango_roo.app.ui.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ShareGroup;
import cal.kango_roo.app.ShareGroupMemberOrder;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.ui.adapter.GMemberSortAdapter;
import cal.kango_roo.app.ui.adapter.SortAdapter;
import cal.kango_roo.app.utils.ThemeUtil;

import java.util.List;

public class GroupMemberSortActivity extends SortActivityAbstract<ShareGroupMemberOrder> {
	
	ShareGroup mArgShareGroup;
	
	RelativeLayout cGroupTitle;

	TextView member;
	
	@Override
	protected void calledAfterViews() {
		// Both flags are set before delegating, so the base setup runs with initial sort enabled
		// and switching disabled.
		setInitSortEnabled(true);
		setSwitchable(false);
		super.calledAfterViews();
	}

	@Override
	void initTheme() {
		super.initTheme();
		
		ThemeUtil.setListColor1(cGroupTitle);
		ThemeUtil.setTextColor(member);
		
		if (mArgShareGroup != null) {
			member.setText(mArgShareGroup.getGroupName() + "(" + mArgShareGroup.getMemberCount() + ")");
		}
	}
	
	@Override
	SortAdapter<ShareGroupMemberOrder> buildAdapter() {
		// Reads mArgShareGroup directly, so the screen must be launched with a group.
		List<ShareGroupMemberOrder> memberOrders = SQLHelper.getInstance().getOtherMemberOrder(mArgShareGroup.getGroupId());
		return new GMemberSortAdapter(this, memberOrders);
	}

	@Override
	void save() {
		List<ShareGroupMemberOrder> groups = getItems();
		// Numbering starts at 2: three members in on-screen order get 2, 3 and 4.
		int index = 2;
		for (ShareGroupMemberOrder g : groups) {
			g.setDispOrder(index++);
		}
		SQLHelper.getInstance().updateMemberOrder(groups);
		// The global flag is set only after the database write.
		Constants.isGroupMemberSort = true;
	}
	
	@Override
	int getScreenTitle(boolean showSort) {
		// Returns the same title whether or not showSort is set.
		return R.string.settings_group_member_sort2;
	}
}
