/*
 * Shows a web page by putting a web view fragment, built from this activity's URL and title, into
 * the main_view container once the views exist.
 */
package cal.kango_roo.app.ui.fragmentactivity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ui.fragment.WebViewFragment;
import cal.kango_roo.app.ui.fragment.WebViewFragment_;

public class WebViewActivity extends FragmentBaseActivity {
    @Override
    protected void calledAfterViews() {
        super.calledAfterViews();
        // When the base reports that this step already ran, the fragment is not created again.
        if (isCalledAfterViews()) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.main_view, WebViewFragment_.builder().mArgUrl(mArgUrl).mArgTitle(mArgTitle).build(), WebViewFragment.TAG);
        transaction.commit();
    }

    /**
     * Filled from intent extras before creation; null if the launcher did not set them.
     */
    String mArgTitle;

    String mArgUrl;
}
