/*
 * Supplies the weekday header labels for a calendar grid. They come from one of two string-array
 * resources, chosen by whether the week starts on Monday. Each label is a centred, transparent
 * TextView whose colour depends on its text.
 */
package cal.kango_roo.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.utils.ThemeUtil;

public class CalendarTitleAdapter extends BaseAdapter {

	private Context context;
	private String[] titles;

	public CalendarTitleAdapter(Context context, boolean isMonday) {
		this.context = context;
		if(isMonday){
			titles =  context.getResources().getStringArray(R.array.calendar_titles_monday);
		} else {
			titles =  context.getResources().getStringArray(R.array.calendar_titles);
		}
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = null;

		// A TextView is built and styled only when no recycled view is offered. A recycled view
		// already has its layout and style, so only its text and colour are set below.
		if (convertView == null) {
			tv = new TextView(context);
			tv.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			tv.setFocusable(false);
			tv.setBackgroundColor(Color.TRANSPARENT);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(12.0f);
		}
		else
		{
			tv = (TextView) convertView;
		}
		String title = titles[position];
		tv.setText(title);
		// The colour is reset on every bind because a recycled view may still hold a Saturday or
		// Sunday colour. Labels equal to the Saturday or Sunday character get theme colours; all
		// others are white.
		int titleColor = Color.WHITE;
		if(title.equals("土")){
			titleColor = ThemeUtil.getSaturdayDefaultColor();
		} else if(title.equals("日")){
			titleColor = ThemeUtil.getHolidayDefaultColor();
		}
		tv.setTextColor(titleColor);
		return tv;
	}

}
