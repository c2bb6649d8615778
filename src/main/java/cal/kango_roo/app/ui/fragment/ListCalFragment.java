/*
 * Shows one month as a scrolling list of days, and for each day it loads a shift pattern, shift
 * member names, schedules and external calendar events into four lists that share the same day
 * index. init() takes the shared calendars from Constants, derives the displayed year and month,
 * reloads the lists through getListCalendar() and then restores a scroll position. The month and
 * today buttons change calStartDate and reload in the same way, then post ChangeCalendarMonthEvent
 * on the EventBus. The static listPosition/listChildtop pair is written by the scroll listener
 * when scrolling stops and reset to -1 on hide; init() treats -1 as "scroll to the selected day".
 */
package cal.kango_roo.app.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ListViewCompat;

import cal.kango_roo.app.R;
import cal.kango_roo.app.Schedule;
import cal.kango_roo.app.ShiftPattern;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.ExCalendarHelper;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.db.externalcalendar.ExCalendarEvent;
import cal.kango_roo.app.event.CalendarUpdateEvent;
import cal.kango_roo.app.event.ChangeCalendarMonthEvent;
import cal.kango_roo.app.ui.activity.ScheduleActivityAbstract;
import cal.kango_roo.app.ui.activity.ScheduleActivity_;
import cal.kango_roo.app.ui.adapter.ListCalendarAdapter;
import cal.kango_roo.app.ui.view.TutorialDialogFragment;
import cal.kango_roo.app.ui.view.TutorialDialogFragment_;
import cal.kango_roo.app.utils.PrefUtil;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * リストカレンダー
 */
@EFragment(R.layout.activity_listcal)
public class ListCalFragment extends CalFragmentAbstract {
    /**
     * Index of the first visible row, saved when scrolling stops; -1 means nothing is saved, so
     * init() looks for the selected day instead. Because it is static, every instance of this
     * fragment shares it.
     */
    private static int listPosition = -1;
    /**
     * Top edge of that row in pixels relative to the list, which may be negative when the row is
     * partly scrolled off; it is passed back to setSelectionFromTop with listPosition.
     */
    private static int listChildtop = 0;
    @ViewById(R.id.cTitle)
    ViewGroup cTitle;
    @ViewById(R.id.listcalendar_right02)
    Button listcalendar_right02;
    @ViewById(R.id.listcalendar_right01)
    Button listcalendar_right01;
    @ViewById(R.id.listcalendar_month_left)
    RelativeLayout listcalendar_month_left;
    @ViewById(R.id.listcalendar_month_right)
    RelativeLayout listcalendar_month_right;
    @ViewById(R.id.listcalendar_month)
    TextView listcalendar_month;
    @ViewById(R.id.listcalendar_year)
    TextView listcalendar_year;
    @ViewById(R.id.listcalendar_LC)
    ListView listcalendar_LC;
    private int iMonthViewCurrentYear;// 画面左上に表示する年
    /**
     * Zero-based like Calendar.MONTH, so 0 is January; updateTitle adds one for display and the
     * month buttons wrap it within 0..11.
     */
    private int iMonthViewCurrentMonth;// 画面左上に表示する月
    /**
     * init() assigns these three by reference from Constants, so setTodayViewItem and the month
     * buttons change the shared Calendar objects and not private copies.
     */
    private Calendar calSelected;
    private Calendar calToday;
    private Calendar calStartDate;
    private int iFirstDayOfWeek = Calendar.MONDAY;// 週の始まり MONDAY:月曜はじまり SUNDAY:日曜始まり
    /**
     * Parallel per-day lists in which index 0 is day 1 of the displayed month; the adapter is
     * given these same list objects, and each reload clears and refills them in place.
     */
    private List<ShiftPattern> listSF = new ArrayList<>();
    private List<String> listMS = new ArrayList<>();
    private List<List<Schedule>> listSD = new ArrayList<>();
    private List<List<ExCalendarEvent>> listExSD = new ArrayList<>();
    private ListCalendarAdapter adapter;
    @ViewById(R.id.listcalendar_dateLayout)
    RelativeLayout listcalendar_dateLayout;

