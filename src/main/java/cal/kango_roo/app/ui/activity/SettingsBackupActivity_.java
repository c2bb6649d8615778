/*
 * Extends SettingsBackupActivity to wire it up. onCreate registers this instance on its own
 * view-change notifier, restores mIsCalledAfterViews and runs the base onCreate. It then inflates
 * settings_backup, whose setContentView fires onViewChanged to bind six view fields, attach three
 * click handlers and call calledSubSystemAfterViews. onNetworkError is forced onto the main
 * thread, and a nested IntentBuilder_ starts this screen from a Context or a Fragment.
 */
package cal.kango_roo.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cal.kango_roo.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsBackupActivity_
    extends SettingsBackupActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Instance notifier that holds the listener registered in init_ and is fired by each
     * setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current during init_ and the base onCreate, then restores
        // the previous one so later registrations go elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The view fields stay null until this line, because binding happens in the onViewChanged
        // call that it triggers.
        setContentView(R.layout.settings_backup);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registration has to come before setContentView; otherwise onViewChanged never runs and
        // the fields stay null.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the layout is attached so the id lookups can succeed.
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

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast; a class that was never put gives null.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only this flag is persisted; the view fields are rebound from the layout when the
        // activity is recreated.
        savedInstanceState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // The bundle is null on first creation, and the flag then keeps its default.
        if (savedInstanceState == null) {
            return ;
        }
        // getBoolean returns false when the key is absent.
        mIsCalledAfterViews = (savedInstanceState.getBoolean("mIsCalledAfterViews"));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the field's type, so a view of another type under that id throws
        // ClassCastException; a missing id leaves null, which the guards below skip.
        btn_back = ((Button) hasViews.internalFindViewById(R.id.btn_back));
        btn_backup = ((Button) hasViews.internalFindViewById(R.id.btn_backup));
        cTitle = ((ViewGroup) hasViews.internalFindViewById(R.id.cTitle));
        cBackground = ((ViewGroup) hasViews.internalFindViewById(R.id.cBackground));
        text_backup_datetime = ((TextView) hasViews.internalFindViewById(R.id.text_backup_datetime));
        check_auto_update = ((CheckBox) hasViews.internalFindViewById(R.id.check_auto_update));
        if ((btn_back)!= null) {
            btn_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsBackupActivity_.this.btn_back();
                }

            }
            );
        }
        if ((check_auto_update)!= null) {
            check_auto_update.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsBackupActivity_.this.check_auto_update();
                }

            }
            );
        }
        if ((btn_backup)!= null) {
            btn_backup.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsBackupActivity_.this.btn_backup();
                }

            }
            );
        }
        // Runs after all binding and listener setup, so the hook sees every field the layout
        // provides.
        calledSubSystemAfterViews();
    }

    public static SettingsBackupActivity_.IntentBuilder_ intent(Context context) {
        return new SettingsBackupActivity_.IntentBuilder_(context);
    }

    public static SettingsBackupActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new SettingsBackupActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onNetworkError() {
        // Already on the main looper's thread: the base handler is called directly, with nothing
        // posted.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.onNetworkError();
        } else {
            // From any other thread, the base handler is posted to the UI thread with zero delay,
            // so its view work runs on the UI thread.
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    SettingsBackupActivity_.super.onNetworkError();
                }

            }, 0L);
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SettingsBackupActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingsBackupActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context, so the fragment must be attached
            // when this runs.
            super(fragment.getActivity(), SettingsBackupActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
