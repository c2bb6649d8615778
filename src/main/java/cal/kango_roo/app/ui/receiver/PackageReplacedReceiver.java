/*
 * When the app is updated from a version code below 90, asks BootCompletedReceiver and
 * DateChangedReceiver to set themselves up again, then stores the current version code.
 */
package cal.kango_roo.app.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cal.kango_roo.app.utils.LogUtil;
import cal.kango_roo.app.utils.PrefUtil;
import cal.kango_roo.app.widget.DateChangedReceiver;

import jp.probsc.commons.utility.InfoUtil;

/**
 * パッケージ更新時、更新前のバージョンが90未満であれば各レシーバーに再設定を依頼する
 */
public class PackageReplacedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"android.intent.action.MY_PACKAGE_REPLACED".equals(intent.getAction())) {
            return;
        }

        // No stored value gives -1, so an install with no record passes the below-90 test and
        // re-arms.
        int oldVer = PrefUtil.get(PrefUtil.KeyInt.packageReplacedVersionCode, -1);
        int newVer = InfoUtil.getAppVersionCode(context);

        LogUtil.i("[version] " + oldVer + " -> " + newVer);
        if (oldVer < 90) {
            context.sendBroadcast(new Intent(context, BootCompletedReceiver.class).setAction(BootCompletedReceiver.ACTION_PACKAGE_REPLACED));
            context.sendBroadcast(new Intent(context, DateChangedReceiver.class).setAction("PACKAGE_REPLACED"));
        }

        // Storing the new code means later updates from version 90 or above skip the re-setup.
        PrefUtil.put(PrefUtil.KeyInt.packageReplacedVersionCode, InfoUtil.getAppVersionCode(context));
    }
}
