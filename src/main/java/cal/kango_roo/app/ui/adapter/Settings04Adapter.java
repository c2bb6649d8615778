package cal.kango_roo.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.utils.ThemeUtil;

/**
 * Menu rows of the settings screen: a title and an arrow each, with the URL the row opens kept
 * at the same index as its title.
 */
public class Settings04Adapter extends BaseAdapter {

    private LayoutInflater inflater;
    private String[] items;
    private String[] uris;

    public Settings04Adapter(Context context, String[] items, String[] uris) {
        inflater = LayoutInflater.from(context);
        setItems(items, uris);
    }

    /**
     * Does not redraw. Call notifyDataSetChanged after it.
     */
    public void setItems(String[] items, String[] uris) {
        this.items = items;
        this.uris = uris;
    }

    public String[] getUris() {
        return uris;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.settings_04_item, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.settings_04_title);
        TextView arrow = (TextView) convertView.findViewById(R.id.settings_04_arrow);
        title.setText(items[position]);
        // Colours follow the theme; the screen redraws the rows when it changes.
        ThemeUtil.setTextColor(title);
        ThemeUtil.setArrowColor(arrow);
        return convertView;
    }
}
