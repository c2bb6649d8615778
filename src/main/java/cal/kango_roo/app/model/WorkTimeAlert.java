/*
 * Carries work start and end times, all-day and holiday values, and the reminder settings for a
 * work-time alert. It derives three values from them: whether an alert is set, whether vibration
 * is on, and which snooze id to use.
 */
package cal.kango_roo.app.model;

import java.io.Serializable;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 出社時間お知らせのダイアログで使うモデル
 */
public class WorkTimeAlert implements Serializable {

    public final static int HOLIDAY_OFF = 0;
    public final static int HOLIDAY_ON = 1;

    public String workTimeStart;
    public String workTimeEnd;
    public int allday;
    public int holiday;

    public Integer alertDaysBefore;
    public String alertTime;
    public Integer snoozeId;
    public String soundFileName;
    public Integer vibration;
    public boolean isAlert;

    /**
     * Leaves isAlert false and the Integer settings null.
     */
    public WorkTimeAlert() {
    }

    public WorkTimeAlert(
            String workTimeStart,
            String workTimeEnd,
            int allday,
            int holiday,
            Integer alertDaysBefore,
            String alertTime,
            Integer snoozeId,
            String soundFileName,
            Integer vibration
    ) {
        this.workTimeStart = workTimeStart;
        this.workTimeEnd = workTimeEnd;
        this.allday = allday;
        this.holiday = holiday;
        this.alertDaysBefore = alertDaysBefore;
        this.alertTime = alertTime;
        this.snoozeId = snoozeId;
        this.soundFileName = soundFileName;
        this.vibration = vibration;
        // お知らせ設定済みか判断するフラグ
        // データベースに「日数」が設定されているならお知らせ設定済みと判断する
        this.isAlert = alertDaysBefore != null;
    }

    /**
     * 通知時にバイブレーションを有効にするか判断する
     *
     * @return バイブレーション有効のときはtrue 無効のときはfalse
     */
    public boolean isVibration() {
        // Only an exact 1 turns vibration on; null, 0 or any other value leaves it off.
        return vibration != null && vibration == 1;
    }

    /**
     * スヌーズ設定のIDを取得する
     * 現状はnullの場合もあるためデフォルトのIDを返す
     *
     * @return スヌーズ設定ID
     */
    public int getSnoozeIdOrOffId() {
        // A null snoozeId falls back to 1, so null gives 1 and 3 stays 3.
        int defaultId = 1;
        return ObjectUtils.defaultIfNull(snoozeId, defaultId);
    }


}
