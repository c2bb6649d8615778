/*
 * Package-private logging contract with debug, error, info and warning methods, each taking a tag
 * and an object message.
 */
package cal.kango_roo.app.utils;

/**
 * ログユーティリティ用のインターフェース
 */
interface Ilog {

    public void d(String tag, Object msg);

    public void e(String tag, Object msg);

    public void i(String tag, Object msg);

    public void w(String tag, Object msg);

}
