/*
 * Binds the picker's layout and wires its events. Either the constructors or a build factory
 * create the view. onFinishInflate inflates R.layout.sound_picker once and notifies the view's own
 * notifier. The notifier calls onViewChanged, which looks up the child views, sets the click
 * handlers and calls calledAfterViews.
 */
package cal.kango_roo.app.ui.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cal.kango_roo.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SoundPickerView_ extends SoundPickerView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so a second call does not inflate the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public SoundPickerView_(Context context) {
        super(context);
        // Registers this view with its own notifier before any inflation can notify it.
        init_();
    }

    public SoundPickerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SoundPickerView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view built in code is not inflated from XML, so onFinishInflate is called here by hand to
     * inflate and bind it.
     */
    public static SoundPickerView build(Context context) {
        SoundPickerView_ instance_ = new SoundPickerView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        // When the view is also declared in an XML layout, the framework calls onFinishInflate as
        // well; this guard keeps the layout from being added twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.sound_picker, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps the shared current notifier for this view's own, registers, then puts the old one
        // back so other views being built keep their registrations.
        OnViewChangedNotifier previousNotifier_ =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static SoundPickerView build(Context context, AttributeSet attrs) {
        SoundPickerView_ instance_ = new SoundPickerView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static SoundPickerView build(Context context, AttributeSet attrs, int defStyle) {
        SoundPickerView_ instance_ = new SoundPickerView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the inflated layout; an id missing from the layout
        // leaves its field null.
        cTitle = (ViewGroup) hasViews.internalFindViewById(R.id.cTitle);
        cListViewBG = (LinearLayout) hasViews.internalFindViewById(R.id.cListViewBG);
        btn_cancel = (Button) hasViews.internalFindViewById(R.id.btn_cancel);
        btn_save = (Button) hasViews.internalFindViewById(R.id.btn_save);
        listView = (ListView) hasViews.internalFindViewById(R.id.listView);

        View view_btn_cancel = hasViews.internalFindViewById(R.id.btn_cancel);
        // A handler is attached only when its view exists, and each one forwards to the matching
        // method in the parent class.
        if (view_btn_cancel != null) {
            view_btn_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPickerView_.this.btn_cancel();
                }
            });
        }

        View view_btn_save = hasViews.internalFindViewById(R.id.btn_save);
        if (view_btn_save != null) {
            view_btn_save.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPickerView_.this.btn_save();
                }
            });
        }

        View view_listView = hasViews.internalFindViewById(R.id.listView);
        if (view_listView != null) {
            ((AdapterView<?>) view_listView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent,
                                        android.view.View view,
                                        int position,
                                        long id) {
                    SoundPickerView_.this.listViewItemClicked(position);
                }
            });
        }

        // Runs last so calledAfterViews sees the bound fields and can size and fill them.
        calledAfterViews();
    }

}
