/*
 * Field annotation that Saripaar checks with NotEmptyRule. The message defaults to a bare "%s"
 * format, and messageResId defaults to a string resource id that Saripaar reads at runtime.
 */
package cal.kango_roo.app.utils.validator;

import androidx.annotation.StringRes;

import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@ValidateUsing(NotEmptyRule.class)
@Target(value={ElementType.FIELD})
@Retention(value= RetentionPolicy.RUNTIME)
public @interface NotEmpty {
    String message() default "%s";
    @StringRes int messageResId() default 2131755589;
    int sequence() default -1;
}
