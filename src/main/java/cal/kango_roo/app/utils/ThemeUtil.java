/*
 * Reads the theme preferences through PrefUtil and turns them into colors, text and drawables for
 * views. The getters either return stored packed ARGB ints or parse stored "#RRGGBB" strings with
 * Color.parseColor. The set methods look a color up once and apply it to every view passed in.
 * Many results depend on isDarkBack, which picks between the "1" and "2" variants of a stored
 * color and between white and black text. CheckedStateListDrawable wraps a button's existing
 * background so that a color filter follows its checked state. Nothing is cached, so each call
 * reflects the current preferences.
 */
package cal.kango_roo.app.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import cal.kango_roo.app.R;
import cal.kango_roo.app.utils.PrefUtil.KeyInt;
import cal.kango_roo.app.utils.PrefUtil.KeyStr;

import java.util.List;

/**
 * テーマ設定に関するユーティリティ
 * Utility for theme
 */
public class ThemeUtil {

    /**
     * The class has only static members, and the private constructor stops instances from being
     * made.
     */
    private ThemeUtil() {
    }

    // ********************************************
    // テーマ種別（明色/暗色）
    // Theme type (Light color / dark color)
    // ********************************************
    public static boolean isDarkBack() {
        // Dark mode holds only when the stored int is exactly 1. An unset preference defaults to
        // 0, which means light, and any other value, such as 2, also means light.
        return PrefUtil.get(KeyInt.isDarkBack, 0) == 1;
    }

    // ********************************************
    // 暖色系テーマ判定
    // Warm Color Theme Judge
    // ********************************************
    public static boolean isWarmColor() {
        int theme = PrefUtil.get(KeyInt.selectedTheme, 1);
        // Stored theme numbers are 1-based (see getThemeIndex). The default of 1 counts as warm,
        // and only 1, 2, 8 and 9 return true.
        return theme == 1 || theme == 2 || theme == 8 || theme == 9;
    }

    // ********************************************
    // カウンタ：先月文字色
    // ********************************************
    public static int getLastMonthColor() {
        // Stored as a packed ARGB int rather than a string. When unset it is 0, which as ARGB is
        // fully transparent.
        return PrefUtil.get(KeyInt.maeTsukiColor2, 0);
    }

    // ********************************************
    // カウンタ：翌月文字色
    // Counter: Next month string color
    // ********************************************
    public static int getNextMonthColor() {
        return PrefUtil.get(KeyInt.tsugiTsukiColor2, 0);
    }

    // ********************************************
    // カウンタ：平日文字色（明暗テーマによって変化）
    // Counter: Weekdays string color (It changes with bright and dark theme.)
    // ********************************************
    public static int getWeekdayColor() {
        // The "1" key is read for dark backgrounds and the "2" key for light ones, and both
        // default to 0 when unset.
        return isDarkBack() ? PrefUtil.get(KeyInt.heijitsuColor1, 0) :
                PrefUtil.get(KeyInt.heijitsuColor2, 0);
    }

    // ********************************************
    // カウンタ：土曜文字色（明暗テーマによって変化）
    // Counter: Saturday string color (It changes with bright and dark theme.)
    // ********************************************
    public static int getSaturdayColor() {
        // Both theme variants share the same default, so an unset preference gives the same color
        // whichever theme is active.
        return isDarkBack() ? PrefUtil.get(KeyInt.doyouColor1, 0xFF529BD0) :
                PrefUtil.get(KeyInt.doyouColor2, 0xFF529BD0);
    }

    // ********************************************
    // カウンタ：休日文字色（明暗テーマによって変化）
    // Counter: Holiday string color (It changes with bright and dark theme.)
    // ********************************************
    public static int getHolidayColor() {
        return isDarkBack() ? PrefUtil.get(KeyInt.yasumiColor1, 0xFFBC4445) :
                PrefUtil.get(KeyInt.yasumiColor2, 0xFFBC4445);
    }

    // ********************************************
    // カウンタ：土曜文字色のデフォルト色
    // Counter: Default color of Saturday string color
    // ********************************************
    public static int getSaturdayDefaultColor() {
        // Always reads the "2" (light) key, whatever isDarkBack returns, so on a dark theme this
        // can differ from getSaturdayColor.
        return PrefUtil.get(KeyInt.doyouColor2, 0xFF529BD0);
    }

