// Stand-in for the maker's library jp.probsc.commons (not served by any registry): the app's version from the package manager.
package jp.probsc.commons.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class InfoUtil {

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getAppVersion(Context context) {
        return info(context).versionName;
    }

    public static int getAppVersionCode(Context context) {
        return (int) info(context).getLongVersionCode();
    }
}
