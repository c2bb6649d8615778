/*
 * Subclass of SettingsThemeActivity that binds its views and builds intents through
 * AndroidAnnotations. onCreate makes this instance's OnViewChangedNotifier current while the
 * parent's onCreate runs, restores the saved flag and then sets the settings_themes layout. That
 * fires onViewChanged, which assigns the title, dot group, pager, page label and back button,
 * attaches the back handler and calls calledSubSystemAfterViews. IntentBuilder_ starts the screen
 * from a Context or a support Fragment.
 */
package cal.kango_roo.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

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

public final class SettingsThemeActivity_
    extends SettingsThemeActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Fired by each setContentView override, so the views are looked up again whenever the content
     * changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ attaches to the notifier that is current at that moment, which
        // is this one. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means onViewChanged runs only after the parent's onCreate has
        // completed.
        setContentView(R.layout.settings_themes);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong view type fails with ClassCastException at the caller's
        // cast.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The flag is restored before the layout is set, so it is already correct when
        // calledSubSystemAfterViews runs.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public<T> T getBean(Class<T> clazz) {
        // Returns null when no bean was stored for that class.
        return ((T) beans_.get(clazz));
    }

    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * A missing id leaves its field null, and the back listener is attached only if the button
     * exists. calledSubSystemAfterViews comes last, after every field is assigned.
     */
    public void onViewChanged(HasViews hasViews) {
        cTitle = ((ViewGroup) hasViews.internalFindViewById(R.id.cTitle));
        pointGroup = ((ViewGroup) hasViews.internalFindViewById(R.id.pointGroup));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        textPage = ((TextView) hasViews.internalFindViewById(R.id.textPage));
        btn_back = ((Button) hasViews.internalFindViewById(R.id.btn_back));
        if (btn_back != null) {
            btn_back.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SettingsThemeActivity_.this.btn_back();
                }

            }
            );
        }
        calledSubSystemAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in restoreSavedInstanceState_.
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // A first launch has no bundle, so the flag keeps its default.
            return ;
        }
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor, and it selects the start path.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingsThemeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SettingsThemeActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * With a fragment, the result returns to that fragment. With an Activity context,
         * ActivityCompat uses the request code and lastOptions. Any other context uses
         * startActivity, so no result is delivered.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity)(((Activity) context))), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
