/*
 * Lets a guest set a new password, either changing the current one or resetting it with a hash,
 * depending on mArgScreen. Saripaar annotations check the input in sequence order. When the checks
 * pass, a change or reset task is sent through ApiService, and its success dialog posts
 * GuestActivity.FinishEvent. Authentication errors arrive as an EventBus event that marks the
 * password field and, for an invalid request, also posts FinishEvent.
 */
package cal.kango_roo.app.ui.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.http.task.ApiService;
import cal.kango_roo.app.http.task.GuestAuthenticateTaskAbstract;
import cal.kango_roo.app.http.task.GuestChangePasswordTask;
import cal.kango_roo.app.http.task.GuestResetPasswordTask;
import cal.kango_roo.app.ui.fragmentactivity.GuestActivity;
import cal.kango_roo.app.ui.view.InputEditText;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;
import cal.kango_roo.app.utils.validator.Length;
import cal.kango_roo.app.utils.validator.NotEmpty;

import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Pattern;

import de.greenrobot.event.EventBus;

/**
 * Fragment for changing password
 */
public class GuestChangePasswordFragment extends ValidatorFragmentAbstract {

    public static final String TAG = "GuestChangePasswordFragment";

    /**
     * Selects which task onValidationSucceeded builds, CHANGE_PASSWORD or RESET_PASSWORD; it is
     * injected from fragment arguments.
     */
    GuestActivity.TypeScreen mArgScreen;
    // hash for reset password
    String mArgHash;

    /**
     * Rules run by sequence: not empty, then 4 to 16 characters, then only characters from '!' to
     * '~' (printable ASCII without spaces), then equal to edit_password2. For example, "ab c"
     * passes the length check and fails at the pattern because of the space.
     */
    @Length(min = 4, max = 16, messageResId = R.string.validator_length_min_max, sequence = 2)
    @NotEmpty(sequence = 1)
    @Pattern(regex = "^[!-~]+$", messageResId = R.string.validator_password_pattern, sequence = 3)
    @ConfirmPassword(messageResId = R.string.validator_password_confirm, sequence = 4)
    InputEditText edit_password;

    @Password(min = 0, message = "")
    InputEditText edit_password2;

    Button btn_change;

    @Override
    void calledAfterViews() {
        ThemeUtil.setHeadColor1(btn_change);

        // The keyboard's send action on the confirmation field submits just like the button.
        // Returning true consumes the action, and any other action falls through to default
        // handling.
        edit_password2.getEditText().setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                btn_change();
                return true;
            }
            return false;
        });
        edit_password.getEditText().requestFocus();
        Utils.showSoftInput(getActivity());
    }

    void btn_change() {
        // lock() returning false means a submission is already running, so repeated taps are
        // ignored.
        if (!lock()) {
            return;
        }
        Utils.hideSoftInput(getActivity(), btn_change);
        // Runs the annotated rules; onValidationSucceeded below is the hook for the passing case.
        validate();
    }

    @Override
    void onValidationSucceeded() {
        show_LoadingDialog(R.string.dialog_progress_send);
        String password = edit_password.getText();
        GuestAuthenticateTaskAbstract gata = null;
        // RESET_PASSWORD needs the hash from the arguments, while CHANGE_PASSWORD sends only the
        // new password.
        switch (mArgScreen) {
            case CHANGE_PASSWORD:
                gata = new GuestChangePasswordTask(password);
                break;
            case RESET_PASSWORD:
                gata = new GuestResetPasswordTask(mArgHash, password);
                break;

        }
        // The callback runs when the request succeeds: it closes the loading dialog, and tapping
        // the success dialog posts FinishEvent.
        ApiService.request(gata, () -> {
            dismiss_LoadingDialog();
            showMessageDialog(R.string.dialog_title_empty, R.string.guest_change_password_success_message,
                    (DialogInterface dialog, int which) -> EventBus.getDefault().post(new GuestActivity.FinishEvent()));
        });
        // unlock runs as soon as the request is handed off, before the success callback.
        unlock();
    }

    /**
     * Delivered on the main thread by the EventBus onEventMainThread naming convention, so the
     * dialog and error marking can touch views directly.
     */
    public void onEventMainThread(GuestAuthenticateTaskAbstract.AuthenticationErrorEvent event) {
        setError(event.message, edit_password);
        showMessageDialog(dialog_title_err, event.message, (DialogInterface dialog, int which) -> {
            // When event.isValid is false, closing the dialog also posts FinishEvent; otherwise
            // the user stays on the form to try again.
            if (!event.isValid) {
                EventBus.getDefault().post(new GuestActivity.FinishEvent());
            }
        });
    }

}
