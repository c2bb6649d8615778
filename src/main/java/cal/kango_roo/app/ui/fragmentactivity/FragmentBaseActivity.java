/*
 * Base for screens with a title bar, a back button and a content area. Once views are bound,
 * calledAfterViews tints the title bar and body through ThemeUtil and sizes the back button from
 * the screen width. A generated subclass fills the four view fields, so calledAfterViews needs
 * them bound first.
 */
package cal.kango_roo.app.ui.fragmentactivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cal.kango_roo.app.ui.activity.BaseActivity;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

public abstract class FragmentBaseActivity extends BaseActivity {

    ViewGroup cTitle;
    ViewGroup main_view;
    Button btn_back;
    TextView text_title;

    @Override
    protected void calledAfterViews() {
        ThemeUtil.setHeadColor1(cTitle);
        ThemeUtil.setBodyColor4(main_view);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn_back.getLayoutParams();

        // Integer arithmetic: on a 1080-pixel-wide screen the button is 135 wide and 135*2/3 = 90
        // high. The margin is 5*DensityDpi/160, so 480 gives 15.
        params.width = Utils.widthPixels(this) / 8;
        params.height = (Utils.widthPixels(this) / 8) * 2 / 3;
        params.leftMargin = Utils.DensityDpi(this) * 5 / 160;

        btn_back.setLayoutParams(params);
    }

    public void setToolBarTitle(int title) {
        text_title.setText(title);
    }

    public void setToolBarTitle(String title) {
        text_title.setText(title);
    }

    public void hideToolBarButton() {
        btn_back.setVisibility(View.GONE);
    }

    /**
     * Hides the keyboard before going back, so it does not stay open over the previous screen.
     */
    void btn_back() {
        Utils.hideSoftInput(this, btn_back);
        onBackPressed();
    }

}
