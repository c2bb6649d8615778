/*
 * Reply model for a profile code check. errors can carry code and email messages, and user_id
 * comes back alongside them. toString prints every field.
 */
package cal.kango_roo.app.http.model;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 「アカウント登録専用」 API のレスポンス
 */
public class GuestProfileCodeCheck extends MyResponseError {

    public MyError errors;
    public String user_id;

    @Override
    public Error getErrors() {
        return errors;
    }

    public static class MyError extends Error {
        public String code;
        public String email;

        @Override
        public String[] getErrors() {
            // Collects non-empty messages, code first, then email. If both are empty, the result
            // is an empty array and the joined message is an empty string.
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

    /**
     * Prints the fields of the inherited toString and adds user_id, which the base version leaves
     * out.
     */
    @Override
    public String toString() {
        return "GuestProfileCodeCheck{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", result='" + result + '\'' +
                ", errors=" + errors +
                ", user_id='" + user_id + '\'' +
                '}';
    }
}
