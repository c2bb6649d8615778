/*
 * Shows a swipeable image guide. After the views are bound, it inflates one page per drawable of
 * the selected TypeGuide, hands the pages to a SettingsPagerAdapter, and listens for scroll-state
 * changes. The APP guide closes through a button shown only on its last page. The other guides
 * close when the pager turns idle on the last page without a settling phase just before it.
 */
package cal.kango_roo.app.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ui.adapter.SettingsPagerAdapter;

import java.util.ArrayList;

public class SettingsIntroActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    boolean isFirst = false;
    /**
     * Defaults to the APP guide, which sets both the pictures and how the guide closes.
     */
    TypeGuide typeGuide = TypeGuide.APP;
    ViewPager viewPager;

    /**
     * ガイド種別
     */
    public enum TypeGuide {
        APP(new int[]{R.drawable.intro_1, R.drawable.intro_2, R.drawable.intro_3, R.drawable.intro_4, R.drawable.intro_5}),
        SHARE_SHIFT_CHANGES(new int[]{R.drawable.share_shift_changes_1, R.drawable.share_shift_changes_2, R.drawable.share_shift_changes_3});

        /**
         * Drawable ids in page order; the array length is the number of pages.
         */
        private int[] pics;

        TypeGuide(int[] pics) {
            this.pics = pics;
        }
    }

    /**
     * ViewPager のスクロール状態が SETTLING に遷移したかを示すフラグ
     */
    private boolean mIsSettling = false;

    @Override
    protected void calledAfterViews() {
        ArrayList<View> pages = new ArrayList<>();
        SettingsPagerAdapter adapter = new SettingsPagerAdapter(pages);

        LayoutInflater inflater = getLayoutInflater();

        for (int i = 0; i < typeGuide.pics.length; i++) {
            // Pages are inflated without a parent because the pager adapter adds them to the pager
            // itself.
            View page = inflater.inflate(R.layout.viewpage_item, null);
            ImageView item = page.findViewById(R.id.item);
            item.setBackgroundResource(typeGuide.pics[i]);
            TextView btn = page.findViewById(R.id.btn);

            if (typeGuide == TypeGuide.APP) {
                // For APP, with 5 pictures, only index 4 keeps its button, and that button closes
                // the guide.
                if (i == typeGuide.pics.length - 1) {
                    btn.setOnClickListener(view -> finish());
                } else {
                    btn.setVisibility(View.GONE);
                }
            } else {
                btn.setVisibility(View.GONE);
            }

            pages.add(page);
        }
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        System.gc();
    }

    @Override
    public void onPageSelected(int pos) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {

            case ViewPager.SCROLL_STATE_IDLE:
                // Reaching the last page by a swipe passes through settling, so that idle does not
                // close the guide; a later idle on the last page with no settling before it closes
                // the guide.
                if (typeGuide != TypeGuide.APP && !mIsSettling) {
                    PagerAdapter adapter = viewPager.getAdapter();
                    if (adapter != null && viewPager.getCurrentItem() == adapter.getCount() - 1) {
                        finish();
                    }
                }
                // The flag is cleared on every idle, so each idle is judged only by the scroll
                // that came just before it.
                mIsSettling = false;
                break;

            case ViewPager.SCROLL_STATE_SETTLING:
                // Marks that this scroll is settling, so the next idle is not treated as a close
                // gesture.
                mIsSettling = true;
                break;

            default:
                break;
        }
    }
}
