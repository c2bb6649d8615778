/*
 * Shows a month calendar as a pager of 9000 month pages, each a 6 by 7 grid of day cells, with a
 * schedule panel and a shift panel in a flipper below it. It can also share the shown month as an
 * image or as text. The page position and the shown month live in the shared Constants.currentItem
 * and Constants.calStartDate, and every navigation path moves the two together. Each held page's
 * cells are cached by page position in calView, so later updates redraw cells in place rather than
 * rebuilding the page. A share choice from the dialog goes through a Handler as a message code: a
 * first pass renders an off-screen grid, and a second pass carries the saved image Uri to the
 * chosen action.
 */
package cal.kango_roo.app.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.R;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.event.CalendarUpdateEvent;
import cal.kango_roo.app.event.ChangeCalendarMonthEvent;
import cal.kango_roo.app.model.CalendarGrid;
import cal.kango_roo.app.model.ShareShiftList;
import cal.kango_roo.app.ui.activity.ExportActivity_;
import cal.kango_roo.app.ui.adapter.CalendarTitleAdapter;
import cal.kango_roo.app.ui.model.ScheduleLayout;
import cal.kango_roo.app.ui.model.ScheduleLayout_;
import cal.kango_roo.app.ui.model.ShiftLayout;
import cal.kango_roo.app.ui.model.ShiftLayout_;
import cal.kango_roo.app.ui.view.ViewPagerCustomDuration;
import cal.kango_roo.app.utils.BitmapIdUtils;
import cal.kango_roo.app.utils.ImageUtil;
import cal.kango_roo.app.utils.PermissionUtil;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import jp.probsc.commons.utility.DateUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.FragmentArg;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * Implements the shift layout's item callback. init registers this fragment through setShiftItem,
 * and onItem then moves the selection forward by one day.
 */
