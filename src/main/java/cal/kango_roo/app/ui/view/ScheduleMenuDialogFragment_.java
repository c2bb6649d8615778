/*
 * Adds AndroidAnnotations wiring to ScheduleMenuDialogFragment and its menu view. FragmentBuilder_
 * puts the anchor and highlight rectangles in the argument Bundle, and onCreate reads them back
 * into mArgAnchor and mArgHighlight before the parent's onCreate. MenuPickerDialogView_ inflates
 * dialog_schedule_menu into itself when built and binds the balloon, tails and labels. It hooks
 * the edit and copy rows to layout_edit and layout_copy, then calls calledAfterViews to place the
 * balloon.
 */
package cal.kango_roo.app.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cal.kango_roo.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScheduleMenuDialogFragment_
    extends ScheduleMenuDialogFragment
    implements BeanHolder, HasViews
{

    public final static String M_ARG_ANCHOR_ARG = "mArgAnchor";
    public final static String M_ARG_HIGHLIGHT_ARG = "mArgHighlight";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public <T>
    T getBean(Class<T> beanClass) {
        // Null when nothing was stored for the class; the unchecked cast defers a type mismatch to
        // the caller.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T>
    void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered while arguments are injected and the parent's onCreate runs attach
        // to this fragment's notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is set only between onCreateView and onDestroyView, so lookups outside that
        // window give null.
        if (contentView_ == null) {
            return (null);
        }
        return (contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so internalFindViewById can search the menu view returned by the parent.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after the parent's onViewCreated, when contentView_ is already set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ScheduleMenuDialogFragment_.FragmentBuilder_ builder() {
        return new ScheduleMenuDialogFragment_.FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Each key is read only if present, so a rectangle left off the builder keeps the
            // field at its prior value, null by default.
            if (args_.containsKey(M_ARG_ANCHOR_ARG)) {
                mArgAnchor = ((Rect) args_.getParcelable(M_ARG_ANCHOR_ARG));
            }
            if (args_.containsKey(M_ARG_HIGHLIGHT_ARG)) {
                mArgHighlight = ((Rect) args_.getParcelable(M_ARG_HIGHLIGHT_ARG));
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<ScheduleMenuDialogFragment_.FragmentBuilder_, ScheduleMenuDialogFragment> {


        @Override
        public ScheduleMenuDialogFragment build() {
            ScheduleMenuDialogFragment_ fragment_ = new ScheduleMenuDialogFragment_();
            // Set mArgAnchor and mArgHighlight on the builder before build(), since build attaches
            // its current args.
            fragment_.setArguments(args);
            return fragment_;
        }

        public ScheduleMenuDialogFragment_.FragmentBuilder_ mArgAnchor(Rect mArgAnchor) {
            args.putParcelable(M_ARG_ANCHOR_ARG, mArgAnchor);
            return this;
        }

        public ScheduleMenuDialogFragment_.FragmentBuilder_ mArgHighlight(Rect mArgHighlight) {
            args.putParcelable(M_ARG_HIGHLIGHT_ARG, mArgHighlight);
            return this;
        }

    }

    public final static class MenuPickerDialogView_
        extends ScheduleMenuDialogFragment.MenuPickerDialogView
        implements HasViews, OnViewChangedListener
    {

        private boolean alreadyInflated_ = false;
        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

        public MenuPickerDialogView_(Context context, Rect anchor, Rect highlight, ScheduleMenuDialogFragment.OnViewClickListener listener) {
            super(context, anchor, highlight, listener);
            // The parent constructor has already stored anchor, highlight and listener, which
            // calledAfterViews reads once build triggers onFinishInflate.
            init_();
        }

        public static ScheduleMenuDialogFragment.MenuPickerDialogView build(Context context, Rect anchor, Rect highlight, ScheduleMenuDialogFragment.OnViewClickListener listener) {
            MenuPickerDialogView_ instance = new MenuPickerDialogView_(context, anchor, highlight, listener);
            // Views created in code get no framework onFinishInflate, so build calls it to inflate
            // and bind.
            instance.onFinishInflate();
            return instance;
        }

        @Override
        public void onFinishInflate() {
            // Inflate only once, even if onFinishInflate is called again.
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                inflate(getContext(), R.layout.dialog_schedule_menu, this);
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            super.onFinishInflate();
        }

        private void init_() {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        @Override
        public<T extends View> T internalFindViewById(int id) {
            return ((T) findViewById(id));
        }

        @Override
        public void onViewChanged(HasViews hasViews) {
            layout_balloon = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_balloon));
            img_tail_upper = ((ImageView) hasViews.internalFindViewById(R.id.img_tail_upper));
            img_tail_lower = ((ImageView) hasViews.internalFindViewById(R.id.img_tail_lower));
            text_edit = ((TextView) hasViews.internalFindViewById(R.id.text_edit));
            text_copy = ((TextView) hasViews.internalFindViewById(R.id.text_copy));
            View view_layout_edit = hasViews.internalFindViewById(R.id.layout_edit);
            View view_layout_copy = hasViews.internalFindViewById(R.id.layout_copy);
            // Click handlers are attached only for rows present in the layout.
            if (view_layout_edit!= null) {
                view_layout_edit.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MenuPickerDialogView_.this.layout_edit();
                    }

                });
            }
            if (view_layout_copy!= null) {
                view_layout_copy.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MenuPickerDialogView_.this.layout_copy();
                    }

                });
            }
            // Runs last because it reads the bound fields, such as layout_balloon and the tail
            // images.
            calledAfterViews();
        }

    }

}
