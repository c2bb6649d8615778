/*
 * Subclass of GuestRegisterStepView that inflates view_guest_register_step into itself on the
 * first onFinishInflate. It then gathers the three step images, two arrows and three labels into
 * the lists that the parent's refreshTheme walks. Each constructor registers the view as its own
 * OnViewChangedListener through a notifier that is made current only briefly. onFinishInflate
 * fires that notifier after inflation. The build factories call onFinishInflate themselves, so an
 * instance created in code gets the same children as one inflated from XML.
 */
package cal.kango_roo.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cal.kango_roo.app.R;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuestRegisterStepView_
    extends GuestRegisterStepView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice, because both build and XML inflation call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GuestRegisterStepView_(Context context) {
        super(context);
        init_();
    }

    public GuestRegisterStepView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public GuestRegisterStepView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static GuestRegisterStepView build(Context context) {
        GuestRegisterStepView_ instance = new GuestRegisterStepView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_guest_register_step, this);
            // The notification comes after inflate, so the id lookups in onViewChanged can find
            // the new children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so swapping this view's notifier in
        // binds the listener to it alone; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's own subtree, which holds the children inflated in onFinishInflate.
        return ((T) findViewById(id));
    }

    public static GuestRegisterStepView build(Context context, AttributeSet attrs) {
        GuestRegisterStepView_ instance = new GuestRegisterStepView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static GuestRegisterStepView build(Context context, AttributeSet attrs, int defStyle) {
        GuestRegisterStepView_ instance = new GuestRegisterStepView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Each list is built in a fixed id order, and ids that are not found are skipped. A missing
     * view therefore shifts the later entries down and shortens the list.
     */
    public void onViewChanged(HasViews hasViews) {
        // image_steps
        ArrayList<ImageView> image_steps_ = new ArrayList<ImageView>();
        ImageView view70 = ((ImageView) hasViews.internalFindViewById(R.id.image_step1));
        ImageView view71 = ((ImageView) hasViews.internalFindViewById(R.id.image_step2));
        ImageView view72 = ((ImageView) hasViews.internalFindViewById(R.id.image_step3));
        // image_arrows
        ArrayList<ImageView> image_arrows_ = new ArrayList<ImageView>();
        ImageView view73 = ((ImageView) hasViews.internalFindViewById(R.id.image_arrow1));
        ImageView view74 = ((ImageView) hasViews.internalFindViewById(R.id.image_arrow2));
        // text_steps
        ArrayList<TextView> text_steps_ = new ArrayList<TextView>();
        TextView view75 = ((TextView) hasViews.internalFindViewById(R.id.text_step1));
        TextView view76 = ((TextView) hasViews.internalFindViewById(R.id.text_step2));
        TextView view77 = ((TextView) hasViews.internalFindViewById(R.id.text_step3));

        if (view70 != null) {
            image_steps_.add(view70);
        }
        if (view71 != null) {
            image_steps_.add(view71);
        }
        if (view72 != null) {
            image_steps_.add(view72);
        }
        if (view73 != null) {
            image_arrows_.add(view73);
        }
        if (view74 != null) {
            image_arrows_.add(view74);
        }
        if (view75 != null) {
            text_steps_.add(view75);
        }
        if (view76 != null) {
            text_steps_.add(view76);
        }
        if (view77 != null) {
            text_steps_.add(view77);
        }
        // The lists are replaced as a whole. refreshTheme indexes image_steps and image_arrows by
        // text_steps positions, so it expects sizes of three, two and three.
        this.image_steps = image_steps_;
        this.image_arrows = image_arrows_;
        this.text_steps = text_steps_;
    }

}
