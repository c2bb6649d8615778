/*
 * Extends GroupMemberDeleteActivity with the setup its screen needs. It reads the ShareGroup extra
 * from the launching intent, restores a saved flag and inflates group_member_delete. It binds
 * seven views into the parent's fields and wires the back button, the delete button and list row
 * taps to the parent's btn_back, btn_delete and member_list. onCreate applies extras before the
 * parent's onCreate, and views are bound only when setContentView fires this instance's notifier,
 * after which calledSubSystemAfterViews runs. IntentBuilder_ builds the intent that carries the
 * group.
 */
package cal.kango_roo.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public final class GroupMemberDeleteActivity_
  extends GroupMemberDeleteActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{
  /**
   * Matches the literal key in injectExtras_ and IntentBuilder_.mArgShareGroup; all three must
   * change together or the group is not delivered.
   */
  public final static String M_ARG_SHARE_GROUP_EXTRA = "mArgShareGroup";
  /**
   * Notifier owned by this instance; the setContentView overrides fire it so view binding targets
   * this activity.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Storage for getBean and putBean, one bean per class, where a later put replaces an earlier
   * one.
   */
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installs this instance's notifier so the registration in init_ attaches to it, and the
    // previous global notifier is put back once super.onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Extras and saved state go in before super.onCreate, so the parent's onCreate already sees
    // mArgShareGroup and the restored flag.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after the notifier swap is undone; the override below then triggers
    // onViewChanged, which binds views and runs the after-views step.
    setContentView(R.layout.group_member_delete);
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
    // Each variant notifies after the content exists, so the lookups in onViewChanged succeed.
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
    // Returns null for a type that was never put.
    return ((T) beans_.get(beanType));
  }

  @Override
  public <T>void putBean(Class<T> beanType, T bean) {
    beans_.put(beanType, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // An id absent from the layout leaves its field null, and the null checks below then skip
    // wiring that view.
    cTitle = ((ViewGroup) hasViews.internalFindViewById(R.id.cTitle));
    cGroupTitle = ((ViewGroup) hasViews.internalFindViewById(R.id.cGroupTitle));
    cBackground = ((LinearLayout) hasViews.internalFindViewById(R.id.cBackground));
    btn_back = ((Button) hasViews.internalFindViewById(R.id.btn_back));
    btn_delete = ((Button) hasViews.internalFindViewById(R.id.btn_delete));
    member_list = ((ListView) hasViews.internalFindViewById(R.id.member_list));
    member = ((TextView) hasViews.internalFindViewById(R.id.member));
    if (btn_back!= null) {
      btn_back.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          GroupMemberDeleteActivity_.this.btn_back();
        }

      }
      );
    }
    if (btn_delete!= null) {
      btn_delete.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          GroupMemberDeleteActivity_.this.btn_delete();
        }

      }
      );
    }
    if (member_list!= null) {
      // Only the row position is forwarded to member_list; the id argument is ignored.
      member_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          GroupMemberDeleteActivity_.this.member_list(position);
        }
      }
      );
    }
    // Called last, once every field is bound and every listener is attached.
    calledSubSystemAfterViews();
  }

  private void injectExtras_() {
    // If there are no extras or no mArgShareGroup key, the field is left unchanged.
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
    // Re-reads the extra so a replacement intent updates the stored group.
    injectExtras_();
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    // Saves the parent's mIsCalledAfterViews flag under a fixed key, which
    // restoreSavedInstanceState_ reads on recreation.
    savedInstanceState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    // On a fresh start the bundle is null and nothing is restored.
    if (savedInstanceState == null) {
      return ;
    }
    mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
  }

  @Override
  public void onNetworkError() {
    // Runs the parent immediately on the main thread; otherwise it posts the call to the UI thread
    // with zero delay, so the work happens after this method returns.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.onNetworkError();
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          GroupMemberDeleteActivity_.super.onNetworkError();
        }

      }
      , 0L);
    }
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<GroupMemberDeleteActivity_.IntentBuilder_> {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, GroupMemberDeleteActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), GroupMemberDeleteActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A fragment-based builder routes the result to the fragment, and an Activity context goes
      // through ActivityCompat with any stored options. Any other context just starts the
      // activity, so requestCode has no effect.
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

    public GroupMemberDeleteActivity_.IntentBuilder_ mArgShareGroup(ShareGroup mArgShareGroup) {
      // Stores the group as a serializable extra under the key that injectExtras_ reads on launch.
      return ((GroupMemberDeleteActivity_.IntentBuilder_)super.extra("mArgShareGroup", mArgShareGroup));
    }

  }

}
