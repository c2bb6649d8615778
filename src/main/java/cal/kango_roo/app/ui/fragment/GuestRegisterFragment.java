/*
 * First registration step: it collects the guest profile, checks it with field annotations, and
 * sends it as a GuestRegisterTask. mProfile holds the input: onPause copies the fields into it and
 * onResume writes them back, so input survives the screen being paused. After validation the
 * profile is saved again and sent, and on success a message dialog leads to the authenticate
 * screen for REGISTER. Field errors from the server arrive as an EventBus event and are placed on
 * the matching inputs. Prefectures are picked from a list dialog that stores the chosen index, not
 * the name.
 */
package cal.kango_roo.app.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.http.model.GuestProfile;
import cal.kango_roo.app.http.task.ApiService;
import cal.kango_roo.app.http.task.AsyncTasksRunner;
import cal.kango_roo.app.http.task.GuestRegisterTask;
import cal.kango_roo.app.model.MasterInterface;
import cal.kango_roo.app.ui.fragmentactivity.GuestActivity;
import cal.kango_roo.app.ui.view.GuestRegisterStepView;
import cal.kango_roo.app.ui.view.InputBirthdayView;
import cal.kango_roo.app.ui.view.InputEditText;
import cal.kango_roo.app.ui.view.MyListDialog;
import cal.kango_roo.app.ui.view.SexRadioGroupView;
import cal.kango_roo.app.utils.NetworkUtil;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;
import cal.kango_roo.app.utils.validator.Date;
import cal.kango_roo.app.utils.validator.Length;
import cal.kango_roo.app.utils.validator.NotContainSpace;
import cal.kango_roo.app.utils.validator.NotEmpty;
import cal.kango_roo.app.utils.validator.NotOnlySpace;

import com.mobsandgeeks.saripaar.annotation.Checked;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Pattern;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 会員登録(1)画面表示
 */
public class GuestRegisterFragment extends ValidatorFragmentAbstract {
    public static final String TAG = GuestRegisterFragment.class.getSimpleName();

    Button btn_next;
    Button btn_user_policy;

    /**
     * Rules on a field run in sequence order. The pattern allows one or more characters from '!'
     * to '~', so spaces and non-ASCII letters fail.
     */
    @NotEmpty(sequence = 1)
    @NotContainSpace(messageResId = R.string.validator_email_space, sequence = 2)
    @Pattern(messageResId = R.string.validator_pattern, regex = "^[!-~]+$", sequence = 3)
    InputEditText m01EditEmail;
    @NotEmpty(sequence = 1)
    @Length(min = 4, max = 16, messageResId = R.string.validator_length_min_max, sequence = 2)
    @Pattern(regex = "^[!-~]+$", messageResId = R.string.validator_password_pattern, sequence = 3)
    @ConfirmPassword(messageResId = R.string.validator_password_confirm, sequence = 4)
    InputEditText m02EditPassword;
    /**
     * min 0 and an empty message make this field count only as the match target for the confirm
     * check, without its own error.
     */
    @Password(message = "", min = 0)
    InputEditText m03EditPassword2;
    @NotEmpty(sequence = 1)
    @Length(max = 100, messageResId = R.string.validator_length_max, sequence = 2)
    @NotOnlySpace(sequence = 3)
    InputEditText m04EditOccupation;
    @NotEmpty(sequence = 1)
    @Length(max = 50, messageResId = R.string.validator_length_max, sequence = 2)
    @NotOnlySpace(sequence = 3)
    InputEditText m05EditName1;
    @NotEmpty(sequence = 1)
    @Length(max = 50, messageResId = R.string.validator_length_max, sequence = 2)
    @NotOnlySpace(sequence = 3)
    InputEditText m06EditName2;
    @Checked(messageResId = R.string.validator_not_empty_select)
    SexRadioGroupView m07RadioSex;
    @NotEmpty(sequence = 1)
    @Date(sequence = 2)
    InputBirthdayView m08InputBirthday;
    @NotEmpty(messageResId = R.string.validator_not_empty_select, sequence = 1)
    InputEditText m09TextPrefecture;
    @NotEmpty(sequence = 1)
    @Length(max = 100, messageResId = R.string.validator_length_max, sequence = 2)
    @NotOnlySpace(sequence = 3)
    InputEditText m10EditAddress1;
    @Length(max = 100, messageResId = R.string.validator_length_max, sequence = 1)
    @NotOnlySpace(sequence = 2)
    InputEditText m11EditAddress2;
    /**
     * Optional: the pattern uses *, so an empty value passes; otherwise only digits are allowed,
     * after btn_next strips hyphens.
     */
    @Length(max = 20, messageResId = R.string.validator_length_max, sequence = 1)
    @Pattern(messageResId = R.string.validator_pattern, regex = "^[\\d]*$", sequence = 2)
    InputEditText m12EditTel;

