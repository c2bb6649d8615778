/*
 * Lists one day's entries: an optional shift pattern, the app's own schedules and external
 * calendar events, merged and sorted in setItems. getView builds a new row on every call: a
 * ShiftItemView for the shift, and a ScheduleItemView for either kind of schedule after turning it
 * into a ScheduleBean. Only app schedules get a menu button. A tap on it first asks the listener;
 * unless that returns true, a ScheduleMenuDialogFragment opens and reports its create or copy
 * choice back to the listener with the row position. The dialog needs the context to be an
 * AppCompatActivity.
 */
package cal.kango_roo.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cal.kango_roo.app.R;
import cal.kango_roo.app.Schedule;
import cal.kango_roo.app.ShiftPattern;
import cal.kango_roo.app.db.externalcalendar.ExCalendarEvent;
import cal.kango_roo.app.model.ScheduleInterface;
import cal.kango_roo.app.ui.view.CustomTextView;
import cal.kango_roo.app.ui.view.ScheduleMenuDialogFragment;
import cal.kango_roo.app.ui.view.ScheduleMenuDialogFragment_;
import cal.kango_roo.app.ui.view.TutorialInterface;
import cal.kango_roo.app.utils.BitmapIdUtils;
import cal.kango_roo.app.utils.PrefUtil;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import jp.probsc.commons.utility.DateUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

public class SchAdapter extends BaseAdapter {

    public static final int VIEW_TYPE_SHIFT = 0;
    public static final int VIEW_TYPE_SCHEDULE = 1;
    public static final int VIEW_TYPE_EX_SCHEDULE = 2;

    /**
     * Holds ShiftPattern, Schedule and ExCalendarEvent objects side by side; getItemViewType tells
     * them apart by class.
     */
    private List<Object> items = new ArrayList<Object>();
    private Context context;
    /**
     * Text shown on the shift row; it is read only when a shift row is bound.
     */
    private String memberNames;
    private OnScheduleMenuClickListener mListener;

    public void setListener(OnScheduleMenuClickListener listener) {
        mListener = listener;
    }

