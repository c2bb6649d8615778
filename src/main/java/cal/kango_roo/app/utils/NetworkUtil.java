package cal.kango_roo.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import cal.kango_roo.app.NsCalendarApplication;

/**
 * 通信状態ユーティリティ
 */
public class NetworkUtil {

    private NetworkUtil() {}

    /**
     * @return インターネットに接続できるネットワークがある場合はtrue
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) NsCalendarApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        Network network = cm.getActiveNetwork();
        NetworkCapabilities capabilities = network != null ? cm.getNetworkCapabilities(network) : null;
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
