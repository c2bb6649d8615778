/*
 * Concrete activity behind the shift-pattern list. onCreate swaps in its own
 * OnViewChangedNotifier, loads the title text size, restores the mIsCalledAfterViews flag, runs
 * the parent onCreate and then inflates settings_sort. Each setContentView fires onViewChanged,
 * which binds the list and buttons, attaches their handlers and calls calledSubSystemAfterViews.
 * IntentBuilder_ starts this screen and carries no extras.
 */
package cal.kango_roo.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ShiftPattern;

import com.mobeta.android.dslv.DragSortListView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsShiftPatternActivity_ extends SettingsShiftPatternActivity implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-to-instance store for BeanHolder; a class never put yields null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look views up through the HasViews interface.
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listener registrations made during init_ and the parent onCreate land in this activity's
        // notifier; the previous notifier is restored right afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Inflated last so title_text_size and the restored flag are in place before onViewChanged
        // runs.
        setContentView(R.layout.settings_sort);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Read in pixels before any view exists, so calledAfterViews can apply it with
        // COMPLEX_UNIT_PX.
        title_text_size = resources_.getDimensionPixelSize(R.dimen.title_text_size);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after inflation, so lookups in onViewChanged find the new views; the other two
        // overloads follow the same order.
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

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return (T)beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views missing from the layout stay null and get no listener.
        cTitle = (ViewGroup)hasViews.internalFindViewById(R.id.cTitle);
        text_title = (TextView)hasViews.internalFindViewById(R.id.text_title);
        btn_back = (Button)hasViews.internalFindViewById(R.id.btn_back);
        btn_sort = (Button)hasViews.internalFindViewById(R.id.btn_sort);
        btn_cancel = (Button)hasViews.internalFindViewById(R.id.btn_cancel);
        btn_save = (Button)hasViews.internalFindViewById(R.id.btn_save);
        listView = (DragSortListView)hasViews.internalFindViewById(R.id.listView);
        // Each button forwards to the parent method of the same name.
        if (btn_back!= null) {
            btn_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingsShiftPatternActivity_.this.btn_back();
                }
            });
        }
        if (btn_sort!= null) {
            btn_sort.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingsShiftPatternActivity_.this.btn_sort();
                }
            });
        }
        if (btn_cancel!= null) {
            btn_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingsShiftPatternActivity_.this.btn_cancel();
                }
            });
        }
        if (btn_save!= null) {
            btn_save.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingsShiftPatternActivity_.this.btn_save();
                }
            });
        }
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                    // The row's adapter item is cast to ShiftPattern and handed to listView, which
                    // ignores it while sort mode is on.
                    ShiftPattern shiftPattern = ((ShiftPattern) adapterView.getAdapter().getItem(position));
                    SettingsShiftPatternActivity_.this.listView(shiftPattern);
                }
            }
            );
        }
        // Called last, when every field and listener is set.
        calledSubSystemAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the parent's after-views flag across recreation; init_ reads it back before the
        // parent onCreate runs.
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // First launch: nothing to restore, so the flag keeps its default.
        if (savedInstanceState == null) {
            return ;
        }
        this.mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingsShiftPatternActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so a result
            // returns to it.
            super(fragment.getActivity(), SettingsShiftPatternActivity_.class);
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
            return new PostActivityStarter(context);
        }

    }

}
