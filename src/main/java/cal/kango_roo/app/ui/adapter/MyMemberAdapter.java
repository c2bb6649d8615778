/*
 * Renders one member's shifts as a list of day rows, each showing the date, the weekday and either
 * the shift label or the work times. When several months are shown, a month title row comes before
 * each month. The constructor and setDate build mDispData through convertToDisp, and getView reads
 * it by the day index that getItemIndex gives for a position. Title rows are inflated fresh on
 * each call. Day rows reuse a ViewHolder and reset every color and background, so a recycled view
 * keeps nothing from its previous day.
 */
package cal.kango_roo.app.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.model.ShareGroupMemberDetail;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

public class MyMemberAdapter extends MemberAdapterAbstract {
    private String[] weekStrs;
    private ColorStateList textColorDefault;
    private int textColorSaturday;
    private int textColorHoliday;
    /**
     * Its arrays match the current dates list, so setDate rebuilds it whenever the month changes.
     */
    private MemberDispShift mDispData;

    public MyMemberAdapter(Context context, Calendar calendar, int duration, int width, List<ShareGroupMemberDetail> members) {
        super(context, calendar, duration, width);
        mDispData = convertToDisp(members);

        // 設定値を取得
        Resources res = context.getResources();
        weekStrs = res.getStringArray(R.array.calendar_titles);
        textColorSaturday = ThemeUtil.getSaturdayDefaultColor();
        textColorHoliday = ThemeUtil.getHolidayDefaultColor();
    }

    /**
     * 月を変更する
     * @param calendar カレンダー
     */
    public void setDate(Calendar calendar, List<ShareGroupMemberDetail> members) {
        // setMonth must run first so that convertToDisp sizes its arrays for the new dates list;
        // this method does not notify the list itself.
        setMonth(calendar);
        mDispData = convertToDisp(members);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_MONTH:
                view = inflater.inflate(R.layout.member_month_item, null);
                TextView textMonth = (TextView) view.findViewById(R.id.text_month);
                // A title spans one column, which is a sixth of the table width.
                textMonth.setLayoutParams(new RelativeLayout.LayoutParams(width / (7 - 1), RelativeLayout.LayoutParams.WRAP_CONTENT));
                // getDate on a title position gives the first day of that month; Calendar months
                // are 0-based, hence the plus one.
                textMonth.setText((getDate(position).get(Calendar.MONTH) + 1) + "月");

                break;

            case VIEW_TYPE_SHIFT:
                final ViewHolder holder;
                // A non-null view here is always a shift row, because getViewTypeCount keeps title
                // views in their own recycling pool.
                if (view == null) {
                    view = inflater.inflate(R.layout.member_my_item, null);
                    holder = new ViewHolder();
                    holder.day = (TextView) view.findViewById(R.id.day);
                    holder.week = (TextView) view.findViewById(R.id.week);
                    holder.my_msg = (TextView) view.findViewById(R.id.my_msg);
                    holder.my_layout = (LinearLayout) view.findViewById(R.id.my_layout);
                    holder.divider = view.findViewById(R.id.divider);

                    // レイアウトが確定しているので必要な部品の詳細を取得
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, getRowHeight(holder.my_msg));
                    holder.my_layout.setLayoutParams(params);

                    // A column is width / 6; the day label takes three quarters of it and the
                    // weekday one quarter, each minus 1 pixel. For example, a width of 720 gives a
                    // column of 120, a day label of 89, a weekday label of 29 and a message of
                    // 119.
                    holder.day.setLayoutParams(new LinearLayout.LayoutParams(width / (7 - 1) / (4) * 3 - 1, RelativeLayout.LayoutParams.MATCH_PARENT));
                    holder.week.setLayoutParams(new LinearLayout.LayoutParams(width / (7 - 1) / (4) - 1, RelativeLayout.LayoutParams.MATCH_PARENT));
                    holder.my_msg.setLayoutParams(new LinearLayout.LayoutParams(width / (7 - 1) - 1, RelativeLayout.LayoutParams.MATCH_PARENT));

                    // The layout's default day text color, captured so later rows can reset to it.
                    textColorDefault = holder.day.getTextColors();

                    // 変換した内容を保持
                    view.setTag(holder);
                } else {
                    // 余計なレイアウト計算はせず構築済みの内容を使用する
                    holder = (ViewHolder) view.getTag();
                }

