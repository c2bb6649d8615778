/*
 * Reply model for a forgotten-password code check. errors can hold a code message, and hash is an
 * extra reply field that toString also prints.
 */
package cal.kango_roo.app.http.model;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 「アカウント登録専用」 API のレスポンス
 */
public class GuestPasswordForgotCodeCheck extends MyResponseError {

    public MyError errors;
    public String hash;

    @Override
    public Error getErrors() {
        return errors;
    }

    public static class MyError extends Error {
        public String code;

        @Override
        public String[] getErrors() {
            // Gives one entry when code is non-empty, otherwise an empty array, so getErrorMessage
            // yields either that text or "".
            String[] errorStrings = new String[0];
            if (StringUtils.isNotEmpty(code)) {
                errorStrings = ArrayUtils.add(errorStrings, code);
            }
            return errorStrings;
        }

        @Override
        public String toString() {
            return "Error{" +
                    "code='" + code + '\'' +
                    '}';
        }
    }

    /**
     * Prints the inherited fields and adds hash. errors is shown through MyError.toString, or as
     * null.
     */
    @Override
    public String toString() {
        return "GuestPasswordForgotCodeCheck{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", result='" + result + '\'' +
                ", errors=" + errors +
                ", hash='" + hash + '\'' +
                '}';
    }
}
