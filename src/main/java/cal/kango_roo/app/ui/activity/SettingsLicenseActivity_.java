/*
 * Connects the license screen to the AndroidAnnotations runtime. onCreate reads the mArgType extra
 * and the saved flag, runs the parent's onCreate, then inflates settings_license. Inflating fires
 * onViewChanged, which binds the five views the parent uses, wires the back button to btn_back(),
 * and calls calledSubSystemAfterViews. The static intent() builders write mArgType under the same
 * key that injectExtras_ reads, so a caller picks which license is shown through the builder.
 */
package cal.kango_roo.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cal.kango_roo.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsLicenseActivity_
    extends SettingsLicenseActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * This key is shared by the builder's mArgType setter and by injectExtras_.
     */
    public final static String M_ARG_TYPE_EXTRA = "mArgType";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static register call in init_ attaches to whichever notifier is current, so it must
        // run between this swap and the restore below.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // mArgType is set before super.onCreate, so the parent sees the requested license type
        // from the start.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The instance notifier fires from the override below, which binds the views and then
        // triggers the parent's setup.
        setContentView(R.layout.settings_license);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SettingsLicenseActivity_ .IntentBuilder_ intent(Context context) {
        return new SettingsLicenseActivity_ .IntentBuilder_(context);
    }

    public static SettingsLicenseActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SettingsLicenseActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // The cast is unchecked, and a class that was never stored returns null.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are assigned before calledSubSystemAfterViews, because the parent's setup
        // reads btn_back, cTitle, cBackground, textView_title and text_license.
        btn_back = ((Button) hasViews.internalFindViewById(R.id.btn_back));
        cBackground = ((ViewGroup) hasViews.internalFindViewById(R.id.cBackground));
        cTitle = ((ViewGroup) hasViews.internalFindViewById(R.id.cTitle));
        textView_title = ((TextView) hasViews.internalFindViewById(R.id.textView_title));
        text_license = ((TextView) hasViews.internalFindViewById(R.id.text_license));
        {
            View view = hasViews.internalFindViewById(R.id.btn_back);
            // If the layout has no such view, the listener is skipped rather than attached.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SettingsLicenseActivity_.this.btn_back();
                    }

                }
                );
            }
        }
        calledSubSystemAfterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Without extras, or without this key, mArgType keeps its OSS default.
            if (extras_.containsKey(M_ARG_TYPE_EXTRA)) {
                mArgType = ((SettingsLicenseActivity.TypeLicense) extras_.getSerializable(M_ARG_TYPE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Extras are read again so mArgType follows a replaced intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The value is stored under a fixed key that restoreSavedInstanceState_ reads back.
        savedInstanceState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On a fresh start the bundle is null, and the flag keeps its current value.
        if (savedInstanceState == null) {
            return ;
        }
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SettingsLicenseActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingsLicenseActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment is kept so it
            // receives the result.
            super(fragment.getActivity(), SettingsLicenseActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result itself, and an Activity context uses ActivityCompat with
            // stored options; any other context starts the activity without a result, dropping
            // requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public SettingsLicenseActivity_ .IntentBuilder_ mArgType(SettingsLicenseActivity.TypeLicense mArgType) {
            // The builder is returned so calls can be chained.
            return super.extra(M_ARG_TYPE_EXTRA, mArgType);
        }

    }

}
