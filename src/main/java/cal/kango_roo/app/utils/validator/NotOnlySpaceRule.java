package cal.kango_roo.app.utils.validator;

import androidx.annotation.NonNull;

import com.mobsandgeeks.saripaar.AnnotationRule;

import org.apache.commons.lang3.StringUtils;

/**
 * Validates string is not made up only of half-width or full-width spaces.
 *
 */
public class NotOnlySpaceRule extends AnnotationRule<NotOnlySpace, String> {
    protected NotOnlySpaceRule(@NonNull NotOnlySpace annotation) {
        super(annotation);
    }

    @Override
    public boolean isValid(String s) {
        // The isEmpty check keeps empty and null values valid; containsOnly alone would reject "".
        // "  a" passes.
        return StringUtils.isEmpty(s) || !StringUtils.containsOnly(s, (char)32, (char)0x3000);
    }
}
