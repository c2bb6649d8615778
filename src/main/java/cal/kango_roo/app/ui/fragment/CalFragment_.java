/*
 * Subclass of CalFragment that binds its views, click handlers, arguments and saved state through
 * AndroidAnnotations. In onCreate it reads the arguments and restores saved flags. onCreateView
 * inflates the layout, and onViewCreated has the notifier call onViewChanged, which looks up the
 * views, attaches click listeners and finally calls calledBaseAfterViews. onDestroyView clears
 * every bound view reference, so code running later must check them for null. FragmentBuilder_
 * builds instances with an argument bundle.
 */
package cal.kango_roo.app.ui.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ui.view.ViewPagerCustomDuration;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CalFragment_
    extends CalFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Null before onCreateView and after onDestroyView; internalFindViewById returns null during
     * those times.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    public final static String M_ARG_TYPE_SHOW_ARG = "mArgTypeShow";

    /**
     * Typical use: builder().mArgTypeShow(n).build() yields a CalFragment_ whose arguments hold n.
     */
    public static CalFragment_.FragmentBuilder_ builder() {
        return new CalFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        // Makes this fragment's notifier the current one, so the listener registered in init_
        // attaches to it; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(saveInstanceState);
        super.onCreate(saveInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("ResourceType")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass returns no view; attachToRoot is false
        // because the fragment manager attaches the view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_cal2_grid, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // References are cleared after super, so callbacks that fire later, such as the pending
        // layout listener, must handle null views.
        super.onDestroyView();
        contentView_ = null;
        button_omikuji = null;
        badge_omikuji = null;
        calendar_month = null;
        calendar_year = null;
        viewPager = null;
        cBackground = null;
        cTitle = null;
        calendarPic = null;
        calendar_month_left = null;
        calendar_month_right = null;
        calendar_dateLayout = null;
        layout_picture = null;
        layout_picture_header = null;
        calendar_right01 = null;
        calendar_right02 = null;
        calendar_week = null;
        calendar_line = null;
        calLayout = null;
        calendar_ScSh = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity is used here, so the fragment must already be attached when onCreate runs.
        icon_more = ContextCompat.getDrawable(getActivity(), R.drawable.icon_more);
        // Arguments are read first, then saved flags; a saved state overrides nothing from the
        // arguments because they set different fields.
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the notifier call onViewChanged on this fragment now that the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id that is not in the layout yields null, and the field stays null.
        button_omikuji = ((Button) hasViews.internalFindViewById(R.id.button_omikuji));
        badge_omikuji = ((ImageView) hasViews.internalFindViewById(R.id.badge_omikuji));
        calendar_month = ((TextView) hasViews.internalFindViewById(R.id.calendar_month));
        calendar_year = ((TextView) hasViews.internalFindViewById(R.id.calendar_year));
        viewPager = ((ViewPagerCustomDuration) hasViews.internalFindViewById(R.id.viewPager));
        cBackground = ((ViewGroup) hasViews.internalFindViewById(R.id.cBackground));
        cTitle = ((ViewGroup) hasViews.internalFindViewById(R.id.cTitle));
        calendarPic = ((ViewGroup) hasViews.internalFindViewById(R.id.calendarPic));
        calendar_month_left = ((ViewGroup) hasViews.internalFindViewById(R.id.calendar_month_left));
        calendar_month_right = ((ViewGroup) hasViews.internalFindViewById(R.id.calendar_month_right));
        calendar_dateLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.calendar_dateLayout));
        layout_picture = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_picture));
        layout_picture_header = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_picture_header));
        calendar_right01 = ((Button) hasViews.internalFindViewById(R.id.calendar_right01));
        calendar_right02 = ((Button) hasViews.internalFindViewById(R.id.calendar_right02));
        calendar_week = ((GridView) hasViews.internalFindViewById(R.id.calendar_week));
        calendar_line = ((ImageView) hasViews.internalFindViewById(R.id.calendar_line));
        calLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.calLayout));
        calendar_ScSh = ((ViewFlipper) hasViews.internalFindViewById(R.id.calendar_ScSh));
        {
            // Clicks go to CalFragmentAbstract.button_omikuji, which sends analytics and posts an
            // OmikujiEvent; the listener is skipped if the view is absent.
            View view = hasViews.internalFindViewById(R.id.button_omikuji);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        button_omikuji();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.calendar_month_right);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        calendar_month_right();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.calendar_month_left);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        calendar_month_left();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.calendar_right01);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        calendar_right01();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.calendar_right02);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        calendar_right02();
                    }

                }
                );
            }
        }
        // Runs only after every view is bound and every listener set, so the base setup can use
        // all of them.
        calledBaseAfterViews();
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast; a bean stored under a class is returned as that class.
        return ((T)(beans_.get(clazz)));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(M_ARG_TYPE_SHOW_ARG)) {
                // Set only when the key is present, so without it the field keeps its default
                // value.
                mArgTypeShow = args.getInt(M_ARG_TYPE_SHOW_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Keeps both flags across recreation so the base setup and statistics state are not reset.
        savedInstanceState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        savedInstanceState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A null bundle on first creation leaves both flags at their defaults.
        if (savedInstanceState == null) {
            return;
        }
        // getBoolean returns false for a missing key.
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    @Override
    protected void back() {
        // back always runs on the main thread; other threads post it through UiThreadExecutor with
        // an empty id and no delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.back();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    // Calls CalFragment's back directly, so this override does not re-check the
                    // thread or post again.
                    CalFragment_.super.back();
                }
            }, 0L);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CalFragment_.FragmentBuilder_, CalFragment>
    {


        @Override
        public CalFragment build() {
            // Builds CalFragment_ rather than CalFragment, so the view binding above takes effect.
            CalFragment_ fragment_ = new CalFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public CalFragment_.FragmentBuilder_ mArgTypeShow(int mArgTypeShow) {
            // Stored under M_ARG_TYPE_SHOW_ARG, the same key that injectFragmentArguments_ reads.
            args.putInt(M_ARG_TYPE_SHOW_ARG, mArgTypeShow);
            return this;
        }

    }

}
