package cal.kango_roo.app.http.model;

/**
 * 「ログイン」 API のレスポンス
 */
public class LoginSecond extends MyResponseString {

}
