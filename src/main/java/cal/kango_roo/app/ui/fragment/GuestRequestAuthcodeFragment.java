/*
 * Lets a guest enter an email address to request an authentication code, either to change the
 * account email or to reset the password, as chosen by mArgScreen. calledAfterViews sets the
 * texts, and for email change also loads and shows the current address. The send button or the
 * keyboard send action runs btn_send, which locks, hides the keyboard and validates. On success
 * onValidationSucceeded sends the request. The email change flow continues in its callback, while
 * password reset continues in the HashReceivedEvent handler. Both open GuestAuthenticateFragment.
 */
package cal.kango_roo.app.ui.fragment;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ShareLogin;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.http.task.ApiService;
import cal.kango_roo.app.http.task.GuestChangeEmailRequestAuthcodeTask;
import cal.kango_roo.app.http.task.GuestGetEmailTask;
import cal.kango_roo.app.http.task.GuestResetPasswordRequestAuthcodeTask;
import cal.kango_roo.app.ui.fragmentactivity.GuestActivity;
import cal.kango_roo.app.ui.view.InputEditText;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;
import cal.kango_roo.app.utils.validator.NotContainSpace;
import cal.kango_roo.app.utils.validator.NotEmpty;

import com.mobsandgeeks.saripaar.annotation.Pattern;

public class GuestRequestAuthcodeFragment extends ValidatorFragmentAbstract {
    public static final String TAG = "GuestRequestAuthcodeFragment";

    GuestActivity.TypeScreen mArgScreen;

    /**
     * Rules are checked in sequence order: not empty, no spaces, then only printable ASCII from
     * '!' to '~'.
     */
    @NotEmpty(sequence = 1)
    @NotContainSpace(messageResId = R.string.validator_email_space, sequence = 2)
    @Pattern(regex = "^[!-~]+$", messageResId = R.string.validator_pattern, sequence = 3)
    InputEditText edit_email;

    TextView text_description, text_current_email_title, text_current_email, text_title;

    Button btn_send;

    @Override
    void calledAfterViews() {
        ThemeUtil.setHeadColor1(btn_send);
        if (mArgScreen == GuestActivity.TypeScreen.CHANGE_EMAIL) {
            show_LoadingDialog();
            // The callback reads the address from the login record in SQLHelper, not from the
            // task, so it shows whatever that record holds once the request completes.
            ApiService.request(new GuestGetEmailTask(), () -> {
                dismiss_LoadingDialog();
                ShareLogin loginMsg = SQLHelper.getInstance().getLoginMsg();
                text_current_email.setText(loginMsg.getUsrMail());
            });
            // These label changes run at once, without waiting for the request.
            text_current_email_title.setVisibility(View.VISIBLE);
            text_current_email.setVisibility(View.VISIBLE);
            text_description.setText(R.string.guest_req_code_info_change_email);
            text_title.setText(R.string.guest_req_code_item_change_email);
        } else {
            text_description.setText(R.string.guest_req_code_info_reset_password);
            text_title.setText(R.string.guest_req_code_item_reset_password);
        }

        // The keyboard send action takes the same path as the button and returns true so the
        // editor does not handle it further.
        edit_email.getEditText().setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                btn_send();
                return true;
            }
            return false;
        });

        edit_email.getEditText().requestFocus();
        Utils.showSoftInput(getActivity());
    }

    void btn_send() {
        // lock returns false while a send is already in progress, which blocks double submits from
        // the button and the keyboard.
        if(!lock()) return;
        Utils.hideSoftInput(getActivity(), btn_send);
        validate();
    }

    @Override
    void onValidationSucceeded() {
        show_LoadingDialog(R.string.dialog_progress_send);
        // The entered text is captured here so the later navigation passes the same address that
        // was sent.
        String text = edit_email.getText();
        switch (mArgScreen) {
            case CHANGE_EMAIL:
                ApiService.request(new GuestChangeEmailRequestAuthcodeTask(text), () -> {
                    dismiss_LoadingDialog();
                    showMessageDialog(R.string.dialog_title_empty, R.string.guest_req_code_success_msg_change_email, (dialog, which) -> {
                        showScreen(GuestAuthenticateFragment_.builder().mArgScreen(mArgScreen).mArgEmail(text).build(), GuestAuthenticateFragment.TAG, false);
                    });
                });
                break;
            case RESET_PASSWORD:
                // No callback is given; the dialog is dismissed and navigation happens in the
                // HashReceivedEvent handler below.
                ApiService.request(new GuestResetPasswordRequestAuthcodeTask(text), null);
                break;
            default:
                break;
        }
        // Unlock happens right after the request is issued, not when its response arrives.
        unlock();
    }

    /**
     * Receives the hash from the reset-password request and passes it to the authentication screen
     * once the message dialog is confirmed.
     */
    public void onEventMainThread(GuestResetPasswordRequestAuthcodeTask.HashReceivedEvent e) {
        dismiss_LoadingDialog();
        showMessageDialog(R.string.dialog_title_empty, R.string.guest_req_code_success_msg_reset_password, (dialog, which) ->
                showScreen(GuestAuthenticateFragment_.builder().mArgScreen(mArgScreen).mArgHash(e.hash).build(), GuestAuthenticateFragment.TAG, false));
    }

    /**
     * Shows the server's email validation message on the email field.
     */
    public void onEventMainThread(GuestChangeEmailRequestAuthcodeTask.ValidationErrorEvent e) {
        setError(e.errors.email, edit_email);
    }
}
