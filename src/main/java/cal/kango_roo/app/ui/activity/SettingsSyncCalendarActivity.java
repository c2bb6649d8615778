/*
 * Lists the Google calendars and lets the user choose which ones to sync. calledAfterViews sizes
 * the buttons and applies theme colors. It then loads the calendars through a callback that sets a
 * SettingsCalendarAdapter, a one-time layout listener for the tutorial, and an item click that
 * opens the calendar's detail screen. onRestart refreshes the adapter's icons, or retries the load
 * if no adapter was set. Save stores the adapter's sync ids in preferences and posts a sticky
 * SyncCalendarChangedStickyEvent; cancel just closes.
 */
package cal.kango_roo.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.db.ExCalendarHelper;
import cal.kango_roo.app.db.externalcalendar.ExCalendar;
import cal.kango_roo.app.event.ExCalendarEvent;
import cal.kango_roo.app.ui.adapter.SettingsCalendarAdapter;
import cal.kango_roo.app.ui.view.TutorialDialogFragment;
import cal.kango_roo.app.ui.view.TutorialDialogFragment_;
import cal.kango_roo.app.ui.view.TutorialInterface;
import cal.kango_roo.app.utils.PrefUtil;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

import de.greenrobot.event.EventBus;

/**
 * 同期カレンダー画面.
 */
public class SettingsSyncCalendarActivity extends BaseActivity {

    ViewGroup cTitle;

    ViewGroup cSubTitle;

    ViewGroup cListViewBG;

    Button btn_cancel;

    Button btn_save;

    ListView listView;

    TextView text_sub_title;


    @Override
    protected void calledAfterViews() {

        init();

        initTheme();

        initListView();
    }

    private void init() {

        RelativeLayout.LayoutParams lp;
        // Reuses the buttons' layout params from the layout, so the cast needs their parent to be
        // a RelativeLayout. At 1080 px, cancel becomes 216 x 80 and save 135 x 90.
        lp = (RelativeLayout.LayoutParams) btn_cancel.getLayoutParams();
        lp.width = (Utils.widthPixels(this) / 35 * 36 / 5);
        lp.height = (Utils.widthPixels(this) / 35 * 36 / 5 * 54 / 145);
        lp.leftMargin = (5 * Utils.DensityDpi(this)) / 160;
        btn_cancel.setLayoutParams(lp);
        lp = (RelativeLayout.LayoutParams) btn_save.getLayoutParams();
        lp.width = (Utils.widthPixels(this) / 8);
        lp.height = (Utils.widthPixels(this) / 8 * 2 / 3);
        lp.rightMargin = (5 * Utils.DensityDpi(this)) / 160;
        btn_save.setLayoutParams(lp);
    }

    /**
     * 画面テーマ適用.
     */
    private void initTheme() {

        ThemeUtil.setHeadColor1(cTitle);
        ThemeUtil.setListColor1(cSubTitle);
        ThemeUtil.setBodyColor4(cListViewBG);

        ThemeUtil.setTextColor(text_sub_title);

    }

    private void initListView() {
        // The adapter and listeners exist only after this callback runs. Until then getAdapter
        // returns null, which onRestart and btn_save check.
        ExCalendarHelper.getGoogleCalendars(list -> {
            final SettingsCalendarAdapter adapter = new SettingsCalendarAdapter(
                    this, list);
            listView.setAdapter(adapter);
            // チュートリアル表示のため
            listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removes itself first, so the tutorial is tried only on the first layout
                    // after the adapter is set.
                    listView.removeOnLayoutChangeListener(this);
                    showTutorial();
                }
            });

            listView.setOnItemClickListener((parent, view, position, id) -> {

                // 各カレンダーの詳細画面へ遷移する
                SettingsSyncCalendarDetailActivity_.intent(this)
                        .mArgCalendar((ExCalendar) listView.getAdapter().getItem(position))
                        .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .start();
            });
        });
    }

    /**
     * チュートリアル表示.
     */
    private void showTutorial() {
        // Shown at most once: the flag is set only after the dialog is shown. If the first row is
        // not a TutorialInterface or has no anchor, the flag stays unset.
        if (!PrefUtil.get(PrefUtil.KeyBool.confirmed_tutorial_sync_calendar, false)
                && listView.getCount() > 0) {
            View listRow = listView.getChildAt(0);
            if (listRow instanceof TutorialInterface) {
                View anchor = ((TutorialInterface) listRow).getAnchor();
                if (anchor == null) {
                    return;
                }

                TutorialDialogFragment_.builder()
                        .mArgTutorials(new TutorialDialogFragment.TutorialInfo[]{
                                new TutorialDialogFragment.TutorialInfo(
                                        R.string.tutorial_sync_calendar, anchor, TutorialDialogFragment.TypePosition.LEFT_LOWER, listRow
                                )
                        })
                        .build().show(getSupportFragmentManager(), null);
                PrefUtil.put(PrefUtil.KeyBool.confirmed_tutorial_sync_calendar, true);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        final SettingsCalendarAdapter adapter = (SettingsCalendarAdapter) listView
                .getAdapter();
        // A null adapter means the calendar load never completed, so it is retried. Otherwise
        // icons are refreshed and the list is redrawn, for example after returning from the detail
        // screen.
        if (adapter == null) {
            initListView();
        } else {
            adapter.setIcons();
            adapter.notifyDataSetChanged();
        }
    }

    void btn_cancel() {
        finish();
    }

    void btn_save() {

        // 新しく設定された選択カレンダーをローカルに保持しておく
        final ListAdapter adapter = listView.getAdapter();
        // Without an adapter nothing is saved and no event is posted, but the screen still closes.
        if (adapter != null) {
            PrefUtil.putSyncCalendar(((SettingsCalendarAdapter)adapter).getSyncIds());

            saveModified();
            // Sticky, so screens that subscribe later still see the change.
            EventBus.getDefault().postSticky(new ExCalendarEvent.SyncCalendarChangedStickyEvent());
        }
        finish();
    }
}
