/*
 * Holds one schedule alert's id, title and memo, plus its start, end and alert times as strings,
 * all set together by the constructor.
 */
package cal.kango_roo.app.model;

/*
 *　スケジュール通知の詳細情報
 */
public class ScheduleAlertDetail {
    public int id;
    public String title;
    public String memo;
    public String startDateTime;
    public String endDateTime;
    public String alertDateTime;

    public ScheduleAlertDetail(int id, String title, String memo, String startDateTime, String endDateTime, String alertDateTime) {
        this.id = id;
        this.title = title;
        this.memo = memo;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.alertDateTime = alertDateTime;
    }
}
