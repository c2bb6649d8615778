/*
 * Checks that deleteNotExists removes a member-order row whose group id matches no share_group
 * row, so that the row count falls back to zero afterwards.
 */
package cal.kango_roo.app.db.logic;

import static org.junit.Assert.assertEquals;

import cal.kango_roo.app.ShareGroupMemberOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareGroupMemberOrderLogicTest {

    @Test
    public void dropsTheOrderOfGroupsThatAreGone() {
        ShareGroupMemberOrderLogic logic = new ShareGroupMemberOrderLogic();
        logic.insert(new ShareGroupMemberOrder(null, 5, 100, 1)); // group 5 is in no share_group row
        logic.deleteNotExists();
        assertEquals(0, logic.getCount());
    }
}
