package cal.kango_roo.app.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import cal.kango_roo.app.utils.Utils;

import org.apache.commons.lang3.StringUtils;

/**
 * ログインダイアログ (メールアドレスとパスワード)
 * LoginDialog_ inflates R.layout.dialog_login, binds the views and calls calledAfterViews.
 */
public class LoginDialog extends DialogFragment {

    /** 初期表示のメールアドレス */
    String mArgUserName;
    /** 初期表示のパスワード */
    String mArgPassword;

    EditText edit_user_name;
    EditText edit_password;

    private OnLoginDialogListener mListener;

    public interface OnLoginDialogListener {
        void onLogin(LoginValue value);

        void onCancel();
    }

    /**
     * 入力値 (stripped and made half-width, as on the login screen)
     */
    public static class LoginValue {
        public final String userName;
        public final String password;

        public LoginValue(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has its own title.
        setStyle(STYLE_NO_TITLE, 0);
    }

    void calledAfterViews() {
        edit_user_name.setText(mArgUserName);
        edit_password.setText(mArgPassword);
    }

    void btn_ok() {
        Utils.hideSoftInput(getActivity(), edit_password);
        LoginValue value = new LoginValue(
                Utils.ToDBC(StringUtils.strip(edit_user_name.getText().toString())),
                Utils.ToDBC(StringUtils.strip(edit_password.getText().toString())));
        // Closed first, so the listener may show another dialog (or this one again).
        dismiss();
        if (mListener != null) {
            mListener.onLogin(value);
        }
    }

    void btn_cancel() {
        Utils.hideSoftInput(getActivity(), edit_password);
        dismiss();
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    /**
     * The back key cancels like the cancel button.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    @Override
    public void onAttach(Context context) {
        // A target fragment takes precedence over the activity.
        super.onAttach(context);
        if (getTargetFragment() instanceof OnLoginDialogListener)
            mListener = (OnLoginDialogListener) getTargetFragment();
        else if (getActivity() instanceof OnLoginDialogListener)
            mListener = (OnLoginDialogListener) getActivity();
        else
            mListener = null;
    }
}
