/*
 * Extends GroupEditActivity with the setup its screen needs. It reads the ShareGroup extra from
 * the launching intent, restores a saved flag, inflates the group_edit layout, binds the layout's
 * views into the parent's fields and sends clicks on three of them to onClicked. onCreate fixes
 * the order: extras and saved state are applied before the parent's onCreate. Views are bound only
 * when setContentView fires this instance's notifier, after which calledSubSystemAfterViews runs.
 * IntentBuilder_ builds the launching intent and stores the group under the same key that
 * injectExtras_ reads.
 */
package cal.kango_roo.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ShareGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupEditActivity_
  extends GroupEditActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{
  /**
   * Same string that injectExtras_ and IntentBuilder_.mArgShareGroup use as a literal, so changing
   * one of them without the others stops the group from reaching the screen.
   */
  public final static String M_ARG_SHARE_GROUP_EXTRA = "mArgShareGroup";
  /**
   * Per-instance notifier that the setContentView overrides fire, so onViewChanged binds views
   * against this activity.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Backing store for getBean and putBean, keyed by class, so each type holds at most one bean and
   * a second put replaces the first.
   */
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this activity's notifier so the listener registered in init_ is attached to it, and
    // the prior global notifier is restored right after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate so that mArgShareGroup and mIsCalledAfterViews are already set
    // when the parent's onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating the layout reaches onViewChanged through the setContentView override below.
    setContentView(R.layout.group_edit);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    restoreSavedInstanceState_(savedInstanceState);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView variant notifies only after the view tree is set, so the lookups in
    // onViewChanged can find the views.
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

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T>T getBean(Class<T> beanType) {
    // Returns null when no bean of that type has been put.
    return ((T) beans_.get(beanType));
  }

  @Override
  public <T>void putBean(Class<T> beanType, T bean) {
    beans_.put(beanType, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each id is looked up in the current content; an id missing from the layout leaves its field
    // null, which is why the listener setup below checks for null.
    cTitle = ((ViewGroup) hasViews.internalFindViewById(R.id.cTitle));
    group_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.group_layout));
    group_edit_left = ((TextView) hasViews.internalFindViewById(R.id.group_edit_left));
    group_edit_right = ((TextView) hasViews.internalFindViewById(R.id.group_edit_right));
    group_name = ((EditText) hasViews.internalFindViewById(R.id.group_name));
    group_memo = ((EditText) hasViews.internalFindViewById(R.id.group_memo));
    group_disname = ((EditText) hasViews.internalFindViewById(R.id.group_disname));
    if (group_layout!= null) {
      group_layout.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          GroupEditActivity_.this.onClicked(view);
        }

      }
      );
    }
    if (group_edit_left!= null) {
      group_edit_left.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          GroupEditActivity_.this.onClicked(view);
        }

      }
      );
    }
    if (group_edit_right!= null) {
      group_edit_right.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          GroupEditActivity_.this.onClicked(view);
        }

      }
      );
    }
    // Runs after every field is bound and every listener is set, so the code it reaches can use
    // the views.
    calledSubSystemAfterViews();
  }

  private void injectExtras_() {
    // With no extras or no mArgShareGroup key, the field keeps whatever value it already had.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("mArgShareGroup")) {
        mArgShareGroup = ((ShareGroup) extras_.getSerializable("mArgShareGroup"));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads the extra so that a replacement intent also replaces the stored group.
    injectExtras_();
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    // Saves the parent's mIsCalledAfterViews flag so that restoreSavedInstanceState_ can read it
    // back when the activity is recreated.
    savedInstanceState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    // A first launch passes a null bundle, and nothing is restored.
    if (savedInstanceState == null) {
      return ;
    }
    mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
  }

  @Override
  public void onNetworkError() {
    // On the main thread the parent runs at once; from any other thread the call is posted to the
    // UI thread with zero delay, so it runs after this method returns.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.onNetworkError();
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          GroupEditActivity_.super.onNetworkError();
        }

      }
      , 0L);
    }
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<GroupEditActivity_.IntentBuilder_> {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, GroupEditActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), GroupEditActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A builder made from a fragment returns the result to that fragment, and an Activity
      // context uses ActivityCompat with any stored options. Any other context starts the activity
      // plainly, and requestCode is not used.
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

    public GroupEditActivity_.IntentBuilder_ mArgShareGroup(ShareGroup mArgShareGroup) {
      // Puts the group as a serializable extra under the key that injectExtras_ reads.
      return ((GroupEditActivity_.IntentBuilder_)super.extra("mArgShareGroup", mArgShareGroup));
    }

  }

}
