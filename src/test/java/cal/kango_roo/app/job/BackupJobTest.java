/*
 * Drives the app end to end against the test server. One user logs in and backs up three ways:
 * from the settings screen, after a shift change, and through the backup-mode link. That user then
 * restores, and a second user restores from one of two device backups uploaded by direct calls.
 * Each backup is detected by fetching the server's backup listing with backup(hash) and comparing
 * it with the one before. A copy of the database taken before login serves later as the older
 * device's backup.
 */
package cal.kango_roo.app.job;

import static cal.kango_roo.app.job.Jobs.OK;
import static cal.kango_roo.app.job.Jobs.await;
import static cal.kango_roo.app.job.Jobs.click;
import static cal.kango_roo.app.job.Jobs.next;
import static cal.kango_roo.app.job.Jobs.open;
import static cal.kango_roo.app.job.Jobs.post;
import static cal.kango_roo.app.job.Jobs.press;
import static cal.kango_roo.app.job.Jobs.shown;
import static cal.kango_roo.app.job.Jobs.tasksDone;
import static cal.kango_roo.app.job.Jobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.db.MyOpenHelper;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.event.ShiftModifiedStickyEvent;
import cal.kango_roo.app.http.api.BackupUploadRecv2Api;
import cal.kango_roo.app.http.model.BackUpDownload;
import cal.kango_roo.app.ui.activity.BackUpActivity_;
import cal.kango_roo.app.ui.activity.SettingsBackupActivity_;
import cal.kango_roo.app.ui.fragmentactivity.MainFragmentActivity_;
import cal.kango_roo.app.ui.service.UpDateService_;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.time.LocalDate;

import org.apache.commons.lang3.StringUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** Backups from the settings screen, after a change and by the backup-mode link; restores from one or several. */
@RunWith(RobolectricTestRunner.class)
public class BackupJobTest {

    /**
     * The main screen in use; reassigned when the app is opened again after a restore finishes it.
     */
    private MainFragmentActivity_ main;

    @After
    public void close() {
        Jobs.close();
    }

    @Test
    public void backUpAndRestore() throws Exception {
        ApiServer server = Jobs.start();
        server.createUser("sato@backup.example.jp", "pass1");
        server.createUser("kato@backup.example.jp", "pass2");
        SQLHelper db = SQLHelper.getInstance();
        // From the 1st of the current month, plusDays(9), (10) and (19) give the 10th, 11th and
        // 20th, the days the restored calendar is later checked against.
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        String day10 = month.plusDays(9).toString(), day11 = month.plusDays(10).toString(), day20 = month.plusDays(19).toString();
        db.insertShift(1, day10);
        File dbFile = RuntimeEnvironment.getApplication().getDatabasePath(MyOpenHelper.getDbName());
        // Snapshot of the database holding only the 10th's shift, taken before login; uploaded
        // later as device K-OLD, it is what the second user restores.
        File tenth = File.createTempFile("tenth", ".db");
        Files.copy(dbFile.toPath(), tenth.toPath(), StandardCopyOption.REPLACE_EXISTING);
        main = open(MainFragmentActivity_.class, null);
        click(main, R.id.btn_shf_public);
        type(main, R.id.editText_user, "sato@backup.example.jp");
        type(main, R.id.editText_psd, "pass1");
        click(main, R.id.button1);
        // Login is done once the group fragment is visible and the task queue has emptied since
        // the tap.
        await(() -> shown(main, "group_f") && tasksDone());
        String sato = db.getHash();
        // Baseline listing; each later backup must change it.
        String first = backup(sato);

        // from the settings screen
        click(main, R.id.btn_set);
        click(main, R.id.settings_dataBackup);
        SettingsBackupActivity_ settings = next(SettingsBackupActivity_.class);
        click(settings, R.id.btn_backup);
        // The first OK confirms the backup; press returns the message of the second alert, which
        // reports completion.
        press(OK);
        assertEquals("バックアップが完了しました", press(OK));
        String second = backup(sato);
        assertNotEquals(first, second);
        click(settings, R.id.btn_back);

        // automatically after a change (a shift stamped on the calendar)
        db.insertShift(1, day11);
        // The sticky event stands for a shift stamped on the calendar; idleFor runs main-looper
        // tasks posted up to 3 s ahead, and await then polls the server until the listing changes.
        EventBus.getDefault().postSticky(new ShiftModifiedStickyEvent(day11));
        Jobs.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> !backup(sato).equals(second));
        String third = backup(sato);

        // by the backup-mode link
        open(MainFragmentActivity_.class, new Intent(Intent.ACTION_VIEW, Uri.parse("ns-calendar://?backup-mode")));
        // Opening with the ns-calendar backup-mode URI must have started BackUpActivity, which
        // next asserts before opening it.
        BackUpActivity_ link = next(BackUpActivity_.class);
        press(OK);
        assertEquals("バックアップが完了しました", press(OK));
        assertNotEquals(third, backup(sato));
        // Finishing the link screen lets the next idle pop it so the main screen is back on top.
        link.finish();

