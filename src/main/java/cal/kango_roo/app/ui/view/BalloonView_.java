/*
 * A concrete BalloonView that inflates R.layout.view_balloon into itself and binds the parent's
 * child-view fields. Each constructor registers this object as a listener on its own notifier.
 * onFinishInflate inflates the layout and fires that notifier, which calls onViewChanged to look
 * the views up; the alreadyInflated_ guard makes the inflation happen once. The static build
 * methods call onFinishInflate directly, because a view created in code does not get that callback
 * from XML inflation.
 */
package cal.kango_roo.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cal.kango_roo.app.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BalloonView_
        extends BalloonView
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = (new OnViewChangedNotifier());
    /**
     * Prevents a second inflation, for example when build() has already called onFinishInflate and
     * the framework calls it again.
     */
    private boolean alreadyInflated_ = false;

    public BalloonView_(Context context) {
        super(context);
        init_();
    }

    public BalloonView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BalloonView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static BalloonView build(Context context) {
        BalloonView_ instance = (new BalloonView_(context));
        // Without this call the child fields stay null, and onAttachedToWindow would throw on
        // image_icon.
        instance.onFinishInflate();
        return instance;
    }

    public static BalloonView build(Context context,
                                              AttributeSet attrs, int defStyle) {
        BalloonView_ instance = (new BalloonView_(context, attrs, defStyle));
        instance.onFinishInflate();
        return instance;
    }

    public static BalloonView build(Context context,
                                              AttributeSet attrs) {
        BalloonView_ instance = (new BalloonView_(context, attrs));
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if ((!alreadyInflated_)) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_balloon,  this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to the notifier currently installed, so this swaps in its own,
        // registers, and then restores the previous one so other registrations are untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Used by onViewChanged, through HasViews, to find the inflated children.
     */
    public <T extends View> T internalFindViewById(int id) {
        return (findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        text_message = (TextView) hasViews.internalFindViewById(R.id.text_message);
        text_message2 = (TextView) hasViews.internalFindViewById(R.id.text_message2);
        layout_body = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_body);
        layout_upper_tail = (ViewGroup) hasViews.internalFindViewById(R.id.layout_upper_tail);
        layout_lower_tail = (ViewGroup) hasViews.internalFindViewById(R.id.layout_lower_tail);
        image_icon = (ImageView) hasViews.internalFindViewById(R.id.image_icon);
        image_icon2 = (ImageView) hasViews.internalFindViewById(R.id.image_icon2);

        // Tails are added in TailPosition order, 0 to 5. A missing tail view is skipped, which
        // shifts later indices: without left-upper, RIGHT_UPPER (1) would select the left-lower
        // image.
        List <ImageView> imageViews = new ArrayList<>();
        ImageView img_tail_left_upper = (ImageView) hasViews.internalFindViewById(R.id.img_tail_left_upper);
        ImageView img_tail_right_upper = (ImageView) hasViews.internalFindViewById(R.id.img_tail_right_upper);
        ImageView img_tail_left_lower = (ImageView) hasViews.internalFindViewById(R.id.img_tail_left_lower);
        ImageView img_tail_center_upper = (ImageView) hasViews.internalFindViewById(R.id.img_tail_center_upper);
        ImageView img_tail_center_lower = (ImageView) hasViews.internalFindViewById(R.id.img_tail_center_lower);
        ImageView img_tail_right_lower = (ImageView) hasViews.internalFindViewById(R.id.img_tail_right_lower);
        if (img_tail_left_upper != null) imageViews.add(img_tail_left_upper);
        if (img_tail_right_upper != null) imageViews.add(img_tail_right_upper);
        if (img_tail_left_lower != null) imageViews.add(img_tail_left_lower);
        if (img_tail_center_upper != null) imageViews.add(img_tail_center_upper);
        if (img_tail_center_lower != null) imageViews.add(img_tail_center_lower);
        if (img_tail_right_lower != null) imageViews.add(img_tail_right_lower);
        mImgTails = imageViews;
    }

}
