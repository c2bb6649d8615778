/*
 * Generated subclass of GuestActivity that does its wiring. onCreate reads the mArgScreen extra
 * and the saved flag, then sets the layout. The resulting change notification binds the title,
 * content and back-button views and hands control to calledSubSystemAfterViews. It also keeps a
 * per-activity bean map and offers IntentBuilder_ to launch this activity with a screen type.
 */
package cal.kango_roo.app.ui.fragmentactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cal.kango_roo.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuestActivity_ extends GuestActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * The same key is used by injectExtras_ and IntentBuilder_.mArgScreen, so both stay in step.
     */
    public static final String M_ARG_SCREEN_EXTRA = "mArgScreen";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only while init_ and the superclass onCreate run, so
        // registrations made then land on this activity's own notifier. The previous notifier is
        // put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs first, so mArgScreen and the restored flag are set before any superclass code
        // reads them.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which calls onViewChanged to bind the views.
        setContentView(R.layout.activity_sub_fragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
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
        cTitle = ((ViewGroup) hasViews.internalFindViewById(R.id.cTitle));
        main_view = ((ViewGroup) hasViews.internalFindViewById(R.id.main_view));
        btn_back = ((Button) hasViews.internalFindViewById(R.id.btn_back));
        text_title = ((TextView) hasViews.internalFindViewById(R.id.text_title));
        // The null check lets a layout omit the back button without crashing.
        if (btn_back != null) {
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GuestActivity_.this.btn_back();
                }
            });
        }
        // Reached only after all four view fields are assigned.
        calledSubSystemAfterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Without the key, mArgScreen keeps its current value, which is null on a first
            // launch.
            if (extras_.containsKey(M_ARG_SCREEN_EXTRA)) {
                mArgScreen = ((TypeScreen) extras_.getSerializable(M_ARG_SCREEN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so a replaced intent's screen type overrides the old one.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the flag so a recreated activity can skip its one-time setup.
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // getBoolean returns false when the key is missing.
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
    }

    public static GuestActivity_.IntentBuilder_ intent(Context context) {
        return new GuestActivity_.IntentBuilder_(context);
    }

    public static GuestActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new GuestActivity_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<GuestActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GuestActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), GuestActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A builder made from a fragment starts through that fragment, so the result comes
            // back to the fragment rather than its activity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so requestCode and
                    // lastOptions are dropped and the activity is started plainly.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public GuestActivity_.IntentBuilder_ mArgScreen(TypeScreen mArgScreen) {
            // Stores the enum as a Serializable extra under M_ARG_SCREEN_EXTRA.
            return super.extra(M_ARG_SCREEN_EXTRA, mArgScreen);
        }

    }

}
