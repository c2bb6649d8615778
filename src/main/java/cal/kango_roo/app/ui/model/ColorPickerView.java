/*
 * Shows a grid of 42 color swatches, seven rows of six, plus a close button, inside a white
 * vertical panel with a themed title bar. A tap on a swatch turns the tapped view's id into the
 * matching R.color resource id and passes it to the registered OnColorClickListener. A tap on
 * close calls its onClose. The click and binding annotations only take effect through the
 * ColorPickerView_ subclass, which inflates the layout, binds cTitle and attaches the click
 * handlers before calledAfterViews runs.
 */
package cal.kango_roo.app.ui.model;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cal.kango_roo.app.R;
import cal.kango_roo.app.utils.ThemeUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.color_picker)
public class ColorPickerView extends LinearLayout {

    /**
     * Callback for the host. It receives a color resource id, not a resolved color value, so
     * turning the id into a color through resources is left to the host.
     */
    public interface OnColorClickListener {

        void onColorClick(int resColorId);

        void onClose();
    }

    /**
     * Title bar, bound by ColorPickerView_ during inflation. It is null until then, so it must not
     * be used from the constructors.
     */
    @ViewById(R.id.cTitle) RelativeLayout cTitle;

    /**
     * Holds a single listener: setting a new one replaces the old. While it is null, both swatch
     * and close clicks do nothing.
     */
    private OnColorClickListener mListener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both chain here, so the panel styling is applied once
     * whichever constructor is used.
     */
    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        this.setBackgroundColor(Color.WHITE);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setOnColorClickListener(OnColorClickListener listener) {
        mListener = listener;
    }

    /**
     * Runs once the layout's views are bound, which is the earliest point at which cTitle is
     * non-null.
     */
    @AfterViews
    protected void calledAfterViews() {
        ThemeUtil.setHeadColor1(cTitle);
    }

    @Click(R.id.close)
    void close() {
        if (mListener != null) {
            mListener.onClose();
        }
    }

    @Click({
            R.id.color1_1, R.id.color1_2, R.id.color1_3, R.id.color1_4, R.id.color1_5, R.id.color1_6,
            R.id.color2_1, R.id.color2_2, R.id.color2_3, R.id.color2_4, R.id.color2_5, R.id.color2_6,
            R.id.color3_1, R.id.color3_2, R.id.color3_3, R.id.color3_4, R.id.color3_5, R.id.color3_6,
            R.id.color4_1, R.id.color4_2, R.id.color4_3, R.id.color4_4, R.id.color4_5, R.id.color4_6,
            R.id.color5_1, R.id.color5_2, R.id.color5_3, R.id.color5_4, R.id.color5_5, R.id.color5_6,
            R.id.color6_1, R.id.color6_2, R.id.color6_3, R.id.color6_4, R.id.color6_5, R.id.color6_6,
            R.id.color7_1, R.id.color7_2, R.id.color7_3, R.id.color7_4, R.id.color7_5, R.id.color7_6,
    })
    void clickedColor(View v) {
        // Stays 0 if the view's id matches no case, and the listener is then still called with 0.
        // The click wiring attaches this method only to the 42 ids listed above, so that happens
        // only on a direct call with some other view.
        int id = 0;
        // Rows and columns keep the same numbering in both resource sets. For example, a tap on
        // the view with id R.id.color3_4 sets id to R.color.color3_4.
        switch (v.getId()) {
            case R.id.color1_1: id = R.color.color1_1; break;
            case R.id.color1_2: id = R.color.color1_2; break;
            case R.id.color1_3: id = R.color.color1_3; break;
            case R.id.color1_4: id = R.color.color1_4; break;
            case R.id.color1_5: id = R.color.color1_5; break;
            case R.id.color1_6: id = R.color.color1_6; break;
            case R.id.color2_1: id = R.color.color2_1; break;
            case R.id.color2_2: id = R.color.color2_2; break;
            case R.id.color2_3: id = R.color.color2_3; break;
            case R.id.color2_4: id = R.color.color2_4; break;
            case R.id.color2_5: id = R.color.color2_5; break;
            case R.id.color2_6: id = R.color.color2_6; break;
            case R.id.color3_1: id = R.color.color3_1; break;
            case R.id.color3_2: id = R.color.color3_2; break;
            case R.id.color3_3: id = R.color.color3_3; break;
            case R.id.color3_4: id = R.color.color3_4; break;
            case R.id.color3_5: id = R.color.color3_5; break;
            case R.id.color3_6: id = R.color.color3_6; break;
            case R.id.color4_1: id = R.color.color4_1; break;
            case R.id.color4_2: id = R.color.color4_2; break;
            case R.id.color4_3: id = R.color.color4_3; break;
            case R.id.color4_4: id = R.color.color4_4; break;
            case R.id.color4_5: id = R.color.color4_5; break;
            case R.id.color4_6: id = R.color.color4_6; break;
            case R.id.color5_1: id = R.color.color5_1; break;
            case R.id.color5_2: id = R.color.color5_2; break;
            case R.id.color5_3: id = R.color.color5_3; break;
            case R.id.color5_4: id = R.color.color5_4; break;
            case R.id.color5_5: id = R.color.color5_5; break;
            case R.id.color5_6: id = R.color.color5_6; break;
            case R.id.color6_1: id = R.color.color6_1; break;
            case R.id.color6_2: id = R.color.color6_2; break;
            case R.id.color6_3: id = R.color.color6_3; break;
            case R.id.color6_4: id = R.color.color6_4; break;
            case R.id.color6_5: id = R.color.color6_5; break;
            case R.id.color6_6: id = R.color.color6_6; break;
            case R.id.color7_1: id = R.color.color7_1; break;
            case R.id.color7_2: id = R.color.color7_2; break;
            case R.id.color7_3: id = R.color.color7_3; break;
            case R.id.color7_4: id = R.color.color7_4; break;
            case R.id.color7_5: id = R.color.color7_5; break;
            case R.id.color7_6: id = R.color.color7_6; break;
        }
        // Without a listener the chosen color is dropped.
        if (mListener != null) {
            mListener.onColorClick(id);
        }
    }

}