    @Override
    public void onEvent(CalendarUpdateEvent event) {
        // The base handler runs first; the reload below happens only when this fragment is visible
        // and the event names the displayed month.
        super.onEvent(event);
        switch (event.type) {
            case ACITON_REFRESH:
                // event.ym is split into its first four characters for the year and its last two
                // for a 1-based month, so a value ending in "03" matches iMonthViewCurrentMonth 2.
                if (!isHidden() &&
                        iMonthViewCurrentYear == NumberUtils.toInt(StringUtils.left(event.ym, 4)) &&
                        iMonthViewCurrentMonth == (NumberUtils.toInt(StringUtils.right(event.ym, 2)) - 1)) {
                    getListCalendar();
                }
                break;
        }
    }

    @Override
    void calledAfterViews() {
        // When scrolling settles, it tries the tutorial and records the first visible index and
        // its top offset, so init() can later restore the same spot.
        listcalendar_LC.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // スクロールが停止した場合
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    showTutorial();

                    // 現在のリストの最上段にあるアイテムの位置取得
                    listPosition = listcalendar_LC.getFirstVisiblePosition();
                    // 現在のリストの最上段にあるアイテムのvisible位置の取得
                    View listView = listcalendar_LC.getChildAt(0);
                    // Child 0 is null when no rows are laid out, and the offset then falls back to
                    // 0.
                    listChildtop = (listView == null) ? 0 : listView.getTop();
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // init() runs on every resume, so the list is rebuilt from the current Constants calendars
        // each time the fragment returns.
        init();

        // タイトルバー背景色
        ThemeUtil.setHeadColor1(cTitle);

        // 幅 * 2 / 8 * 2 / 3 四角形
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(Utils.widthPixels(getActivity()) / 8 * 2, Utils.widthPixels(getActivity()) / 8 * 2 / 3);
        // ボタンを画面左寄せ&中央寄せ
        p.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        // -1 is RelativeLayout.TRUE, which turns on a rule that needs no anchor view. The button
        // is two eighths of the width wide and a third of that tall, so a 1080 px screen gives 270
        // by 90 px.
        p.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        // DensityDpi * 5 / 160 turns 5 dp into pixels; at 480 dpi that is 15 px.
        p.leftMargin = Utils.DensityDpi(getActivity()) * 5 / 160;
        button_omikuji.setLayoutParams(p);

        // 画面幅 / 2
        RelativeLayout.LayoutParams dp = new RelativeLayout.LayoutParams(Utils.widthPixels(getActivity()) / 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The date block takes half the screen width and is centred between the left and right
        // buttons.
        dp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        listcalendar_dateLayout.setLayoutParams(dp);

        // 幅 / 8 * 2 / 3 四角形
        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(Utils.widthPixels(getActivity()) / 8, Utils.widthPixels(getActivity()) / 8 * 2 / 3);
        // ボタンを右端ボタンの左隣&中央寄せ
        p1.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        p1.rightMargin = Utils.DensityDpi(getActivity()) * 5 / 160;
        // Anchoring LEFT_OF listcalendar_right02 puts the two right buttons side by side, each one
        // eighth of the width (135 px on a 1080 px screen).
        p1.addRule(RelativeLayout.LEFT_OF, R.id.listcalendar_right02);
        listcalendar_right01.setLayoutParams(p1);

        // 幅 / 8 * 2 / 3 四角形
        RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(Utils.widthPixels(getActivity()) / 8, Utils.widthPixels(getActivity()) / 8 * 2 / 3);
        // ボタンを画面右寄せ&中央寄せ
        p2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        p2.rightMargin = Utils.DensityDpi(getActivity()) * 5 / 160;
        p2.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        listcalendar_right02.setLayoutParams(p2);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // Showing the fragment again reports statistics and reloads it the same way as
            // onResume.
            sendStatistics(true);
            init();

        } else {
            // Hiding drops the saved position, so the next show scrolls to the selected day rather
            // than to the old row.
            listPosition = -1;
            listChildtop = 0;
        }
    }

