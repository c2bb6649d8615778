/*
 * Builds a one-month list with one row per day. Each row shows a date title and an inner list of
 * that day's shift, memo, schedules and external calendar events. The day list is generated from
 * the start date. The shift, memo, schedule and external-event lists are set separately and read
 * at the same position, so each needs one entry per day before getView runs. Tapping an inner row
 * opens the shift, schedule or external-event screen, chosen by view type. Menu button clicks go
 * to the listener given to setListener.
 */
package cal.kango_roo.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.Schedule;
import cal.kango_roo.app.ShiftPattern;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.db.externalcalendar.ExCalendarEvent;
import cal.kango_roo.app.ui.activity.ExEventActivity_;
import cal.kango_roo.app.ui.activity.MemberScheActivity_;
import cal.kango_roo.app.ui.activity.ScheduleActivityAbstract;
import cal.kango_roo.app.ui.activity.ScheduleActivity_;
import cal.kango_roo.app.ui.view.ScheduleListView;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.probsc.commons.utility.DateUtil;

import org.apache.commons.lang3.time.DateUtils;

public class ListCalendarAdapter extends BaseAdapter {

	/**
	 * The listener is consulted only from the inner schedule adapters' menu button callback; while
	 * it is null those clicks return false.
	 */
	public void setListener(OnScheduleMenuClickListener mListener) {
        this.mListener = mListener;
    }

    private Context context;
	/**
	 * This default instance is replaced in the constructor.
	 */
	private Calendar calStartDate = Calendar.getInstance();
	private List<Date> listdate = new ArrayList<Date>();
	private List<ShiftPattern> listSF = new ArrayList<ShiftPattern>();
	private List<String> listMS = new ArrayList<String>();
	private List<List<Schedule>> listSD = new ArrayList<List<Schedule>>();
	private List<List<ExCalendarEvent>> listExSD = new ArrayList<List<ExCalendarEvent>>();
	/**
	 * Zero-based Calendar.MONTH of the days currently in listdate.
	 */
	private int iMonthCurrent = 0;
	private OnScheduleMenuClickListener mListener;

	private LayoutInflater inflater;
    private String[] calendar_titles;

	public ListCalendarAdapter(Calendar startDate, Context context) {
		this.context = context;
		// Keeps the caller's Calendar and changes it: updateStartDateForMonth moves it to the 1st
		// and then past the month's end, so it ends on the 1st of the next month.
		this.calStartDate = startDate;
		updateStartDateForMonth();
		inflater = LayoutInflater.from(this.context);
		calendar_titles = context.getResources().getStringArray(R.array.calendar_titles);
	}

	public void setCalStartDate(final Calendar startDate) {
		this.calStartDate = startDate;
		updateStartDateForMonth();
	}

	public void setListSF(final List<ShiftPattern> list) {
		this.listSF = list;
	}

    public void setListMS(final List<String> list){
        this.listMS = list;
    }

	public void setListSD(final List<List<Schedule>> list) {
		this.listSD = list;
	}

	public void setListExSD(final List<List<ExCalendarEvent>> list) {
		this.listExSD = list;
	}

	public List<Date> getListdate() {
		return this.listdate;
	}

	/**
	 * Rebuilds listdate for the month of calStartDate. A 30-day month yields 30 entries, and the
	 * Calendar is left on the 1st of the following month.
	 */
	private void updateStartDateForMonth() {
		listdate.clear();
		// １ヶ月分の日付を生成
		calStartDate.set(Calendar.DATE, 1);
		this.iMonthCurrent = calStartDate.get(Calendar.MONTH);
		// The loop stops when adding a day rolls into the next month, so the count equals the
		// month's length, 28 to 31.
		while (iMonthCurrent == calStartDate.get(Calendar.MONTH)) {
			listdate.add(calStartDate.getTime());
			calStartDate.add(Calendar.DATE, 1);
		}
	}

	@Override
	public int getCount() {
		return listdate.size();
	}

	@Override
	public Object getItem(int position) {
		return listdate.get(position);
	}

	@Override
	public long getItemId(int position) {
	  return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ListItemView is built on every call and convertView is ignored, so each row
		// inflates its layout and creates a fresh inner adapter.
		ListItemView itemview = new ListItemView(this.context);
		// All five lists are read at the same position; a shift, memo, schedule or external list
		// shorter than listdate throws here.
		itemview.bind(listdate.get(position), listSF.get(position), listMS.get(position), listSD.get(position), listExSD.get(position));
		// The tag is the class's simple name plus the position, e.g. ListCalendarAdapter5, which
		// is unique per row in this list.
		itemview.setTag(getItemTag(position));
		return itemview;
	}

	public String getItemTag(int position) {
		return this.getClass().getSimpleName() + position;
	}

	/**
	 * Saturday and Sunday get their theme colours. Utils.isFestival then overrides any of these
	 * with the holiday colour, so a holiday on a Saturday shows the holiday colour.
	 */
	private int getColor(Calendar cal) {
		int color = ThemeUtil.getWeekdayColor();
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SATURDAY:
				color = ThemeUtil.getSaturdayColor();
				break;
			case Calendar.SUNDAY:
				color = ThemeUtil.getHolidayColor();
				break;
			default:
				break;
		}
		if (Utils.isFestival(cal)) {
			color = ThemeUtil.getHolidayColor();
		}

