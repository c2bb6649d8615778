/*
 * Accepts a string only if it parses strictly as yyyy-MM-dd. Strict parsing rejects rolled-over
 * values such as month 13, and any exception from the parse makes the field invalid.
 */
package cal.kango_roo.app.utils.validator;

import androidx.annotation.NonNull;

import com.mobsandgeeks.saripaar.AnnotationRule;

import org.apache.commons.lang3.time.DateUtils;

public class DateRule extends AnnotationRule<Date, String> {
    protected DateRule(@NonNull Date annotation) {
        super(annotation);
    }

    @Override
    public boolean isValid(String s) {
        try {
            DateUtils.parseDateStrictly(s, "yyyy-MM-dd");
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
