/*
 * The wheels are built in onCreate, which runs when the dialog is first shown, from the state set
 * beforehand: the constructor seeds now, setDate overrides parts and setTypeDisplay picks the
 * columns. So every setter must be called before show. On OK each existing wheel is read and the
 * stored field is used for a column that was not built. In RELATIVE_DATE_TIME mode only the
 * relative listener is told; otherwise the plain and the typed listener are both told when set.
 */
package cal.kango_roo.app.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cal.kango_roo.app.R;
import cal.kango_roo.app.model.Alerts;
import cal.kango_roo.app.ui.adapter.DateTimeAdapter;
import cal.kango_roo.app.ui.view.wheel.OnWheelChangedListener;
import cal.kango_roo.app.ui.view.wheel.WheelView;

import java.util.Calendar;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 日時選択ダイアログ
 * Shows a wheel for each of the columns the TypeDisplay names. On OK the values go out zero-padded (yyyy, MM, dd, HH,
 * mm; the month 1-based); the parts a type does not show go out as set by setDate, or now.
 */
public class DateTimeDialog extends AlertDialog {

    /**
     * The type decides which wheels exist: DATE_YM stops after the month, DATE adds the day,
     * DATETIME adds hour and minute, and TIME shows only the time.
     */
    public enum TypeDisplay {
        /** 年月 */
        DATE_YM,
        /** 年月日 */
        DATE,
        /** 年月日時分 */
        DATETIME,
        /** 時分 */
        TIME,
        /** n日前の時分 */
        RELATIVE_DATE_TIME
    }

    public interface DateTimeDialogListener {
        void onClickListener(String year, String month, String day, String hour, String min);
    }

    public interface DateTimeDialogListenerType {
        /**
         * @param type setType で渡した値
         */
        void onClickListener(String year, String month, String day, String hour, String minute, int type);
    }

    public interface RelativeDateTimeDialogListener {
        void onClickListener(int daysBefore, String hour, String minute);
    }

    /**
     * Fixed at construction; the typed and relative listeners are optional and come from setters.
     */
    private final DateTimeDialogListener mListener;
    private DateTimeDialogListenerType mListenerType;
    private RelativeDateTimeDialogListener mRelativeListener;
    private TypeDisplay mTypeDisplay = TypeDisplay.DATETIME;
    /**
     * Handed back unchanged to the typed listener, so one listener can tell several dialogs apart.
     */
    private int mType;

    /**
     * mMonth runs 1 to 12, unlike the 0-based Calendar.MONTH; the wheel indices are offsets from
     * these values.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    private int mDaysBefore = 0;

    /**
     * The year wheel starts here, so index = year − 1900: 2024 is index 124, and 2100 gives 201
     * items in all.
     */
    private static final int MIN_YEAR = 1900;

    private WheelView mYearWheel, mMonthWheel, mDayWheel, mHourWheel, mMinuteWheel, mDaysWheel;

    /**
     * @param listener OKで呼ばれる(null可)
     */
    public DateTimeDialog(Context context, DateTimeDialogListener listener) {
        super(context);
        mListener = listener;
        Calendar now = Calendar.getInstance();
        mYear = now.get(Calendar.YEAR);
        mMonth = now.get(Calendar.MONTH) + 1;
        mDay = now.get(Calendar.DAY_OF_MONTH);
        mHour = now.get(Calendar.HOUR_OF_DAY);
        mMinute = now.get(Calendar.MINUTE);
    }

    public void setDateTimeDialogListenerType(DateTimeDialogListenerType listener) {
        mListenerType = listener;
    }

    public void setRelativeDateTimeDialogListener(RelativeDateTimeDialogListener listener) {
        mRelativeListener = listener;
    }

