/*
 * Adds lifecycle and view wiring to the authcode request screen, in the same order as the
 * registration form. Before the saved flags are restored and calledAfterInject is called, the
 * mArgScreen fragment argument is copied in. onViewChanged binds the email field, four text views
 * and the send button, then calls calledBaseAfterViews. The builder writes mArgScreen into the
 * arguments bundle under the same key that injection reads.
 */
package cal.kango_roo.app.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ui.fragmentactivity.GuestActivity;
import cal.kango_roo.app.ui.view.InputEditText;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuestRequestAuthcodeFragment_
    extends GuestRequestAuthcodeFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The key is shared by the builder's mArgScreen setter and injectFragmentArguments_.
     */
    public final static String M_ARG_SCREEN_ARG = "mArgScreen";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped so init_ registers this fragment as the listener; it is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public<T extends View>T internalFindViewById(int id) {
        // With no view, lookups return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The base view wins; otherwise the authcode layout is inflated without attaching it to
        // the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_guest_request_authcode, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // View references are dropped so the destroyed hierarchy can be collected; onViewChanged
        // sets them again for a new view.
        super.onDestroyView();
        contentView_ = null;
        edit_email = null;
        text_description = null;
        text_current_email_title = null;
        text_current_email = null;
        text_title = null;
        btn_send = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialog_title_err = resources_.getString(R.string.dialog_title_err);
        // Arguments are injected before calledAfterInject and the views, so mArgScreen is set when
        // calledAfterViews picks the screen texts. Without the key it stays null and the
        // reset-password texts are shown.
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
        calledAfterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged to bind the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GuestRequestAuthcodeFragment_.FragmentBuilder_ builder() {
        return new GuestRequestAuthcodeFragment_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> beanClass) {
        // Returns null when no bean is stored for the class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews view) {
        edit_email = ((InputEditText) view.internalFindViewById(R.id.edit_email));
        text_description = ((TextView) view.internalFindViewById(R.id.text_description));
        text_current_email_title = ((TextView) view.internalFindViewById(R.id.text_current_email_title));
        text_current_email = ((TextView) view.internalFindViewById(R.id.text_current_email));
        text_title = ((TextView) view.internalFindViewById(R.id.text_title));
        btn_send = ((Button) view.internalFindViewById(R.id.btn_send));
        // Without a send button no click handler is attached; the keyboard send action still calls
        // btn_send.
        if (btn_send!= null) {
            btn_send.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GuestRequestAuthcodeFragment_.this.btn_send();
                }
            });
        }
        // Called after binding, so calledAfterViews can use every field.
        calledBaseAfterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(M_ARG_SCREEN_ARG)) {
                // Stored with putSerializable by the builder, so it is read back with
                // getSerializable and cast to the enum.
                mArgScreen = ((GuestActivity.TypeScreen) args.getSerializable(M_ARG_SCREEN_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mArgScreen is not saved, because it is injected again from the fragment arguments on
        // recreation.
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // First creation leaves the flags at their defaults.
        if (savedInstanceState == null) {
            return ;
        }
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    @Override
    protected void back() {
        // On the main thread back runs directly; from other threads it is posted with zero delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.back();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    GuestRequestAuthcodeFragment_.super.back();
                }
            }, 0);
        }
    }

    @Override
    public void onNetworkError() {
        // Same routing as back, so error handling runs on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.onNetworkError();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    GuestRequestAuthcodeFragment_.super.onNetworkError();
                }
            }, 0);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<GuestRequestAuthcodeFragment_.FragmentBuilder_, GuestRequestAuthcodeFragment>
    {


        @Override
        public GuestRequestAuthcodeFragment build() {
            // Always builds this subclass so argument injection and view binding apply.
            GuestRequestAuthcodeFragment_ fragment_ = new GuestRequestAuthcodeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Returns the builder so calls can be chained, as in builder().mArgScreen(...).build().
         */
        public GuestRequestAuthcodeFragment_.FragmentBuilder_ mArgScreen(GuestActivity.TypeScreen mArgScreen) {
            args.putSerializable(M_ARG_SCREEN_ARG, mArgScreen);
            return this;
        }
    }

}
