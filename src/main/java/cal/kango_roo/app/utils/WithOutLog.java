package cal.kango_roo.app.utils;

/**
 * Android標準のLogクラスを実行しないクラス
 * Android Standard Log Class Not Execute Class
 */
class WithOutLog implements Ilog {
    /**
     * Every level is a no-op, so using this instead of WithLog silences logging without changing
     * callers.
     */
    public void d(String tag, Object msg) {
    }

    public void i(String tag, Object msg) {
    }

    public void w(String tag, Object msg) {
    }

    public void e(String tag, Object msg) {
    }
}
