/*
 * Sort-list adapter for a group's member order. Each row shows the member's display name from
 * ShareGroupMemberOrder, and recycled rows are reused through a ViewHolder stored as the view tag.
 */
package cal.kango_roo.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ShareGroupMemberOrder;

import java.util.List;

public class GMemberSortAdapter extends SortAdapter<ShareGroupMemberOrder> {

    public GMemberSortAdapter(Context context, List<ShareGroupMemberOrder> items) {
        super(context, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null) {
            // Passing parent with attachToRoot false lets the row take layout params from the list
            // without being attached to it.
            convertView = mInflater.inflate(R.layout.g_member_sort_item, parent, false);
            holder = new ViewHolder();
            holder.textName = (TextView) convertView.findViewById(R.id.member);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ShareGroupMemberOrder myGroup = getItem(position);
        // Only the name is rebound; this row has no views that depend on sort mode.
        holder.textName.setText(myGroup.getDispMemberName());
        return convertView;
    }

    private class ViewHolder {
        TextView textName;
    }

}
