/*
 * Saves a share-login record and sets the login flag so that MainFragmentActivity treats the user
 * as logged in, then starts it and checks that the dialog fragment tagged "omikuji_tutorial" is
 * showing with a window as wide as the parent. The record and the flag must both be in place
 * before the activity starts.
 */
package cal.kango_roo.app.ui.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import cal.kango_roo.app.db.logic.ShareLoginLogic;
import cal.kango_roo.app.ui.activity.BaseActivityTest;
import cal.kango_roo.app.http.model.LoginFirst;
import cal.kango_roo.app.ui.fragmentactivity.MainFragmentActivity;
import cal.kango_roo.app.ui.fragmentactivity.MainFragmentActivity_;
import cal.kango_roo.app.utils.PrefUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The calendar shows a logged-in member the omikuji tutorial as a full-screen overlay. */
@RunWith(RobolectricTestRunner.class)
public class OverlayDialogTest {

    @After
    public void closeStarted() {
        BaseActivityTest.closeAll();
    }

    @Test
    public void omikujiTutorialOpensOverTheCalendar() {
        // Only the hash and user id are filled; the record is written through ShareLoginLogic
        // before the activity starts, so the calendar finds a logged-in member.
        LoginFirst login = new LoginFirst();
        login.hash = "hash";
        login.user_id = "100";
        new ShareLoginLogic().insert("nurse@example.jp", login, "2024-01-01 00:00:00");
        PrefUtil.put(PrefUtil.KeyBool.loginfrist, true);

        MainFragmentActivity activity = BaseActivityTest.start(MainFragmentActivity_.class, new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity_.class));
        // start already drains the looper once; this second pass runs work posted while the first
        // was running, such as opening the tutorial.
        shadowOf(Looper.getMainLooper()).idle();

        // The tutorial is found by its tag; a null from a missing tutorial makes the next call
        // throw, failing the test.
        DialogFragment tutorial = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("omikuji_tutorial");
        assertTrue(tutorial.getDialog().isShowing());
        WindowManager.LayoutParams params = tutorial.getDialog().getWindow().getAttributes();
        // Full width is read from the dialog window's own layout attributes.
        assertTrue(params.width == WindowManager.LayoutParams.MATCH_PARENT);
    }
}
