/*
 * Base screen for reordering a list of items of type T by dragging rows; subclasses supply the
 * adapter, the title text and the save step. After the views are bound, calledAfterViews sizes the
 * header and footer buttons, applies theme colours, connects a DragSortController and the adapter
 * to the DragSortListView, and then applies the initial sort mode. Browse mode shows the back and
 * sort buttons, and sort mode shows cancel and save; cancel rebuilds the adapter, which discards
 * drag changes. When mSwitchable is false the mode is locked, and cancel or save close the screen.
 * setInitSortEnabled only affects the screen if it is called before calledAfterViews runs.
 */
package cal.kango_roo.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ui.adapter.SortAdapter;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;

import java.util.List;

public abstract class SortActivityAbstract<T> extends BaseActivity implements DragSortListView.DropListener {

	private SortAdapter<T> mAdapter;
	private DragSortController mController;

	 @ViewById(R.id.head) ViewGroup cTitle;
	 @ViewById(R.id.title)TextView text_title;
	 @ViewById(R.id.btn_back) Button btn_back;
	 @ViewById(R.id.btn_sort) Button btn_sort;
	 @ViewById(R.id.listView) DragSortListView listView;
	 @ViewById(R.id.btn_cancel) Button btn_cancel;
	 @ViewById(R.id.btn_save) Button btn_save;

	// 切り替え可否
	private boolean mSwitchable = true;

	// ソートモード初期値
	private boolean mInitSortEnabled = false;

	/**
	 * Order matters: initListView creates mController and mAdapter, and switchSortEnabled uses
	 * both, so it must run before the last call.
	 */
	@Override
	protected void calledAfterViews() {
		init();
		initTheme();
		initListView();
		switchSortEnabled(mInitSortEnabled);
	}

	 private void init() {
		 //戻るボタン
		 RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) btn_back.getLayoutParams();
		// Sizes come from the screen width. A 1080 px wide screen gives a width of 135 and a
		// height of 90 (135*2/3 in integer math). The margin is 5/160 of DensityDpi(this).
		layoutParams1.width = Utils.widthPixels(this)/8;
		layoutParams1.height = (Utils.widthPixels(this)/8)*2/3;
		layoutParams1.leftMargin =Utils.DensityDpi(this)*5/160;
		btn_back.setLayoutParams(layoutParams1);

		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) btn_sort.getLayoutParams();
		// The sort button takes the back button's height and a 389:150 width ratio, so a height of
		// 90 gives a width of 233.
		layoutParams2.width = layoutParams1.height*389/150;
		layoutParams2.height = layoutParams1.height;
		layoutParams2.rightMargin=Utils.DensityDpi(this)*5/160;
		btn_sort.setLayoutParams(layoutParams2);


		 //取消ボタン
		 RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) btn_cancel.getLayoutParams();
		// For a 1080 px screen: 1080/35 = 30, then 30*36/5 = 216 wide, and 216*54/145 = 80 high.
		layoutParams3.width =(Utils.widthPixels(this)/35)*36/5;
		layoutParams3.height =((Utils.widthPixels(this)/35)*36/5)*54/145;
		layoutParams3.leftMargin = Utils.DensityDpi(this)*5/160;
		btn_cancel.setLayoutParams(layoutParams3);

		//保存ボタン
		 RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) btn_save.getLayoutParams();
		layoutParams4.width = Utils.widthPixels(this)/8;
		layoutParams4.height = (Utils.widthPixels(this)/8)*2/3;
		layoutParams4.rightMargin = Utils.DensityDpi(this)*5/160;
		btn_save.setLayoutParams(layoutParams4);
	 }

	void initTheme() {
		//テーマカラー
		ThemeUtil.setBodyColor4(listView);
		ThemeUtil.setHeadColor1(cTitle);
	};

	private void initListView() {
		mController = buildController(listView);
		listView.setFloatViewManager(mController);
		listView.setOnTouchListener(mController);

		mAdapter = buildAdapter();
		listView.setAdapter(mAdapter);
		listView.setDropListener(this);
	}

	private DragSortController buildController(DragSortListView listView) {
		// A drag can only start from the view with id drag_handle inside each row.
		DragSortController controller = new DragSortController(listView);
		controller.setDragHandleId(R.id.drag_handle);
		return controller;
	}

	abstract SortAdapter<T> buildAdapter();

	@Click
	void btn_back() {
		finish();
	}

	@Click
	void btn_sort() {
		setSortEnabled(true);
	}

	@Click
	void btn_cancel() {
		// When switching is locked, cancel leaves the screen instead of returning to browse mode.
		if (mSwitchable) {
			// A fresh adapter from buildAdapter replaces the one whose order drop has changed, so
			// unsaved moves are lost.
			refresh();
			setSortEnabled(false);
		} else {
			btn_back();
		}
	}

	@Click
	void btn_save() {
		// save runs first so it sees the dragged order. The btn_cancel call then rebuilds the list
		// and leaves sort mode, or finishes the screen when switching is locked.
		save();
		btn_cancel();
	}

	abstract void save();

	void refresh() {
		mAdapter = buildAdapter();
		listView.setAdapter(mAdapter);
	}

	abstract int getScreenTitle(boolean enabled);

	@Override
	public void drop(int from, int to) {
		// Equal positions are skipped. Otherwise the item is removed and reinserted at the target.
		// For example, with [A,B,C], moving from 0 to 2 removes A to give [B,C], then inserts it
		// to give [B,C,A].
		if (from != to) {
			T item = mAdapter.getItem(from);
			mAdapter.remove(item);
			mAdapter.insert(item, to);
		}
	}

	SortAdapter<T> getAdapter() {
		return mAdapter;
	}

	List<T> getItems() {
		return mAdapter.getItems();
	}

	void setSortEnabled(boolean enabled) {
		// Ignored when mSwitchable is false, so a locked screen stays in its initial mode.
		if (mSwitchable) {
			switchSortEnabled(enabled);
		}
	}

	private void switchSortEnabled(boolean enabled) {
		// The controller, adapter and list each hold their own sort flag. They are set together so
		// the drag gesture, the row layout and the list agree. notifyDataSetChanged redraws the
		// rows so they pick up the adapter flag.
		mController.setSortEnabled(enabled);
		mAdapter.setSortEnabled(enabled);
		listView.setDragEnabled(enabled);
		text_title.setText(getScreenTitle(enabled));
		btn_back.setVisibility(enabled ? View.GONE : View.VISIBLE);
		btn_sort.setVisibility(enabled ? View.GONE : View.VISIBLE);
		btn_cancel.setVisibility(enabled ? View.VISIBLE : View.GONE);
		btn_save.setVisibility(enabled ? View.VISIBLE : View.GONE);
		mAdapter.notifyDataSetChanged();
	}

	boolean isSortEnabled() {
		// Reads the controller's flag, which switchSortEnabled keeps equal to the adapter's flag.
		return mController.isSortEnabled();
	}

	boolean isSwitchable() {
		return mSwitchable;
	}

	void setSwitchable(boolean switchable) {
		mSwitchable = switchable;
	}

	void setInitSortEnabled(boolean initSortEnabled) {
		mInitSortEnabled = initSortEnabled;
	}

}
