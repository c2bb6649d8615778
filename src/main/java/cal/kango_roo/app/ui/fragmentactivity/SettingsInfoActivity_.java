/*
 * Runs the settings-info screen on top of SettingsInfoActivity: it reads the RSS id from the
 * launching intent, keeps the after-views flag across recreation, and binds the title bar and back
 * button once the content view is set. In onCreate, the extras and saved state are read before the
 * base onCreate, and the layout is set after it. Every setContentView variant fires this
 * activity's notifier, which leads to onViewChanged and then calledSubSystemAfterViews.
 * IntentBuilder_ is how callers launch the screen with its id.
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

public final class SettingsInfoActivity_ extends SettingsInfoActivity
    implements BeanHolder, HasViews, OnViewChangedListener {


    /**
     * Intent extra key under which the RSS id travels; the builder writes it and injectExtras_
     * reads it, so both must use this same constant.
     */
    public final static String M_ARG_RSS_ID_EXTRA = "mArgRssId";
    /**
     * Notifier owned by this activity; onViewChanged runs only after it is registered here and
     * then fired from setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity store for the BeanHolder interface, keyed by class, so each class holds at most
     * one bean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current static one, so the registration in init_ and
        // any done during super.onCreate attach to it rather than to another component's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so mArgRssId and mIsCalledAfterViews are already set when the
        // base class's create logic runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back whatever notifier was current before, so later registrations elsewhere are not
        // routed to this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the notifier swap is undone; the override below still fires this activity's
        // own notifier, which binds the views.
        setContentView(R.layout.activity_sub_fragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: asking for the wrong view type only fails with a ClassCastException at
        // the caller's assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // On a fresh start the bundle is null and the flag keeps its field default.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Firing after the layout is attached lets onViewChanged find the views by id; replacing
        // the content again re-binds them.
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

    public static SettingsInfoActivity_ .IntentBuilder_ intent(Context context) {
        return new SettingsInfoActivity_ .IntentBuilder_(context);
    }

    public static SettingsInfoActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new SettingsInfoActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings(value = {
        "unchecked"
    })
    public<T> T getBean(Class<T> beansClass) {
        // Returns null for a class that was never put.
        return ((T) beans_.get(beansClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        // A second put for the same class replaces the earlier bean.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the current layout lacks that id; only the back button is
        // null-checked before use.
        cTitle = ((ViewGroup) hasViews.internalFindViewById(R.id.cTitle));
        main_view = ((ViewGroup) hasViews.internalFindViewById(R.id.main_view));
        btn_back = ((Button) hasViews.internalFindViewById(R.id.btn_back));
        text_title = ((TextView) hasViews.internalFindViewById(R.id.text_title));
        {
            if (btn_back!= null) {
                btn_back.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SettingsInfoActivity_ .this.btn_back();
                    }

                }
                );
            }
        }
        // Called last so it sees all four view fields already bound.
        calledSubSystemAfterViews();
    }

    private void injectExtras_() {
        // Read from whatever intent is current, so it also serves the setIntent path.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_ARG_RSS_ID_EXTRA)) {
                // Present only when the key exists; with no extras or no key the field keeps its
                // previous value, e.g. null on first launch without an id.
                mArgRssId = ((Integer) extras_.getSerializable(M_ARG_RSS_ID_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading extras keeps mArgRssId in step with the new intent, though a new intent
        // without the key leaves the old id in place.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only this flag is persisted; the RSS id is restored from the intent instead.
        savedInstanceState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // Reads false if the key is missing from the bundle.
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
    }

    /**
     * Chained builder: set the id with mArgRssId, then start the activity; all extras are gathered
     * in the inherited intent.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SettingsInfoActivity_ .IntentBuilder_>
    {

        /**
         * Non-null only when built from a fragment, and it makes startForResult route the result
         * back to that fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingsInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is the context used to build the intent.
            super(fragment.getActivity(), SettingsInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting through the fragment delivers the result to that fragment's
            // onActivityResult rather than to its activity's.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // An Activity context can wait for a result and carries the stored launch options.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A plain context cannot receive a result, so the request code is dropped and
                    // the activity is simply started.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public SettingsInfoActivity_ .IntentBuilder_ mArgRssId(Integer mArgRssId) {
            // Stores the id as a Serializable extra, matching the getSerializable read in
            // injectExtras_.
            return super.extra(M_ARG_RSS_ID_EXTRA, mArgRssId);
        }

    }

}
