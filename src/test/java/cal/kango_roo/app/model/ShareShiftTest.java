/*
 * Checks that ShareShift turns the server's date string into shiftDate and its fifth argument into
 * isAllday.
 */
package cal.kango_roo.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A shared shift's month and day as the server sends them (yyyy-MM, yyyy-MM-dd or with a time). */
@RunWith(RobolectricTestRunner.class)
public class ShareShiftTest {

    @Test
    public void parsesTheServersDateShapesAndTheAllDayFlag() {
        // A month alone ("2026-12") becomes the first of that month; a time after the day is
        // dropped.
        assertEquals(LocalDate.of(2026, 12, 1), new ShareShift("2026-12", 1, "日勤", "#ff0000", 1, "", "", 0).shiftDate);
        assertEquals(LocalDate.of(2026, 12, 17), new ShareShift("2026-12-17", 1, "日勤", "#ff0000", 0, "", "", 0).shiftDate);
        assertEquals(LocalDate.of(2026, 12, 17), new ShareShift("2026-12-17 09:30", 1, "日勤", "#ff0000", 0, "", "", 0).shiftDate);
        // A shape that fits none of these leaves shiftDate null instead of throwing.
        assertNull(new ShareShift("12/17", 1, "日勤", "#ff0000", 0, "", "", 0).shiftDate);
        // A fifth argument of 1 sets isAllday; 2 does not.
        assertTrue(new ShareShift("2026-12", 1, "", "", 1, "", "", 0).isAllday);
        assertFalse(new ShareShift("2026-12", 1, "", "", 2, "", "", 0).isAllday);
    }
}
