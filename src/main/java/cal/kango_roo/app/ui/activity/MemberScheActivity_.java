/*
 * Subclass of MemberScheActivity that wires it up at run time. In onCreate it registers itself for
 * view changes, loads calendar_titles, reads the mArgShift extra and restores saved state before
 * the parent's onCreate. It then sets the membersche layout, which fires onViewChanged: that
 * assigns every view field by id, attaches the click handlers and finally calls
 * calledSubSystemAfterViews. onSaveInstanceState and restoreSavedInstanceState_ carry
 * mIsCalledAfterViews, mWorkTimeAlert and mMemo across recreation. IntentBuilder_ builds intents
 * for this class carrying the Shift.
 */
package cal.kango_roo.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cal.kango_roo.app.R;
import cal.kango_roo.app.Shift;
import cal.kango_roo.app.model.WorkTimeAlert;
import cal.kango_roo.app.ui.model.ShiftWorkTimeLayout;
import cal.kango_roo.app.ui.view.MyGridView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MemberScheActivity_
    extends MemberScheActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public static final String M_ARG_SHIFT_EXTRA = "mArgShift";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?>,Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent's onCreate; notifyViewChanged uses this instance's
        // own notifier, which reaches the listener registered in init_ even though the previous
        // notifier is current again.
        setContentView(R.layout.membersche);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        // Must run while onViewChangedNotifier_ is the current notifier, which is only inside
        // onCreate's replace window, or onViewChanged would never be called.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        calendar_titles = resources_.getStringArray(R.array.calendar_titles);
        injectExtras_();
        // Runs after the extras are read; with a null bundle the memo and alert stay null, so
        // calledAfterViews loads them from the database.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @SuppressWarnings("unchecked")
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * A view missing from the layout leaves its field null and gets no listener; the memo text and
     * its parent row both open the same memo dialog.
     */
    public void onViewChanged(HasViews hasViews) {
        cTitle = ((ViewGroup) hasViews.internalFindViewById(R.id.cTitle));
        cBackground = ((ViewGroup) hasViews.internalFindViewById(R.id.cBackground));
        layout_scr = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_scr));
        membersche_left = ((TextView) hasViews.internalFindViewById(R.id.membersche_left));
        membersche_right = ((TextView) hasViews.internalFindViewById(R.id.membersche_right));
        membersche_title = ((TextView) hasViews.internalFindViewById(R.id.membersche_title));
        membersche_memo = ((TextView) hasViews.internalFindViewById(R.id.membersche_memo));
        membersche_memo_right = ((TextView) hasViews.internalFindViewById(R.id.membersche_memo_right));
        membersche_member = ((MyGridView) hasViews.internalFindViewById(R.id.membersche_member));
        layout_work_time = ((ShiftWorkTimeLayout) hasViews.internalFindViewById(R.id.layout_work_time));
        View membersche_memo_parent = hasViews.internalFindViewById(R.id.membersche_memo_parent);
        if (layout_scr!= null) {
            layout_scr.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MemberScheActivity_.this.layout_scr();
                }

            }
            );
        }
        if (membersche_memo!= null) {
            membersche_memo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MemberScheActivity_.this.clickedMemo();
                }

            }
            );
        }
        if (membersche_memo_parent!= null) {
            membersche_memo_parent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MemberScheActivity_.this.clickedMemo();
                }

            }
            );
        }
        if (membersche_left!= null) {
            membersche_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MemberScheActivity_.this.membersche_left();
                }

            }
            );
        }
        if (membersche_right!= null) {
            membersche_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MemberScheActivity_.this.membersche_right();
                }

            }
            );
        }
        // Comes after every field lookup and listener so that whatever it runs already sees the
        // bound views.
        calledSubSystemAfterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mArgShift")) {
                // The Shift goes through Serializable; with no extras or no key, mArgShift keeps
                // its previous value.
                mArgShift = ((Shift) extras_.getSerializable("mArgShift"));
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
        // These keys must match the ones read in restoreSavedInstanceState_; a renamed key would
        // bring the value back as null or false.
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        outState.putSerializable("mWorkTimeAlert", mWorkTimeAlert);
        outState.putString("mMemo", mMemo);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // Runs before the parent's onCreate, so the restored memo and alert are set before
        // calledAfterViews checks them for null.
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
        mWorkTimeAlert = ((WorkTimeAlert) savedInstanceState.getSerializable("mWorkTimeAlert"));
        mMemo = savedInstanceState.getString("mMemo");
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MemberScheActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MemberScheActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Same order as the other builders: fragment, then an Activity with options, else a
            // plain start that returns no result.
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

        public IntentBuilder_ mArgShift(Shift mArgShift) {
            // Stored under the same key that injectExtras_ reads and M_ARG_SHIFT_EXTRA holds.
            return super.extra("mArgShift", mArgShift);
        }

    }

}
