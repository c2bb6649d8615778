/*
 * Subclass that wires SettingsShiftPatternDetailActivity to its layout, intent and saved state.
 * onCreate puts in its own view-change notifier while init_ registers this activity and reads the
 * extras and saved state, then puts back the previous notifier and sets the layout. Each
 * setContentView override fires onViewChanged, which fills the parent's view fields, attaches the
 * click handlers and then calls calledSubSystemAfterViews. onSaveInstanceState and
 * restoreSavedInstanceState_ carry shiftPattern, mWorkTimeAlert and mIsCalledAfterViews across
 * recreation. IntentBuilder_ builds the launching intent with the pattern id extra.
 */
package cal.kango_roo.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ShiftPattern;
import cal.kango_roo.app.model.WorkTimeAlert;
import cal.kango_roo.app.ui.model.ShiftWorkTimeLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsShiftPatternDetailActivity_
        extends SettingsShiftPatternDetailActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Key shared by IntentBuilder_.mArgShiftPatternId, which writes the extra, and injectExtras_,
     * which reads it. All three must match.
     */
    public static final String M_ARG_SHIFT_PATTERN_ID_EXTRA = "mArgShiftPatternId";

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ attach this activity to
        // onViewChangedNotifier_. The previous notifier is put back once the parent's onCreate
        // returns.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the id and restored state are set before any parent code
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after the notifier is put back, but setContentView notifies the field
        // onViewChangedNotifier_ directly, so onViewChanged still runs.
        setContentView(R.layout.settings_shiftpattern_edit);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(
            int id) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(
            int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content is set, so view lookups in onViewChanged find
        // the new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view,
                               ViewGroup.LayoutParams params) {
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

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class never stored. putBean keeps one bean per class and replaces any
        // earlier one.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById gives null for ids missing from the layout, which is why each listener
        // below is attached only after a null check.
        cBackground = (ViewGroup) hasViews.internalFindViewById(R.id.cBackground);
        cTitle = (ViewGroup) hasViews.internalFindViewById(R.id.cTitle);
        save = (Button) hasViews.internalFindViewById(R.id.save);
        cancel = (Button) hasViews.internalFindViewById(R.id.cancel);
        shift_edit_body = (LinearLayout) hasViews.internalFindViewById(R.id.shift_edit_body);
        edit_name = (EditText) hasViews.internalFindViewById(R.id.edit_name);
        edit_discription = (EditText) hasViews.internalFindViewById(R.id.edit_discription);
        dispColor = (TextView) hasViews.internalFindViewById(R.id.dispColor);
        arrow1 = (TextView) hasViews.internalFindViewById(R.id.arrow1);
        layout_work_time = (ShiftWorkTimeLayout) hasViews.internalFindViewById(R.id.layout_work_time);

        // Used only to attach the picker click, so it is not kept in a field.
        View view_color_picker = hasViews.internalFindViewById(R.id.color_picker);

        if (shift_edit_body != null) {
            shift_edit_body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shift_edit_body();
                }
            });
        }

        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancel();
                }
            });
        }

        if (save != null) {
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    save();
                }
            });
        }

        if (view_color_picker != null) {
            view_color_picker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(
                        View view) {
                    color_picker();
                }
            });
        }
        // Called last, so the parent's follow-up code sees every view field and listener in place.
        calledSubSystemAfterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no key, mArgShiftPatternId keeps its current value, 0 on a fresh
        // instance.
        if (extras_ != null) {
            if (extras_.containsKey(M_ARG_SHIFT_PATTERN_ID_EXTRA)) {
                mArgShiftPatternId = extras_.getInt(M_ARG_SHIFT_PATTERN_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so a replaced intent also replaces the pattern id.
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in restoreSavedInstanceState_. Both objects must be
        // Serializable for putSerializable.
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        outState.putSerializable("shiftPattern", shiftPattern);
        outState.putSerializable("mWorkTimeAlert", mWorkTimeAlert);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // Null on a first launch, so fields keep their defaults.
        if (savedInstanceState == null) {
            return;
        }
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
        shiftPattern = (ShiftPattern) (savedInstanceState.getSerializable("shiftPattern"));
        mWorkTimeAlert = (WorkTimeAlert) (savedInstanceState.getSerializable("mWorkTimeAlert"));
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingsShiftPatternDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as context, and the fragment is kept so
            // startForResult can route the result to it.
            super(fragment.getActivity(), SettingsShiftPatternDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment, if set, receives the result. A context that is not an Activity cannot
            // get results, so it falls back to startActivity and ignores requestCode.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent,
                            requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ mArgShiftPatternId(int mArgShiftPatternId) {
            return super.extra("mArgShiftPatternId", mArgShiftPatternId);
        }
    }
}
