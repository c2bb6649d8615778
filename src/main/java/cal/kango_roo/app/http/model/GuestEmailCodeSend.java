/*
 * Reply model whose errors object can carry one email message, passed to MyResponseError through
 * getErrors.
 */
package cal.kango_roo.app.http.model;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 「アカウント登録専用」 API のレスポンス
 */
public class GuestEmailCodeSend extends MyResponseError {

    public MyError errors;

    @Override
    public Error getErrors() {
        return errors;
    }

    public static class MyError extends Error {
        public String email;

        @Override
        public String[] getErrors() {
            // Returns zero or one entry. A null or empty email gives an empty array, so the joined
            // error message is an empty string.
            String[] errorStrings = new String[0];
            if (StringUtils.isNotEmpty(email)) {
                errorStrings = ArrayUtils.add(errorStrings, email);
            }
            return errorStrings;
        }

        @Override
        public String toString() {
            return "Error{" +
                    "email='" + email + '\'' +
                    '}';
        }
    }
}
