/*
 * Wires LoginDialog to the AndroidAnnotations API. onCreate copies the fragment arguments into
 * mArgUserName and mArgPassword and registers this instance for view notifications. onCreateView
 * inflates R.layout.dialog_login unless the superclass already returns a view. onViewCreated then
 * fires onViewChanged, which binds the two EditTexts, hooks the OK and cancel buttons to btn_ok
 * and btn_cancel, and calls calledAfterViews. builder stores the arguments in a Bundle and build
 * returns this subclass, so the wiring runs. onDestroyView drops the view references until the
 * view is created again.
 */
package cal.kango_roo.app.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cal.kango_roo.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates R.layout.dialog_login, binds its views and buttons, and copies the fragment arguments
 * into mArgUserName and mArgPassword.
 */
public final class LoginDialog_
    extends LoginDialog
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys written by FragmentBuilder_ and read by injectFragmentArguments_; both sides
     * must use the same string.
     */
    public static final String M_ARG_USER_NAME_ARG = "mArgUserName";
    public static final String M_ARG_PASSWORD_ARG = "mArgPassword";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one, so registerOnViewChangedListener in
        // init_ registers with it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so they are set when the views are bound.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups outside that span find
        // nothing.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.dialog_login, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed view and its fields; onViewChanged binds them again if a new view
        // is created.
        contentView_ = null;
        edit_user_name = null;
        edit_password = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged once the view exists, so the lookups in it can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        edit_user_name = ((EditText) hasViews.internalFindViewById(R.id.edit_user_name));
        edit_password = ((EditText) hasViews.internalFindViewById(R.id.edit_password));
        Button btn_ok = hasViews.internalFindViewById(R.id.btn_ok);
        Button btn_cancel = hasViews.internalFindViewById(R.id.btn_cancel);
        // A button missing from the layout gets no listener instead of causing a
        // NullPointerException.
        if (btn_ok != null) {
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginDialog_.this.btn_ok();
                }
            });
        }
        if (btn_cancel != null) {
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginDialog_.this.btn_cancel();
                }
            });
        }
        // Last, so both EditTexts are bound before calledAfterViews writes the initial texts into
        // them.
        calledAfterViews();
    }

    public static LoginDialog_.FragmentBuilder_ builder() {
        return new LoginDialog_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Returns null for a key that was never put.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = this.getArguments();
        if (args_ != null) {
            // A missing key leaves the field at its current value.
            if (args_.containsKey(M_ARG_USER_NAME_ARG)) {
                mArgUserName = args_.getString(M_ARG_USER_NAME_ARG);
            }
            if (args_.containsKey(M_ARG_PASSWORD_ARG)) {
                mArgPassword = args_.getString(M_ARG_PASSWORD_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LoginDialog_.FragmentBuilder_, LoginDialog>
    {


        @Override
        public LoginDialog build() {
            // Builds this subclass, not LoginDialog, so argument injection and view binding take
            // place.
            LoginDialog_ fragment_ = new LoginDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Chainable, e.g. builder().mArgUserName(a).mArgPassword(b).build().
         */
        public LoginDialog_.FragmentBuilder_ mArgUserName(String mArgUserName) {
            args.putString(M_ARG_USER_NAME_ARG, mArgUserName);
            return this;
        }

        public LoginDialog_.FragmentBuilder_ mArgPassword(String mArgPassword) {
            args.putString(M_ARG_PASSWORD_ARG, mArgPassword);
            return this;
        }

    }

}
