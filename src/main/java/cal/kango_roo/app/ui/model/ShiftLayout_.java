/*
 * Turns a ShiftLayout into a usable view by inflating R.layout.shift into itself once, binding its
 * five view fields and routing clicks on shift_add to shift_add(). The constructor loads the
 * day-of-week titles from resources and registers this view on its own notifier. onFinishInflate
 * inflates the layout and fires that notifier, which leads to onViewChanged. build runs both
 * steps, so the returned layout is ready for createView.
 */
package cal.kango_roo.app.ui.model;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cal.kango_roo.app.R;

import java.util.Calendar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShiftLayout_
    extends ShiftLayout
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate runs from build and again
     * from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ShiftLayout_(Context context, Calendar calendar) {
        super(context, calendar);
        init_();
    }

    /**
     * Inflates and binds before returning; the caller must still call createView to fill in the
     * pages and the heading.
     */
    public static ShiftLayout build(Context context, Calendar calendar) {
        ShiftLayout_ instance = new ShiftLayout_(context, calendar);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.shift, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The view's own notifier is swapped in only while registering, and the earlier one is put
        // back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = this.getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Loading the titles in the constructor means setTextView can use them as soon as the view
        // exists.
        calendar_titles = resources_.getStringArray(R.array.calendar_titles);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public void onViewChanged(HasViews hasViews) {
        shift_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.shift_layout));
        shift_date = ((TextView) hasViews.internalFindViewById(R.id.shift_date));
        shift_add = ((TextView) hasViews.internalFindViewById(R.id.shift_add));
        shift_pager = ((ViewPager) hasViews.internalFindViewById(R.id.shift_pager));
        shift_dots = ((LinearLayout) hasViews.internalFindViewById(R.id.shift_dots));
        // The click handler is attached only if the inflated layout has a shift_add view.
        if (shift_add != null) {
            shift_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShiftLayout_.this.shift_add();
                }
            });
        }
    }

}
