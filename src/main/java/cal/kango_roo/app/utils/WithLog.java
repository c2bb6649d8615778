/*
 * An Ilog that forwards each level to android.util.Log under the same tag. Each message goes
 * through getMessage, so a Throwable becomes a short stack trace and anything else becomes
 * String.valueOf text.
 */
package cal.kango_roo.app.utils;

import android.util.Log;

/**
 * Android標準のLogクラスを実行するクラス
 * Class to run android standard Log class
 */
class WithLog implements Ilog {

    public WithLog() {
    }

    public WithLog(int unused) {
    }

    public void d(String tag, Object msg) {
        Log.d(tag, getMessage(msg));
    }

    public void i(String tag, Object msg) {
        Log.i(tag, getMessage(msg));
    }

    public void w(String tag, Object msg) {
        Log.w(tag, getMessage(msg));
    }

    public void e(String tag, Object msg) {
        Log.e(tag, getMessage(msg));
    }

    private static String getMessage(Object msg) {
        // null is not a Throwable, so it is logged as the text "null".
        if (msg instanceof Throwable) {
            return toString((Throwable) msg);
        } else {
            return String.valueOf(msg);
        }
    }

    private static String toString(Throwable error) {
        StackTraceElement[] traceElements = error.getStackTrace();
        StringBuilder builder = new StringBuilder();
        // The first line is the Throwable's toString, and every line ends with CRLF.
        builder.append(error + "\r\n");
        // At most 10 frames are printed: a trace of 25 frames gives 10 "at" lines, and a trace of
        // 3 gives 3.
        int num = 10;
        if (num > traceElements.length) {
            num = traceElements.length;
        }
        for (int i = 0; i < num; i++) {
            StackTraceElement el = traceElements[i];
            builder
                    .append("\tat ")
                    .append(el.getClassName())
                    .append(".")
                    .append(el.getMethodName())
                    .append("(")
                    .append(el.getFileName())
                    .append(":")
                    .append(el.getLineNumber())
                    .append(")\r\n");
        }
        return builder.toString();
    }
}
