/*
 * Connects the member settings screen to the AndroidAnnotations runtime. This screen reads no
 * extras: onCreate only registers for view changes and restores the saved flag, then runs the
 * parent's onCreate and inflates settings_member. Inflating fires onViewChanged, which binds eight
 * views declared in the parent classes and sends the back, sort, cancel and save buttons to their
 * handler methods. Row taps are forwarded to listView(int), and calledSubSystemAfterViews runs
 * last.
 */
package cal.kango_roo.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cal.kango_roo.app.R;

import com.mobeta.android.dslv.DragSortListView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsMemberActivity_
    extends SettingsMemberActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Each instance has its own notifier, fired by the setContentView overrides so that views are
     * bound again after every layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static register call in init_ attaches to the current notifier, so it must run
        // between this swap and the restore below.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout here notifies the instance notifier, which runs onViewChanged.
        setContentView(R.layout.settings_member);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static SettingsMemberActivity_ .IntentBuilder_ intent(Context context) {
        return new SettingsMemberActivity_ .IntentBuilder_(context);
    }

    public static SettingsMemberActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SettingsMemberActivity_ .IntentBuilder_(fragment);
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
        // All views are assigned before any listener is wired or calledSubSystemAfterViews runs,
        // because the parent's setup uses cTitle, listView and backGR.
        cTitle = ((ViewGroup) hasViews.internalFindViewById(R.id.cTitle));
        text_title = ((TextView) hasViews.internalFindViewById(R.id.text_title));
        btn_back = ((Button) hasViews.internalFindViewById(R.id.btn_back));
        btn_sort = ((Button) hasViews.internalFindViewById(R.id.btn_sort));
        btn_cancel = ((Button) hasViews.internalFindViewById(R.id.btn_cancel));
        btn_save = ((Button) hasViews.internalFindViewById(R.id.btn_save));
        listView = ((DragSortListView) hasViews.internalFindViewById(R.id.listView));
        backGR = ((FrameLayout) hasViews.internalFindViewById(R.id.backGR));
        {
            View view = hasViews.internalFindViewById(R.id.btn_back);
            // A listener is attached only when the view exists in the layout; the same null check
            // guards each block below.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SettingsMemberActivity_.this.btn_back();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_sort);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SettingsMemberActivity_.this.btn_sort();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_cancel);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SettingsMemberActivity_.this.btn_cancel();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_save);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SettingsMemberActivity_.this.btn_save();
                    }

                }
                );
            }
        }
        {
            // The list is looked up as an AdapterView only to attach the item listener; the same
            // id is already bound above as a DragSortListView.
            AdapterView view = ((AdapterView) hasViews.internalFindViewById(R.id.listView));
            if (view!= null) {
                view.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only the row position is passed on, and listView(int) uses it to pick
                        // the adapter item to edit.
                        SettingsMemberActivity_.this.listView(position);
                    }

                }
                );
            }
        }
        // This runs after every view and listener is in place.
        calledSubSystemAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The value is stored under a fixed key that restoreSavedInstanceState_ reads back when
        // the activity is recreated.
        savedInstanceState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On a fresh start the bundle is null, and the flag keeps its current value.
        if (savedInstanceState == null) {
            return ;
        }
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
    }

    /**
     * This builder has no extra setters, because the activity reads no extras.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SettingsMemberActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingsMemberActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment is kept so it
            // receives the result.
            super(fragment.getActivity(), SettingsMemberActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result itself, and an Activity context uses ActivityCompat with
            // any stored options; any other context starts the activity plainly, so requestCode is
            // dropped and no result comes back.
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

    }

}
