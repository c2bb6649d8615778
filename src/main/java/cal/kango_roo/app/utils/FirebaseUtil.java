/*
 * Sets Firebase Analytics user properties and logs a calendar screen-view event; string values
 * that are blank are turned into null. It also derives a notification group name from the login
 * state: "t" plus a bucket number for regular users, "g" plus a bucket counted from the guest id
 * minimum for other logged-in users, and "logout" otherwise. updateUserGroupProperty stores that
 * name as a user property.
 */
package cal.kango_roo.app.utils;

import android.content.Context;

import cal.kango_roo.app.db.logic.ShareLoginLogic;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.apache.commons.lang3.StringUtils;

/**
 * Firebaseユーティリティクラス
 */
public class FirebaseUtil {

    private static final String EVENT_SCREEN_VIEW_CALENDAR  = "screen_view_calendar";

    private static final String USER_PROPERTY_DEVENV        = "ns_dev";
    private static final String USER_PROPERTY_GRADUATION    = "ns_graduation";
    private static final String USER_PROPERTY_PREF          = "ns_pref";
    private static final String USER_PROPERTY_GUEST         = "ns_is_guest";
    private static final String USER_PROPERTY_LOGIN         = "ns_login";
    private static final String USER_PROPERTY_USERID_GROUP  = "ns_userid_group";

    private static final String USER_PROPERTY_USERID_GROUP_LOGOUT  = "logout";

    private static final String FIAM_SCHEME     = "kangoroo-ns";

    private FirebaseUtil() {}

    /**
     * プロパティ：卒年度を登録
     *
     * @param context
     * @param graduateYear
     */
    public static void setGraduateYearProperty(Context context, String graduateYear) {
        // Blank or whitespace-only input is sent as null rather than as an empty string. The same
        // applies to prefecture and user group below.
        setProperty(context, USER_PROPERTY_GRADUATION, StringUtils.defaultIfBlank(graduateYear, null));
    }

    /**
     * プロパティ：都道府県を登録
     *
     * @param context
     * @param prefecture
     */
    public static void setPrefProperty(Context context, String prefecture) {
        setProperty(context, USER_PROPERTY_PREF, StringUtils.defaultIfBlank(prefecture, null));
    }

    /**
     * プロパティ：ゲストユーザか否かを登録
     *
     * @param context
     * @param guest
     */
    public static void setGuestProperty(Context context, boolean guest) {
        // User property values are strings, so the flag is sent as "true" or "false".
        setProperty(context, USER_PROPERTY_GUEST, Boolean.toString(guest));
    }

    /**
     * プロパティ：ログイン状態か否かを登録
     *
     * @param context
     * @param loginfrist
     */
    public static void setLoginProperty(Context context, boolean loginfrist) {
        setProperty(context, USER_PROPERTY_LOGIN, Boolean.toString(loginfrist));
    }

    public static void setUserGroupProperty(Context context, String userGroup) {
        setProperty(context, USER_PROPERTY_USERID_GROUP, StringUtils.defaultIfBlank(userGroup, null));
    }

    public static void setDevProperty(Context context) {
        // Always sets "true"; no method here sets it to anything else.
        setProperty(context, USER_PROPERTY_DEVENV, "true");
    }

    private static void setProperty(Context context, String propertyName, String value) {
        FirebaseAnalytics.getInstance(context).setUserProperty(propertyName, value);
    }

    public static void sendScreenViewCalendar(Context context) {
        // Logged without parameters.
        FirebaseAnalytics.getInstance(context).logEvent(EVENT_SCREEN_VIEW_CALENDAR, null);
    }

    public static boolean isFiamScheme(String uriScheme) {
        // Exact, case-sensitive comparison; null gives false.
        return FIAM_SCHEME.equals(uriScheme);
    }

    /**
     * ユーザIDから通知グループ名を取得（未ログイン時は"logout"）
     *
     * @return
     */
    public static String getNotificationGroup() {
        ShareLoginLogic logic = new ShareLoginLogic();
        // Only this first-login state yields a numbered group. Otherwise the method falls through
        // to "logout".
        if (logic.isFirstLogin()) {
            try {
                // A null or non-numeric user id throws NumberFormatException. It is caught below,
                // so that case also ends as "logout".
                int userId = Integer.parseInt(logic.getUserId());
                if (logic.isRegular()) {
                    // Buckets of 100000 ids, starting at 1. Id 99999 gives t1, id 100000 gives t2,
                    // and id 250000 gives t3.
                    return "t" + ((userId / 100000) + 1);
                } else {
                    // Guest ids are counted from just above GUEST_USER_ID_MIN, so
                    // GUEST_USER_ID_MIN+1 gives g1 and GUEST_USER_ID_MIN+100001 gives g2. Integer
                    // division truncates toward zero, so GUEST_USER_ID_MIN itself also gives g1.
                    return "g" + (((userId - ShareLoginLogic.GUEST_USER_ID_MIN - 1) / 100000) + 1);
                }
            } catch (NumberFormatException e) {
            }
        }
        return USER_PROPERTY_USERID_GROUP_LOGOUT;
    }

    /**
     * ユーザIDグループプロパティを更新
     *
     * @param context
     */
    public static void updateUserGroupProperty(final Context context) {
        // The group is recomputed from the login state at the moment of each call.
        setUserGroupProperty(context, getNotificationGroup());
    }

}