        // restore the one backup after a slip
        db.deleteShift(day10);
        click(main, R.id.settings_dataRecovery);
        press(OK);
        // Robolectric only records started services, so the restore service is built and started
        // from its recorded intent.
        Jobs.runService(UpDateService_.class);
        assertEquals("アプリを一度終了しますので、再起動してください", press(OK));
        // The app finishes the main screen after the restart alert, as a real restart would
        // require.
        await(main::isFinishing);
        // Both shifts were in the latest backup, so both must be back.
        assertNotNull(db.selShiftP(day10));
        assertNotNull(db.selShiftP(day11));

        // another user, logged out, restores from one of the backups of two other devices
        click(main = open(MainFragmentActivity_.class, null), R.id.btn_set);
        click(main, R.id.account_logout);
        press(OK);
        await(Jobs::tasksDone);
        // kato logs in directly on the server; the greedy regex replaces the whole JSON reply by
        // the hash value.
        String kato = post("login_first.php", "email=kato@backup.example.jp&password=pass2").replaceAll(".*\"hash\":\"(\\w+)\".*", "$1");
        // The snapshot with only the 10th goes up under hardware id K-OLD.
        new BackupUploadRecv2Api(kato, tenth, "1.0", MyOpenHelper.getDbVersion(), "K-OLD", "SH-01", null).exec();
        // The live database, now with the 10th, 11th and 20th, goes up as K-TAB, so the two
        // backups differ.
        db.insertShift(1, day20);
        new BackupUploadRecv2Api(kato, dbFile, "1.0", MyOpenHelper.getDbVersion(), "K-TAB", "TAB-A7", null).exec();
        // Polls until the listing names both hardware ids.
        await(() -> backup(kato).contains("K-OLD") && backup(kato).contains("K-TAB"));
        click(main, R.id.settings_dataRecovery);
        // A wrong password must be refused with the toast checked below, before the real login.
        logIn("kato@backup.example.jp", "wrong");
        await(() -> ShadowToast.getLatestToast() != null && tasksDone());
        assertEquals("メールアドレスとパスワードにお間違いがないかご確認ください。", ShadowToast.getTextOfLatestToast());
        click(main, R.id.settings_dataRecovery);
        logIn("kato@backup.example.jp", "pass2");
        // The picker is the dialog that holds the file list; only the K-OLD row is checked, so the
        // older snapshot is restored.
        Dialog picker = dialog(R.id.listFile);
        ListView files = picker.findViewById(R.id.listFile);
        for (int i = 0; i < files.getCount(); i++) {
            if ("K-OLD".equals(((BackUpDownload.BackUpInfo) files.getItemAtPosition(i)).hardware_id)) files.setItemChecked(i, true);
        }
        picker.findViewById(R.id.btn_ok).performClick();
        Jobs.idle();
        Jobs.runService(UpDateService_.class);
        assertEquals("アプリを一度終了しますので、再起動してください", press(OK));
        await(main::isFinishing);
        // Only the 10th is back: the K-OLD snapshot had neither the 11th nor the 20th, and the
        // stored hash is now kato's.
        assertNotNull(db.selShiftP(day10));
        assertNull(db.selShiftP(day11));
        assertNull(db.selShiftP(day20));
        assertEquals(kato, db.getHash());
        // the app started again shows the restored month: the day shift on the 10th alone
        String calendar = texts(open(MainFragmentActivity_.class, null).getWindow().getDecorView());
        assertTrue(calendar.contains("|10|日勤|"));
        assertEquals(1, StringUtils.countMatches(calendar, "日勤"));
    }

    /** The texts a screen shows, each followed by "|". */
    private static String texts(View v) {
        // Depth first: a TextView gives its text and "|" without visiting children, a ViewGroup
        // its children's texts in order, and any other view nothing; e.g. TextViews "10" and "日勤"
        // in a row give "10|日勤|".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder texts = new StringBuilder();
        // The instanceof test in the condition makes the loop run zero times for a view that is
        // not a group.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return texts.toString();
    }

    /**
     * Fills the login dialog that the recovery flow shows.
     */
    private void logIn(String email, String password) throws InterruptedException {
        Dialog d = dialog(R.id.edit_user_name);
        ((EditText) d.findViewById(R.id.edit_user_name)).setText(email);
        ((EditText) d.findViewById(R.id.edit_password)).setText(password);
        // Clears any earlier finish event so a later wait sees only this login's tasks.
        tasksDone();
        d.findViewById(R.id.btn_ok).performClick();
        Jobs.idle();
    }

    /** The dialog on top once it shows this view. */
    private static Dialog dialog(int id) throws InterruptedException {
        // Waits for a showing dialog that holds the view, so a loading dialog shown first is
        // skipped.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The user's backups as the server lists them. */
    private static String backup(String hash) {
        try {
            // Posted as another device would; the reply includes hardware ids, which the awaits
            // search for.
            return post("backup_downloadrecv2.php", "hash=" + hash + "&version=1.0&db_version=" + MyOpenHelper.getDbVersion());
        } catch (Exception e) {
            // Rethrown unchecked so backup can be called inside BooleanSupplier lambdas, which
            // cannot throw IOException.
            throw new IllegalStateException(e);
        }
    }
}
