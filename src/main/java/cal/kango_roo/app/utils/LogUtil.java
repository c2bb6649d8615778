/*
 * Writes log messages through a single static Ilog instance. Each level has two forms. The
 * untagged form builds a tag from the caller's stack frame as [Class.method:line] and forwards to
 * the tagged form, which hands the message to instance.
 */
package cal.kango_roo.app.utils;

import java.util.Locale;

public final class LogUtil {

    /**
     * Every tagged call delegates here; the shown code sets this once to a WithOutLog and never
     * reassigns it.
     */
    private static Ilog instance = new WithOutLog();

    public static void e(Object message) {
        // Index 0 of a fresh stack trace is this method, so index 1 is its caller, and the tag
        // names the call site.
        StackTraceElement element = new Exception().getStackTrace()[1];
        e(getTag(element), message);
    }

    public static void w(Object message) {
        StackTraceElement element = new Exception().getStackTrace()[1];
        w(getTag(element), message);
    }

    public static void i(Object message) {
        StackTraceElement element = new Exception().getStackTrace()[1];
        i(getTag(element), message);
    }

    public static void d(Object message) {
        StackTraceElement element = new Exception().getStackTrace()[1];
        d(getTag(element), message);
    }

    public static void e(String tag, Object message) {
        instance.e(tag, message);
    }

    public static void w(String tag, Object message) {
        instance.w(tag, message);
    }

    public static void i(String tag, Object message) {
        instance.i(tag, message);
    }

    public static void d(String tag, Object message) {
        instance.d(tag, message);
    }

    public static String getTag() {
        try {
            return getTag(new Exception().getStackTrace()[1]);
        } catch (Exception e) {
            e.printStackTrace();
            return "tag";
        }
    }

    public static String getTag(final StackTraceElement element) {
        try {
            return String.format(Locale.JAPAN, "[%s.%s:%d]", getSimpleClassname(element), element.getMethodName(), element.getLineNumber());
        } catch (Exception e) {
            e.printStackTrace();
            return "tag";
        }
    }

    public static String getSimpleClassname(final StackTraceElement element) {
        try {
            // The class name comes from the source file name, so nested or anonymous classes
            // report their file's outer class; a null file name throws here and yields "???".
            return element.getFileName().replace(".java", "");
        } catch (Exception e) {
            e.printStackTrace();
            return "???";
        }
    }
}
