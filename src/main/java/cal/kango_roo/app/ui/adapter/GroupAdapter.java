/*
 * Variant of GroupSortAdapter that sets badgeVisibility, which defaults to true here, so group
 * rows can show the update badge.
 */
package cal.kango_roo.app.ui.adapter;

import android.content.Context;

import cal.kango_roo.app.ShareGroup;

import java.util.List;

public class GroupAdapter extends GroupSortAdapter {
	
	public GroupAdapter(Context context, List<ShareGroup> items) {
		this(context, items, true);
	}
	
	public GroupAdapter(Context context, List<ShareGroup> items, boolean badgeVisibility) {
		super(context, items);
		this.badgeVisibility = badgeVisibility;
	}

}
