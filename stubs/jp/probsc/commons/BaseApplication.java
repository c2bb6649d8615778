// Stand-in for the maker's library jp.probsc.commons (not served by any registry): the application base class.
package jp.probsc.commons;

import android.app.Application;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
