/*
 * Connects WebViewFragment to the AndroidAnnotations runtime. In onCreate it installs its own
 * view-change notifier while init_ registers this fragment, injects the title and URL arguments
 * and restores saved flags. onCreateView inflates fragment_webview unless the superclass already
 * returned a view. onViewCreated fires the notifier, so onViewChanged binds the WebView and
 * progress bar and then calls calledBaseAfterViews. The nested builder puts arguments into a
 * Bundle, and two base-class flags are saved and restored when the fragment is recreated.
 */
package cal.kango_roo.app.ui.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cal.kango_roo.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebViewFragment_
    extends WebViewFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String M_ARG_TITLE_ARG = "mArgTitle";
    public final static String M_ARG_URL_ARG = "mArgUrl";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in init_ goes to it, then puts the
        // previous notifier back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists and after onDestroyView clears contentView_.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View superView = super.onCreateView(inflater, container, savedInstanceState);
        contentView_ = superView;
        // Inflates the fixed layout only when the superclass supplied no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_webview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first so disposeWebView still sees the live WebView, and only then are the
        // bound references cleared.
        super.onDestroyView();
        contentView_ = null;
        mWebView = null;
        mProgressBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before state is restored. A missing key leaves its field
        // unchanged.
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, which binds the views and starts the base
        // after-views setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T> T getBean(Class<T> beanClass) {
        // The unchecked cast trusts that each key maps to its own type. It returns null when no
        // bean is stored.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both lookups go through internalFindViewById, so they give null if called without a
        // content view.
        mWebView = ((WebView) hasViews.internalFindViewById(R.id.mWebView));
        mProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.mProgressBar));
        calledBaseAfterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(M_ARG_TITLE_ARG)) {
                mArgTitle = args_.getString(M_ARG_TITLE_ARG);
            }
            if (args_.containsKey(M_ARG_URL_ARG)) {
                mArgUrl = args_.getString(M_ARG_URL_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // These keys must match the ones read in restoreSavedInstanceState_.
        savedInstanceState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        savedInstanceState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // A missing key reads as false.
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    @Override
    protected void back() {
        // On the main thread back() runs at once. From any other thread it is posted to the UI
        // thread with zero delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            WebViewFragment_.super.back();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    WebViewFragment_.super.back();
                }

            }, 0L);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, WebViewFragment>
    {


        @Override
        public WebViewFragment build() {
            WebViewFragment_ fragment_ = new WebViewFragment_();
            // Arguments collected by the builder methods go to a new fragment instance, to be read
            // later by injectFragmentArguments_.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mArgTitle(String mArgTitle) {
            // Uses the same key constants that injectFragmentArguments_ reads.
            args.putString(M_ARG_TITLE_ARG, mArgTitle);
            return this;
        }

        public FragmentBuilder_ mArgUrl(String mArgUrl) {
            args.putString(M_ARG_URL_ARG, mArgUrl);
            return this;
        }

    }

}
