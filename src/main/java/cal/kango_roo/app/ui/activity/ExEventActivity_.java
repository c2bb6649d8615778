/*
 * Launchable form of ExEventActivity that does its setup, view binding and click wiring. onCreate
 * swaps in its own notifier, and init_ loads the weekday titles, reads mArgMode and mArgSchedule
 * from the intent and restores mIsCalledAfterViews and mMemo. After super.onCreate, the old
 * notifier is put back and R.layout.event is set; that triggers onViewChanged, which looks up
 * every form view, attaches click handlers and calls calledSubSystemAfterViews. IntentBuilder_
 * writes the same two extras that injectExtras_ reads. Callers therefore chain
 * intent(...).mArgMode(...).mArgSchedule(...) before starting.
 */
package cal.kango_roo.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cal.kango_roo.app.R;
import cal.kango_roo.app.db.externalcalendar.ExCalendarEvent;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExEventActivity_
    extends ExEventActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by the builder methods and injectExtras_; renaming one side alone
     * would make the extras arrive empty.
     */
    public final static String M_ARG_MODE_EXTRA = "mArgMode";
    public final static String M_ARG_SCHEDULE_EXTRA = "mArgSchedule";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration in init_ lands on onViewChangedNotifier_ only while it is the
        // current notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so view fields are still null while the parent
        // onCreate runs. The notification still arrives because setContentView calls
        // onViewChangedNotifier_ directly rather than the global one.
        setContentView(R.layout.event);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The calendar_titles string array is loaded before any view work so that weekdayStr is
        // ready when the form is filled.
        weekdayStr = resources_.getStringArray(R.array.calendar_titles);
        // Extras are read on every creation, so after recreation mArgSchedule again comes from the
        // launching intent, while mMemo comes from saved state.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is missing from the current layout; the click wiring
        // below guards each view against that.
        cBackground = ((ViewGroup) hasViews.internalFindViewById(R.id.cBackground));
        cTitle = ((ViewGroup) hasViews.internalFindViewById(R.id.cTitle));
        layout_scr = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_scr));
        schedule_title = ((TextView) hasViews.internalFindViewById(R.id.schedule_title));
        schedule_memo_right = ((TextView) hasViews.internalFindViewById(R.id.schedule_memo_right));
        schedule_alert_right = ((TextView) hasViews.internalFindViewById(R.id.schedule_alert_right));
        schedule_start_date_right = ((TextView) hasViews.internalFindViewById(R.id.schedule_start_date_right));
        schedule_end_date_right = ((TextView) hasViews.internalFindViewById(R.id.schedule_end_date_right));
        recurrence_rule_right = ((TextView) hasViews.internalFindViewById(R.id.recurrence_rule_right));
        text_copy_info = ((TextView) hasViews.internalFindViewById(R.id.text_copy_info));
        schedule_left = ((TextView) hasViews.internalFindViewById(R.id.schedule_left));
        schedule_right = ((TextView) hasViews.internalFindViewById(R.id.schedule_right));
        schedule_title_edit = ((EditText) hasViews.internalFindViewById(R.id.schedule_title_edit));
        schedule_memo = ((TextView) hasViews.internalFindViewById(R.id.schedule_memo));
        check_all_day = ((CheckBox) hasViews.internalFindViewById(R.id.check_all_day));
        schedule_start_date_parent = ((RelativeLayout) hasViews.internalFindViewById(R.id.schedule_start_date_parent));
        schedule_start_date = ((TextView) hasViews.internalFindViewById(R.id.schedule_start_date));
        schedule_end_date_parent = ((RelativeLayout) hasViews.internalFindViewById(R.id.schedule_end_date_parent));
        schedule_end_date = ((TextView) hasViews.internalFindViewById(R.id.schedule_end_date));
        recurrence_rule = ((TextView) hasViews.internalFindViewById(R.id.recurrence_rule));
        recurrence_rule_parent = ((RelativeLayout) hasViews.internalFindViewById(R.id.recurrence_rule_parent));
        delete = ((Button) hasViews.internalFindViewById(R.id.delete));
        cSubTitle = ((ViewGroup) hasViews.internalFindViewById(R.id.cSubTitle));
        text_sub_title = ((TextView) hasViews.internalFindViewById(R.id.text_sub_title));
        schedule_location_edit = ((EditText) hasViews.internalFindViewById(R.id.schedule_location_edit));
        // This parent view is kept only as a local for its listener; both it and schedule_memo
        // open the memo editor through clickedMemo.
        View view_schedule_memo_parent = (View) hasViews.internalFindViewById(R.id.schedule_memo_parent);
        // Each handler forwards to a method of the same name or purpose on ExEventActivity, so
        // behaviour changes belong there, not here.
        if (layout_scr!= null) {
            layout_scr.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExEventActivity_.this.layout_scr();
                }
            });
        }
        if (schedule_memo!= null) {
            schedule_memo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExEventActivity_.this.clickedMemo();
                }
            });
        }
        if (view_schedule_memo_parent!= null) {
            view_schedule_memo_parent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExEventActivity_.this.clickedMemo();
                }
            });
        }
        if (schedule_start_date_parent!= null) {
            schedule_start_date_parent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExEventActivity_.this.schedule_start_date_parent();
                }
            });
        }
        if (schedule_end_date_parent!= null) {
            schedule_end_date_parent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExEventActivity_.this.schedule_end_date_parent();
                }
            });
        }
        if (recurrence_rule_parent!= null) {
            recurrence_rule_parent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExEventActivity_.this.recurrence_rule_parent();
                }
            });
        }
        if (schedule_right!= null) {
            schedule_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExEventActivity_.this.schedule_right();
                }
            });
        }
        if (schedule_left!= null) {
            schedule_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExEventActivity_.this.schedule_left();
                }
            });
        }
        // The delete button routes to onClickDelete rather than straight to delete().
        if (delete!= null) {
            delete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExEventActivity_.this.onClickDelete();
                }
            });
        }
        // Called last, once every view is bound and every listener attached, so the after-views
        // setup can rely on them.
        calledSubSystemAfterViews();
    }

    private void injectExtras_() {
        // getExtras is null when the intent has no extras, and then both fields keep their current
        // values.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // A missing key leaves the field unchanged; a value of another type under the key
            // fails at the cast.
            if (extras_.containsKey(M_ARG_MODE_EXTRA)) {
                // The value is read back as a Serializable and cast to TypeEditMode.
                mArgMode = ((TypeEditMode) extras_.getSerializable(M_ARG_MODE_EXTRA));
            }
            if (extras_.containsKey(M_ARG_SCHEDULE_EXTRA)) {
                mArgSchedule = ((ExCalendarEvent) extras_.getSerializable(M_ARG_SCHEDULE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading here lets a new intent replace the mode and event, but only for keys it
        // carries.
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        // The memo text is saved with the flag because it lives only in this field and would
        // otherwise be lost on recreation.
        outState.putString("mMemo", mMemo);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
        // getString yields null if the key is absent, so mMemo can be null after a restore.
        mMemo = savedInstanceState.getString("mMemo");
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ExEventActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The activity reached through the fragment serves as the context; the fragment is
            // kept so results go back to it.
            super(fragment.getActivity(), ExEventActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Same three-way choice as the other builders: fragment, Activity context with
            // options, or a plain start that drops the request code.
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

        public ExEventActivity_.IntentBuilder_ mArgMode(TypeEditMode mArgMode) {
            // Stored under M_ARG_MODE_EXTRA and returned for chaining, e.g.
            // intent(ctx).mArgMode(TypeEditMode.EDIT).mArgSchedule(event).
            return super.extra(M_ARG_MODE_EXTRA, mArgMode);
        }

        public ExEventActivity_.IntentBuilder_ mArgSchedule(ExCalendarEvent mArgSchedule) {
            // The event travels as a Serializable extra and is cast back to ExCalendarEvent in
            // injectExtras_.
            return super.extra(M_ARG_SCHEDULE_EXTRA, mArgSchedule);
        }

    }

}
