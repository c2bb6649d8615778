/*
 * Edits a recurrence rule (an RFC 5545 RRULE held as a dmfs RecurrenceRule) for a schedule start
 * date. A caller first passes the start date, rule text and whether an end date is required to
 * setRRule, which parses the rule and has initDisp check the matching frequency radio button. The
 * radio group listener creates, resets or disables the rule, and refresh shows or hides the
 * interval, weekday, monthly-basis and end rows to match it. Row clicks open list or date dialogs
 * that change mRRule and call refresh again. Save checks the rule and passes its text, or null for
 * no repeat, to OnSettingRuleListener; cancel calls onCancel.
 */
package cal.kango_roo.app.ui.model;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cal.kango_roo.app.R;
import cal.kango_roo.app.model.MasterInterface;
import cal.kango_roo.app.model.RepeatRules;
import cal.kango_roo.app.ui.view.CheckedRelativeLayout;
import cal.kango_roo.app.ui.view.DateTimeDialog;
import cal.kango_roo.app.ui.view.MyListDialog;
import cal.kango_roo.app.ui.view.RadioRelativeLayout;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.androidannotations.annotations.res.StringRes;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.dmfs.rfc5545.DateTime;
import org.dmfs.rfc5545.Weekday;
import org.dmfs.rfc5545.recur.Freq;
import org.dmfs.rfc5545.recur.RecurrenceRule;

@EViewGroup(R.layout.repeat_rule)
public class RepeatRuleView extends FrameLayout {

    @ViewById
    RadioGroup radioGroup;
    @ViewById
    RadioButton radio_btn1, radio_btn2, radio_btn3, radio_btn4, radio_btn5;
    @ViewById
    Button btn_cancel, btn_save;
    @ViewById
    ViewGroup cTitle, settings_scrollView;
    @ViewById
    TextView arrow1, arrow4, arrow5, arrow6;

    @ViewById
    ViewGroup layout_rule, layout_end_count, layout_end_date, layout_base_parent, layout_end_base_parent, layout_days_parent;
    @ViewById
    RadioRelativeLayout layout_day, layout_day_of_week;
    @ViewById
    CheckedRelativeLayout layout_day1, layout_day2, layout_day3, layout_day4, layout_day5, layout_day6, layout_day7;
    @ViewById
    View layout_end_base_divider;

    @ViewById
    TextView text1, text2, text3, text4, text5, text6;

    @StringArrayRes
    String[] weekdayStr;
    @StringRes
    String schedule_msg_err_day, schedule_msg_err_until;

    /**
     * Rule being edited; null until a rule parses or a repeat frequency is first chosen. After the
     * user picks "no repeat" it stays non-null, so mIsRecur, not this field, says whether it is
     * used.
     */
    private RecurrenceRule mRRule;
    private Calendar mStartDate;
    /**
     * When true, the end-type row is hidden, choosing a frequency fills in a default UNTIL, and
     * save rejects an UNTIL on a day before the start.
     */
    private boolean mIsEndDateRequired = true;
    private boolean mIsRecur = false;
    /**
     * Keeps the radio listener from replacing UNTIL with its default; set for a loaded rule and
     * when the user picks an end date.
     */
    private boolean hasEndDateEdited = false;
    /**
     * Indexed by Weekday ordinal; the code maps Calendar.DAY_OF_WEEK - 1 (Sunday = 0) onto that
     * ordinal, so layout_day1 stands for Sunday.
     */
    CheckedRelativeLayout[] mWeekdays;
    private OnSettingRuleListener mListener;

    public void setOnSettingRuleListener(OnSettingRuleListener listener) {
        mListener = listener;
    }

    public RepeatRuleView(Context context) {
        this(context, null);
    }

    public RepeatRuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RepeatRuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnSettingRuleListener {
        void onFinished(String rrule);

        void onCancel();
    }

