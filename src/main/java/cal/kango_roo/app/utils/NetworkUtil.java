/*
 * Reports whether the device has an active network that is connected, asking the application's
 * ConnectivityManager.
 */
package cal.kango_roo.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cal.kango_roo.app.NsCalendarApplication;

/**
 * 通信状態ユーティリティ
 */
public class NetworkUtil {

    private NetworkUtil() {}

    /**
     * @return ネットワークに接続している場合はtrue
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) NsCalendarApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as not connected.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