    // ********************************************
    // カウンタ：休日文字色のデフォルト色
    // Counter: Default color of Holidy string color
    // ********************************************
    public static int getHolidayDefaultColor() {
        // Like getSaturdayDefaultColor, this reads only the "2" key and ignores the dark/light
        // setting.
        return PrefUtil.get(KeyInt.yasumiColor2, 0xFFBC4445);
    }

    // ********************************************
    // テーマ番号（0始まり）
    // Theme index (0-based)
    // ********************************************
    public static int getThemeIndex() {
        // Converts the stored 1-based number to a 0-based index, so the default 1 gives 0 and a
        // stored 9 gives 8. There is no range check, so a stored 0 would give -1.
        return PrefUtil.get(KeyInt.selectedTheme, 1) - 1;
    }

    // ********************************************
    // 表示名設定
    // Display name
    // ********************************************
    public static void setDispName(TextView text) {
        // The literal is the name shown when no display name has been stored.
        text.setText(PrefUtil.get(KeyStr.dispName, "さくら"));
    }

    // ********************************************
    // テーマ基本：ヘッダの基本色
    // Header basic color for themes
    // ********************************************
    public static int getHeadColor1() {
        // The color is stored as a hex string. Color.parseColor throws IllegalArgumentException if
        // the stored text is not a color it can parse, and so does every parse in this class.
        return Color.parseColor(PrefUtil.get(KeyStr.headColor1, "#F5AEA9"));
    }

    // ********************************************
    // テーマ基本：リストの基本色
    // List basic color of theme
    // ********************************************
    public static int getListColor1() {
        return Color.parseColor(PrefUtil.get(KeyStr.listColor1, "#E8F5CB"));
    }

    // ********************************************
    // テーマ基本：ヘッダの基本色
    // Header basic color for themes
    // ********************************************
    public static void setHeadColor1(View... views) {
        // The color is resolved once before the loop, so every view gets the same value; empty
        // varargs do nothing.
        int color = getHeadColor1();
        for (View view : views) {
            view.setBackgroundColor(color);
        }
    }

    // ********************************************
    // テーマ基本：背景の基本色3
    // Basic colors of themes 3
    // ********************************************
    public static void setBodyColor3(View... views) {
        // Body color 3 has its own key and no separate getter, so it is parsed here on each call.
        int color = Color.parseColor(PrefUtil.get(KeyStr.bodyColor3, "#956134"));
        for (View view : views) {
            view.setBackgroundColor(color);
        }
    }

    // ********************************************
    // テーマ基本：背景の基本色4
    // Basic colors of themes 4
    // ********************************************
    public static int getBodyColor4() {
        return Color.parseColor(PrefUtil.get(KeyStr.bodyColor4, "#FFFDE8"));
    }

    // ********************************************
    // テーマ基本：背景の基本色4
    // Basic colors of themes 4
    // ********************************************
    public static void setBodyColor4(View... views) {
        int color = getBodyColor4();
        for (View view : views) {
            view.setBackgroundColor(color);
        }
    }

    // ********************************************
    // テーマ基本：リストの基本色
    // List basic color of theme
    // ********************************************
    public static void setListColor1(View... views) {
        int color = getListColor1();
        for (View view : views) {
            view.setBackgroundColor(color);
        }
    }

    // ********************************************
    // テーマ基本：文字の基本色
    // Basic color of theme characters
    // ********************************************
    private static int getTextColor() {
        // White text on dark backgrounds, black otherwise. The method is private, so callers reach
        // it through setTextColor or setRadioButtonColor.
        return isDarkBack() ? Color.WHITE : Color.BLACK;
    }

    // ********************************************
    // テーマ基本：文字の基本色
    // Basic color of theme characters
    // ********************************************
    public static void setTextColor(List<TextView> textViews) {
        // Converts the list to an array and delegates, so both overloads behave the same; an empty
        // list does nothing.
        setTextColor(textViews.toArray(new TextView[0]));
    }

