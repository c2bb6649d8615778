/*
 * Adds lifecycle and view wiring to the guest registration form. onCreate temporarily installs
 * this fragment's own notifier while init_ loads the error title and prefecture list, restores
 * saved state and calls calledAfterInject. onCreateView keeps the base view or inflates the
 * registration layout. onViewCreated then fires onViewChanged, which binds every input, the step
 * view and the two buttons, attaches the click handlers and finally calls calledBaseAfterViews.
 * onDestroyView drops those references. back and onNetworkError are moved onto the main thread
 * when called from elsewhere.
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
import cal.kango_roo.app.http.model.GuestProfile;
import cal.kango_roo.app.ui.view.GuestRegisterStepView;
import cal.kango_roo.app.ui.view.InputBirthdayView;
import cal.kango_roo.app.ui.view.InputEditText;
import cal.kango_roo.app.ui.view.SexRadioGroupView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuestRegisterFragment_ extends GuestRegisterFragment implements BeanHolder, HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes registerOnViewChangedListener inside init_ register on this
        // fragment's notifier; the previous notifier is put back afterwards so fragments created
        // later use their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so restored fields and calledAfterInject are already
        // done when the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
            "unchecked",
            "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view, so lookups return null
        // instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // A non-null view from the base class wins; only null falls back to the layout, inflated
        // with attachToRoot false so the fragment manager can add it to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_guest_register, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the view references lets the destroyed hierarchy be collected while the
        // fragment instance lives on; onViewChanged refills them when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        m01EditEmail = null;
        m02EditPassword = null;
        m03EditPassword2 = null;
        m04EditOccupation = null;
        m05EditName1 = null;
        m06EditName2 = null;
        m07RadioSex = null;
        m08InputBirthday = null;
        m09TextPrefecture = null;
        m10EditAddress1 = null;
        m11EditAddress2 = null;
        m12EditTel = null;
        view_step = null;
        text_error_name = null;
        btn_next = null;
        btn_user_policy = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity is dereferenced here, so this only works while the fragment is attached, as
        // it is during onCreate.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialog_title_err = resources_.getString(R.string.dialog_title_err);
        dialog_prefectures = resources_.getStringArray(R.array.dialog_prefectures);
        // Restoring before calledAfterInject lets that hook see the saved mProfile and flags.
        restoreSavedInstanceState_(savedInstanceState);
        calledAfterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment, which init_ registered on this notifier.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean has been stored for the class.
        return (T)((Object) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews view) {
        // Each lookup is cast to the widget type; an id missing from the layout leaves the field
        // null.
        m01EditEmail = ((InputEditText) view.internalFindViewById(R.id.edit_email));
        m02EditPassword = ((InputEditText) view.internalFindViewById(R.id.edit_password));
        m03EditPassword2 = ((InputEditText) view.internalFindViewById(R.id.edit_password2));
        m04EditOccupation = ((InputEditText) view.internalFindViewById(R.id.edit_occupation));
        m05EditName1 = ((InputEditText) view.internalFindViewById(R.id.edit_name1));
        m06EditName2 = ((InputEditText) view.internalFindViewById(R.id.edit_name2));
        m07RadioSex = ((SexRadioGroupView) view.internalFindViewById(R.id.radio_sex));
        m08InputBirthday = ((InputBirthdayView) view.internalFindViewById(R.id.input_birthday));
        m09TextPrefecture = ((InputEditText) view.internalFindViewById(R.id.text_prefecture));
        m10EditAddress1 = ((InputEditText) view.internalFindViewById(R.id.edit_address1));
        m11EditAddress2 = ((InputEditText) view.internalFindViewById(R.id.edit_address2));
        m12EditTel = ((InputEditText) view.internalFindViewById(R.id.edit_tel));
        view_step = ((GuestRegisterStepView) view.internalFindViewById(R.id.view_step));
        text_error_name = ((TextView) view.internalFindViewById(R.id.text_error_name));
        btn_next = ((Button) view.internalFindViewById(R.id.btn_next));
        btn_user_policy = ((Button) view.internalFindViewById(R.id.btn_user_policy));
        // A missing button is skipped rather than failing, so no click handler is attached for it.
        if (btn_user_policy != null) {
            btn_user_policy.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GuestRegisterFragment_.this.btn_user_policy();
                }
            });
        }
        if (btn_next!= null) {
            btn_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GuestRegisterFragment_.this.btn_next();
                }
            });
        }
        // Runs last so the base hook sees every field and click handler already in place.
        calledBaseAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in restoreSavedInstanceState_.
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
        // mProfile is kept as a Serializable so form data survives recreation.
        outState.putSerializable("mProfile", mProfile);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On first creation there is nothing to restore and the fields keep their defaults.
        if (savedInstanceState == null) {
            return;
        }
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
        mProfile = ((GuestProfile) savedInstanceState.getSerializable("mProfile"));
    }

    @Override
    protected void back() {
        // On the main thread back runs synchronously; from any other thread it is posted with no
        // delay, so the caller returns before it runs.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.back();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    GuestRegisterFragment_.super.back();
                }
            }, 0);
        }
    }

    @Override
    public void onNetworkError() {
        // Same thread routing as back, so network error handling always touches views on the main
        // thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.onNetworkError();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    GuestRegisterFragment_.super.onNetworkError();
                }
            }, 0);
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<GuestRegisterFragment_.FragmentBuilder_, GuestRegisterFragment> {


        @Override
        public GuestRegisterFragment build() {
            // Always builds this subclass so the wiring above applies, carrying any arguments set
            // on the builder.
            GuestRegisterFragment_ fragment_ = new GuestRegisterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
