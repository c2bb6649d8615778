/*
 * Lists the user's writable Google calendars with multi-select, pre-checks those whose ids were
 * passed in, and reports the choice to a listener. After the views are bound, calledAfterViews
 * sizes the buttons from the screen width, applies theme colours and loads the calendars
 * asynchronously, then installs the adapter and restores the checks. Save sends the checked
 * calendars or, if none are checked, a clear; cancel sends a cancel. The view fields are filled by
 * the subclass before calledAfterViews runs.
 */
package cal.kango_roo.app.ui.model;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.db.ExCalendarHelper;
import cal.kango_roo.app.db.externalcalendar.ExCalendar;
import cal.kango_roo.app.db.externalcalendar.ExCalendarLogic;
import cal.kango_roo.app.ui.adapter.CalendarAdapter;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class CalendarPickerView extends FrameLayout {
    /**
     * Ids to pre-check once the calendars load; null or empty means nothing is pre-checked.
     */
    private long[] mCheckedIds;

    private OnCalendarPickedListener mListener;

    /**
     * Three outcomes: cancel, an empty selection reported as onClear, or a non-empty list of
     * chosen calendars.
     */
    public interface OnCalendarPickedListener {
        void onCancel();

        void onClear();

        void onCalendarSelected(List<ExCalendar> calendars);
    }

    public void setOnCalendarPickedListener(OnCalendarPickedListener listener) {
        mListener = listener;
    }

    public CalendarPickerView(Context context, long[] checkedIds) {
        this(context);
        // Assigned as soon as the constructor returns, before the async load that reads it has
        // been started.
        mCheckedIds = checkedIds;
    }

    public CalendarPickerView(Context context) {
        this(context, (AttributeSet) null);
    }

    public CalendarPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void calledAfterViews() {
        init();
        initTheme();
        ExCalendarHelper.getWriteableGoogleCalendars(new ExCalendarLogic.TaskListener() {
            @Override
            public void onFinish(List<ExCalendar> calendars) {
                // Runs only after the calendar load finishes, so the list stays empty until then.
                CalendarAdapter adapter = new CalendarAdapter(getContext(), calendars);
                listView.setAdapter(adapter);
                // The mode has to be multiple before the next line, since a ListView ignores
                // setItemChecked in the default no-choice mode.
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                CalendarPickerView.this.setItemChecked(mCheckedIds);
            }
        });
    }

    private void init() {
        // Requires an Activity context; any other Context throws ClassCastException here.
        Activity context = (Activity) getContext();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn_cancel.getLayoutParams();
        // Integer division runs left to right: a width of 1080 gives 1080/35=30, then 30*36/5=216
        // for the width, and 216*54/145=80 for the height. Dividing first truncates, so 1000 gives
        // 28*36/5=201, not 205.
        params.width = (Utils.widthPixels(context) / 35 * 36 / 5);
        params.height = (Utils.widthPixels(context) / 35 * 36 / 5 * 54 / 145);
        // With a DensityDpi of 480 this gives 480*5/160=15.
        params.leftMargin = (Utils.DensityDpi(context) * 5 / 160);
        btn_cancel.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) btn_save.getLayoutParams();
        // With a width of 1080 this gives 135 wide and 135*2/3=90 high.
        params.width = (Utils.widthPixels(context) / 8);
        params.height = (Utils.widthPixels(context) / 8 * 2 / 3);
        params.rightMargin = (Utils.DensityDpi(context) * 5 / 160);
        btn_save.setLayoutParams(params);

        text_title.setText(R.string.select_calendar_title);
    }

    private void initTheme() {
        ThemeUtil.setHeadColor1(cTitle);
        ThemeUtil.setListColor1(cSubTitle);
        ThemeUtil.setBodyColor4(cListViewBG);
        ThemeUtil.setTextColor(text_sub_title);
    }

    /**
     * Null until the subclass binds them from the inflated layout.
     */
    ViewGroup cTitle;
    ViewGroup cSubTitle;
    ViewGroup cListViewBG;
    TextView text_title;
    TextView text_sub_title;
    Button btn_cancel;
    Button btn_save;
    ListView listView;

    private void setItemChecked(long[] ids) {
        // ArrayUtils.isEmpty is true for null as well, so a picker built without ids skips the
        // loop.
        if (ArrayUtils.isEmpty(ids)) return;

        CalendarAdapter adapter = (CalendarAdapter) listView.getAdapter();
        List<ExCalendar> calendars = adapter.getItems();

        for (int i = 0; i < calendars.size(); i++) {
            // The row position doubles as the index into getItems, so the adapter's items and rows
            // must be in the same order. Ids with no matching calendar are ignored, and rows
            // without a match are explicitly unchecked.
            listView.setItemChecked(i, ArrayUtils.contains(ids, calendars.get(i).getId().longValue()));
        }
    }

    void btn_cancel() {
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    void btn_save() {
        if (mListener != null) {
            // The array can hold positions that were checked and then unchecked with a false
            // value, so valueAt is tested below.
            SparseBooleanArray checkedCalendars = listView.getCheckedItemPositions();

            if (checkedCalendars != null) {
                List<ExCalendar> calendars = new ArrayList<>();

                // Keys come out in ascending position order, so calendars keep their list order.
                for (int i = 0; i < checkedCalendars.size(); i++) {

                    if (checkedCalendars.valueAt(i)) {
                        ExCalendar calendar = (ExCalendar) listView.getAdapter().getItem(checkedCalendars.keyAt(i));
                        calendars.add(calendar);
                    }
                }

                // If the array is null or all its values are false, control falls through to
                // onClear.
                if (calendars.size() > 0) {
                    mListener.onCalendarSelected(calendars);
                    return;
                }
            }

            // nothing checked
            mListener.onClear();
        }
    }
}
