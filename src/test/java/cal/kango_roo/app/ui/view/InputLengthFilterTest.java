/*
 * Checks that InputLengthFilter counts an emoji as one character: an EditText limited to three
 * takes three emoji, refuses further input, and keeps only the part of a replacement that fits.
 */
package cal.kango_roo.app.ui.view;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Group names and display names are cut at a number of characters, an emoji counting as one. */
@RunWith(RobolectricTestRunner.class)
public class InputLengthFilterTest {

    @Test
    public void cutsInputAtTheMaximumCountingEachEmojiAsOne() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.setFilters(new InputFilter[]{new InputLengthFilter(3)});

        // Each emoji is two UTF-16 chars, so a char count would stop at one and a half emoji;
        // counting code points, four become three.
        edit.setText("😀😀😀😀");
        assertEquals("😀😀😀", edit.getText().toString());

        // Already at three characters, the appended character is dropped whole.
        edit.append("あ");
        assertEquals("😀😀😀", edit.getText().toString());

        // The range 0..2 holds the first emoji; removing it leaves two, so of "あい" only one
        // character fits, giving "あ😀😀".
        edit.getText().replace(0, 2, "あい");
        assertEquals("あ😀😀", edit.getText().toString());
    }
}