    @AfterViews
    void calledAfterViews() {
        // The array must exist before any weekday click or refresh, since both index into it.
        mWeekdays = new CheckedRelativeLayout[]{layout_day1, layout_day2, layout_day3, layout_day4,
                layout_day5, layout_day6, layout_day7};
        init();
        initTheme();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // radio_btn1 is "no repeat"; every other button turns recurrence on.
                mIsRecur = checkedId != R.id.radio_btn1;
                if (!mIsRecur) {
                    if (mRRule != null)
                        mRRule.setFreq(null, true);
                } else {
                    // Each frequency gets a default UNTIL after the start: 14 days for daily and
                    // weekly, 2 months for monthly, 2 years for yearly. For example, a start on
                    // the 10th of a month gives a daily UNTIL on the 24th.
                    Freq freq = null;
                    long until = 0L;
                    List<RecurrenceRule.WeekdayNum> byday = null;
                    switch (checkedId) {
                        case R.id.radio_btn2:
                            freq = Freq.DAILY;
                            until = DateUtils.addDays(mStartDate.getTime(), 14).getTime();
                            break;
                        case R.id.radio_btn3:
                            freq = Freq.WEEKLY;
                            byday = new ArrayList<>();
                            // Weekly starts with only the start date's weekday and position 0
                            // (every week); a Wednesday start has DAY_OF_WEEK 4, giving index 3.
                            byday.add(new RecurrenceRule.WeekdayNum(0, Weekday.values()[mStartDate.get(Calendar.DAY_OF_WEEK) - 1]));
                            until = DateUtils.addDays(mStartDate.getTime(), 14).getTime();
                            break;
                        case R.id.radio_btn4:
                            freq = Freq.MONTHLY;
                            until = DateUtils.addMonths(mStartDate.getTime(), 2).getTime();
                            break;
                        case R.id.radio_btn5:
                            freq = Freq.YEARLY;
                            until = DateUtils.addYears(mStartDate.getTime(), 2).getTime();
                            break;
                    }
                    // The rule is reset only when the frequency changes, so checking the button
                    // that matches a loaded rule keeps its interval, days and end settings.
                    if (mRRule == null || mRRule.getFreq() != freq) {
                        if (mRRule == null) mRRule = new RecurrenceRule(freq);
                        mRRule.setFreq(freq, true);
                        mRRule.setInterval(1);
                        mRRule.setByDayPart(byday);

                        // Converted to an all-day value so that only the date counts.
                        if (mIsEndDateRequired && !hasEndDateEdited) {
                            mRRule.setUntil(new DateTime(TimeZone.getDefault(), until).toAllDay());
                        }
                    }
                }
                // Runs for every selection, including no repeat, so the rule rows are hidden or
                // rebuilt.
                refresh();
            }
        });
    }

    private void init() {
        Activity activity = (Activity) getContext();
        RelativeLayout.LayoutParams lp;
        // Button View
        lp = (RelativeLayout.LayoutParams) btn_cancel.getLayoutParams();
        // Sizes come from screen width with integer division in this order; at 1080 px the cancel
        // button is 1080/35*36/5 = 216 wide and 216*54/145 = 80 high.
        lp.width = Utils.widthPixels(activity) / 35 * 36 / 5;
        lp.height = Utils.widthPixels(activity) / 35 * 36 / 5 * 54 / 145;
        lp.leftMargin = Utils.DensityDpi(activity) * 5 / 160;
        btn_cancel.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) btn_save.getLayoutParams();
        // At 1080 px the save button is 135 wide and 90 high; at 480 dpi each side margin is
        // 480*5/160 = 15 px.
        lp.width = Utils.widthPixels(activity) / 8;
        lp.height = Utils.widthPixels(activity) / 8 * 2 / 3;
        lp.rightMargin = Utils.DensityDpi(activity) * 5 / 160;
        btn_save.setLayoutParams(lp);
    }

    private void initTheme() {
        ThemeUtil.setHeadColor1(cTitle);
        ThemeUtil.setBodyColor4(settings_scrollView);

        ThemeUtil.setArrowColor(arrow1, arrow4, arrow5, arrow6);

        ThemeUtil.setRadioButtonColor(radio_btn1, radio_btn2, radio_btn3,radio_btn4,radio_btn5);
    }

    /**
     * Fills both monthly-basis labels from the start date, hides the end-type row if an end date
     * is required, and checks the radio button that matches the rule's frequency.
     */
    private void initDisp() {
        text2.setText(String.format("%d日", mStartDate.get(Calendar.DAY_OF_MONTH)));

        List<RecurrenceRule.WeekdayNum> byday = null;
        if(mRRule != null)
            byday = mRRule.getByDayPart();

        int pos;
        String weekday;
        // A stored positive BYDAY position (monthly "nth weekday") is shown as it is; otherwise
        // the label uses the start date, so a second Tuesday shows position 2.
        if (byday != null && byday.size() > 0 && byday.get(0).pos > 0) {
            pos = byday.get(0).pos;
            weekday = weekdayStr[byday.get(0).weekday.ordinal()];
        } else {
            pos = mStartDate.get(Calendar.DAY_OF_WEEK_IN_MONTH);
            weekday = weekdayStr[mStartDate.get(Calendar.DAY_OF_WEEK) - 1];
        }
        text3.setText(String.format("第%d週 %s曜日", pos, weekday));

        layout_end_base_parent.setVisibility(mIsEndDateRequired ? GONE : VISIBLE);

        mIsRecur = mRRule != null;

        // A loaded rule counts as an edited end date, so its own UNTIL survives the radio check
        // that follows.
        hasEndDateEdited = mIsRecur;
        if (!mIsRecur) {
            radioGroup.check(R.id.radio_btn1);
        } else {
            switch (mRRule.getFreq()) {
                case DAILY:
                    radioGroup.check(R.id.radio_btn2);
                    break;
                case WEEKLY:
                    radioGroup.check(R.id.radio_btn3);
                    break;
                case MONTHLY:
                    radioGroup.check(R.id.radio_btn4);
                    break;
                case YEARLY:
                    radioGroup.check(R.id.radio_btn5);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Must be called before the user touches the view, because the listeners read mStartDate.
     */
    public void setRRule(Date startDate, String rrule, boolean isEndDateRequired) {
        mStartDate = Calendar.getInstance();
        mStartDate.setTime(startDate);

        try {
            // Any parsing exception is swallowed, so mRRule keeps its previous value (null on
            // first use), which then means no repeat.
            mRRule = new RecurrenceRule(rrule);
        } catch (Exception e) {
            // nop
        }

        mIsEndDateRequired = isEndDateRequired;
        initDisp();
    }

    /**
     * The view is disabled while labels and boxes are rewritten, and checkedChangedOnDayCheckBox
     * returns early while it is disabled.
     */
    public void refresh() {
        setEnabled(false);
        if (!mIsRecur) {
            layout_rule.setVisibility(GONE);
        } else {
            layout_rule.setVisibility(VISIBLE);

            Freq freq = mRRule.getFreq();

            text1.setText(RepeatRules.getIntervalTitle(freq, mRRule.getInterval()));

            if (freq == Freq.WEEKLY) {
                layout_days_parent.setVisibility(VISIBLE);

                List<RecurrenceRule.WeekdayNum> byday = mRRule.getByDayPart();

                // All boxes are cleared first so that they show only the days in BYDAY.
                for (CheckedRelativeLayout weekday : mWeekdays) {
                    weekday.setChecked(false);
                }
                if (byday != null) {
                    for (RecurrenceRule.WeekdayNum weekdayNum : byday) {
                        mWeekdays[weekdayNum.weekday.ordinal()].setChecked(true);
                    }
                }
            } else {
                layout_days_parent.setVisibility(GONE);
            }

            if (freq == Freq.MONTHLY) {
                layout_base_parent.setVisibility(VISIBLE);

                List<RecurrenceRule.WeekdayNum> byDayPart = mRRule.getByDayPart();

                // For monthly rules, no BYDAY means "same day of month" and any BYDAY means "nth
                // weekday"; the two rows are checked as opposites.
                layout_day.setChecked(byDayPart == null);
                layout_day_of_week.setChecked(byDayPart != null);
            } else {
                layout_base_parent.setVisibility(GONE);
            }

            // End ids as used here: 0 means no end (divider hidden), 1 shows the COUNT row, 2
            // shows the UNTIL row.
            int endId = RepeatRules.getEndId(mRRule);
            text4.setText(RepeatRules.getEndTitle(endId));

            layout_end_base_divider.setVisibility(endId == 0 ? GONE : VISIBLE);
            if (endId == 1) {
                layout_end_count.setVisibility(VISIBLE);

                text5.setText(String.format("%d回", mRRule.getCount()));
            } else {
                layout_end_count.setVisibility(GONE);
            }
            if (endId == 2) {
                layout_end_date.setVisibility(VISIBLE);

                text6.setText(RepeatRules.getEndDateTitle(mRRule.getUntil()));
            } else {
                layout_end_date.setVisibility(GONE);
            }
        }
        setEnabled(true);
    }

    /**
     * Shows a validation error with an OK button that only closes it.
     */
    private void showDialog(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext(), R.style.MyErrorDialogStyle);
        dialog.setTitle(R.string.dialog_title_validate)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .create().show();
    }

    /**
     * Turns a Map<Integer, String> of choices into list-dialog items in the map's iteration order;
     * each key is both the item id and the value written to the rule.
     */
    private static class MyDialog extends MyListDialog {

        private static class Master implements MasterInterface {
            private final String title;
            private final int id;

            public Master(int id, String title) {
                this.id = id;
                this.title = title;
            }

            @Override
            public Long getId() {
                return (long) id;
            }

            @Override
            public int getPublicId() {
                return id;
            }

            @Override
            public String getDispName() {
                return title;
            }
        }

        private List<MasterInterface> mData = new ArrayList<>();

        public MyDialog(Context context, Map<Integer, String> data, int currentId, onItemClick listener) {
            super(context, currentId, listener);

            for (Map.Entry<Integer, String> e : data.entrySet()) {
                mData.add(new Master(e.getKey(), e.getValue()));
            }
        }

        @Override
        protected List<MasterInterface> getData() {
            return mData;
        }
    }

    /**
     * Compares calendar days only, by truncating both times to midnight; a positive result means
     * the start is on a later day than UNTIL. A start at 15:00 and an UNTIL at midnight of the
     * same day give 0, so saving is allowed.
     */
    private static int compareDate(Calendar start, DateTime until) {
        Date startDate = start.getTime();
        Date untilDate = new Date(until.getTimestamp());
        return DateUtils.truncate(startDate, Calendar.DAY_OF_MONTH).compareTo(DateUtils.truncate(untilDate, Calendar.DAY_OF_MONTH));
    }

    @Click
    void btn_cancel() {
        if (mListener != null) mListener.onCancel();
    }

    @Click
    void btn_save() {
        if (mIsRecur && mRRule != null) {
            // do/while(false) lets each failed check break out and skip onFinished.
            do {
                if (mIsEndDateRequired) {
                    // A start day after the UNTIL day is rejected only when an end date is
                    // required.
                    if (compareDate(mStartDate, mRRule.getUntil()) > 0) {
                        showDialog(schedule_msg_err_until);
                        break;
                    }
                }
                // A weekly rule with no selected weekday cannot be saved.
                if (mRRule.getFreq() == Freq.WEEKLY) {
                    List<RecurrenceRule.WeekdayNum> byday = mRRule.getByDayPart();
                    if (byday == null || byday.size() <= 0) {
                        showDialog(schedule_msg_err_day);
                        break;
                    }
                }
                if (mListener != null)
                    mListener.onFinished(mIsRecur && mRRule != null ? mRRule.toString() : null);
            } while (false);
        } else {
            // With no recurring rule, null is reported, meaning "no repeat".
            if (mListener != null) mListener.onFinished(null);
        }
    }

    @Click
    void layout_interval() {
        // The current interval is preselected; choosing the same value changes nothing and skips
        // refresh.
        MyDialog dialog = new MyDialog(getContext(), RepeatRules.INTERVALS, mRRule.getInterval(), new MyListDialog.onItemClick() {
            @Override
            public void onItem(String dispName, int id) {
                if (id == mRRule.getInterval()) return;

                mRRule.setInterval(id);
                refresh();
            }
        });
        dialog.setTitle("間隔");
        dialog.show();
    }


    @Click({R.id.layout_day1, R.id.layout_day2, R.id.layout_day3, R.id.layout_day4,
            R.id.layout_day5, R.id.layout_day6, R.id.layout_day7})
    void checkedChangeOnDay(View view) {
        // The clicked view's position in mWeekdays gives the Weekday ordinal; a view that is not
        // in the array is ignored.
        final int i = ArrayUtils.indexOf(mWeekdays, view);
        if (i < 0) return;
        final Weekday weekday = Weekday.values()[i];
        // The box's current checked state is passed on as whether that day is now selected.
        final boolean isChecked = mWeekdays[i].isChecked();

        checkedChangedOnDayCheckBox(weekday, isChecked);
    }

    private void checkedChangedOnDayCheckBox(Weekday weekday, boolean isChecked) {
        if (!isEnabled()) return;

        // A rule with no BYDAY starts from an empty list; added days use position 0 (every week),
        // and unchecking removes every entry for that weekday.
        List<RecurrenceRule.WeekdayNum> byday = ObjectUtils.defaultIfNull(mRRule.getByDayPart(), new ArrayList<RecurrenceRule.WeekdayNum>());

        if (isChecked) {
            byday.add(new RecurrenceRule.WeekdayNum(0, weekday));
        } else {
            for (Iterator<RecurrenceRule.WeekdayNum> iterator = byday.iterator(); iterator.hasNext(); ) {
                RecurrenceRule.WeekdayNum weekdayNum = iterator.next();
                if (weekdayNum.weekday == weekday) {
                    iterator.remove();
                }
            }
        }

        // Sorting by ordinal keeps BYDAY in Sunday-first order; adding MO to [WE] gives [MO, WE].
        Collections.sort(byday, new Comparator<RecurrenceRule.WeekdayNum>() {
            @Override
            public int compare(RecurrenceRule.WeekdayNum lhs, RecurrenceRule.WeekdayNum rhs) {
                return lhs.weekday.compareTo(rhs.weekday);
            }
        });

        mRRule.setByDayPart(byday);
    }

    @Click
    void layout_day() {
        // The two monthly-basis rows act as a radio pair; clearing BYDAY switches the rule to the
        // start's day of month.
        layout_day_of_week.setChecked(!layout_day.isChecked());

        mRRule.setByDayPart(null);
    }

    @Click
    void layout_day_of_week() {
        layout_day.setChecked(!layout_day_of_week.isChecked());

        List<RecurrenceRule.WeekdayNum> byday = new ArrayList<>();
        // Uses the start date's nth weekday in the month, so a start on the third Friday gives a
        // BYDAY entry of position 3 and Friday.
        byday.add(new RecurrenceRule.WeekdayNum(mStartDate.get(Calendar.DAY_OF_WEEK_IN_MONTH), Weekday.values()[mStartDate.get(Calendar.DAY_OF_WEEK) - 1]));
        mRRule.setByDayPart(byday);
    }

    @Click
    void layout_end_base() {
        // The current end id is preselected, and picking it again does nothing. Id 1 sets COUNT to
        // 1, id 2 sets UNTIL to the start date, and any other id calls setUntil(null).
        MyDialog dialog = new MyDialog(getContext(), RepeatRules.ENDS, RepeatRules.getEndId(mRRule), new MyListDialog.onItemClick() {
            @Override
            public void onItem(String dispName, int id) {
                if (id == RepeatRules.getEndId(mRRule)) return;

                if (id == 1) {
                    mRRule.setCount(1);
                } else if (id == 2) {
                    // Calendar.MONTH is zero-based and passed on unchanged, matching the -1 and +1
                    // used around DateTime months in layout_end_date.
                    mRRule.setUntil(new DateTime(mStartDate.get(Calendar.YEAR), mStartDate.get(Calendar.MONTH), mStartDate.get(Calendar.DAY_OF_MONTH)));
                } else {
                    mRRule.setUntil(null);
                }
                refresh();
            }
        });
        dialog.setTitle("終了");
        dialog.show();
    }

    @Click
    void layout_end_count() {
        // The current count is preselected from RepeatRules.COUNTS; choosing the same count
        // changes nothing.
        MyDialog dialog = new MyDialog(getContext(), RepeatRules.COUNTS, mRRule.getCount(), new MyListDialog.onItemClick() {
            @Override
            public void onItem(String dispName, int id) {
                if (id == mRRule.getCount()) return;

                mRRule.setCount(id);
                refresh();
            }
        });
        dialog.setTitle("終了回数");
        dialog.show();
    }

    @Click
    void layout_end_date() {
        // This row is visible only when the end id is 2, so UNTIL is expected to be set here.
        DateTime until = mRRule.getUntil();
        DateTimeDialog dialog = new DateTimeDialog(getContext(), null);
        dialog.setDateTimeDialogListenerType(new DateTimeDialog.DateTimeDialogListenerType() {
            @Override
            public void onClickListener(String year, String month, String day, String hour, String minute, int dispType) {
                // Marks the end date as chosen by the user, so a later frequency change keeps this
                // UNTIL.
                hasEndDateEdited = true;
                // The dialog's one-based month is turned back into the zero-based month DateTime
                // takes.
                mRRule.setUntil(new DateTime(NumberUtils.toInt(year), NumberUtils.toInt(month) - 1, NumberUtils.toInt(day)));
                refresh();
            }
        });
        // The dialog is prefilled from UNTIL in a one-based, zero-padded form with the time set to
        // zero, and only the date part is shown.
        dialog.setDate(String.format("%04d", until.getYear()),
                String.format("%02d", until.getMonth() + 1),
                String.format("%02d", until.getDayOfMonth()),
                "0",
                "0");
        dialog.setTypeDisplay(DateTimeDialog.TypeDisplay.DATE);
        dialog.show();
    }
}
