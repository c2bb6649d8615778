/*
 * Date entry made of three number fields, plus an error label that shows validation messages and
 * hides itself on the next edit. getText joins the parsed values as "%04d-%02d-%02d", and setText
 * writes an Integer[3] back into the fields. mEditTexts and mTextError are set from outside this
 * class, and CalledAfterViews must run after that so edits are watched.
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

import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.ObjectUtils;

public class InputBirthdayView extends RelativeLayout implements ValidatorFragmentAbstract.ValidatorInterface,
        TextWatcher {

    /**
     * Read from index 0 of the InputBirthdayView styleable and returned to validators through
     * getTitle.
     */
    private String mTitle;

    TextView mTextError;

    List<EditText> mEditTexts;

    private boolean mIsError = false;

    public InputBirthdayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    public InputBirthdayView(Context context) {
        this(context, null);
    }

    public InputBirthdayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InputBirthdayView, defStyleAttr, 0);
        try {
            // The TypedArray is recycled in finally, so it is released even if reading the
            // attribute throws.
            mTitle = a.getString(0);
        } finally {
            a.recycle();
        }
    }

    /**
     * Registers this view as a TextWatcher on every field, so any edit can clear a shown error.
     * mEditTexts must already be set when this is called.
     */
    void CalledAfterViews() {
        for (EditText edit : mEditTexts) {
            edit.addTextChangedListener(this);
        }
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setError(String errString) {
        mIsError = true;
        mTextError.setText(errString);
        mTextError.setVisibility(View.VISIBLE);
    }

    public void clearError() {
        mIsError = false;
        mTextError.setText(null);
        mTextError.setVisibility(View.GONE);
    }

    /**
     * For example, fields holding "1990", "4" and "7" give "1990-04-07". If any field is empty or
     * not numeric, the result is null.
     */
    public String getText() {
        Integer[] numbers = getNumbers();
        return ObjectUtils.allNotNull(numbers[0], numbers[1], numbers[2]) ?
                String.format(Locale.US, "%04d-%02d-%02d", numbers[0], numbers[1], numbers[2]) :
                null;
    }

    /**
     * A null array or one whose length is not 3 empties every field. Null entries become empty
     * text, and values are written without padding, so 4 appears as "4".
     */
    public void setText(Integer[] numbers) {
        if (numbers != null && numbers.length == 3) {
            for (int i = 0; i < mEditTexts.size(); i++) {
                mEditTexts.get(i).setText(numbers[i] != null ? String.valueOf(numbers[i]) : "");
            }
        } else {
            for (int i = 0; i < mEditTexts.size(); i++) {
                mEditTexts.get(i).setText("");
            }
        }
    }

    /**
     * The array always has three slots. Slots with no matching field, or with text that does not
     * parse, stay null.
     */
    public Integer[] getNumbers() {
        Integer[] numbers = new Integer[3];
        for (int i = 0; i < mEditTexts.size(); i++) {
            numbers[i] = parseInteger(mEditTexts.get(i).getText().toString());
        }
        return numbers;
    }

    /**
     * Empty or non-numeric text yields null instead of throwing.
     */
    private Integer parseInteger(String text) {
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text is cleared only while an error is shown, so ordinary typing does not reset the
        // label on every change.
        if (mIsError) {
            clearError();
        }
    }
}
