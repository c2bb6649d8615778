/*
 * Shows one stored RSS item inside a local web page. calledAfterInject loads the item for the
 * argument id and shortens its date. Once the page has finished loading, the item is handed to the
 * page script as JSON; if there is no item, a no-information dialog leads back instead. Link taps
 * are reported to analytics and opened externally, going first through a login token request when
 * isLoginFirst and isRegularAccount both hold.
 */
package cal.kango_roo.app.ui.fragment;

import android.net.Uri;

import cal.kango_roo.app.R;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.http.task.GetLoginTokenTask;
import cal.kango_roo.app.utils.AnalyticsUtil;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import jp.probsc.commons.utility.DateUtil;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.res.StringRes;
import org.apache.commons.lang3.StringUtils;

/**
 * Fragment showing a single RSS item
 */
@EFragment(R.layout.fragment_webview)
public class RssItemFragment
        extends WebViewFragmentAbstract {

    /**
     * Primitive int, so if the argument is never set it stays 0 and the lookup runs for id 0.
     */
    @FragmentArg
    int mArgRssId;

    @StringRes
    String rss_title, rss_msg_no_info;

    private static final String URL = "file:///android_asset/app_info/index.html";

    /**
     * Null when no item exists for the id. calledAfterOnPageFinished and getScreenName both check
     * for this.
     */
    private RssItemBean mRssItem;

    @AfterInject
    void calledAfterInject() {
        mRssItem = SQLHelper.getInstance().getRssItem(mArgRssId);
        if (mRssItem != null) {
            // Rewrites text in the form yyyy-MM-dd HH:mm:ss to yyyy/MM/dd. Text that does not
            // parse is kept unchanged.
            mRssItem.pub_date = datetimeToDate(mRssItem.pub_date);
        }
    }

    @Override
    void calledAfterViews() {
        // title
        setToolBarTitle(R.string.rss_title);

        super.calledAfterViews();
    }

    /**
     * Button: back
     */
    @Click(R.id.btn_back)
    void btn_back() {
        back();
    }

    ////////////////////////////////////////
    // Implement: WebViewFragmentAbstract
    ////////////////////////////////////////

    @Override
    String getUrl() {
        return URL;
    }

    @Override
    boolean checkCallbackUrl(String url) {
        /*
         * Google Analytics
         */
        AnalyticsUtil.sendClickLink(url, getScreenName());

        if (isLoginFirst() && isRegularAccount()) {
            show_LoadingDialog();
            // Every outcome of the token request (success, error or network error) dismisses the
            // dialog and opens the Uri it receives, so the link opens whether or not a token was
            // obtained.
            new GetLoginTokenTask(url, new GetLoginTokenTask.OnFinishedListener() {

                @Override
                public void onSuccess(Uri intentUri) {
                    dismiss_LoadingDialog();
                    startActionView(intentUri);
                }

                @Override
                public void onError(final Uri intentUri) {
                    dismiss_LoadingDialog();
                    startActionView(intentUri);
                }

                @Override
                public void onNetworkError(final Uri intentUri) {
                    dismiss_LoadingDialog();
                    startActionView(intentUri);
                }
            }).start();
            // Both paths return true, so this method always reports the link as handled.
            return true;
        }

        startActionView(url);
        return true;
    }

    @Override
    boolean isLocal() {
        return true;
    }

    @Override
    void calledAfterOnPageFinished() {
        if (mRssItem == null) {
            // No information
            showMessageDialog(rss_title, rss_msg_no_info, (dialog, which) -> back());
        } else {
            String json = new Gson().toJson(mRssItem);
            // The JSON text is placed directly into a javascript: URL as the argument to
            // setDetailData. This is done here because the page's script only exists once loading
            // has finished.
            mWebView.loadUrl("javascript:$.fn.setDetailData(" + json + ");");
        }
    }

    @Override
    int getInitialScale() {
        return 100;
    }

    @Override
    protected String getScreenName() {
        // Removing the slashes turns yyyy/MM/dd into yyyyMMdd for the screen name. With no item,
        // the name is null.
        return mRssItem != null ? getScreenName(null, StringUtils.remove(mRssItem.pub_date, "/")) : null;
    }

    public static class RssItemBean {
        public String title, pub_date, description;

        public RssItemBean() {
        }

        public RssItemBean(String title, String pub_date, String description) {
            this.title = title;
            this.pub_date = pub_date;
            this.description = description;
        }
    }

    private String datetimeToDate(String datetime) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN);
            // A ParseException falls through to the final return, which hands back the input
            // unchanged.
            return DateUtil.getString(format.parse(datetime), "yyyy/MM/dd");
        } catch (ParseException e) {
            // ignore (ParseException)
            // --> return original datetime
        }

        return datetime;
    }
}
