/*
 * Reply model for a reserved profile registration. errors holds one optional message per form
 * field, and hash and reserve_id are returned as plain strings. getErrors hands the per-field
 * object to MyResponseError, whose getErrorMessage joins the non-empty messages with newlines into
 * one text.
 */
package cal.kango_roo.app.http.model;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 「アカウント登録専用」 API のレスポンス（エラーオブジェクト）
 */
public class GuestProfileReserveRegist extends MyResponseError {

    public MyError errors;
    public String hash;
    public String reserve_id;

    @Override
    public Error getErrors() {
        return errors;
    }

    /**
     * Each field holds one message. A null or empty value means there is nothing to report for
     * that input, and getErrors skips it.
     */
    public static class MyError extends Error {

        public String email;
        public String pwd;
        public String occupation;
        public String name_first;
        public String name_last;
        public String sex;
        public String birthday;
        public String pref;
        public String addr1;
        public String addr2;
        public String tel;

        @Override
        public String[] getErrors() {
            // The check order differs from the declaration order: name_last is added before
            // name_first, so when both are set the last-name message comes first. For example,
            // email "bad" and tel "short" give ["bad","short"], which getErrorMessage joins as
            // "bad", a newline, then "short".
            String[] errorStrings = new String[0];
            if (StringUtils.isNotEmpty(email)) {
                errorStrings = ArrayUtils.add(errorStrings, email);
            }
            if (StringUtils.isNotEmpty(pwd)) {
                errorStrings = ArrayUtils.add(errorStrings, pwd);
            }
            if (StringUtils.isNotEmpty(occupation)) {
                errorStrings = ArrayUtils.add(errorStrings, occupation);
            }
            if (StringUtils.isNotEmpty(name_last)) {
                errorStrings = ArrayUtils.add(errorStrings, name_last);
            }
            if (StringUtils.isNotEmpty(name_first)) {
                errorStrings = ArrayUtils.add(errorStrings, name_first);
            }
            if (StringUtils.isNotEmpty(sex)) {
                errorStrings = ArrayUtils.add(errorStrings, sex);
            }
            if (StringUtils.isNotEmpty(birthday)) {
                errorStrings = ArrayUtils.add(errorStrings, birthday);
            }
            if (StringUtils.isNotEmpty(pref)) {
                errorStrings = ArrayUtils.add(errorStrings, pref);
            }
            if (StringUtils.isNotEmpty(addr1)) {
                errorStrings = ArrayUtils.add(errorStrings, addr1);
            }
            if (StringUtils.isNotEmpty(addr2)) {
                errorStrings = ArrayUtils.add(errorStrings, addr2);
            }
            if (StringUtils.isNotEmpty(tel)) {
                errorStrings = ArrayUtils.add(errorStrings, tel);
            }
            return errorStrings;
        }

        /**
         * Prints all eleven fields in declaration order, null ones included as 'null', with
         * name_first before name_last, unlike the order used by getErrors.
         */
        @Override
        public String toString() {
            return "Error{" +
                    "email='" + email + '\'' +
                    ", pwd='" + pwd + '\'' +
                    ", occupation='" + occupation + '\'' +
                    ", name_first='" + name_first + '\'' +
                    ", name_last='" + name_last + '\'' +
                    ", sex='" + sex + '\'' +
                    ", birthday='" + birthday + '\'' +
                    ", pref='" + pref + '\'' +
                    ", addr1='" + addr1 + '\'' +
                    ", addr2='" + addr2 + '\'' +
                    ", tel='" + tel + '\'' +
                    '}';
        }
    }

    /**
     * Prints the inherited fields and adds hash and reserve_id, which the base toString leaves
     * out.
     */
    @Override
    public String toString() {
        return "GuestProfileReserveRegist{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", result='" + result + '\'' +
                ", errors=" + errors +
                ", hash='" + hash + '\'' +
                ", reserve_id='" + reserve_id + '\'' +
                '}';
    }
}
