/*
 * Subclass of ImageViewClock that loads seven clock_week_width dimensions as pixel sizes when it
 * is constructed. It inflates image_view_clock into itself once and binds sixteen ImageView
 * children into the parent's fields. The widths are set in init_, which runs after the parent
 * constructor returns, so the parent constructor sees them as zero. The views are bound only when
 * onFinishInflate fires the notifier, and the build factories call onFinishInflate directly so
 * instances created in code are also populated.
 */
package cal.kango_roo.app.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cal.kango_roo.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageViewClock_ extends ImageViewClock implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so that a second call, from build and then from XML
     * inflation, does not add the layout again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ImageViewClock_(Context context) {
        super(context);
        init_();
    }

    public ImageViewClock_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ImageViewClock_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ImageViewClock build(Context context) {
        ImageViewClock_ instance = new ImageViewClock_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.image_view_clock, this);
            // The notification comes after inflate so that onViewChanged finds the children just
            // added.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, including those where inflation was
        // skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is made current so the registration below attaches to it; the
        // previous notifier is restored at the end of init_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = this.getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getDimensionPixelSize converts each dimension to an integer pixel size for the current
        // display density.
        clock_week_width_sun = resources_.getDimensionPixelSize(R.dimen.clock_week_width_sun);
        clock_week_width_mon = resources_.getDimensionPixelSize(R.dimen.clock_week_width_mon);
        clock_week_width_tue = resources_.getDimensionPixelSize(R.dimen.clock_week_width_tue);
        clock_week_width_wed = resources_.getDimensionPixelSize(R.dimen.clock_week_width_wed);
        clock_week_width_thu = resources_.getDimensionPixelSize(R.dimen.clock_week_width_thu);
        clock_week_width_fri = resources_.getDimensionPixelSize(R.dimen.clock_week_width_fri);
        clock_week_width_sat = resources_.getDimensionPixelSize(R.dimen.clock_week_width_sat);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Searches this view's own subtree, which holds the children from image_view_clock.
     */
    public <T extends View > T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static ImageViewClock build(Context context, AttributeSet attrs) {
        ImageViewClock_ instance = new ImageViewClock_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ImageViewClock build(Context context, AttributeSet attrs, int defStyle) {
        ImageViewClock_ instance = new ImageViewClock_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Each field is assigned directly from its id, so an id missing from the layout leaves that
     * field null.
     */
    public void onViewChanged(HasViews hasViews) {
        image_y1 = ((ImageView) hasViews.internalFindViewById(R.id.image_y1));
        image_y2 = ((ImageView) hasViews.internalFindViewById(R.id.image_y2));
        image_y3 = ((ImageView) hasViews.internalFindViewById(R.id.image_y3));
        image_y4 = ((ImageView) hasViews.internalFindViewById(R.id.image_y4));
        image_m1 = ((ImageView) hasViews.internalFindViewById(R.id.image_m1));
        image_m2 = ((ImageView) hasViews.internalFindViewById(R.id.image_m2));
        image_d1 = ((ImageView) hasViews.internalFindViewById(R.id.image_d1));
        image_d2 = ((ImageView) hasViews.internalFindViewById(R.id.image_d2));
        image_week = ((ImageView) hasViews.internalFindViewById(R.id.image_week));
        image_ampm = ((ImageView) hasViews.internalFindViewById(R.id.image_ampm));
        image_h1 = ((ImageView) hasViews.internalFindViewById(R.id.image_h1));
        image_h2 = ((ImageView) hasViews.internalFindViewById(R.id.image_h2));
        image_mi1 = ((ImageView) hasViews.internalFindViewById(R.id.image_mi1));
        image_mi2 = ((ImageView) hasViews.internalFindViewById(R.id.image_mi2));
        image_s1 = ((ImageView) hasViews.internalFindViewById(R.id.image_s1));
        image_s2 = ((ImageView) hasViews.internalFindViewById(R.id.image_s2));
    }

}
