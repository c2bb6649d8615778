/*
 * Input field built entirely in code. It holds either an EditText or, when the editability
 * attribute is false, a read-only TextView with a select-mark view aligned to its right, plus an
 * error TextView placed below. It serves as a ValidatorInterface: setError shows the message
 * inline or hands it to an OnInputErrorListener if one is set. The next text change after an error
 * calls clearError.
 */
package cal.kango_roo.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ui.fragment.ValidatorFragmentAbstract;

public class InputEditText extends RelativeLayout implements ValidatorFragmentAbstract.ValidatorInterface {

    /**
     * Read from index 1 of the InputEditText styleable and returned to validators through
     * getTitle.
     */
    private String mTitle = null;

    private TextView mEditText;

    private TextView mTextError;

    private boolean mIsError = false;

    /**
     * When this is not null, errors and clears go to it and the inline error view is left
     * untouched.
     */
    public OnInputErrorListener mListener = null;

    public InputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    public InputEditText(Context context) {
        this(context, null);
    }

    public InputEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InputEditText, defStyleAttr, 0);
        boolean isEditable;
        try {
            mTitle = a.getString(1);
            // Index 0 controls editability and defaults to true when the attribute is absent.
            isEditable = a.getBoolean(0, true);
        } finally {
            a.recycle();
        }
        if (isEditable) {
            // The layout's own XML attributes are passed to the inner field, with
            // inputEditTextStyle as its default style attribute.
            mEditText = new EditText(context, attrs, R.attr.inputEditTextStyle);
        } else {
            mEditText = new TextView(context, attrs, R.attr.inputEditTextStyle);
            // The read-only variant cannot take focus or clicks, so it cannot be typed into.
            mEditText.setFocusable(false);
            mEditText.setFocusableInTouchMode(false);
            mEditText.setClickable(false);
        }
        // A fixed id is required because the select mark and the error view position themselves
        // against it with RelativeLayout rules.
        mEditText.setId(R.id.mEditText);
        RelativeLayout.LayoutParams edittextParam = createParam(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mEditText, edittextParam);

        // afterTextChanged also fires for setText calls, so setting text programmatically clears a
        // shown error as well.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mIsError) {
                    clearError();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        if (!isEditable) {
            // Passing null attrs keeps this layout's XML attributes off the mark, so it is styled
            // only by inputEditTextSelectMarkStyle.
            TextView mTextSelectMark = new TextView(context, null, R.attr.inputEditTextSelectMarkStyle);
            RelativeLayout.LayoutParams param = createParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The mark is pinned to the right edge and spans the field's top and bottom, which
            // centers it against the field.
            param.addRule(ALIGN_PARENT_RIGHT, TRUE);
            param.addRule(ALIGN_TOP, R.id.mEditText);
            param.addRule(ALIGN_BOTTOM, R.id.mEditText);

            addView(mTextSelectMark, param);
        }

        mTextError = new TextView(getContext(), null, R.attr.errorTextViewStyle);
        RelativeLayout.LayoutParams errorParam = createParam(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        errorParam.addRule(BELOW, mEditText.getId());

        addView(mTextError, errorParam);

        // The error view stays hidden until setError shows it.
        mTextError.setVisibility(View.GONE);
    }

    private LayoutParams createParam(int width, int height) {
        return new LayoutParams(width, height);
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setError(String errString) {
        // The flag is set in both paths, so the next edit calls clearError, which reaches the same
        // target as long as the listener has not been changed.
        mIsError = true;
        if (mListener != null) {
            mListener.onError(errString);
        } else {
            mTextError.setText(errString);
            mTextError.setVisibility(View.VISIBLE);
        }
    }

    public void clearError() {
        mIsError = false;
        if (mListener != null) {
            mListener.clear();
        } else {
            mTextError.setText(null);
            mTextError.setVisibility(View.GONE);
        }
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    public void setHint(String text) {
        mEditText.setHint(text);
    }

    public void setHint(int id) {
        mEditText.setHint(id);
    }

    /**
     * The returned view is an EditText or a plain TextView depending on the editability attribute.
     */
    public TextView getEditText() {
        return mEditText;
    }

    /**
     * Passing null sends later errors back to the inline error view.
     */
    public void setOnInputErrorListener(OnInputErrorListener listener) {
        mListener = listener;
    }

    /**
     * Receives error messages in place of the inline display. clear is called when the error is
     * cleared.
     */
    public interface OnInputErrorListener {
        void onError(String errMsg);
        void clear();
    }

}
