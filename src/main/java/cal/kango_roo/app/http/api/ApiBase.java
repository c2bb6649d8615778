/*
 * Shared base for the server API calls. Each subclass passes an endpoint name, overrides exec,
 * calls super.exec for the connectivity check, builds its parameters and calls a post overload
 * that queues a Volley request. Responses come back through onSuccess and the onError overloads,
 * which turn transport errors and non-OK statuses into one message string for the OnFinished
 * listener. The self-referencing T1 lets setAuto return the concrete subclass for chaining, and T2
 * is the response model that Gson parses.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.http.model.MyResponse;
import cal.kango_roo.app.http.model.MyResponseError;
import cal.kango_roo.app.utils.LogUtil;
import cal.kango_roo.app.utils.NetworkUtil;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class ApiBase<T1 extends ApiBase<T1, T2>, T2 extends MyResponse> {

    /**
     * Salts mixed into the MD5 request tokens that subclasses compute.
     */
    static final String NORMAL_SALT = "NORMAL_SALT_PLACEHOLDER";
    static final String FIRST_SALT = "FIRST_SALT_PLACEHOLDER";
    private static final String URL_BASE = Constants.baseUrl;
    /**
     * Community endpoints sit under this path; the protected constructor selects it.
     */
    private static final String COMMUNITY_SERVER_URL = Constants.COMMUNITY_SERVER_URL + "/api/ns_cal/";

    /**
     * Statuses are strings compared against the status field in the response body.
     */
    static final String RES_STATUS_OK = "200";
    static final String RES_STATUS_BAD_REQUEST = "400";
    static final String RES_STATUS_FORBIDDEN = "403";
    static final String RES_STATUS_NOT_FOUND = "404";
    static final String RES_STATUS_METHOD_NOT_ALLOWED = "405";
    static final String RES_STATUS_INTERNAL_SERVER_ERROR = "500";
    static final String RES_STATUS_SERVICE_UNAVAILABLE = "503";

    private final String API;
    protected final OnFinished<T2> mListener;

    /**
     * False by default, so every request carries mode=active unless setAuto(true) was called.
     */
    private boolean mIsAuto = false;

    public ApiBase(String URL, OnFinished<T2> listener) {
        API = URL_BASE + URL;
        mListener = listener;
    }

    protected ApiBase(String URL, OnFinished<T2> listener, boolean isAaid) {
        // isAaid true keeps the main base URL; false selects the community server path.
        API = (isAaid ? URL_BASE : COMMUNITY_SERVER_URL) + URL;
        mListener = listener;
    }

    /**
     * このモード設定をActive以外に設定する
     */
    public T1 setAuto(boolean isAuto) {
        this.mIsAuto = isAuto;
        // Unchecked cast; it holds as long as each subclass names itself as T1.
        return (T1) this;
    }

    /**
     * Throws before any request is queued when there is no connection. Subclasses call this first,
     * so nothing is posted while offline.
     */
    public void exec() throws NetworkConnectException {
        LogUtil.d("NetworkUtil.isConnected() " + NetworkUtil.isConnected());
        if (!NetworkUtil.isConnected()) {
            // ネットワーク接続確認
            throw new NetworkConnectException("");
        }
    }

    /**
     * POST
     */
    protected void post(Map<String, String> title,
                        Class<T2> classOfT,
                        GsonRequest.OnResponse<T2> listener) {
        // Queued on the application's shared Volley queue; the call returns at once and the
        // listener fires later.
        NsCalendarApplication.addVolleyRequest(
                new GsonRequest<>(Request.Method.POST, API, classOfT, null, addCommonParams(title), listener));
    }

    /**
     * POST リトライ回数指定指定あり
     */
    protected void post(Map<String, String> title,
                        Class<T2> classOfT,
                        GsonRequest.OnResponse<T2> listener,
                        int retryCount) {
        // Same as the basic POST, but also passes a retry count through to GsonRequest.
        NsCalendarApplication.addVolleyRequest(
                new GsonRequest<>(Request.Method.POST, API, classOfT,  null, addCommonParams(title), listener, retryCount));
    }

    /**
     * POST
     */
    protected void post(Map<String, String> title,
                        Map<String, File> media,
                        Class<T2> classOfT,
                        GsonRequest.OnResponse<T2> listener) {
        // Multipart form: the string fields and the file map go out in one request, for example
        // the backup upload's single media file.
        NsCalendarApplication.addVolleyRequest(
                new MultipartRequest<>(API, classOfT, null, addCommonParams(title), media, listener));
    }

    /**
     * Builds a new map instead of changing the caller's. Caller entries are added after mode, so a
     * caller-supplied mode key overrides it. A null map gives only the mode entry, or an empty map
     * in auto mode.
     */
    private Map<String, String> addCommonParams(Map<String, String> params) {
        Map<String, String> param = new HashMap<>();

        if (!mIsAuto) {
            param.put("mode", "active");
        }

        if (params != null) {
            param.putAll(params);
        }

        return param;
    }

    protected void onSuccess(T2 response) {
        if (mListener != null) {
            mListener.onSuccess(response);
        }
    }

    protected void onError(VolleyError error) {
        // Timeout and no-connection errors map to one fixed user-facing message. A Gson parse
        // failure wrapped as the cause maps to jsonError. Any other error passes on the Volley
        // message, which may be null.
        if (error instanceof TimeoutError
                || error instanceof NoConnectionError) {
            onError("\u305f\u3060\u3044\u307e\u30a2\u30af\u30bb\u30b9\u304c\u96c6\u4e2d\u3057\u3001\u3064\u306a\u304c\u308a\u306b\u304f\u3044\u72b6\u614b\u3067\u3059\u3002\u3057\u3070\u3089\u304f\u6642\u9593\u3092\u304a\u3044\u3066\u304b\u3089\u518d\u5ea6\u304a\u8a66\u3057\u304f\u3060\u3055\u3044\u3002");
        } else if (error.getCause() instanceof JsonSyntaxException) {
            onError("jsonError");
        } else {
            onError(error.getMessage());
        }
    }

    protected void onError(T2 response) {
        // Only 503 passes on the server's own message; every other non-OK status gets one fixed
        // generic message.
        if (response.status.equals(RES_STATUS_SERVICE_UNAVAILABLE)) {
            onError(response.message);
        } else {
            onError("\u4e88\u671f\u3057\u306a\u3044\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002\u958b\u767a\u8005\u306b\u304a\u554f\u3044\u5408\u308f\u305b\u304f\u3060\u3055\u3044\u3002");
        }
    }

    /**
     * Every error path ends here; with a null listener the result is dropped without notice.
     */
    protected void onError(String message) {
        if (mListener != null) {
            mListener.onError(message);
        }
    }

    /**
     * Only listeners that implement OnFinishedValidation receive this; others get nothing.
     */
    protected void onValidationError(MyResponseError.Error error) {
        if (mListener != null
                && mListener instanceof OnFinishedValidation) {
            ((OnFinishedValidation) mListener).onValidationError(error);
        }
    }

    /**
     * Callback pair that receives either the parsed response or an error message string.
     */
    public interface OnFinished<T> {

        void onSuccess(T response);

        void onError(String error);

    }

    public interface OnFinishedValidation<T extends MyResponseError> extends OnFinished<T> {

        void onValidationError(MyResponseError.Error error);

    }

}
