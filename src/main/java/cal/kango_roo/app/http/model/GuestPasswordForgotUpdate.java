/*
 * Reply model whose errors object can carry messages for code and pwd. MyResponseError joins them
 * into one newline-separated text.
 */
package cal.kango_roo.app.http.model;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 「アカウント登録専用」 API のレスポンス
 */
public class GuestPasswordForgotUpdate extends MyResponseError {
    public MyError errors;

    @Override
    public Error getErrors() {
        return errors;
    }

    public static class MyError extends Error {
        public String code;
        public String pwd;

        @Override
        public String[] getErrors() {
            // Appends code, then pwd, and skips empty ones. For example, an empty code and pwd
            // "too short" give ["too short"].
            String[] errorStrings = new String[0];
            if (StringUtils.isNotEmpty(code)) {
                errorStrings = ArrayUtils.add(errorStrings, code);
            }
            if (StringUtils.isNotEmpty(pwd)) {
                errorStrings = ArrayUtils.add(errorStrings, pwd);
            }
            return errorStrings;
        }

        @Override
        public String toString() {
            return "Error{" +
                    "code='" + code + '\'' +
                    ", pwd='" + pwd + '\'' +
                    '}';
        }
    }

    /**
     * Output matches the inherited MyResponseError.toString, except the class name is written out
     * instead of read from getClass, so a subclass would still print this name.
     */
    @Override
    public String toString() {
        return "GuestPasswordForgotUpdate{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", result='" + result + '\'' +
                ", errors=" + errors +
                '}';
    }
}
