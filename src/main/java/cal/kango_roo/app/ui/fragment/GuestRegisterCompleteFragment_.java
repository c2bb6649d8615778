/*
 * Subclass that connects GuestRegisterCompleteFragment to its layout and saved state, taking no
 * arguments. onCreate installs this instance's OnViewChangedNotifier while init_ registers this
 * fragment as listener and restores two saved flags, then puts back the previous notifier.
 * onViewCreated fires the notifier, and onViewChanged binds the OK button and step view, attaches
 * the click handler and calls calledBaseAfterViews. back is moved onto the main thread when called
 * from another thread.
 */
package cal.kango_roo.app.ui.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ui.view.GuestRegisterStepView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuestRegisterCompleteFragment_ extends GuestRegisterCompleteFragment implements BeanHolder, HasViews, OnViewChangedListener {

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
        // The notifier that replaceNotifier returns is restored after super.onCreate, so later
        // fragments do not register with this one.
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
        // Null before onCreateView and after onDestroyView, which the null check on btn_ok in
        // onViewChanged relies on.
        return ((contentView_ == null) ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass supplies no view; attachToRoot is false
        // because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_guest_register_complete, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields with the view so the fragment does not keep a destroyed
        // hierarchy.
        contentView_ = null;
        btn_ok = null;
        view_step = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btn_ok = ((Button) hasViews.internalFindViewById(R.id.btn_ok));
        view_step = ((GuestRegisterStepView) hasViews.internalFindViewById(R.id.view_step));
        // Without a btn_ok in the layout, no click handler is set and btn_ok() cannot be reached.
        if (btn_ok != null) {
            btn_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    GuestRegisterCompleteFragment_.this.btn_ok();
                }
            });
        }
        // Runs after both fields are bound, so calledAfterViews can use them.
        calledBaseAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these two base-class flags are saved; restoreSavedInstanceState_ reads them back in
        // onCreate.
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    @Override
    protected void back() {
        // On the main thread back runs at once; otherwise it is posted to the UI thread with no
        // delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.back();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
                    GuestRegisterCompleteFragment_.super.back();
                }
            }, 0L);
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, GuestRegisterCompleteFragment> {

        @Override
        public GuestRegisterCompleteFragment build() {
            GuestRegisterCompleteFragment_ fragment_ = new GuestRegisterCompleteFragment_();
            // The builder's bundle is set as arguments even though this screen reads none.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
