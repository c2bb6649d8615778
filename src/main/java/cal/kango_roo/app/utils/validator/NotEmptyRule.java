/*
 * Passes only a non-null string with at least one character. A string made only of spaces still
 * passes; NotOnlySpace checks for that separately.
 */
package cal.kango_roo.app.utils.validator;

import androidx.annotation.NonNull;

import com.mobsandgeeks.saripaar.AnnotationRule;

import org.apache.commons.lang3.StringUtils;

public class NotEmptyRule extends AnnotationRule<NotEmpty, String> {
    protected NotEmptyRule(@NonNull NotEmpty annotation) {
        super(annotation);
    }

    @Override
    public boolean isValid(String s) {
        return StringUtils.isNotEmpty(s);
    }
}
