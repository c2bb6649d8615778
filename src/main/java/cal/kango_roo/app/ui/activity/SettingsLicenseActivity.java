/*
 * Shows a license text screen. Once the views are bound, it sizes and places the back button from
 * the screen width, sets the title, and loads the body text from an assets file chosen by
 * mArgType. It then applies theme colors to the body and the header, and the back button closes
 * the screen.
 */
package cal.kango_roo.app.ui.activity;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.utils.AssetsUtil;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

public class SettingsLicenseActivity extends BaseActivity {


    // Parameters..
    TypeLicense mArgType = TypeLicense.OSS;

    // Views..
    TextView text_license;
    TextView textView_title;
    Button btn_back;
    ViewGroup cTitle;
    ViewGroup cBackground;


    protected void calledAfterViews() {

        init();
        ThemeUtil.setBodyColor4(cBackground);
        ThemeUtil.setHeadColor1(cTitle);
    }

    // initialize view data
    private void init() {

        // The button is one eighth of the screen width wide and two thirds of that tall; at 1080
        // px wide that is 135 by 90 px, with integer division truncating.
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(Utils.widthPixels(this) / 8, Utils.widthPixels(this) / 8 * 2 / 3);
        // A value of -1 is RelativeLayout.TRUE, which switches the rule on.
        l.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        l.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        // With DENSITY_MEDIUM equal to 160, a value of 480 gives a margin of 480 * 5 / 160 = 15
        // px.
        l.leftMargin = Utils.DensityDpi(this) * 5 / DisplayMetrics.DENSITY_MEDIUM;
        btn_back.setLayoutParams(l);

        textView_title.setText(mArgType.titleId);
        text_license.setText(AssetsUtil.readText(mArgType.fileName));

    }

    // back button event
    void btn_back() {
        finish();
    }


    /**
     * Each constant pairs a title string resource with an asset file name.
     */
    public enum TypeLicense {
        OSS(R.string.oss_license, "oss_license.txt");

        private int titleId;
        private String fileName;

        TypeLicense(int titleId, String fileName) {
            this.titleId = titleId;
            this.fileName = fileName;
        }
    }

}
