/*
 * Timing accessors for a schedule: an all-day flag, and start and end as dates and millis.
 */
package cal.kango_roo.app.model;

import java.util.Date;

public interface ScheduleInterface {
    int getAllday();

    Date getStartDate();

    Date getEndDate();

    long getStartTimeMillis();

    long getEndTimeMillis();
}
