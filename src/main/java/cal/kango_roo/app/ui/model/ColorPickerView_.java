/*
 * Adds the runtime behaviour that the AndroidAnnotations annotations on ColorPickerView describe.
 * It inflates R.layout.color_picker into the view, binds cTitle, attaches click listeners to the
 * close button and all 42 swatches, and then calls calledAfterViews. Each constructor registers
 * the instance with its own OnViewChangedNotifier, and onFinishInflate inflates the layout once
 * and fires that notifier, which calls back into onViewChanged. The static build methods create
 * the view in code and run onFinishInflate themselves. The order must stay: constructor, then
 * inflation, then onViewChanged; otherwise the bound fields stay null and no clicks reach the
 * listener.
 */
package cal.kango_roo.app.ui.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cal.kango_roo.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * ColorPickerView by itself never inflates its layout or wires its clicks, so this is the type
 * that must be instantiated for the annotated behaviour to exist.
 */
public final class ColorPickerView_ extends ColorPickerView implements HasViews, OnViewChangedListener {

    /**
     * Guards the one-time inflation. Any later call of onFinishInflate skips inflation, so the
     * layout's children are not added to this view a second time.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier whose only listener is this view. It is already initialised when init_
     * runs, because field initialisers execute after the superclass constructor returns and before
     * the constructor body.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Every constructor ends with init_, so each instance is registered with its notifier before
     * any inflation can happen.
     */
    public ColorPickerView_(Context context) {
        super(context);
        init_();
    }

    /**
     * The context-plus-attributes form is the signature LayoutInflater uses for views declared in
     * XML. Inflation of the children still waits for onFinishInflate.
     */
    public ColorPickerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Passes defStyleAttr through to LinearLayout's styled constructor. Registration is the same
     * as for the other two forms.
     */
    public ColorPickerView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * A view created with new alone stays empty, since the framework only calls onFinishInflate
     * after XML inflation. build calls it so the returned view is inflated, bound and themed.
     */
    public static ColorPickerView build(Context context) {
        ColorPickerView_ instance = new ColorPickerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Children are inflated and onViewChanged runs, binding cTitle and calling calledAfterViews,
     * before LinearLayout's own onFinishInflate.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Because this view is passed as the root, the inflated children are attached directly
            // to it rather than returned separately.
            inflate(getContext(), R.layout.color_picker, this);
            // Calls back onViewChanged on this view, the only registered listener, passing this as
            // the HasViews whose internalFindViewById looks up the new children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, including repeat calls that skip inflation.
        super.onFinishInflate();
    }

