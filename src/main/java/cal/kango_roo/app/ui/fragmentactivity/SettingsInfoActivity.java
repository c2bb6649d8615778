/*
 * Hosts RssFragment for mArgRssId in the content area. On a ShowRssItemEvent it replaces that
 * fragment with RssItemFragment for the event's id and adds a back-stack entry, so Back returns to
 * RssFragment. A NoInfoErrorEvent closes the activity, and EventBus delivery is active only
 * between onStart and onStop.
 */
package cal.kango_roo.app.ui.fragmentactivity;

import androidx.fragment.app.FragmentTransaction;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ui.fragment.RssFragment;
import cal.kango_roo.app.ui.fragment.RssFragment_;
import cal.kango_roo.app.ui.fragment.RssItemFragment_;

import de.greenrobot.event.EventBus;

public class SettingsInfoActivity extends FragmentBaseActivity {

    /**
     * This is the boxed type, so it may be null and is passed to the fragment builder as is.
     */
    Integer mArgRssId;

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void calledAfterViews() {
        super.calledAfterViews();

        // When this reports true, the first fragment is not added again over the one restored by
        // the fragment manager.
        if (isCalledAfterViews()) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_view, RssFragment_.builder().mArgRssId(mArgRssId).build(), "RssFragment");
        transaction.commit();
    }

    public void onEventMainThread(RssFragment.ShowRssItemEvent event) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_view, RssItemFragment_.builder().mArgRssId(event.id).build(), "RssItemFragment");
        // A null back-stack name: Back pops this entry and brings RssFragment back.
        transaction.addToBackStack(null);

        transaction.commit();
    }

    public void onEventMainThread(RssFragment.NoInfoErrorEvent event) {
        finish();
    }
}
