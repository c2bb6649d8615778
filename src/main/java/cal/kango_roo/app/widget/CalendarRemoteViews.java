/*
 * Builds the widget's calendar grid as nested RemoteViews. The constructor parses the start date,
 * loads one CalendarGrid per cell from SQLHelper (42 cells monthly, 7 weekly) and records today's
 * date and the memo-icon preference. createView then calls getViewAt for each position in order
 * and packs the cells into rows of seven column slots. All cells share the scratch mCalendar,
 * which getViewAt resets from mStartDate on every call. The number of cells comes from
 * mData.size().
 */
package cal.kango_roo.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import cal.kango_roo.app.R;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.model.CalendarGrid;
import cal.kango_roo.app.utils.BitmapIdUtils;
import cal.kango_roo.app.utils.PrefUtil;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;

/**
 * Creates a calendar RemoteViews for a app widget.
 *
 */
public class CalendarRemoteViews {

    /**
     * Column container ids of one row, from left to right; createView starts a new row once all
     * seven slots are filled.
     */
    private static final int[] COLUMNS = {
            R.id.col_1, R.id.col_2, R.id.col_3, R.id.col_4,
            R.id.col_5, R.id.col_6, R.id.col_7
    };

    private Context mContext;

    /** Layout of the calendar body */
    @LayoutRes
    private int mLayoutId;

    /**
     * Date of cell 0; the cell at position p shows this date plus p days.
     */
    private Date mStartDate;
    private List<CalendarGrid> mData;

    /**
     * Scratch calendar that getViewAt resets from mStartDate for each cell, so no state carries
     * over from one cell to the next.
     */
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * Today's year, month (0-based, as Calendar gives it) and day of month, read once so every
     * cell compares against the same day.
     */
    private int[] mToday = new int[3];

    private boolean mIsSplit;
    private int mIconMaxNumber;
    private boolean mIsAutoInsertMemoIcon;

    public CalendarRemoteViews(Context context, String startDate, boolean isMonthly, boolean isSplit) {
        mContext = context;
        mLayoutId = isMonthly ? R.layout.widget_calendar_monthly : R.layout.widget_calendar_weekly;
        mIsSplit = isSplit;
        // Split mode lays out up to four icons in quadrants, otherwise one icon is shown. The same
        // limit is passed to the query and sizes the icons array in getViewAt.
        mIconMaxNumber = isSplit ? 4 : 1;
        // 42 cells is six weeks of seven days for the monthly grid; the weekly grid has 7 cells.
        init(startDate, isMonthly ? 42 : 7);
    }

    private void init(String startDate, int field) {
        try {
            mStartDate = DateUtils.parseDate(startDate, "yyyy-MM-dd");
        } catch (ParseException ignore) {
        }
        mData = SQLHelper.getInstance().getShiftCalendar(startDate, field, mIconMaxNumber, false);

        Calendar calendar = Calendar.getInstance();
        mToday[0] = calendar.get(Calendar.YEAR);
        mToday[1] = calendar.get(Calendar.MONTH);
        mToday[2] = calendar.get(Calendar.DAY_OF_MONTH);

        mIsAutoInsertMemoIcon = isAutoInsertMemoIcon();
    }

    private boolean isAutoInsertMemoIcon() {
        // An unset preference counts as 1, so the memo icon is shown by default.
        return PrefUtil.get(PrefUtil.KeyInt.autoInsertMemoIcon, 1) == 1;
    }