                // 区切り線の表示制御
                ViewGroup.LayoutParams paramsDivider = holder.divider.getLayoutParams();
                // A day followed by a month title gets the thicker month divider. The next
                // position after the last row is not a title, so the last row gets the normal
                // divider.
                switch (getItemViewType(position + 1)) {
                    case VIEW_TYPE_MONTH:
                        paramsDivider.height = monthDividerHeight;
                        break;

                    case VIEW_TYPE_SHIFT:
                    default:
                        paramsDivider.height = dividerHeight;
                        break;
                }
                holder.divider.setLayoutParams(paramsDivider);

                // 表示内容
                int index = getItemIndex(position);
                Calendar calendar = getDate(position);
                int weekday = calendar.get(Calendar.DAY_OF_WEEK);
                holder.day.setText(calendar.get(Calendar.DAY_OF_MONTH) + "日");
                holder.week.setText(getWeek(weekday));

                // 日付色
                holder.day.setTextColor(textColorDefault);
                holder.week.setTextColor(textColorDefault);
                if (weekday == Calendar.SUNDAY) {
                    holder.day.setTextColor(textColorHoliday);
                    holder.week.setTextColor(textColorHoliday);
                } else if (weekday == Calendar.SATURDAY) {
                    holder.day.setTextColor(textColorSaturday);
                    holder.week.setTextColor(textColorSaturday);
                }
                // 休日判定
                if (Utils.isFestival(calendar)) {
                    holder.day.setTextColor(textColorHoliday);
                    holder.week.setTextColor(textColorHoliday);
                }

                if(index < mDispData.dispShift.length) {
                    // Text appears only when both a shift label and a color exist, and in time
                    // mode a blank time shows "-". Color.parseColor throws
                    // IllegalArgumentException on a string it cannot parse.
                    if (!TextUtils.isEmpty(mDispData.dispShift[index]) && !TextUtils.isEmpty(mDispData.shiftColor[index])) {
                        holder.my_msg.setText(mIsShift ? mDispData.dispShift[index] : StringUtils.defaultIfBlank(mDispData.dispTime[index], "-"));
                        holder.my_msg.setTextColor(Color.parseColor(mDispData.shiftColor[index]));
                        adjustShiftTextSize(holder.my_msg);
                    } else {
                        // Clears any text left over from a recycled row.
                        holder.my_msg.setText("");
                    }
                }

                // 休日表示
                if (mDispData.holiday[index]) {
                    holder.day.setBackgroundColor(Color.WHITE);
                    holder.week.setBackgroundColor(Color.WHITE);
                    holder.my_msg.setBackgroundColor(backHolidayColor);
                } else if (DateUtils.isSameDay(calendar, Calendar.getInstance())) {
                    ThemeUtil.setBodyColor4(holder.day, holder.week, holder.my_msg);
                } else {
                    holder.day.setBackgroundColor(Color.WHITE);
                    holder.week.setBackgroundColor(Color.WHITE);
                    holder.my_msg.setBackgroundColor(Color.WHITE);
                }
                break;

            default:
                break;
        }

        return view;
    }

    /**
     * Holds the views of one day row, stored as the row's tag so reuse skips findViewById and the
     * size setup.
     */
    private class ViewHolder {
        TextView day;
        TextView week;
        TextView my_msg;
        LinearLayout my_layout;
        View divider;
    }

    /**
     * 週の文字列を取得
     * @param week 曜日（Calendar.XXX）
     * @return 対応する文字列
     */
    private String getWeek(int week) {
        // Maps Calendar.SUNDAY through SATURDAY to entries 0 to 6 of calendar_titles, so that
        // array must start with Sunday and hold at least seven labels; any other value gives an
        // empty string.
        String weekLabel;

        switch (week) {
            case Calendar.SUNDAY:
                weekLabel = weekStrs[0];
                break;
            case Calendar.MONDAY:
                weekLabel = weekStrs[1];
                break;
            case Calendar.TUESDAY:
                weekLabel = weekStrs[2];
                break;
            case Calendar.WEDNESDAY:
                weekLabel = weekStrs[3];
                break;
            case Calendar.THURSDAY:
                weekLabel = weekStrs[4];
                break;
            case Calendar.FRIDAY:
                weekLabel = weekStrs[5];
                break;
            case Calendar.SATURDAY:
                weekLabel = weekStrs[6];
                break;
            default:
                weekLabel = "";
        }

        return weekLabel;
    }
}
