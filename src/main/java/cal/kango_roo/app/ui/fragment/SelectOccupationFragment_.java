/*
 * Adds view binding, argument injection and flag saving to SelectOccupationFragment. onCreate puts
 * this instance's notifier in place while init_ registers the fragment, reads the screen argument
 * and restores two saved flags. onCreateView falls back to fragment_select_occupation when the
 * superclass gives no view. onViewCreated fires the notifier, whose onViewChanged binds the
 * description text and sends both buttons' clicks to onClickButton. builder() creates instances
 * with the screen argument set.
 */
package cal.kango_roo.app.ui.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ui.fragmentactivity.GuestActivity;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectOccupationFragment_
        extends SelectOccupationFragment
        implements HasViews, OnViewChangedListener, BeanHolder {

    /**
     * Key shared by the builder's mArgScreen and injectFragmentArguments_; the enum value is
     * stored as a Serializable.
     */
    public final static String M_ARG_SCREEN_ARG = "mArgScreen";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps this instance's notifier in around init_ and super.onCreate so registration
        // targets it, then puts back the notifier that was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View>T internalFindViewById(int id) {
        // Returns null while there is no view, so bound fields stay null and no listeners are set.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the superclass returned no view; the fragment manager attaches
            // it, hence attachToRoot is false.
            contentView_ = inflater.inflate(R.layout.fragment_select_occupation, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // text_description is the only bound field, so it is the only one cleared besides the
        // root; onViewChanged binds it again.
        text_description = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registration, argument injection and flag restore happen in that order, all before
        // super.onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment once the superclass has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class never stored; a later putBean for the same class replaces the
        // earlier bean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        text_description = ((TextView) hasViews.internalFindViewById(R.id.text_description));
        // Either button may be missing from the layout; each one found forwards the clicked view,
        // so onClickButton can tell them apart by id.
        View view_btn_regular = hasViews.internalFindViewById(R.id.btn_regular);
        View view_btn_guest = hasViews.internalFindViewById(R.id.btn_guest);
        if (view_btn_regular!= null) {
            view_btn_regular.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectOccupationFragment_.this.onClickButton(view);
                }
            });
        }
        if (view_btn_guest!= null) {
            view_btn_guest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectOccupationFragment_.this.onClickButton(view);
                }
            });
        }
        // Runs only after the description and both listeners are bound.
        calledBaseAfterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(M_ARG_SCREEN_ARG)) {
                // The cast expects a GuestActivity.TypeScreen; an absent key leaves mArgScreen
                // unchanged, and calledAfterViews then shows the reset-password screen unless the
                // value is REGISTER.
                mArgScreen = ((GuestActivity.TypeScreen) args.getSerializable(M_ARG_SCREEN_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the two base-class flags under their field names, the keys
        // restoreSavedInstanceState_ reads back.
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A first creation has no saved bundle, so the flags keep their initial values.
        if (savedInstanceState == null) {
            return ;
        }
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    @Override
    protected void back() {
        // Calls super.back directly on the main thread; otherwise posts it to the main thread with
        // no delay, so it runs after this call returns.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.back();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    SelectOccupationFragment_.super.back();
                }
            }, 0L);
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SelectOccupationFragment> {


        @Override
        public SelectOccupationFragment build() {
            // Returns the subclass so injection and binding take effect, with the builder's args
            // as its arguments.
            SelectOccupationFragment_ fragment_ = new SelectOccupationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mArgScreen(GuestActivity.TypeScreen mArgScreen) {
            // For example mArgScreen(REGISTER) stores REGISTER under "mArgScreen", which makes
            // calledAfterViews show the registration title and text.
            args.putSerializable(M_ARG_SCREEN_ARG, mArgScreen);
            return this;
        }

    }

}
