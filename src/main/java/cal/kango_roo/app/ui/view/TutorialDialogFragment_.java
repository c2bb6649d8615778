/*
 * Subclass of TutorialDialogFragment that copies builder-supplied tutorial arguments into
 * mArgTutorials before the parent's onCreate runs, keeps the inflated content view for id lookups,
 * and notifies registered listeners once the view exists. The builder writes the tutorial array
 * into an arguments bundle, and injectFragmentArguments_ reads it back under the same key. The
 * nested view subclass registers itself as a listener while it is constructed. On the first
 * onFinishInflate it runs calledAfterViews. Its static build method calls onFinishInflate for
 * views created in code.
 */
package cal.kango_roo.app.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.bundle.BundleHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TutorialDialogFragment_
        extends TutorialDialogFragment
        implements BeanHolder, HasViews
{

    /**
     * Bundle key that injectFragmentArguments_ checks. The builder and the read both use the
     * literal "mArgTutorials", so the constant and both literals must stay equal.
     */
    public static final String M_ARG_TUTORIALS_ARG = "mArgTutorials";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so listeners registered during init_ attach to
        // it. The previous notifier is restored once super.onCreate returns, so later
        // registrations are not captured.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so mArgTutorials is already filled when the parent's onCreate
        // reads it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView no view is held, so every lookup returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the parent's inflated view so internalFindViewById can search it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference makes later lookups return null and stops the destroyed view from
        // being held.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners run after the parent has set up the view, and contentView_ is already set, so
        // their id lookups succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast. It returns null when no bean was stored for that class.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // If there are no arguments, or the key is absent, mArgTutorials keeps whatever value it
        // already had.
        if (args != null) {
            if (args.containsKey(M_ARG_TUTORIALS_ARG)) {
                mArgTutorials = BundleHelper.getParcelableArray(args, "mArgTutorials", TutorialDialogFragment.TutorialInfo[].class);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, TutorialDialogFragment>
    {


        @Override
        public TutorialDialogFragment build() {
            // Creates this subclass rather than the parent so argument injection runs. args is the
            // bundle filled by the mArgTutorials setter.
            TutorialDialogFragment_ fragment_ = new TutorialDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mArgTutorials(TutorialDialogFragment.TutorialInfo[] mArgTutorials) {
            // Stores the array under the key injectFragmentArguments_ checks, and returns the
            // builder so calls can be chained.
            args.putParcelableArray("mArgTutorials", mArgTutorials);
            return this;
        }

    }

    public static final class TutorialDialogView_
            extends TutorialDialogFragment.TutorialDialogView
            implements HasViews, OnViewChangedListener
    {

        /**
         * Guards the notification so it fires once, even if onFinishInflate is reached both from
         * build and from the framework.
         */
        private boolean alreadyInflated_ = false;
        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

        public TutorialDialogView_(Context context, TutorialDialogFragment.TutorialInfo[] tutorials, OnViewClickListener listener) {
            super(context, tutorials, listener);
            init_();
        }

        public static TutorialDialogFragment.TutorialDialogView build(Context context, TutorialDialogFragment.TutorialInfo[] tutorials, OnViewClickListener listener) {
            TutorialDialogView_ instance = new TutorialDialogView_(context, tutorials, listener);
            // A view constructed in code is not inflated, so onFinishInflate is called here to
            // trigger calledAfterViews.
            instance.onFinishInflate();
            return instance;
        }

        @Override
        public void onFinishInflate() {
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            super.onFinishInflate();
        }

        private void init_() {
            // Registers this view against its own notifier while it is constructed, then restores
            // the previous notifier for other components.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        @Override
        public <T extends View> T internalFindViewById(int id) {
            return (T) findViewById(id);
        }

        @Override
        public void onViewChanged(HasViews hasViews) {
            // Each notification reaching this view runs the parent's calledAfterViews hook.
            calledAfterViews();
        }

    }

}
