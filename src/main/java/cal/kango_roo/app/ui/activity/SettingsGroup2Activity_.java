/*
 * Runs the single-group settings screen and connects it to its layout. onCreate installs its own
 * view-change notifier, registers itself, reads the group extra from the intent and restores the
 * after-views flag, runs the parent onCreate, and then inflates settings_group2. Inflating
 * notifies listeners, which calls onViewChanged: it looks up each view by id, attaches click
 * handlers that forward to the parent's tap methods, and finally calls calledSubSystemAfterViews.
 * IntentBuilder_ is how other screens start it, and it attaches the group under the mArgShareGroup
 * key. onNetworkError is routed onto the main thread.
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
import cal.kango_roo.app.ShareGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsGroup2Activity_ extends SettingsGroup2Activity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * The extra key shared by injectExtras_ and IntentBuilder_.mArgShareGroup; both sides must use
     * this string or the group never arrives.
     */
    public static final String M_ARG_SHARE_GROUP_EXTRA = "mArgShareGroup";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * A per-instance map that backs getBean and putBean. It is keyed by class, so putting a second
     * bean of the same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is made current while init_ and the parent onCreate run, so
        // registrations made in that window go to it; the previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // The layout is inflated after super.onCreate, so view lookup, click wiring and the
        // after-views hook all run once the parent's creation is complete.
        setContentView(R.layout.settings_group2);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // This instance registers with whichever notifier is current, which at this point is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The extras are read before super.onCreate, so mArgShareGroup is already set when the
        // parent's lifecycle code and calledAfterViews run.
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies listeners, so replacing the content view runs the
        // lookup and wiring again.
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
        // The cast is unchecked: a class with no bean returns null, and a wrong type only fails
        // where the result is used.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btn_back = hasViews.internalFindViewById(R.id.btn_back);
        delete = hasViews.internalFindViewById(R.id.delete);
        settings_group2_member = hasViews.internalFindViewById(R.id.settings_group2_member);
        arrow1 = hasViews.internalFindViewById(R.id.arrow1);
        arrow2 = hasViews.internalFindViewById(R.id.arrow2);
        arrow3 = hasViews.internalFindViewById(R.id.arrow3);
        arrow4 = hasViews.internalFindViewById(R.id.arrow4);
        cTitle = hasViews.internalFindViewById(R.id.cTitle);
        cTitleGroup = hasViews.internalFindViewById(R.id.cTitleGroup);
        sort_member = hasViews.internalFindViewById(R.id.sort_member);
        cBackground = hasViews.internalFindViewById(R.id.cBackground);
        // These three rows are needed only to attach click handlers, so they are looked up but not
        // kept in fields.
        View view_new_member = hasViews.internalFindViewById(R.id.new_member);
        View view_set_member = hasViews.internalFindViewById(R.id.set_member);
        View view_del_member = hasViews.internalFindViewById(R.id.del_member);
        // Any view may be absent from the layout; the null checks skip wiring for missing views
        // instead of throwing.
        if (btn_back != null) {
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btn_back();
                }
            });
        }
        if (view_new_member != null) {
            view_new_member.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new_member();
                }
            });
        }
        if (view_set_member != null) {
            view_set_member.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    set_member();
                }
            });
        }
        if (sort_member != null) {
            sort_member.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sort_member();
                }
            });
        }
        if (view_del_member != null) {
            view_del_member.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    del_member();
                }
            });
        }
        if (delete != null) {
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delete();
                }
            });
        }
        // This runs last, after every field and listener is set, so the after-views code can rely
        // on all the bound views.
        calledSubSystemAfterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no entry under the key, mArgShareGroup keeps its current value, which
        // is null on first creation.
        if (extras_!= null) {
            if (extras_.containsKey(M_ARG_SHARE_GROUP_EXTRA)) {
                mArgShareGroup =
                    ((ShareGroup) extras_.getSerializable(M_ARG_SHARE_GROUP_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // The group is read again whenever a new intent is set, so the field follows the most
        // recent intent.
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The after-views flag is carried across recreation; restoreSavedInstanceState_ reads it
        // back inside init_, before super.onCreate.
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
    }

    @Override
    public void onNetworkError() {
        // The current thread is compared with the main looper's thread. On the main thread the
        // parent handler runs at once; from any other thread it is posted through UiThreadExecutor
        // with an empty id and no delay.
        boolean isUiThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        if (isUiThread) {
            super.onNetworkError();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    SettingsGroup2Activity_.super.onNetworkError();
                }
            }, 0L);
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingsGroup2Activity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from the fragment's activity, so the fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), SettingsGroup2Activity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // When the builder was made from a fragment, the start goes through that fragment so
            // the result returns to it. Otherwise an Activity context starts with lastOptions, and
            // any other context falls back to a plain start that cannot deliver a result.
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

        public IntentBuilder_ mArgShareGroup(ShareGroup mArgShareGroup) {
            // The group is stored under the shared key, and injectExtras_ reads it back with
            // getSerializable.
            return super.extra(M_ARG_SHARE_GROUP_EXTRA, mArgShareGroup);
        }
    }
}