    // ********************************************
    // テーマ基本：文字の基本色
    // Basic color of theme characters
    // ********************************************
    public static void setTextColor(TextView... textViews) {
        int color = getTextColor();
        for (TextView textView : textViews) {
            textView.setTextColor(color);
        }
    }

    // ********************************************
    // 矢印色
    // ********************************************
    public static int getArrowColor() {
        // Uses the same key and default as getHeadColor1, so arrows always match the header color.
        return Color.parseColor(PrefUtil.get(KeyStr.headColor1, "#F5AEA9"));
    }

    // ********************************************
    // 矢印色
    // ********************************************
    public static void setArrowColor(List<TextView> textViews) {
        setArrowColor(textViews.toArray(new TextView[0]));
    }

    // ********************************************
    // 矢印色
    // ********************************************
    public static void setArrowColor(TextView... textViews) {
        int color = getArrowColor();
        for (TextView textView : textViews) {
            textView.setTextColor(color);
        }
    }

    // ********************************************
    // チェック状態に応じたRadioButtonの背景色
    // RadioButton background color by checked state
    // ********************************************
    public static void setRadioButtonColor(View... buttons) {
        // ヘッダーの基本色取得
        // Get Basic color of header
        int color = getHeadColor1();

        // iterate buttons
        for (View button : buttons) {
            // The existing background becomes the drawable for both checked states, and only its
            // color filter changes. With the two-argument constructor the checked color stays
            // transparent, so checked buttons show the plain background and unchecked ones are
            // tinted with the header color.
            final Drawable defaultDrawable = button.getBackground();
            button.setBackgroundDrawable(
                    new CheckedStateListDrawable(defaultDrawable, color));
        }
    }

