/*
 * Wraps GuideActiviy. onCreate restores the saved mIsCalledAfterViews flag and registers for view
 * changes while this instance's notifier is installed, then sets the main layout, whose
 * notification calls calledSubSystemAfterViews. Results with request code 1, which goNextActivity
 * uses for SettingsIntroActivity, go back to checkPermission. goNextActivity is made to run on the
 * main thread even when the timer thread calls it. IntentBuilder_ starts the guide from a context
 * or a fragment.
 */
package cal.kango_roo.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public final class GuideActiviy_
    extends GuideActiviy
    implements BeanHolder, HasViews, OnViewChangedListener
{


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in around super.onCreate so the registration in
        // init_ goes to it. The old notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so the after-views step runs once fields
        // such as mIsFirst are already set.
        setContentView(cal.kango_roo.app.R.layout.main);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        restoreSavedInstanceState_(savedInstanceState);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GuideActiviy_.IntentBuilder_ intent(Context context) {
        return new GuideActiviy_.IntentBuilder_(context);
    }

    public static GuideActiviy_.IntentBuilder_ intent(Fragment supportFragment) {
        return new GuideActiviy_.IntentBuilder_(supportFragment);
    }

    /**
     * Class-keyed bean store. An unknown class yields null, and putting the same class again
     * replaces the bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();

    @SuppressWarnings("unchecked")
    @Override
    public <T>T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T>void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancel, continues to the permission step, as long as the
        // request code is 1.
        if (requestCode == 1) {
            checkPermission();
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No view fields are bound here. The notification only triggers the parent's after-views
        // step.
        calledSubSystemAfterViews();
    }

    @Override
    void goNextActivity() {
        // On the main thread the parent method runs directly. From any other thread, such as the
        // guide's Timer thread, it is posted to the UI thread with no delay and an empty id.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.goNextActivity();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    GuideActiviy_.super.goNextActivity();
                }
            }, 0L);
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<GuideActiviy_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GuideActiviy_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), GuideActiviy_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Choice order is the fragment first, then an Activity context using the last options.
            // Otherwise it is a plain start with no result delivered back.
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
