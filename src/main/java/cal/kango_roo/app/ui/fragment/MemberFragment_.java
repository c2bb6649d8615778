/*
 * Subclass of MemberFragment that wires the member screen at run time. During onCreate it
 * registers itself as a view-change listener on a notifier that is swapped in only for that call.
 * onCreateView inflates activity_member when the parent returns no view, and onViewCreated fires
 * the notifier so that onViewChanged binds every widget field and attaches click handlers.
 * onDestroyView clears those fields again, and two boolean flags survive recreation through the
 * saved-state bundle. back and onNetworkError are forced onto the main thread, and new instances
 * come from builder().
 */
package cal.kango_roo.app.ui.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ui.view.BadgeView;

import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MemberFragment_
    extends MemberFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView. internalFindViewById searches only this view, and it is
     * null before creation and after onDestroyView.
     */
    private View contentView_;
    /**
     * Holds this fragment as its listener. It is the current notifier only while onCreate runs, so
     * the registration in init_ lands here and not in another component's notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance registry behind getBean and putBean, keyed by class. A second put for the same
     * class replaces the first bean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept and restored at the end, so the swap covers init_ and the
        // parent's onCreate and nothing after them.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the drawable fields and restored flags are already
        // set when the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null instead of throwing when no view exists yet or it has been destroyed.
        // Because the cast is unchecked, a wrong target type only fails at the caller's
        // assignment.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes priority. activity_member is inflated only when the parent
        // returns null, with attachToRoot false so the container attaches it itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_member, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Fields are cleared after the parent finishes its own teardown, so the parent can still
        // use them there. Afterwards they stay null until onViewChanged runs for the next view.
        super.onDestroyView();
        contentView_ = null;
        my_message = null;
        month_my = null;
        other_title = null;
        month = null;
        my_title = null;
        left = null;
        member_month = null;
        right = null;
        group_name = null;
        num = null;
        title_text = null;
        my_list = null;
        other_list = null;
        other_scroll = null;
        cTitle = null;
        cTitleMonth = null;
        cTitleGroup = null;
        btn_back = null;
        member_right01 = null;
        member_right02 = null;
        btn_close_ad = null;
        badge_new = null;
        radioGroup = null;
        radio_shift = null;
        radio_time = null;
        ad_view = null;
    }

    /**
     * Drawables are loaded through getActivity(), so this must run while the fragment is attached,
     * as it is from onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        footer_calendar_return = ContextCompat.getDrawable(getActivity(), R.drawable.footer_calendar_return);
        footer_calendar_next = ContextCompat.getDrawable(getActivity(), R.drawable.footer_calendar_next);
        triangle_left = ContextCompat.getDrawable(getActivity(), R.drawable.triangle_left);
        triangle_right = ContextCompat.getDrawable(getActivity(), R.drawable.triangle_right);
        footer_calendar_up = ContextCompat.getDrawable(getActivity(), R.drawable.footer_calendar_up);
        footer_calendar_down = ContextCompat.getDrawable(getActivity(), R.drawable.footer_calendar_down);
        triangle_up = ContextCompat.getDrawable(getActivity(), R.drawable.triangle_up);
        triangle_down = ContextCompat.getDrawable(getActivity(), R.drawable.triangle_down);
        // Restoring comes last. With a null bundle both flags keep their current values.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated, by which point contentView_ is set, so every
        // lookup in onViewChanged can find its view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Creation entry point. build() returns this subclass, so the wiring in this class is always
     * in effect for instances made here.
     */
    public static MemberFragment_ .FragmentBuilder_ builder() {
        return new MemberFragment_ .FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup returns null if the id is absent from the layout. Click handlers below are
        // attached only to views that were found.
        my_message = hasViews.internalFindViewById(R.id.my_message);
        month_my = hasViews.internalFindViewById(R.id.month_my);
        other_title = hasViews.internalFindViewById(R.id.other_title);
        month = hasViews.internalFindViewById(R.id.month);
        my_title = hasViews.internalFindViewById(R.id.my_title);
        left = hasViews.internalFindViewById(R.id.left);
        member_month = hasViews.internalFindViewById(R.id.member_month);
        right = hasViews.internalFindViewById(R.id.right);
        group_name = hasViews.internalFindViewById(R.id.group_name);
        num = hasViews.internalFindViewById(R.id.num);
        title_text = hasViews.internalFindViewById(R.id.title_text);
        my_list = hasViews.internalFindViewById(R.id.my_list);
        other_list = hasViews.internalFindViewById(R.id.other_list);
        other_scroll = hasViews.internalFindViewById(R.id.other_scroll);
        cTitle = hasViews.internalFindViewById(R.id.cTitle);
        cTitleMonth = hasViews.internalFindViewById(R.id.cTitleMonth);
        cTitleGroup = hasViews.internalFindViewById(R.id.cTitleGroup);
        btn_back = hasViews.internalFindViewById(R.id.btn_back);
        member_right01 = hasViews.internalFindViewById(R.id.member_right01);
        member_right02 = hasViews.internalFindViewById(R.id.member_right02);
        btn_close_ad = hasViews.internalFindViewById(R.id.btn_close_ad);
        badge_new = hasViews.internalFindViewById(R.id.badge_new);
        radioGroup = hasViews.internalFindViewById(R.id.radioGroup);
        radio_shift = hasViews.internalFindViewById(R.id.radio_shift);
        radio_time = hasViews.internalFindViewById(R.id.radio_time);
        ad_view = hasViews.internalFindViewById(R.id.ad_view);
        if (left!= null) {
            // Each listener forwards to the parent method of the same name through
            // MemberFragment_.this. This applies here and for right, btn_back, member_right02,
            // member_right01 and btn_close_ad.
            left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MemberFragment_.this.left();
                }
            }
            );
        }
        if (right!= null) {
            right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MemberFragment_.this.right();
                }
            }
            );
        }
        if (btn_back!= null) {
            btn_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MemberFragment_.this.btn_back();
                }
            }
            );
        }
        if (member_right02 != null) {
            member_right02 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MemberFragment_.this.member_right02();
                }
            }
            );
        }
        if (member_right01 != null) {
            member_right01 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MemberFragment_.this.member_right01();
                }
            }
            );
        }
        if (btn_close_ad != null) {
            btn_close_ad.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MemberFragment_.this.btn_close_ad();
                }
            }
            );
        }
        // Runs after all fields and listeners are set, so the parent's after-views logic sees a
        // fully bound view.
        calledBaseAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these two flags are persisted. The widget fields are rebuilt by onViewChanged
        // rather than saved.
        outState.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // getBoolean yields false for a missing key, so a bundle without these keys resets both
        // flags to false.
        mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    @Override
    protected void back() {
        // On the main thread the parent runs at once. From any other thread it is posted to the UI
        // thread with zero delay and an empty id, so this call returns before back has actually
        // run.
        if ((Thread.currentThread() == Looper.getMainLooper().getThread())) {
            super.back();
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MemberFragment_.super.back();
            }
        }
        , 0);
    }

    @Override
    public void onNetworkError() {
        // Uses the same thread check as back, so the parent's onNetworkError is always executed on
        // the main thread.
        if ((Thread.currentThread() == Looper.getMainLooper().getThread())) {
            super.onNetworkError();
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MemberFragment_.super.onNetworkError();
            }
        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MemberFragment_ .FragmentBuilder_, MemberFragment>
    {


        @Override
        public MemberFragment build() {
            // Instantiates the subclass rather than MemberFragment itself and hands it the
            // argument bundle collected by the builder.
            MemberFragment_ fragment_ = new MemberFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
