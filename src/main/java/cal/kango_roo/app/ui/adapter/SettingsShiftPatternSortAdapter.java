/*
 * Lists shift patterns in settings, each row showing the display name in the pattern's color, its
 * work hours and a visibility checkbox. Like the member list, rows swap the checkbox and arrow for
 * a drag handle while sorting is enabled. A toggle updates the hidden value in memory, redraws,
 * stores the new value through SQLHelper and raises the shared Constants.isShift flag.
 */
package cal.kango_roo.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ShiftPattern;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.utils.ThemeUtil;

import java.util.List;

/**
 * 設定画面のシフトパターン一覧に使うアダプタです
 *
 */
public class SettingsShiftPatternSortAdapter extends SortAdapter<ShiftPattern> {
    private static final String TAG = "Adapter";

    public SettingsShiftPatternSortAdapter(final Context context, List<ShiftPattern> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        final ViewHolder vh;
        if (v == null) {
            v = mInflater.inflate(R.layout.settings_shiftpattern_lv, parent, false);

            vh = new ViewHolder();
            vh.check = v.findViewById(R.id.check);
            vh.textName = v.findViewById(R.id.text_name);
            vh.textTime = v.findViewById(R.id.text_time);
            vh.arrow = v.findViewById(R.id.arrow);
            vh.drag_handle = v.findViewById(R.id.drag_handle);

            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
            // The listener is detached so that setChecked on a recycled row cannot fire the
            // previous pattern's database update.
            vh.check.setOnCheckedChangeListener(null);
        }

        ThemeUtil.setArrowColor(vh.arrow);

        final ShiftPattern item = getItem(position);
        // Color.parseColor throws IllegalArgumentException on an unparsable string, so every
        // pattern's dispColor must hold a valid color.
        vh.textName.setTextColor(Color.parseColor(item.getDispColor()));
        vh.textName.setText(item.getDispName());
        // All-day patterns get an explicit empty string, because a recycled row may still show the
        // previous pattern's hours.
        if (item.getAllday() == 1) {
            vh.textTime.setText("");
        } else {
            // The two times are joined with a full-width tilde, so a start of "9:00" and an end of
            // "17:00" shows "9:00～17:00".
            vh.textTime.setText(item.getWorkTimeStart() + "～" + item.getWorkTimeEnd());
        }
        vh.check.setChecked(item.getHidden() == 0);
        vh.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setHidden(isChecked ? 0 : 1);
                notifyDataSetChanged();

                // Unlike the member list, the hidden value is passed here as 0 or 1, matching the
                // value just set on the item.
                SQLHelper.getInstance().updateHiddenShiftPattern(item.getPublicId(), isChecked ? 0 : 1);
                // A static flag set to true on every toggle; nothing in this class resets it.
                Constants.isShift = true;
            }
        });

        // The mode is read on every getView, so a change to setSortEnabled shows up only after the
        // rows are redrawn.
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
        TextView textTime;
        TextView arrow;
        ImageView drag_handle;
    }
}
