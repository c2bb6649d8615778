/*
 * Connects the settings intro screen to the AndroidAnnotations runtime. onCreate first copies the
 * isFirst and typeGuide intent extras and any saved flag into the parent's fields. It then runs
 * the parent's onCreate and inflates settings_intro. Inflating the layout fires onViewChanged,
 * which binds the view pager and hands control to calledSubSystemAfterViews. The static intent()
 * methods return a builder that writes the same extra keys the activity later reads, so the
 * launching side and the reading side stay in step.
 */
package cal.kango_roo.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cal.kango_roo.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsIntroActivity_
    extends SettingsIntroActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These extra keys are shared by the builder setters and injectExtras_; renaming one side
     * alone means the value is never read back and the field keeps whatever it held.
     */
    public final static String IS_FIRST_EXTRA = "isFirst";
    public final static String TYPE_GUIDE_EXTRA = "typeGuide";
    /**
     * Each instance has its own notifier, and the setContentView overrides fire it, so
     * onViewChanged runs after every layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is installed as the current one, so the static register call in
        // init_ attaches this activity to it; the previous notifier is put back once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras and saved state are written into fields before super.onCreate, so the parent
        // already sees them during its own creation.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the notifier swap is undone, which works because the override below
        // notifies the instance field directly, and that in turn triggers onViewChanged.
        setContentView(R.layout.settings_intro);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // onViewChanged looks up views through this method, so lookups go to the activity's
        // current content.
        return findViewById(id);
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
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SettingsIntroActivity_ .IntentBuilder_ intent(Context context) {
        return new SettingsIntroActivity_ .IntentBuilder_(context);
    }

    public static SettingsIntroActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SettingsIntroActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // The cast is unchecked, and a class that was never stored returns null.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The pager is bound from the layout just set, before calledSubSystemAfterViews runs, so
        // code reached from there can use it.
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.settings_intro_viewpager));
        calledSubSystemAfterViews();
    }

    private void injectExtras_() {
        // With no extras, or with a key missing, the field is left as it was; for example, a
        // launch that only sets isFirst keeps typeGuide unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IS_FIRST_EXTRA)) {
                isFirst = extras_.getBoolean(IS_FIRST_EXTRA);
            }
            if (extras_.containsKey(TYPE_GUIDE_EXTRA)) {
                typeGuide = ((SettingsIntroActivity.TypeGuide) extras_.getSerializable(TYPE_GUIDE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Extras are read again here so isFirst and typeGuide follow the newest intent whenever it
        // is replaced.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The value is stored under a fixed key that restoreSavedInstanceState_ reads back when
        // the activity is recreated.
        savedInstanceState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On a fresh start the bundle is null, and the flag keeps its current value.
        if (savedInstanceState == null) {
            return ;
        }
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SettingsIntroActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingsIntroActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment itself is kept
            // so a result can be routed back to it.
            super(fragment.getActivity(), SettingsIntroActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // There are three routes: a fragment receives the result itself; an Activity context
            // goes through ActivityCompat with any stored options; any other context just starts
            // the activity, which drops requestCode, so no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public SettingsIntroActivity_ .IntentBuilder_ isFirst(boolean isFirst) {
            // The value is stored under IS_FIRST_EXTRA, which injectExtras_ reads, and the builder
            // is returned so calls can be chained.
            return super.extra(IS_FIRST_EXTRA, isFirst);
        }

        public SettingsIntroActivity_ .IntentBuilder_ typeGuide(SettingsIntroActivity.TypeGuide typeGuide) {
            return super.extra(TYPE_GUIDE_EXTRA, typeGuide);
        }

    }

}
