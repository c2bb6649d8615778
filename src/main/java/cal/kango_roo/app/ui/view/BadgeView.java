/*
 * A text view badge that stays hidden while its count is zero and otherwise shows either the count
 * or the letter "N". The number flag is read from the styled attribute at index 0 and defaults to
 * false. Each setter re-runs refresh, so text and visibility always follow the latest pair of
 * values.
 */
package cal.kango_roo.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cal.kango_roo.app.R;

public class BadgeView extends AppCompatTextView {

    private boolean mIsNumber;
    private int mNumber;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.badgeViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BadgeView, defStyleAttr, 0);
        try {
            mIsNumber = typedArray.getBoolean(0, false);
        } finally {
            typedArray.recycle();
        }
        // Starts hidden because mNumber starts at 0.
        setVisibility(GONE);
    }

    public void setIsNumber(boolean isNumber) {
        mIsNumber = isNumber;
        refresh();
    }

    public void setNumber(int number) {
        mNumber = number;
        refresh();
    }

    private void refresh() {
        if (mNumber == 0) {
            setVisibility(GONE);
        } else {
            // For example, number 3 with mIsNumber false shows "N", and with true shows "3".
            // Negative counts are shown too.
            setText(mIsNumber ? String.valueOf(mNumber) : "N");
            setVisibility(VISIBLE);
        }
    }
}