		return color;
	}

	public class ListItemView extends LinearLayout
	{
		public ListItemView (Context context)
		{
			super(context);
			View.inflate(context, R.layout.listcalendar_item, this);
			setOrientation(LinearLayout.VERTICAL);
		}

		private void bind(Date date, ShiftPattern sp, String memo, List<Schedule> listSD, List<ExCalendarEvent> listExSD)
		{
			ThemeUtil.setListColor1((RelativeLayout) findViewById(R.id.listcal_title_layout));
			TextView tvTitle = (TextView) findViewById(R.id.listcal_title_text);

			Calendar cal = Calendar.getInstance();
			cal.setTime(date);

			//今日
			if(DateUtils.isSameDay(cal, Constants.calToday)){
				// Today's row gets a different body colour. Rows are never reused, so this colour
				// cannot carry over to other days.
				ThemeUtil.setBodyColor4(this);
			}

			// タイトル生成
			int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes
			// calendar_titles from Sunday; Wednesday (4) picks index 3.
			String dayOfWeekText = calendar_titles[dayOfWeek - 1];
			// The title is the day of the month, the weekday label in parentheses, then the text
			// from Utils.isFestvialStr after a space.
			String title = String.format("%d日(%s) %s", cal.get(Calendar.DATE), dayOfWeekText, Utils.isFestvialStr(cal));

			tvTitle.setText(title);
			tvTitle.setTextColor(getColor(cal));

			RelativeLayout hiddenLayout =(RelativeLayout)findViewById(R.id.hidden);
			ListView listView =(ListView)findViewById(R.id.list);
			// With no shift (null id), no schedules and no events, the hidden layout becomes
			// INVISIBLE and the inner list stays empty. Otherwise the hidden layout is GONE and
			// the list is filled.
			if (sp.getId() == null && listSD.isEmpty() && listExSD.isEmpty()) {
				hiddenLayout.setVisibility(View.INVISIBLE);
			}
			else {
				hiddenLayout.setVisibility(View.GONE);

				SchAdapter adapter= new SchAdapter(context);
				// A shift with a null id counts as no shift, so null and an empty memo are passed
				// to SchAdapter in its place.
				if (sp.getId() == null) {
					sp = null;
					memo = "";
				}
				adapter.setItems(sp, memo, listSD, listExSD);
				listView.setAdapter(adapter);

				// ビュータイプ 0:シフト 1:予定 2:外部カレンダー予定
				listView.setOnItemClickListener((parent, view1, position, id) -> {
					// The view type from the inner adapter picks the target. Type 0 opens
					// MemberScheActivity with the shift loaded by date in yyyy-MM-dd form. Type 1
					// opens the schedule for editing, and type 2 opens the external event for
					// editing. Any other type does nothing.
					int type = parent.getAdapter().getItemViewType(position);
					switch (type) {
						case 0:
							MemberScheActivity_.intent(context).mArgShift(SQLHelper.getInstance().getShift(DateUtil.getString(date, "yyyy-MM-dd"))).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
							break;
						case 1:
							ScheduleActivity_.intent(context).mArgMode(ScheduleActivityAbstract.TypeEditMode.EDIT).mArgSchedule((Schedule)parent.getAdapter().getItem(position)).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
							break;
						case 2:
							ExEventActivity_.intent(context).mArgMode(ScheduleActivityAbstract.TypeEditMode.EDIT).mArgSchedule((ExCalendarEvent)parent.getAdapter().getItem(position)).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
							break;
					}
				});

				adapter.setListener(new SchAdapter.OnScheduleMenuClickListener() {
					@Override
					public void onScheduleMenuClick(int position, boolean isCopy) {
						// The menu choice opens ScheduleActivity in COPY or EDIT mode with the
						// schedule at that position.
						ScheduleActivity_.intent(context).mArgMode(isCopy ? ScheduleActivityAbstract.TypeEditMode.COPY : ScheduleActivityAbstract.TypeEditMode.EDIT).mArgSchedule((Schedule)adapter.getItem(position)).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
					}

					@Override
					public boolean onMenuButtonClick(SchAdapter.ScheduleItemView view) {
						// Forwards the click to the outer listener, returning false when none has
						// been set.
						if (mListener != null) {
							return mListener.onMenuButtonClick(view);
						}
						return false;
					}
				});

			}
		}

		public ScheduleListView getListView () {
			// The cast expects R.id.list in the listcalendar_item layout to be a ScheduleListView;
			// bind reads the same view as a plain ListView.
			return (ScheduleListView) findViewById(R.id.list);
		}
	}

	/**
	 * Lets the screen hosting the calendar handle a schedule row's menu button; its return value
	 * goes back to SchAdapter unchanged.
	 */
	public interface OnScheduleMenuClickListener {
		boolean onMenuButtonClick(SchAdapter.ScheduleItemView view);
	}
}
