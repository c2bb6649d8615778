/*
 * Shared base for the guest code checks. It adds an authentication-error callback to ApiBase and a
 * ready-made response handler that subclasses can pass to post. A "400" status is split off from
 * other failures and sent to onAuthenticationError, with a flag and a message taken from the
 * reply.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.MyResponseError;

import com.android.volley.VolleyError;

import org.apache.commons.lang3.StringUtils;

public abstract class GuestCodeCheckApi<T1 extends ApiBase<T1, T2>, T2 extends MyResponseError> extends ApiBase<T1, T2> {

    public interface OnFinishedCodeCheck<T2> extends OnFinished<T2> {
        public void onAuthenticationError(boolean codeError, String message);
    }

    public GuestCodeCheckApi(String url, OnFinished<T2> listener) {
        super(url, listener);
    }

    /**
     * mListener, inherited from ApiBase, is cast to OnFinishedCodeCheck, so the listener given to
     * the constructor must implement it even though the parameter type is OnFinished. With no
     * listener, the call does nothing.
     */
    protected void onAuthenticationError(boolean codeError, String message) {
        if (mListener != null) {
            ((OnFinishedCodeCheck) mListener).onAuthenticationError(codeError, message);
        }
    }

    GsonRequest.OnResponse<T2> createResponse() {
        return new GsonRequest.OnResponse<T2>() {
            @Override
            public void onResponse(T2 response) {
                if (response.status.equals("200")){
                    onSuccess(response);
                } else if (response.status.equals("400")) {
                    // codeError is true only when result is exactly "1"; StringUtils.equals makes
                    // a null result count as false.
                    onAuthenticationError(StringUtils.equals(response.result, "1"), response.getErrorMessage());
                } else {
                    onError(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onError(error);
            }
        };
    }
}
