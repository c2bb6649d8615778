/*
 * Binds each RssItem to an RssItemView, reusing the recycled row when one is given and building a
 * new one otherwise.
 */
package cal.kango_roo.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cal.kango_roo.app.RssItem;
import cal.kango_roo.app.ui.view.RssItemView;
import cal.kango_roo.app.ui.view.RssItemView_;

import java.util.List;

public class RssAdapter extends ArrayAdapter<RssItem> {

    public RssAdapter(Context context, List<RssItem> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RssItemView rssItemView;
        if (convertView == null) {
            rssItemView = RssItemView_.build(getContext());
        } else {
            rssItemView = (RssItemView) convertView;
        }
        // The tag is reset to the current position on every bind, since a recycled row still
        // carries the position it was last bound to.
        rssItemView.setTag(position);
        rssItemView.bind(getItem(position));
        return rssItemView;
    }

}
