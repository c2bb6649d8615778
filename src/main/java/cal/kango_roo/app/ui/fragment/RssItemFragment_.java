/*
 * Adds view binding, argument injection, string loading and flag saving to RssItemFragment.
 * onCreate puts this instance's notifier in place while init_ loads two strings, reads the rss id
 * argument, restores two saved flags and calls calledAfterInject. onCreateView falls back to
 * fragment_webview when the superclass gives no view. onViewCreated fires the notifier, which
 * calls onViewChanged to bind the web view, progress bar and back button. Instances come from
 * builder(), which fills the arguments bundle.
 */
package cal.kango_roo.app.ui.fragment;

import android.content.res.Resources;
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

public final class RssItemFragment_
        extends RssItemFragment
        implements HasViews, OnViewChangedListener, BeanHolder {

    /**
     * Bundle key that the builder writes the rss id under and injectFragmentArguments_ reads it
     * from, so both sides must use this same string.
     */
    public final static String M_ARG_RSS_ID_ARG = "mArgRssId";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so the registration in init_ lands on it;
        // the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View>T internalFindViewById(int id) {
        // With no view yet, or after onDestroyView, lookups return null instead of throwing, so
        // onViewChanged would leave the fields null and skip the listener.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // fragment_webview is inflated only when the superclass returned no view; attachToRoot is
        // false because the fragment manager attaches the view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_webview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and bound views so the old hierarchy is not held after the view is gone;
        // the next onViewChanged binds them again.
        contentView_ = null;
        mWebView = null;
        mProgressBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the strings, argument and flags are ready for
        // calledAfterInject and for anything the base onCreate does.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        rss_title = resources_.getString(R.string.rss_title);
        rss_msg_no_info = resources_.getString(R.string.rss_msg_no_info);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
        calledAfterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass has seen the view, and calls onViewChanged on this fragment
        // because init_ registered it on this notifier.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Holds one bean per class, so a later putBean replaces an earlier one; a class never put
        // returns null.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mWebView = ((WebView) hasViews.internalFindViewById(R.id.mWebView));
        mProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.mProgressBar));
        View view_btn_back = hasViews.internalFindViewById(R.id.btn_back);
        // The back button may be missing from the layout, in which case no listener is set.
        if (view_btn_back!= null) {
            view_btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RssItemFragment_.this.btn_back();
                }
            });
        }
        calledBaseAfterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // An absent key leaves mArgRssId unchanged.
            if (args.containsKey(M_ARG_RSS_ID_ARG)) {
                mArgRssId = args.getInt(M_ARG_RSS_ID_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the two base-class flags under their field names, the same keys
        // restoreSavedInstanceState_ reads when the fragment is recreated.
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On a first creation there is no saved state, so the flags keep their initial values.
        if (savedInstanceState == null) {
            return ;
        }
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    @Override
    protected void back() {
        // On the main thread super.back runs at once; from any other thread it is posted to the
        // main thread with no delay, so the caller returns before it runs.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.back();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    RssItemFragment_.super.back();
                }
            }, 0L);
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, RssItemFragment> {


        @Override
        public RssItemFragment build() {
            // Builds the subclass so the injection and binding above take effect; the builder's
            // args become the fragment's arguments.
            RssItemFragment_ fragment_ = new RssItemFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mArgRssId(int mArgRssId) {
            // For example mArgRssId(5) stores 5 under "mArgRssId", and injectFragmentArguments_
            // later sets the field to 5.
            args.putInt(M_ARG_RSS_ID_ARG, mArgRssId);
            return this;
        }

    }

}
