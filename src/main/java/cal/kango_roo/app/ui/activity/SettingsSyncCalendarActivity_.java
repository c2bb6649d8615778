/*
 * Subclass of SettingsSyncCalendarActivity that connects it to AndroidAnnotations view binding and
 * intent building. onCreate makes this instance's OnViewChangedNotifier current while the parent's
 * onCreate runs, then sets the settings_calendar layout. Every setContentView override fires that
 * notifier, which calls onViewChanged to look up the views, attach the cancel and save click
 * handlers and then call calledSubSystemAfterViews. The mIsCalledAfterViews flag is carried across
 * recreation in the saved-instance bundle. The static intent methods return an IntentBuilder_ that
 * starts this activity from a Context or a support Fragment.
 */
package cal.kango_roo.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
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

public final class SettingsSyncCalendarActivity_
    extends SettingsSyncCalendarActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity alone, and fired by each setContentView override, so view binding
     * follows any change of content.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered in init_ attaches to whichever notifier is current, which is
        // this one. The previous notifier is put back right after super.onCreate so that later
        // registrations elsewhere do not land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so the notification, and with it onViewChanged, runs only after
        // the parent's onCreate has finished.
        setContentView(R.layout.settings_calendar);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type throws ClassCastException where the
        // caller assigns or casts the result.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This runs before the layout is set, so the restored flag is already in place when
        // onViewChanged calls calledSubSystemAfterViews.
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

    /**
     * Returns null when no bean was stored for that class.
     */
    public<T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * A lookup yields null when the layout has no view with that id, and a click handler is
     * attached only to a button that was found. calledSubSystemAfterViews comes last so that every
     * field is assigned before it runs.
     */
    public void onViewChanged(HasViews hasViews) {
        cTitle = ((ViewGroup) hasViews.internalFindViewById(R.id.cTitle));
        cSubTitle = ((ViewGroup) hasViews.internalFindViewById(R.id.cSubTitle));
        cListViewBG = ((ViewGroup) hasViews.internalFindViewById(R.id.cListViewBG));
        text_sub_title = ((TextView) hasViews.internalFindViewById(R.id.text_sub_title));
        btn_cancel = ((Button) hasViews.internalFindViewById(R.id.btn_cancel));
        btn_save = ((Button) hasViews.internalFindViewById(R.id.btn_save));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        if (btn_cancel != null) {
            btn_cancel.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SettingsSyncCalendarActivity_.this.btn_cancel();
                }

            }
            );
        }
        if (btn_save!= null) {
            btn_save.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SettingsSyncCalendarActivity_.this.btn_save();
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
            // The bundle is null on a first launch, so the flag keeps its default value.
            return ;
        }
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor, and it decides which start path startForResult
         * takes.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingsSyncCalendarActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SettingsSyncCalendarActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * With a fragment, the result returns to that fragment. With an Activity context,
         * ActivityCompat starts it with the request code and lastOptions. Any other context gets a
         * plain startActivity, which ignores requestCode and delivers no result.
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
