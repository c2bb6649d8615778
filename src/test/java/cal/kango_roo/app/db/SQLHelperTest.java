/*
 * Runs SQLHelper on a fresh database the way the screens call it: the settings row and its theme,
 * stamping and deleting shifts in a month grid, a repeating weekly schedule with its alert, and
 * the unread count for news items. Each test sets up its own rows and reads them back through the
 * same helper.
 */
package cal.kango_roo.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cal.kango_roo.app.Schedule;
import cal.kango_roo.app.ScheduleAlert;
import cal.kango_roo.app.ShiftPattern;
import cal.kango_roo.app.model.CalendarGrid;
import cal.kango_roo.app.model.ScheduleAlertDetail;
import cal.kango_roo.app.utils.PrefUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data layer on a fresh database, called as the screens call it. */
@RunWith(RobolectricTestRunner.class)
public class SQLHelperTest {

    private final SQLHelper helper = SQLHelper.getInstance();

    @Test
    public void readsTheSettingsRowAndTheSelectedTheme() {
        assertEquals(1, helper.getSettings().getSelectedTheme());
        assertEquals("さくら", helper.getSelectedTheme().getDispName());
        // as after a restore: every colour of the theme calendar parses
        PrefUtil.put(helper.getSelectedThemeCalendar());
    }

    @Test
    public void stampedShiftsShowInTheMonthAndTheBlankPatternRemovesThem() {
        helper.insertShift(1, "2025-03-03");
        helper.insertShift(1, "2025-03-10");
        // The grid starts at 2025-03-01, so index 2 is 03-03, index 9 is 03-10, and index 3
        // (03-04) has no shift and shows an empty string.
        List<CalendarGrid> month = helper.getShiftCalendar("2025-03-01", 31, 1, true);
        assertEquals("日勤", month.get(2).shift);
        assertEquals("日勤", month.get(9).shift);
        assertEquals("", month.get(3).shift);

        // ShiftLayout: the blank pattern (empty name) deletes the day's shift
        ShiftPattern blank = helper.selectBlankShiftPattern();
        assertEquals("", blank.getDispName());
        // Only the given day's shift goes; the stamp on 03-10 stays, as the next asserts check.
        helper.deleteShift("2025-03-03");
        month = helper.getShiftCalendar("2025-03-01", 31, 1, true);
        assertEquals("", month.get(2).shift);
        assertEquals("日勤", month.get(9).shift);
    }

    @Test
    public void weeklyScheduleWithAlertListsItsInstancesAndAlert() {
        // Mondays and Wednesdays 09:00-10:00 from Mon 2025-03-03 to 2025-03-12, alert 20:00 the day before
        Schedule schedule = new Schedule(null, 1, "勉強会", "2025-03-03 09:00:00", "2025-03-03 10:00:00", 1, "",
                "1", "0", 1, "2025-03-12", 0, 0, 1, "2,4", null, 1);
        int id = helper.insertSchedule(schedule, new ScheduleAlert(null, null, 1, "20:00"));
        assertTrue(id > 0);

        // These are the Mondays and Wednesdays from the start to the end date, 03-12 included;
        // each lists the one instance at the series' start time on that day.
        for (String day : Arrays.asList("2025-03-03", "2025-03-05", "2025-03-10", "2025-03-12")) {
            List<Schedule> list = helper.selectSchedule(day);
            assertEquals(day, 1, list.size());
            assertEquals(day + " 09:00", list.get(0).getStartDateTime());
        }
        // 03-04 and 03-06 are a Tuesday and a Thursday, and 03-17 is a Monday after the end date,
        // so none of them lists an instance.
        for (String day : Arrays.asList("2025-03-04", "2025-03-06", "2025-03-17")) {
            assertEquals(day, 0, helper.selectSchedule(day).size());
        }

        // Alerts are looked up by the day they fire: the 20:00 alert on 03-04 belongs to the 03-05
        // instance.
        List<ScheduleAlertDetail> alerts = helper.selectScheduleAlerts("2025-03-04");
        assertEquals(1, alerts.size());
        assertEquals("2025-03-05 09:00", alerts.get(0).startDateTime);
        assertEquals("2025-03-04 20:00", alerts.get(0).alertDateTime);
    }

    @Test
    public void newNewsItemsCountAsUnread() {
        helper.addRssItems(Arrays.asList(rss("1")));
        assertEquals(0, helper.getRssUnreadNumber()); // the first load counts as read
        // Guid "1" is already stored, so only the new "2" counts as unread.
        helper.addRssItems(Arrays.asList(rss("1"), rss("2")));
        assertEquals(1, helper.getRssUnreadNumber());
    }

    /**
     * A minimal news item: the given guid, a title ending in that guid, and the current time as
     * its date.
     */
    private static nl.matshofman.saxrssreader.RssItem rss(String guid) {
        nl.matshofman.saxrssreader.RssItem item = new nl.matshofman.saxrssreader.RssItem();
        item.setGuid(guid);
        item.setTitle("お知らせ" + guid);
        item.setPubDate(new Date());
        return item;
    }
}
