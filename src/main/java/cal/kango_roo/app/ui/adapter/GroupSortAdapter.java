/*
 * Renders share groups as rows showing the name, the member count, an optional update badge, and
 * either an arrow or a drag handle depending on the sort mode. The package-private badgeVisibility
 * flag is false here and is set by GroupAdapter.
 */
package cal.kango_roo.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ShareGroup;
import cal.kango_roo.app.ui.view.BadgeView;
import cal.kango_roo.app.utils.BadgeUtil;
import cal.kango_roo.app.utils.ThemeUtil;

import java.util.List;

public class GroupSortAdapter extends SortAdapter<ShareGroup> {
	
	/**
	 * Package-private so that GroupAdapter, in the same package, can set it after construction.
	 */
	boolean badgeVisibility = false;

	public GroupSortAdapter(Context context, List<ShareGroup> items) {
		super(context, items);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.group_item, parent, false);

			holder = new ViewHolder();
			holder.badge_new = (BadgeView) convertView.findViewById(R.id.badge_new);
			holder.group_name = (TextView) convertView.findViewById(R.id.group_name);
			holder.group_num = (TextView) convertView.findViewById(R.id.group_num);
			holder.arrow = (TextView)convertView.findViewById(R.id.arrow);
			holder.drag_handle=(ImageView)convertView.findViewById(R.id.drag_handle);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		ThemeUtil.setArrowColor(holder.arrow);

		ShareGroup myGroup = getItem(position);

		// When badges are off, the badge view is left untouched and keeps whatever the layout or
		// an earlier binding gave it.
		if (badgeVisibility) {
			holder.badge_new.setNumber(BadgeUtil.isUpdated(myGroup.getGroupId()) ? 1 : 0);
		}
		holder.group_name.setText(myGroup.getGroupName());
		// Concatenating with "" turns the count into text; an int passed to setText would be read
		// as a resource id instead.
		holder.group_num.setText(myGroup.getMemberCount() + "");

		// Sort mode swaps the arrow for the drag handle. SortActivityAbstract registers
		// R.id.drag_handle as the view that starts a drag.
		if (isSortEnabled()) {
			holder.arrow.setVisibility(View.GONE);
			holder.drag_handle.setVisibility(View.VISIBLE);
		} else {
			holder.arrow.setVisibility(View.VISIBLE);
			holder.drag_handle.setVisibility(View.GONE);

		}

		return convertView;
	}

	private class ViewHolder {
		private BadgeView badge_new; // new
		private TextView group_name; // グループ名
		private TextView arrow;//矢印
		private TextView group_num; // 人数
		private ImageView drag_handle;//手のマーク
	}

}
