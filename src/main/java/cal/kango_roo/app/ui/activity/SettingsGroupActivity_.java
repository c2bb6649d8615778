/*
 * Runs the group list screen and connects it to its layout. onCreate installs its own view-change
 * notifier, registers itself, restores the after-views flag, runs the parent onCreate, and then
 * inflates settings_group. The resulting notification calls onViewChanged, which looks up the
 * title, the back, sort, cancel and save buttons and the list, forwards their taps to the parent's
 * handlers, and then calls calledSubSystemAfterViews. Unlike the single-group screen, it reads no
 * intent extras. IntentBuilder_ starts it from an activity, another context or a fragment.
 */
package cal.kango_roo.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ShareGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsGroupActivity_ extends SettingsGroupActivity implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, holding at most one bean per class for this activity.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While the parent onCreate runs, this activity's notifier is the current one, and the
        // earlier notifier is restored right after.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Because the layout is inflated only after the parent's onCreate, the parent's setup
        // comes before any view binding.
        setContentView(R.layout.settings_group);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // No extras are read here; the screen builds its data from the database through the
        // parent's adapter.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant re-runs view lookup and listener wiring through the
        // notifier.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // The result is null when nothing was put for that class, and the cast is not checked
        // here.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        cTitle = hasViews.internalFindViewById(R.id.cTitle);
        text_title = hasViews.internalFindViewById(R.id.text_title);
        btn_back = hasViews.internalFindViewById(R.id.btn_back);
        btn_sort = hasViews.internalFindViewById(R.id.btn_sort);
        btn_cancel = hasViews.internalFindViewById(R.id.btn_cancel);
        btn_save = hasViews.internalFindViewById(R.id.btn_save);
        listView = hasViews.internalFindViewById(R.id.listView);
        // Views missing from the layout are skipped rather than causing a null dereference.
        if (btn_back != null) {
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btn_back();
                }
            });
        }
        if (btn_sort != null) {
            btn_sort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btn_sort();
                }
            });
        }
        if (btn_cancel != null) {
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btn_cancel();
                }
            });
        }
        if (btn_save != null) {
            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btn_save();
                }
            });
        }
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // The tapped row's adapter item is cast to ShareGroup, which holds only while
                    // the list's adapter contains ShareGroup items.
                    listView(((ShareGroup) parent.getAdapter().getItem(position)));
                }
            });
        }
        // The after-views hook runs once all fields and listeners are in place.
        calledSubSystemAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag survives recreation and is read back in init_, before the parent onCreate runs.
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingsGroupActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SettingsGroupActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment builder starts through the fragment so the result goes back to it; a
            // non-Activity context cannot receive a result and falls back to a plain start.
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
