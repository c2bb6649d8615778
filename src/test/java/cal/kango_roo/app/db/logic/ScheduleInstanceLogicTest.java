/*
 * Checks that once an instance is inserted and then removed by deleteByDate for the same id and
 * date, load returns null for its id instead of a copy kept from the insert.
 */
package cal.kango_roo.app.db.logic;

import static org.junit.Assert.assertNull;

import cal.kango_roo.app.ScheduleInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleInstanceLogicTest {

    @Test
    public void anInstanceDeletedBySqlIsNotServedFromTheCache() {
        ScheduleInstanceLogic logic = new ScheduleInstanceLogic();
        ScheduleInstance instance = new ScheduleInstance(null, 1, "2025-03-03 09:00", "");
        logic.insert(instance);
        logic.deleteByDate(1, "2025-03-03 09:00", false);
        // The id comes from the instance after insert, since it was built with a null id.
        assertNull(logic.load(instance.getId()));
    }
}
