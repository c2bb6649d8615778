/*
 * Turns a ScheduleStampLayout into a usable view by inflating R.layout.schedule_stamp into itself
 * once, then copying the pager, the dot row, the radio group and the five radio buttons into the
 * parent's fields before calling calledAfterViews. The constructor registers this view as the
 * listener on its own notifier. onFinishInflate inflates the layout and fires that notifier, which
 * leads to onViewChanged. build runs both steps in order, so the fields are set before the
 * instance is returned.
 */
package cal.kango_roo.app.ui.model;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import cal.kango_roo.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScheduleStampLayout_
    extends ScheduleStampLayout
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate runs from build and again
     * from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ScheduleStampLayout_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calling onFinishInflate here inflates and binds right away, so callers get filled fields
     * without the view being attached first.
     */
    public static ScheduleStampLayout build(Context context) {
        ScheduleStampLayout_ instance = new ScheduleStampLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.schedule_stamp, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static register call adds to whichever notifier is current, so this view's notifier
        // is swapped in for the registration and the earlier one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Each lookup is cast to the field's type; if the layout holds a view of another type under
     * one of these ids, binding throws ClassCastException.
     */
    public void onViewChanged(HasViews hasViews) {
        schedule_stamp_pager = ((ViewPager) hasViews.internalFindViewById(R.id.schedule_stamp_pager));
        schedule_stamp_point = ((LinearLayout) hasViews.internalFindViewById(R.id.schedule_stamp_point));
        schedule_icon_btns = ((RadioGroup) hasViews.internalFindViewById(R.id.schedule_icon_btns));
        schedule_rad01 = ((RadioButton) hasViews.internalFindViewById(R.id.schedule_rad01));
        schedule_rad02 = ((RadioButton) hasViews.internalFindViewById(R.id.schedule_rad02));
        schedule_rad03 = ((RadioButton) hasViews.internalFindViewById(R.id.schedule_rad03));
        schedule_rad04 = ((RadioButton) hasViews.internalFindViewById(R.id.schedule_rad04));
        schedule_rad05 = ((RadioButton) hasViews.internalFindViewById(R.id.schedule_rad05));
        calledAfterViews();
    }

}
