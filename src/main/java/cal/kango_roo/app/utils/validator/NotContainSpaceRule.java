/*
 * Rejects any string holding an ASCII space (char 32) or the ideographic full-width space U+3000.
 * Tabs and other whitespace pass, and so do null and empty strings, for which containsNone returns
 * true.
 */
package cal.kango_roo.app.utils.validator;

import androidx.annotation.NonNull;

import com.mobsandgeeks.saripaar.AnnotationRule;

import org.apache.commons.lang3.StringUtils;

/**
 * Validates string contains no half-width or full-width space.
 *
 */
public class NotContainSpaceRule extends AnnotationRule<NotContainSpace, String> {
    protected NotContainSpaceRule(@NonNull NotContainSpace annotation) {
        super(annotation);
    }

    @Override
    public boolean isValid(String s) {
        return StringUtils.containsNone(s, (char)32, (char)0x3000);
    }
}
