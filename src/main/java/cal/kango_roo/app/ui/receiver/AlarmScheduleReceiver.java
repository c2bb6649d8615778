/*
 * Turns a scheduled-event alarm broadcast into a notification. Broadcasts with no APP_VER extra
 * are ignored. The title extra is used as the title, and the text is built from the start and
 * optional end times.
 */
package cal.kango_roo.app.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cal.kango_roo.app.utils.LogUtil;
import cal.kango_roo.app.utils.NotificationUtils;

import java.text.ParseException;
import java.util.Date;

import jp.probsc.commons.utility.DateUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

public class AlarmScheduleReceiver extends BroadcastReceiver {

    public static final String EXTRA_APP_VER = "APP_VER";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra yields -1, and the broadcast is dropped.
        int appVer = intent.getIntExtra(EXTRA_APP_VER, -1);
        if (appVer < 0) {
            LogUtil.i("実行しない");
            return;
        }

        // The notification id comes from the "id" extra and is -1 when missing.
        NotificationUtils.notifySchedule(
                intent.getIntExtra("id", -1),
                buildContentTitle(intent),
                buildContentText(intent)
        );
    }

    private String buildContentTitle(Intent intent) {
        return intent.getStringExtra("title");
    }

    private String buildContentText(Intent intent) {
        // Both times may be given with or without seconds. A parse failure is silent and leaves
        // the dates null, and an empty end means a start time only.
        String date = intent.getStringExtra("time");
        String dateEnd = intent.getStringExtra("endtime");

        Date start = null;
        Date end = null;

        try {
            start = DateUtils.parseDate(date, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss");

            if (StringUtils.isNotEmpty(dateEnd)) {
                end = DateUtils.parseDate(dateEnd, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss");
            }
        } catch (ParseException e) {
            // pass
        }

        String dateNotice;
        if (end == null) {
            dateNotice = DateUtil.getString(start, "MM月dd日 HH:mm");
        } else {
            // A same-day range shows the end as a time only. A 09:00 start and a 17:30 end on one
            // day give the start's month, day and 09:00, then ～17:30. An end on another day also
            // shows its month and day.
            if (DateUtils.isSameDay(start, end)) {
                dateNotice = String.format(
                        "%s～%s",
                        DateUtil.getString(start, "MM月dd日 HH:mm"),
                        DateUtil.getString(end, "HH:mm")
                );
            } else {
                dateNotice = String.format(
                        "%s～%s",
                        DateUtil.getString(start, "MM月dd日 HH:mm"),
                        DateUtil.getString(end, "MM月dd日 HH:mm")
                );
            }
        }

        // A fixed label is put before the date text.
        return "予定日時：" + dateNotice;
    }
}