    /**
     * 初期化
     */
    private void init(){
        calSelected = Constants.calSelected;
        calToday = Constants.calToday;
        calStartDate = Constants.calStartDate;
        // 表示用年月セット
        updateStartDateForMonth();
        // This must run after updateStartDateForMonth, because the title is read from the derived
        // year and month fields.
        updateTitle();
        // リストカレンダーの内容を取得
        getListCalendar();

        // With no saved position the list starts at row 0. It moves to the row of calSelected only
        // when the displayed month is that date's month; the adapter already exists here because
        // getListCalendar just ran.
        if (listPosition == -1) {
            listPosition = 0;

            if (iMonthViewCurrentYear == calSelected.get(Calendar.YEAR) &&
                    iMonthViewCurrentMonth == calSelected.get(Calendar.MONTH)) {

                for (int i = 0; i < adapter.getListdate().size(); i++) {
                    Calendar calCell = Calendar.getInstance();
                    calCell.setTime(adapter.getListdate().get(i));

                    // isSameDay compares the era, the year and the day of the year, so the time of
                    // day in either calendar does not matter.
                    if (DateUtils.isSameDay(calSelected, calCell)) {
                        listcalendar_LC.setSelection(i);
                        listPosition = i;
                        listChildtop = 0;
                        break;
                    }
                }
            }
        }

        // Restores either the saved row and offset or the row just found, in which case the offset
        // is 0 and the row sits at the top.
        listcalendar_LC.setSelectionFromTop(listPosition, listChildtop);
    }

    //////////////////////////////////////////////////////////////////////////////////
    private void setTodayViewItem() {
        // 選択日付も今日にする
        calSelected.setTimeInMillis(calToday.getTimeInMillis());
        // Both the selected and the start date move to today inside the shared Constants objects,
        // and the week start is set to Monday on each.
        calSelected.setFirstDayOfWeek(iFirstDayOfWeek);
        calStartDate.setTimeInMillis(calToday.getTimeInMillis());
        calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
        updateStartDateForMonth();
        updateTitle();
    }

