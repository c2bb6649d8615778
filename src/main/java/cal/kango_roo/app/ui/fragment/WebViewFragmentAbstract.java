/*
 * Shared setup for WebView screens. Once views are bound, a remote page needs a network
 * connection; otherwise the WebView is hidden, configured with the subclass scale, JavaScript and
 * no caching, and pointed at the subclass URL. When the page finishes loading, the progress bar is
 * hidden and the WebView is shown. Link loads are routed through checkCallbackUrl. onDestroyView
 * tears the WebView down.
 */
package cal.kango_roo.app.ui.fragment;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cal.kango_roo.app.utils.NetworkUtil;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public abstract class WebViewFragmentAbstract extends BaseFragment {
    @ViewById
    WebView mWebView;

    @ViewById
    ProgressBar mProgressBar;

    /**
     * @see org.androidannotations.api.view.OnViewChangedListener#onViewChanged(org.androidannotations.api.view.HasViews)
     */
    @Override
    void calledAfterViews() {
        // エラー処理
        if (!isLocal() && !NetworkUtil.isConnected()) {
            // When a remote page is offline, the method stops here: the WebView is never
            // configured and no URL is loaded.
            onError();
            return;
        }

        // WebView初期設定
        mWebView.setVisibility(View.GONE);
        // Together with overview mode and wide viewport, this decides how the page is scaled at
        // first.
        mWebView.setInitialScale(getInitialScale());
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);

        // セットアップ設定
        initWebView();
    }

    /**
     * Webviewの終了処理をする（ビュー破棄前）
     */
    @Override
    public void onDestroyView() {
        // Disposes the WebView before the superclass destroys the view hierarchy.
        disposeWebView();
        super.onDestroyView();
    }

    /**
     * ページをエラー処理する
     */
    private void onError() {
        // TODO エラー処理
    }

    /**
     * WebViewの初期設定をする
     */
    private void initWebView() {
        // java script を有効化
        mWebView.getSettings().setJavaScriptEnabled(true);

        //ファイルURLのJavaScriptから他オリジンへのアクセスは許可しない
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        //asset内のファイルアクセスを有効
        mWebView.getSettings().setAllowFileAccessFromFileURLs(true);

        // キャッシュを使わない
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 内部遷移はアプリ内
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String Url) {
                // fragment終了時に処理されるとエラーになるので回避
                if (mWebView == null) {
                    // mWebView is nulled by disposeWebView, so a late callback after teardown
                    // leaves here and never touches views that are gone.
                    return;
                }
                // The subclass hook runs while the WebView is still hidden, before the page is
                // revealed.
                calledAfterOnPageFinished();
                mProgressBar.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the app handled the URL and the WebView does not load it.
                // The default of false lets the WebView navigate in place.
                return checkCallbackUrl(url);
            }
        });

        // 指定URLを読み込む
        mWebView.loadUrl(getUrl());
    }

    /**
     * onPageFinished以降で動作する
     */
    void calledAfterOnPageFinished() {
    }

    /**
     * WebViewの終了処理をする
     */
    private void disposeWebView() {
        if (mWebView != null) {
            // Stops loading and detaches both clients so no more callbacks reach this fragment. It
            // then destroys the WebView and nulls the field, which also makes repeated calls do
            // nothing.
            mWebView.stopLoading();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * WebViewに読み込むURLを返す
     *
     * @return 読み込むURL
     */
    abstract String getUrl();

    /**
     * Webページ内でのリンククリックを処理する
     *
     * @return 処理をした場合はtrue それ以外はfalse
     */
    boolean checkCallbackUrl(String url) {
        // By default no URL is intercepted.
        return false;
    }

    /**
     * ページの初期スケールの設定
     *
     * @return 100%のとき100
     */
    abstract int getInitialScale();

    /**
     * ローカル処理する場合はtrue
     *
     * @return trueローカル処理、falseローカル処理しない
     */
    abstract boolean isLocal();
}
