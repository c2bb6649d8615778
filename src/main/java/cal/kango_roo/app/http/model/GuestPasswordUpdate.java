package cal.kango_roo.app.http.model;

/**
 * 「アカウント変更」 API のレスポンス
 */
public class GuestPasswordUpdate extends MyResponseString {
}
