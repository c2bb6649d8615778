/*
 * Builds an Ad Manager ad request with custom targeting read from preferences. Graduation year and
 * prefecture are added only when they are stored and not blank, and a guest flag of "1" or "0" is
 * always added.
 */
package cal.kango_roo.app.utils;

import cal.kango_roo.app.db.logic.ShareLoginLogic;
import cal.kango_roo.app.utils.PrefUtil.KeyBool;
import cal.kango_roo.app.utils.PrefUtil.KeyStr;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * Google AdManager関係のユーティリティクラス
 */
public class AdManagerUtil {

    private static final String KEY_GRADUATION  = "graduation";
    private static final String KEY_PREF        = "pref";
    private static final String KEY_GUEST       = "is_guest";
    private static final String KEY_DEVENV      = "dev";

    private AdManagerUtil() {}

    public static AdManagerAdRequest buildAdRequest() {
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        // 卒年度
        {
            // defaultIfBlank turns empty or whitespace-only values into null, so a blank
            // preference adds no targeting key instead of sending an empty value.
            String graduation = StringUtils.defaultIfBlank(PrefUtil.get(KeyStr.user_graduation, null), null);
            if (graduation != null) {
                builder.addCustomTargeting(KEY_GRADUATION, graduation);
            }
        }
        // 都道府県
        {
            String pref = StringUtils.defaultIfBlank(PrefUtil.get(KeyStr.user_prefecture, null), null);
            if (pref != null) {
                builder.addCustomTargeting(KEY_PREF, pref);
            }
        }
        // ゲスト
        {
            // Guest means the loginfrist flag is set and the shared login is not regular. A
            // non-regular login sends "1", and a user who never logged in sends "0".
            // ShareLoginLogic is only created when the flag is true.
            boolean guest = PrefUtil.get(KeyBool.loginfrist, false)
                            && ! new ShareLoginLogic().isRegular();
            builder.addCustomTargeting(KEY_GUEST, guest ? "1" : "0");
        }
        return builder.build();
    }

}
