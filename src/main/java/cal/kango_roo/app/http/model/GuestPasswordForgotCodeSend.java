/*
 * Reply model that adds a hash string to status, message and result.
 */
package cal.kango_roo.app.http.model;

/**
 * 「アカウント登録専用」 API のレスポンス
 */
public class GuestPasswordForgotCodeSend extends MyResponseString {
    public String hash;
}
