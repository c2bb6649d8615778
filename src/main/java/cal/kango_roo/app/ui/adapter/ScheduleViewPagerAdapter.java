/*
 * Pages through a list of prebuilt views. instantiateItem attaches the view at the position and
 * returns that same view as the page key, so isViewFromObject is a plain identity check.
 */
package cal.kango_roo.app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ScheduleViewPagerAdapter extends PagerAdapter {

    private List<View> list;

    public ScheduleViewPagerAdapter(List<View> list) {
	this.list = list;
    }

    public List<View> getList() {
	return list;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged.
     */
    public void setList(List<View> list) {
	this.list = list;
    }

    @Override
    public int getCount() {
	return list.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
	// Removes the page's own view, which may no longer be in the list after setList.
	container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
	// A view can have only one parent, so this instance must not already be attached elsewhere, or
	// addView throws IllegalStateException.
	container.addView(list.get(position));
	return list.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
	return view == object;
    }
}
