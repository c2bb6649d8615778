/*
 * Connects ListCalFragment to its layout and lifecycle. onCreateView inflates activity_listcal
 * when the parent returns no view, and onViewCreated notifies this instance's notifier, which
 * calls onViewChanged to look up every view field, attach click handlers and then call
 * calledBaseAfterViews. onCreate swaps this notifier in around init_ so the registration reaches
 * it, and onDestroyView clears the view references again. It also saves and restores two
 * base-class flags, runs back() on the main thread and provides a builder that attaches arguments.
 */
package cal.kango_roo.app.ui.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cal.kango_roo.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListCalFragment_ extends ListCalFragment implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before. This instance's notifier
        // stays current while init_ registers the listener and the base onCreate runs, and the
        // previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView or after onDestroyView, because contentView_ is null then.
     * The cast is unchecked, so a wrong type fails only when the caller assigns the result.
     */
    public <T extends View> T internalFindViewById(int id ) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.activity_listcal, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The references are cleared after the base teardown, and onViewChanged assigns them again
        // when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        button_omikuji = null;
        badge_omikuji = null;
        cTitle = null;
        listcalendar_right02 = null;
        listcalendar_right01 = null;
        listcalendar_month_left = null;
        listcalendar_month_right = null;
        listcalendar_month = null;
        listcalendar_year = null;
        listcalendar_LC = null;
        listcalendar_dateLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registration goes to the notifier that onCreate made current, which is this instance's
        // own notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after the base onViewCreated means onViewChanged runs once the view is fully
        // attached to this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public <T> T getBean(Class<T> beanClass) {
        // Beans are keyed by their class; an unregistered class returns null, and the cast is
        // unchecked.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is absent from the inflated layout; the field is
        // assigned either way, and only the click wiring below checks for null.
        button_omikuji = ((Button) hasViews.internalFindViewById(R.id.button_omikuji));
        badge_omikuji = ((ImageView) hasViews.internalFindViewById(R.id.badge_omikuji));
        cTitle = ((ViewGroup) hasViews.internalFindViewById(R.id.cTitle));
        listcalendar_right02 = ((Button) hasViews.internalFindViewById(R.id.listcalendar_right02));
        listcalendar_right01 = ((Button) hasViews.internalFindViewById(R.id.listcalendar_right01));
        listcalendar_month_left = ((RelativeLayout) hasViews.internalFindViewById(R.id.listcalendar_month_left));
        listcalendar_month_right = ((RelativeLayout) hasViews.internalFindViewById(R.id.listcalendar_month_right));
        listcalendar_month = ((TextView) hasViews.internalFindViewById(R.id.listcalendar_month));
        listcalendar_year = ((TextView) hasViews.internalFindViewById(R.id.listcalendar_year));
        listcalendar_LC = ((ListView) hasViews.internalFindViewById(R.id.listcalendar_LC));
        listcalendar_dateLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.listcalendar_dateLayout));
        {
            // Each block repeats the lookup and attaches a listener only when the view exists,
            // sending the click to the matching method of the fragment.
            View view = hasViews.internalFindViewById(R.id.button_omikuji);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ListCalFragment_.this.button_omikuji();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.listcalendar_right02);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ListCalFragment_.this.listcalendar_right02();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.listcalendar_right01);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ListCalFragment_.this.listcalendar_right01();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.listcalendar_month_left);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ListCalFragment_.this.listcalendar_month_left();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.listcalendar_month_right);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ListCalFragment_.this.listcalendar_month_right();
                    }
                }
                );
            }
        }
        // This runs last, after every field and listener has been set.
        calledBaseAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Both flags are saved under fixed keys that restoreSavedInstanceState_ reads back.
        savedInstanceState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        savedInstanceState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On a first creation there is no bundle, so the fields keep their defaults; getBoolean
        // returns false for any missing key.
        if (savedInstanceState == null) {
            return ;
        }
        mIsCalledAfterViews = ((boolean) savedInstanceState.getBoolean("mIsCalledAfterViews"));
        mSendableStatistics = ((boolean) savedInstanceState.getBoolean("mSendableStatistics"));
    }

    @Override
    protected void back() {
        // On the main thread back() runs directly; from any other thread it is posted to the UI
        // thread with an empty id and no delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.back();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    ListCalFragment_.super.back();
                }
            }, 0);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ListCalFragment>
    {


        @Override
        public ListCalFragment build() {
            // The builder creates this subclass so that the view wiring above applies, and it
            // attaches the collected arguments.
            ListCalFragment_ fragment_ = new ListCalFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
