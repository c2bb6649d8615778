/*
 * Runs GuestActivity under Robolectric to check where back presses go and which fragment each
 * screen type and saved preference opens first, and doubles as the shared screen helper the other
 * UI tests call. start drives an activity through setup, records its controller in STARTED and
 * drains the main looper. closeAll, run after every test in each class that uses start, closes
 * each recorded controller and empties the list. shown reads the fragment hosted in
 * R.id.main_view, and messageOf reads the message text of a standard alert dialog.
 */
package cal.kango_roo.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ui.fragment.GuestAuthenticateFragment_;
import cal.kango_roo.app.ui.fragment.GuestRequestAuthcodeFragment_;
import cal.kango_roo.app.ui.fragment.SelectOccupationFragment_;
import cal.kango_roo.app.ui.fragmentactivity.GuestActivity;
import cal.kango_roo.app.ui.fragmentactivity.GuestActivity_;
import cal.kango_roo.app.utils.PrefUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The base activity's rules the guest screens rest on: back goes to a shown fragment that listens
 * for it, and the login and guest-registration checks pick the first screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Started screens stay registered with EventBus, whose default instance outlives a test, so
     * each test closes what it started.
     */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    /**
     * The controller is recorded before the looper is drained, so closeAll still closes the screen
     * if draining fails; setup runs the create-to-resume lifecycle, and the returned activity is
     * the live instance the controller drives.
     */
    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        STARTED.add(controller);
        // Work posted to the main looper during setup, such as fragment transactions, runs here,
        // so callers see the settled screen rather than an empty container.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Builds the intent through the generated GuestActivity_ builder, which puts the requested
     * screen type into the mArgScreen extra the activity reads.
     */
    public static GuestActivity start(GuestActivity.TypeScreen screen) {
        return start(GuestActivity_.class, GuestActivity_.intent(RuntimeEnvironment.getApplication()).mArgScreen(screen).get());
    }

    @After
    public void closeStarted() {
        // Delegates to closeAll so the static list is emptied between tests of this class too.
        closeAll();
    }

    /**
     * STARTED is static and shared by every test class that calls start, so one closeAll per test
     * closes screens from all of them; clearing afterwards keeps the next test from closing the
     * same controllers again.
     */
    public static void closeAll() {
        for (ActivityController<?> controller : STARTED) {
            controller.close();
        }
        STARTED.clear();
    }

    public static Fragment shown(GuestActivity activity) {
        // Returns null when nothing has been added to main_view yet, which makes the instanceof
        // checks in the tests fail rather than throw.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_view);
    }

    public static String messageOf(Dialog dialog) {
        // Expects the TextView with android.R.id.message that alert dialogs use; on a dialog
        // without it, findViewById returns null and the getText call throws a
        // NullPointerException.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void backGoesToTheShownFragmentThatListensAndTheActivityStays() {
        // A saved temporary hash marks registration as begun, which makes REGISTER open the
        // authenticate step instead of the occupation choice.
        PrefUtil.put(PrefUtil.KeyStr.guest_register_temporary_hash, "temporary");
        GuestActivity activity = start(GuestActivity.TypeScreen.REGISTER);
        assertTrue(shown(activity) instanceof GuestAuthenticateFragment_);

        // The authenticate fragment takes the press and asks for confirmation, so the activity
        // must not finish.
        activity.onBackPressed();
        // The confirmation dialog is shown through posted work, so the looper is drained before
        // looking for it.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.guest_authenticate_reset_confirm_msg), messageOf(dialog));
    }

    @Test
    public void backWithoutAListeningFragmentClosesTheActivity() {
        // With no saved login flag, RESET_PASSWORD opens the occupation choice, a fragment that
        // does not take back presses.
        GuestActivity activity = start(GuestActivity.TypeScreen.RESET_PASSWORD);
        assertTrue(shown(activity) instanceof SelectOccupationFragment_);

        // finish marks the activity at once, so no looper draining is needed before the check.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginAndRegisteringChecksPickTheFirstScreen() {
        // A true login flag skips the occupation choice and goes straight to requesting the auth
        // code; each start here adds another controller that closeAll later closes.
        PrefUtil.put(PrefUtil.KeyBool.loginfrist, true);
        assertTrue(shown(start(GuestActivity.TypeScreen.RESET_PASSWORD)) instanceof GuestRequestAuthcodeFragment_);

        // The same screen type with the flag false falls back to the occupation choice, showing
        // that the flag alone decides between them.
        PrefUtil.put(PrefUtil.KeyBool.loginfrist, false);
        assertTrue(shown(start(GuestActivity.TypeScreen.RESET_PASSWORD)) instanceof SelectOccupationFragment_);

        // Registration not begun: the occupation choice comes first.
        PrefUtil.remove(PrefUtil.KeyStr.guest_register_temporary_hash);
        assertTrue(shown(start(GuestActivity.TypeScreen.REGISTER)) instanceof SelectOccupationFragment_);
    }
}
