/*
 * Lists members in settings, each row showing the member's name and a visibility checkbox. Rows
 * switch between checkbox-and-arrow mode and drag-handle mode according to the inherited sort
 * flag. Toggling a checkbox updates the member's hidden value in memory, redraws the list and
 * writes the change through SQLHelper. Rows are recycled through a ViewHolder kept in the view's
 * tag.
 */
package cal.kango_roo.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cal.kango_roo.app.Member;
import cal.kango_roo.app.R;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.utils.ThemeUtil;

import java.util.List;

/**
 * 設定画面のメンバー一覧に使うアダプタです
 *
 */
public class SettingsMemberSortAdapter extends SortAdapter<Member> {
    private static final String TAG = "Adapter";

    public SettingsMemberSortAdapter(final Context context, List<Member> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder vh;
        if (v == null) {
            v = mInflater.inflate(R.layout.settings_member_lv, parent, false);

            vh = new ViewHolder();
            vh.check = v.findViewById(R.id.check);
            vh.textName = v.findViewById(R.id.text_name);
            vh.arrow = v.findViewById(R.id.arrow);
            vh.drag_handle = v.findViewById(R.id.drag_handle);

            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
            // The old listener is removed before setChecked below, so rebinding a recycled row
            // does not write another member's visibility to the database.
            vh.check.setOnCheckedChangeListener(null);
        }

        ThemeUtil.setArrowColor(vh.arrow);

        final Member item = getItem(position);
        vh.textName.setText(item.getName());
        // A hidden value of 0 means shown, so a checked box means visible; for example, hidden 1
        // gives an unchecked box.
        vh.check.setChecked(item.getHidden() == 0);
        vh.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked maps to hidden 0 and unchecked to hidden 1, the reverse of the read
                // above. updateMemberHidden receives the boolean isChecked rather than this
                // number.
                item.setHidden(isChecked ? 0 : 1);
                notifyDataSetChanged();

                SQLHelper.getInstance().updateMemberHidden(item.getPublicId(), isChecked);
            }
        });

        // The mode is read on each getView, so after setSortEnabled the rows change only once they
        // are redrawn.
        if (isSortEnabled()) {
            vh.check.setVisibility(View.GONE);
            vh.arrow.setVisibility(View.GONE);
            vh.drag_handle.setVisibility(View.VISIBLE);
        } else {
            vh.check.setVisibility(View.VISIBLE);
            vh.arrow.setVisibility(View.VISIBLE);
            vh.drag_handle.setVisibility(View.GONE);
        }

        return v;
    }

    private class ViewHolder {
        CheckBox check;
        TextView textName;
        TextView arrow;
        ImageView drag_handle;
    }
}
