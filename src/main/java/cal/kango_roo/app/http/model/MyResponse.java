/*
 * Base reply model holding the status and message strings that subclasses share.
 */
package cal.kango_roo.app.http.model;

public class MyResponse {

    public String status;
    public String message;

}