    public SchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null arguments are skipped, so a day without a shift has no shift row. Collections.sort is
     * stable and the comparator treats two Schedules as equal, so app schedules keep the order of
     * sch.
     */
    public void setItems(ShiftPattern shiftPattern, String memberNames,
            List<Schedule> sch, List<ExCalendarEvent> exCal) {
        items.clear();
        if (shiftPattern != null) {
            items.add(shiftPattern);
        }
        if (sch != null) {
            items.addAll(sch);
        }
        if (exCal != null) {
            items.addAll(exCal);
        }
        Collections.sort(items, new ScheduleComparator());

        this.memberNames = memberNames;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Returning -1 for an unknown class matches Adapter.IGNORE_ITEM_VIEW_TYPE, so such rows are
     * never recycled.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof ShiftPattern) {
            return VIEW_TYPE_SHIFT;
        } else if (item instanceof Schedule) {
            return VIEW_TYPE_SCHEDULE;
        } else if (item instanceof ExCalendarEvent) {
            return VIEW_TYPE_EX_SCHEDULE;
        } else {
            return -1;
        }
    }

    /**
     * Read-only external events are disabled, so the list does not report taps on them as item
     * clicks. All other rows keep BaseAdapter's default.
     */
    @Override
    public boolean isEnabled(int position) {
        if(getItemViewType(position) == VIEW_TYPE_EX_SCHEDULE) {
            return !((ExCalendarEvent)getItem(position)).isReadOnly;
        } else {
            return super.isEnabled(position);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The recycled view is ignored for all three known types; a new row is built each time.
        int type = getItemViewType(position);
        View aview = null;
        switch (type) {
        case VIEW_TYPE_SHIFT:
            ShiftItemView shiftItemView = new ShiftItemView(context);
            aview = shiftItemView;
            shiftItemView.bind((ShiftPattern) getItem(position));
            break;
        case VIEW_TYPE_SCHEDULE: {
            Schedule sch = (Schedule) getItem(position);
            Date startDate = null;
            Date endDate = null;
            // Both patterns are tried in turn, without and with seconds. A parse failure leaves
            // the dates null. An empty end time leaves endDate null, so only the start time is
            // shown later.
            try {
                String startDateTime = sch.getStartDateTime();
                String endDateTime = sch.getEndDateTime();
                startDate = DateUtils.parseDate(startDateTime,
                        "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss");
                if (StringUtils.isNotEmpty(endDateTime)) {
                    endDate = DateUtils.parseDate(endDateTime,
                            "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss");
                }
            } catch (ParseException pe) {
                // ignore
            }
            String icon1 = sch.getIcon1();
            String title = sch.getTitle();
            int allday = sch.getAllday();
            // App schedules use the constructor with hasMenu true, so their rows show the menu
            // button.
            ScheduleBean scheduleBean = new ScheduleBean(icon1, title, allday,
                    startDate, endDate, true);
            aview = createScheduleView(scheduleBean, position);
        }
            break;
        case VIEW_TYPE_EX_SCHEDULE: {
            ExCalendarEvent exSch = (ExCalendarEvent) getItem(position);
            // Starts from the icon configured for the event's calendar, and birthday events with
            // none configured get a fixed icon id. Otherwise icon stays null and the row shows the
            // calendar's initial on its colour instead.
            String calendarIcon = PrefUtil.getExCalendarIcon(exSch.calendarId);
            if (calendarIcon == null && exSch.isBirthday()) {
                calendarIcon = "66";
            }
            String calendarTitle = exSch.calendarTitle;
            int calendarColor = exSch.calendarColor;
            String title = exSch.title;
            boolean allday = exSch.allday;
            Date startDate = exSch.getStartDate();
            Date endDate = exSch.getEndDate();
            // This constructor leaves hasMenu false, so external events never show the menu
            // button.
            ScheduleBean scheduleBean = new ScheduleBean(calendarIcon,
                    calendarTitle, calendarColor, title, allday, startDate, endDate);

            aview = createScheduleView(scheduleBean, position);
        }
            break;
        default:
            aview = view;
            break;
        }
        // The tag equals getItemTag(position), for example "SchAdapter3" for position 3, so a row
        // can be found again with the same string.
        aview.setTag(getItemTag(position));
        return aview;
    }

    public String getItemTag(int position) {
        return getClass().getSimpleName() + position;
    }

    /**
     * The lambda captures scheduleItem and position, so the dialog's callbacks report the row that
     * was tapped.
     */
    private View createScheduleView(ScheduleBean bean, int position) {
        final ScheduleItemView scheduleItem = new ScheduleItemView(context);
        scheduleItem.setOnMenuClickListener(anchor -> {
            if(mListener != null && mListener.onMenuButtonClick(scheduleItem)) {
                // キャンセルされた場合は通常のメニュー表示を行わない
                return;
            }

            // The dialog gets the screen rectangles of the menu button and of the whole row.
            ScheduleMenuDialogFragment dialogFragment = ScheduleMenuDialogFragment_.builder()
                    .mArgAnchor(ScheduleMenuDialogFragment.getViewRect(anchor))
                    .mArgHighlight(ScheduleMenuDialogFragment.getViewRect(scheduleItem))
                    .build();
            dialogFragment
                    .setOnCheckedListener(
                            new ScheduleMenuDialogFragment.OnViewClickListener() {
                                @Override
                                public void onCreate() {
                                    if(mListener != null) {
                                        mListener.onScheduleMenuClick(position, false);
                                    }
                                }

                                @Override
                                public void onCopy() {
                                    if(mListener != null) {
                                        mListener.onScheduleMenuClick(position, true);
                                    }
                                }
                            });
            // The cast needs the adapter to be built with an AppCompatActivity; any other context
            // throws ClassCastException here on the first tap.
            dialogFragment.show(((AppCompatActivity)context).
                    getSupportFragmentManager(), null);
        });
        scheduleItem.bind(bean);
        return scheduleItem;
    }

    /**
     * Sets an 11 dip size; one instance is shared by every shift row and covers only the separator
     * line of the time column.
     */
    private static final AbsoluteSizeSpan SIZE_SPAN
            = new AbsoluteSizeSpan(11, true);
    public class ShiftItemView extends RelativeLayout
            implements TutorialInterface {

        public ShiftItemView(Context context) {
            super(context);
            inflate(context, R.layout.shift_item, this);
        }

        /**
         * Views are looked up on each bind. Color.parseColor throws if the pattern's display
         * colour cannot be parsed.
         */
        private void bind(ShiftPattern pattern) {
            TextView time = (TextView) findViewById(R.id.time);
            TextView title = (TextView) findViewById(R.id.title);
            TextView member = (TextView) findViewById(R.id.member);
            title.setText(pattern.getDispName());
            title.setTextColor(Color.parseColor(pattern.getDispColor()));

            // A timed shift shows three lines: the start, a small "|", and the end, such as
            // "08:30", "|", "17:00". The span covers only the bar.
            if (pattern.getAllday() == 0) {
                time.setVisibility(View.VISIBLE);

                AbsoluteSizeSpan fontSize = SIZE_SPAN;
                String timeStr = "|";

                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(pattern.getWorkTimeStart());
                builder.append("\n");
                int start = builder.length();
                builder.append(timeStr);
                int end = builder.length();
                builder.setSpan(fontSize, start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append("\n");
                builder.append(pattern.getWorkTimeEnd());
                time.setText(builder);
            } else {
                // INVISIBLE rather than GONE, so the time column keeps its space while holding
                // placeholder text.
                time.setVisibility(View.INVISIBLE);
                time.setText("00:00");
            }
            member.setText(memberNames);
        }

        /**
         * Both row types use the time view as their TutorialInterface anchor.
         */
        @Override
        public View getAnchor() {
            return findViewById(R.id.time);
        }
    }

    public class ScheduleItemView extends RelativeLayout
            implements TutorialInterface {

        private ImageButton button_menu;

        /**
         * Works only after construction, since button_menu is looked up in the constructor;
         * createScheduleView calls it before bind.
         */
        public void setOnMenuClickListener(OnClickListener listener) {
            button_menu.setOnClickListener(listener);
        }

        public ScheduleItemView(Context context) {
            super(context);
            inflate(context, R.layout.sch_item, this);
            button_menu = findViewById(R.id.button_menu);

            // Blocks focus for the children so the focusable ImageButton does not keep the list
            // from receiving row clicks.
            setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }

        private void bind(ScheduleBean bean) {
            ImageView pic = (ImageView) findViewById(R.id.pic);
            CustomTextView iconCalendar = (CustomTextView) findViewById(R.id.icon_calendar);
            TextView time = (TextView) findViewById(R.id.time);
            TextView title = (TextView) findViewById(R.id.title);

            // Only app schedules carry hasMenu. For the others, the button is INVISIBLE and still
            // takes up its space.
            if (bean.hasMenu) {
                button_menu.setVisibility(View.VISIBLE);
                ThemeUtil.setIconColor(button_menu);
            } else {
                button_menu.setVisibility(View.INVISIBLE);
            }

            // A non-null icon shows an image, and icon "1" is drawn only when the memo icon
            // setting is on. A null icon shows a square in the calendar colour with the first
            // character of the calendar title.
            if (bean.icon != null) {
                pic.setVisibility(View.VISIBLE);
                iconCalendar.setVisibility(View.GONE);
                if ("1".equals(bean.icon)) {
                    boolean memo_icon = Utils.getMemoIcon();
                    if (memo_icon) {
                        pic.setBackgroundResource(
                                BitmapIdUtils.getBitmapId(bean.icon));
                    } else {
                        // アイコンを表示しない
                    }
                } else {
                    pic.setBackgroundResource(
                            BitmapIdUtils.getBitmapId(bean.icon));
                }
            } else {
                pic.setVisibility(View.GONE);
                iconCalendar.setVisibility(View.VISIBLE);
                iconCalendar.setBackgroundColor(bean.calendarColor);
                iconCalendar.setText(StringUtils.left(bean.calendarTitle, 1));
            }
            String timeString = "";
            // For timed entries, no end gives "09:00", the same day gives "09:00 ～ 10:30", and
            // different days give "3/1 22:00 ～ 3/2 06:00". All-day entries show only a multi-day
            // range such as "3/1 ～ 3/3"; a one-day all-day entry gets an empty string.
            if (bean.allday == 0) {
                if (bean.endDate == null) {
                    timeString = DateUtil.getString(bean.startDate, "HH:mm");
                } else if (DateUtils.isSameDay(bean.startDate, bean.endDate)) {
                    timeString = String.format("%s \uff5e %s",
                            DateUtil.getString(bean.startDate, "HH:mm"),
                            DateUtil.getString(bean.endDate, "HH:mm"));
                } else {
                    timeString = String.format("%s \uff5e %s",
                            DateUtil.getString(bean.startDate, "M/d HH:mm"),
                            DateUtil.getString(bean.endDate, "M/d HH:mm"));
                }
            } else {
                if (bean.endDate != null
                        && !DateUtils.isSameDay(bean.startDate, bean.endDate)) {
                    timeString = String.format("%s \uff5e %s",
                            DateUtil.getString(bean.startDate, "M/d"),
                            DateUtil.getString(bean.endDate, "M/d"));
                }
            }

            // With no time text, the title is centred vertically and may wrap to two lines.
            // Otherwise the centring rule is removed (addRule with 0) and the title is kept to one
            // line. Both branches set the rule, so the result never depends on an earlier bind.
            if (StringUtils.isEmpty(timeString)) {
                time.setVisibility(View.GONE);
                LayoutParams layoutParams = (LayoutParams) title.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                title.setLayoutParams(layoutParams);
                title.setMaxLines(2);
            } else {
                time.setVisibility(View.VISIBLE);
                LayoutParams layoutParams = (LayoutParams) title.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                title.setLayoutParams(layoutParams);
                title.setMaxLines(1);
            }
            time.setText(timeString);
            title.setText(bean.title);
        }

        /**
         * Returns null when the row has no visible menu button.
         */
        public View getMenuView() {
            if(button_menu.getVisibility() == View.VISIBLE) {
                return button_menu;
            } else {
                return null;
            }
        }

        /**
         * Does nothing on rows without a visible menu; otherwise it runs the same listener a real
         * tap would.
         */
        public void performMenuClick() {
            if (button_menu.getVisibility() != View.VISIBLE) {
                return;
            }
            button_menu.performClick();
        }

        @Override
        public View getAnchor() {
            return findViewById(R.id.time);
        }
    }

    /**
     * Flattens both schedule kinds into the fields that ScheduleItemView.bind reads.
     */
    private class ScheduleBean {
        String icon;
        String calendarTitle;
        int calendarColor;
        String title;
        int allday;
        Date startDate;
        Date endDate;
        boolean hasMenu = false;

        /**
         * External event form: allday true becomes 1 and false becomes 0, and hasMenu stays false.
         */
        public ScheduleBean(String icon, String calendarTitle,
                int calendarColor, String title, boolean allday,
                Date startDate, Date endDate) {
            this.icon = icon;
            this.calendarTitle = calendarTitle;
            this.calendarColor = calendarColor;
            this.title = title;
            this.allday = allday ? 1 : 0;
            this.startDate = startDate;
            this.endDate = endDate;
        }

        /**
         * App schedule form: calendarTitle and calendarColor keep their defaults (null, 0), which
         * bind reads only when icon is null.
         */
        public ScheduleBean(String icon, String title, int allday,
                Date startDate, Date endDate, boolean hasMenu) {
            this.icon = icon;
            this.title = title;
            this.allday = allday;
            this.startDate = startDate;
            this.endDate = endDate;
            this.hasMenu = hasMenu;
        }

    }

    /**
     * Orders the shift pattern first, birthday events last, and app schedules as ties among
     * themselves. Other ScheduleInterface pairs are ordered by the all-day flag on the same start
     * day, then by start time, then by end time.
     */
    private class ScheduleComparator implements Comparator<Object> {
        @Override
        public int compare(Object obj1, Object obj2) {
            if (obj1 instanceof ShiftPattern) {
                return -1;
            } else if (obj2 instanceof ShiftPattern) {
                return 1;
            } else if (obj1 instanceof ExCalendarEvent && ((ExCalendarEvent) obj1).isBirthday()) {
                return 1;
            } else if (obj2 instanceof ExCalendarEvent && ((ExCalendarEvent) obj2).isBirthday()) {
                return -1;
            } else if (obj1 instanceof Schedule && obj2 instanceof Schedule) {
                return 0;
            } else if (obj1 instanceof ScheduleInterface
                    && obj2 instanceof ScheduleInterface) {
                ScheduleInterface s1 = (ScheduleInterface) obj1;
                ScheduleInterface s2 = (ScheduleInterface) obj2;
                if (DateUtils.isSameDay(s1.getStartDate(), s2.getStartDate())){
                    // all-day (1) before others (0)
                    int r = s1.getAllday() - s2.getAllday();
                    if (r != 0) {
                        return r > 0 ? -1 : 1;
                    }
                }
                // Only the sign of the long difference is returned, so no int narrowing is
                // involved. Two events starting at 09:00 and ending at 10:00 and 11:00 fall
                // through to the end check, which puts the 10:00 one first.
                long r1 = s1.getStartTimeMillis()  - s2.getStartTimeMillis();
                if (r1 != 0) {
                    return r1 > 0 ? 1 : -1;
                }
                r1 = s1.getEndTimeMillis()  - s2.getEndTimeMillis();
                if (r1 != 0) {
                    return r1 > 0 ? 1 : -1;
                }
                return 0;
            } else {
                return 0;
            }
        }
    }

    /**
     * onMenuButtonClick runs before the default dialog opens. onScheduleMenuClick gets the row
     * position, with copy false from the dialog's create action and true from its copy action.
     */
    public interface OnScheduleMenuClickListener {
        /**
         * メニューボタンがタップされた際に呼び出されます。
         *
         * @param view
         * @return trueの場合、標準のメニュー表示処理を行いません。
         */
        boolean onMenuButtonClick(ScheduleItemView view);

        /**
         * メニューがタップされた際に呼び出されます。
         */
        void onScheduleMenuClick(int position, boolean copy);
    }
}
