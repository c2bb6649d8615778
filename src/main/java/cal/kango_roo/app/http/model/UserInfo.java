package cal.kango_roo.app.http.model;

/**
 * user_info_recv.php
 * <p/>
 * 「ユーザ情報を取得」 API のレスポンス
 */
public class UserInfo extends MyResponse {
    /**
     * result is an object, so this extends MyResponse, not MyResponseString.
     */
    public Result result;

    public static class Result {
        public String pref;
        public String graduation;
    }
}
