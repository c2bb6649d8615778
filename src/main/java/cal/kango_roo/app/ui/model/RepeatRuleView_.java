/*
 * Builds the repeat-rule editor on top of RepeatRuleView. The constructor reads error strings and
 * weekday titles from resources and registers this object with its own AndroidAnnotations
 * notifier. onFinishInflate then inflates R.layout.repeat_rule into the view and fires that
 * notifier, which reaches onViewChanged. onViewChanged binds each child view to a RepeatRuleView
 * field, routes clicks on buttons, day tiles and option rows to the matching RepeatRuleView
 * handler, and ends with calledAfterViews. Because resources are read at construction and views
 * are bound after inflation, calledAfterViews can rely on both.
 */
package cal.kango_roo.app.ui.model;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ui.view.CheckedRelativeLayout;
import cal.kango_roo.app.ui.view.RadioRelativeLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RepeatRuleView_
        extends RepeatRuleView
        implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. Only listeners registered while it is the current notifier
     * (during init_) receive the view-changed call that follows inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keeps the layout from being added a second time if onFinishInflate is called more than once
     * on the same instance.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Each constructor hands off to RepeatRuleView first and then runs init_, so the
     * resource-backed fields are set before any child view exists.
     */
    public RepeatRuleView_(Context context) {
        super(context);
        init_();
    }

    public RepeatRuleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public RepeatRuleView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Factory for views created in code. No layout inflater calls onFinishInflate on an instance
     * made with new, so it is called here. That inflates the layout, binds the views and runs
     * calledAfterViews before the caller receives the instance.
     */
    public static RepeatRuleView build(Context context) {
        RepeatRuleView_ instance = new RepeatRuleView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static RepeatRuleView build(Context context, AttributeSet attrs) {
        RepeatRuleView_ instance = new RepeatRuleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static RepeatRuleView build(Context context, AttributeSet attrs, int defStyle) {
        RepeatRuleView_ instance = new RepeatRuleView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * On the first call, inflates the layout with this view as parent and notifies listeners,
     * which runs onViewChanged. super.onFinishInflate runs on every call, after the binding on the
     * first one.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.repeat_rule, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * registerOnViewChangedListener adds to whichever notifier is current. This instance's
     * notifier is therefore swapped in first, and the previous one is restored at the end so that
     * later registrations by other components go to their own notifier.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Read here so the RepeatRuleView handlers can use these messages and weekdayStr (the
        // calendar_titles array) from construction on, independent of inflation.
        schedule_msg_err_until = resources_.getString(R.string.schedule_msg_err_until);
        schedule_msg_err_day = resources_.getString(R.string.schedule_msg_err_day);
        weekdayStr = resources_.getStringArray(R.array.calendar_titles);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Unchecked cast whose target type is chosen by the caller. findViewById returns null when the
     * id is not in this view's hierarchy.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every lookup searches this view's own hierarchy. An id missing from the layout leaves
        // its field null instead of failing, while an id attached to a view of another class
        // throws ClassCastException at the explicit cast.
        cTitle = ((ViewGroup) hasViews.internalFindViewById(R.id.cTitle) );
        layout_end_base_parent = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_end_base_parent) );
        layout_end_date = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_end_date) );
        layout_end_count = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_end_count) );
        settings_scrollView = ((ViewGroup) hasViews.internalFindViewById(R.id.settings_scrollView) );
        btn_cancel = ((Button) hasViews.internalFindViewById(R.id.btn_cancel) );
        btn_save = ((Button) hasViews.internalFindViewById(R.id.btn_save) );
        arrow1 = ((TextView) hasViews.internalFindViewById(R.id.arrow1) );
        arrow4 = ((TextView) hasViews.internalFindViewById(R.id.arrow4) );
        arrow5 = ((TextView) hasViews.internalFindViewById(R.id.arrow5) );
        arrow6 = ((TextView) hasViews.internalFindViewById(R.id.arrow6) );
        text1 = ((TextView) hasViews.internalFindViewById(R.id.text1) );
        text2 = ((TextView) hasViews.internalFindViewById(R.id.text2) );
        text3 = ((TextView) hasViews.internalFindViewById(R.id.text3) );
        text4 = ((TextView) hasViews.internalFindViewById(R.id.text4) );
        text5 = ((TextView) hasViews.internalFindViewById(R.id.text5) );
        text6 = ((TextView) hasViews.internalFindViewById(R.id.text6) );
        layout_rule = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_rule) );
        layout_days_parent = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_days_parent) );
        layout_base_parent = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_base_parent) );
        layout_end_base_divider = hasViews.internalFindViewById(R.id.layout_end_base_divider);
        layout_day1 = ((CheckedRelativeLayout) hasViews.internalFindViewById(R.id.layout_day1) );
        layout_day2 = ((CheckedRelativeLayout) hasViews.internalFindViewById(R.id.layout_day2) );
        layout_day3 = ((CheckedRelativeLayout) hasViews.internalFindViewById(R.id.layout_day3) );
        layout_day4 = ((CheckedRelativeLayout) hasViews.internalFindViewById(R.id.layout_day4) );
        layout_day5 = ((CheckedRelativeLayout) hasViews.internalFindViewById(R.id.layout_day5) );
        layout_day6 = ((CheckedRelativeLayout) hasViews.internalFindViewById(R.id.layout_day6) );
        layout_day7 = ((CheckedRelativeLayout) hasViews.internalFindViewById(R.id.layout_day7) );
        layout_day = ((RadioRelativeLayout) hasViews.internalFindViewById(R.id.layout_day) );
        layout_day_of_week = ((RadioRelativeLayout) hasViews.internalFindViewById(R.id.layout_day_of_week) );
        radioGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.radioGroup) );
        radio_btn1 = ((RadioButton) hasViews.internalFindViewById(R.id.radio_btn1) );
        radio_btn2 = ((RadioButton) hasViews.internalFindViewById(R.id.radio_btn2) );
        radio_btn3 = ((RadioButton) hasViews.internalFindViewById(R.id.radio_btn3) );
        radio_btn4 = ((RadioButton) hasViews.internalFindViewById(R.id.radio_btn4) );
        radio_btn5 = ((RadioButton) hasViews.internalFindViewById(R.id.radio_btn5) );
        // These two rows are used only as click targets, so they are kept in locals rather than
        // fields.
        View view_layout_interval = hasViews.internalFindViewById(R.id.layout_interval);
        View view_layout_end_base = hasViews.internalFindViewById(R.id.layout_end_base);

        // Each listener is attached only when its view was found; a missing view silently gets no
        // handler.
        if (btn_cancel!= null) {
            btn_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    RepeatRuleView_.this.btn_cancel();
                }
            }
            );
        }
        if (btn_save!= null) {
            btn_save.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    RepeatRuleView_.this.btn_save();
                }
            }
            );
        }
        if (view_layout_end_base!= null) {
            view_layout_end_base.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    RepeatRuleView_.this.layout_end_base();
                }
            }
            );
        }
        if (view_layout_interval!=null) {
            view_layout_interval.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    RepeatRuleView_.this.layout_interval();
                }
            }
            );
        }
        // All seven day tiles share checkedChangeOnDay and pass the clicked view, so that one
        // handler tells the days apart by the view it receives.
        if (layout_day1!= null) {
            layout_day1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    RepeatRuleView_.this.checkedChangeOnDay(view);
                }
            }
            );
        }
        if (layout_day2!= null) {
            layout_day2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    RepeatRuleView_.this.checkedChangeOnDay(view);
                }
            }
            );
        }
        if (layout_day3!= null) {
            layout_day3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    RepeatRuleView_.this.checkedChangeOnDay(view);
                }
            }
            );
        }
        if (layout_day4!= null) {
            layout_day4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    RepeatRuleView_.this.checkedChangeOnDay(view);
                }
            }
            );
        }
        if (layout_day5!= null) {
            layout_day5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    RepeatRuleView_.this.checkedChangeOnDay(view);
                }
            }
            );
        }
        if (layout_day6!= null) {
            layout_day6.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    RepeatRuleView_.this.checkedChangeOnDay(view);
                }
            }
            );
        }
        if (layout_day7!= null) {
            layout_day7.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    RepeatRuleView_.this.checkedChangeOnDay(view);
                }
            }
            );
        }
        if (layout_day!= null) {
            layout_day.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    RepeatRuleView_.this.layout_day();
                }
            }
            );
        }
        if (layout_day_of_week!=null) {
            layout_day_of_week.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    RepeatRuleView_.this.layout_day_of_week();
                }
            }
            );
        }
        // layout_end_count and layout_end_date are both kept as fields and used as click targets.
        if (layout_end_count!=null) {
            layout_end_count.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    RepeatRuleView_.this.layout_end_count();
                }
            }
            );
        }
        if (layout_end_date!= null) {
            layout_end_date.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    RepeatRuleView_.this.layout_end_date();
                }
            }
            );
        }
        // Runs after every field and listener is set, so setup in RepeatRuleView can dereference
        // the bound views and use the strings loaded in init_.
        calledAfterViews();
    }

}
