/*
 * Subclass of InputBirthdayView that inflates view_input_birthday into itself on the first
 * onFinishInflate. It then binds mTextError and the three edit fields, and calls CalledAfterViews
 * so edits are watched. Listener registration uses this view's own notifier, which is made current
 * only during init_. The build factories call onFinishInflate so an instance made in code is
 * populated the same way as one inflated from XML.
 */
package cal.kango_roo.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cal.kango_roo.app.R;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InputBirthdayView_
    extends InputBirthdayView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation when onFinishInflate is called both by build and by XML
     * inflation.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public InputBirthdayView_(Context context) {
        super(context);
        init_();
    }

    public InputBirthdayView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public InputBirthdayView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static InputBirthdayView build(Context context) {
        InputBirthdayView_ instance = new InputBirthdayView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_input_birthday, this);
            // The notification comes after inflate so onViewChanged can find the fields.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is made current for the registration and then swapped back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View > T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static InputBirthdayView build(Context context, AttributeSet attrs) {
        InputBirthdayView_ instance = new InputBirthdayView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static InputBirthdayView build(Context context, AttributeSet attrs, int defStyleAttr) {
        InputBirthdayView_ instance = new InputBirthdayView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // Assigned directly, so it is null if the layout lacks this id.
        mTextError = ((TextView) hasViews.internalFindViewById(R.id.mTextError));
        // mEditTexts
        ArrayList<EditText> mEditTexts_ = new ArrayList<EditText>();
        // The order mEditYear, mEditMonth, mEditDay sets the index of each value in getNumbers and
        // setText, which matches the "%04d-%02d-%02d" order in getText.
        EditText view44 = ((EditText) hasViews.internalFindViewById(R.id.mEditYear));
        EditText view45 = ((EditText) hasViews.internalFindViewById(R.id.mEditMonth));
        EditText view46 = ((EditText) hasViews.internalFindViewById(R.id.mEditDay));

        // Fields that are not found are left out, so a missing one shortens the list and shifts
        // the later fields down.
        if (view44 != null) {
            mEditTexts_.add(view44);
        }
        if (view45 != null) {
            mEditTexts_.add(view45);
        }
        if (view46 != null) {
            mEditTexts_.add(view46);
        }
        this.mEditTexts = mEditTexts_;
        // Called only after mEditTexts is assigned, because CalledAfterViews iterates that list.
        CalledAfterViews();
    }

}
