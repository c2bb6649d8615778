/*
 * Binds the delete confirmation screen to its parent fragment through AndroidAnnotations helpers.
 * It takes no arguments and loads no resources, so init_ only registers this fragment with its own
 * view notifier and restores two flags. onViewCreated fires the notifier, and onViewChanged binds
 * the delete button and its click. back and onNetworkError are routed to the UI thread, and the
 * builder only creates an instance with an empty argument bundle.
 */
package cal.kango_roo.app.ui.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cal.kango_roo.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Fragment for confirming delete account
 */
public final class GuestDeleteFragment_ extends GuestDeleteFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Root view used by internalFindViewById; it is null outside the window from onCreateView to
     * onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared notifier is swapped only around init_ and super.onCreate, so the registration
        // in init_ targets this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the parent supplies no view; it is not attached because the
            // framework adds the returned view.
            contentView_ = inflater.inflate(R.layout.fragment_guest_delete, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed hierarchy; the button is bound again by onViewChanged if the view
        // is recreated.
        contentView_ = null;
        btn_delete = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow onCreateView, since onViewChanged finds the button through contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves btn_delete null, and the check below then skips the click listener.
        btn_delete = ((Button) hasViews.internalFindViewById(R.id.btn_delete));
        if (btn_delete != null) {
            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GuestDeleteFragment_.this.btn_delete();
                }
            });
        }
        // Runs after the button is bound, so the parent's setup can style it.
        calledBaseAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These two flags are the only state kept across recreation.
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // A missing key reads as false, and a null bundle leaves the fields untouched.
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    /**
     * Runs back() on the UI thread
     */
    @Override
    protected void back() {
        // On the main thread back() runs immediately; from other threads it is posted to the UI
        // thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            GuestDeleteFragment_.super.back();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    GuestDeleteFragment_.super.back();
                }
            }, 0);
        }
    }

    /**
     * Runs onNetworkError() on the UI thread
     */
    @Override
    public void onNetworkError() {
        // Network errors are handled on the UI thread whichever thread reports them.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            GuestDeleteFragment_.super.onNetworkError();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    GuestDeleteFragment_.super.onNetworkError();
                }
            }, 0);
        }
    }

    /**
     * No argument setters exist because the fragment reads no arguments; build() still attaches
     * the builder's bundle.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, GuestDeleteFragment> {

        @Override
        public GuestDeleteFragment build() {
            GuestDeleteFragment_ fragment_ = new GuestDeleteFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
