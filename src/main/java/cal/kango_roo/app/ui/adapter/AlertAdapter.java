/*
 * Shows MasterInterface entries as rows, each with a display name and a radio button; the row
 * whose id equals startId is checked. getItem returns the name and getItemId returns the entry's
 * id.
 */
package cal.kango_roo.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.model.MasterInterface;

import java.util.List;

public class AlertAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<MasterInterface> alerts;
	private int value;

	public AlertAdapter(Context context, int startId, List<MasterInterface> alerts) {
		this.context = context;
		this.value = startId;
		this.alerts = alerts;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return alerts.size();
	}

	@Override
	public String getItem(int position) {
		return alerts.get(position).getDispName();
	}

	@Override
	public long getItemId(int position) {
		return alerts.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused. Each radio button
		// therefore starts unchecked, and only the matching row gets checked.
		View v = inflater.inflate(R.layout.schedule_item_alert, null);
		TextView dispname = (TextView) v.findViewById(R.id.schedule_alert_dispName);
		 RadioButton isSet = (RadioButton) v.findViewById(R.id.schedule_alert_isSet);
		dispname.setText(alerts.get(position).getDispName());
		// value is set once from startId; nothing in the adapter changes it afterwards.
		if(getItemId(position) == value){
		    isSet.setChecked(true);
		}

		return v;
	}

}
