/*
 * Binds the code-entry screen to its parent fragment using AndroidAnnotations helpers, covering
 * views, click handlers, arguments, a resource string and saved flags. Setup starts in onCreate,
 * where init_ injects the arguments and restores state and this fragment is registered with its
 * own view notifier. Once onCreateView has stored the root view, onViewCreated fires that
 * notifier, and onViewChanged then looks up the views and attaches the send and cancel clicks.
 * back and onNetworkError are redirected to the UI thread, and FragmentBuilder_ packs the
 * arguments that init_ later reads.
 */
package cal.kango_roo.app.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ui.fragmentactivity.GuestActivity;
import cal.kango_roo.app.ui.view.GuestRegisterStepView;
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
 * Fragment for user input authentication code
 */
public final class GuestAuthenticateFragment_ extends GuestAuthenticateFragment
    implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Keys the builder writes; injectFragmentArguments_ reads the same strings as literals, so a
     * renamed key has to change in both places.
     */
    public static final String M_ARG_EMAIL_ARG = "mArgEmail";
    public static final String M_ARG_HASH_ARG = "mArgHash";
    public static final String M_ARG_SCREEN_ARG = "mArgScreen";
    /**
     * Root view from onCreateView. It is null before the view exists and after onDestroyView, and
     * internalFindViewById then returns null for every id.
     */
    private View contentView_;
    /**
     * Notifier owned by this fragment: onCreate installs it so init_ registers here, and
     * onViewCreated fires it to bind the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the shared current notifier and returns the one it replaced.
        // Installing ours first makes the register call inside init_ land in it, and the old one
        // is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so arguments, the error title and the restored flags
        // are already set when the parent's onCreate runs.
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
        // A view returned by the parent wins; only a null result inflates guest_authenticate,
        // unattached, because the framework adds the returned view to container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.guest_authenticate, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every bound view releases the destroyed hierarchy; onViewChanged
        // assigns them again when a new view is created.
        contentView_ = null;
        edit_code = null;
        view_step = null;
        btn_send = null;
        btn_cancel = null;
        text_skip_description = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() must be non-null; init_ is called only from onCreate, when the fragment is
        // attached.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialog_title_err = resources_.getString(R.string.dialog_title_err);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
        calledAfterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged with this fragment as the HasViews, so lookups search the
        // contentView_ that onCreateView just set.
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
        // Each lookup yields null if the id is absent from the layout; the null checks below then
        // skip attaching that listener.
        edit_code = ((InputEditText) hasViews.internalFindViewById(R.id.edit_code));
        view_step = ((GuestRegisterStepView) hasViews.internalFindViewById(R.id.view_step));
        btn_send = ((Button) hasViews.internalFindViewById(R.id.btn_send));
        btn_cancel = ((Button) hasViews.internalFindViewById(R.id.btn_cancel));
        text_skip_description = ((TextView) hasViews.internalFindViewById(R.id.text_skip_description));
        if (btn_cancel != null) {
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GuestAuthenticateFragment_.this.btn_cancel();
                }
            });
        }
        if (btn_send != null) {
            btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GuestAuthenticateFragment_.this.btn_send();
                }
            });
        }
        // Called last, after every field and listener is set, so the parent's view setup sees
        // bound views.
        calledBaseAfterViews();
    }

    /**
     * Get all field variables from fragment arguments
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // Only keys present in the bundle overwrite fields. A builder that set only mArgEmail
            // leaves mArgScreen and mArgHash at their defaults.
            if (args.containsKey("mArgScreen")) {
                mArgScreen = ((GuestActivity.TypeScreen) args.getSerializable("mArgScreen"));
            }
            if (args.containsKey("mArgEmail")) {
                mArgEmail = args.getString("mArgEmail");
            }
            if (args.containsKey("mArgHash")) {
                mArgHash = args.getString("mArgHash");
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these two flags survive recreation; restoreSavedInstanceState_ reads them back
        // under the same keys.
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // On a first start the bundle is null and the flags keep their field defaults; a missing
        // key reads as false.
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    /**
     * Runs back() on the UI thread
     */
    @Override
    protected void back() {
        // On the main thread the parent's back() runs at once. From any other thread it is posted
        // to the UI thread with zero delay, so the caller returns before it runs.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            GuestAuthenticateFragment_.super.back();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    GuestAuthenticateFragment_.super.back();
                }
            }, 0);
        }
    }

    /**
     * Runs onNetworkError() on the UI thread
     */
    @Override
    public void onNetworkError() {
        // Same dispatch as back(): a direct call on the main thread, otherwise posted to the UI
        // thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            GuestAuthenticateFragment_.super.onNetworkError();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    GuestAuthenticateFragment_.super.onNetworkError();
                }
            }, 0);
        }
    }

    /**
     * Each setter stores one value in the inherited args bundle and returns the builder for
     * chaining. build() attaches that bundle to a new instance of this subclass, which is what
     * triggers the injection above.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, GuestAuthenticateFragment> {

        @Override
        public GuestAuthenticateFragment build() {
            GuestAuthenticateFragment_ fragment_ = new GuestAuthenticateFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mArgScreen(GuestActivity.TypeScreen mArgScreen) {
            args.putSerializable("mArgScreen", mArgScreen);
            return this;
        }

        public FragmentBuilder_ mArgEmail(String mArgEmail) {
            args.putString("mArgEmail", mArgEmail);
            return this;
        }

        public FragmentBuilder_ mArgHash(String mArgHash) {
            args.putString("mArgHash", mArgHash);
            return this;
        }

    }

}
