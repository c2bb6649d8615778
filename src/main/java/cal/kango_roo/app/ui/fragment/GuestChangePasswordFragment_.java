/*
 * Connects the password change form to its parent fragment through AndroidAnnotations helpers.
 * onCreate installs a per-fragment notifier, and init_ registers this fragment in it, loads the
 * error title string, reads the screen and hash arguments and restores two flags. After
 * onCreateView stores the root, onViewCreated fires the notifier and onViewChanged binds both
 * password fields and the change button. back and onNetworkError always run on the UI thread, and
 * FragmentBuilder_ builds a configured instance.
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

/**
 * Fragment for changing password
 */
public final class GuestChangePasswordFragment_ extends GuestChangePasswordFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Argument keys used by the builder; injectFragmentArguments_ repeats them as literals, so
     * they must stay identical.
     */
    public static final String M_ARG_HASH_ARG = "mArgHash";
    public static final String M_ARG_SCREEN_ARG = "mArgScreen";
    /**
     * Set by onCreateView and cleared in onDestroyView; while it is null, every view lookup
     * returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier as the shared current one only for the duration of
        // init_ and super.onCreate, then restores the previous one.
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
            // The fallback layout is inflated only when the parent's onCreateView returns null;
            // attachToRoot is false because the framework attaches the returned view.
            contentView_ = inflater.inflate(R.layout.fragment_guest_change_password, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The view fields are dropped with the hierarchy so they do not hold destroyed views;
        // onViewChanged reassigns them for the next view.
        edit_password = null;
        edit_password2 = null;
        btn_change = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Safe to call getActivity() here only because init_ runs from onCreate, while the
        // fragment is attached.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialog_title_err = resources_.getString(R.string.dialog_title_err);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
        // Runs after arguments and saved flags are in place, so the parent sees the injected
        // values.
        calledAfterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged(this); it has to follow onCreateView, which set the contentView_
        // that the lookups search.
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
        // The casts rely on the layout's view types, and a missing id gives null.
        edit_password = ((InputEditText) hasViews.internalFindViewById(R.id.edit_password));
        edit_password2 = ((InputEditText) hasViews.internalFindViewById(R.id.edit_password2));
        btn_change = ((Button) hasViews.internalFindViewById(R.id.btn_change));
        // The listener is attached only when the button exists; a click calls btn_change, which
        // validates and submits.
        if (btn_change != null) {
            btn_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GuestChangePasswordFragment_.this.btn_change();
                }
            });
        }
        calledBaseAfterViews();
    }

    /**
     * Get all field variables from fragment arguments
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("mArgScreen")) {
                // A screen value that was never set stays at its default, which is null for this
                // field type.
                mArgScreen = ((GuestActivity.TypeScreen) args.getSerializable("mArgScreen"));
            }

            if (args.containsKey("mArgHash")) {
                mArgHash = args.getString("mArgHash");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these two flags survive recreation, and they are read back by
        // restoreSavedInstanceState_.
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A null bundle means a fresh creation, so the fields keep their initial values.
        if (savedInstanceState == null) {
            return;
        }
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    /**
     * Runs back() on the UI thread
     */
    @Override
    protected void back() {
        // The parent's back() runs directly on the main thread and is otherwise posted to the UI
        // thread with zero delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            GuestChangePasswordFragment_.super.back();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    GuestChangePasswordFragment_.super.back();
                }
            }, 0);
        }
    }

    /**
     * Runs onNetworkError() on the UI thread
     */
    @Override
    public void onNetworkError() {
        // Same routing as back(), so network error handling always runs on the UI thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            GuestChangePasswordFragment_.super.onNetworkError();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    GuestChangePasswordFragment_.super.onNetworkError();
                }
            }, 0);
        }
    }

    /**
     * Chainable setters write into the inherited args bundle, and build() attaches it to a new
     * GuestChangePasswordFragment_.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, GuestChangePasswordFragment> {

        @Override
        public GuestChangePasswordFragment build() {
            GuestChangePasswordFragment_ fragment_ = new GuestChangePasswordFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mArgScreen(GuestActivity.TypeScreen mArgScreen) {
            args.putSerializable("mArgScreen", mArgScreen);
            return this;
        }

        public FragmentBuilder_ mArgHash(String mArgHash) {
            args.putString("mArgHash", mArgHash);
            return this;
        }

    }

}
