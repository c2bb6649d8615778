/*
 * Builds LengthRule from the @Length annotations on two fields of this test, read by reflection,
 * and checks which strings pass: one rule with a minimum and a maximum, one with a maximum and
 * trimming. Lengths are counted in characters as shown, so an emoji counts as one.
 */
package cal.kango_roo.app.utils.validator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** @Length on a form field: the length lies within min..max, counted in characters as shown. */
@RunWith(RobolectricTestRunner.class)
public class LengthRuleTest {

    /**
     * Read by reflection only; the field's value is never used.
     */
    @Length(min = 2, max = 4)
    String password;

    @Length(max = 3, trim = true)
    String name;

    @Test
    public void acceptsLengthsWithinTheBounds() throws Exception {
        // The rule takes its bounds from the annotation instance read off the field.
        LengthRule rule = new LengthRule(getClass().getDeclaredField("password").getAnnotation(Length.class));
        assertFalse(rule.isValid("a"));
        assertTrue(rule.isValid("ab"));
        // Four emoji are eight UTF-16 chars but four characters, so they fit a maximum of 4.
        assertTrue(rule.isValid("😀😀😀😀"));
        assertFalse(rule.isValid("abcde"));

        LengthRule trimmed = new LengthRule(getClass().getDeclaredField("name").getAnnotation(Length.class));
        // The empty string passes the trimmed rule, which sets only a maximum.
        assertTrue(trimmed.isValid(""));
        // Seven chars with spaces become "abc" after trimming, three characters, within the
        // maximum of 3.
        assertTrue(trimmed.isValid("  abc  "));
        assertFalse(trimmed.isValid("abcd"));
    }
}
