/*
 * Connects the Saripaar validator to a fragment and turns validation failures into on-screen
 * errors. After injection, the custom rule annotations are registered with the Validator class.
 * Each onResume builds a new Validator bound to this fragment, with adapters that read text from
 * input views and a checked flag from the sex radio group. Subclasses call validate(): success
 * goes to the abstract onValidationSucceeded, and failure goes to a handler that unlocks the
 * screen, sets each view's error and shows every message in one dialog. A shared boolean lets
 * lock() and unlock() act as a one-shot guard against repeated actions.
 */
package cal.kango_roo.app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import cal.kango_roo.app.ui.view.InputBirthdayView;
import cal.kango_roo.app.ui.view.InputEditText;
import cal.kango_roo.app.ui.view.SexRadioGroupView;
import cal.kango_roo.app.utils.validator.Date;
import cal.kango_roo.app.utils.validator.DateRule;
import cal.kango_roo.app.utils.validator.Length;
import cal.kango_roo.app.utils.validator.LengthRule;
import cal.kango_roo.app.utils.validator.NotContainSpace;
import cal.kango_roo.app.utils.validator.NotEmpty;
import cal.kango_roo.app.utils.validator.NotEmptyRule;
import cal.kango_roo.app.utils.validator.NotOnlySpace;
import cal.kango_roo.app.utils.validator.NotOnlySpaceRule;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.adapter.ViewDataAdapter;
import com.mobsandgeeks.saripaar.exception.ConversionException;
import com.mobsandgeeks.saripaar.rule.CheckedRule;
import com.mobsandgeeks.saripaar.rule.PatternRule;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.res.StringRes;
import org.apache.commons.lang3.StringUtils;

@EFragment
public abstract class ValidatorFragmentAbstract extends BaseHttpFragment {
    /**
     * Implemented by custom input views so the failure handler can put an error on them and read a
     * title to insert into rule messages.
     */
    @SuppressWarnings("WeakerAccess")
    public interface ValidatorInterface {
        void setError(String error);

        String getTitle();
    }

    @StringRes
    @SuppressWarnings("WeakerAccess")
    String dialog_title_err;

    /**
     * Created in onResume, so validate() relies on onResume having run first.
     */
    private Validator validator;

    /**
     * Starts false, so lock() returns false until the first unlock() in onResume.
     */
    private boolean mInputEnable = false;

    /**
     * 独自のバリデーションアノテーションを登録する
     */
    @AfterInject
    void calledAfterInject() {
        // Registered statically before any Validator is built in onResume, so the Validator can
        // recognize these annotations on this fragment's fields.
        Validator.registerAnnotation(NotEmpty.class);
        Validator.registerAnnotation(NotOnlySpace.class);
        Validator.registerAnnotation(NotContainSpace.class);
        Validator.registerAnnotation(Length.class);
        Validator.registerAnnotation(Date.class);
    }

    /**
     * Fragment が ユーザーに見えるようになったあとに動作する
     */
    @Override
    public void onResume() {
        super.onResume();

        // Re-enables input each time the screen comes back, which clears any lock left from before
        // the pause.
        unlock();

        // Saripaar scans the annotated fields of this fragment, so the adapters below must be
        // registered before validation runs.
        validator = new Validator(this);
        validator.registerAdapter(InputEditText.class, new ViewDataAdapter<InputEditText, String>() {
            @Override
            public String getData(InputEditText textEdit) throws ConversionException {
                return textEdit.getText();
            }
        });
        validator.registerAdapter(SexRadioGroupView.class, new ViewDataAdapter<SexRadioGroupView, Boolean>() {
            @Override
            public Boolean getData(SexRadioGroupView sexRadioGroupView) throws ConversionException {
                // Turns the group into a Boolean for checked-style rules: a non-negative checked
                // type gives true, and a negative one gives false.
                return sexRadioGroupView.getCheckedType() >= 0;
            }
        });
        validator.registerAdapter(InputBirthdayView.class, new ViewDataAdapter<InputBirthdayView, String>() {
            @Override
            public String getData(InputBirthdayView inputBirthdayView) throws ConversionException {
                return inputBirthdayView.getText();
            }
        });
        // Sends both results back to this fragment's own methods, so subclasses only implement the
        // success case.
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                ValidatorFragmentAbstract.this.onValidationSucceeded();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                ValidatorFragmentAbstract.this.onValidationFailed(errors);
            }
        });
    }

    /**
     * Reports its result through the listener set in onResume, not through a return value.
     */
    void validate() {
        validator.validate();
    }

    /**
     * バリデーションが成功した時に処理される
     */
    @SuppressWarnings("WeakerAccess")
    abstract void onValidationSucceeded();

    /**
     * バリデーションに失敗した時に処理される
     *
     * @param errors 発生したエラー情報一式
     */
    private void onValidationFailed(List<ValidationError> errors) {
        // Unlocks so the user can fix the input and submit again after a lock() taken on submit.
        unlock();

        List<String> messages = new ArrayList<>();

        for (ValidationError e : errors) {
            View view = e.getView();
            // Only the first failed rule of each view is used, both for formatting and for the
            // message shown.
            Rule rule = e.getFailedRules().get(0);
            String message = e.getFailedRules().get(0).getMessage(getActivity());
            // A view whose rule message is empty gets no error and adds nothing to the dialog.
            if (StringUtils.isNotEmpty(message)) {
                if (view instanceof ValidatorInterface) {
                    if (rule instanceof NotEmptyRule
                            || rule instanceof CheckedRule
                            || rule instanceof NotOnlySpaceRule
                            || rule instanceof LengthRule
                            || rule instanceof PatternRule
                            || rule instanceof DateRule) {
                        // For these rule types the message acts as a format pattern filled with
                        // the view's title. For example, "%s is required" with title "Name"
                        // becomes "Name is required". Messages from other rules are used as they
                        // are.
                        message = String.format(Locale.getDefault(), message, ((ValidatorInterface) view).getTitle());
                    }
                    ((ValidatorInterface) view).setError(message);
                    // Views that are neither ValidatorInterface nor TextView are skipped and get
                    // no error.
                    messages.add(message);
                } else if (view instanceof TextView) {
                    ((TextView) view).setError(message);
                    messages.add(message);
                }
            }
        }

        // Messages are joined one per line. If every message was empty, the dialog still opens
        // with an empty body.
        showErrorMessage(StringUtils.join(messages.toArray(), "\n"));
    }

    private void showErrorMessage(String message) {
        showMessageDialog(dialog_title_err, message);
    }

    /**
     * Does nothing for a null or empty message, so any error already on the view stays.
     */
    void setError(String message, ValidatorInterface view) {
        if (StringUtils.isNotEmpty(message)) {
            view.setError(message);
        }
    }

    /**
     * 画面の利用ロックを行う
     *
     * @return 未ロック状態の場合true それ以外はfalse
     */
    protected boolean lock() {
        // Returns true only on the change from enabled to disabled. A second call returns false
        // until unlock(), so a double tap goes through once.
        if (!mInputEnable) {
            return false;
        }
        mInputEnable = false;
        return true;
    }

    /**
     * 画面のロックを解除する
     */
    public void unlock() {
        mInputEnable = true;
    }
}