    /**
     * セルに表示するビューを作成する。
     */
    private RemoteViews getViewAt(int position) {

        // For example, position 10 moves the calendar to the start date plus 10 days; add rolls
        // over into the next month or year as needed.
        mCalendar.setTime(mStartDate);
        mCalendar.add(Calendar.DAY_OF_MONTH, position);

        RemoteViews view = new RemoteViews(mContext.getPackageName(), R.layout.widget_calendar_cell);

        CalendarGrid data = mData.get(position);

        //日
        view.setTextViewText(R.id.text_day, String.valueOf(mCalendar.get(Calendar.DAY_OF_MONTH)));
        // A festival day takes the holiday color whatever its weekday. Otherwise Saturday gets its
        // own color, Sunday shares the holiday color, and other days stay black.
        int dayColor = Color.BLACK;
        if (Utils.isFestival(mCalendar)) {
            dayColor = ThemeUtil.getHolidayDefaultColor();
        } else {
            int week = mCalendar.get(Calendar.DAY_OF_WEEK);
            if (week == Calendar.SATURDAY) {
                dayColor = ThemeUtil.getSaturdayDefaultColor();
            } else if (week == Calendar.SUNDAY) {
                dayColor = ThemeUtil.getHolidayDefaultColor();
            }
        }
        view.setTextColor(R.id.text_day, dayColor);

        //ボーダー
        if (position == getCount() - 7) {
            //一番下の左端
            view.setImageViewResource(R.id.image_border, R.drawable.widget_border_bottom);
        } else if (position == getCount() - 1) {
            //一番下の右端
            view.setImageViewResource(R.id.image_border, android.R.color.transparent);
        } else if (position > getCount() - 7) {
            //一番下の左端以外の下の行
            view.setImageViewResource(R.id.image_border, R.drawable.widget_border_bottom);
        } else {
            // With 42 cells the bottom row is 35 to 41. Cell 35 and cells 36 to 40 get a bottom
            // border, and 41 is cleared. Cells 6, 13, 20, 27 and 34 get a right border. With 7
            // cells every cell is in the bottom row. The count-1 test must come before the count-7
            // range test, because 41 also satisfies that test.
            if (position % 7 == 6) {
                //右端
                view.setImageViewResource(R.id.image_border, R.drawable.widget_border_right);
            }
        }

        //本日の背景
        if (mCalendar.get(Calendar.YEAR) == mToday[0]
                && mCalendar.get(Calendar.MONTH) == mToday[1]
                && mCalendar.get(Calendar.DAY_OF_MONTH) == mToday[2]) {

            view.setViewVisibility(R.id.image_today, View.VISIBLE);
            // Only the bottom-left cell swaps in a drawable with a rounded corner; other cells
            // keep the layout's default image, tinted on the next line.
            if (isBottomLeftCell(position)) {
                view.setImageViewResource(R.id.image_today, R.drawable.widget_cell_bottom_left);
            }
            view.setInt(R.id.image_today, "setColorFilter", ThemeUtil.getBodyColor4());
        } else {
            view.setViewVisibility(R.id.image_today, View.GONE);
        }

        //アイコン
        String[] icons = new String[mIconMaxNumber];
        // Counts the icons actually placed; the "+N" badge below subtracts this from the schedule
        // count.
        int iconCount = 0;
        for (int i = 0; i < data.picId.length; i++) {
            String icon = data.picId[i];
            // Icon "1" counts only when the auto-insert memo icon setting is on. Any other
            // non-null icon always counts. Kept icons are packed from slot 0, so picId must be no
            // longer than mIconMaxNumber.
            if ((icon != null && !"1".equals(icon))
                    || (mIsAutoInsertMemoIcon && "1".equals(icon))) {

                icons[iconCount] = icon;
                iconCount++;
            }
        }
        if (iconCount > 0) {
            // In non-split mode the icons array has one slot, so only the first kept icon is
            // shown, in the top-right corner.
            if (!mIsSplit) {
                //アイコンを象限表示しない場合
                setImage(view, R.id.image_only_top_right, icons[0]);
            } else {
                if (iconCount == 1) {
                    //1件の場合には中心に配置する
                    setImage(view, R.id.image_only, icons[0]);
                } else {
                    //2件の場合には1番目と4番目で配置する
                    if (iconCount == 2) {
                        // Split mode gives the array four slots. Moving the second icon to slot 3
                        // and clearing slot 1 places the two icons diagonally, and setImage skips
                        // the null slot.
                        icons[3] = icons[1];
                        icons[1] = null;
                    }

                    //アイコンを象限表示する場合
                    setImage(view, R.id.image1, icons[0]);
                    // A null slot leaves its ImageView as the layout defines it, because setImage
                    // ignores null values.
                    setImage(view, R.id.image2, icons[1]);
                    setImage(view, R.id.image3, icons[2]);
                    setImage(view, R.id.image4, icons[3]);
                }
            }
        }

        //スケジュール件数
        int re = data.scheduleCount - iconCount;
        if (re > 0) {
            view.setViewVisibility(R.id.layout_schedule_count, View.VISIBLE);
            view.setTextViewText(R.id.text_schedule_count, "+" + re);
            view.setInt(R.id.image_schedule_count, "setColorFilter", ThemeUtil.getCountBackgroundColor());
            view.setInt(R.id.image_schedule_count, "setAlpha", ThemeUtil.getCountBackgroundAlpha());
        }

        //シフト
        view.setTextViewText(R.id.text_shift, data.shift);
        // The shift label and its color come straight from the loaded row for this cell.
        view.setTextColor(R.id.text_shift, data.shiftColor);

        return view;
    }

    /**
     * 画像をセットする。
     */
    private void setImage(RemoteViews view, @IdRes int imageId, String value) {
        // A null value changes nothing, so the view keeps the visibility and image given in the
        // layout.
        if (value != null) {
            view.setViewVisibility(imageId, View.VISIBLE);
            view.setImageViewResource(imageId, BitmapIdUtils.getBitmapId(value));
        }
    }

    /**
     * セルの件数を返す。
     */
    private int getCount() {
        // Follows the loaded data rather than the requested count of 42 or 7, so the border logic
        // and the number of rows both track mData.
        return mData.size();
    }

    private boolean isBottomLeftCell(int position) {
        return position == getCount() - 7;
    }

    /**
     * Returns a RemoteViews which contains the calendar grid.
     */
    public RemoteViews createView() {
        // Cells are appended in position order; the row in progress is added to the grid only when
        // the next cell needs a fresh row.
        int count = getCount();

        RemoteViews view = new RemoteViews(mContext.getPackageName(), mLayoutId);

        int colId = 0;
        RemoteViews row = new RemoteViews(mContext.getPackageName(), R.layout.widget_calendar_row);
        for (int i = 0; i < count; i++) {
            RemoteViews cell = getViewAt(i);
            // After seven cells the full row is added and a new one begun; 42 cells give six rows
            // and 7 cells give one.
            if (colId == COLUMNS.length) {
                colId = 0;

                view.addView(R.id.layout_grid, row);
                row = new RemoteViews(mContext.getPackageName(), R.layout.widget_calendar_row);
            }

            row.addView(COLUMNS[colId], cell);
            colId = colId + 1;
        }

        // The last row is never added inside the loop, so it is added here. With no cells, one
        // empty row is added.
        view.addView(R.id.layout_grid, row);

        return view;
    }
}
