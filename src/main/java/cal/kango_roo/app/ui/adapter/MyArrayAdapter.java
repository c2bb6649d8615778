/*
 * Passes resource id 0 to ArrayAdapter, leaving item views to subclasses through mInflater, and
 * getItems returns the same list object passed to the constructor.
 */
package cal.kango_roo.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import java.util.List;

public class MyArrayAdapter<T> extends ArrayAdapter<T> {
    private static final String TAG = "Adapter";
    private final List<T> mItems;

    protected LayoutInflater mInflater;

    public MyArrayAdapter(Context context, List<T> objects) {
        super(context, 0, objects);
        mInflater = LayoutInflater.from(context);
        mItems = objects;
    }

    /**
     * 要素を取得
     * @return 要素リスト
     */
    public List<T> getItems() {
        return mItems;
    }
}