    /**
     * Rebuilds the four per-day lists for the month of calStartDate with one SQLHelper and
     * ExCalendarHelper query set per date string. It creates and attaches the adapter on the first
     * call, otherwise it pushes the new data into the existing adapter, and then it waits for the
     * next layout to try the tutorial.
     */
    private void getListCalendar() {
        Calendar listCal = Calendar.getInstance();
        Calendar calCurrent;
        calCurrent = Calendar.getInstance();

        listSF.clear();
        listMS.clear();
        listSD.clear();
        listExSD.clear();

        calCurrent.setTime(calStartDate.getTime());
        int nowMonth = calCurrent.get(Calendar.MONTH);
        // The walk starts on day 1 and stops when adding a day rolls into the next month, so it
        // runs 28 to 31 times; a non-leap February yields 28 entries.
        calCurrent.set(Calendar.DATE, 1);
        while (nowMonth == calCurrent.get(Calendar.MONTH)) {
            ShiftPattern sp = SQLHelper.getInstance().getCustomizeShiftPattern(Utils.getDate(calCurrent, "-"));
            if (sp != null) {
                listSF.add(sp);
            } else {
                // A day with no custom pattern gets an empty ShiftPattern, so list positions still
                // line up with day numbers.
                listSF.add(new ShiftPattern());
            }
            listMS.add(SQLHelper.getInstance().getShiftMemberNames(Utils.getDate(calCurrent, "-")));
            listSD.add(SQLHelper.getInstance().selectSchedule(Utils.getDate(calCurrent, "-")));
            // 外部カレンダーイベント取得
            List<ExCalendarEvent> exeventList = ExCalendarHelper.read(Utils.getDate(calCurrent, "-"));
            // A null result becomes an empty list for the same alignment reason.
            listExSD.add(ObjectUtils.defaultIfNull(exeventList, new ArrayList<>()));
            calCurrent.add(Calendar.DATE, 1);
        }

        // listCal is a separate Calendar holding the same instant, so later changes to
        // calStartDate reach the adapter only through setCalStartDate.
        listCal.setTime(calStartDate.getTime());


        if (adapter == null) {
            adapter = new ListCalendarAdapter(listCal, getActivity());
            adapter.setListener(v -> {
                Rect cellRect = new Rect();
                v.getGlobalVisibleRect(cellRect);

                Rect listRect = new Rect();
                listcalendar_LC.getGlobalVisibleRect(listRect);

                // 項目枠全体表示
                int scroll = v.getHeight() - (cellRect.bottom - cellRect.top);
                if (scroll > 0) {
                    // 上下方向
                    if (cellRect.top <= listRect.top) {
                        // A cell clipped at the list's top edge needs a negative scroll to bring
                        // its top into view; otherwise it is clipped at the bottom and the list
                        // scrolls forward.
                        ListViewCompat.scrollListBy(listcalendar_LC, -scroll);
                    } else {
                        ListViewCompat.scrollListBy(listcalendar_LC, scroll);
                    }
                }
                return false;
            });
            adapter.setListMS(listMS);
            adapter.setListSD(listSD);
            adapter.setListSF(listSF);
            adapter.setListExSD(listExSD);
            listcalendar_LC.setAdapter(adapter);

        } else {
            adapter.setCalStartDate(listCal);
            adapter.setListMS(listMS);
            adapter.setListSD(listSD);
            adapter.setListSF(listSF);
            adapter.setListExSD(listExSD);
            // The same list objects are passed again after being refilled, and
            // notifyDataSetChanged redraws the rows.
            adapter.notifyDataSetChanged();
        }

        // ListView#getGlobalVisibleRect は Animation 効果が適用されている間、正しい範囲が返ってこないので、レイアウト完了を待機する
        listcalendar_LC.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                // The listener removes itself so that it fires only once per reload; otherwise
                // each reload would add another listener and call showTutorial on every later
                // layout.
                listcalendar_LC.removeOnLayoutChangeListener(this);
                showTutorial();
            }
        });
    }

    private void updateStartDateForMonth() {
        iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);
        iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
    }

    private void updateTitle() {
        // The stored month is zero-based, so one is added before display.
        listcalendar_year.setText(iMonthViewCurrentYear + "年");
        listcalendar_month.setText((iMonthViewCurrentMonth + 1) + "月");
    }

    //////////////////////////////////////////////////////////////////////////////
    // ボタンイベント関連
    //////////////////////////////////////////////////////////////////////////////

    // 予定追加
    @Click
    void listcalendar_right02() {
        // calStartDate is handed to ScheduleActivity through Constants.listCal before the activity
        // starts in CREATE mode; Constants.isAdd is set right after start() returns.
        Constants.listCal = calStartDate;
        ScheduleActivity_.intent(this)
                .mArgType(1)
                .mArgMode(ScheduleActivityAbstract.TypeEditMode.CREATE)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .start();
        // 追加完了
        Constants.isAdd = true;
    }

    // 今日
    @Click
    void listcalendar_right01() {
        // The boolean matters only when today's month is already shown, where it decides whether
        // to redraw; in the other case the month is rebuilt anyway.
        boolean changeDay = Utils.resetCalendarToday();
        // 今日のデータをセット
        if (calToday.get(Calendar.MONTH) == calStartDate.get(Calendar.MONTH) && calToday.get(Calendar.YEAR) == calStartDate.get(Calendar.YEAR)) {
            // 日付が変わった場合のみ表示を更新する
            if (changeDay && adapter != null) {
                adapter.notifyDataSetChanged();
            }

        } else {
            // 表示月が今日の月でなければ再セットする
            setTodayViewItem();
            // リスト内容更新
            getListCalendar();
        }

        // スクロール位置セット
        for (int i = 0; i < adapter.getListdate().size(); i++) {
            Calendar calCell = Calendar.getInstance();
            calCell.setTime(adapter.getListdate().get(i));

            if (DateUtils.isSameDay(calToday, calCell)) {
                // The scroll brings today's row to the top with an animation; after the branch
                // above, today's month is always the displayed month.
                listcalendar_LC.smoothScrollToPositionFromTop(i, 0);
                break;
            }
        }
        // カレンダーの月を表示しなおす
        EventBus.getDefault().post(new ChangeCalendarMonthEvent());
    }


    // マイナスボタン
    @Click
    void listcalendar_month_left() {
        // The month steps back with a wrap: month 0 becomes -1, which turns into month 11 of the
        // previous year.
        iMonthViewCurrentMonth--;
        if (iMonthViewCurrentMonth == -1) {
            iMonthViewCurrentYear--;
            iMonthViewCurrentMonth = 11;
        }
        // Resetting the day to 1 first stops a day such as 31 from rolling the date into the
        // following month when the target month is shorter.
        calStartDate.set(Calendar.DATE, 1);
        calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
        calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
        updateTitle();

        // リスト内容更新
        getListCalendar();
        // カレンダーの月を表示しなおす
        EventBus.getDefault().post(new ChangeCalendarMonthEvent());
    }

    // プラスボタン
    @Click
    void listcalendar_month_right() {
        // This mirrors the minus button: month 11 becomes 12, which turns into month 0 of the next
        // year.
        iMonthViewCurrentMonth++;
        if (iMonthViewCurrentMonth == 12) {
            iMonthViewCurrentYear++;
            iMonthViewCurrentMonth = 0;
        }
        calStartDate.set(Calendar.DATE, 1);
        calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
        calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
        updateTitle();

        // リスト内容更新
        getListCalendar();
        // カレンダーの月を表示しなおす
        EventBus.getDefault().post(new ChangeCalendarMonthEvent());
    }

    /**
     * 初回のみチュートリアルを表示
     */
    private void showTutorial() {
        // The early return applies once both tutorial flags are set, so after both have been shown
        // this method does nothing.
        if (PrefUtil.get(PrefUtil.KeyBool.confirmed_tutorial_schedule_edit, false)
                && PrefUtil.get(PrefUtil.KeyBool.confirmed_tutorial_schedule_menu, false)) {
            return;
        }

        int firstPos = listcalendar_LC.getFirstVisiblePosition();
        int lastPos = listcalendar_LC.getLastVisiblePosition();
        View editAnchor = null;
        View menuAnchor = null;
        if (!PrefUtil.get(PrefUtil.KeyBool.confirmed_tutorial_schedule_edit, false)) {
            for (int i = firstPos; i <= lastPos; ++i) {
                // Each visible row is found by the tag the adapter gives it. The first row from
                // the top that has an edit anchor is used, and its flag is saved at once, before
                // the dialog appears.
                editAnchor = ((ListCalendarAdapter.ListItemView) listcalendar_LC.findViewWithTag(adapter.getItemTag(i))).getListView().getFirstAnchor();
                if (editAnchor != null) {
                    PrefUtil.put(PrefUtil.KeyBool.confirmed_tutorial_schedule_edit, true);
                    break;
                }
            }
        }

        if (!PrefUtil.get(PrefUtil.KeyBool.confirmed_tutorial_schedule_menu, false)) {
            // This scan goes from the bottom up, so the menu anchor comes from the lowest visible
            // row that has one.
            for (int i = lastPos; firstPos <= i ; --i) {
                menuAnchor = ((ListCalendarAdapter.ListItemView) listcalendar_LC.findViewWithTag(adapter.getItemTag(i))).getListView().getMenuAnchor();
                if (menuAnchor != null) {
                    PrefUtil.put(PrefUtil.KeyBool.confirmed_tutorial_schedule_menu, true);
                    break;
                }
            }
        }

        // The dialog opens if either anchor was found; the other entry is still passed, possibly
        // with a null anchor.
        if (editAnchor != null || menuAnchor != null) {
            TutorialDialogFragment_.builder()
                    .mArgTutorials(new TutorialDialogFragment.TutorialInfo[]{
                            new TutorialDialogFragment.TutorialInfo(R.string.tutorial_schedule_edit, editAnchor, TutorialDialogFragment.TypePosition.LEFT_UPPER),
                            new TutorialDialogFragment.TutorialInfo(R.string.tutorial_schedule_menu, menuAnchor, TutorialDialogFragment.TypePosition.RIGHT_LOWER),
                    })
                    .build()
                    .show(getActivity().getSupportFragmentManager(), null);
        }
    }
}
