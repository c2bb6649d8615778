/*
 * Shows a web page whose title and URL come from fragment arguments. It sets the toolbar title,
 * loads the URL remotely at an initial scale of 100, and hands every link click to
 * startActionView.
 */
package cal.kango_roo.app.ui.fragment;

import cal.kango_roo.app.R;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@SuppressWarnings("unused")
@EFragment(R.layout.fragment_webview)
public class WebViewFragment extends WebViewFragmentAbstract {
    public static final String TAG = WebViewFragment.class.getSimpleName();

    @FragmentArg
    String mArgTitle;

    @FragmentArg
    String mArgUrl;

    /**
     * @see org.androidannotations.api.view.OnViewChangedListener#onViewChanged(org.androidannotations.api.view.HasViews)
     */
    @Override
    void calledAfterViews() {
        // The title is set before super runs, so it appears even when the offline check there
        // returns early.
        setToolBarTitle(mArgTitle);

        super.calledAfterViews();
    }

    /**
     * WebViewに読み込むURLを返す
     *
     * @return 読み込むURL
     */
    @Override
    String getUrl() {
        return mArgUrl;
    }

    /**
     * Webページ内でのリンククリックを処理する
     *
     * @return 処理をした場合はtrue それ以外はfalse
     */
    @Override
    boolean checkCallbackUrl(String url) {
        // Returning true stops the WebView from opening the link itself; startActionView handles
        // it instead.
        startActionView(url);
        return true;
    }

    /**
     * ページの初期スケールの設定
     *
     * @return 100%のとき100
     */
    @Override
    int getInitialScale() {
        return 100;
    }

    /**
     * ローカル処理する場合はtrue
     *
     * @return trueローカル処理、falseローカル処理しない
     */
    @Override
    boolean isLocal() {
        return false;
    }
}
