/*
 * Subclass of RssItemView that inflates the view_rss_item layout into itself, binds the four child
 * views and then calls calledAfterViews. Each constructor registers the instance as a listener on
 * its own notifier. onFinishInflate inflates the layout and fires that notifier, which leads to
 * onViewChanged. The static build methods serve code that creates the view directly, where the
 * framework never calls onFinishInflate.
 */
package cal.kango_roo.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cal.kango_roo.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RssItemView_
    extends RssItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice, since onFinishInflate can be reached both from build and
     * from the framework after XML inflation.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RssItemView_(Context context) {
        super(context);
        init_();
    }

    public RssItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public RssItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static RssItemView build(Context context) {
        RssItemView_ instance = new RssItemView_(context);
        // Calling onFinishInflate here is what inflates the layout and binds the fields for a view
        // made in code.
        instance.onFinishInflate();
        return instance;
    }

    public static RssItemView build(Context context, AttributeSet attrs) {
        RssItemView_ instance = new RssItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static RssItemView build(Context context, AttributeSet attrs, int defStyle) {
        RssItemView_ instance = new RssItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_rss_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The instance's notifier is made current only for the registration, so this view becomes
        // its listener; the prior notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups use findViewById on this view, so an id missing from the layout leaves its field
        // null.
        mTextTitle = ((TextView) hasViews.internalFindViewById(R.id.mTextTitle));
        mTextDate = ((TextView) hasViews.internalFindViewById(R.id.mTextDate));
        mImageBadge = ((ImageView) hasViews.internalFindViewById(R.id.mImageBadge));
        arrow = ((TextView) hasViews.internalFindViewById(R.id.arrow));
        calledAfterViews();
    }

}
