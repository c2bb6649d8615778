/*
 * Subclass that inflates R.layout.shift_work_time into itself once, assigns the view fields, wires
 * the click handlers and then runs calledAfterViews. The constructors run init_, which registers
 * this instance with its own notifier and reads the animation duration. onFinishInflate, called by
 * build or by the framework after XML inflation, then inflates the layout and fires onViewChanged.
 * Until that happens every view field is null, so an instance made with only a constructor has no
 * views.
 */
package cal.kango_roo.app.ui.model;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cal.kango_roo.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShiftWorkTimeLayout_ extends ShiftWorkTimeLayout
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice, since build calls onFinishInflate and the framework may call
     * it again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ShiftWorkTimeLayout_(Context context) {
        super(context);
        init_();
    }

    public ShiftWorkTimeLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ShiftWorkTimeLayout_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * The constructor alone does not inflate, so build calls onFinishInflate before returning the
     * ready view.
     */
    public static ShiftWorkTimeLayout build(Context context) {
        ShiftWorkTimeLayout_ instance = new ShiftWorkTimeLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Adds the layout's children to this view, then lets the notifier call onViewChanged
            // on the registered listener.
            inflate(getContext(), R.layout.shift_work_time, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so registerOnViewChangedListener attaches here, then
        // restores the previous one so other instances under construction keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        alert_slide_anim_time = resources_.getInteger(R.integer.alert_slide_anim_time);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type must match the real view type.
        return (T) findViewById(id);
    }

    public static ShiftWorkTimeLayout build(Context context, AttributeSet attrs) {
        ShiftWorkTimeLayout_ instance = new ShiftWorkTimeLayout_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ShiftWorkTimeLayout build(Context context, AttributeSet attrs, int defStyle) {
        ShiftWorkTimeLayout_ instance = new ShiftWorkTimeLayout_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every lookup runs against this instance's own inflated children.
        timeStart = ((TextView) hasViews.internalFindViewById(R.id.timeStart));
        timeEnd = ((TextView) hasViews.internalFindViewById(R.id.timeEnd));
        arrow1 = ((TextView) hasViews.internalFindViewById(R.id.arrow1));
        arrow2 = ((TextView) hasViews.internalFindViewById(R.id.arrow2));
        arrow3 = ((TextView) hasViews.internalFindViewById(R.id.arrow3));
        text_snooze = ((TextView) hasViews.internalFindViewById(R.id.text_snooze));
        text_sound = ((TextView) hasViews.internalFindViewById(R.id.text_sound));
        text_alert = ((TextView) hasViews.internalFindViewById(R.id.text_alert));
        text_holiday_title = ((TextView) hasViews.internalFindViewById(R.id.text_holiday_title));
        text_holiday_description = ((TextView) hasViews.internalFindViewById(R.id.text_holiday_description));
        allday = ((CheckBox) hasViews.internalFindViewById(R.id.allday));
        check_alert = ((CheckBox) hasViews.internalFindViewById(R.id.check_alert));
        check_vibration = ((CheckBox) hasViews.internalFindViewById(R.id.check_vibration));
        check_holiday = ((CheckBox) hasViews.internalFindViewById(R.id.check_holiday));
        layout_alert_detail = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_alert_detail));
        layout_holiday = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_holiday));
        // These three rows are used only for their click listeners, so they are kept as locals.
        View view_layout_alert = hasViews.internalFindViewById(R.id.layout_alert);
        View view_layout_snooze = hasViews.internalFindViewById(R.id.layout_snooze);
        View view_layout_sound = hasViews.internalFindViewById(R.id.layout_sound);
        // Each listener is attached only if the layout has that view, so a missing id is skipped
        // rather than failing.
        if (timeStart!= null) {
            timeStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShiftWorkTimeLayout_.this.timeStart();
                }
            });
        }
        if (timeEnd!= null) {
            timeEnd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShiftWorkTimeLayout_.this.timeEnd();
                }
            });
        }
        if (allday!= null) {
            allday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShiftWorkTimeLayout_.this.allday();
                }
            });
        }
        if (check_holiday!= null) {
            check_holiday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShiftWorkTimeLayout_.this.check_holiday();
                }
            });
        }
        if (check_alert!= null) {
            check_alert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShiftWorkTimeLayout_.this.check_alert();
                }
            });
        }
        if (view_layout_alert!= null) {
            view_layout_alert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShiftWorkTimeLayout_.this.layout_alert();
                }
            });
        }
        if (view_layout_snooze!= null) {
            view_layout_snooze.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShiftWorkTimeLayout_.this.layout_snooze();
                }
            });
        }
        if (view_layout_sound!= null) {
            view_layout_sound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShiftWorkTimeLayout_.this.layout_sound();
                }
            });
        }
        if (check_vibration!= null) {
            check_vibration.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShiftWorkTimeLayout_.this.check_vibration();
                }
            });
        }
        // Runs last, after all fields are assigned, because calledAfterViews uses the arrow views.
        calledAfterViews();
    }

}
