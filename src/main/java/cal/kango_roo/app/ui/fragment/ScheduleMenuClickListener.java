/*
 * A one-shot global layout listener that waits for the next layout of a schedule item view and
 * then triggers that item's menu click.
 */
package cal.kango_roo.app.ui.fragment;

import android.view.ViewTreeObserver;

import cal.kango_roo.app.ui.adapter.SchAdapter;

class ScheduleMenuClickListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ListCalFragment fragment;
    final SchAdapter.ScheduleItemView itemView;

    ScheduleMenuClickListener(final ListCalFragment fragment, final SchAdapter.ScheduleItemView itemView) {
        this.fragment = fragment;
        this.itemView = itemView;
    }

    @Override
    public void onGlobalLayout() {
        // GlobalLayoutリスナーの削除
        itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The listener is removed before the click, so a layout caused by the click cannot call it
        // again.
        itemView.performMenuClick();
    }
}
