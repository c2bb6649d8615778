/*
 * Provides a themed text entry panel: a title, an EditText for a memo, and cancel and save buttons
 * sized from the screen width. Save reports the EditText's current text to the OnFinishedListener,
 * and cancel calls onCancel; both hide the soft keyboard first. Views are bound and
 * calledAfterViews is run by EditTextView_ after inflation.
 */
package cal.kango_roo.app.ui.model;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.R;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.edit_text)
public class EditTextView extends LinearLayout {

    public interface OnFinishedListener {

        void onFinish(String text);

        void onCancel();
    }

    @ViewById(R.id.cTitle) ViewGroup cTitle;
    @ViewById(R.id.btn_cancel) Button btn_cancel;
    @ViewById(R.id.btn_save) Button btn_save;
    @ViewById(R.id.text_title) TextView text_title;
    @ViewById(R.id.edit_memo) EditText edit_memo;

    /**
     * While this is null, both buttons only hide the keyboard.
     */
    private OnFinishedListener mListener;

    public EditTextView(Context context) {
        this(context, null);
    }

    public EditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setOnFinishedListener(OnFinishedListener listener) {
        mListener = listener;
    }

    @AfterViews
    void calledAfterViews() {
        init();
        initTheme();
    }

    private void init() {
        // The view must be created with an Activity context, or this cast fails.
        Activity activity = (Activity) getContext();
        // The cancel button must sit in a RelativeLayout, since its layout params are cast to that
        // type.
        RelativeLayout.LayoutParams p_cancel = (RelativeLayout.LayoutParams) btn_cancel.getLayoutParams();
        // Integer steps run left to right. With a width of 1080: 1080 / 35 = 30, times 36 = 1080,
        // divided by 5 = 216 wide. The height is 216 * 54 / 145 = 80.
        p_cancel.width = Utils.widthPixels(activity) / 35 * 36 / 5;
        p_cancel.height = Utils.widthPixels(activity) / 35 * 36 / 5 * 54 / 145;
        // With 480 from Utils.DensityDpi, the margin is 480 * 5 / 160 = 15.
        p_cancel.leftMargin = Utils.DensityDpi(activity) * 5 / 160;
        btn_cancel.setLayoutParams(p_cancel);
        RelativeLayout.LayoutParams p_save = (RelativeLayout.LayoutParams) btn_save.getLayoutParams();
        // With a width of 1080, the save button is 1080 / 8 = 135 wide and 135 * 2 / 3 = 90 high.
        p_save.width = Utils.widthPixels(activity) / 8;
        p_save.height = Utils.widthPixels(activity) / 8 * 2 / 3;
        p_save.rightMargin = Utils.DensityDpi(activity) * 5 / 160;
        btn_save.setLayoutParams(p_save);
    }

    private void initTheme() {
        ThemeUtil.setHeadColor1(cTitle);
        ThemeUtil.setBodyColor4(this);
    }

    /**
     * Needs the bound views, so call it only on an inflated instance, such as one returned by
     * EditTextView_.build.
     */
    public void setTitle(int resId) {
        text_title.setText(resId);
    }

    public void setText(String text) {
        edit_memo.setText(text);
    }

    @Click(R.id.btn_cancel)
    void btn_cancel() {
        Utils.hideSoftInput(NsCalendarApplication.getInstance().getApplicationContext(), btn_cancel);
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    @Click(R.id.btn_save)
    void btn_save() {
        Utils.hideSoftInput(NsCalendarApplication.getInstance().getApplicationContext(), btn_save);
        if (mListener != null) {
            // Reads the text at tap time, so edits made after setText are included.
            mListener.onFinish(edit_memo.getText().toString());
        }
    }
}
