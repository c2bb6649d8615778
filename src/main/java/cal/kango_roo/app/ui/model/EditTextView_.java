/*
 * Inflates R.layout.edit_text into EditTextView once, binds its five fields, attaches the cancel
 * and save handlers, and then calls calledAfterViews, which sizes and themes the buttons. Each
 * constructor registers the view with its own notifier. onFinishInflate, called by build or by the
 * framework after XML inflation, triggers the binding.
 */
package cal.kango_roo.app.ui.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cal.kango_roo.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditTextView_ extends EditTextView implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so later calls do not add the layout's children again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EditTextView_(Context context) {
        super(context);
        init_();
    }

    public EditTextView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EditTextView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * A view created with new rather than from XML gets no framework onFinishInflate, so build
     * calls it to inflate and bind.
     */
    public static EditTextView build(Context context) {
        EditTextView_ instance = new EditTextView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.edit_text, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps in this view's notifier, registers this view on it, and restores the previous one.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static EditTextView build(Context context, AttributeSet attrs) {
        EditTextView_ instance = new EditTextView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static EditTextView build(Context context, AttributeSet attrs, int defStyleAttr) {
        EditTextView_ instance = new EditTextView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast fails if the layout's view with that id has another type. A missing id leaves
        // the field null.
        cTitle = ((ViewGroup) hasViews.internalFindViewById(R.id.cTitle));
        btn_cancel = ((Button) hasViews.internalFindViewById(R.id.btn_cancel));
        btn_save = ((Button) hasViews.internalFindViewById(R.id.btn_save));
        text_title = ((TextView) hasViews.internalFindViewById(R.id.text_title));
        edit_memo = ((EditText) hasViews.internalFindViewById(R.id.edit_memo));
        if (btn_cancel != null) {
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btn_cancel();
                }
            });
        }
        if (btn_save != null) {
            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btn_save();
                }
            });
        }
        // Runs last so that calledAfterViews sees bound buttons. It reads their layout params and
        // would fail on null.
        calledAfterViews();
    }
}
