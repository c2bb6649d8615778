/*
 * Lets the user pick target external calendars and a month range, then exports stored shift
 * schedules and plans for that range into those calendars. The start and end months live in two
 * ScheduleDate objects seeded from the year and month extras; the date dialogs update them and
 * their labels, and calendar choices arrive through the CalendarTitleDialog listener as an id
 * array. Pressing the register button validates those inputs, reads shifts and schedules from the
 * database and hands them to ExCalendarHelper. The result comes back as a sticky EventBus event,
 * which is only received between onStart and onStop.
 */
package cal.kango_roo.app.ui.activity;

import android.util.Pair;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cal.kango_roo.app.MemberSche;
import cal.kango_roo.app.R;
import cal.kango_roo.app.Schedule;
import cal.kango_roo.app.ShiftPattern;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.ExCalendarHelper;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.db.externalcalendar.ExCalendar;
import cal.kango_roo.app.ui.view.CalendarTitleDialog;
import cal.kango_roo.app.ui.view.CalendarTitleDialog_;
import cal.kango_roo.app.ui.view.DateTimeDialog;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.DateUtils;

@EActivity(R.layout.export)
public class ExportActivity extends BaseActivity implements CalendarTitleDialog.OnCalendarSelectedListener {

    private static final String TAG = ExportActivity.class.getSimpleName();

    @ViewById
    ViewGroup cBackground, cTitle;
    @ViewById
    TextView calendar_title_right, start_date_right, end_date_right;
    @ViewById
    TextView export_left, export_right;
    @ViewById
    TextView calendar_title, start_date, end_date;
    @ViewById
    CheckBox check_holiday;

    @Extra
    int mArgYear;
    @Extra
    int mArgMonth;

    /**
     * Both hold a year string and a zero-padded month string; they start equal, so a fresh screen
     * covers exactly one month.
     */
    private ScheduleDate startDate;
    private ScheduleDate endDate;
    /**
     * Ids of the chosen calendars, in the order the dialog listed them; null until a choice is
     * made or after onClear, and the export refuses to run while it is null or empty.
     */
    private long[] calendarIds;

    @Override
    protected void calledAfterViews() {
        // init sizes the two header buttons before the colours and date texts are applied.
        init();
        ThemeUtil.setHeadColor1(cTitle);
        ThemeUtil.setBodyColor4(cBackground);
        ThemeUtil.setArrowColor(calendar_title_right, start_date_right, end_date_right);

        startDate = new ScheduleDate(mArgYear, mArgMonth);
        start_date.setText(startDate.toDispStr());
        endDate = new ScheduleDate(mArgYear, mArgMonth);
        end_date.setText(endDate.toDispStr());
    }

    /**
     * 画面初期表示処理
     */
    private void init() {
        // 戻るボタン
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(Utils.widthPixels(this) / 35 * 36 / 5, Utils
                .widthPixels(this) / 35 * 36 / 5 * 54 / 145);
        // The params built above are widthPixels/35*36/5 wide and that width *54/145 tall,
        // evaluated left to right with integer division: for 1080 px, 1080/35=30, *36=1080,
        // /5=216, and 216*54/145=80. The -1 passed to addRule is RelativeLayout's TRUE value.
        rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        // A 5 dp left margin converted by hand as DensityDpi*5/160; for example 480 dpi gives 15
        // px.
        rl.setMargins(Utils.DensityDpi(this) * 5 / 160, 0, 0, 0);
        rl.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        export_left.setLayoutParams(rl);

        // 登録ボタン
        rl = new RelativeLayout.LayoutParams(Utils.widthPixels(this) / 8, Utils.widthPixels(this) / 8 * 2 / 3);
        // The register button is widthPixels/8 wide and two thirds of that tall, for example 135
        // by 90 px at 1080 px, placed against the right edge with the same 5 dp margin.
        rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        rl.setMargins(0, 0, Utils.DensityDpi(this) * 5 / 160, 0);
        rl.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        export_right.setLayoutParams(rl);
    }

