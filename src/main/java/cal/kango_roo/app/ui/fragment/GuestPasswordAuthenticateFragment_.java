/*
 * Subclass that connects GuestPasswordAuthenticateFragment to its layout, arguments and saved
 * state. onCreate installs this instance's OnViewChangedNotifier while init_ runs, so the listener
 * registration inside init_ goes to this fragment, and then puts back the previous notifier. init_
 * loads the error dialog title, reads the screen type argument, restores two saved flags and calls
 * calledAfterInject. onViewCreated fires the notifier, which calls onViewChanged to look up the
 * views, attach click handlers and then call calledBaseAfterViews. back and onNetworkError are
 * moved onto the main thread when called from another thread.
 */
package cal.kango_roo.app.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ui.fragmentactivity.GuestActivity;
import cal.kango_roo.app.ui.view.InputEditText;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuestPasswordAuthenticateFragment_ extends GuestPasswordAuthenticateFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Argument key for the screen type; the builder writes the same string literal.
     */
    public static final String M_ARG_SCREEN_ARG = "mArgScreen";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance store for getBean and putBean, keyed by class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaced, which is restored after super.onCreate
        // so other fragments are not registered here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
            "unchecked",
            "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which is why onViewChanged
        // checks each button for null.
        return ((contentView_ == null) ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass supplies no view; attachToRoot is false
        // because the fragment manager adds the view to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_guest_password_authenticate, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // View fields are cleared with the view so a destroyed view hierarchy is not kept by the
        // fragment.
        edit_password = null;
        btn_next = null;
        btn_reminder = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Uses getActivity, so this must run while the fragment is attached, as it is during
        // onCreate.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialog_title_err = resources_.getString(R.string.dialog_title_err);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
        // calledAfterInject runs only after the arguments and saved flags are in place.
        calledAfterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        edit_password = ((InputEditText) hasViews.internalFindViewById(R.id.edit_password));
        btn_next = ((Button) hasViews.internalFindViewById(R.id.btn_next));
        btn_reminder = ((Button) hasViews.internalFindViewById(R.id.btn_reminder));
        if (btn_reminder != null) {
            btn_reminder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    GuestPasswordAuthenticateFragment_.this.btn_reminder();
                }
            });
        }
        if (btn_next != null) {
            btn_next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    GuestPasswordAuthenticateFragment_.this.btn_next();
                }
            });
        }
        // Runs last, so the base class sees every view field already bound.
        calledBaseAfterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Without the key, mArgScreen keeps its current value, which is null on a new
            // instance.
            if (args_.containsKey(M_ARG_SCREEN_ARG)) {
                mArgScreen = ((cal.kango_roo.app.ui.fragmentactivity.GuestActivity.TypeScreen) args_.getSerializable(M_ARG_SCREEN_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These two base-class flags are the whole saved state; restoreSavedInstanceState_ reads
        // them back during onCreate.
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // getBoolean returns false for a missing key, so a bundle without these entries resets
        // both flags.
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    @Override
    protected void back() {
        // On the main thread the call runs at once; otherwise it is queued to the UI thread with
        // no delay and an empty id.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.back();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
                    GuestPasswordAuthenticateFragment_.super.back();
                }
            }, 0L);
        }
    }

    @Override
    public void onNetworkError() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.onNetworkError();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
                    GuestPasswordAuthenticateFragment_.super.onNetworkError();
                }
            }, 0L);
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, GuestPasswordAuthenticateFragment> {

        @Override
        public GuestPasswordAuthenticateFragment build() {
            // The builder's argument bundle becomes the fragment arguments, which
            // injectFragmentArguments_ reads in onCreate.
            GuestPasswordAuthenticateFragment_ fragment_ = new GuestPasswordAuthenticateFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mArgScreen(GuestActivity.TypeScreen mArgScreen) {
            args.putSerializable("mArgScreen", mArgScreen);
            return this;
        }
    }
}
