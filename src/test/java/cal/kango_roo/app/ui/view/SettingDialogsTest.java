/*
 * Opens the settings fragment of MainFragmentActivity and drives its backup dialogs. Data recovery
 * while logged out shows LoginDialog, which refuses empty input by closing and showing a message
 * dialog. A ConfirmRestoreEvent listing two backups opens RestoreDialog, and its close button
 * removes it. Dialog fragments are found by tag in the activity's fragment manager, and the main
 * looper is drained after each click or post.
 */
package cal.kango_roo.app.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ui.activity.BaseActivityTest;
import cal.kango_roo.app.http.model.BackUpDownload;
import cal.kango_roo.app.http.task.RestoreDbTask;
import cal.kango_roo.app.ui.fragmentactivity.MainFragmentActivity;
import cal.kango_roo.app.ui.fragmentactivity.MainFragmentActivity_;
import cal.kango_roo.app.utils.PrefUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen's data restore opens the login dialog, and a choice of backups the restore dialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingDialogsTest {

    @After
    public void closeStarted() {
        BaseActivityTest.closeAll();
    }

    private static void idle() {
        // Clicks and EventBus posts lead to posted dialog work, so each step drains the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment openSettings(MainFragmentActivity activity) {
        // The settings button adds the settings fragment under the tag "setting_f", which is
        // returned for the data-recovery click.
        activity.findViewById(R.id.btn_set).performClick();
        idle();
        return activity.getSupportFragmentManager().findFragmentByTag("setting_f");
    }

    @Test
    public void restoreWhileLoggedOutAsksForTheLoginAndAnEmptyOneIsRefused() {
        // A false login flag makes data recovery ask for a login first.
        PrefUtil.put(PrefUtil.KeyBool.loginfrist, false);
        MainFragmentActivity activity = BaseActivityTest.start(MainFragmentActivity_.class, new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity_.class));
        Fragment settings = openSettings(activity);

        settings.getView().findViewById(R.id.settings_dataRecovery).performClick();
        idle();

        FragmentManager fm = activity.getSupportFragmentManager();
        LoginDialog login = (LoginDialog) fm.findFragmentByTag("LoginDialog");
        assertTrue(login.getDialog().isShowing());
        // The user-name field opens empty, so the OK below submits no input.
        assertEquals("", ((EditText) login.getView().findViewById(R.id.edit_user_name)).getText().toString());

        // Empty fields fail the check: the login dialog goes away and a message dialog takes its
        // place.
        login.getView().findViewById(R.id.btn_ok).performClick();
        idle();

        assertNull(fm.findFragmentByTag("LoginDialog"));
        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        // The message is compared as literal text shown in the alert's standard message view.
        assertEquals("メールアドレスとパスワードを正しく入力してください。",
                ((TextView) message.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void severalBackupsOpenTheRestoreDialogWhichCloses() {
        // The login flag is not set here; the restore dialog opens from the event alone.
        MainFragmentActivity activity = BaseActivityTest.start(MainFragmentActivity_.class, new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity_.class));
        openSettings(activity);

        ArrayList<BackUpDownload.BackUpInfo> list = new ArrayList<>();
        for (String date : new String[]{"2024-01-01 10:00:00", "2024-02-01 10:00:00"}) {
            // BackUpInfo is an inner class, so each instance needs an enclosing BackUpDownload;
            // using the timestamp as hardware_id keeps the two entries distinct.
            BackUpDownload.BackUpInfo info = new BackUpDownload().new BackUpInfo();
            info.hardware_id = date;
            info.hardware_name = "端末";
            info.upload_datetime = date;
            info.db_ver = "1";
            list.add(info);
        }
        // The event is posted on the test thread; the settings screen's subscriber opens
        // RestoreDialog once the looper is drained.
        EventBus.getDefault().post(new RestoreDbTask.ConfirmRestoreEvent(list));
        idle();

        FragmentManager fm = activity.getSupportFragmentManager();
        RestoreDialog restore = (RestoreDialog) fm.findFragmentByTag("RestoreDialog");
        // The dialog is held before closing so that it can still be checked once the fragment is
        // removed.
        Dialog dialog = restore.getDialog();
        assertTrue(dialog.isShowing());

        // The close button must both dismiss the window and remove the fragment from the manager.
        restore.getView().findViewById(R.id.btn_close).performClick();
        idle();

        assertFalse(dialog.isShowing());
        assertNull(fm.findFragmentByTag("RestoreDialog"));
    }
}
