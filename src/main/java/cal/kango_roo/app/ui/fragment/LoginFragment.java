/*
 * Runs the login screen: it reads the mail and password fields, normalizes them, and sends a
 * LoginTask through ApiService while a loading dialog is shown. A LoginSuccessEvent only sets
 * mIsLoginSuccess. The overridden dismiss_LoadingDialog consumes that flag and posts a
 * ScreenUpdateEvent to show the group view. On resume or when shown again, it may open the guest
 * register screen automatically, gated by mNeedsShowRegister.
 */
package cal.kango_roo.app.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cal.kango_roo.app.event.ScreenUpdateEvent;
import cal.kango_roo.app.http.task.ApiService;
import cal.kango_roo.app.http.task.AsyncTasksRunner;
import cal.kango_roo.app.http.task.LoginTask;
import cal.kango_roo.app.ui.fragmentactivity.GuestActivity;
import cal.kango_roo.app.ui.fragmentactivity.GuestActivity_;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;

public class LoginFragment extends BaseHttpFragment {

    EditText editText_user ;
    EditText editText_psd ;
    Button button1 ;
    Button button2 ;
    Button button3 ;
    ViewGroup cTitle;
    ViewGroup cBackground;
    ViewGroup layout_scroll;

    /**
     * Set by onEvent and cleared in dismiss_LoadingDialog, so one success posts at most one screen
     * update; it must already be true when the dialog is dismissed, or nothing is posted.
     */
    boolean mIsLoginSuccess = false;

    /**
     * Starts true and returns to true each time the fragment is hidden; onResult sets it false so
     * the register screen is not reopened straight after it returns.
     */
    private boolean mNeedsShowRegister = true;

    @Override
    void calledAfterViews() {

        // 失去焦点时滤去空格
        editText_user.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // onDestroyView in LoginFragment_ nulls the view fields, so a late focus callback
                // must not touch a missing view.
                if (editText_user == null) {
                    return;
                }
                if (!hasFocus) {
                    editText_user.setText(editText_user.getText().toString().trim());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ThemeUtil.setHeadColor1(cTitle, button1);
        ThemeUtil.setBodyColor4(cBackground);
        showGuestRegister();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showGuestRegister();
        } else {
            mNeedsShowRegister = true;
        }
    }


    /**
     * Tapping the scroll area hides the keyboard and trims the user field, the same as losing
     * focus.
     */
    void layout_scroll() {
        Utils.hideSoftInput(getActivity(), layout_scroll);
        editText_user.setText(editText_user.getText().toString().trim());
    }

    void button1() {
        Utils.hideSoftInput(getActivity(), button1);
        // Both values are stripped of surrounding whitespace and passed through Utils.ToDBC before
        // the emptiness check, so the check applies to the converted text.
        String mail = Utils.ToDBC(StringUtils.strip(editText_user.getText().toString()));
        String pws = Utils.ToDBC(StringUtils.strip(editText_psd.getText().toString()));
        if (!mail.equals("") && !pws.equals("")) {
            show_LoginDialog();
            // The current time goes to the task; onSuccess only closes the dialog, and any
            // navigation comes from the dismiss_LoadingDialog override.
            ApiService.request(new LoginTask(mail, pws, Calendar.getInstance()), new AsyncTasksRunner.OnTaskFinishedListener() {
                @Override
                public void onSuccess() {
                    dismiss_LoadingDialog();
                }
            });
        } else {
            // Reached when either value is empty; no request is sent.
            showMessageDialog("", "\u30e1\u30fc\u30eb\u30a2\u30c9\u30ec\u30b9\u3068\u30d1\u30b9\u30ef\u30fc\u30c9\u3092\u6b63\u3057\u304f\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002");
        }
    }

    /**
     * Records the success only; the screen change waits until the loading dialog is dismissed.
     */
    public void onEvent(LoginTask.LoginSuccessEvent event) {
        mIsLoginSuccess = true;
    }

    @Override
    protected boolean dismiss_LoadingDialog() {
        if (mIsLoginSuccess) {
            mIsLoginSuccess = false;
            EventBus.getDefault().post(new ScreenUpdateEvent(ScreenUpdateEvent.Type.ACTION_SHOW_GROUPVIEW));
        }
        return super.dismiss_LoadingDialog();
    }

    void button2() {
        // Request code 1 is the one LoginFragment_ routes to onResult.
        GuestActivity_.intent(this).mArgScreen(GuestActivity.TypeScreen.REGISTER).startForResult(1);
    }

    /**
     * Runs for any result of request 1, whatever its result code.
     */
    void onResult() {
        mNeedsShowRegister = false;
    }

    void button3() {
        GuestActivity_.intent(this).mArgScreen(GuestActivity.TypeScreen.RESET_PASSWORD).start();
    }

    /**
     * Called from onResume and when the fragment is shown again; opens the register screen only
     * while the flag is set and a guest account is being registered.
     */
    private void showGuestRegister() {
        if (mNeedsShowRegister) {
            if (isGuestAccountRegistering()) {
                button2();
            }
        }
    }
}
