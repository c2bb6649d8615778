/*
 * Hands a URL back to a listener, adding a login token to it when its host is the community server
 * or one of its subdomains. For such hosts start() runs two steps in order: a token request with
 * the stored hash, which saves the token in mToken, then a step that appends it as a query
 * parameter and reports the result. Other hosts, or a URL that could not be parsed, go straight to
 * onSuccess without any request.
 */
package cal.kango_roo.app.http.task;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Pattern;

import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.http.api.ApiBase;
import cal.kango_roo.app.http.api.NetworkConnectException;
import cal.kango_roo.app.http.api.UserCreateTokenApi;
import cal.kango_roo.app.http.model.MyResponseString;
import cal.kango_roo.app.utils.LogUtil;

/**
 * 対象ドメイン以外はスルー
 * 対象ドメインはトークンをURLにくっつける
 */
public class GetLoginTokenTask extends TaskAbstract {
    /**
     * Matches the host of Constants.COMMUNITY_SERVER_URL itself or any subdomain of it.
     * Subdomains need at least one character before the dot.
     */
    private static final String DOMAIN_REGEX =
            "(^|.+\\.)" + Pattern.quote(Uri.parse(Constants.COMMUNITY_SERVER_URL).getHost()) + "$";

    /**
     * Written by the token step and read by the step after it; stays null if no token arrives.
     */
    private String mToken;
    private Uri mUri = null;
    private OnFinishedListener mOnFinishedListener;

    public GetLoginTokenTask(String urlstr, OnFinishedListener mOnFinishedListener) {
        try {
            // Any parse exception is swallowed, leaving mUri null, which start() then treats as an
            // off-target host.
            this.mUri = Uri.parse(urlstr);
        } catch (Exception ignore) {
        }
        this.mOnFinishedListener = mOnFinishedListener;
    }

    @Override
    public void start() {
        final String host = (this.mUri != null) ? this.mUri.getHost() : null;
        // With server host h, both 'h' and 'a.h' match, while 'ah' does not because any prefix
        // must end in a dot.
        if (host != null && host.matches(DOMAIN_REGEX)) {
            final String hash = SQLHelper.getInstance().getHash();

            new AsyncTasksRunner(mListener,
                    new SequentialAsyncTask() {
                        @Override
                        public void exec() {
                            UserCreateTokenApi api = new UserCreateTokenApi(hash, new ApiBase.OnFinished<MyResponseString>() {
                                @Override
                                public void onSuccess(MyResponseString object) {
                                    log("トークン発行成功");
                                    mToken = object.result;
                                    next();
                                }

                                @Override
                                public void onError(String message) {
                                    log("トークン発行失敗");
                                    // The listener hears about the failure before fail() ends the
                                    // run.
                                    mOnFinishedListener.onError(mUri);
                                    fail(message, false);
                                }
                            });
                            try {
                                api.exec();
                            } catch (NetworkConnectException e) {
                                log("NetworkConnectException");
                                mOnFinishedListener.onNetworkError(mUri);
                                fail("NetworkConnectException", false);
                            }
                        }
                    },
                    new SequentialAsyncTask() {
                        @Override
                        public void exec() {
                            Uri uri = mUri;
                            // TextUtils.isEmpty covers both a null and an empty token; in either
                            // case the URL is passed on unchanged.
                            if (!TextUtils.isEmpty(mToken)) {
                                uri = uri
                                        .buildUpon()
                                        .appendQueryParameter("nasukare_token", mToken)
                                        .build();
                            }
                            mOnFinishedListener.onSuccess(uri);
                            next();
                        }
                    }
            ).begin();
        } else {
            LogUtil.d("対象外ドメイン");
            // Called synchronously with no request; mUri may be null here when parsing failed.
            mOnFinishedListener.onSuccess(mUri);
        }
    }

    /**
     * Each path in start() reports through one of these, passing the original URI or, on success,
     * possibly the token-extended one.
     */
    public interface OnFinishedListener {
        void onSuccess(Uri uri);
        void onError(Uri uri);
        void onNetworkError(Uri uri);
    }
}
