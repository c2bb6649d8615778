/*
 * Subclass of RssFragment that, during onCreate, injects the item-id argument, two string
 * resources and saved state, then runs calledAfterInject. It inflates fragment_rss when the parent
 * supplies no view and binds mListView, mProgressBar and cListViewBG once the view exists. List
 * taps are turned into the adapter's RssItem and passed to the parent's mListView handler. Saved
 * state carries the pending id and its seeded flag alongside two inherited flags, which keeps the
 * one-time seeding correct across recreation. back and onNetworkError are forced onto the main
 * thread.
 */
package cal.kango_roo.app.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import cal.kango_roo.app.R;
import cal.kango_roo.app.RssItem;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RssFragment_
    extends RssFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Bundle key shared by the builder's mArgRssId setter and by injectFragmentArguments_, so both
     * sides agree on where the id lives.
     */
    public final static String M_ARG_RSS_ID_ARG = "mArgRssId";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier for init_ and the parent's onCreate, then restores
        // whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null rather than throwing when there is no view yet or it was destroyed.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the parent returns null, with attachToRoot false so the container
            // attaches it.
            contentView_ = inflater.inflate(R.layout.fragment_rss, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the parent's teardown. The list, progress bar and background stay null
        // until onViewChanged runs for a new view.
        contentView_ = null;
        mListView = null;
        mProgressBar = null;
        cListViewBG = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Resources come from getActivity(), so the strings are read while the fragment is
        // attached.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        rss_title = resources_.getString(R.string.rss_title);
        rss_msg_no_info = resources_.getString(R.string.rss_msg_no_info);
        // Order is arguments, then saved state, then calledAfterInject. The last step sees both,
        // and seeds mRssId from the argument only when no saved state has seeded it before.
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
        calledAfterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RssFragment_ .FragmentBuilder_ builder() {
        return new RssFragment_ .FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mListView = hasViews.internalFindViewById(R.id.mListView);
        mProgressBar = hasViews.internalFindViewById(R.id.mProgressBar);
        cListViewBG = hasViews.internalFindViewById(R.id.cListViewBG);
        if (mListView!= null) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter item at the tapped position is cast to RssItem, so the adapter
                    // must supply RssItem objects or the cast throws.
                    RssFragment_.this.mListView(((RssItem) parent.getAdapter().getItem(position)));
                }
            });
        }
        // Called only once the fields and the click listener are in place.
        calledBaseAfterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // The field is left untouched when the key is absent. A missing argument therefore
            // keeps it null, and the fragment shows the list.
            if (args_ .containsKey(M_ARG_RSS_ID_ARG)) {
                mArgRssId = ((Integer) args_ .getSerializable(M_ARG_RSS_ID_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
        // A null id is stored as well, so an id that was already consumed stays null after
        // recreation.
        outState.putSerializable("mRssId", mRssId);
        outState.putBoolean("mRssIdSeeded", mRssIdSeeded);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
        // A missing key yields null for the id and false for the flag, so a bundle without these
        // keys lets calledAfterInject seed again from the argument.
        mRssId = ((Integer) savedInstanceState.getSerializable("mRssId"));
        mRssIdSeeded = savedInstanceState.getBoolean("mRssIdSeeded");
    }

    @Override
    protected void back() {
        // On the main thread the parent runs directly. From any other thread it is posted to the
        // UI thread with zero delay.
        if ((Thread.currentThread() == Looper.getMainLooper().getThread())) {
            super.back();
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RssFragment_.super.back();
            }
        }
        , 0);
    }

    @Override
    public void onNetworkError() {
        // Same thread check as back, so the parent's onNetworkError always runs on the main
        // thread.
        if ((Thread.currentThread() == Looper.getMainLooper().getThread())) {
            super.onNetworkError();
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RssFragment_.super.onNetworkError();
            }
        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RssFragment_ .FragmentBuilder_, RssFragment>
    {


        @Override
        public RssFragment build() {
            RssFragment_ fragment_ = new RssFragment_();
            // Returns the subclass carrying the arguments gathered by the builder, including any
            // id set through mArgRssId.
            fragment_.setArguments(args);
            return fragment_;
        }

        public RssFragment_ .FragmentBuilder_ mArgRssId(Integer mArgRssId) {
            // Stores the id under M_ARG_RSS_ID_ARG. A null value is stored too and is read back as
            // null, which means the list is shown.
            args.putSerializable(M_ARG_RSS_ID_ARG, mArgRssId);
            return this;
        }
    }

}
