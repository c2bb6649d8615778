/*
 * Subclass of SettingsSyncCalendarDetailActivity that binds its views, injects the calendar passed
 * as an intent extra and builds intents to open it. onCreate reads the extras and the saved state
 * while this instance's OnViewChangedNotifier is current, then sets the settings_calendar_edit
 * layout. That triggers onViewChanged, which looks up the views, wires cancel and save, and calls
 * calledSubSystemAfterViews. IntentBuilder_.mArgCalendar and injectExtras_ share the
 * M_ARG_CALENDAR_EXTRA key, so a calendar set on the builder arrives in the mArgCalendar field.
 */
package cal.kango_roo.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cal.kango_roo.app.R;
import cal.kango_roo.app.db.externalcalendar.ExCalendar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsSyncCalendarDetailActivity_
    extends SettingsSyncCalendarDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * This one key is written by the builder and read by injectExtras_.
     */
    public final static String M_ARG_CALENDAR_EXTRA = "mArgCalendar";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so that the registration in init_ attaches to it. The
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so the parent's view work runs only after the
        // extras and saved state are in place.
        setContentView(R.layout.settings_calendar_edit);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a mismatched view type throws ClassCastException at the caller's
        // cast.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The extras are injected before the layout is set, so mArgCalendar already holds the
        // passed calendar when the parent's view setup reads its title and id.
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change triggers a rebinding of the views.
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
     * A missing id leaves its field null and skips that button's listener.
     * calledSubSystemAfterViews runs last, once every field is assigned.
     */
    public void onViewChanged(HasViews hasViews) {
        cBackground = ((ViewGroup) hasViews.internalFindViewById(R.id.cBackground));
        cTitle = ((ViewGroup) hasViews.internalFindViewById(R.id.cTitle));
        cSubTitle = ((ViewGroup) hasViews.internalFindViewById(R.id.cSubTitle));
        text_sub_title = ((TextView) hasViews.internalFindViewById(R.id.text_sub_title));
        btn_cancel = ((TextView) hasViews.internalFindViewById(R.id.btn_cancel));
        btn_save = ((TextView) hasViews.internalFindViewById(R.id.btn_save));
        stamp = ((FrameLayout) hasViews.internalFindViewById(R.id.stamp));
        if (btn_cancel != null) {
            btn_cancel.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SettingsSyncCalendarDetailActivity_.this.btn_cancel();
                }

            }
            );
        }
        if (btn_save!= null) {
            btn_save.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SettingsSyncCalendarDetailActivity_.this.btn_save();
                }

            }
            );
        }
        calledSubSystemAfterViews();
    }

    /**
     * With no extras, or no entry under the key, mArgCalendar keeps its current value, which is
     * null on a fresh instance. A stored value that is not an ExCalendar throws
     * ClassCastException.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_ARG_CALENDAR_EXTRA)) {
                mArgCalendar = ((ExCalendar) extras_.getSerializable(M_ARG_CALENDAR_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-injects so that mArgCalendar follows the new intent. Views already built from the old
        // calendar are not refreshed here.
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match restoreSavedInstanceState_.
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
         * Non-null only when built from a Fragment, and it picks the start path in startForResult.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingsSyncCalendarDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SettingsSyncCalendarDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * With a fragment, the result goes to that fragment. With an Activity context,
         * ActivityCompat passes lastOptions. Any other context falls back to startActivity, where
         * requestCode is unused and no result comes back.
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

        /**
         * Stores the calendar under M_ARG_CALENDAR_EXTRA and returns the builder for chaining.
         */
        public SettingsSyncCalendarDetailActivity_.IntentBuilder_ mArgCalendar(ExCalendar mArgCalendar) {
            return ((SettingsSyncCalendarDetailActivity_.IntentBuilder_) super.extra(M_ARG_CALENDAR_EXTRA, mArgCalendar));
        }

    }

}