public class CalFragment extends CalFragmentAbstract implements
        ShiftLayout.onShiftItem {
    /**
     * Pattern for the "yyyy-MM" strings that getDiffMonth parses, such as the month stored in the
     * pager tag.
     */
    private static final String FORMAT_YM = "yyyy-MM";
    /**
     * Default multiplier for the pager's scroll duration. selectCal applies a different value for
     * a single scroll and then restores this one.
     */
    private static final double SCROLL_FACTOR = 0.5d;
    /**
     * Values of mArgTypeShow: 1 keeps flipper child 0 (the schedule view) in front, and 2 keeps
     * child 1 (the shift view) in front.
     */
    public static final int TYPE_SHOW_SCH = 1;
    public static final int TYPE_SHOW_SHF = 2;
    /**
     * 7 columns by 6 rows gives 42 cells per page. getCalendarStartDate puts 1 to 7 leading days
     * before the 1st, and 7 + 31 = 38 fits within 42.
     */
    private static final int COLS_TOTAL = 7;
    private static final int ROWS_TOTAL = 6;


    /**
     * Text sizes, padding and icon size are chosen in init from the small-display or normal
     * dimension resources and applied to every cell drawn by drawFrame.
     */
    private float calendarDayTextSize;
    private int calendarHorizontalPadding;
    /**
     * Copy of today taken when the grid was last rebuilt. notificationWeek(true) compares it with
     * Constants.calToday and skips the rebuild while the day is unchanged.
     */
    private Calendar mCalToday;
    private CalendarTitleAdapter calendarTitleAdapter;
    private int calendarIconSize;

    private float calendarShiftTextSize;
    private float calendarScheduleCountTextSize;

    ViewGroup layout_picture_header;
    ViewGroup calendar_month_left;
    ViewGroup calendar_month_right;

    ViewGroup cBackground;
    ViewGroup layout_picture;
    ViewGroup calendarPic;
    TextView calendar_year;
    TextView calendar_month;
    ViewGroup calendar_dateLayout;
    //todayBtn
    Button calendar_right01;
    //shareBtn
    Button calendar_right02;
    ViewPagerCustomDuration viewPager;
    /**
     * Holds the schedule view as child 0 and the shift view as child 1, in the order
     * calledAfterViews adds them; onEvent switches between them by these indexes.
     */
    @Nullable
    ViewFlipper calendar_ScSh;
    //曜日表示
    GridView calendar_week;
    ViewGroup cTitle;
    ImageView calendar_line;
    ViewGroup calLayout;
    /**
     * Background drawable for each cell's schedule-count label. onResume wraps it and tints it
     * with the theme's count colour and alpha.
     */
    @Nullable
    Drawable icon_more;

    // カレンダーのレイアウトの格納
    private SparseArray<List<RelativeLayout>> calView = new SparseArray<>(9000);
    /**
     * Screen height and width read in init. A cell is widthPixels / 7 wide and heightPixels / 13
     * tall, so the six rows of the pager take six thirteenths of the height.
     */
    private int heightPixels;
    private int widthPixels;
    //シフトもしくはスケジュールかどうか、デフォルトはスケジュール
    @FragmentArg
    int mArgTypeShow = TYPE_SHOW_SCH;

    /**
     * Both panels are built in init with the shared Constants.calSelected, so init must run before
     * either is used.
     */
    private ShiftLayout shift_view;
    private ScheduleLayout sch_view;
    /**
     * Index of the chosen share action, which also serves as the Handler message code. It is -1
     * when no share is pending, and handleMessage sets it back to -1 after acting.
     */
    private int mShareId = -1;
    /**
     * Which data the shared image shows. It is null outside a share flow and is passed to
     * createPic to filter the cells.
     */
    private TypeData mShareTypeData;

    /**
     * The statistics screen name follows the current mode. onEvent updates mArgTypeShow before
     * calling sendStatistics, so the name reflects the panel just switched to.
     */
    @Override
    protected String getScreenName() {
        return getScreenName(mArgTypeShow == TYPE_SHOW_SHF ? "SHIFT" : "MONTH");
    }

    @Override
    public void onEvent(CalendarUpdateEvent event) {
        super.onEvent(event);
        // Each case updates only what its event affects: the flipper child and mode, the weekday
        // header plus the cached grids, or the three cached pages around the current one.
        switch (event.type) {
            case SHOW_SCHEDULE:
                calendar_ScSh.setDisplayedChild(0); // 表示を最初のLayoutに切り換える
                mArgTypeShow = TYPE_SHOW_SCH;
                sendStatistics(true);
                break;
            case SHOW_SHIFT:
                calendar_ScSh.setDisplayedChild(1); // 表示を2番目のLayoutに切り換える
                mArgTypeShow = TYPE_SHOW_SHF;
                sendStatistics(true);
                break;
            case ACTION_THEME:
                notificationWeek();
                break;
            case ACTION_RESETWEEK:
                // A new adapter is built because the week start may have changed.
                // notificationWeek() then passes refresh as false, so all three cached pages are
                // recomputed from their new first dates.
                calendarTitleAdapter = new CalendarTitleAdapter(getActivity(), isWeekStartOfMonday());
                calendar_week.setAdapter(calendarTitleAdapter);
                notificationWeek();
                break;
            case ACTION_AUTOINSERT:
                sch_view.notificationCalSelected(Constants.calSelected);
                notificationView();
                break;
            // The shift panel is refreshed first, then the current and neighbouring pages so their
            // shift labels match.
            case ACITON_SETSHIFT:
                shift_view.notificationView();
                notificationView();
                break;
            case ACITON_REFRESH:
                try {
                    // i is the month difference between the shown month and the updated month. For
                    // example, with March shown and event.ym "2024-04", i is 1 and the page at
                    // currentItem + 1 is redrawn. A ParseException skips the refresh silently.
                    int i = Utils.getDiffMonth(Constants.calStartDate, DateUtils.toCalendar(DateUtils.parseDate(event.ym, "yyyy-MM")));
                    if (i >= -1 && i <= 1) {
                        sch_view.notificationCalSelected(Constants.calSelected);
                        notificationView(i);
                    }
                    // When days of other months are shown, a month's dates also appear as leading
                    // or trailing cells of the page one month closer to the shown month. That page
                    // is redrawn too: i = 2 also redraws offset 1, and i = 0 redraws both
                    // neighbours.
                    if (isShowAnotherMonthSchedule()) {
                        if (i >= -2 && i <= 0) {
                            notificationView(i + U);
                        }
                        if (i >= 0 && i <= 2) {
                            notificationView(i - U);
                        }
                    }
                } catch (ParseException e) {
                }
                break;
        }
    }

    @Override
    void calledAfterViews() {
        // Today is snapshotted before init and before any grid is built, so the first
        // notificationWeek(true) in onResume finds the day unchanged and skips a rebuild.
        mCalToday = (Calendar) Constants.calToday.clone();
        // Sizes and the two panels must exist before the pager listener, the flipper views and
        // setCalendar use them.
        init();

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Shifts the shown month by the number of pages moved, for example from page p to p +
            // 1 adds one month. Paths that move currentItem and calStartDate before calling
            // setCurrentItem arrive here with a difference of 0, so the month is not shifted
            // twice.
            public void onPageSelected(int arg0) {
                Constants.calStartDate.add(Calendar.MONTH, arg0 - Constants.currentItem);
                Constants.currentItem = arg0;
                calendar_month.setText((Constants.calStartDate.get(Calendar.MONTH) + 1) + "月");
                calendar_year.setText(Constants.calStartDate.get(Calendar.YEAR) + "年");
                // Tells other subscribers that the shown month changed.
                EventBus.getDefault().post(new ChangeCalendarMonthEvent());
            }
        });

        //シフトとスケジュールのViewを追加
        calendar_ScSh.removeAllViews();
        // The order of these addView calls fixes the flipper indexes that onEvent and
        // TYPE_SHOW_SHF depend on.
        calendar_ScSh.addView(sch_view.createView());
        calendar_ScSh.addView(shift_view.createView());
        // showNext moves from child 0 to child 1, the shift view.
        if (mArgTypeShow == TYPE_SHOW_SHF) {
            calendar_ScSh.showNext(); // 表示をシフトのLayoutに切り換える
        }
        calendar_month.setText((Constants.calStartDate.get(Calendar.MONTH) + 1) + "月");
        calendar_year.setText(Constants.calStartDate.get(Calendar.YEAR) + "年");
        calendarTitleAdapter = new CalendarTitleAdapter(getActivity(), isWeekStartOfMonday());
        calendar_week.setAdapter(calendarTitleAdapter);
        // The pager is built last, after the sizes, panels and weekday header are ready.
        setCalendar();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Theme colours are reapplied on every resume, so a theme change made elsewhere shows
        // without rebuilding the fragment.
        ThemeUtil.setHeadColor1(calendar_week);//曜日の見出し部
        ThemeUtil.setHeadColor1(cTitle);//カレンダーのタイトル（日付）の背景
        ThemeUtil.setListColor1(calendar_line);
        //スケジュールの取得数表示アイコン
        icon_more = DrawableCompat.wrap(icon_more);
        DrawableCompat.setTint(icon_more,
                ThemeUtil.getCountBackgroundColor());
        icon_more.setAlpha(ThemeUtil.getCountBackgroundAlpha());
        RelativeLayout.LayoutParams params;
        //ボタンなどの間隔・大きさ調整
        params = (RelativeLayout.LayoutParams) button_omikuji.getLayoutParams();
        // With a width of 1080, this button becomes 1080 / 8 * 2 = 270 wide and 90 high. The today
        // and share buttons become 135 wide and 90 high.
        params.width = widthPixels / 8 * 2;
        params.height = (widthPixels / 8 * 2) / 3;
        // The margin is 5 scaled by DensityDpi / 160; a DensityDpi of 480 gives 15.
        params.leftMargin = Utils.DensityDpi(getActivity()) * 5 / 160;
        params = (RelativeLayout.LayoutParams) calendar_dateLayout.getLayoutParams();
        params.width = widthPixels / 2;
        params = (RelativeLayout.LayoutParams) calendar_right01.getLayoutParams();
        params.width = widthPixels / 8;
        params.height = (widthPixels / 8 * 2) / 3;
        params.rightMargin = Utils.DensityDpi(getActivity()) * 5 / 160;
        params = (RelativeLayout.LayoutParams) calendar_right02.getLayoutParams();
        params.width = widthPixels / 8;
        params.height = (widthPixels / 8 * 2) / 3;
        params.rightMargin = Utils.DensityDpi(getActivity()) * 5 / 160;
        params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        // For a height of 1920 this is 147 * 6 = 882. That matches the six rows drawFrame builds,
        // each 146 px plus a 1 px divider.
        params.height = (heightPixels / 13) * 6;
        params = (RelativeLayout.LayoutParams) layout_picture.getLayoutParams();
        params.height = (heightPixels / 13) * 6;
        // Refreshes both panels for the current selection. notificationWeek(true) rebuilds the
        // grids only if the day has changed since the last rebuild.
        sch_view.notificationCalSelected(Constants.calSelected);
        shift_view.notificationView();
        notificationWeek(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the pager page is realigned with
        // Constants.calStartDate, the three pages and both panels are redrawn, and dates are
        // rebuilt if the day changed.
        if (!hidden) {
            refreshCalendarPage();
            notificationWeek(true);
        }
    }

    /**
     * One month, used as the page offset to a neighbouring month.
     */
    private static final int U = 1;

    /**
     * Redraws the current page and the pages one month before and after it, where cached.
     */
    private void notificationView() {
        notificationView(0);
        notificationView(U);
        notificationView(-U);
    }

    /**
     * ym is a month offset from the current page, not a date. A page that is not in calView is
     * skipped. The month is computed so each cell can tell whether it belongs to that page's
     * month.
     */
    private void notificationView(int ym) {
        List<RelativeLayout> cacheViews = calView.get(Constants.currentItem + ym);
        if (cacheViews != null) {
            Calendar calendar = (Calendar) Constants.calStartDate.clone();
            calendar.add(Calendar.MONTH, ym);
            int month = calendar.get(Calendar.MONTH);
            for (RelativeLayout layout : cacheViews) {
                notificationView(layout, month);
            }
        }
    }

    /**
     * 引数の日付の更新通知
     *
     * @param ym :yyyy-MM-dd
     */
    private void notificationView(String ym) {
        // Searches only the current page and stops at the first cell whose tag equals the date.
        // Tags on one page are 42 consecutive dates, so a date appears at most once per page.
        int month = Constants.calStartDate.get(Calendar.MONTH);
        List<RelativeLayout> cacheViews = calView.get(Constants.currentItem);
        if (cacheViews != null) {
            for (RelativeLayout layout : cacheViews) {
                if (StringUtils.equals(ym, (String) layout.getTag())) {
                    notificationView(layout, month);
                    break;
                }
            }
        }
    }

    /**
     * Full redraw of one cell, with both schedule and shift data and with the selection cursor
     * allowed.
     */
    private void notificationView(RelativeLayout layout, int month) {
        notificationView(layout, month, TypeData.ALL, true);
    }

    private void notificationView(RelativeLayout layout, int month, TypeData showType, boolean selected) {
        // Relies on the child order built in drawFrame: 0 is the date, 1 the icon, 2 the shift
        // label and 3 the count label.
        String ymd = (String) layout.getTag();
        ImageView img = (ImageView) layout.getChildAt(1);
        TextView shf_txtView = (TextView) layout.getChildAt(2);
        TextView sch_MoreTxtView = (TextView) layout.getChildAt(3);
        // The cell is cleared before the early return below, so a cell outside the month never
        // keeps content from an earlier draw.
        img.setBackgroundResource(0);
        shf_txtView.setText("");
        sch_MoreTxtView.setVisibility(View.GONE);
        layout.setBackgroundColor(Color.TRANSPARENT);//背景の色をリセット
        // Turns a tag such as "2024-03-15" into 2, the zero-based month that Calendar.MONTH uses.
        int taggedMonth = NumberUtils.toInt(ymd.substring(5, 7)) - 1;
        boolean showCurrent = month == taggedMonth;
        if (!isShowAnotherMonthSchedule() && !showCurrent) {
            return;
        }

        // シフトとスケジュール数・プレビュー表示画像の取得
        CalendarGrid calendarGrid = SQLHelper.getInstance().selectStampToCalendar(ymd);
        // SCHEDULE draws only the icon and count, SHIFT only the shift label, and ALL both. The
        // shared image passes the user's choice here.
        if (showType == TypeData.ALL || showType == TypeData.SCHEDULE) {

            // アイコン
            if (calendarGrid.picId[0] != null) {
                // A first id equal to "1" is shown only when isAutoInsertMemoIcon() returns true.
                // Any other non-null id is always shown.
                if (calendarGrid.picId[0].equals("1")) {
                    if (isAutoInsertMemoIcon()) {
                        img.setVisibility(View.VISIBLE);
                        img.setBackgroundResource(BitmapIdUtils.getBitmapId(calendarGrid.picId[0]));
                    } else {
                        img.setVisibility(View.INVISIBLE);
                    }
                } else {
                    img.setVisibility(View.VISIBLE);
                    img.setBackgroundResource(BitmapIdUtils.getBitmapId(calendarGrid.picId[0]));
                }
            } else {
                img.setVisibility(View.INVISIBLE);
            }

            // The count label shows the schedules not covered by icons. For example, 3 schedules
            // with one id and a visible icon give "+2"; with the icon hidden they give "+3".
            int over = calendarGrid.scheduleCount - (img.getVisibility() == View.VISIBLE ? calendarGrid.picId.length : 0);
            if (over > 0) {
                sch_MoreTxtView.setVisibility(View.VISIBLE);
                sch_MoreTxtView.setText("+" + over);
            }
        }
        if (showType == TypeData.ALL || showType == TypeData.SHIFT) {
            shf_txtView.setText(calendarGrid.shift);
            shf_txtView.setTextColor(calendarGrid.shiftColor);
        }

        // カレンダーカーソル
        if (showCurrent) {
            // The cursor appears only on a current-month cell matching Constants.calSelected, and
            // only when selected is true. Image rendering passes false.
            if (selected && StringUtils.equals(DateUtil.getString(Constants.calSelected.getTime(), "yyyy-MM-dd"), ymd)) {
                // The cursor drawable is picked by theme index from the ten entries of cursors.
                layout.setBackgroundResource(cursors[ThemeUtil.getThemeIndex()]);
                // 選択した日付はカウント表示しない
                sch_MoreTxtView.setVisibility(View.GONE);
            }
            img.setAlpha(1f);
            shf_txtView.setAlpha(1f);
            sch_MoreTxtView.setAlpha(1f);
        } else {
            // Cells of neighbouring months are drawn at half opacity.
            img.setAlpha(0.5f);
            shf_txtView.setAlpha(0.5f);
            sch_MoreTxtView.setAlpha(0.5f);
        }
    }

    /**
     * One cursor drawable per theme. ThemeUtil.getThemeIndex must return 0 to 9 to index this
     * array.
     */
    private static final int[] cursors = new int[]{R.drawable.cursor1,
            R.drawable.cursor2, R.drawable.cursor3, R.drawable.cursor4,
            R.drawable.cursor5, R.drawable.cursor6, R.drawable.cursor7,
            R.drawable.cursor8, R.drawable.cursor9, R.drawable.cursor10};

    private void setCalendar() {
        PagerAdapter adapter = new PagerAdapter() {
            public int getCount() {
                // The page count matches the initial capacity of calView.
                return 9000;
            }

            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            /**
             * ページを削除
             */
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Dropping the page's cells from calView makes later updates skip a page the pager
                // no longer holds.
                container.removeView((View) object);
                calView.remove(position);
            }

            /**
             * ページを作成
             */
            public Object instantiateItem(ViewGroup container, int position) {
                View view = null;

                // カレンダーレイアウト生成
                Calendar calendar = (Calendar) Constants.calStartDate.clone();
                // The page's month is chosen only by its direction from Constants.currentItem: a
                // later page shows the next month, an earlier page the previous month, and the
                // current page the shown month.
                if (position > Constants.currentItem) {
                    calendar.add(Calendar.MONTH, 1);
                } else if (position < Constants.currentItem) {
                    calendar.add(Calendar.MONTH, -1);
                } else if (position == Constants.currentItem) {
                    calendar.add(Calendar.MONTH, 0);
                }
                view = getCalendarLayout(calendar, position);

                container.addView(view);
                return view;
            }
        };
        // The month the adapter starts on is page 4501, as refreshCalendarPage measures page numbers
        // from it (the tag below), also when the calendar is built again in the same process.
        Constants.currentItem = Constants.CURRENT_ITEM_DEFAULT;
        viewPager.setAdapter(adapter);
        // The tag records the month that was current when the adapter was set. refreshCalendarPage
        // counts month differences from this tag to find a page number.
        viewPager.setTag(DateUtil.getString(Constants.calStartDate.getTime(), "yyyy-MM"));
        viewPager.setCurrentItem(Constants.currentItem);
    }

    private RelativeLayout getCalendarLayout(Calendar calendar, int position) {
        // Builds a full page with cursor; setCalendar passes the pager position, so the cells are
        // cached.
        return getCalendarLayout(calendar, position, TypeData.ALL, true);
    }

    private RelativeLayout getCalendarLayout(Calendar calendar, int position, TypeData showType, boolean selected) {
        RelativeLayout layout = new RelativeLayout(getActivity());
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Passing a position of -1 leaves the grid out of calView, as createPic does for the
        // off-screen image.
        drawFrame(layout, calendar, position, showType, selected);
        return layout;
    }

    private void notificationWeek() {
        notificationWeek(false);
    }

    private void notificationWeek(boolean refresh) {
        // With refresh true, nothing happens while the day is unchanged. Calls with refresh false,
        // after theme or week-start changes, always rebuild.
        if (refresh && DateUtils.isSameDay(mCalToday, Constants.calToday)) {
            return;
        }
        mCalToday = (Calendar) Constants.calToday.clone();
        // Dates, colours and cell content of the three cached pages are recomputed, so a date
        // rollover moves the today highlight.
        refreshMonth(U);
        refreshMonth(-U);
        refreshMonth(0);
    }

    private void refreshMonth(int ym) {
        // Walks the cached cells in grid order and adds one day per cell. The list order must
        // therefore match the row-major order in which drawFrame fills it.
        List<RelativeLayout> cacheViews = calView.get(Constants.currentItem + ym);
        if (cacheViews != null) {
            Calendar calendar = (Calendar) Constants.calStartDate.clone();
            calendar.add(Calendar.MONTH, ym);
            int month = calendar.get(Calendar.MONTH);
            calendar = getCalendarStartDate(calendar);
            for (RelativeLayout layout : cacheViews) {
                setCalendarData(layout, calendar, month);
                notificationView(layout, month);
                calendar.add(Calendar.DATE, 1);
            }
        }
    }

    /**
     * The tag format "yyyy-MM-dd" is what notificationView and the click handler parse. The parent
     * is the cell's bodyLayout, which carries the today background.
     */
    private void setCalendarData(RelativeLayout layout, Calendar calendar, int month) {
        TextView date_txtView = (TextView) layout.getChildAt(0);
        RelativeLayout todayBg = (RelativeLayout) layout.getParent();
        todayBg.setBackgroundColor(Color.WHITE);//背景色をリセット
        layout.setTag(DateUtil.getString(calendar.getTime(), "yyyy-MM-dd"));//スケジュール情報にタグをつける
        date_txtView.setText(String.valueOf(calendar.get(Calendar.DATE)));
        if (month == calendar.get(Calendar.MONTH)) {
            //祝日・土日の配色
            int color;
            // Public holidays take the holiday colour before the weekday rule, so a holiday on a
            // Saturday gets the holiday colour.
            if (Utils.isFestival(calendar)) {
                color = ThemeUtil.getHolidayDefaultColor();
            } else {
                switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        color = ThemeUtil.getHolidayDefaultColor();
                        break;
                    case Calendar.SATURDAY:
                        color = ThemeUtil.getSaturdayDefaultColor();
                        break;
                    default:
                        color = Color.BLACK;
                        break;
                }
            }
            date_txtView.setTextColor(color);

            RelativeLayout todayBg2 = (RelativeLayout) layout.getParent();
            // Only the cell of today in the page's own month gets the theme's today background;
            // every other cell is reset to white.
            if (DateUtils.isSameDay(Constants.calToday, calendar)) {
                ThemeUtil.setBodyColor4(todayBg2);//今日の配色
            } else {
                todayBg2.setBackgroundColor(Color.WHITE);//背景を白く
            }
        } else if (month == calendar.get(Calendar.MONTH) + 1 || (month == Calendar.JANUARY && calendar.get(Calendar.MONTH) == Calendar.DECEMBER)) {
            date_txtView.setTextColor(ThemeUtil.getLastMonthColor());
        } else {
            date_txtView.setTextColor(ThemeUtil.getNextMonthColor());
        }
    }

    private void drawFrame(RelativeLayout v, Calendar calendar, int position, TypeData showType, boolean selected) {
        int month = calendar.get(Calendar.MONTH);
        // month is taken before moving to the first shown day, because the grid starts in the
        // previous month.
        calendar = getCalendarStartDate(calendar);
        LinearLayout upperView = new LinearLayout(getActivity());
        upperView.setBackgroundColor(Color.WHITE);
        upperView.setOrientation(LinearLayout.VERTICAL);
        upperView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        v.addView(upperView);

        List<RelativeLayout> cacheViews = new ArrayList<>();
        for (int rows = 0; rows < ROWS_TOTAL; rows++) {
            LinearLayout row = new LinearLayout(getActivity());
            row.setBackgroundColor(Color.WHITE);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (heightPixels / 13) - 1));
            upperView.addView(row);

            RelativeLayout.LayoutParams divider0Param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, 1);
            View divider = new View(getActivity());
            divider.setLayoutParams(divider0Param);
            divider.setBackgroundColor(Color.BLACK);
            upperView.addView(divider);
            for (int cols = 0; cols < COLS_TOTAL; cols++) {
                final RelativeLayout bodyLayout = new RelativeLayout(getActivity());
                // For a width of 1080, each cell is 1080 / 7 = 154 px wide.
                bodyLayout.setLayoutParams(new LinearLayout.LayoutParams(widthPixels / 7, heightPixels / 13));
                bodyLayout.setGravity(Gravity.CENTER);
                row.addView(bodyLayout);
                bodyLayout.setOnClickListener(new View.OnClickListener() {
                    // 選択した日付を下の下段部分の表示部分にも反映
                    @Override
                    public void onClick(View v) {
                        // Parses the tag of the cell's first child, for example "2024-03-15" into
                        // year 2024, month 3 and day 15, and sets calSelected with month - 1. The
                        // clone taken before the change is passed to selectCal so the old cursor
                        // can be cleared.
                        String ymd = ((RelativeLayout) bodyLayout.getChildAt(0)).getTag().toString();
                        int month = Integer.parseInt(ymd.substring(ymd.indexOf("-") + 1, ymd.lastIndexOf("-")));
                        int year = Integer.parseInt(ymd.substring(0, ymd.indexOf("-")));
                        int day = Integer.parseInt(ymd.substring(ymd.lastIndexOf("-") + 1, ymd.length()));
                        Calendar cal = (Calendar) Constants.calSelected.clone();
                        Constants.calSelected.set(Calendar.YEAR, year);
                        Constants.calSelected.set(Calendar.MONTH, month - 1);
                        Constants.calSelected.set(Calendar.DATE, day);
                        selectCal(cal);
                        setTV();
                    }
                });

                RelativeLayout schView = new RelativeLayout(getActivity());
                RelativeLayout.LayoutParams schViewLP = new RelativeLayout.LayoutParams(widthPixels / 7, heightPixels / 13);
                schViewLP.leftMargin = 1;
                schView.setLayoutParams(schViewLP);
                bodyLayout.addView(schView);
                // Cells are added row by row, left to right, which is the order refreshMonth
                // relies on.
                cacheViews.add(schView);

                // 縦線
                RelativeLayout.LayoutParams divider1Param = new RelativeLayout.LayoutParams(
                        1, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // -1 equals RelativeLayout.TRUE, which switches the rule on.
                divider1Param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                View divider1 = new View(getActivity());
                divider1.setLayoutParams(divider1Param);
                divider1.setBackgroundColor(getResources().getColor(R.color.gray));
                bodyLayout.addView(divider1);

                // 日
                RelativeLayout.LayoutParams date_txtViewParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                date_txtViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                date_txtViewParams.leftMargin = calendarHorizontalPadding;
                TextView dateTxtView = new TextView(getActivity());
                dateTxtView.getPaint().setFakeBoldText(true);
                dateTxtView.setLayoutParams(date_txtViewParams);
                dateTxtView.setTextColor(getResources().getColor(R.color.black));
                dateTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        calendarDayTextSize);
                schView.addView(dateTxtView);

                // 画像(スケジュールのアイコン)
                RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(
                        calendarIconSize, calendarIconSize);
                imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                // The icon sits at the top right and the count label at the bottom right, so both
                // can be visible in one cell.
                imageViewParams.topMargin = 4;
                imageViewParams.rightMargin = calendarHorizontalPadding;
                ImageView imageView = new ImageView(getActivity());
                imageView.setLayoutParams(imageViewParams);
                schView.addView(imageView);

                // シフト
                RelativeLayout.LayoutParams txtViewParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                txtViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                txtViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                TextView txtView = new TextView(getActivity());
                txtView.setLayoutParams(txtViewParams);
                txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        calendarShiftTextSize);
                schView.addView(txtView);

                // 予定件数表示
                RelativeLayout.LayoutParams txtViewParams2 = new RelativeLayout.LayoutParams(
                        heightPixels / 13 / 3, heightPixels / 13 / 3);
                txtViewParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                txtViewParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                TextView txtView2 = new TextView(getActivity());
                txtView2.setLayoutParams(txtViewParams2);
                txtView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, calendarScheduleCountTextSize);
                // The same icon_more instance is set on every count label, so the tint applied to
                // it in onResume shows on all of them.
                txtView2.setBackgroundDrawable(icon_more);
                txtView2.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                txtView2.setPadding(0, 0, 2, 0);
                schView.addView(txtView2);

                // 初期設定（日表示をセット）
                setCalendarData(schView, calendar, month);
                // スケジュールがあれば表示
                notificationView(schView, month, showType, selected);
                // calendar is a clone from getCalendarStartDate, so advancing it does not move the
                // caller's calendar.
                calendar.add(Calendar.DATE, 1);
            }
        }
        // A negative position marks a grid built only for the image, which is not cached.
        if (position >= 0) {
            calView.put(position, cacheViews);
        }
    }

    private void setTV() {
        // Both panels are updated to the new selection after the grid has been redrawn.
        shift_view.setTextView(Constants.calSelected);
        sch_view.notificationCalSelected(Constants.calSelected);
    }

    private void selectCal(Calendar oldCalSelected) {
        selectCal(oldCalSelected, SCROLL_FACTOR);
    }

    /**
     * The old selection's cell on the current page is redrawn first to remove its cursor. If the
     * new selection is in the shown month, its cell gets the cursor, and when the old selection
     * lay one month away that neighbouring page is redrawn too.
     */
    private void selectCal(Calendar oldCalSelected, double factor) {
        // 前の選択日付を初期の値に
        notificationView(DateUtil.getString(oldCalSelected.getTime(), "yyyy-MM-dd"));
        int diffMonth = Utils.getDiffMonth(Constants.calStartDate, Constants.calSelected);
        if (diffMonth == 0) {
            notificationView(DateUtil.getString(Constants.calSelected.getTime(), "yyyy-MM-dd"));
            diffMonth = Utils.getDiffMonth(Constants.calSelected, oldCalSelected);
            if (diffMonth == -U || diffMonth == U) {
                notificationView(diffMonth);
            }
        } else {
            // For a selection in another month, the page and month move together before
            // setCurrentItem, so onPageSelected adds no further shift.
            Constants.currentItem += diffMonth;
            Constants.calStartDate.add(Calendar.MONTH, diffMonth);
            // factor applies only to a one-month jump; larger jumps use SCROLL_FACTOR. The default
            // is restored right after the scroll starts.
            viewPager.setScrollDurationFactor(diffMonth == U || diffMonth == -U ? factor : SCROLL_FACTOR);
            viewPager.setCurrentItem(Constants.currentItem);
            viewPager.setScrollDurationFactor(SCROLL_FACTOR);
            notificationView(0);
        }
    }

    private void init() {
        // 画面の縦の比率を取得
        heightPixels = Utils.heightPixels(getActivity());
        // 画面の横の比率を取得
        widthPixels = Utils.widthPixels(getActivity());

        boolean isSmallDisplay = Utils.isSmallDisplay(getActivity());
        calendarHorizontalPadding = getResources().getDimensionPixelSize(isSmallDisplay ? R.dimen.calendar_horizontal_padding_s : R.dimen.calendar_horizontal_padding);
        calendarDayTextSize = getResources().getDimension(isSmallDisplay ? R.dimen.calendar_day_text_size_s : R.dimen.calendar_day_text_size);
        calendarShiftTextSize = getResources().getDimension(isSmallDisplay ? R.dimen.calendar_shift_text_size_s : R.dimen.calendar_shift_text_size);
        calendarIconSize = getResources().getDimensionPixelSize(isSmallDisplay ? R.dimen.calendar_icon_size_s : R.dimen.calendar_icon_size);
        calendarScheduleCountTextSize = getResources().getDimensionPixelSize(isSmallDisplay ? R.dimen.calendar_schedule_count_text_size_s : R.dimen.calendar_schedule_count_text_size);

        //ViewPagerのスクロール時間の倍率を設定
        viewPager.setScrollDurationFactor(SCROLL_FACTOR);

        // Both panels share the same Constants.calSelected object that the grid changes in place.
        sch_view = ScheduleLayout_.build(getActivity(), Constants.calSelected);
        shift_view = ShiftLayout_.build(getActivity(), Constants.calSelected);
        shift_view.setShiftItem(this);
    }

    public void onItem() {
        // Moves the selection to the next day. Crossing into the next month scrolls the pager with
        // a factor of 4 instead of 0.5.
        Calendar oldCalSelected = (Calendar) Constants.calSelected.clone();
        Constants.calSelected.add(Calendar.DAY_OF_YEAR, 1);
        selectCal(oldCalSelected, 4);
        setTV();
    }

    @SuppressWarnings("unused")
    @Click
    void calendar_month_right() {
        // The page and the month are moved before setCurrentItem, so onPageSelected finds no
        // difference to add.
        Constants.currentItem++;
        Constants.calStartDate.add(Calendar.MONTH, +1);
        viewPager.setCurrentItem(Constants.currentItem);
    }

    @SuppressWarnings("unused")
    @Click
    void calendar_month_left() {
        Constants.currentItem--;
        Constants.calStartDate.add(Calendar.MONTH, -1);
        viewPager.setCurrentItem(Constants.currentItem);
    }

    @SuppressWarnings("unused")
    @Click
    void calendar_right01() {
        // Resets today, puts the selection on today while keeping the configured first day of the
        // week, resets the shown month, then moves the pager there and rebuilds dates if the day
        // changed.
        Utils.resetCalendarToday();
        Constants.calSelected.setTimeInMillis(Constants.calToday.getTimeInMillis());
        Constants.calSelected.setFirstDayOfWeek(Constants.iFirstDayOfWeek);
        Utils.resetCalendarStartDate();
        refreshCalendarPage();
        notificationWeek(true);
    }

    private void refreshCalendarPage() {
        // The page number is 4501 plus the months between the pager tag and the shown month. For
        // example, tag "2024-03" and a shown month of May 2024 give page 4503.
        Constants.currentItem = getDiffMonth((String) viewPager.getTag(), DateUtil.getString(Constants.calStartDate.getTime(), "yyyy-MM")) + 4501;
        viewPager.setCurrentItem(Constants.currentItem);
        notificationView();
        setTV();
    }

    private enum TypeData {
        /**
         * The declaration order is the index order of the share-data dialog, since the choice is
         * read as values()[which1]. Reordering these constants changes which data each choice
         * shares.
         */
        SHIFT, ALL, SCHEDULE;
    }

    private Calendar getCalendarStartDate(Calendar cal) {
        // Works on a clone, so the caller's calendar stays unchanged.
        Calendar mCal = (Calendar) cal.clone();
        // 表示月の最初の週の開始日時を取得
        mCal.set(Calendar.DATE, 1);
        // With a Monday start, a 1st on Wednesday (DAY_OF_WEEK 4) goes back 2 days to Monday. A
        // 1st on Monday goes back a full week, and a 1st on Sunday goes back 6 days.
        if (isWeekStartOfMonday()) {
            if (mCal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                mCal.add(Calendar.DATE, -7);
            } else if (mCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                mCal.add(Calendar.DATE, -6);
            } else {
                mCal.add(Calendar.DATE, -(mCal.get(Calendar.DAY_OF_WEEK) - 2));
            }
        } else {
            // With a Sunday start, a 1st on Wednesday goes back 3 days. A 1st on Sunday goes back
            // 7 days, so the first row always holds at least one day of the previous month.
            if (mCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                mCal.add(Calendar.DATE, -7);
            } else {
                mCal.add(Calendar.DATE, -(mCal.get(Calendar.DAY_OF_WEEK) - 1));
            }
        }
        return mCal;
    }

    public static int getDiffMonth(String startYm, String endYm) {
        // Both calendars are cleared so their time fields are zero. A string that fails to parse
        // leaves its calendar in the cleared state, and the difference is measured from that.
        Calendar startCal = Calendar.getInstance();
        startCal.clear();
        Calendar endCal = Calendar.getInstance();
        endCal.clear();
        try {
            startCal.setTime(DateUtils.parseDate(startYm, FORMAT_YM));
            endCal.setTime(DateUtils.parseDate(endYm, FORMAT_YM));
        } catch (ParseException e) {
        }
        return Utils.getDiffMonth(startCal, endCal);
    }

    @SuppressWarnings("unused")
    @Click
    void calendar_right02() {
        // Codes 0 to 4 are the indexes of the cal_share_from list and become mShareId. Code 3 and
        // any unknown index go straight to the Handler.
        sendStatistics(true, getScreenName("SEND_SHIFT"));
        showSingleChoiceDialog(R.string.cal_share_title, R.array.cal_share_from, true, (dialog, which) -> {
            mShareId = which;
            switch (which) {
                case 0://カレンダーを保存
                    showSingleChoiceDialog(R.string.cal_share_data_title, R.array.cal_share_data, true, (dialog1, which1) -> {
                        mShareTypeData = TypeData.values()[which1];
                        // From Android Q on, no storage permission is requested. Otherwise, if the
                        // request call returns false the flow continues at once; if not, it
                        // continues from onRequestPermissionsResult.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || !PermissionUtil.requestPermissionWriteExternalStorage(this)) {
                            onRequestPermissionsResult();
                        }
                        dialog1.dismiss();
                    });
                    break;
                case 1://LINEで公開
                    showSingleChoiceDialog(R.string.cal_share_data_title, R.array.cal_share_data, true, (dialog1, which1) -> {
                        mShareTypeData = TypeData.values()[which1];
                        // The chosen data type must be set before the message, because createPic
                        // reads it through mShareTypeData.
                        handler.sendEmptyMessage(mShareId);
                        dialog1.dismiss();
                    });
                    break;
                case 2://他のアプリで開く
                    // Sharing with other apps always renders the full grid, with schedules and
                    // shifts.
                    mShareTypeData = TypeData.ALL;
                    handler.sendEmptyMessage(mShareId);
                    break;
                case 4://端末のカレンダーと連携
                    // Calendar export continues through the Handler once the permission call
                    // returns false, or later from the permission callback.
                    if (!PermissionUtil.requestPermissionReadWriteCalendar(this)) {
                        onRequestPermissionsResult();
                    }
                    break;
                case 3://テキストでシェア
                default:
                    handler.sendEmptyMessage(mShareId);
                    break;
            }
            dialog.dismiss();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any permission result resumes the pending share using the stored mShareId. For saving,
        // createPic checks the storage permission again.
        onRequestPermissionsResult();
    }

    private void onRequestPermissionsResult() {
        handler.sendEmptyMessage(mShareId);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Stays null for codes 3 and 4, which share no image.
            Uri u = null;
            switch (msg.what) {
                case 0:
                case 1:
                case 2:
                    // arg1 is 0 on the first pass, sent by sendEmptyMessage. When createPic starts
                    // rendering it returns true, and a second message comes back with arg1 1 and
                    // the saved Uri.
                    if (msg.arg1 == 0) {
                        if (createPic(msg.what != 0, mShareTypeData)) {
                            return;
                        }
                    }
                    // Reached when createPic declined, or when the save produced no Uri. In either
                    // case a failure dialog is shown and the share state is cleared.
                    if (!(msg.obj instanceof Uri)) {
                        showMessageDialog(null, "カレンダー画像の保存に失敗しました");
                        mShareId = -1;
                        mShareTypeData = null;
                        return;
                    }
                    u = (Uri) msg.obj;
                    break;
            }
            switch (msg.what) {
                case 0:
                    showMessageDialog(null, "カレンダー画像を保存しました");
                    break;
                case 1:
                    Intent intLine = new Intent(Intent.ACTION_SEND);
                    intLine.setType("image/png");
                    // The send intent is limited to the package named here and still goes through
                    // a chooser.
                    intLine.setPackage("jp.naver.line.android");
                    intLine.putExtra(Intent.EXTRA_STREAM, u);
                    intLine.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(intLine, null));
                    break;
                case 2:
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, getScheduleStr()); //テキスト
                    // The subject names the shown year and month, with the month converted from
                    // zero-based.
                    intent.putExtra(Intent.EXTRA_SUBJECT, Constants.calStartDate.get(Calendar.YEAR)+ "年" + (Constants.calStartDate.get(Calendar.MONTH) + 1) + "月のシフト");  //タイトル
                    intent.putExtra(Intent.EXTRA_STREAM, u); //画像のuri
                    intent.setType("image/png"); //MIMEのタイプ画像
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(intent, "シフトを共有")); //選択ダイアログのタイトル
                    break;
                case 3:
                    Intent intentLine = new Intent(Intent.ACTION_SEND);
                    intentLine.setType("text/plain");
                    intentLine.setPackage("jp.naver.line.android");
                    // The text share appends the schedule text and a store link; it sends no
                    // image.
                    intentLine.putExtra(Intent.EXTRA_TEXT, getScheduleStr() + "\n\rhttps://play.google.com/store/apps/details?id=cal.kango_roo.app&hl=ja");
                    intentLine.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(intentLine, null));
                    break;
                case 4:
                    // Opens the export screen for the shown year and 1-based month.
                    ExportActivity_.intent(getActivity())
                            .mArgYear(Constants.calStartDate.get(Calendar.YEAR))
                            .mArgMonth(Constants.calStartDate.get(Calendar.MONTH) + 1)
                            .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .start();
                    break;
            }
            // Clears the share state after each handled code, so a later permission callback has
            // no pending action to repeat.
            mShareId = -1;
            mShareTypeData = null;
        }
    };

    private boolean createPic(boolean path, TypeData share) {
        // The permission check applies only to saving (path false) below Android Q. A false return
        // makes the Handler report a failure.
        if (!path && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !PermissionUtil.hasWriteExternalStoragePermission(NsCalendarApplication.getInstance().getApplicationContext())) {
            return false;
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }

        // The grid is built inside the loading dialog's callback at the shown month, with a
        // position of -1 and no cursor, and filtered to the chosen data.
        show_LoadingDialog("保存中...", dialog -> {
            layout_picture.setVisibility(View.VISIBLE);
            RelativeLayout view = getCalendarLayout(Constants.calStartDate, -1, share, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            layout_picture.addView(view, lp);
            // The capture waits for a layout pass so the new grid has its measured size. The
            // listener removes itself so the capture happens once.
            layout_picture.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    layout_picture.removeOnLayoutChangeListener(this);
                    Uri uri = savePic(path);
                    layout_picture.removeAllViews();
                    layout_picture.setVisibility(View.GONE);
                    // The second message carries arg1 1, so handleMessage goes straight to sharing
                    // with the Uri.
                    handler.sendMessage(handler.obtainMessage(
                            mShareId, 1, 0, uri));
                    dismiss_LoadingDialog();
                }
            });
        });
        return true;
    }

    private Uri savePic(boolean path) {
        // The six buttons are hidden during the capture and then restored to their previous
        // visibility rather than to VISIBLE.
        int[] tmpState = new int[6];
        View[] views = new View[]{button_omikuji, badge_omikuji,
                calendar_month_left, calendar_month_right, calendar_right01,
                calendar_right02};
        for (int i = 0; i < 6; i++) {
            tmpState[i] = views[i].getVisibility();
            views[i].setVisibility(View.GONE);
        }
        // The image covers the header and picture areas, drawn from the background view.
        Bitmap bitmap = createBitmapFromViews(cBackground, Arrays.asList(layout_picture_header,
                calendarPic));
        for (int i = 0; i < 6; i++) {
            views[i].setVisibility(tmpState[i]);
        }
        // path is passed through unchanged, so the storage target depends on the share code: false
        // when saving, true when sending.
        return ImageUtil.saveImage(getContext(), bitmap, path);
    }

    /**
     * Viewのリストからbitmapを合成する
     *
     * @param backgroundView View
     * @param views          View list
     * @return 合成されたBitmap
     */
    public Bitmap createBitmapFromViews(View backgroundView, List<View> views) {
        // With no views there is no area to capture, so this returns null.
        if (views == null || views.isEmpty()) {
            return null;
        }

        int[] result = new int[2];
        backgroundView.getLocationOnScreen(result);
        int absRootViewX = result[0];
        int absRootViewY = result[1];

        // The bounding box of all views is measured relative to the background's screen position.
        // For example, a header at y 100 with height 200 and a picture at y 300 with height 882,
        // both 1080 wide, give a 1080 by 1082 bitmap.
        int w, h, max_h = Integer.MIN_VALUE, max_w = Integer.MIN_VALUE, min_h = Integer.MAX_VALUE, min_w = Integer.MAX_VALUE;
        for (View v : views) {
            result = new int[2];
            v.getLocationOnScreen(result);

            int vL = result[0] - absRootViewX;
            int vT = result[1] - absRootViewY;
            int vR = vL + v.getWidth();
            int vB = vT + v.getHeight();

            min_w = Math.min(min_w, vL);
            min_h = Math.min(min_h, vT);
            max_w = Math.max(max_w, vR);
            max_h = Math.max(max_h, vB);
        }

        w = max_w - min_w;
        h = max_h - min_h;

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifting by the box origin puts its top-left corner at (0, 0). Parts of the background
        // outside the box fall off the bitmap.
        canvas.translate(-min_w, -min_h);

        // Draws the whole background view with its children, which includes the header and picture
        // areas hidden from the box.
        backgroundView.draw(canvas);

        return bitmap;
    }

    /**
     * Get schedule string
     *
     * @return schedule
     */
    private String getScheduleStr() {
        // Builds a header line with a zero-padded month, then one line per day of the shown month.
        // Each line holds the day, the weekday label and that day's shift entries, and every line
        // ends with "\n\r".
        StringBuffer sb = new StringBuffer();
        int mYear = Constants.calStartDate.get(Calendar.YEAR);
        int mMonth = (Constants.calStartDate.get(Calendar.MONTH)) + 1;

        if (mMonth < 10) {
            sb.append(mYear + "年" + "0" + mMonth + "月" + "\n\r");
        } else {
            sb.append(mYear + "年" + mMonth + "月" + "\n\r");
        }

        String mMonthText;
        if (mMonth < 10) {
            // The same zero-padded "yyyy-MM" key, for example "2024-03", selects the month's share
            // data.
            mMonthText = mYear + "-" + "0" + mMonth;
        } else {
            mMonthText = mYear + "-" + mMonth;
        }
        SQLHelper mSqlhelper = SQLHelper.getInstance();
        ShareShiftList mDataDB = mSqlhelper.getShare(mMonthText);
        Calendar mYearMonth = Calendar.getInstance();
        mYearMonth.setTime(Constants.calStartDate.getTime());
        mYearMonth.set(Calendar.DATE, 1);
        String title = "";
        // Steps from the 1st until the month changes, so every day of the month is listed exactly
        // once.
        while (mYearMonth.get(Calendar.MONTH) == Constants.calStartDate.get(Calendar.MONTH)) {
            int day_month = mYearMonth.get(Calendar.DAY_OF_MONTH);
            int day_week = mYearMonth.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 and maps to calendar_titles indexes 0 to 6.
            // The default branch keeps the previous label.
            switch (day_week) {
                case 1:
                    title = getResources().getStringArray(R.array.calendar_titles)[0];
                    break;
                case 2:
                    title = getResources().getStringArray(R.array.calendar_titles)[1];
                    break;
                case 3:
                    title = getResources().getStringArray(R.array.calendar_titles)[2];
                    break;
                case 4:
                    title = getResources().getStringArray(R.array.calendar_titles)[3];
                    break;
                case 5:
                    title = getResources().getStringArray(R.array.calendar_titles)[4];
                    break;
                case 6:
                    title = getResources().getStringArray(R.array.calendar_titles)[5];
                    break;
                case 7:
                    title = getResources().getStringArray(R.array.calendar_titles)[6];
                    break;
                default:
                    break;
            }
            sb.append(day_month + "日(" + title+")");

            // Every entry whose day matches is appended, so two entries on one day end up on the
            // same line.
            for (ShareShiftList.ShareShift content : mDataDB.getList()) {
                if (Integer.valueOf(content.getDayForMonth()) == mYearMonth.get(Calendar.DAY_OF_MONTH)) {
                    // An entry with both times empty shows only the shift name; otherwise the
                    // start and end times follow it.
                    if (content.getStartTime().equals("") && content.getEndTime().equals("")) {
                        sb.append(content.getShift());
                    } else {
                        String text = content.getShift() + " " + content.getStartTime() + "～" + content.getEndTime();
                        sb.append(text);
                    }
                }
            }
            sb.append("\n\r");
            mYearMonth.add(Calendar.DAY_OF_MONTH, 1);
        }
        return sb.toString();
    }


}
