/*
 * Wires RepeatRuleDialog to the AndroidAnnotations API. onCreate copies the fragment arguments
 * into the three mArg fields before super.onCreate, so they are ready when
 * RepeatRuleDialog.onCreateView reads them. onCreateView keeps the view that the superclass
 * builds, so internalFindViewById can search it, and onDestroyView forgets it. builder collects
 * the start date, rule and end-date flag in a Bundle, and build returns this subclass with that
 * Bundle as its arguments. Unlike the login dialog, this class binds no views itself.
 */
package cal.kango_roo.app.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Copies the fragment arguments into mArgStartDate, mArgRRule and mArgIsEndDateRequired and tracks
 * the content view so that view lookups can be answered.
 */
public final class RepeatRuleDialog_
    extends RepeatRuleDialog
    implements BeanHolder, HasViews
{

    /**
     * Keys shared by FragmentBuilder_ and injectFragmentArguments_; they must match on both sides.
     */
    public static final String M_ARG_START_DATE_ARG = "mArgStartDate";
    public static final String M_ARG_RRULE_ARG = "mArgRRule";
    public static final String M_ARG_IS_END_DATE_REQUIRED_ARG = "mArgIsEndDateRequired";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier for the length of creation, then restores the previous
        // one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so they are set when onCreateView reads
        // them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the span between onCreateView and onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Whatever RepeatRuleDialog builds, here the RepeatRuleView, becomes the view that lookups
        // search.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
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
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RepeatRuleDialog_.FragmentBuilder_ builder() {
        return new RepeatRuleDialog_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = this.getArguments();
        if (args_ != null) {
            // A missing key leaves the field at its current value.
            if (args_.containsKey(M_ARG_START_DATE_ARG)) {
                // The date travels as a Serializable, so it is cast back to Date; a null stored
                // under the key gives null.
                mArgStartDate = ((Date) args_.getSerializable(M_ARG_START_DATE_ARG));
            }
            if (args_.containsKey(M_ARG_RRULE_ARG)) {
                mArgRRule = args_.getString(M_ARG_RRULE_ARG);
            }
            if (args_.containsKey(M_ARG_IS_END_DATE_REQUIRED_ARG)) {
                // A key stored through the builder always holds a boolean; if the key is absent,
                // the field keeps its default of false.
                mArgIsEndDateRequired = args_.getBoolean(M_ARG_IS_END_DATE_REQUIRED_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RepeatRuleDialog_.FragmentBuilder_, RepeatRuleDialog>
    {


        @Override
        public RepeatRuleDialog build() {
            // Returns this subclass so that argument injection runs in onCreate.
            RepeatRuleDialog_ fragment_ = new RepeatRuleDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public RepeatRuleDialog_.FragmentBuilder_ mArgStartDate(Date mArgStartDate) {
            // Stored as a Serializable because Bundle has no Date type; read back with
            // getSerializable.
            args.putSerializable(M_ARG_START_DATE_ARG, mArgStartDate);
            return this;
        }

        public RepeatRuleDialog_.FragmentBuilder_ mArgRRule(String mArgRRule) {
            args.putString(M_ARG_RRULE_ARG, mArgRRule);
            return this;
        }

        public RepeatRuleDialog_.FragmentBuilder_ mArgIsEndDateRequired(boolean mArgIsEndDateRequired) {
            args.putBoolean(M_ARG_IS_END_DATE_REQUIRED_ARG, mArgIsEndDateRequired);
            return this;
        }

    }

}