    public void setTypeDisplay(TypeDisplay typeDisplay) {
        mTypeDisplay = typeDisplay;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * 初期値. A part that is null, not a number or out of range keeps its value (now).
     */
    public void setDate(String year, String month, String day, String hour, String minute) {
        // Each part is checked alone, so "2024", "02", "31" keeps day 31 though February has 29;
        // fitDays later shortens the day column.
        mYear = valueIn(year, MIN_YEAR, 2100, mYear);
        mMonth = valueIn(month, 1, 12, mMonth);
        mDay = valueIn(day, 1, 31, mDay);
        mHour = valueIn(hour, 0, 23, mHour);
        mMinute = valueIn(minute, 0, 59, mMinute);
    }

    /**
     * 初期値 (RELATIVE_DATE_TIME). A null daysBefore means the same day.
     */
    public void setDate(Integer daysBefore, String hour, String minute) {
        // daysBefore is not range-checked here; onCreate puts a value Alerts has no position for
        // on the first row.
        mDaysBefore = daysBefore != null ? daysBefore : 0;
        mHour = valueIn(hour, 0, 23, mHour);
        mMinute = valueIn(minute, 0, 59, mMinute);
    }

    private static int valueIn(String text, int min, int max, int defValue) {
        // toInt gives -1 for null or non-numeric text, below every min used here, so e.g. minute
        // "abc" keeps mMinute.
        int value = NumberUtils.toInt(text, -1);
        return min <= value && value <= max ? value : defValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER);
        switch (mTypeDisplay) {
            case RELATIVE_DATE_TIME:
                // Math.max turns a negative position into row 0.
                mDaysWheel = addWheel(layout, Alerts.getDayTitles(), Math.max(Alerts.getDayPosition(mDaysBefore), 0), null);
                addTimeWheels(layout);
                break;
            case TIME:
                addTimeWheels(layout);
                break;
            default:
                mYearWheel = addWheel(layout, numbers(MIN_YEAR, 2100), mYear - MIN_YEAR, "年");
                mMonthWheel = addWheel(layout, numbers(1, 12), mMonth - 1, "月");
                // DATE_YM builds no day wheel, so there is no listener and no fitDays, and onOk
                // uses mDay.
                if (mTypeDisplay == TypeDisplay.DATE_YM) break;
                mDayWheel = addWheel(layout, numbers(1, 31), mDay - 1, "日");
                // Year and month share one listener because the year changes February's length
                // too.
                OnWheelChangedListener monthChanged = (wheel, oldValue, newValue) -> fitDays();
                mYearWheel.addChangingListener(monthChanged);
                mMonthWheel.addChangingListener(monthChanged);
                // Run once at creation so the first month shown already has the right number of
                // days.
                fitDays();
                if (mTypeDisplay == TypeDisplay.DATETIME) addTimeWheels(layout);
                break;
        }
        setView(layout);
        // setView and setButton come before super.onCreate, where AlertDialog lays out its content
        // from them.
        setButton(BUTTON_POSITIVE, getContext().getString(R.string.ok), (dialog, which) -> onOk());
        setButton(BUTTON_NEGATIVE, getContext().getString(R.string.cancel), (dialog, which) -> {});
        super.onCreate(savedInstanceState);
    }

    private void addTimeWheels(LinearLayout layout) {
        // The hour column starts at 0, so its index is the hour itself; ":" sits between hour and
        // minute.
        mHourWheel = addWheel(layout, numbers(0, 23), mHour, ":");
        mMinuteWheel = addWheel(layout, numbers(0, 59), mMinute, null);
    }

    /**
     * The day column ends at the chosen month's last day.
     */
    private void fitDays() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // clear() first so leftover fields cannot roll the date; the month index is 0-based as
        // Calendar wants. Year index 124 and month index 1 give February 2024, 29 days.
        cal.set(MIN_YEAR + mYearWheel.getCurrentItem(), mMonthWheel.getCurrentItem(), 1);
        mDayWheel.setViewAdapter(new DateTimeAdapter(getContext(), numbers(1, cal.getActualMaximum(Calendar.DAY_OF_MONTH))));
    }

    /** "01", "02", ... as the wheel items from min to max */
    private static String[] numbers(int min, int max) {
        // Both ends count: numbers(0, 59) gives 60 items, "00" to "59".
        String[] items = new String[max - min + 1];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.format("%02d", min + i);
        }
        return items;
    }

    private WheelView addWheel(LinearLayout layout, String[] items, int index, String label) {
        WheelView wheel = new WheelView(getContext());
        wheel.setViewAdapter(new DateTimeAdapter(getContext(), items));
        // The index is a position in items, not the value shown.
        wheel.setCurrentItem(index);
        layout.addView(wheel);
        if (label != null) {
            TextView text = new TextView(getContext());
            text.setText(label);
            layout.addView(text);
        }
        return wheel;
    }

    private void onOk() {
        // A wheel this type does not build is null, so the value from setDate, or now, is sent
        // instead.
        int year = mYearWheel != null ? MIN_YEAR + mYearWheel.getCurrentItem() : mYear;
        int month = mMonthWheel != null ? mMonthWheel.getCurrentItem() + 1 : mMonth;
        int day = mDayWheel != null ? mDayWheel.getCurrentItem() + 1 : mDay;
        String y = String.format("%04d", year);
        String m = String.format("%02d", month);
        String d = String.format("%02d", day);
        String h = String.format("%02d", mHourWheel != null ? mHourWheel.getCurrentItem() : mHour);
        String mi = String.format("%02d", mMinuteWheel != null ? mMinuteWheel.getCurrentItem() : mMinute);
        if (mTypeDisplay == TypeDisplay.RELATIVE_DATE_TIME) {
            if (mRelativeListener != null) {
                // mDaysWheel is built only in this mode; Alerts.getDay turns its row back into a
                // number of days.
                mRelativeListener.onClickListener(Alerts.getDay(mDaysWheel.getCurrentItem()), h, mi);
            }
            return;
        }
        // Both listeners may fire, the plain one first.
        if (mListener != null) {
            mListener.onClickListener(y, m, d, h, mi);
        }
        if (mListenerType != null) {
            mListenerType.onClickListener(y, m, d, h, mi, mType);
        }
    }
}
