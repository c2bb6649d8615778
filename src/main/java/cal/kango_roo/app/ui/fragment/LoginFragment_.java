/*
 * Subclass of LoginFragment that supplies its view wiring and lifecycle glue. onCreate registers
 * the fragment on its own OnViewChangedNotifier. onViewCreated then fires onViewChanged, which
 * looks up each view by id, attaches click listeners that call the base click methods, and finally
 * calls calledBaseAfterViews. It also saves and restores two base flags, routes request code 1 to
 * onResult, and runs back and onNetworkError on the main thread. A builder creates the fragment
 * with arguments.
 */
package cal.kango_roo.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cal.kango_roo.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginFragment_
        extends LoginFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{


    /**
     * Root returned by onCreateView; internalFindViewById searches only inside it, and
     * onDestroyView clears it.
     */
    private View contentView_;
    /**
     * Holds the listeners registered during onCreate; onViewCreated notifies them, which calls
     * onViewChanged on this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * One bean per class: putBean overwrites an earlier bean of the same class, and getBean
     * returns null for a class never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in init_ goes to whichever notifier is current, so this
        // instance's notifier is swapped in and the previous one is restored once super.onCreate
        // has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the restored flags are already set when the base
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // Before onCreateView or after onDestroyView every lookup yields null, so onViewChanged
        // would leave the view fields null.
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The activity_login layout is inflated only when the base class returned no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_login, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Dropping the references keeps no dead views after the view is destroyed; base code such
        // as the focus listener checks editText_user for null.
        editText_user = null;
        editText_psd = null;
        button1 = null;
        button2 = null;
        button3 = null;
        cTitle = null;
        cBackground = null;
        layout_scroll = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super, so the base sees the view first; this is what drives onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id; listeners below are attached only
        // to views that were found.
        editText_user = ((EditText) hasViews.internalFindViewById(R.id.editText_user));
        editText_psd = ((EditText) hasViews.internalFindViewById(R.id.editText_psd));
        button1 = ((Button) hasViews.internalFindViewById(R.id.button1));
        button2 = ((Button) hasViews.internalFindViewById(R.id.button2));
        button3 = ((Button) hasViews.internalFindViewById(R.id.button3));
        cTitle = ((ViewGroup) hasViews.internalFindViewById(R.id.cTitle));
        cBackground = ((ViewGroup) hasViews.internalFindViewById(R.id.cBackground));
        layout_scroll = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_scroll));
        if (layout_scroll!= null) {
            layout_scroll.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFragment_.this.layout_scroll();
                }
            });
        }
        if (button1!= null) {
            button1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFragment_.this.button1();
                }
            });
        }
        if (button2!= null) {
            button2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFragment_.this.button2();
                }
            });
        }
        if (button3!= null) {
            button3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFragment_.this.button3();
                }
            });
        }
        // Runs last, once every field and listener is in place.
        calledBaseAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in restoreSavedInstanceState_.
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On first creation both flags keep their defaults.
        if (savedInstanceState == null) {
            return ;
        }
        // Bundle.getBoolean gives false for a missing key.
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1, started by button2 for the register screen, triggers onResult; other
        // codes just reach super.
        switch (requestCode) {
            case  1 :
                onResult();
                break;
        }
    }

    @Override
    protected void back() {
        // On the main thread the base method runs at once; from any other thread it is posted to
        // the UI thread through UiThreadExecutor with an empty id and no delay.
        if ( Thread.currentThread() == Looper.getMainLooper().getThread() ) {
            super.back();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    LoginFragment_.super.back();

                }

            }
            , 0);
        }
    }

    @Override
    public void onNetworkError() {
        // The same main-thread check as back, so the base error handling always runs on the UI
        // thread.
        if ( Thread.currentThread() == Looper.getMainLooper().getThread() ) {
            super.onNetworkError();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    LoginFragment_.super.onNetworkError();

                }

            }
            , 0);
        }
    }

    /**
     * Builds a LoginFragment_ rather than the base class, so the view wiring above applies to the
     * new fragment.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, LoginFragment>
    {


        @Override
        public LoginFragment build() {
            LoginFragment_ fragment_ = new LoginFragment_();
            // args is collected by the FragmentBuilder base class and becomes the fragment's
            // arguments Bundle.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
