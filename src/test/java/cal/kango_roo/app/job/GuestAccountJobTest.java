/*
 * Drives a guest account's life cycle through the app's screens against the test server. The steps
 * are registration confirmed with the mailed code, login, e-mail and password changes, logout with
 * a password reset, and deletion. Codes are read from the server with lastCode instead of from
 * mail. The helpers wait for the right fragment before typing. The final posts confirm that the
 * deleted account can no longer log in while sato's account still can.
 */
package cal.kango_roo.app.job;

import static cal.kango_roo.app.job.Jobs.OK;
import static cal.kango_roo.app.job.Jobs.await;
import static cal.kango_roo.app.job.Jobs.click;
import static cal.kango_roo.app.job.Jobs.next;
import static cal.kango_roo.app.job.Jobs.post;
import static cal.kango_roo.app.job.Jobs.press;
import static cal.kango_roo.app.job.Jobs.shown;
import static cal.kango_roo.app.job.Jobs.tasksDone;
import static cal.kango_roo.app.job.Jobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.ui.activity.BaseActivity;
import cal.kango_roo.app.ui.fragment.GuestAuthenticateFragment;
import cal.kango_roo.app.ui.fragment.GuestChangePasswordFragment;
import cal.kango_roo.app.ui.fragment.GuestRegisterCompleteFragment;
import cal.kango_roo.app.ui.fragmentactivity.GuestActivity_;
import cal.kango_roo.app.ui.fragmentactivity.MainFragmentActivity_;
import cal.kango_roo.app.ui.view.InputBirthdayView;
import cal.kango_roo.app.ui.view.InputEditText;
import cal.kango_roo.app.utils.PrefUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

/** A guest account registered with the mailed code, its e-mail and password changed, reset when forgotten, deleted. */
@RunWith(RobolectricTestRunner.class)
public class GuestAccountJobTest {

    private MainFragmentActivity_ main;

    @After
    public void close() {
        Jobs.close();
    }

