/*
 * Concrete SoundDialog that injects the selected file name from the fragment arguments, tracks its
 * content view for child lookups, and offers a builder for creating it. The file name is read in
 * onCreate before super.onCreate, so it is set before onCreateView runs; onViewCreated then fires
 * the view notifier. The builder stores the name in the argument bundle under the
 * mArgSelectedFileName key, which is also the key the injection reads.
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

public final class SoundDialog_
        extends SoundDialog
        implements BeanHolder, HasViews
{

    public final static String M_ARG_SELECTED_FILE_NAME_ARG = "mArgSelectedFileName";

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> ,Object> beans_ = new HashMap<Class<?> ,Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier around init and super.onCreate so registrations made
        // there go to it, then restores the shared previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null both before onCreateView and after onDestroyView, since contentView_ is
        // cleared there.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the destroyed view is not kept and lookups stop finding its children.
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

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T extends Object > T getBean(Class<T> beanClass) {
        // Unchecked cast; returns null for a class that was never put.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T extends Object > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Only overwrites the field when the key is present, so a missing argument leaves it
            // null.
            if (args.containsKey("mArgSelectedFileName")) {
                mArgSelectedFileName = args.getString("mArgSelectedFileName");
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder< FragmentBuilder_, SoundDialog >
    {

        @Override
        public SoundDialog build() {
            SoundDialog_ fragment_ = new SoundDialog_();
            // Arguments set here survive fragment recreation, so the file name is injected again
            // after a restore.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mArgSelectedFileName(String mArgSelectedFileName) {
            args.putString("mArgSelectedFileName", mArgSelectedFileName);
            return this;
        }

    }

}
