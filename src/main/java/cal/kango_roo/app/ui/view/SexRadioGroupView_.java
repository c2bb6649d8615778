/*
 * Concrete SexRadioGroupView that inflates its own layout and binds the view fields. Each
 * constructor registers the instance with a private notifier. onFinishInflate inflates the layout
 * once into this view and fires that notifier, which calls onViewChanged to look up the children,
 * attach check listeners and run calledAfterViews. The static build methods call onFinishInflate
 * themselves because a view made in code does not get that callback from layout inflation.
 */
package cal.kango_roo.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cal.kango_roo.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SexRadioGroupView_
    extends SexRadioGroupView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice, for example when build has already called
     * onFinishInflate and the framework calls it again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SexRadioGroupView_(Context context) {
        super(context);
        init_();
    }

    public SexRadioGroupView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SexRadioGroupView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static SexRadioGroupView build(Context context) {
        SexRadioGroupView_ instance = new SexRadioGroupView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's children directly under this view, so findViewById on this
            // view reaches them.
            inflate(getContext(), R.layout.view_sex_radio_group, this);
            // Must follow inflate, since onViewChanged looks up the children that were just added.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier used by registerOnViewChangedListener is static and shared, so it is
        // swapped to this instance's notifier only for the registration and then restored, leaving
        // other views' registrations untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    public static SexRadioGroupView build(Context context, AttributeSet attrs) {
        SexRadioGroupView_ instance = new SexRadioGroupView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SexRadioGroupView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SexRadioGroupView_ instance = new SexRadioGroupView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null, and the null checks below then skip that listener.
        mRadioGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.mRadioGroup));
        mRadioFemale = ((RadioButton) hasViews.internalFindViewById(R.id.mRadioFemale));
        mRadioMale = ((RadioButton) hasViews.internalFindViewById(R.id.mRadioMale));
        mTextError = ((TextView) hasViews.internalFindViewById(R.id.mTextError));
        {
            CompoundButton view = mRadioFemale;
            if (view!= null) {
                // Both buttons share this handler, so one switch from female to male fires it
                // twice; the second call does nothing because the first has already reset the
                // error flag.
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        SexRadioGroupView_.this.checkedChangedOnSex();
                    }

                }
                );
            }
        }
        {
            CompoundButton view = mRadioMale;
            if (view!= null) {
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        SexRadioGroupView_.this.checkedChangedOnSex();
                    }

                }
                );
            }
        }
        // Runs last so the theme color is applied to buttons that are already bound.
        calledAfterViews();
    }

}
