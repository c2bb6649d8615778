/*
 * Adds AndroidAnnotations wiring to GroupFragment. onCreate swaps in this instance's view-change
 * notifier, loads the label strings, reads the mArgReturned argument and restores saved flags.
 * onCreateView inflates activity_group. onViewCreated fires onViewChanged, which looks up every
 * view, attaches the click handlers and then calls calledBaseAfterViews. onDestroyView nulls the
 * views again. builder() creates instances with arguments, and back and onNetworkError are forced
 * onto the main thread.
 */
package cal.kango_roo.app.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ShareGroup;
import cal.kango_roo.app.ui.view.BadgeView;
import cal.kango_roo.app.ui.view.MyListView;

import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupFragment_ extends GroupFragment implements BeanHolder, HasViews, OnViewChangedListener
{
	/**
	 * Bundle key shared by FragmentBuilder_.mArgReturned and injectFragmentArguments_.
	 */
	public static final java.lang.String M_ARG_RETURNED_ARG = "mArgReturned";
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	private View contentView_;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The notifier is swapped only around init_ and super.onCreate, so
		// registerOnViewChangedListener attaches this fragment to its own notifier; the previous
		// notifier is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id)
	{
		// Returns null before onCreateView and after onDestroyView, which is why onViewChanged
		// checks each view before attaching a listener.
		return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(
			android.view.LayoutInflater inflater, android.view.ViewGroup container,
			android.os.Bundle savedInstanceState)
	{
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		// A layout supplied by the base class wins; activity_group is inflated only when it
		// returns null.
		if(contentView_ == null)
		{
			contentView_ = inflater.inflate(R.layout.activity_group, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Clearing these references after the view is destroyed is what makes GroupFragment's ad
		// callbacks see null and return early.
		contentView_    = null;
		cTitle          = null;
		cTitleGroup     = null;
		text_group      = null;
		text_group_datetime      = null;
		btn_group_set   = null;
		schedule_right  = null;
		btn_close_ad = null;
		group_list      = null;
		badge_new       = null;
		ad_view       = null;
		scroll_view       = null;
	}

	private void init_(Bundle savedInstanceState)
	{
		Resources resources_ = getActivity().getResources();
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		group          = resources_.getString(R.string.group);
		group_datetime = resources_.getString(R.string.group_datetime);
		// Arguments are read before saved state is restored; the two touch different fields, so
		// their order does not affect either.
		injectFragmentArguments_();
		restoreSavedInstanceState_(savedInstanceState);
	}

	@Override
	public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Fires onViewChanged only after the base class has handled the new view.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static GroupFragment_.FragmentBuilder_ builder()
	{
		return new GroupFragment_.FragmentBuilder_();
	}

	private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getBean(Class<T> clazz)
	{
		// Returns null for any class that was never stored with putBean.
		return (T) beans_.get(clazz);
	}

	@Override
	public <T> void putBean(Class<T> clazz, T bean)
	{
		beans_.put(clazz, bean);
	}

	@Override
	public void onViewChanged(HasViews hasViews)
	{
		// Any id missing from the layout leaves its field null, and its listener is then skipped.
		cTitle          = (ViewGroup) hasViews.internalFindViewById(R.id.cTitle);
		cTitleGroup     = (ViewGroup) hasViews.internalFindViewById(R.id.cTitleGroup);
		text_group      = (TextView) hasViews.internalFindViewById(R.id.text_group);
		text_group_datetime      = (TextView) hasViews.internalFindViewById(R.id.text_group_datetime);
		btn_group_set   = (Button) hasViews.internalFindViewById(R.id.btn_group_set);
		schedule_right  = (Button) hasViews.internalFindViewById(R.id.schedule_right);
		btn_close_ad = (Button) hasViews.internalFindViewById(R.id.btn_close_ad);
		group_list      = (MyListView) hasViews.internalFindViewById(R.id.group_list);
		badge_new       = (BadgeView) hasViews.internalFindViewById(R.id.badge_new);
		ad_view       = (AdManagerAdView) hasViews.internalFindViewById(R.id.ad_view);
		scroll_view       = (ScrollView) hasViews.internalFindViewById(R.id.scroll_view);
		if(btn_group_set != null)
		{
			btn_group_set.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(android.view.View view)
				{
					btn_group_set();
				}
			});
		}
		if(schedule_right != null)
		{
			schedule_right.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(android.view.View view_) {schedule_right();}
			});
		}
		if(btn_close_ad != null)
		{
			btn_close_ad.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(android.view.View view_)
				{
					btn_close_ad();
				}
			});
		}
		if(group_list != null)
		{
			group_list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
				public void onItemClick(
						android.widget.AdapterView<?> parent, View view,
						int position, long id)
				{
					// The clicked adapter item is cast to ShareGroup, so the list adapter must
					// return ShareGroup objects.
					GroupFragment_.this.group_list(
							(ShareGroup) parent.getAdapter().getItem(position));
				}
			});
		}
		// Runs last, after every view field and listener is in place.
		calledBaseAfterViews();
	}

	private void injectFragmentArguments_()
	{
		Bundle args = getArguments();
		if(args != null)
		{
			// Without the key, mArgReturned keeps its default of false.
			if(args.containsKey(M_ARG_RETURNED_ARG))
			{
				mArgReturned = args.getBoolean(M_ARG_RETURNED_ARG);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle state)
	{
		super.onSaveInstanceState(state);
		// mArgReturned is not saved here because fragment arguments survive recreation and are
		// read again in init_.
		state.putBoolean("mIsCalledAfterViews", mIsCalledAfterViews);
		state.putBoolean("mSendableStatistics", mSendableStatistics);
	}

	private void restoreSavedInstanceState_(Bundle savedInstanceState)
	{
		// Null on a first creation, leaving both flags at their defaults.
		if(savedInstanceState == null)
		{
			return;
		}
		mIsCalledAfterViews = savedInstanceState.getBoolean("mIsCalledAfterViews");
		mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
	}

	public static class FragmentBuilder_
			extends FragmentBuilder<
					GroupFragment_.FragmentBuilder_,
					GroupFragment>
	{
		@Override
		public GroupFragment build()
		{
			// Always builds GroupFragment_, so the wiring above applies to every instance made
			// through the builder.
			GroupFragment_ fragment_ = new GroupFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

		public FragmentBuilder_ mArgReturned(boolean mArgReturned)
		{
			args.putBoolean(M_ARG_RETURNED_ARG, mArgReturned);
			return this;
		}
	}

	@Override
	protected void back()
	{
		// Runs at once on the main thread; from any other thread it is posted through
		// UiThreadExecutor with no delay.
		if(Thread.currentThread() == Looper.getMainLooper().getThread())
		{
			super.back();
		}
		else
		{
			UiThreadExecutor.runTask("", new Runnable() {
				@Override
				public void run()
				{
					GroupFragment_.super.back();
				}
			}, 0L);
		}
	}

	@Override
	public void onNetworkError()
	{
		if(Thread.currentThread() == Looper.getMainLooper().getThread())
		{
			super.onNetworkError();
		}
		else
		{
			UiThreadExecutor.runTask("", new Runnable() {
				@Override
				public void run()
				{
					GroupFragment_.super.onNetworkError();
				}
			}, 0L);
		}
	}
}
