/*
 * Subclass that wires up AlarmActiviy: it sets the layout, binds the view fields and click
 * handlers, saves and restores state, and offers an intent builder. onCreate swaps in its own
 * OnViewChangedNotifier, registers itself, runs the parent onCreate and then restores the previous
 * notifier. Only after that does it set the content view, whose notification calls onViewChanged
 * to fill the view fields. The fields are therefore still null during the parent onCreate and are
 * set before onResume calls refresh.
 */
package cal.kango_roo.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ui.service.AlarmService;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlarmActiviy_ extends AlarmActiviy implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @SuppressWarnings("unused")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap must surround init_ so that registerOnViewChangedListener attaches
        // this activity to this instance's notifier and not to another one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last makes onViewChanged fire only after the parent onCreate has
        // finished.
        setContentView(R.layout.activity_alarm);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
    }

    /**
     * Each setContentView overload notifies listeners, so the view fields and click handlers are
     * bound again whenever the content changes.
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

    /**
     * Builds an intent to open this screen from a Context; the Fragment overload below uses the
     * fragment's activity as its context.
     */
    public static AlarmActiviy_.IntentBuilder_ intent(Context context) {
        return new AlarmActiviy_.IntentBuilder_(context);
    }

    public static AlarmActiviy_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AlarmActiviy_.IntentBuilder_(supportFragment);
    }

    /**
     * Stores beans keyed by class: getBean returns null for a class never put, and putBean
     * replaces any earlier bean of that class.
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
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout leaves its field null, and the null checks below then
        // skip attaching its listener.
        btn_snooze = ((Button) hasViews.internalFindViewById(R.id.btn_snooze));
        text_dispName = ((TextView) hasViews.internalFindViewById(R.id.text_dispName));
        img_wait = ((ImageView) hasViews.internalFindViewById(R.id.img_wait));
        // The stop button needs no field, so only a local is kept to attach its click handler.
        View view_btn_stop = hasViews.internalFindViewById(R.id.btn_stop);
        if (btn_snooze!= null) {
            btn_snooze.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlarmActiviy_.this.btn_snooze();
                }
            });
        }
        if (view_btn_stop!= null) {
            view_btn_stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlarmActiviy_.this.btn_stop();
                }
            });
        }
        // Passes to the base class's after-views step once all fields are bound.
        calledSubSystemAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mExtra must be Serializable for putSerializable; the flag and the extra are read back
        // under the same keys in restoreSavedInstanceState_.
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        outState.putSerializable("mExtra", mExtra);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A fresh start has no bundle, so the fields keep their defaults.
        if (savedInstanceState == null) {
            return;
        }
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
        mExtra = ((AlarmService.AlarmExtra) savedInstanceState.getSerializable("mExtra"));
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<AlarmActiviy_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AlarmActiviy_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AlarmActiviy_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses how to start the screen: a fragment receives the result itself, an Activity
         * context goes through ActivityCompat with the last options, and any other context starts
         * the screen with no result delivered.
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
