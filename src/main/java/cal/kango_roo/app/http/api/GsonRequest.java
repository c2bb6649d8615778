/*
 * A Volley request that sends form parameters and maps the JSON reply onto a MyResponse subclass
 * with Gson. Volley calls getHeaders and getParams to build the request and parseNetworkResponse
 * on the raw reply. It then calls either deliverResponse or the error listener. The constructor
 * wraps both callbacks so each outcome is logged before it reaches the caller's OnResponse.
 * Retries are turned off and the timeout defaults to sixty seconds.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.MyResponse;
import cal.kango_roo.app.utils.LogUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Gson を使って JSON をパースするためのリクエスト.
 *
 * @param <T> レスポンスを格納するクラスの型
 */
public class GsonRequest<T extends MyResponse> extends Request<T> {
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;

    /**
     * In milliseconds; this is the socket timeout used when no explicit timeout is passed.
     */
    private static final int TIMEOUT = 60000;

    /**
     * Callback that the api classes pass in: onResponse receives the parsed body, and
     * onErrorResponse receives network failures as well as the errors built in
     * parseNetworkResponse.
     */
    protected interface OnResponse<T> {
        void onResponse(T response);

        void onErrorResponse(VolleyError error);
    }

    public GsonRequest(int method, final String url, Class<T> clazz, Map<String, String> headers, Map<String, String> params, final OnResponse<T> listener) {
        this(method, url, clazz, headers, params, listener, TIMEOUT);
    }

    public GsonRequest(int method, final String url, Class<T> clazz, Map<String, String> headers, Map<String, String> params, final OnResponse<T> listener, int timeout) {
        // The error listener logs the error message, with a null message logged as the text
        // "null". It forwards the error only when a callback was given.
        super(method, url, error -> {
            LogUtil.w(error != null ? error.getMessage() + "" : null);
            if (listener != null) {
                listener.onErrorResponse(error);
            }
        });
        this.clazz = clazz;
        this.headers = headers;
        this.params = params;
        // Logs the url, status and message of each parsed reply before forwarding it; with a null
        // callback the reply is only logged.
        this.listener = response -> {
            LogUtil.d(String.format("API: %s\n--- status: %s\n--- message: %s", url, response != null ? response.status : null, response != null ? response.message : null));
            if (listener != null) {
                listener.onResponse(response);
            }
        };

        // Zero retries with a multiplier of 1, so the request is tried once and fails after
        // timeout milliseconds.
        setRetryPolicy(new DefaultRetryPolicy(timeout, 0, 1f));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // When no headers were given, Volley's defaults are used.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map as the body of a POST; null or empty params mean no body is
        // sent.
        return params;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // An empty or null body is reported as a TimeoutError rather than as a parse error, so
            // callers see it the same way as a missing reply.
            if (ArrayUtils.isNotEmpty(response.data)) {
                // The charset comes from the Content-Type header, falling back to Volley's default
                // when the header names none.
                String outputString =    new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                LogUtil.d("JSON: " + outputString);
                T mappedObject = gson.fromJson(outputString, clazz);
                // Gson returns null for a body that is just null or whitespace; this becomes an
                // error (its message means "invalid response") instead of a null success.
                if (mappedObject == null) {
                    return Response.error(new VolleyError("response不正"));
                }
                return Response.success(mappedObject, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                return Response.error(new TimeoutError());
            }
        } catch (UnsupportedEncodingException e) {
            LogUtil.w(e);
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e){
            LogUtil.w(e);
            return Response.error(new ParseError(e));
        }
    }
}
