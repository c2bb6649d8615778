/*
 * Adds a string result field to the shared status and message.
 */
package cal.kango_roo.app.http.model;

public class MyResponseString extends MyResponse {

    public String result;

}
