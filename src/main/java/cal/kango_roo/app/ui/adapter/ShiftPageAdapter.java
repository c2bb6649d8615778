/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each view serves as its own page key, so
 * isViewFromObject compares identity and instantiateItem attaches the view at that index.
 */
package cal.kango_roo.app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ShiftPageAdapter extends PagerAdapter {

    private List<View> list;

    public ShiftPageAdapter(List<View> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The bounds check skips removal when the list has become shorter than the position being
        // destroyed.
        if (position < list.size()) {
            container.removeView(list.get(position));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so each page view must be detached before it is added
        // again here.
        container.addView(list.get(position));
        return list.get(position);
    }


}
