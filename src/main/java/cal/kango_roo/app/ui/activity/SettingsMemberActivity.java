/*
 * Lists members from the database for renaming and reordering, building on the sort screen base.
 * Tapping a row outside sort mode shows a dim overlay and a popup editor filled with that member's
 * name. Saving checks the trimmed name, updates the row, and writes the name to the database,
 * while an invalid name brings up a validation dialog that reopens the editor. Saving a new order
 * numbers the members from 1 in list order.
 */
package cal.kango_roo.app.ui.activity;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cal.kango_roo.app.Member;
import cal.kango_roo.app.R;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.ui.adapter.SettingsMemberSortAdapter;
import cal.kango_roo.app.ui.adapter.SortAdapter;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

import java.util.List;

public class SettingsMemberActivity extends SortActivityAbstract<Member> implements View.OnClickListener {
	FrameLayout backGR;
	/**
	 * These fields are shared by the row tap, the popup setup and the button handler; mPosition
	 * records which row the open editor belongs to.
	 */
	private LayoutInflater inflater;
	private PopupWindow popWindow;
	private View popView;
	private Button closePop, savePop;
	private EditText dialogText;
	private int mPosition;


    @Override
    protected void calledAfterViews() {

        // The base setup runs first, before the popup is built.
        super.calledAfterViews();

        // The overlay stays hidden until a row tap opens the editor.
        backGR.setVisibility(View.INVISIBLE);

        inflater = getLayoutInflater();
        popView = inflater.inflate(R.layout.settings_member_edit, null);
        ThemeUtil.setHeadColor1((RelativeLayout) popView.findViewById(R.id.settings_member_dialog_header));
        initPopupWindow();
    }

	void listView(int position) {
		// ソード編集中には、処理しない
		if (isSortEnabled()) {
			// Row taps are ignored while sort mode is on, so dragging rows cannot open the editor.
			return;
		}

		backGR.setVisibility(View.VISIBLE);
		mPosition = position;
		inflater = getLayoutInflater();
		dialogText = (EditText) popView.findViewById(R.id.settings_members_dialog_editText);
		// The editor is filled with the tapped member's current name.
		dialogText.setText(getAdapter().getItem(position).getName());
		// The popup drops below the title bar, offset by one twentieth of the width and 50 px
		// down; at 1080 px wide the horizontal offset is 54 px.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		//ダイアログ位置を設定
		popWindow.showAsDropDown(cTitle, metrics.widthPixels / 20, 50);
	}

	private void initPopupWindow() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The popup takes 90% of the screen width, for example 972 px at 1080 px, and its height
		// wraps its content.
		popWindow = new PopupWindow(popView, metrics.widthPixels * 9 / 10,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popWindow.setOutsideTouchable(true);
		// The popup is made focusable so the EditText inside it can take keyboard input.
		popWindow.setFocusable(true);
		savePop = (Button) popView.findViewById(R.id.settings_member_dialog_btnSave);
		savePop.setOnClickListener(this);
		closePop = (Button) popView.findViewById(R.id.settings_member_dialog_btnClose);
		closePop.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settings_member_dialog_btnClose:
			backGR.setVisibility(View.INVISIBLE);
			Utils.hideSoftInput(this, v);
			popWindow.dismiss();
			break;
		case R.id.settings_member_dialog_btnSave:
			Utils.hideSoftInput(this, v);
			String txt = dialogText.getText().toString().trim();
			// A name is accepted only if it is non-empty after trimming and its grapheme count
			// from Utils.getGraphemeLength is at most 20; "  Ann " becomes "Ann" and passes, while
			// a name that is all spaces fails.
			if (!txt.equals("") && Utils.getGraphemeLength(txt) <= 20) {
				Member m = getAdapter().getItem(mPosition);
				m.setName(txt);
				getAdapter().notifyDataSetChanged();
				// The in-memory row is updated and the list is refreshed before the name is
				// written to the database by the member's public id.
				popWindow.dismiss();
				// SQLにも保存
				SQLHelper.getInstance().updateMemberName(m.getPublicId(), m.getName());
				backGR.setVisibility(View.INVISIBLE);
			} else {
				popWindow.dismiss();
				// The overlay stays visible and the typed text stays in the EditText, so
				// dismissing the dialog reopens the same editor at the same position.
				showMessageDialog(R.string.dialog_title_validate, R.string.member_edit_msg_err_title
						, (d, id) -> {
					d.dismiss();
					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					//ダイアログ位置を設定
					popWindow.showAsDropDown(cTitle, metrics.widthPixels / 20, 50);
				});
			}
			break;
		}
	}

	@Override
	SortAdapter<Member> buildAdapter() {
		// Each build reloads the members from the database.
		List<Member> list = SQLHelper.getInstance().getMembers();
		return new SettingsMemberSortAdapter(this, list);
	}

	@Override
	void save() {
		List<Member> list = getItems();
		int count = 1;
		for (Member m : list) {
			// Display order is renumbered from 1 in the current list order, so three rows after a
			// drag get 1, 2 and 3, and the whole list is then written at once.
			m.setDispOrder(count++);
		}
		SQLHelper.getInstance().updateMember(list);
	}

	@Override
	int getScreenTitle(boolean isSortMode) {
		return (isSortMode) ? R.string.member_sort : R.string.member_setting;
	}


}
