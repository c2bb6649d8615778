/*
 * Callback for a request's outcome: an error code with its category, or JSON text.
 */
package cal.kango_roo.app.http.listener;

public interface DataReceiveListener {
    public void receiveError(String errorCode, int category, int tag);

    public void receiveSucceed(String jsonString, int tag);
}
