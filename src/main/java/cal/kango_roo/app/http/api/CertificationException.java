/*
 * Checked exception that carries only a message string.
 */
package cal.kango_roo.app.http.api;

public class CertificationException extends Exception {

    private static final long serialVersionUID = 1L;

    public CertificationException(String message) {
        super(message);
    }
}
