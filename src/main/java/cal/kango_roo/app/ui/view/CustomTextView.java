/*
 * A text view whose setBackgroundColor tints an existing background drawable instead of replacing
 * it, and uses a plain color only when there is no background.
 */
package cal.kango_roo.app.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import org.apache.commons.lang3.StringUtils;

/*
 * 背景がある場合はカラーフィルタで背景色を変更する
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setBackgroundColor(int color) {
        final Drawable background = getBackground();
        if (background != null) {
            // mutate keeps the tint from reaching other views that share the same drawable state.
            // SRC_ATOP keeps the drawable's shape and alpha.
            background.mutate().setColorFilter(parseColor(color), PorterDuff.Mode.SRC_ATOP);
        } else {
            super.setBackgroundColor(color);
        }
    }

    /**
     * Normalises the colour to hex digits for Color.parseColor. For example, 0xFF00FF00 becomes
     * "#ff00ff00". 0x1234 becomes "#001234", opaque. 0x0F00FF00 becomes the zero-padded
     * "#0f00ff00", keeping its alpha.
     */
    private int parseColor(int color){
        String hexColor = Integer.toHexString(color);
        // Only lengths 6 and 8 reach parseColor unchanged. A zero-alpha value such as 0x00123456
        // gives "123456" and parses as opaque #123456.
        if(hexColor.length()<6){
            hexColor = "000000" + hexColor;
            hexColor = StringUtils.right(hexColor, 6);
        }else if(hexColor.length()==7){
            // Left-pads the alpha byte to two digits.
            hexColor = "0" + hexColor;
        }
        int newColor = 0;
        try{
            // "%6s" with spaces turned to zeros pads any shorter string to six digits. Strings of
            // 6 or 8 digits pass through as they are.
            newColor = Color.parseColor(String.format("#%6s",hexColor).replace(" ","0"));
        }catch(Exception e){
            // 解析できない場合は0を返す
        }
        return newColor;
    }
}
