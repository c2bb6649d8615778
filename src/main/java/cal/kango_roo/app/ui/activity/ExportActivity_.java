/*
 * Wires ExportActivity into the Android lifecycle: it reads the year and month extras and saved
 * state before the parent onCreate runs, then, once a layout is set, finds every annotated view,
 * binds the click handlers and calls calledSubSystemAfterViews. View binding goes through an
 * OnViewChangedNotifier that this activity registers itself with. The nested IntentBuilder_ builds
 * the launching intent, whose extra keys match the two field names read back here.
 */
package cal.kango_roo.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public final class ExportActivity_ extends ExportActivity
implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These keys must match both the reads in injectExtras_ and the writes in IntentBuilder_.
     */
    public final static String M_ARG_YEAR_EXTRA = "mArgYear";
    public final static String M_ARG_MONTH_EXTRA = "mArgMonth";
    /**
     * A per-instance notifier that outlives onCreate, so any later setContentView call rebinds the
     * views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class for getBean and putBean; one bean per class, and a second put
     * replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so listeners registered during init_ and the parent onCreate
        // attach to this activity's notifier; the previous one is put back afterwards so other
        // objects keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras and saved state are loaded before super.onCreate so the fields already hold their
        // values when the parent code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the swap is undone; the notifier field still fires onViewChanged
        // because this activity registered with it in init_.
        setContentView(R.layout.export);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Views are looked up on the activity itself; an id absent from the layout yields null.
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies only after the new view tree exists, so binding
        // sees the new views.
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

    public static ExportActivity_.IntentBuilder_ intent(Context context) {
        return new ExportActivity_.IntentBuilder_(context);
    }

    public static ExportActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ExportActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class never stored.
        return((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each found view is cast to its field type, so the layout must use those widget types for
        // these ids.
        cBackground = ((ViewGroup) hasViews.internalFindViewById(R.id.cBackground));
        cTitle = ((ViewGroup) hasViews.internalFindViewById(R.id.cTitle));
        calendar_title_right = ((TextView) hasViews.internalFindViewById(R.id.calendar_title_right));
        start_date_right = ((TextView) hasViews.internalFindViewById(R.id.start_date_right));
        end_date_right = ((TextView) hasViews.internalFindViewById(R.id.end_date_right));
        export_left = ((TextView) hasViews.internalFindViewById(R.id.export_left));
        export_right = ((TextView) hasViews.internalFindViewById(R.id.export_right));
        calendar_title = ((TextView) hasViews.internalFindViewById(R.id.calendar_title));
        start_date = ((TextView) hasViews.internalFindViewById(R.id.start_date));
        end_date = ((TextView) hasViews.internalFindViewById(R.id.end_date));
        check_holiday = ((CheckBox) hasViews.internalFindViewById(R.id.check_holiday));
        View view_start_date_parent = hasViews.internalFindViewById(R.id.start_date_parent);
        View view_end_date_parent = hasViews.internalFindViewById(R.id.end_date_parent);
        // Listeners are attached only to views present in the layout; each one forwards to the
        // matching handler in ExportActivity.
        if (view_start_date_parent!= null) {
            view_start_date_parent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExportActivity_.this.start_date_parent();
                }
            });
        }
        if (view_end_date_parent!= null) {
            view_end_date_parent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExportActivity_.this.end_date_parent();
                }
            });
        }
        if (calendar_title!= null) {
            calendar_title.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExportActivity_.this.calendar_title();
                }
            });
        }
        if (export_left!= null) {
            export_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExportActivity_.this.export_left();
                }
            });
        }
        if (export_right!= null) {
            export_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExportActivity_.this.export_right();
                }
            });
        }
        // Called last, after every field and listener is set, so the after-views step can rely on
        // them.
        calledSubSystemAfterViews();
    }

    private void injectExtras_() {
        // With no extras or a missing key, the fields keep their current values, 0 on first
        // launch.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_ARG_YEAR_EXTRA)) {
                mArgYear = extras_.getInt(M_ARG_YEAR_EXTRA);
            }
            if (extras_.containsKey(M_ARG_MONTH_EXTRA)) {
                mArgMonth = extras_.getInt(M_ARG_MONTH_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras lets a new intent override the values taken from the old one.
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The mIsCalledAfterViews flag is saved so a recreated activity gets it back in
        // restoreSavedInstanceState_.
        savedInstanceState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // A null bundle means a fresh start, so the flag keeps its default.
            return;
        }
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
    }

    public static class IntentBuilder_
    extends ActivityIntentBuilder<ExportActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ExportActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ExportActivity_.class);
            // The fragment is kept so startForResult can start through it, delivering the result
            // to the fragment rather than to its activity.
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts through the fragment when built from one, else through ActivityCompat with
            // any options for an Activity context; any other context gets a plain start, where no
            // request code can be returned.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // The returned PostActivityStarter wraps the same context.
            return new PostActivityStarter(context);
        }

        public ExportActivity_.IntentBuilder_ mArgYear(int mArgYear) {
            // Stored under the key that injectExtras_ reads back into mArgYear.
            return super.extra(M_ARG_YEAR_EXTRA, mArgYear);
        }

        public ExportActivity_.IntentBuilder_ mArgMonth(int mArgMonth) {
            return super.extra(M_ARG_MONTH_EXTRA, mArgMonth);
        }

    }

}
