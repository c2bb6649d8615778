/*
 * Concrete activity that fills the parent's view fields and click handlers. onCreate swaps in its
 * own OnViewChangedNotifier, reads the ShareGroup extra and the saved mIsCalledAfterViews flag,
 * runs the parent onCreate, then inflates settings_share_notice. Each setContentView fires
 * onViewChanged, which looks up every view, attaches listeners and finally calls
 * calledSubSystemAfterViews. IntentBuilder_ builds the starting intent, putting the share group
 * under the same key that injectExtras_ reads.
 */
package cal.kango_roo.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import cal.kango_roo.app.ShareGroup;
import cal.kango_roo.app.ui.view.CheckedRelativeLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsShareNoticeActivity_ extends SettingsShareNoticeActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Key shared by IntentBuilder_.mArgShareGroup and injectExtras_.
     */
    public static final String M_ARG_SHARE_GROUP_EXTRA = "mArgShareGroup";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity class-to-instance store for BeanHolder. getBean returns null for a class never
     * put, and its cast is unchecked.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look views up through the HasViews interface.
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered while init_ and the parent onCreate run go into this activity's
        // notifier. The previous notifier is put back afterwards so registrations elsewhere are
        // not captured.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Inflating last means onViewChanged already sees the injected extra and the restored
        // flag.
        setContentView(R.layout.settings_share_notice);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier that onCreate swapped in, so this activity receives its own
        // view-changed call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies only after the parent call, so the views exist when onViewChanged
        // looks them up.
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

    public static SettingsShareNoticeActivity_.IntentBuilder_ intent(Context context) {
        return new SettingsShareNoticeActivity_.IntentBuilder_(context);
    }

    public static SettingsShareNoticeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SettingsShareNoticeActivity_.IntentBuilder_(fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return (T)beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Any lookup yields null if the layout lacks that id, and listeners are attached only to views
     * that were found. The three pattern rows share clickPattern, which receives the clicked view
     * so its id drives the radio selection.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        btn_cancel = (Button)hasViews.internalFindViewById(R.id.btn_cancel);
        btn_save = (Button)hasViews.internalFindViewById(R.id.btn_save);
        cTitle = (ViewGroup)hasViews.internalFindViewById(R.id.cTitle);
        cTitleAutoUpdate = (ViewGroup)hasViews.internalFindViewById(R.id.cTitleAutoUpdate);
        cTitlePattern = (ViewGroup)hasViews.internalFindViewById(R.id.cTitlePattern);
        cTitleShowShiftChanges = (ViewGroup)hasViews.internalFindViewById(R.id.cTitleShowShiftChanges);
        layout_sound = (ViewGroup)hasViews.internalFindViewById(R.id.layout_sound);
        layout_badge_parent = (ViewGroup)hasViews.internalFindViewById(R.id.layout_badge_parent);
        cBackground = (ViewGroup)hasViews.internalFindViewById(R.id.cBackground);
        text_auto_update = (TextView)hasViews.internalFindViewById(R.id.text_auto_update);
        text_pattern = (TextView)hasViews.internalFindViewById(R.id.text_pattern);
        text_all = (TextView)hasViews.internalFindViewById(R.id.text_all);
        text_show_shift_changes = (TextView)hasViews.internalFindViewById(R.id.text_show_shift_changes);
        layout_off = (CheckedRelativeLayout)hasViews.internalFindViewById(R.id.layout_off);
        layout_badge = (CheckedRelativeLayout)hasViews.internalFindViewById(R.id.layout_badge);
        layout_all = (CheckedRelativeLayout)hasViews.internalFindViewById(R.id.layout_all);
        check_auto_update = (CheckBox)hasViews.internalFindViewById(R.id.check_auto_update);
        check_sound = (CheckBox)hasViews.internalFindViewById(R.id.check_sound);
        check_show_shift_changes = (CheckBox)hasViews.internalFindViewById(R.id.check_show_shift_changes);
        if (btn_cancel!= null) {
            btn_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingsShareNoticeActivity_.this.btn_cancel();
                }
            });
        }
        if (btn_save!= null) {
            btn_save.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingsShareNoticeActivity_.this.btn_save();
                }
            });
        }
        if (check_auto_update!= null) {
            check_auto_update.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingsShareNoticeActivity_.this.check_auto_update();
                }
            });
        }
        if (layout_off!= null) {
            layout_off.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingsShareNoticeActivity_.this.clickPattern(view);
                }
            });
        }
        if (layout_badge!= null) {
            layout_badge.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingsShareNoticeActivity_.this.clickPattern(view);
                }
            });
        }
        if (layout_all!= null) {
            layout_all.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingsShareNoticeActivity_.this.clickPattern(view);
                }
            });
        }
        // Runs last, once every field and listener is set, so the parent's after-view setup can
        // rely on them.
        calledSubSystemAfterViews();
    }

    private void injectExtras_() {
        // With no extras, or no share group key, mArgShareGroup keeps its current value.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_ARG_SHARE_GROUP_EXTRA)) {
                this.mArgShareGroup = (ShareGroup) extras_.getSerializable(M_ARG_SHARE_GROUP_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent re-reads the extras. If the new intent lacks the key, the earlier
        // share group stays in place.
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the parent's after-views flag across recreation; restoreSavedInstanceState_ reads
        // it back in init_ before the parent onCreate runs.
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // First launch: there is nothing to restore and the flag keeps its default.
        if (savedInstanceState == null) {
            return ;
        }
        this.mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
    }

    @Override
    public void onNetworkError() {
        // The parent handler always runs on the main thread. It is called directly when already
        // there, otherwise posted through UiThreadExecutor with an empty id and zero delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.onNetworkError();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    SettingsShareNoticeActivity_.super.onNetworkError();
                }

            }
            , 0L);
        }
    }

    /**
     * Fluent builder for the launching intent, created from either a Context or a Fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SettingsShareNoticeActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingsShareNoticeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the intent's context, while the fragment itself is
            // kept so a result can be delivered back to it.
            super(fragment.getActivity(), SettingsShareNoticeActivity_.class);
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

        public SettingsShareNoticeActivity_.IntentBuilder_ mArgShareGroup(ShareGroup mArgShareGroup) {
            // Stored under the key that injectExtras_ reads back with getSerializable.
            return super.extra("mArgShareGroup", mArgShareGroup);
        }

    }

}
