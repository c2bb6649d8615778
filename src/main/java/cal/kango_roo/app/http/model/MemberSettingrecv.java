/*
 * Reply model whose result is an object carrying an alerm_id string.
 */
package cal.kango_roo.app.http.model;

public class MemberSettingrecv extends MyResponse {

    public Result result;

    public class Result {
        public String alerm_id;
    }
}
