/*
 * Field annotation that Saripaar checks with LengthRule. The min and max bounds default to the int
 * extremes, and trim is passed on for the rule to read. Unlike its sibling annotations, it
 * defaults to a literal message and a messageResId of -1.
 */
package cal.kango_roo.app.utils.validator;

import androidx.annotation.StringRes;

import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@ValidateUsing(LengthRule.class)
@Target(value={ElementType.FIELD})
@Retention(value= RetentionPolicy.RUNTIME)
public @interface Length {
    int min() default Integer.MIN_VALUE;
    int max() default Integer.MAX_VALUE;
    String message() default "Invalid length";
    @StringRes int messageResId() default -1;
    int sequence() default -1;
    boolean trim() default false;
}
