package cal.kango_roo.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * CheckedRelativeLayout that behaves like a radio button: a tap checks it and never unchecks it.
 */
public class RadioRelativeLayout extends CheckedRelativeLayout {

    public RadioRelativeLayout(Context context) {
        super(context);
    }

    public RadioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void toggle() {
        if (!isChecked()) {
            setChecked(true);
        }
    }
}
