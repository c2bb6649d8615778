/*
 * Screen for choosing the icon of one external calendar, the ExCalendar held in mArgCalendar. Once
 * the views are bound, calledAfterViews sizes the header buttons, applies the theme colours, shows
 * the calendar title and adds a ScheduleStampLayout preset to the calendar's stored icon.
 * onStampItem records a tapped stamp in mPicId, and btn_save writes that choice to preferences
 * before closing.
 */
package cal.kango_roo.app.ui.activity;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.db.externalcalendar.ExCalendar;
import cal.kango_roo.app.ui.model.ScheduleStampLayout;
import cal.kango_roo.app.ui.model.ScheduleStampLayout_;
import cal.kango_roo.app.utils.BitmapIdUtils;
import cal.kango_roo.app.utils.PrefUtil;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

public class SettingsSyncCalendarDetailActivity extends BaseActivity implements ScheduleStampLayout.ScheduleStampOnItemClick {

	private static final String TAG = "SettingsSyncCalendarDetailActivity";

	ViewGroup cBackground;
	ViewGroup cTitle;
	ViewGroup cSubTitle;
	TextView text_sub_title;

	TextView btn_cancel;
	TextView btn_save;
	FrameLayout stamp;

	ExCalendar mArgCalendar;

	private int mPicId;

	@Override
	protected void calledAfterViews() {
		init();

		ThemeUtil.setHeadColor1(cTitle);
		ThemeUtil.setListColor1(cSubTitle);
		ThemeUtil.setBodyColor4(cBackground);
		ThemeUtil.setTextColor(text_sub_title);

		text_sub_title.setText(mArgCalendar.title);

		// The starting selection is the icon stored for this calendar's id, converted to a bitmap
		// id. The save step later converts it back with getIcon1.
		mPicId = BitmapIdUtils.getBitmapId(PrefUtil.getExCalendarIcon(mArgCalendar.id));

		ScheduleStampLayout scheduleStampLayout = ScheduleStampLayout_.build(this);
		scheduleStampLayout.setPid(mPicId);
		stamp.addView(scheduleStampLayout.createView(this));
	}

	private void init() {
		// Integer arithmetic, with each division truncating. At 1080 px width: 1080/35=30,
		// ×36=1080, /5=216 wide, and 216×54/145=80 high. At densityDpi 480 the margin is
		// 480×5/160=15.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Utils.widthPixels(this) / 35 * 36 / 5, Utils.widthPixels(this) / 35 * 36 / 5 * 54 / 145);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		layoutParams.leftMargin = Utils.DensityDpi(this) * 5 / 160;
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		btn_cancel.setLayoutParams(layoutParams);

		// At 1080 px the save button is 1080/8=135 wide and 135×2/3=90 high.
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(Utils.widthPixels(this) / 8, Utils.widthPixels(this) / 8 * 2 / 3);
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layoutParams2.rightMargin = Utils.DensityDpi(this) * 5 / 160;
		layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		btn_save.setLayoutParams(layoutParams2);

	}

	@Override
	public void onStampItem(int pId) {
		mPicId = pId;
	}

	void btn_cancel() {
		finish();
	}

	void btn_save() {

		String selectedIcon = BitmapIdUtils.getIcon1(mPicId);
		// Choosing icon "1" clears the stored preference instead of saving it. Any other icon is
		// saved for this calendar and also recorded in the icon history.
		if ("1".equals(selectedIcon)) {
			PrefUtil.removeExCalendarIcon(mArgCalendar.id);
		} else {
			PrefUtil.putExCalendarIcon(mArgCalendar.id, selectedIcon);
			SQLHelper.getInstance().insertHisIcon(selectedIcon);
		}
		// The flag and saveModified are both set before finish().
		Constants.isSave = true;
		saveModified();
		finish();
	}

}
