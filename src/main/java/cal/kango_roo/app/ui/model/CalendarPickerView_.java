/*
 * Sets up the calendar picker's layout and view binding. Each constructor first registers the view
 * with its own notifier. The static build methods then call onFinishInflate, which inflates the
 * settings_calendar layout into this view and fires the notifier. onViewChanged binds the fields,
 * wires the two buttons and calls calledAfterViews, which loads the calendars.
 */
package cal.kango_roo.app.ui.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cal.kango_roo.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CalendarPickerView_ extends CalendarPickerView implements HasViews, OnViewChangedListener {

  /**
   * Guards against inflating twice, since build calls onFinishInflate directly and the framework
   * may call it again.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public CalendarPickerView_(Context context) {
    super(context);
    init_();
  }

  public CalendarPickerView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public CalendarPickerView_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init_();
  }

  public CalendarPickerView_(Context context, long[] checkedIds) {
    // The parent has set the checked ids before registration, and so well before onFinishInflate
    // starts loading the calendars.
    super(context, checkedIds);
    init_();
  }

  public static CalendarPickerView build(Context context, long[] checkedIds) {
    CalendarPickerView_ instance = new CalendarPickerView_(context, checkedIds);
    // A view built in code never gets the framework's onFinishInflate call, so build makes it by
    // hand to inflate and bind the layout.
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      // Passing this as the root adds the layout's children under this FrameLayout, so
      // findViewById in onViewChanged finds them.
      inflate(getContext(), R.layout.settings_calendar, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // A temporary swap, so the next line registers with this view's notifier and the previous one
    // is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast; a wrong type only fails at the caller's assignment.
    return (T) findViewById(id);
  }

  public static CalendarPickerView build(Context context) {
    CalendarPickerView_ instance = new CalendarPickerView_(context);
    instance.onFinishInflate();
    return instance;
  }

  public static CalendarPickerView build(Context context, AttributeSet attrs) {
    CalendarPickerView_ instance = new CalendarPickerView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static CalendarPickerView build(Context context, AttributeSet attrs, int defStyle) {
    CalendarPickerView_ instance = new CalendarPickerView_(context, attrs, defStyle);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    cTitle = ((ViewGroup) hasViews.internalFindViewById(R.id.cTitle));
    cSubTitle = ((ViewGroup) hasViews.internalFindViewById(R.id.cSubTitle));
    cListViewBG = ((ViewGroup) hasViews.internalFindViewById(R.id.cListViewBG));
    text_title = ((TextView) hasViews.internalFindViewById(R.id.text_title));
    text_sub_title = ((TextView) hasViews.internalFindViewById(R.id.text_sub_title));
    btn_cancel = ((Button) hasViews.internalFindViewById(R.id.btn_cancel));
    btn_save = ((Button) hasViews.internalFindViewById(R.id.btn_save));
    listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
    // A layout missing a button leaves its field null, and that button gets no click handler.
    if (btn_cancel != null) {
      btn_cancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CalendarPickerView_.this.btn_cancel();
        }
      });
    }
    if (btn_save != null) {
      btn_save.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CalendarPickerView_.this.btn_save();
        }
      });
    }
    // Called last because it sizes the buttons, themes the headers and fills the list, all through
    // the fields bound above.
    calledAfterViews();
  }
}
