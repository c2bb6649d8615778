package cal.kango_roo.app.ui.view;

import android.text.InputFilter;
import android.text.Spanned;

import cal.kango_roo.app.utils.Utils;

/**
 * Limits input to a number of graphemes (Utils.getGraphemeLength), so an emoji or a combined
 * character counts as one.
 */
public class InputLengthFilter implements InputFilter {

    private final int mMax;

    public InputLengthFilter(int max) {
        mMax = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String before = dest.subSequence(0, dstart).toString();
        String after = dest.subSequence(dend, dest.length()).toString();
        String input = source.subSequence(start, end).toString();
        if (Utils.getGraphemeLength(before + input + after) <= mMax) {
            // null keeps the input as it is
            return null;
        }
        int keep = mMax - Utils.getGraphemeLength(before + after);
        if (keep <= 0) {
            return "";
        }
        return source.subSequence(start, start + Utils.substringByGrapheme(input, 0, keep).length());
    }
}
