/*
 * Field annotation that Saripaar checks with DateRule through @ValidateUsing. Runtime retention
 * keeps message, messageResId and sequence readable by reflection while the form is validated.
 */
package cal.kango_roo.app.utils.validator;

import androidx.annotation.StringRes;

import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@ValidateUsing(DateRule.class)
@Target(value={ElementType.FIELD})
@Retention(value= RetentionPolicy.RUNTIME)
public @interface Date {
    String message() default "%s";
    @StringRes int messageResId() default 2131755584;
    int sequence() default -1;
}
