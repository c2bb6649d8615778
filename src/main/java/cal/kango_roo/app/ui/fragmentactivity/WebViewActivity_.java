/*
 * Runs the web view screen on top of WebViewActivity: it copies the page title and URL from the
 * intent into the activity's fields, keeps the after-views flag across recreation, and binds the
 * title bar and back button. The extras and saved state are read before the base onCreate runs.
 * After the base onCreate, setting the content view fires this activity's notifier, which leads to
 * onViewChanged and then calledSubSystemAfterViews. IntentBuilder_ lets callers set the two
 * strings and launch the screen.
 */
package cal.kango_roo.app.ui.fragmentactivity;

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

public final class WebViewActivity_ extends WebViewActivity
    implements BeanHolder, HasViews, OnViewChangedListener {


    /**
     * Shared extra keys: the builder writes under these names and injectExtras_ reads them back.
     */
    public final static String M_ARG_TITLE_EXTRA = "mArgTitle";
    public final static String M_ARG_URL_EXTRA = "mArgUrl";
    /**
     * Per-activity notifier; the listener registered in init_ is called each time a setContentView
     * variant runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean store behind getBean and putBean; one bean per class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier as the current one makes registrations during init_ and
        // super.onCreate land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read first so the base onCreate already sees the title and URL.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so other components do not register with this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The override below fires this activity's notifier after the layout is attached, which
        // binds the views.
        setContentView(R.layout.activity_sub_fragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a mismatched view type surfaces as a ClassCastException where the
        // result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // A null bundle, as on a fresh launch, leaves the after-views flag at its default.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires only after the views exist, so the id lookups in onViewChanged can succeed.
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

    public static WebViewActivity_ .IntentBuilder_ intent(Context context) {
        return new WebViewActivity_ .IntentBuilder_(context);
    }

    public static WebViewActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new WebViewActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings(value = {
        "unchecked"
    })
    public<T> T getBean(Class<T> beansClass) {
        // Yields null when no bean was stored for that class.
        return ((T) beans_.get(beansClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        // Overwrites any bean already held for the class.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field becomes null when the layout lacks the id; the click listener is attached
        // only if the button exists.
        cTitle = ((ViewGroup) hasViews.internalFindViewById(R.id.cTitle));
        main_view = ((ViewGroup) hasViews.internalFindViewById(R.id.main_view));
        btn_back = ((Button) hasViews.internalFindViewById(R.id.btn_back));
        text_title = ((TextView) hasViews.internalFindViewById(R.id.text_title));
        {
            if (btn_back!= null) {
                btn_back.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WebViewActivity_ .this.btn_back();
                    }

                }
                );
            }
        }
        // Runs once all view fields are assigned.
        calledSubSystemAfterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each key is checked on its own, so an intent carrying only the URL leaves mArgTitle
            // as it was.
            if (extras_.containsKey(M_ARG_TITLE_EXTRA)) {
                mArgTitle = (extras_.getString(M_ARG_TITLE_EXTRA));
            }
            if (extras_.containsKey(M_ARG_URL_EXTRA)) {
                mArgUrl = (extras_.getString(M_ARG_URL_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // The fields follow the new intent, but a key absent from it keeps its earlier value.
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The flag is the only state saved here; title and URL are read again from the intent.
        savedInstanceState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // A bundle without this key gives false.
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
    }

    /**
     * Builder that collects the title and URL as string extras and then starts WebViewActivity_.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<WebViewActivity_ .IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor, and it decides where results are delivered.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WebViewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Builds the intent with the fragment's host activity as its context.
            super(fragment.getActivity(), WebViewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // The result returns to the fragment's own onActivityResult.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // Passes along any launch options stored on the builder.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // With no Activity to receive a result, this falls back to a plain start and
                    // ignores the request code.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public WebViewActivity_ .IntentBuilder_ mArgTitle(String mArgTitle) {
            // Written as a String extra and read back with getString.
            return super.extra(M_ARG_TITLE_EXTRA, mArgTitle);
        }

        public WebViewActivity_ .IntentBuilder_ mArgUrl(String mArgUrl) {
            return super.extra(M_ARG_URL_EXTRA, mArgUrl);
        }

    }

}
