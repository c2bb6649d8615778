/*
 * Wraps GroupMemberSortActivity so that, inside onCreate, launch extras and the saved
 * mIsCalledAfterViews flag are loaded before the parent's onCreate runs. The group_member_sort
 * layout is set afterwards. Setting any content view fires this instance's notifier, which calls
 * onViewChanged. That method looks up the title, button, list and member views, attaches click
 * handlers that forward to the parent's same-named methods, and finally calls
 * calledSubSystemAfterViews. IntentBuilder_ builds the launching Intent and carries a ShareGroup
 * under the mArgShareGroup key, which injectExtras_ reads back.
 */
package cal.kango_roo.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ShareGroup;

import com.mobeta.android.dslv.DragSortListView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupMemberSortActivity_
    extends GroupMemberSortActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept and put back after super.onCreate. This way the
        // registration in init_ goes to this instance's notifier, and the global one is left as it
        // was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate. Its notification then binds the view fields
        // and click listeners once the parent's onCreate has finished and the extras are already
        // injected.
        setContentView(cal.kango_roo.app.R.layout.group_member_sort);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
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
        // Each setContentView overload notifies only after the parent has set the content, so
        // findViewById in onViewChanged sees the new views. A second call binds the fields and
        // listeners again and runs calledSubSystemAfterViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GroupMemberSortActivity_.IntentBuilder_ intent(Context context) {
        return new GroupMemberSortActivity_.IntentBuilder_(context);
    }

    public static GroupMemberSortActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new GroupMemberSortActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Bean store keyed by class. getBean returns null for a class that was never put, and putBean
     * with the same class replaces the earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();

    @SuppressWarnings("unchecked")
    @Override
    public <T>T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T>void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup returns null if the layout lacks that id. The null checks below then skip
        // attaching that listener.
        cTitle = ((ViewGroup) hasViews.internalFindViewById(cal.kango_roo.app.R.id.cTitle));
        text_title = ((TextView) hasViews.internalFindViewById(cal.kango_roo.app.R.id.text_title));
        btn_back = ((Button) hasViews.internalFindViewById(cal.kango_roo.app.R.id.btn_back));
        btn_sort = ((Button) hasViews.internalFindViewById(cal.kango_roo.app.R.id.btn_sort));
        btn_cancel = ((Button) hasViews.internalFindViewById(cal.kango_roo.app.R.id.btn_cancel));
        btn_save = ((Button) hasViews.internalFindViewById(cal.kango_roo.app.R.id.btn_save));
        listView = ((DragSortListView) hasViews.internalFindViewById(cal.kango_roo.app.R.id.listView));
        cGroupTitle = ((RelativeLayout) hasViews.internalFindViewById(cal.kango_roo.app.R.id.cGroupTitle));
        member = ((TextView) hasViews.internalFindViewById(cal.kango_roo.app.R.id.member));
        if (btn_back != null) {
            btn_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GroupMemberSortActivity_.this.btn_back();
                }

            }
            );
        }
        if (btn_sort != null) {
            btn_sort.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GroupMemberSortActivity_.this.btn_sort();
                }

            }
            );
        }
        if (btn_cancel != null) {
            btn_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GroupMemberSortActivity_.this.btn_cancel();
                }

            }
            );
        }
        if (btn_save != null) {
            btn_save.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GroupMemberSortActivity_.this.btn_save();
                }

            }
            );
        }

        // Runs after every view field above has been assigned, so the parent's after-views step
        // can use them.
        calledSubSystemAfterViews();
    }

    public final static String M_ARG_SHARE_GROUP_EXTRA = "mArgShareGroup";

    /**
     * When there are no extras, or no mArgShareGroup key, mArgShareGroup keeps its current value
     * and is not cleared.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_ARG_SHARE_GROUP_EXTRA)) {
                mArgShareGroup = ((ShareGroup) extras_.getSerializable(M_ARG_SHARE_GROUP_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only mIsCalledAfterViews. restoreSavedInstanceState_ reads it back under the same
        // key before the parent's onCreate, and leaves it unchanged when there is no saved state.
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<GroupMemberSortActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GroupMemberSortActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), GroupMemberSortActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Choice order is the fragment first, then an Activity context using the last options.
            // Otherwise it falls back to a plain startActivity, which delivers no result back.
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

        public GroupMemberSortActivity_.IntentBuilder_ mArgShareGroup(ShareGroup mArgShareGroup) {
            // Stores the ShareGroup under M_ARG_SHARE_GROUP_EXTRA, the key injectExtras_ reads.
            // The cast keeps call chaining on this builder type.
            return ((GroupMemberSortActivity_.IntentBuilder_) super.extra(M_ARG_SHARE_GROUP_EXTRA, mArgShareGroup));
        }

    }

}
