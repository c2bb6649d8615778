/*
 * Shows the stored RSS titles as a list, or opens one item directly. On each resume it applies the
 * body color and calls readRss. The list is filled in onEventMainThread whenever an
 * UpdateRssBadgeEvent arrives. A pending id, seeded once from the argument, makes the first such
 * event open that item instead of the list; the id is then cleared so later events show the list.
 * Opening an item marks it read and posts ShowRssItemEvent, and an empty store posts
 * NoInfoErrorEvent once the dialog is acknowledged.
 */
package cal.kango_roo.app.ui.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import cal.kango_roo.app.R;
import cal.kango_roo.app.RssItem;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.event.UpdateRssBadgeEvent;
import cal.kango_roo.app.ui.adapter.RssAdapter;
import cal.kango_roo.app.utils.ThemeUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.commons.lang3.math.NumberUtils;

@EFragment(R.layout.fragment_rss)
public class RssFragment
        extends BaseHttpFragment {

    @FragmentArg
    Integer mArgRssId;

    @ViewById(R.id.mListView)
    ListView mListView;

    @ViewById(R.id.mProgressBar)
    ProgressBar mProgressBar;

    @ViewById(R.id.cListViewBG)
    ViewGroup cListViewBG;

    @InstanceState
    Integer mRssId;

    /**
     * Saved with the fragment, so a recreated instance does not reseed mRssId from the argument
     * after the id was already consumed.
     */
    @InstanceState
    boolean mRssIdSeeded;

    @StringRes
    String rss_title, rss_msg_no_info;

    @AfterInject
    void calledAfterInject() {
        // Seeds the pending item id from the argument once. A null value means the list is shown.
        if (!mRssIdSeeded) {
            mRssId = mArgRssId;
            mRssIdSeeded = true;
        }
    }

    @Override
    void calledAfterViews() {
        // title
        setToolBarTitle(R.string.rss_title);

        // The list stays hidden until the badge event decides between showing the list and opening
        // a single item.
        mListView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        /** Set Background Color */
        ThemeUtil.setBodyColor4(cListViewBG);

        readRss();
    }

    /**
     * @Receiver
     */
    public void onEventMainThread(UpdateRssBadgeEvent event) {
        // A null result and an empty list are treated the same: both lead to the no-information
        // dialog.
        List<RssItem> items = SQLHelper.getInstance().getRssTitles();

        // No Information
        if (items == null || items.size() == 0) {
            onNoInfoError();
            return;
        }

        // Show RssItem
        if (mRssId != null) {
            showRssItem(mRssId);
            // Cleared after use so only the first event opens the item. For example, with argument
            // 5, item 5 opens once and later events fall through to the adapter.
            mRssId = null;

            return;
        }

        mProgressBar.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);

        RssAdapter adapter = new RssAdapter(getActivity(), items);
        mListView.setAdapter(adapter);
    }

    private void onNoInfoError() {
        // No information
        showMessageDialog(rss_title, rss_msg_no_info, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventBus.getDefault().post(new NoInfoErrorEvent());
            }
        });
    }

    @ItemClick(R.id.mListView)
    void mListView(RssItem item) {
        // The id passes through its string form. NumberUtils.toInt returns 0 when that text is not
        // an integer, so such an item opens id 0.
        showRssItem(NumberUtils.toInt(item.getId_().toString()));
    }

    private void showRssItem(int id) {
        // The read flag is written before the event is posted, so a handler of ShowRssItemEvent
        // already sees the item marked read.
        SQLHelper.getInstance().updateRssReadFlag(id);

        EventBus.getDefault().post(new ShowRssItemEvent(id));
    }

    public class NoInfoErrorEvent {}

    public class ShowRssItemEvent {
        public int id;

        public ShowRssItemEvent(int id) {
            this.id = id;
        }
    }
}
