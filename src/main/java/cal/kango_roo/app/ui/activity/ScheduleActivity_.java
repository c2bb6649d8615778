/*
 * Extends ScheduleActivity to wire it up at runtime. onCreate loads a weekday string array, copies
 * intent extras and restores saved fields before the base onCreate runs. It then inflates the
 * schedule layout, and that setContentView call triggers onViewChanged to bind every view field
 * and click handler before calling calledSubSystemAfterViews. Insert, update, delete and their
 * recurrent variants run the superclass body on a background executor, while executeAfterSave runs
 * on the UI thread. The nested IntentBuilder_ writes the same three extra keys that injectExtras_
 * reads back.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cal.kango_roo.app.R;
import cal.kango_roo.app.Schedule;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScheduleActivity_
    extends ScheduleActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra key names equal to the literals used in injectExtras_ and in the IntentBuilder_
     * setters; changing one without the others leaves that argument silently unset.
     */
    public static final String M_ARG_MODE_EXTRA = "mArgMode";
    public static final String M_ARG_SCHEDULE_EXTRA = "mArgSchedule";
    public static final String M_ARG_TYPE_EXTRA = "mArgType";
    /**
     * Notifier owned by this instance; it collects the listeners registered during init_ and is
     * fired by every setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance store for the BeanHolder contract, keyed by class; getBean returns null for a
     * class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so registrations during init_ land on it;
        // the previous notifier is put back right after super.onCreate so later objects are not
        // attached here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so weekdayStr, the extras fields and the restored fields are
        // already set when the base onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires onViewChanged through the overridden setContentView, so the
        // view fields stay null until this line.
        setContentView(R.layout.schedule);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Satisfies HasViews; onViewChanged resolves all of its views through this method.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        // Registers this activity on the notifier swapped in by onCreate, which is how
        // onViewChanged later gets called.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        weekdayStr = resources_.getStringArray(R.array.calendar_titles);
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is attached lets onViewChanged find the views; the other two
        // overloads do the same, so any way of setting content rebinds the fields.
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

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast: a value put under a key comes back typed as that key.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    private void injectExtras_() {
        // A null extras bundle changes nothing, and an absent key leaves its field as it was,
        // which matters when setIntent re-injects from a newer intent that lacks a key; a value of
        // the wrong type under a key fails with ClassCastException at the cast.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mArgMode")) {
                mArgMode = ((ScheduleActivityAbstract.TypeEditMode)(extras_.getSerializable("mArgMode")));
            }
            if (extras_.containsKey("mArgType")) {
                mArgType = (extras_.getInt("mArgType"));
            }
            if (extras_.containsKey("mArgSchedule")) {
                mArgSchedule = ((Schedule) extras_.getSerializable("mArgSchedule"));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Base state is saved first; these three fields are written under their own names and read
        // back with the same keys by restoreSavedInstanceState_.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        savedInstanceState.putString("mMemo", mMemo);
        savedInstanceState.putSerializable("mSchedule", mSchedule);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A first launch passes a null bundle, so the fields keep their declared values.
        if (savedInstanceState == null) {
            return ;
        }
        // getBoolean yields false if the key is missing.
        mIsCalledAfterViews = (savedInstanceState.getBoolean("mIsCalledAfterViews"));
        mMemo = (savedInstanceState.getString("mMemo"));
        mSchedule = ((Schedule) savedInstanceState.getSerializable("mSchedule"));
    }

    @Override
    void executeAfterSave() {
        // Posts the superclass body to the UI thread with zero delay, so whichever thread calls
        // this, that body runs on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ScheduleActivity_.super.executeAfterSave();
            }

        }, 0L);
    }

    @Override
    void executeInsert() {
        // Queues the superclass insert on the background executor with no delay and returns at
        // once, so the insert is not finished when this method returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ScheduleActivity_.super.executeInsert();
                } catch (Throwable e_) {
                    // Any Throwable from the task goes to the default uncaught exception handler
                    // on the worker thread instead of propagating out of the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e_);
                }
            }

        }
        );
    }

    @Override
    void executeUpdate() {
        // Same pattern as executeInsert: the superclass update runs later on the background
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ScheduleActivity_.super.executeUpdate();
                } catch (Throwable e_) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e_);
                }
            }

        }
        );
    }

    @Override
    void executeUpdateRecurrent(final boolean isFollow) {
        // isFollow is final so the anonymous task can capture it; the flag is passed unchanged to
        // the superclass method.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ScheduleActivity_.super.executeUpdateRecurrent(isFollow);
                } catch (Throwable e_) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e_);
                }
            }

        }
        );
    }

    @Override
    void executeDelete() {
        // The superclass delete runs asynchronously, and errors take the same handler path as in
        // insert.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ScheduleActivity_.super.executeDelete();
                } catch (Throwable e_) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e_);
                }
            }

        }
        );
    }

    @Override
    void executeDeleteRecurrent(final boolean isFollow) {
        // Like executeUpdateRecurrent, this forwards the captured isFollow flag to the superclass
        // delete on a worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ScheduleActivity_.super.executeDeleteRecurrent(isFollow);
                } catch (Throwable e_) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e_);
                }
            }

        }
        );
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the freshly set content; an id missing from the layout
        // leaves its field null, which is why every listener hookup below is guarded.
        cBackground = hasViews.internalFindViewById(R.id.cBackground);
        cTitle = hasViews.internalFindViewById(R.id.cTitle);
        layout_scr = hasViews.internalFindViewById(R.id.layout_scr);
        schedule_title = hasViews.internalFindViewById(R.id.schedule_title);
        schedule_memo_right = hasViews.internalFindViewById(R.id.schedule_memo_right);
        schedule_alert_right = hasViews.internalFindViewById(R.id.schedule_alert_right);
        schedule_start_date_right = hasViews.internalFindViewById(R.id.schedule_start_date_right);
        schedule_end_date_right = hasViews.internalFindViewById(R.id.schedule_end_date_right);
        recurrence_rule_right = hasViews.internalFindViewById(R.id.recurrence_rule_right);
        text_copy_info = hasViews.internalFindViewById(R.id.text_copy_info);
        schedule_left = hasViews.internalFindViewById(R.id.schedule_left);
        schedule_right = hasViews.internalFindViewById(R.id.schedule_right);
        schedule_title_edit = hasViews.internalFindViewById(R.id.schedule_title_edit);
        schedule_memo = hasViews.internalFindViewById(R.id.schedule_memo);
        check_all_day = hasViews.internalFindViewById(R.id.check_all_day);
        schedule_start_date_parent = hasViews.internalFindViewById(R.id.schedule_start_date_parent);
        schedule_start_date = hasViews.internalFindViewById(R.id.schedule_start_date);
        schedule_end_date_parent = hasViews.internalFindViewById(R.id.schedule_end_date_parent);
        schedule_end_date = hasViews.internalFindViewById(R.id.schedule_end_date);
        recurrence_rule = hasViews.internalFindViewById(R.id.recurrence_rule);
        recurrence_rule_parent = hasViews.internalFindViewById(R.id.recurrence_rule_parent);
        delete = hasViews.internalFindViewById(R.id.delete);
        stamp = hasViews.internalFindViewById(R.id.stamp);
        check_alert = hasViews.internalFindViewById(R.id.check_alert);
        schedule_alert_parent = hasViews.internalFindViewById(R.id.schedule_alert_parent);
        schedule_alert = hasViews.internalFindViewById(R.id.schedule_alert);
        // The memo parent is kept only as a local; both it and the memo field call clickedMemo, so
        // tapping either the row or the field triggers the same action.
        View view_schedule_memo_parent = hasViews.internalFindViewById(R.id.schedule_memo_parent);
        if ((layout_scr)!= null) {
            layout_scr.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ScheduleActivity_.this.layout_scr();
                }

            }
            );
        }
        if ((schedule_memo)!= null) {
            schedule_memo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ScheduleActivity_.this.clickedMemo();
                }

            }
            );
        }
        if (view_schedule_memo_parent!= null) {
            view_schedule_memo_parent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ScheduleActivity_.this.clickedMemo();
                }

            }
            );
        }
        if ((schedule_start_date_parent)!= null) {
            schedule_start_date_parent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ScheduleActivity_.this.schedule_start_date_parent();
                }

            }
            );
        }
        if ((schedule_end_date_parent)!= null) {
            schedule_end_date_parent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ScheduleActivity_.this.schedule_end_date_parent();
                }

            }
            );
        }
        if ((recurrence_rule_parent)!= null) {
            recurrence_rule_parent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ScheduleActivity_.this.recurrence_rule_parent();
                }

            }
            );
        }
        if ((schedule_right)!= null) {
            schedule_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ScheduleActivity_.this.schedule_right();
                }

            }
            );
        }
        if ((schedule_left)!= null) {
            schedule_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ScheduleActivity_.this.schedule_left();
                }

            }
            );
        }
        if ((delete)!= null) {
            delete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ScheduleActivity_.this.onClickDelete();
                }

            }
            );
        }
        if ((schedule_alert_parent)!= null) {
            schedule_alert_parent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ScheduleActivity_.this.schedule_alert_parent();
                }

            }
            );
        }
        // Called last, once every field is bound and every listener attached, so the subclass hook
        // sees the complete set of views.
        calledSubSystemAfterViews();
    }

    /**
     * Returns a builder for an intent that targets this class, for starting it from a Context.
     */
    public static ScheduleActivity_.IntentBuilder_ intent(Context context) {
        return new ScheduleActivity_.IntentBuilder_(context);
    }

    /**
     * Variant for starting from a support Fragment, so that startForResult delivers the result to
     * that fragment.
     */
    public static ScheduleActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ScheduleActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so a replacement intent updates mArgMode, mArgType and mArgSchedule;
        // keys absent from it keep their earlier values.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ScheduleActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ScheduleActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must be attached
            // when this runs.
            super(fragment.getActivity(), ScheduleActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Returned so callers can chain post-start calls on the same context.
            return new PostActivityStarter(context);
        }

        /**
         * Stored as a Serializable under the key that injectExtras_ reads back with
         * getSerializable.
         */
        public ScheduleActivity_.IntentBuilder_ mArgMode(ScheduleActivityAbstract.TypeEditMode mArgMode) {
            return super.extra("mArgMode", mArgMode);
        }

        /**
         * Stored as an int; injectExtras_ reads it with getInt.
         */
        public ScheduleActivity_.IntentBuilder_ mArgType(int mArgType) {
            return super.extra("mArgType", mArgType);
        }

        /**
         * The Schedule goes in as a Serializable and is cast back to Schedule on injection.
         */
        public ScheduleActivity_.IntentBuilder_ mArgSchedule(Schedule mArgSchedule) {
            return super.extra("mArgSchedule", mArgSchedule);
        }

    }

}
