package cal.kango_roo.app.http.model;

/**
 * 「アカウント登録専用」 API のレスポンス
 */
public class GuestProfileEmail extends MyResponseString {
}
