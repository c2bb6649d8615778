/*
 * Wheel adapter over a fixed string array. The superclass inflates each item from datetime_item,
 * and getItem fills its value TextView with the string at that index.
 */
package cal.kango_roo.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ui.view.wheel.adapter.AbstractWheelTextAdapter;

public class DateTimeAdapter extends AbstractWheelTextAdapter {
	    // Time values
	    private String values[];
	 
	    /**
	     * Constructor
	     */
	    public DateTimeAdapter(Context context, String[] items) {
	        // NO_RESOURCE is passed as the text field id, and getItem writes the text into
	        // R.id.value itself.
	        super(context, R.layout.datetime_item, NO_RESOURCE);
	        values = items;
	    }

	    @Override
	    public View getItem(int index, View cachedView, ViewGroup parent) {
	        View view = super.getItem(index, cachedView, parent);
	        TextView value = (TextView) view.findViewById(R.id.value);
	        value.setText(values[index]);
	        return view;
	    }
	 
		@Override
		public int getItemsCount() {
			// The count follows the array given at construction, which is kept by reference rather
			// than copied.
			return values.length;
		}
	 
	    @Override
	    protected CharSequence getItemText(int index) {
	        return values[index];
	    }
	}
