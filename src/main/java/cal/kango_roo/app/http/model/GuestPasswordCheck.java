/*
 * Reply model that exposes its errors field, typed as the abstract Error, to MyResponseError.
 */
package cal.kango_roo.app.http.model;

/**
 * 「アカウント登録専用」 API のレスポンス
 */
public class GuestPasswordCheck extends MyResponseError {
    public Error errors;

    @Override
    public Error getErrors() {
        return errors;
    }
}
