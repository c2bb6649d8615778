/*
 * Holds what one calendar cell shows: shift text, picture ids, color and schedule count.
 */
package cal.kango_roo.app.model;

import android.graphics.Color;

public class CalendarGrid {
    public String shift = "";
    public String[] picId;
    public int shiftColor = Color.WHITE;
    public int scheduleCount = 0;
}
