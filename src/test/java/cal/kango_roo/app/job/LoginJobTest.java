/*
 * Drives the login and logout screens against the ApiServer returned by Jobs.start(): a wrong
 * password, a regular login, a logout from settings, a guest login, and a guest account retired on
 * the server while still logged in here. The guest is prepared by posting a reservation and then
 * the code the server recorded for that address. After each step the test waits on shown
 * fragments, toasts and tasksDone() before it checks BaseActivity's login flags and the hash
 * SQLHelper keeps.
 */
package cal.kango_roo.app.job;

import static cal.kango_roo.app.job.Jobs.OK;
import static cal.kango_roo.app.job.Jobs.await;
import static cal.kango_roo.app.job.Jobs.click;
import static cal.kango_roo.app.job.Jobs.post;
import static cal.kango_roo.app.job.Jobs.press;
import static cal.kango_roo.app.job.Jobs.shown;
import static cal.kango_roo.app.job.Jobs.tasksDone;
import static cal.kango_roo.app.job.Jobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.ui.activity.BaseActivity;
import cal.kango_roo.app.ui.fragmentactivity.MainFragmentActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** Log in (regular and guest) and out from the screens; a session the server refuses logs the device out. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /**
     * The main screen opened in the test; logIn reads it, so it must be set before logIn is
     * called.
     */
    private MainFragmentActivity_ main;

    /**
     * Runs Jobs.close after each test.
     */
    @After
    public void close() {
        Jobs.close();
    }

    @Test
    public void logInAndOutAndRefusedSession() throws Exception {
        ApiServer server = Jobs.start();
        server.createUser("sato@login.example.jp", "pass1");
        // a guest registered on another device
        String reserve = post("guest/profile_reserve_regist.php", "email=kato@login.example.jp&pwd=pass2&occupation=1"
                + "&name_last=k&name_first=y&sex=2&birthday=1990-01-01&pref=13&addr1=a&addr2=&tel=");
        // Pulls the value of the "hash" field out of the reservation reply; the code check needs
        // it together with the code the server recorded for the address.
        String tmp = reserve.replaceAll(".*\"hash\":\"(\\w+)\".*", "$1");
        post("guest/profile_code_check.php", "hash=" + tmp + "&code=" + server.lastCode("kato@login.example.jp"));

        main = Jobs.open(MainFragmentActivity_.class, null);
        click(main, R.id.btn_shf_public);
        logIn("sato@login.example.jp", "wrong");
        // Waits for both the error toast and tasksDone(), so the stored state is read only after
        // the failed attempt settles.
        await(() -> ShadowToast.getLatestToast() != null && tasksDone());
        assertEquals("メールアドレスとパスワードにお間違いがないかご確認ください。", ShadowToast.getTextOfLatestToast());
        assertFalse(BaseActivity.isLoginFirst());
        assertNull(SQLHelper.getInstance().getHash());

        logIn("sato@login.example.jp", "pass1");
        await(() -> shown(main, "group_f") && tasksDone());
        assertTrue(BaseActivity.isLoginFirst());
        assertTrue(BaseActivity.isRegularAccount());
        // The hash the device stored must appear in the reply the server gives to the same
        // credentials.
        assertTrue(post("login_first.php", "email=sato@login.example.jp&password=pass1").contains(SQLHelper.getInstance().getHash()));

        click(main, R.id.btn_set);
        click(main, R.id.account_logout);
        press(OK);
        await(() -> !BaseActivity.isLoginFirst() && tasksDone());
        assertNull(SQLHelper.getInstance().getHash());

        click(main, R.id.btn_shf_public);
        logIn("kato@login.example.jp", "pass2");
        await(() -> shown(main, "group_f") && tasksDone());
        assertFalse(BaseActivity.isRegularAccount());
        // Kept before the account is retired, because the retire call needs it.
        String hash = SQLHelper.getInstance().getHash();
        click(main, R.id.btn_set);
        assertEquals("アカウント設定（ゲスト）", ((TextView) main.findViewById(R.id.settings_s5)).getText().toString());

        // the guest deletes the account on another device; the next call here is refused
        post("guest/profile_retire.php", "hash=" + hash);
        click(main, R.id.btn_shf_public);
        click(main, R.id.schedule_right);
        // The first OK answers the dialog the tap raises; the second closes the refusal message,
        // whose text is compared.
        press(OK);
        assertEquals("ログイン情報が確認できませんでした。再度ログインしてください。", press(OK));
        assertFalse(BaseActivity.isLoginFirst());
        assertNull(SQLHelper.getInstance().getHash());
        assertTrue(shown(main, "login_f"));
    }

    private void logIn(String email, String password) throws InterruptedException {
        // Waits for the login fragment first, so the fields typed into exist.
        await(() -> shown(main, "login_f"));
        type(main, R.id.editText_user, email);
        type(main, R.id.editText_psd, password);
        click(main, R.id.button1);
    }
}
