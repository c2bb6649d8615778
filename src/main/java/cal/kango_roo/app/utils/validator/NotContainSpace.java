package cal.kango_roo.app.utils.validator;

import androidx.annotation.StringRes;

import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation requires that the value of the annotated field contains no half-width or full-width space.
 *
 */
@ValidateUsing(NotContainSpaceRule.class)
@Target(value={ElementType.FIELD})
@Retention(value= RetentionPolicy.RUNTIME)
public @interface NotContainSpace {
    // No message resource is set by default, unlike NotEmpty and NotOnlySpace, so users of this
    // annotation should supply a message or messageResId.
    String message() default "";
    @StringRes int messageResId() default -1;
    int sequence() default -1;
}