    /**
     * Shared error label for both name fields, fed through mNameError.
     */
    TextView text_error_name;

    GuestRegisterStepView view_step;

    /**
     * Prefecture names indexed by mProfile.prefecturePos; PrefectureDialog lists them with that
     * index as their id.
     */
    String[] dialog_prefectures;

    /**
     * Both name fields use this one listener, so their errors go to a single label. A second error
     * is added on a new line, e.g. a last-name error then a first-name error shows two lines.
     */
    private InputEditText.OnInputErrorListener mNameError = new InputEditText.OnInputErrorListener() {
        @Override
        public void onError(String error) {
            String error_text = text_error_name.getText().toString();
            if (!StringUtils.isEmpty(error_text)) {
                error_text += "\n" + error;
            } else {
                error_text = error;
            }
            text_error_name.setText(error_text);
            text_error_name.setVisibility(View.VISIBLE);
        }

        @Override
        public void clear() {
            text_error_name.setText((String) null);
            text_error_name.setVisibility(View.GONE);
        }
    };

    /**
     * Holds the input between pause and resume and is the object the register task sends.
     */
    GuestProfile mProfile = new GuestProfile();

    @Override
    void calledAfterViews() {
        ThemeUtil.setHeadColor1(btn_next);
        btn_user_policy.setTextColor(ThemeUtil.getHeadColor1());
        view_step.setStep(1);

        // 通信確認
        if (!NetworkUtil.isConnected()) {
            // With no connection the screen stops here, so the name error listener and the
            // prefecture picker are not attached.
            onNetworkError();
            return;
        }

        m05EditName1.setOnInputErrorListener(mNameError);
        m06EditName2.setOnInputErrorListener(mNameError);

        // 都道府県選択ダイアログ
        m09TextPrefecture.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same lock as the next button keeps a repeat tap from opening a second
                // dialog; unlock follows show because show returns without waiting for a choice.
                if (!lock()) {
                    return;
                }
                PrefectureDialog dialog = new PrefectureDialog(getActivity(),
                        mProfile.prefecturePos,
                        new MyListDialog.onItemClick() {
                            @Override
                            public void onClick(String title, int selectedPos) {
                                // The index is stored, and saveInputValue later copies it to
                                // prefecture.
                                mProfile.prefecturePos = selectedPos;
                                m09TextPrefecture.setText(title);
                            }
                        });
                dialog.setTitle(getResources().getString(R.string.guest_prefecture_s));
                dialog.show();
                unlock();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        m01EditEmail.setText(mProfile.mailAddr);
        m02EditPassword.setText(mProfile.password);
        m03EditPassword2.setText(mProfile.password2);
        m04EditOccupation.setText(mProfile.occupation);
        m05EditName1.setText(mProfile.lastName);
        m06EditName2.setText(mProfile.firstName);
        m07RadioSex.setChecked(mProfile.sex);
        m08InputBirthday.setText(mProfile.birthdayArray);
        // A negative position means no choice and shows an empty field; e.g. position 12 shows
        // dialog_prefectures[12].
        m09TextPrefecture.setText(mProfile.prefecturePos >= 0
                ? dialog_prefectures[mProfile.prefecturePos] : "");
        m10EditAddress1.setText(mProfile.address1);
        m11EditAddress2.setText(mProfile.address2);
        m12EditTel.setText(mProfile.tel);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saving on pause lets onResume restore every field when the screen returns.
        saveInputValue();
    }