    // ********************************************
    // RadioButtonの色
    // ********************************************
    public static void setRadioButtonColor(RadioButton button, boolean leftSide) {
        // テキストの色設定(テキストの色)
        // Set text color (text color)
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},//checked
                        new int[]{-android.R.attr.state_checked}//unchecked
                },
                new int[]{
                        getListColor1(),
                        getTextColor()
                }
        );
        // Checked text takes the list color and unchecked text takes the white or black theme text
        // color. The background is a drawable resource instead of a filter.
        button.setTextColor(colorStateList);

        // 背景を設定
        // Set background
        if (isDarkBack()) {
            // leftSide picks the left or right background resource, and the dark variants are used
            // when isDarkBack is true.
            button.setBackgroundResource(leftSide ? R.drawable.btn_radio_bg_left_dark :
                    R.drawable.btn_radio_bg_right_dark);
        } else {
            button.setBackgroundResource(leftSide ? R.drawable.btn_radio_bg_left :
                    R.drawable.btn_radio_bg_right);
        }
    }

    // ********************************************
    // 登録画面のタブボタンの色
    // Color of tab button on registration screen
    // ********************************************
    public static void setRegisterRadioButtonColor(RadioButton... radioButtons) {
        // Text colors are fixed here, white when checked and black when unchecked, whatever the
        // theme.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},//checked
                        new int[]{-android.R.attr.state_checked}//unchecked
                },
                new int[]{
                        0xFFFFFFFF,
                        0xFF000000
                }
        );
        final int headColor1 = getHeadColor1();
        for (RadioButton button : radioButtons) {
            button.setTextColor(colorStateList);

            final Drawable defaultDrawable = button.getBackground();
            // The checked color is the header color and the unchecked color is 0xFFFFFFFF. So a
            // checked tab's background is filtered with the header color while its text is white,
            // and an unchecked tab is filtered with 0xFFFFFFFF while its text is black.
            button.setBackgroundDrawable(new CheckedStateListDrawable(
                    defaultDrawable, headColor1, 0xFFFFFFFF));
        }
    }

    /**
     * A StateListDrawable that holds one drawable for both checked and unchecked states and tints
     * it in onStateChange with a SRC_ATOP color filter. SRC_ATOP paints the color only over the
     * drawable's non-transparent pixels, so the shape keeps its alpha.
     */
    public static class CheckedStateListDrawable extends StateListDrawable {
        private final int mUncheckedColor;
        /**
         * Color.TRANSPARENT (0) is the marker for "no filter when checked", so a checked color of
         * exactly 0 can never be used as a tint.
         */
        private int mCheckedColor = Color.TRANSPARENT;

        public CheckedStateListDrawable(Drawable defaultDrawable, int uncheckedColor) {
            mUncheckedColor = uncheckedColor;
            // The same drawable is added for both states, so switching states never swaps the
            // image, only the filter.
            addState(new int[]{-android.R.attr.state_checked}, defaultDrawable);

            // set checked state
            addState(new int[]{android.R.attr.state_checked}, defaultDrawable);
        }

        public CheckedStateListDrawable(Drawable defaultDrawable, int checkedColor,
                                        int uncheckedColor) {
            // Runs the two-argument constructor first and then overrides the checked color, which
            // is why mCheckedColor is not final.
            this(defaultDrawable, uncheckedColor);
            mCheckedColor = checkedColor;
        }

        @Override
        protected boolean onStateChange(int[] stateSet) {
            // Looks for state_checked anywhere in the state set; its position does not matter.
            for (int state : stateSet) {
                if (state == android.R.attr.state_checked) {
                    if (mCheckedColor == Color.TRANSPARENT) {
                        // checked and set transparent, then clear color
                        clearColorFilter();
                    } else {
                        setColorFilter(mCheckedColor, PorterDuff.Mode.SRC_ATOP);
                    }
                    // The super call lets StateListDrawable pick the matching child and report
                    // whether anything changed.
                    return super.onStateChange(stateSet);
                }
            }

            // Reached when state_checked is absent, including an empty state set, so unchecked
            // always gets the unchecked filter.
            setColorFilter(mUncheckedColor, PorterDuff.Mode.SRC_ATOP);
            return super.onStateChange(stateSet);
        }

        @Override
        public boolean isStateful() {
            // Always reports stateful, so the owning view forwards its state changes and
            // onStateChange runs.
            return true;
        }
    }

    // ********************************************
    // ImageButtonのアイコンの色
    // ImageButton icon color
    // ********************************************
    public static void setIconColor(ImageButton imageButton) {
        final int color = getHeadColor1();
        // A button with no drawable is skipped. Otherwise the drawable is given a single-color
        // tint list, so every state shows the header color.
        Drawable drawable = imageButton.getDrawable();
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTintList(drawable, ColorStateList.valueOf(color));
        }
    }

    // ********************************************
    // テキスト内アイコンの色
    // Compound drawable icon color
    // ********************************************
    public static void setIconColor(TextView... textViews) {
        final int color = getHeadColor1();
        for (TextView textView : textViews) {
            // getCompoundDrawables returns four slots (left, top, right, bottom), and empty slots
            // are null and skipped.
            for (Drawable drawable1 : textView.getCompoundDrawables()) {
                if (drawable1 != null) {
                    Drawable drawable = DrawableCompat.wrap(drawable1);
                    DrawableCompat.setTintList(drawable, ColorStateList.valueOf(color));
                }
            }
        }
    }

    // ********************************************
    // ボタン背景アイコンの色
    // Button background icon color
    // ********************************************
    public static void setIconColor(Button button) {
        final int color = getHeadColor1();
        // Tints the button's background drawable, not its text. A null background is skipped.
        Drawable drawable = button.getBackground();
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTintList(drawable, ColorStateList.valueOf(color));
        }
    }

    // ********************************************
    // カウンタのテーマ背景色
    // Theme background color of counter
    // ********************************************
    public static int getCountBackgroundColor() {
        // Stored as an int. The default has the same RGB digits as the header's default string,
        // with full alpha.
        return PrefUtil.get(KeyInt.countBackgroundColor, 0xFFF5AEA9);
    }

    // ********************************************
    // ナビゲーションバーの色
    // ********************************************
    public static int getNavigationBarColor() {
        // White when Utils reports gesture navigation as enabled, and the header color otherwise.
        return Utils.isGestureNavigationEnabled() ? Color.WHITE : getHeadColor1();
    }

    // ********************************************
    // カウンタ部分の背景色の透過度
    // Counter background color transparency
    // ********************************************
    public static int getCountBackgroundAlpha() {
        // A fixed alpha of 0xA6, that is 166 of 255 or about 65% opacity, not read from
        // preferences.
        return 0xA6;
    }
}
