/*
 * Runs once on a row's first global layout: it unregisters itself first so it can't fire again,
 * then calls performMenuClick on that row to open its event menu.
 */
package cal.kango_roo.app.ui.model;

import android.view.ViewTreeObserver;

import cal.kango_roo.app.ui.adapter.SchAdapter;

/**
 * OnGlobalLayoutListener
 *　 予定リストがレイアウトされたときにイベントメニューボタンを
 *　 押すためのリスナー
 */
class ScheduleLayoutMenuOpener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ScheduleLayout scheduleLayout;
	final SchAdapter.ScheduleItemView view;

	ScheduleLayoutMenuOpener(final ScheduleLayout scheduleLayout, final SchAdapter.ScheduleItemView view) {
		this.scheduleLayout = scheduleLayout;
		this.view = view;
	}

	@Override
	public void onGlobalLayout() {
		// 予定リストの初レイアウト終了のイベントを停止（一回だけ実行するため）
		view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		// メニューボタン押下
		view.performMenuClick();
	}
}
