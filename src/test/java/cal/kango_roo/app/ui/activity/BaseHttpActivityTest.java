/*
 * Checks that SettingsShareNoticeActivity, a screen backed by server calls, reacts to the error
 * events the HTTP tasks post on the default EventBus. A network error closes the loading dialog
 * and shows an error dialog, a certification error shows its message and finishes the screen once
 * it is confirmed, and a task error closes the loading dialog and shows a toast. A stopped screen
 * must be unregistered from the bus. Screens come from BaseActivityTest.start, so closeAll after
 * each test takes them off the bus.
 */
package cal.kango_roo.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import cal.kango_roo.app.R;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.http.task.ApiAsyncTask;
import cal.kango_roo.app.http.task.SequentialAsyncTask;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A screen that talks to the server hears the tasks' errors while it is in front: the waiting
 * dialog closes and the error is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseHttpActivityTest {

    private SettingsShareNoticeActivity start() {
        // An explicit intent to the generated subclass, with no extras, is all this screen needs
        // to start.
        return BaseActivityTest.start(SettingsShareNoticeActivity_.class, new Intent(RuntimeEnvironment.getApplication(), SettingsShareNoticeActivity_.class));
    }

    @After
    public void closeStarted() {
        BaseActivityTest.closeAll();
    }

    private Dialog showLoading(BaseActivity activity) {
        // The newest dialog is taken to be the loading one, so nothing else may open a dialog
        // between the call and the lookup.
        activity.show_LoadingDialog();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void networkErrorFromATaskThreadClosesTheLoadingAndShowsTheErrorDialog() throws Exception {
        SettingsShareNoticeActivity activity = start();
        Dialog loading = showLoading(activity);

        // Posting from another thread checks that the subscriber's work reaches the main thread;
        // join makes sure the post has happened before the looper is drained to run it.
        Thread task = new Thread(() -> EventBus.getDefault().post(new ApiAsyncTask.NetworkConnectExceptionEvent()));
        task.start();
        task.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(loading.isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.network_error_message), BaseActivityTest.messageOf(dialog));
    }

    @Test
    public void certificationErrorShowsTheMessageThenClosesForTheLoginView() {
        // The flag is static and outlives a test, so it is reset first to prove that this test is
        // what sets it.
        Constants.isNetLoginError = false;
        SettingsShareNoticeActivity activity = start();
        showLoading(activity);

        // The event carries its own message text, and the dialog shows that text rather than a
        // resource string.
        EventBus.getDefault().post(new ApiAsyncTask.CertificationExceptionEvent("再度ログインしてください"));
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("再度ログインしてください", BaseActivityTest.messageOf(dialog));
        // Until the user confirms, the screen stays open behind the message.
        assertFalse(activity.isFinishing());

        // Confirming sets the static login-error flag and finishes the screen, which the asserts
        // below check after the posted work runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Constants.isNetLoginError);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedTaskClosesTheLoadingAndShowsItsMessage() {
        SettingsShareNoticeActivity activity = start();
        Dialog loading = showLoading(activity);

        // The error event's message goes to a toast, not a dialog, so ShadowToast is read instead
        // of ShadowDialog.
        EventBus.getDefault().post(new SequentialAsyncTask.ErrorEvent("失敗しました"));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(loading.isShowing());
        assertEquals("失敗しました", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stoppedScreenNoLongerHearsErrors() {
        // Built without start so the lifecycle can be driven to stopped directly; after pause and
        // stop the activity must no longer be a bus subscriber.
        SettingsShareNoticeActivity activity = Robolectric.buildActivity(SettingsShareNoticeActivity_.class).setup().pause().stop().get();

        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}