    /**
     * Registration goes through the static current notifier. So the instance's notifier is swapped
     * in, this view is registered on it, and the notifier that was current before is put back,
     * leaving no lasting change to the static state.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Unchecked cast to whatever type the caller expects. A mismatched view type shows up as a
     * ClassCastException at the caller's cast, as in onViewChanged. An id that is not in the
     * layout gives null.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Same as build(Context), but passes the attribute set to the constructor. Without the
     * explicit onFinishInflate call the result would have no children.
     */
    public static ColorPickerView build(Context context, AttributeSet attrs) {
        ColorPickerView_ instance = new ColorPickerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Adds a default style attribute to the attribute form. Inflation and binding still happen
     * only through the onFinishInflate call below.
     */
    public static ColorPickerView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ColorPickerView_ instance = new ColorPickerView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Callback from notifyViewChanged. It looks each id up once, assigns the only bound field and
     * attaches the listeners. A missing id yields null and is skipped by the guards below, leaving
     * that control without a click handler instead of throwing.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // The view with id cTitle must be a RelativeLayout in the layout, or this cast fails.
        cTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.cTitle));
        // The close button and swatches are looked up as plain View, since only setOnClickListener
        // is needed on them.
        View view_close = hasViews.internalFindViewById(R.id.close);
        View view_color1_1 = hasViews.internalFindViewById(R.id.color1_1);
        View view_color1_2 = hasViews.internalFindViewById(R.id.color1_2);
        View view_color1_3 = hasViews.internalFindViewById(R.id.color1_3);
        View view_color1_4 = hasViews.internalFindViewById(R.id.color1_4);
        View view_color1_5 = hasViews.internalFindViewById(R.id.color1_5);
        View view_color1_6 = hasViews.internalFindViewById(R.id.color1_6);
        View view_color2_1 = hasViews.internalFindViewById(R.id.color2_1);
        View view_color2_2 = hasViews.internalFindViewById(R.id.color2_2);
        View view_color2_3 = hasViews.internalFindViewById(R.id.color2_3);
        View view_color2_4 = hasViews.internalFindViewById(R.id.color2_4);
        View view_color2_5 = hasViews.internalFindViewById(R.id.color2_5);
        View view_color2_6 = hasViews.internalFindViewById(R.id.color2_6);
        View view_color3_1 = hasViews.internalFindViewById(R.id.color3_1);
        View view_color3_2 = hasViews.internalFindViewById(R.id.color3_2);
        View view_color3_3 = hasViews.internalFindViewById(R.id.color3_3);
        View view_color3_4 = hasViews.internalFindViewById(R.id.color3_4);
        View view_color3_5 = hasViews.internalFindViewById(R.id.color3_5);
        View view_color3_6 = hasViews.internalFindViewById(R.id.color3_6);
        View view_color4_1 = hasViews.internalFindViewById(R.id.color4_1);
        View view_color4_2 = hasViews.internalFindViewById(R.id.color4_2);
        View view_color4_3 = hasViews.internalFindViewById(R.id.color4_3);
        View view_color4_4 = hasViews.internalFindViewById(R.id.color4_4);
        View view_color4_5 = hasViews.internalFindViewById(R.id.color4_5);
        View view_color4_6 = hasViews.internalFindViewById(R.id.color4_6);
        View view_color5_1 = hasViews.internalFindViewById(R.id.color5_1);
        View view_color5_2 = hasViews.internalFindViewById(R.id.color5_2);
        View view_color5_3 = hasViews.internalFindViewById(R.id.color5_3);
        View view_color5_4 = hasViews.internalFindViewById(R.id.color5_4);
        View view_color5_5 = hasViews.internalFindViewById(R.id.color5_5);
        View view_color5_6 = hasViews.internalFindViewById(R.id.color5_6);
        View view_color6_1 = hasViews.internalFindViewById(R.id.color6_1);
        View view_color6_2 = hasViews.internalFindViewById(R.id.color6_2);
        View view_color6_3 = hasViews.internalFindViewById(R.id.color6_3);
        View view_color6_4 = hasViews.internalFindViewById(R.id.color6_4);
        View view_color6_5 = hasViews.internalFindViewById(R.id.color6_5);
        View view_color6_6 = hasViews.internalFindViewById(R.id.color6_6);
        View view_color7_1 = hasViews.internalFindViewById(R.id.color7_1);
        View view_color7_2 = hasViews.internalFindViewById(R.id.color7_2);
        View view_color7_3 = hasViews.internalFindViewById(R.id.color7_3);
        View view_color7_4 = hasViews.internalFindViewById(R.id.color7_4);
        View view_color7_5 = hasViews.internalFindViewById(R.id.color7_5);
        View view_color7_6 = hasViews.internalFindViewById(R.id.color7_6);

        // The close handler ignores the clicked view, because close() takes no argument.
        if (view_close != null) {
            view_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });
        }
        // Each swatch handler passes the tapped view on, because clickedColor tells the 42
        // swatches apart only by that view's id. A tap on color1_1 ends in
        // onColorClick(R.color.color1_1).
        if (view_color1_1 != null) {
            view_color1_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color1_2 != null) {
            view_color1_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color1_3 != null) {
            view_color1_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color1_4 != null) {
            view_color1_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color1_5 != null) {
            view_color1_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color1_6 != null) {
            view_color1_6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        // Row two starts here. A tap on color2_1, the seventh handler, reaches clickedColor and
        // selects R.color.color2_1.
        if (view_color2_1 != null) {
            view_color2_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color2_2 != null) {
            view_color2_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color2_3 != null) {
            view_color2_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color2_4 != null) {
            view_color2_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color2_5 != null) {
            view_color2_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color2_6 != null) {
            view_color2_6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        // Row three starts here. color3_1 is handler 13, since two full rows of six come before
        // it.
        if (view_color3_1 != null) {
            view_color3_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color3_2 != null) {
            view_color3_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color3_3 != null) {
            view_color3_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color3_4 != null) {
            view_color3_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color3_5 != null) {
            view_color3_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color3_6 != null) {
            view_color3_6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        // Row four starts here. color4_1 is handler 19 of the 42, since each row holds six
        // swatches.
        if (view_color4_1 != null) {
            view_color4_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color4_2 != null) {
            view_color4_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color4_3 != null) {
            view_color4_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color4_4 != null) {
            view_color4_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color4_5 != null) {
            view_color4_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color4_6 != null) {
            view_color4_6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        // Row five starts here, with handlers 25 to 30, each mapped to the R.color entry of the
        // same name.
        if (view_color5_1 != null) {
            view_color5_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color5_2 != null) {
            view_color5_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color5_3 != null) {
            view_color5_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color5_4 != null) {
            view_color5_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color5_5 != null) {
            view_color5_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color5_6 != null) {
            view_color5_6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        // Row six starts here, with handlers 31 to 36.
        if (view_color6_1 != null) {
            view_color6_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color6_2 != null) {
            view_color6_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color6_3 != null) {
            view_color6_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color6_4 != null) {
            view_color6_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color6_5 != null) {
            view_color6_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color6_6 != null) {
            view_color6_6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        // Row seven, the last, starts here; its six swatches are handlers 37 to 42.
        if (view_color7_1 != null) {
            view_color7_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color7_2 != null) {
            view_color7_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color7_3 != null) {
            view_color7_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color7_4 != null) {
            view_color7_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        if (view_color7_5 != null) {
            view_color7_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        // Final swatch. It is mapped to R.color.color7_6 in clickedColor like the others.
        if (view_color7_6 != null) {
            view_color7_6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedColor(view);
                }
            });
        }
        // Runs last so that cTitle is already bound when ThemeUtil.setHeadColor1 receives it;
        // calling it earlier would pass null.
        calledAfterViews();
    }
}
