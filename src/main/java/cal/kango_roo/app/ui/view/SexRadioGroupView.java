/*
 * Compound view holding a female and male radio pair plus an error line, used as a validated form
 * field. The title is read from a styled attribute at construction. The radio group, buttons and
 * error text are bound later by SexRadioGroupView_, which then calls calledAfterViews and routes
 * every check change to checkedChangedOnSex. An error shown through setError stays until a check
 * change or clearError hides it.
 */
package cal.kango_roo.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ui.fragment.ValidatorFragmentAbstract;
import cal.kango_roo.app.utils.ThemeUtil;

public class SexRadioGroupView extends RelativeLayout implements ValidatorFragmentAbstract.ValidatorInterface {

    /**
     * Package-private so SexRadioGroupView_ can assign it, as with the fields below; null until
     * that subclass binds the views after inflation, so the methods here must not run earlier.
     */
    RadioGroup mRadioGroup;

    RadioButton mRadioFemale;
    RadioButton mRadioMale;

    TextView mTextError;

    /**
     * Tracks whether the error line is showing, so checkedChangedOnSex calls clearError only when
     * there is something to hide.
     */
    private boolean mIsError = false;
    private String mTitle;


    public SexRadioGroupView(Context context) {
        this(context, null);
    }

    public SexRadioGroupView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public SexRadioGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SexRadioGroupView, defStyleAttr, 0);
        try {
            // Reads the first attribute of the SexRadioGroupView styleable; mTitle stays null when
            // the attribute is absent. The finally block recycles the array even if reading
            // throws.
            mTitle = arr.getString(0);
        } finally {
            arr.recycle();
        }
    }

    void calledAfterViews() {
        ThemeUtil.setRegisterRadioButtonColor(mRadioFemale, mRadioMale);
    }


    /**
     * チェックされているsexを取得する
     * @return 1:女性 2:男性 それ以外はNG
     */
    public int getCheckedType() {
        // Stays -1 when neither button is checked, for example before the user has made any
        // selection.
        int checkedSex = -1;
        // デフォルトはNG
        int checkedId = mRadioGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.mRadioFemale) {
            checkedSex = 1;
        } else if (checkedId == R.id.mRadioMale) {
            checkedSex = 2;
        }

        return checkedSex;
    }


    /**
     * Checking one button makes the group uncheck the other, and the check change also clears any
     * shown error. Values other than 1 or 2, such as 0, leave the current state as it is and never
     * uncheck a button.
     */
    public void setChecked(int sex) {
        // 1:女性 2:男性 以外の場合はチェック状態を変更しない
        switch (sex) {
            case 1: {
                mRadioFemale.setChecked(true);
                break;
            }
            case 2: {
                mRadioMale.setChecked(true);
            }
        }
    }


    void checkedChangedOnSex() {
        // エラーあった場合は消す
        if (mIsError) clearError();
    }


    /**
     * タイトルを取得する
     */
    @Override
    public String getTitle() {
        return mTitle;
    }


    /**
     * エラーを設定し、表示する
     */
    @Override
    public void setError(String msg) {
        mIsError = true;
        mTextError.setText(msg);
        mTextError.setVisibility(View.VISIBLE);
    }


    /**
     * エラーを消す
     */
    public void clearError() {
        mIsError = false;
        mTextError.setText(null);
        mTextError.setVisibility(View.GONE);
    }
}
