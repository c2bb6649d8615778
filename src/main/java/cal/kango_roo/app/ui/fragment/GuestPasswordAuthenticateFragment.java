/*
 * Handles the screen that checks the guest by password before a password change. The send key and
 * the next button both lead to btn_next, which guards against a repeat tap, hides the keyboard and
 * runs validation. When validation passes, a GuestPasswordAuthenticateTask is sent through
 * ApiService, and on success the change-password screen opens with the same screen type and the
 * hash read from SQLHelper. Authentication failures come back as an EventBus event and are shown
 * on the password field.
 */
package cal.kango_roo.app.ui.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.http.task.ApiService;
import cal.kango_roo.app.http.task.AsyncTasksRunner;
import cal.kango_roo.app.http.task.GuestAuthenticateTaskAbstract;
import cal.kango_roo.app.http.task.GuestPasswordAuthenticateTask;
import cal.kango_roo.app.ui.fragmentactivity.GuestActivity;
import cal.kango_roo.app.ui.fragmentactivity.GuestActivity_;
import cal.kango_roo.app.ui.view.InputEditText;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;
import cal.kango_roo.app.utils.validator.NotEmpty;

import de.greenrobot.event.EventBus;

/**
 * パスワードによる本人判定の画面
 *
 */
public class GuestPasswordAuthenticateFragment extends ValidatorFragmentAbstract {
    /**
     * Tag for this screen, in the same way GuestChangePasswordFragment.TAG is passed to
     * showScreen.
     */
    public static final String TAG = GuestPasswordAuthenticateFragment.class.getSimpleName();

    /**
     * Screen type read from the fragment arguments by the subclass; it is only passed on to the
     * change-password screen.
     */
    GuestActivity.TypeScreen mArgScreen;

    Button btn_next;
    Button btn_reminder;

    /**
     * The only rule on this screen: an empty password stops at validation and is never sent.
     */
    @NotEmpty(sequence = 1)
    InputEditText edit_password;

    @Override
    void calledAfterViews() {
        ThemeUtil.setHeadColor1(btn_next);
        btn_reminder.setTextColor(ThemeUtil.getHeadColor1());
        // The keyboard's send action takes the same path as the next button; returning true
        // consumes the action so no other handler acts on it.
        edit_password.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    btn_next();
                    return true;
                }
                return false;
            }
        });

        // The field gets focus before the keyboard is shown, so typing starts in the password
        // field.
        edit_password.getEditText().requestFocus();
        Utils.showSoftInput(getActivity());
    }

    void btn_reminder() {
        // FinishEvent is posted before the reset-password screen starts, so listeners can act on
        // it before the new activity opens.
        EventBus.getDefault().post(new GuestActivity.FinishEvent());
        // パスワードリマインダへ
        GuestActivity_.intent(this).mArgScreen(GuestActivity.TypeScreen.RESET_PASSWORD).start();
    }

    void btn_next() {
        // 2度押し対策
        if (!lock()) {
            return;
        }

        Utils.hideSoftInput(getActivity(), btn_next);
        // Validator実行
        validate();
    }

    @Override
    void onValidationSucceeded() {
        show_LoadingDialog(R.string.dialog_progress_send);

        // The password is read only after validation, so it is non-empty here.
        String password = edit_password.getText();
        ApiService.request(new GuestPasswordAuthenticateTask(password), new AsyncTasksRunner.OnTaskFinishedListener() {
            @Override
            public void onSuccess() {
                dismiss_LoadingDialog();
                // パスワード変更画面表示
                showScreen(GuestChangePasswordFragment_.builder().mArgScreen(mArgScreen).mArgHash(SQLHelper.getInstance().getHash()).build(), GuestChangePasswordFragment.TAG, false);
            }
        });

        unlock();
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread, so setError can touch the view
     * directly.
     */
    public void onEventMainThread(GuestAuthenticateTaskAbstract.AuthenticationErrorEvent event) {
        setError(event.message, edit_password);
    }
}
