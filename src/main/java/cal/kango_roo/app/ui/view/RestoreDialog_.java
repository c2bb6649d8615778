/*
 * Extends RestoreDialog with AndroidAnnotations wiring. A FragmentBuilder_ packs the backup list
 * into the argument Bundle, and onCreate copies it back into mArgBackUpInfos before the parent's
 * onCreate runs. View lookups go through the root view held in contentView_, and onViewCreated
 * then notifies listeners registered on this fragment's own notifier. The bean map stores and
 * returns objects keyed by their class.
 */
package cal.kango_roo.app.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cal.kango_roo.app.http.model.BackUpDownload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RestoreDialog_
    extends RestoreDialog
    implements BeanHolder, HasViews
{

    /**
     * Argument key; injectFragmentArguments_ and the builder use the same literal text, so all
     * three must stay in step.
     */
    public final static String M_ARG_BACK_UP_INFOS_ARG = "mArgBackUpInfos";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public <T>
    T getBean(Class<T> beanClass) {
        // Returns null when no bean was put for the class; the cast is unchecked, so a mismatched
        // value fails only where the caller uses it.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T>
    void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While arguments are injected and the parent's onCreate runs, this fragment's notifier is
        // current, so listeners registered in that span attach to it; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is set only between onCreateView and onDestroyView, so lookups outside that
        // window return null.
        if (contentView_ == null) {
            return (null);
        }
        return (contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        // Fires after the parent's onViewCreated, when contentView_ is already set and lookups can
        // succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RestoreDialog_.FragmentBuilder_ builder() {
        return new RestoreDialog_.FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // A missing key leaves mArgBackUpInfos at the value it already had.
            if (args_.containsKey("mArgBackUpInfos")) {
                mArgBackUpInfos = ((ArrayList<BackUpDownload.BackUpInfo> ) args_.getSerializable("mArgBackUpInfos"));
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<RestoreDialog_.FragmentBuilder_, RestoreDialog> {


        @Override
        public RestoreDialog build() {
            // Call mArgBackUpInfos(...) before build(), since build attaches the builder's current
            // args Bundle.
            RestoreDialog_ fragment_ = new RestoreDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mArgBackUpInfos(ArrayList<BackUpDownload.BackUpInfo> mArgBackUpInfos) {
            args.putSerializable("mArgBackUpInfos", mArgBackUpInfos);
            return this;
        }

    }

}
