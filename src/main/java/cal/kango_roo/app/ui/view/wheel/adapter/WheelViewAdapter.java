/*
 * Supplies wheel items as Views by index, plus a separate empty-item view and an item count. Each
 * view method takes a convertView and a parent, and DataSetObserver registration lets callers hear
 * about data changes.
 */
package cal.kango_roo.app.ui.view.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    View getEmptyItem(View convertView, ViewGroup parent);

    View getItem(int index, View convertView, ViewGroup parent);

    int getItemsCount();

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

}
