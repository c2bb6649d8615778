/*
 * Starts ScheduleActivity in create mode and drives the dialogs it opens: the date-time dialog for
 * the start date, RepeatRuleDialog with its MyListDialog interval list, and a repeat rule saved as
 * no repeat. Each step clicks real views and drains the main looper before checking what is shown.
 * findListView walks a dialog's view tree to reach the list inside MyListDialog.
 */
package cal.kango_roo.app.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ui.activity.BaseActivityTest;
import cal.kango_roo.app.ui.activity.ScheduleActivity;
import cal.kango_roo.app.ui.activity.ScheduleActivityAbstract;
import cal.kango_roo.app.ui.activity.ScheduleActivity_;

import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The schedule screen opens its date, repeat-rule and list dialogs, and takes back their results. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleDialogsTest {

    @After
    public void closeStarted() {
        BaseActivityTest.closeAll();
    }

    private static void idle() {
        // Clicks post their dialog and fragment work to the main looper, so every step drains it
        // before checking.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ScheduleActivity start() {
        // Type 0 and CREATE mode are passed through the generated intent builder's extras.
        return BaseActivityTest.start(ScheduleActivity_.class, ScheduleActivity_.intent(RuntimeEnvironment.getApplication())
                .mArgType(0).mArgMode(ScheduleActivityAbstract.TypeEditMode.CREATE).get());
    }

    @Test
    public void startDateOpensTheDateTimeDialogAndOkSetsTheDate() {
        ScheduleActivity activity = start();
        // Clicking the start-date row opens a DateTimeDialog, the newest dialog afterwards.
        activity.findViewById(R.id.schedule_start_date_parent).performClick();
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DateTimeDialog);
        assertTrue(dialog.isShowing());

        TextView startDate = activity.findViewById(R.id.schedule_start_date);
        String before = startDate.getText().toString();
        ((DateTimeDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // OK dismisses the dialog as well as reporting the date back.
        assertFalse(dialog.isShowing());
        // The date shown before is kept: OK gives back the values the dialog opened with.
        assertEquals(before, startDate.getText().toString());
    }

    @Test
    public void repeatRuleOpensItsDialogWhoseIntervalListAndSaveReachTheScreen() {
        ScheduleActivity activity = start();
        // The repeat-rule row opens RepeatRuleDialog as a dialog fragment tagged
        // "RepeatRuleDialog".
        activity.findViewById(R.id.recurrence_rule_parent).performClick();
        idle();

        RepeatRuleDialog dialog = (RepeatRuleDialog) activity.getSupportFragmentManager().findFragmentByTag("RepeatRuleDialog");
        assertTrue(dialog.getDialog().isShowing());

        // 毎日, then the interval list (a MyListDialog) with 2日ごと chosen.
        dialog.getView().findViewById(R.id.radio_btn2).performClick();
        // Opening the interval row shows MyListDialog as a plain dialog, so it is found as the
        // newest dialog rather than by tag.
        dialog.getView().findViewById(R.id.layout_interval).performClick();
        idle();
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list instanceof MyListDialog);
        // MyListDialog exposes no list getter here, so the list is found by walking the window's
        // views.
        ListView listView = findListView(list);
        // The current interval (every day) starts checked.
        assertEquals(0, listView.getCheckedItemPosition());
        // Position 1 is the second entry; choosing it closes the list.
        listView.performItemClick(listView.getChildAt(0), 1, 1);
        idle();
        assertFalse(list.isShowing());

        // Save must both dismiss the fragment and write the rule text into the screen's
        // recurrence_rule view.
        dialog.getView().findViewById(R.id.btn_save).performClick();
        idle();

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("RepeatRuleDialog"));
        TextView rule = activity.findViewById(R.id.recurrence_rule);
        // Any text other than "なし" shows that a repeating rule reached the screen.
        assertNotEquals("なし", rule.getText().toString());
    }

    @Test
    public void noRepeatIsSavedForARuleThatEndedBeforeTheStart() {
        ScheduleActivity activity = start();
        // The start was moved past the end of a daily rule; the user then chooses no repeat.
        RepeatRuleDialog_.builder().mArgStartDate(new Date()).mArgRRule("FREQ=DAILY;UNTIL=20200101")
                .mArgIsEndDateRequired(true).build().show(activity.getSupportFragmentManager(), "RepeatRuleDialog");
        // The dialog is shown directly through its builder, with the end date required and a daily
        // rule whose UNTIL lies before the start.
        idle();
        RepeatRuleDialog dialog = (RepeatRuleDialog) activity.getSupportFragmentManager().findFragmentByTag("RepeatRuleDialog");
        // The first radio button chooses no repeat, so the expired UNTIL must not block saving.
        dialog.getView().findViewById(R.id.radio_btn1).performClick();
        dialog.getView().findViewById(R.id.btn_save).performClick();
        idle();

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("RepeatRuleDialog"));
        // The screen shows "なし" once no repeat is saved.
        assertEquals("なし", ((TextView) activity.findViewById(R.id.recurrence_rule)).getText().toString());
    }

    private static ListView findListView(Dialog dialog) {
        // The search starts at the decor view, so views of every layout the dialog uses are
        // covered.
        return findListView(dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first, it returns the first ListView met in child order, or null when the tree has
     * none.
     */
    private static ListView findListView(android.view.View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findListView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