    @Click
    void start_date_parent() {
        DateTimeDialog dlg = new DateTimeDialog(this, new DateTimeDialog.DateTimeDialogListener() {
            @Override
            public void onClickListener(String year, String month, String day, String hour, String min) {
                // The span is taken before startDate changes so the end can move and keep the same
                // number of months: a span of 3 with a new start month 05 gives an end month 08. A
                // negative span, meaning the end was before the start, leaves the end untouched.
                int beforePeriod = ScheduleDate.getDatePeriod(startDate, endDate);
                // The year and month strings from the dialog are stored as given, without
                // reformatting.
                startDate.set(year, month);
                // 再計算
                if (beforePeriod >= 0) {
                    endDate = ScheduleDate.addMonth(startDate, beforePeriod);
                }
                start_date.setText(startDate.toDispStr());
                end_date.setText(endDate.toDispStr());
            }
        });
        dlg.setTypeDisplay(DateTimeDialog.TypeDisplay.DATE_YM);
        // Day, hour and minute are null because the dialog shows only year and month.
        dlg.setDate(startDate.year, startDate.month, null, null, null);
        dlg.show();
    }

    @Click
    void end_date_parent() {
        DateTimeDialog dlg = new DateTimeDialog(this, new DateTimeDialog.DateTimeDialogListener() {
            @Override
            public void onClickListener(String year, String month, String day, String hour, String min) {
                // Only the end changes here; an end before the start is caught when exporting.
                endDate.set(year, month);
                end_date.setText(endDate.toDispStr());
            }
        });
        dlg.setTypeDisplay(DateTimeDialog.TypeDisplay.DATE_YM);
        dlg.setDate(endDate.year, endDate.month, null, null, null);
        dlg.show();
    }

    @Click
    void calendar_title() {
        // The current id array, null when nothing is chosen, is passed to the dialog as its
        // argument.
        CalendarTitleDialog_.builder().mArgCalendarIds(calendarIds).build()
                .show(getSupportFragmentManager(), "CalendarTitleDialog");
    }

    @Override
    public void onCalendarSelected(List<ExCalendar> calendarList) {
        // The id array is rebuilt in list order; an empty list yields an empty array, which
        // export_right treats like no selection.
        calendarIds = new long[calendarList.size()];
        String calendarTitle = "";
        for (int i = 0; i < calendarList.size(); i++) {
            calendarIds[i] = calendarList.get(i).getId();
            calendarTitle += calendarList.get(i).getDispName() + "\n";
        }
        // chomp drops the single trailing newline, so the label shows one name per line with no
        // blank last line.
        calendarTitle = StringUtils.chomp(calendarTitle);
        calendar_title.setText(calendarTitle);
    }

    @Override
    public void onClear() {
        calendarIds = null;
        calendar_title.setText("");
    }

    @Click
    void export_left() {
        finish();
    }

    @Click
    void export_right() {
        // ArrayUtils.isEmpty is true for both null and a zero-length array.
        if (ArrayUtils.isEmpty(calendarIds)) {
            showMessageDialog(R.string.dialog_title_validate, R.string.export_msg_none);
            return;
        }

        // The order check runs only when the end month holds positive numbers; compare returns 0
        // when either date cannot be converted, so such a pair passes.
        if (!endDate.isEmpty()) {
            if (ScheduleDate.compare(startDate, endDate) > 0) {
                showMessageDialog(R.string.dialog_title_validate, R.string.export_msg_err_date);
                return;
            }
        }

        show_SavingDialog();
        Constants.isExporting = true;

        // 対象期間(start～end)のスケジュールをDBから取得
        Date start = startDate.toDate();
        // The range runs from day 1 of the start month to the last day of the end month: day 1 of
        // the end month plus one month minus one day, so an end month 02 ends on its 28th or 29th.
        Date end = DateUtils.addMonths(endDate.toDate(), 1);
        end = DateUtils.addDays(end, -1);
        String[] sDates = SQLHelper.getInstance().getShiftDates(start, end);
        List<Pair<ShiftPattern, MemberSche>> schedules = new ArrayList<>();
        // Dates without a shift pattern are dropped, and holiday patterns are kept only when the
        // holiday box is checked; each kept pattern is paired with that date's member schedule.
        for (String sDate : sDates) {
            ShiftPattern shiftPattern = SQLHelper.getInstance().selShiftP(sDate);
            if (shiftPattern != null) {
                if (check_holiday.isChecked() || !shiftPattern.isHoliday()) {
                    schedules.add(Pair.create(shiftPattern, SQLHelper.getInstance().selMemS(sDate)));
                }
            }
        }
        // Plan entries for the same range are read separately; both lists then go to
        // ExCalendarHelper.export, which works off the main thread and reports through
        // ExportTaskStickyEvent.
        List<Schedule> budgets = SQLHelper.getInstance().selectSchedule(start, end);

        // マルチスレッド処理
        ExCalendarHelper.export(calendarIds, start, end, schedules, budgets);
    }

