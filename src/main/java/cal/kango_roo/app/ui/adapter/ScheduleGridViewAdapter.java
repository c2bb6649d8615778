/*
 * Grid adapter over a list of drawable ids; it builds fixed-height image cells and marks the one
 * cell whose id equals the stored select id. The selection is held as an id, not a position, so it
 * stays on the same icon whatever its place in the page. Changing it takes setSelectId and then
 * notifyDataSetChanged.
 */
package cal.kango_roo.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cal.kango_roo.app.utils.ThemeUtil;

import java.util.List;

/**
 * One page of stamp icons (drawable ids). The icon whose id is the select id is shown selected.
 */
public class ScheduleGridViewAdapter extends BaseAdapter {

    /**
     * Compared against each item's drawable id; an id not in the list leaves every cell
     * unselected.
     */
    private int selectId;
    private List<Integer> list;
    private Context context;

    public ScheduleGridViewAdapter(int selectId, List<Integer> list, Context context) {
        this.selectId = selectId;
        this.list = list;
        this.context = context;
    }

    public List<Integer> getList() {
        return list;
    }

    public int getSelectId() {
        return selectId;
    }

    /**
     * Does not redraw. Call notifyDataSetChanged after it.
     */
    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            float density = context.getResources().getDisplayMetrics().density;
            // Cell height in dp scaled to pixels: at density 2.0 the 56 gives 112 px, and the 6 of
            // padding below gives 12 px on each side.
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (56 * density)));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int padding = (int) (6 * density);
            imageView.setPadding(padding, padding, padding, padding);
        }
        int id = list.get(position);
        // The background is set on every bind, transparent included, since a reused cell may still
        // carry the colour of an earlier selection.
        imageView.setImageResource(id);
        // The selected icon sits on the theme's list colour.
        imageView.setBackgroundColor(id == selectId ? ThemeUtil.getListColor1() : Color.TRANSPARENT);
        return imageView;
    }
}
