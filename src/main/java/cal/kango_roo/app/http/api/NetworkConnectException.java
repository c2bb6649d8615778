/*
 * Checked exception that every exec method in these calls declares, carrying only a message.
 */
package cal.kango_roo.app.http.api;

public class NetworkConnectException extends Exception {

	private static final long serialVersionUID = 1L;

	public NetworkConnectException(String message) {
		super(message);
	}
}
