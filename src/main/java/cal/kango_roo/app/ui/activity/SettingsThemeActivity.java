/*
 * Theme picker. A ViewPager holds one page per entry in PICTURES; each page shows a check mark if
 * it is the current theme and has a button that asks for confirmation before saving that theme. A
 * row of dots mirrors the pager: the dot for the shown page is disabled and the others are
 * enabled, with currentIndex recording which one. Page swipes and dot taps both go through
 * setCurDot and setCurPage, and textPage shows "position/total".
 */
package cal.kango_roo.app.ui.activity;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cal.kango_roo.app.R;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.ui.adapter.SettingsPagerAdapter;
import cal.kango_roo.app.utils.PrefUtil;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

import java.util.ArrayList;

public class SettingsThemeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	ViewGroup cTitle;
	Button btn_back;
	ViewGroup pointGroup;
	ViewPager viewPager;
	TextView textPage;

	/**
	 * The position of each drawable is the theme index compared with getThemeIndex and passed to
	 * saveSettings4Theme.
	 */
	private static final int[] PICTURES = new int[] { R.drawable.theme_01,
			R.drawable.theme_02, R.drawable.theme_03, R.drawable.theme_04,
			R.drawable.theme_05, R.drawable.theme_06, R.drawable.theme_07,
			R.drawable.theme_08, R.drawable.theme_09, R.drawable.theme_10 };

	private ArrayList<View> views;
	// 底部小点图片
	private ImageView[] points;

	private int currentIndex;

	private SettingsPagerAdapter themesAdapter;

	@Override
	protected void calledAfterViews() {
		ThemeUtil.setHeadColor1(cTitle);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btn_back.getLayoutParams();
		layoutParams.width = Utils.widthPixels(this) / 8;
		// At 1080 px width the back button becomes 135 by 90 px.
		layoutParams.height = Utils.widthPixels(this) / 8 * 2 / 3;
		layoutParams.leftMargin = Utils.DensityDpi(this) * 5 / 160;
		btn_back.setLayoutParams(layoutParams);

		int theme = ThemeUtil.getThemeIndex();

		views = new ArrayList<View>();
		themesAdapter = new SettingsPagerAdapter(views);
		// 初始化页面
		for (int i = 0; i < PICTURES.length; i++) {
			View view = getLayoutInflater().inflate(R.layout.thmem_item, null);
			((ImageView) view.findViewById(R.id.item)).setImageResource(PICTURES[i]);

			ImageView select = (ImageView) view.findViewById(R.id.select);

			if(theme == i) {
				select.setVisibility(View.VISIBLE);
			} else {
				select.setVisibility(View.INVISIBLE);
			}

			// The effectively final copy lets the lambda capture this page's index.
			final int id = i;
			view.findViewById(R.id.btn).setOnClickListener(v -> showConfirmDialog(R.string.dialog_title_empty, R.string.theme_dialogTitle, (dialog, which) -> {
				// Only the positive button saves. The stored theme index is written first, then
				// both selected-theme records are read back into preferences, SETTHEME is cleared,
				// and the screen closes.
				if (which == DialogInterface.BUTTON_POSITIVE) {

					SQLHelper sqlHelper = SQLHelper.getInstance();
					sqlHelper.saveSettings4Theme(id);
					PrefUtil.put(sqlHelper.getSelectedTheme());
					PrefUtil.put(sqlHelper.getSelectedThemeCalendar());

					saveModified();
					Constants.SETTHEME = false;

					dialog.dismiss();
					finish();
				}

			}));

			views.add(view);
		}

		viewPager.setAdapter(themesAdapter);// 设置适配器
		viewPager.setOnPageChangeListener(this);

		// 底部小点
		points = new ImageView[PICTURES.length];
		for (int i = 0; i < PICTURES.length; i++) {
			ImageView view = new ImageView(this);
			view.setImageResource(R.drawable.settings_theme_point);
			view.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			points[i] = view;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			params.leftMargin = 10;
			params.rightMargin = 10;
			pointGroup.addView(view, params);
			// Every pass assigns the same value, so after the loop currentIndex equals the saved
			// theme.
			currentIndex = theme;
			points[i].setEnabled(true);
			points[i].setOnClickListener(v -> {
				// The tag is set further down in the same pass, before any tap can happen, so it
				// always holds the dot's index.
				int position = (Integer) v.getTag();
				setCurView(position);
				setCurDot(position);
				setCurPage(position);
			});
			points[i].setTag(i);
		}
		// Marks the saved theme's dot as current. This requires the theme index to be in the range
		// 0–9; otherwise the array access throws.
		points[currentIndex].setEnabled(false);

		// The index is 0-based, so theme 0 shows "1/10".
		textPage.setText(theme + 1 + "/" + PICTURES.length);

		viewPager.setCurrentItem(theme);
	}

	void btn_back() {
		finish();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Runs both for swipes and for setCurrentItem calls, including those made from a dot tap.
		setCurDot(position);
		setCurPage(position);
	}

	private void setCurPage(int position) {
		if (position < 0 || position >= PICTURES.length)
			return;
		// Position 4 shows "5/10".
		textPage.setText(position + 1 + "/" + PICTURES.length);
	}

	private void setCurView(int position) {
		viewPager.setCurrentItem(position);
	}

	private void setCurDot(int positon) {
		// Out-of-range positions are ignored. Re-selecting the current dot is also skipped, so the
		// enabled states are never flipped twice.
		if (positon < 0 || positon > PICTURES.length - 1 || currentIndex == positon) {
			return;
		}
		points[positon].setEnabled(false);
		points[currentIndex].setEnabled(true);

		currentIndex = positon;
	}
}
