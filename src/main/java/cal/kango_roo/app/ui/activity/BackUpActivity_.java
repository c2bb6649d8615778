/*
 * Subclass that wires BackUpActivity to its backup layout, saves and restores the after-views
 * flag, and moves UI work onto the main thread. onCreate swaps in its own OnViewChangedNotifier
 * while registering itself, runs the parent onCreate, then sets the layout. Setting the layout
 * makes onViewChanged fire and pass control to the base class's after-views step. start and
 * onNetworkError are overridden to run the parent versions on the UI thread, which matters because
 * start is first called from a Timer thread. An intent builder starts the screen from a Context or
 * a Fragment.
 */
package cal.kango_roo.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cal.kango_roo.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BackUpActivity_ extends BackUpActivity implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @SuppressWarnings("unused")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap must surround init_ so this activity registers with its own notifier;
        // restoring the previous notifier afterwards leaves whatever was current before unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the parent onCreate is what triggers onViewChanged.
        setContentView(R.layout.backup);
    }

    /**
     * The cast is unchecked, so the caller must expect the view type the layout actually holds.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        restoreSavedInstanceState_(savedInstanceState);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView overload notifies listeners, so onViewChanged runs again whenever the
     * content view is replaced.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BackUpActivity_.IntentBuilder_ intent(Context context) {
        return new BackUpActivity_.IntentBuilder_(context);
    }

    public static BackUpActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new BackUpActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * getBean returns null for a class that was never put, and putBean replaces any earlier bean
     * of the same class.
     */
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the after-views flag is kept across recreation, and it is read back under the same
        // key in restoreSavedInstanceState_.
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        calledSubSystemAfterViews();
    }

    @Override
    public void onNetworkError() {
        // On the main thread the parent version runs at once; from any other thread it is queued
        // on the UI thread with no delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            BackUpActivity_.super.onNetworkError();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    BackUpActivity_.super.onNetworkError();
                }
            }, 0L);
        }
    }

    @Override
    void start() {
        // Always queued, even when called from the main thread, so the parent start runs in a
        // later main-loop pass; this lets the Timer thread in calledAfterViews trigger dialog work
        // that has to happen on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BackUpActivity_.super.start();
            }
        }, 0L);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<BackUpActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BackUpActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BackUpActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment receives the result itself, an Activity context goes through ActivityCompat
         * with the last options, and any other context starts the screen with no result delivered.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