    @Test
    public void registerChangeResetAndDelete() throws Exception {
        ApiServer server = Jobs.start();
        // sato exists only to show at the end that deleting kato's account leaves other accounts
        // alone.
        server.createUser("sato@guest.example.jp", "pass1");
        main = Jobs.open(MainFragmentActivity_.class, null);

        // register: the form, then a wrong code, then the mailed one
        click(main, R.id.btn_shf_public);
        // button2 on the login screen leads to guest registration.
        click(main, R.id.button2);
        GuestActivity_ guest = next(GuestActivity_.class);
        click(guest, R.id.btn_guest);
        type(guest, R.id.edit_email, "kato@guest.example.jp");
        type(guest, R.id.edit_password, "pass2");
        type(guest, R.id.edit_password2, "pass2");
        type(guest, R.id.edit_occupation, "看護師");
        type(guest, R.id.edit_name1, "加藤");
        type(guest, R.id.edit_name2, "花子");
        click(guest, R.id.mRadioFemale);
        ((InputBirthdayView) guest.findViewById(R.id.input_birthday)).setText(new Integer[]{1990, 4, 5});
        ((InputEditText) guest.findViewById(R.id.text_prefecture)).getEditText().performClick();
        // Tapping the prefecture field opens a dialog whose custom view's first child is the list.
        ListView prefectures = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        prefectures.performItemClick(null, 12, 12); // 東京都
        type(guest, R.id.edit_address1, "新宿区");
        click(guest, R.id.btn_next);
        // The alert confirms that the code was mailed.
        assertEquals("認証コードをメールで送信しました。届いた認証コードを入力してください。", press(OK));
        String code = server.lastCode("kato@guest.example.jp");
        // A wrong code is any value other than the one issued: 1111 when the issued code is 0000,
        // and 0000 otherwise.
        enterCode(guest, code.equals("0000") ? "1111" : "0000");
        await(Jobs::tasksDone); // the check has ended before the code is typed again
        assertEquals("認証コードが正しくありません。", press(OK));
        enterCode(guest, code);
        await(() -> shown(guest, GuestRegisterCompleteFragment.TAG) && tasksDone());
        // Completing registration clears the temporary hash kept between the form and the code.
        assertNull(PrefUtil.get(PrefUtil.KeyStr.guest_register_temporary_hash, null));
        click(guest, R.id.btn_ok);
        // OK on the completion screen finishes the guest activity, returning to the main screen's
        // login.
        assertTrue(guest.isFinishing());
        logIn("kato@guest.example.jp", "pass2");

        // change the e-mail address
        click(main, R.id.btn_set);
        click(main, R.id.account_change_mail_address);
        GuestActivity_ email = next(GuestActivity_.class);
        // The current address appears only after loading, so the test waits for it before typing.
        await(() -> "kato@guest.example.jp".equals(((TextView) email.findViewById(R.id.text_current_email)).getText().toString()));
        type(email, R.id.edit_email, "hanako@guest.example.jp");
        click(email, R.id.btn_send);
        assertEquals("新しいメールアドレスに認証コードを送信しました", press(OK));
        enterCode(email, server.lastCode("hanako@guest.example.jp"));
        assertEquals("メールアドレスを変更しました", press(OK));
        assertTrue(email.isFinishing());
        // The locally stored login details follow the change.
        assertEquals("hanako@guest.example.jp", SQLHelper.getInstance().getLoginMsg().getUsrMail());

        // change the password
        click(main, R.id.account_change_password);
        GuestActivity_ password = next(GuestActivity_.class);
        // The current password must be confirmed before a new one is asked for.
        type(password, R.id.edit_password, "pass2");
        click(password, R.id.btn_next);
        newPassword(password, "pass3");
        // The new password is checked against the server as another device would log in.
        assertTrue(post("login_first.php", "email=hanako@guest.example.jp&password=pass3").contains("\"result\":\"true\""));

        // log out and reset the forgotten password
        click(main, R.id.account_logout);
        press(OK);
        // Logout is complete once isLoginFirst is false and the task queue has emptied.
        await(() -> !BaseActivity.isLoginFirst() && tasksDone());
        click(main, R.id.btn_shf_public);
        // button3 on the login screen leads to the forgotten-password flow.
        click(main, R.id.button3);
        GuestActivity_ reset = next(GuestActivity_.class);
        click(reset, R.id.btn_guest);
        type(reset, R.id.edit_email, "hanako@guest.example.jp");
        click(reset, R.id.btn_send);
        assertEquals("メールアドレスに認証コードを送信しました", press(OK));
        enterCode(reset, server.lastCode("hanako@guest.example.jp"));
        newPassword(reset, "pass4");
        // Logging in with the reset password shows the reset reached the server.
        logIn("hanako@guest.example.jp", "pass4");

        // delete the account
        click(main, R.id.btn_set);
        click(main, R.id.account_delete_account);
        GuestActivity_ delete = next(GuestActivity_.class);
        click(delete, R.id.btn_delete);
        press(OK);
        assertEquals("退会しました", press(OK));
        assertFalse(BaseActivity.isLoginFirst());
        // Deletion also clears the stored hash locally.
        assertNull(SQLHelper.getInstance().getHash());
        assertTrue(post("login_first.php", "email=hanako@guest.example.jp&password=pass4").contains("\"result\":\"false\""));
        assertTrue(post("login_first.php", "email=sato@guest.example.jp&password=pass1").contains("\"result\":\"true\""));
    }

    /**
     * Waits for the code fragment, which shows after the send step's alert is dismissed.
     */
    private void enterCode(GuestActivity_ guest, String code) throws InterruptedException {
        await(() -> shown(guest, GuestAuthenticateFragment.TAG));
        type(guest, R.id.edit_code, code);
        click(guest, R.id.btn_send);
    }

    /**
     * Shared by change and reset: both end in the change-password fragment, and a successful
     * change finishes the activity.
     */
    private void newPassword(GuestActivity_ guest, String password) throws InterruptedException {
        await(() -> shown(guest, GuestChangePasswordFragment.TAG));
        type(guest, R.id.edit_password, password);
        type(guest, R.id.edit_password2, password);
        click(guest, R.id.btn_change);
        assertEquals("パスワードを変更しました", press(OK));
        assertTrue(guest.isFinishing());
    }

    /**
     * Waits for the login fragment to return; login counts as done when group_f shows and the
     * queued tasks have finished.
     */
    private void logIn(String email, String password) throws InterruptedException {
        await(() -> shown(main, "login_f"));
        type(main, R.id.editText_user, email);
        type(main, R.id.editText_psd, password);
        click(main, R.id.button1);
        await(() -> shown(main, "group_f") && tasksDone());
    }
}
