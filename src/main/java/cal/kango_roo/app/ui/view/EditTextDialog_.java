/*
 * Subclass of EditTextDialog that copies the title and text from the fragment arguments into
 * mArgTitle and mArgText before the parent's onCreate runs. It keeps the root view returned by
 * onCreateView so id lookups have a hierarchy to search, and it notifies listeners once the view
 * exists. FragmentBuilder_ fills the same argument bundle, so builder() followed by build() is how
 * callers pass values in.
 */
package cal.kango_roo.app.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditTextDialog_
    extends EditTextDialog
    implements BeanHolder, HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public static final String M_ARG_TITLE_ARG = "mArgTitle";
    public static final String M_ARG_TEXT_ARG = "mArgText";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current, so listeners registered during init_ and
        // super.onCreate attach to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // This runs before super.onCreate, so the argument fields already hold their values when
        // the parent's onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView_ is only
        // set between the two.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field is cleared after the parent tears down, so later lookups return null instead
        // of reaching into a destroyed hierarchy.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EditTextDialog_.FragmentBuilder_ builder() {
        return new EditTextDialog_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // The cast is unchecked, and a key with no stored bean yields null.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = this.getArguments();
        if (args_ != null) {
            // Each key is checked first, so an absent key leaves the field at whatever value it
            // already had; the title is read as an int.
            if (args_.containsKey("mArgTitle")) {
                mArgTitle = args_.getInt("mArgTitle");
            }
            if (args_.containsKey("mArgText")) {
                mArgText = args_.getString("mArgText");
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<EditTextDialog_.FragmentBuilder_, cal.kango_roo.app.ui.view.EditTextDialog>
    {


        @Override
        public EditTextDialog build() {
            EditTextDialog_ fragment_ = new EditTextDialog_();
            // The builder's bundle becomes the fragment arguments, which injectFragmentArguments_
            // reads back during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * The key must match the one read in injectFragmentArguments_.
         */
        public EditTextDialog_.FragmentBuilder_ mArgTitle(int mArgTitle) {
            args.putInt("mArgTitle", mArgTitle);
            return this;
        }

        public EditTextDialog_.FragmentBuilder_ mArgText(String mArgText) {
            args.putString("mArgText", mArgText);
            return this;
        }

    }

}
