/*
 * Checked text view whose left compound drawable is tinted by check state: the theme's head color
 * when checked, and the text_optional color otherwise.
 */
package cal.kango_roo.app.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.core.graphics.drawable.DrawableCompat;

import cal.kango_roo.app.R;
import cal.kango_roo.app.utils.ThemeUtil;

public class TitleTextView extends AppCompatCheckedTextView {

    public TitleTextView(Context context) {
        this(context, null);
    }

    public TitleTextView(Context context, AttributeSet atts) {
        this(context, atts, 0);
    }

    public TitleTextView(Context context, AttributeSet atts, int style) {
        super(context, atts, style);
        // Index 0 of getCompoundDrawables is the left drawable; without one, nothing is tinted.
        Drawable drawable = this.getCompoundDrawables()[0];
        if (drawable != null) {
            int[] colorAry = {
                    ThemeUtil.getHeadColor1(),
                    getResources().getColor(R.color.text_optional)
            };
            // Specs are matched in order: the first entry matches checked, and the second, with a
            // negated state, matches anything not checked.
            int[][] states = new int[][] { {android.R.attr.state_checked}, {-android.R.attr.state_checked} };
            ColorStateList csl = new ColorStateList(states, colorAry);
            // setCompoundDrawableTintList exists from API 23; older versions tint the drawable
            // through DrawableCompat instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // バージョンが６以上の場合
                this.setCompoundDrawableTintList(csl);
            } else {
                // バージョンが６未満の場合
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTintList(drawable, csl);
            }
        }
    }
}
