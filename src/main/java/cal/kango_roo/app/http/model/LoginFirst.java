package cal.kango_roo.app.http.model;

/**
 * 「アプリ登録時のログイン」 API の レスポンス
 */
public class LoginFirst extends MyResponseString {

    /**
     * Both values are read on top of status, message and result.
     */
    public String hash;
    public String user_id;
}