    @Override
    public void onStart() {
        // Registering for sticky events after super.onStart means an export result posted while
        // the screen was stopped is still delivered once it is visible again.
        super.onStart();
        // マルチスレッド処理
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        // マルチスレッド処理
        EventBus.getDefault().unregister(this);
        // Unregistering before super.onStop stops event handling as soon as the activity stops.
        super.onStop();
    }

    /**
     * カレンダー追加結果処理.
     *
     * @param event ExportTaskStickyEvent
     */
    public void onEventMainThread(ExCalendarHelper.ExportTaskStickyEvent event) {
        // The sticky event is removed first so it is not delivered again on the next onStart.
        EventBus.getDefault().removeStickyEvent(ExCalendarHelper.ExportTaskStickyEvent.class);

        dismiss_LoadingDialog();
        // The result flag picks the success or error message; either way the dialog's button
        // closes the screen.
        showMessageDialog(event.result ? R.string.export_msg_finish : R.string.export_msg_err,
                (dialog, which) -> finish());
    }

    /**
     * Year and month are kept as strings exactly as the dialog returns them; any value that does
     * not parse to a positive number makes the date count as empty.
     */
    private static class ScheduleDate {
        private String year;
        private String month;

        private ScheduleDate(int year, int month) {
            this.year = String.valueOf(year);
            // %02d pads single-digit months, so 3 becomes 03 and the display matches the yyyy/MM
            // pattern used in toDate.
            this.month = String.format("%02d", month);
        }

        private void set(String year, String month) {
            this.year = year;
            this.month = month;
        }

        private boolean isEmpty() {
            // NumberUtils.toInt returns 0 for null or non-numeric text, so those cases also read
            // as empty.
            return NumberUtils.toInt(this.year) <= 0 || NumberUtils.toInt(this.month) <= 0;
        }

        private String toDispStr() {
            return isEmpty() ? "" : String.format("%s/%s", year, month);
        }

        private Date toDate() {
            if (isEmpty()) {
                return null;
            }

            try {
                // The result is midnight on day 1 of that month in the default time zone; a parse
                // failure yields null just like an empty date.
                return DateUtils.parseDate(String.format("%s/%s", year, month), "yyyy/MM");
            }
            catch (ParseException e) {
                return null;
            }
        }

        private static int compare(ScheduleDate date1, ScheduleDate date2) {
            try {
                // A null from either toDate throws NullPointerException, which the catch turns
                // into 0.
                return date1.toDate().compareTo(date2.toDate());
            }
            catch (Exception e) {
                return 0;
            }
        }

        static int getDatePeriod(ScheduleDate dateS, ScheduleDate dateE) {
            if (dateS == null || dateE == null) {
                return -1;
            }
            try {
                // Whole months from start to end: start year Y month 11 and end year Y+1 month 02
                // give 12*1 + (2-11) = 3; the value is negative when the end is earlier.
                return 12 * (NumberUtils.toInt(dateE.year) - NumberUtils.toInt(dateS.year)) +
                        (NumberUtils.toInt(dateE.month) - NumberUtils.toInt(dateS.month));
            }
            catch (Exception e) {
                return -1;
            }
        }

        static ScheduleDate addMonth(ScheduleDate dateS, int period) {
            try {
                Date date = DateUtils.addMonths(dateS.toDate(), period);
                // Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and +1 to get
                // back a calendar year and a 1-based month; when the start date is empty,
                // addMonths throws and the catch returns null.
                return new ScheduleDate(date.getYear() + 1900, date.getMonth() + 1);
            }
            catch (Exception e) {
                return null;
            }
        }
    }
}
