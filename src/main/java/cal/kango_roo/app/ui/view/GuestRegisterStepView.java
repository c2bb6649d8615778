/*
 * Horizontal step indicator: steps whose index is below mStep take the theme head color, and the
 * rest take R.color.text_optional. The lists of step images, arrows and labels are filled in from
 * outside this class, and colors are reapplied on attach and on every setStep.
 */
package cal.kango_roo.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.utils.ThemeUtil;

import java.util.List;

public class GuestRegisterStepView extends LinearLayout {

    /**
     * Number of highlighted steps. Only indices below this value are colored, so 0 highlights
     * nothing.
     */
    private int mStep = 0;

    List<ImageView> image_steps;

    List<ImageView> image_arrows;

    List<TextView> text_steps;

    public GuestRegisterStepView(Context context) {
        this(context, null);
    }

    public GuestRegisterStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuestRegisterStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // refreshTheme iterates the view lists, so they must be filled before the view is
        // attached.
        refreshTheme();
    }

    public void setStep(int step) {
        mStep = step;
        refreshTheme();
    }

    private void refreshTheme() {
        int excolor = ThemeUtil.getHeadColor1();
        int defcolor = getResources().getColor(R.color.text_optional);
        // The loop runs over text_steps. Arrow i-1 sits before step i and takes step i's color:
        // with three steps and mStep 2, steps 0 and 1 and arrow 0 are highlighted, while step 2
        // and arrow 1 stay in the default color.
        for (int i = 0; i < text_steps.size(); i++) {
            if (i < mStep) {
                image_steps.get(i).setColorFilter(excolor);
                text_steps.get(i).setTextColor(excolor);
                if (i > 0) {
                    image_arrows.get(i - 1).setColorFilter(excolor);
                }
            } else {
                image_steps.get(i).setColorFilter(defcolor);
                text_steps.get(i).setTextColor(defcolor);
                if (i > 0) {
                    image_arrows.get(i - 1).setColorFilter(defcolor);
                }
            }
        }
    }

}
