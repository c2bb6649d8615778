/*
 * Base for replies that have an errors object. Subclasses return it from getErrors, and the nested
 * Error flattens its messages into one newline-joined string.
 */
package cal.kango_roo.app.http.model;

import org.apache.commons.lang3.StringUtils;

public abstract class MyResponseError extends MyResponseString {

    public abstract Error getErrors();

    /**
     * Returns null when getErrors is null, as in a reply without an errors key. Otherwise it
     * returns the joined messages, or "" if none are non-empty.
     */
    public String getErrorMessage() {
        return getErrors() == null
                ? null
                : getErrors().getErrorMessage();
    }

    public static abstract class Error {
        public String getErrorMessage() {
            return StringUtils.join(getErrors(), "\n");
        }

        public abstract String[] getErrors();
    }

    /**
     * Reads the class name at runtime, so subclasses that don't override this print their own
     * name. errors is shown through getErrors.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", result='" + result + '\'' +
                ", errors=" + getErrors() +
                '}';
    }
}
