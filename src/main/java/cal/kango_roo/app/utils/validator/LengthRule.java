package cal.kango_roo.app.utils.validator;

import androidx.annotation.NonNull;

import cal.kango_roo.app.utils.Utils;

import com.mobsandgeeks.saripaar.AnnotationRule;

public class LengthRule extends AnnotationRule<Length, String> {
    protected LengthRule(@NonNull Length annotation) {
        super(annotation);
    }

    @Override
    public boolean isValid(String s) {
        // The length is counted in graphemes, like the input filters. Null counts as empty. A bound
        // left at its default does not limit.
        String text = s == null ? "" : s;
        if (mRuleAnnotation.trim()) {
            text = text.trim();
        }
        int length = Utils.getGraphemeLength(text);
        return length >= mRuleAnnotation.min() && length <= mRuleAnnotation.max();
    }
}
