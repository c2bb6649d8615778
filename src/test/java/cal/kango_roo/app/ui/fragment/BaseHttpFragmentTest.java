/*
 * Runs GuestActivity on its DELETE screen to check BaseFragment's server-facing behaviour. A
 * network error event posted from a worker thread must end in an error dialog shown by the
 * fragment. showScreen must swap the fragment in the activity's main container. Screens are
 * started and closed through BaseActivityTest's shared helpers.
 */
package cal.kango_roo.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import cal.kango_roo.app.R;
import cal.kango_roo.app.http.task.ApiAsyncTask;
import cal.kango_roo.app.ui.activity.BaseActivityTest;
import cal.kango_roo.app.ui.fragmentactivity.GuestActivity;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A fragment that talks to the server shows the network error itself, and showScreen replaces it
 * through the guest activity.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseHttpFragmentTest {

    @After
    public void closeStarted() {
        BaseActivityTest.closeAll();
    }

    @Test
    public void networkErrorFromATaskThreadShowsTheErrorDialog() throws Exception {
        // DELETE opens the delete fragment, the one whose network error handling is under test.
        GuestActivity activity = BaseActivityTest.start(GuestActivity.TypeScreen.DELETE);
        assertTrue(BaseActivityTest.shown(activity) instanceof GuestDeleteFragment_);

        // The post comes from another thread and is joined before the looper is drained, so the
        // dialog appears only if the fragment's handler is delivered on the main thread.
        Thread task = new Thread(() -> EventBus.getDefault().post(new ApiAsyncTask.NetworkConnectExceptionEvent()));
        task.start();
        task.join();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.network_error_message), BaseActivityTest.messageOf(dialog));
    }

    @Test
    public void showScreenReplacesTheShownFragment() {
        GuestActivity activity = BaseActivityTest.start(GuestActivity.TypeScreen.DELETE);
        // The cast holds only while the shown fragment extends BaseFragment, as the delete
        // fragment does.
        BaseFragment fragment = (BaseFragment) BaseActivityTest.shown(activity);

        // The fragment asks its activity to replace it; the tag is the completion fragment's own
        // TAG constant.
        fragment.showScreen(GuestRegisterCompleteFragment_.builder().build(), GuestRegisterCompleteFragment.TAG, false);
        // The replacement is a fragment transaction run from the looper, so it is drained before
        // the container is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(BaseActivityTest.shown(activity) instanceof GuestRegisterCompleteFragment_);
    }
}
