/*
 * Shows each external calendar as a row of the platform's multiple-choice layout; this adapter
 * sets only the label and its theme colour, and the check state is left to the list.
 */
package cal.kango_roo.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import cal.kango_roo.app.db.externalcalendar.ExCalendar;
import cal.kango_roo.app.utils.ThemeUtil;

import java.util.List;

/**
 * Calendars with a check mark each, for a list in multiple choice mode.
 */
public class CalendarAdapter extends MyArrayAdapter<ExCalendar> {

    public CalendarAdapter(Context context, List<ExCalendar> calendars) {
        super(context, calendars);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A row the list passes back is reused, so the text and colour below are set on every
        // call, not only when a row is inflated.
        if (v == null) {
            v = mInflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        CheckedTextView text = (CheckedTextView) v;
        text.setText(getItem(position).getDispName());
        ThemeUtil.setTextColor(text);
        return v;
    }
}