    void btn_user_policy() {
        // 利用規約
        startActionView(Constants.URL_USER_POLICY);
    }

    void btn_next() {
        // 2度押し対策
        if (!lock()) {
            return;
        }

        Utils.hideSoftInput(getActivity(), btn_next);
        // 「-」が残っていた場合はとる
        m12EditTel.setText(StringUtils.remove(m12EditTel.getText(), "-"));
        // Resets the last-name field's error before validation; both name fields report through
        // the shared mNameError listener.
        m05EditName1.clearError();
        // Validator実行
        validate();
    }

    @Override
    void onValidationSucceeded() {
        // 進捗
        show_LoadingDialog(R.string.dialog_progress_register);

        // Copies the current fields into mProfile first, so the task sends what the user sees now.
        saveInputValue();
        // WEB送信
        ApiService.request(new GuestRegisterTask(mProfile), new AsyncTasksRunner.OnTaskFinishedListener() {

            @Override
            public void onSuccess() {
                dismiss_LoadingDialog();
                showMessageDialog(R.string.dialog_title_empty, R.string.dialog_msg_register, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 本人判定画面へ
                        showScreen(GuestAuthenticateFragment_.builder().mArgScreen(GuestActivity.TypeScreen.REGISTER).build(), GuestAuthenticateFragment.TAG, false);
                    }
                });
            }
        });

        unlock();
    }

    private void saveInputValue() {
        mProfile.mailAddr = m01EditEmail.getText();
        mProfile.password = m02EditPassword.getText();
        mProfile.password2 = m03EditPassword2.getText();
        mProfile.occupation = m04EditOccupation.getText();
        mProfile.lastName = m05EditName1.getText();
        mProfile.firstName = m06EditName2.getText();
        mProfile.sex = m07RadioSex.getCheckedType();
        // The birthday is stored both as numbers, which onResume uses to refill the view, and as
        // text.
        mProfile.birthdayArray = m08InputBirthday.getNumbers();
        mProfile.birthday = m08InputBirthday.getText();
        // prefecture takes the list index, so it matches the position in dialog_prefectures.
        mProfile.prefecture = mProfile.prefecturePos;
        mProfile.address1 = m10EditAddress1.getText();
        mProfile.address2 = m11EditAddress2.getText();
        mProfile.tel = m12EditTel.getText();
    }

    /**
     * Each server error goes to its own field. No entry goes to m03EditPassword2, so a password
     * error shows only on the first password field.
     */
    public void onEventMainThread(GuestRegisterTask.ValidationErrorEvent event) {
        setError(event.errors.email, m01EditEmail);
        setError(event.errors.pwd, m02EditPassword);
        setError(event.errors.occupation, m04EditOccupation);
        setError(event.errors.name_last, m05EditName1);
        setError(event.errors.name_first, m06EditName2);
        setError(event.errors.sex, m07RadioSex);
        setError(event.errors.birthday, m08InputBirthday);
        setError(event.errors.pref, m09TextPrefecture);
        setError(event.errors.addr1, m10EditAddress1);
        setError(event.errors.addr2, m11EditAddress2);
        setError(event.errors.tel, m12EditTel);
    }

    private class PrefectureDialog extends MyListDialog {

        public PrefectureDialog(Context context, int selected, onItemClick listener) {
            super(context, selected, listener);
        }

        @Override
        protected List<MasterInterface> getData() {
            // Builds one entry per name, using its position as id, so the index from the dialog
            // matches dialog_prefectures.
            List<MasterInterface> masters = new ArrayList<MasterInterface>();
            for (int i = 0; i < dialog_prefectures.length; i++) {
                masters.add(new Master(i, dialog_prefectures[i]));
            }
            return masters;
        }

        private class Master implements MasterInterface {
            private final int id;
            private final String title;

            public Master(int id, String title) {
                this.id = id;
                this.title = title;
            }

            @Override
            public Long getId() {
                // getId and getPublicId both give the list index, once as a Long and once as an
                // int.
                return Long.valueOf(id);
            }

            @Override
            public int getPublicId() {
                return id;
            }

            @Override
            public String getDispName() {
                return title;
            }
        }
    }
}
