/*
 * Logs Firebase Analytics events with parameter bundles, always using the application instance as
 * the context.
 */
package cal.kango_roo.app.utils;

import android.os.Bundle;

import cal.kango_roo.app.NsCalendarApplication;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;

/**
 * Firebase Analyticsユーティリティ
 */
public class AnalyticsUtil {

    private AnalyticsUtil() {}

    /**
     * おみくじをタップ
     */
    public static void sendClickOmikuji() {
        Bundle params = new Bundle();
        // Sends the local hour of day, 0 to 23, as text. A tap at 14:30 sends "14".
        params.putString("action_time", String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
        AnalyticsUtil.send("click_omikuji", params);
    }

    /**
     * リンクをタップ
     */
    public static void sendClickLink(String linkUrl, String pageName) {
        Bundle params = new Bundle();
        // Both values are passed through unchanged, so a null linkUrl or pageName is put into the
        // bundle as-is.
        params.putString("page_location", linkUrl);
        params.putString("screen_referrer", pageName);
        AnalyticsUtil.send("click_link", params);
    }

    private static void send(String eventName, Bundle params) {
        FirebaseAnalytics.getInstance(NsCalendarApplication.getInstance()).logEvent(eventName, params);
    }

}
