/*
 * Reply model whose errors object holds per-field messages for code and email. getErrors hands
 * that object to MyResponseError, which joins the messages.
 */
package cal.kango_roo.app.http.model;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 「アカウント登録専用」 API のレスポンス
 */
public class GuestEmailCodeCheck extends MyResponseError {

    public MyError errors;

    @Override
    public Error getErrors() {
        return errors;
    }

    public static class MyError extends Error {
        public String code;
        public String email;

        @Override
        public String[] getErrors() {
            // Starts empty and appends only non-empty messages, code first, then email. With both
            // set, the joined message is the code text, a newline, then the email text.
            String[] errorStrings = new String[0];
            if (StringUtils.isNotEmpty(code)) {
                errorStrings = ArrayUtils.add(errorStrings, code);
            }
            if (StringUtils.isNotEmpty(email)) {
                errorStrings = ArrayUtils.add(errorStrings, email);
            }
            return errorStrings;
        }

        @Override
        public String toString() {
            return "Error{" +
                    "code='" + code + '\'' +
                    "email='" + email + '\'' +
                    '}';
        }
    }
}
