/*
 * Asks a guest to confirm account deletion. If the user confirms, it shows a loading dialog, sends
 * GuestDeleteAccountTask through ApiService, and after success shows a message whose dismissal
 * posts GuestActivity.FinishEvent.
 */
package cal.kango_roo.app.ui.fragment;

import android.content.DialogInterface;
import android.widget.Button;

import cal.kango_roo.app.R;
import cal.kango_roo.app.http.task.ApiService;
import cal.kango_roo.app.http.task.GuestDeleteAccountTask;
import cal.kango_roo.app.ui.fragmentactivity.GuestActivity;
import cal.kango_roo.app.utils.ThemeUtil;

import de.greenrobot.event.EventBus;

/**
 * Fragment for confirming delete account
 */
public class GuestDeleteFragment extends BaseHttpFragment {

    public static final String TAG = "GuestDeleteFragment";

    Button btn_delete;

    @Override
    void calledAfterViews() {
        ThemeUtil.setHeadColor1(btn_delete);
    }


    void btn_delete() {

        // Only the positive button starts deletion; any other button just closes the confirmation.
        showConfirmDialog(R.string.dialog_title_empty, R.string.guest_delete_confirm_msg,
                (DialogInterface dialog, int which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        show_LoadingDialog(R.string.dialog_progress_delete);
                        // The callback runs after a successful request; the FinishEvent is posted
                        // only when the user taps the success dialog.
                        ApiService.request(new GuestDeleteAccountTask(), () -> {
                            showMessageDialog(R.string.dialog_title_empty, R.string.guest_delete_success_msg,
                                    (DialogInterface dialog1, int which1)
                                            -> EventBus.getDefault().post(new GuestActivity.FinishEvent()));
                        });
                    }
                });
    }

}
