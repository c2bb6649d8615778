/*
 * A subclass of CalendarTitleDialog that loads mArgCalendarIds from fragment arguments and keeps
 * the content view for lookups. Instances come from FragmentBuilder_, which stores the id array in
 * the arguments. onCreate copies it back into the field before the parent's onCreate runs. The
 * content view is held from onCreateView to onDestroyView, so internalFindViewById returns null
 * outside that span.
 */
package cal.kango_roo.app.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CalendarTitleDialog_
        extends CalendarTitleDialog
        implements BeanHolder, HasViews
{

    /**
     * The same key is used by the builder to write and by injectFragmentArguments_ to read.
     */
    public static final String M_ARG_CALENDAR_IDS_ARG = "mArgCalendarIds";
    private final OnViewChangedNotifier onViewChangedNotifier_ = (new OnViewChangedNotifier());
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = (new HashMap<Class<?>, Object>());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier stays installed only during injection and the parent's onCreate. The
        // previous one is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == (null)) {
            return null;
        }
        return (contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (contentView_ = super.onCreateView(inflater, container, savedInstanceState));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners registered on this fragment's notifier are notified only once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Unchecked cast. Returns null when no bean of that class was stored.
     */
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * This method should be called after the Fragment was instantiated and arguments set, but before
     * any method from Fragment lifecycle is being used (e.g. onCreate()).
     *
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments or no key, the field keeps its current value, null for a new fragment.
        if (args_ != null) {
            if (args_.containsKey(M_ARG_CALENDAR_IDS_ARG)) {
                mArgCalendarIds = args_.getLongArray(M_ARG_CALENDAR_IDS_ARG);
            }
        }
    }

    /**
     * This builder class builds an instance of the outer class when {@link FragmentBuilder#build()}
     * method is called.
     * <p>
     * To start from the Builder, call the {@link CalendarTitleDialog_#builder}
     * static method of the outer class.
     *
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, CalendarTitleDialog>
    {


        @Override
        public CalendarTitleDialog build() {
            // Builds the generated subclass so that onCreate performs the argument injection.
            CalendarTitleDialog_ fragment_ = new CalendarTitleDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mArgCalendarIds(long[] mArgCalendarIds) {
            args.putLongArray(M_ARG_CALENDAR_IDS_ARG, mArgCalendarIds);
            return this;
        }

    }

}
