package cal.kango_roo.app.utils.validator;

import androidx.annotation.StringRes;

import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation requires that the value of the annotated field is not made up only of half-width or full-width spaces.
 *
 */
@ValidateUsing(NotOnlySpaceRule.class)
@Target(value={ElementType.FIELD})
@Retention(value= RetentionPolicy.RUNTIME)
public @interface NotOnlySpace {
    // A default message resource is set. Empty values pass, so pair this with NotEmpty to require
    // input.
    String message() default "";
    @StringRes int messageResId() default 2131755591;
    int sequence() default -1;
}
