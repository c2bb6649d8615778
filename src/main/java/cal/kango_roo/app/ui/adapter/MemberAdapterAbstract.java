/*
 * Lays out a scrolling list of every day across `duration` months, starting at the first of a
 * given month. It also turns members' per-month shift data into day-indexed arrays that subclasses
 * render. setMonth builds the dates list and, when more than one month is shown, the list
 * positions of the month title rows. getCount, getItemViewType, getItemIndex, getDate and
 * getPosition translate between list positions and dates through those two structures.
 * convertToDisp must run after setMonth, because it sizes and offsets its arrays from the current
 * dates and start month.
 */
package cal.kango_roo.app.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cal.kango_roo.app.R;
import cal.kango_roo.app.model.ShareGroupMemberDetail;
import cal.kango_roo.app.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.probsc.commons.utility.DateUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class MemberAdapterAbstract extends BaseAdapter {
    /**
     * Texts of this length or longer get the smaller time text size and tight line spacing in
     * adjustShiftTextSize; shorter ones keep the shift text size.
     */
    private static final int SHIFT_LENGTH_SMALL = 4;

    /**
     * The two view types from getItemViewType; getViewTypeCount reports both, so a recycled title
     * view is never handed to a shift row.
     */
    static final int VIEW_TYPE_MONTH = 0;
    static final int VIEW_TYPE_SHIFT = 1;

    /**
     * True shows shift labels and false shows work times; toggle flips it.
     */
    boolean mIsShift = true;
    int backHolidayColor;

    private Calendar calendar;
    private int duration;
    /**
     * Ascending list positions of the month title rows, the first being 0 when titles are shown;
     * empty when only one month is shown.
     */
    private int[] mMonthStartPositions;
    /**
     * One Calendar per shown day, in order; an index into this list is the day index used by every
     * array that convertToDisp builds.
     */
    private List<Calendar> dates = new ArrayList<>();
    private float shiftTextSize;
    private float timeTextSize;
    int monthDividerHeight;
    int dividerHeight;
    // 横幅
    int width;
    /**
     * Cached result of getRowHeight; 0 means it has not been measured yet.
     */
    private int mRowHeight = 0;

    LayoutInflater inflater;
    Context context;

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param calendar カレンダー
     * @param duration 表示月数
     * @param width テーブル横幅
     */
    public MemberAdapterAbstract(Context context, Calendar calendar, int duration, int width){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.width = width;
        setMonth(calendar, duration);

        // 設定値を取得
        Resources res = context.getResources();
        backHolidayColor = ContextCompat.getColor(context, R.color.member_item_holiday_background);
        shiftTextSize = res.getDimension(R.dimen.group_member_shift_text_size);
        timeTextSize = res.getDimension(R.dimen.group_member_time_text_size);
        monthDividerHeight = res.getDimensionPixelSize(R.dimen.group_member_month_divider_height);
        dividerHeight = res.getDimensionPixelSize(R.dimen.group_member_divider_height);
    }

    /**
     * 月を変更する
     * @param calendar カレンダー
     */
    void setMonth(Calendar calendar) {
        // Keeps the current month count and only moves the start month.
        setMonth(calendar, duration);
    }

    /**
     * 月を変更する
     * @param calendar カレンダー
     * @param duration 表示月数
     */
    private void setMonth(Calendar calendar, int duration) {
        // Works on a copy pinned to day 1, so the caller's Calendar is not changed and every month
        // offset starts from a first day.
        this.calendar = (Calendar) calendar.clone();
        this.calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Must be assigned before shouldShowTitle below, which reads this field rather than the
        // parameter.
        this.duration = duration;

        if (shouldShowTitle()) {
            // Each title position is the previous one plus the days of the previous month plus
            // that month's title row. For example, starting in January 2024 for 3 months gives 0,
            // 32 (31 days + 1) and 62 (29 days + 1).
            mMonthStartPositions = new int[duration];
            for (int i = 1; i < mMonthStartPositions.length; i++) {
                Calendar tmpCalendar = (Calendar) this.calendar.clone();
                tmpCalendar.add(Calendar.MONTH, i-1);
                mMonthStartPositions[i] = mMonthStartPositions[i-1] + tmpCalendar.getActualMaximum(Calendar.DATE) + 1;
            }
        } else {
            mMonthStartPositions = new int[0];
        }

        this.dates.clear();
        Calendar weekdayCalendar = (Calendar) this.calendar.clone();
        Calendar toDate = (Calendar) weekdayCalendar.clone();
        toDate.add(Calendar.MONTH, duration);
        // Adds days while they are before toDate, so the list holds exactly `duration` whole
        // months; one month of February 2024 gives 29 entries.
        while (toDate.compareTo(weekdayCalendar) > 0) {
            this.dates.add((Calendar) weekdayCalendar.clone());
            weekdayCalendar.add(Calendar.DATE, 1);
        }
    }

    /**
     * 出勤情報を表示形式に変換
     *
     * @param members メンバーの予定のリスト
     * @return 出勤情報
     */
    MemberDispShift convertToDisp(List<ShareGroupMemberDetail> members) {
        // Every array has one slot per entry in dates, so slot i of each array describes
        // dates.get(i).
        String[] dispShifts = new String[this.dates.size()];
        String[] dispShiftHistories;  //メンバーの変更履歴
        String[] shiftColors = new String[this.dates.size()];
        String[] dispTimes = new String[this.dates.size()];
        boolean[] allDays = new boolean[this.dates.size()];
        boolean[] holidays = new boolean[this.dates.size()];
        boolean[] updates = new boolean[this.dates.size()];
        String[] workStartTimes = new String[this.dates.size()];
        String[] workEndTimes = new String[this.dates.size()];
        String[] workStartTimeHistories;
        String[] workEndTimeHistories;
        boolean[] holidayHistories;

        // The history arrays are new arrays of the same length, all null or false, which are
        // filled only from months that have data.
        dispShiftHistories = dispShifts.clone();
        workStartTimeHistories = dispShifts.clone();
        workEndTimeHistories = dispShifts.clone();
        holidayHistories = new boolean[this.dates.size()];

        int diffDays;
        Calendar tempCalendar = (Calendar) this.calendar.clone();

        // Walks the shown months one at a time. For each month, the last record that has a
        // non-null id and whose shift date starts with the "yyyy-MM" string of that month wins.
        // Its per-day arrays are then copied in at the offset of that month's first day.
        for (int i = 0; i < duration; i++) {
            ShareGroupMemberDetail memberShift = null;
            for (ShareGroupMemberDetail member : members) {
                if (member.getId() == null) {
                    continue;
                }
                if (StringUtils.startsWith(member.getShiftDate(), DateUtil.getString(tempCalendar.getTime(), "yyyy-MM"))) {
                    memberShift = member;
                }
            }
            if (memberShift != null) {
                // The first month starts at offset 0; later months use Utils.getDiffDays from the
                // start month's first day to this month's first day as the offset.
                if (i == 0) {
                    diffDays = 0;
                } else {
                    diffDays = Utils.getDiffDays(this.calendar, tempCalendar);
                }
                copyArray(dispShifts, diffDays, memberShift.getDispShiftArray());
                copyArray(shiftColors, diffDays, memberShift.getShiftColorArray());
                copyArray(workStartTimes, diffDays, memberShift.getWorkStartTimeArray());
                copyArray(workEndTimes, diffDays, memberShift.getWorkEndTimeArray());
                copyArray(allDays, diffDays, memberShift.getAlldayArray());
                copyArray(holidays, diffDays, memberShift.getHolidayArray());
                copyArray(dispShiftHistories, diffDays, memberShift.getDispShiftHistoryArray());
                copyArray(workStartTimeHistories, diffDays, memberShift.getWorkStartTimeHistoryArray());
                copyArray(workEndTimeHistories, diffDays, memberShift.getWorkEndTimeHistoryArray());
                copyArray(holidayHistories, diffDays, memberShift.getHolidayHistoryArray());
            }
            tempCalendar.add(Calendar.MONTH, 1);
        }

        // Time text priority: holiday, then all-day, then "-" when both times are empty, else the
        // start and end times on two lines.
        for (int i = 0; i < this.dates.size(); i++) {
            if (holidays[i]) {
                dispTimes[i] = "休み";
            } else if (allDays[i]) {
                dispTimes[i] = "終日";
            } else if (TextUtils.isEmpty(workStartTimes[i]) && TextUtils.isEmpty(workEndTimes[i])) {
                dispTimes[i] = "-";
            } else {
                dispTimes[i] = workStartTimes[i] + "\n" + workEndTimes[i];
            }

            // A day counts as updated when its shift, start time or end time differs from the
            // history value, or when its holiday flag differs from the history flag. A pair in
            // which both values are null or empty is not a change.
            updates[i] = !(TextUtils.isEmpty(dispShifts[i]) && TextUtils.isEmpty(dispShiftHistories[i])) && !TextUtils.equals(dispShifts[i], dispShiftHistories[i])
                    || !(TextUtils.isEmpty(workStartTimes[i]) && TextUtils.isEmpty(workStartTimeHistories[i])) && !TextUtils.equals(workStartTimes[i], workStartTimeHistories[i])
                    || !(TextUtils.isEmpty(workEndTimes[i]) && TextUtils.isEmpty(workEndTimeHistories[i])) && !TextUtils.equals(workEndTimes[i], workEndTimeHistories[i])
                    || holidays[i] != holidayHistories[i];
        }

        return new MemberDispShift(dispShifts, shiftColors, dispTimes, allDays, holidays, updates);
    }

    /**
     * Copies as much of source as fits from startPos onward, so a month array longer than the
     * remaining days is cut off; a null or empty source leaves target unchanged.
     */
    private void copyArray(String[] target, int startPos, String[] source) {
        if (ArrayUtils.isNotEmpty(source)) {
            System.arraycopy(source, 0, target, startPos, Math.min(source.length, target.length - startPos));
        }
    }

    /**
     * Same as the String version, for boolean arrays.
     */
    private void copyArray(boolean[] target, int startPos, boolean[] source) {
        if (ArrayUtils.isNotEmpty(source)) {
            System.arraycopy(source, 0, target, startPos, Math.min(source.length, target.length - startPos));
        }
    }

    /**
     * Switches between shift labels and work times, then redraws every row.
     */
    public void toggle() {
        mIsShift = !mIsShift;
        this.notifyDataSetChanged();
    }

    /**
     * シフトアイテムの高さを返す
     *
     * @param targetTextView 対象のTextView
     * @return シフトアイテムの高さ
     */
    int getRowHeight(TextView targetTextView) {
        // Measures only once, on the first non-null TextView; later calls and calls with null
        // return the cached value, which is 0 if nothing was measured.
        if (targetTextView != null && mRowHeight == 0) {
            int shiftTextHeight;
            int timeTextHeight;

            // First measures one empty line at the shift text size.
            targetTextView.setText("");
            targetTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, shiftTextSize);
            targetTextView.setLineSpacing(0, 1);
            targetTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            shiftTextHeight = targetTextView.getMeasuredHeight();

            // Then measures two lines at the time text size, with spacing equal to the text size
            // and no multiplier, matching how adjustShiftTextSize lays out start and end times.
            targetTextView.setText("\n");
            targetTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
            targetTextView.setLineSpacing(targetTextView.getTextSize(), 0);
            targetTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            timeTextHeight = targetTextView.getMeasuredHeight();

            // Takes the taller of the two, so a row fits either display mode without changing
            // height when toggled.
            mRowHeight =  Math.max(shiftTextHeight, timeTextHeight);
        }
        return mRowHeight;
    }

    /**
     * 開始時刻と終了時刻が表示されていたら文字サイズを調整する
     *
     * @param targetTextView 対象のTextView
     */
    void adjustShiftTextSize(TextView targetTextView) {
        // StringUtils.length counts null as 0. Short labels get the larger shift size, and longer
        // texts such as the two-line times get the smaller size.
        if (StringUtils.length(targetTextView.getText().toString()) < SHIFT_LENGTH_SMALL) {
            targetTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, shiftTextSize);
            targetTextView.setLineSpacing(0, 1);
        } else {
            targetTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
            targetTextView.setLineSpacing(targetTextView.getTextSize(), 0);
        }
    }

    /**
     * Month titles appear only when more than one month is shown.
     */
    private boolean shouldShowTitle() {
        return duration > 1;
    }

    @Override
    public int getCount() {
        // Day rows plus one title row per month when titles are shown.
        return dates.size() + mMonthStartPositions.length;
    }

    @Override
    public Object getItem(int position) {
        return dates.get(getItemIndex(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter's default of one type plus the month title type.
        return super.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position not in the title list, including one past the end, counts as a shift row.
        if (ArrayUtils.contains(mMonthStartPositions, position)) {
            return VIEW_TYPE_MONTH;
        } else {
            return VIEW_TYPE_SHIFT;
        }
    }

    /**
     * ポジションを日付のインデックスに変換する
     * @param position ポジション
     * @return 日付のインデックス
     */
    int getItemIndex(int position) {
        // Scans the titles from the last one back to find the month holding position. A title row
        // maps to its month's first day, and a day row subtracts every title up to and including
        // its own. With titles at 0 and 32, position 32 gives 31 and position 33 gives 33 - 1 - 1
        // = 31, both February 1st.
        if (shouldShowTitle()) {
            for (int i = mMonthStartPositions.length - 1; i >= 0; i--) {
                if (mMonthStartPositions[i] == position) {
                    return position - i;
                } else if (mMonthStartPositions[i] < position) {
                    return position - i - 1;
                }
            }

            return 0;
        } else {
            return position;
        }
    }

    /**
     * ポジションから日付を取得する
     * @param position ポジション
     * @return 日付
     */
    public Calendar getDate(int position) {
        // A title position resolves to the first day of its month, which MyMemberAdapter uses to
        // label the title row.
        return dates.get(getItemIndex(position));
    }

    /**
     * ポジションを取得
     * @param date 日付
     * @return ポジション
     */
    public int getPosition(Calendar date) {
        // Works as the inverse of getItemIndex: the day difference plus one row for each title
        // before the date. A date that is not the 1st is also past its own month's title, hence
        // the extra one.
        int diffDays = Utils.getDiffDays(calendar, date);
        // 月タイトルが存在すれば考慮する
        if (shouldShowTitle()) {
            int diffMonth = Utils.getDiffMonth(calendar, date);
            // 月の初めでなければタイトル分をプラス
            if (date.get(Calendar.DAY_OF_MONTH) != 1) {
                diffMonth++;
            }

            diffDays += diffMonth;
        }

        // Dates before the start or beyond the last row fall back to position 0.
        if (diffDays < 0 || diffDays >= getCount()) {
            diffDays = 0;
        }

        return diffDays;
    }

    /**
     * Day-indexed display data for one member; every array has the length of the dates list it was
     * built from.
     */
    class MemberDispShift {
        String[] dispShift;
        String[] shiftColor;
        String[] dispTime;
        boolean[] allday;
        boolean[] holiday;
        boolean[] updated;

        MemberDispShift(String[] dispShift, String[] shiftColor, String[] dispTime, boolean[] allday, boolean[] holiday, boolean[] updated) {
            this.dispShift = dispShift;
            this.shiftColor = shiftColor;
            this.dispTime = dispTime;
            this.allday = allday;
            this.holiday = holiday;
            this.updated = updated;
        }
    }
}
