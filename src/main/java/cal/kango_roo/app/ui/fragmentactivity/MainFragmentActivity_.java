/*
 * Generated subclass of MainFragmentActivity that prepares it around setting the layout. onCreate
 * reads the shift_upload_delay_time integer resource and the saved flag, then sets
 * activity_mainfragment. The resulting view-change callback binds five image buttons and two badge
 * views, routes each button click to onClicked, and then calls calledSubSystemAfterViews. A
 * per-activity bean map and an IntentBuilder_ for launching round it out.
 */
package cal.kango_roo.app.ui.fragmentactivity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ui.view.BadgeView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainFragmentActivity_ extends MainFragmentActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * This notifier belongs only to this activity. Each setContentView overload fires it so
     * onViewChanged rebinds the fields.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is replaced for the duration of init_ and super.onCreate, so this
        // activity registers with its own notifier. The previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last; its notification binds the views in onViewChanged.
        setContentView(R.layout.activity_mainfragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong T fails only where the caller uses the result, with
        // ClassCastException.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Read before super.onCreate, so the value exists before any superclass code runs.
        shift_upload_delay_time = resources_.getInteger(R.integer.shift_upload_delay_time);
        // Restores only the already-called flag; on a first launch the bundle is null and the flag
        // keeps its default.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so the views are rebound whichever form of setContentView is
        // used.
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
        // Returns null for a class never stored with putBean.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        // One value per class: storing again under the same key replaces the earlier value.
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btn_sch = ((ImageButton) hasViews.internalFindViewById(R.id.btn_sch));
        btn_list = ((ImageButton) hasViews.internalFindViewById(R.id.btn_list));
        btn_shf = ((ImageButton) hasViews.internalFindViewById(R.id.btn_shf));
        btn_shf_public = ((ImageButton) hasViews.internalFindViewById(R.id.btn_shf_public));
        btn_set = ((ImageButton) hasViews.internalFindViewById(R.id.btn_set));
        // The badges are only bound here; they get no click listener.
        badge_new = ((BadgeView) hasViews.internalFindViewById(R.id.badge_new));
        badge_new_set = ((BadgeView) hasViews.internalFindViewById(R.id.badge_new_set));
        // All five buttons share onClicked, which must tell them apart by the view passed in. A
        // button missing from the layout is skipped by its null check.
        if (btn_sch != null) {
            btn_sch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainFragmentActivity_.this.onClicked(view);
                }
            });
        }
        if (btn_list != null) {
            btn_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainFragmentActivity_.this.onClicked(view);
                }
            });
        }
        if (btn_shf != null) {
            btn_shf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainFragmentActivity_.this.onClicked(view);
                }
            });
        }
        if (btn_shf_public != null) {
            btn_shf_public.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainFragmentActivity_.this.onClicked(view);
                }
            });
        }
        if (btn_set != null) {
            btn_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainFragmentActivity_.this.onClicked(view);
                }
            });
        }
        // Called after every view field is assigned and the listeners are set.
        calledSubSystemAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the flag under the same literal key that restoreSavedInstanceState_ reads.
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // getBoolean returns false if the key is absent.
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
    }

    public static MainFragmentActivity_.IntentBuilder_ intent(Context context) {
        return new MainFragmentActivity_.IntentBuilder_(context);
    }

    /**
     * Uses the fragment's host activity as context, so the fragment must be attached or
     * getActivity yields null.
     */
    public static MainFragmentActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MainFragmentActivity_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MainFragmentActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainFragmentActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MainFragmentActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment-based builders start through the fragment, so onActivityResult reaches that
            // fragment.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // Plain start for non-Activity contexts; requestCode and lastOptions go
                    // unused.
                    context.startActivity(intent);
                }
            }
            // The returned starter wraps the same context used for the launch.
            return new PostActivityStarter(context);
        }

    }

}
