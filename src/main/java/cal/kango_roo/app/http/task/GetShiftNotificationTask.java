/*
 * Reuses UpdateShiftNotificationTask unchanged, passing null to its constructor.
 */
package cal.kango_roo.app.http.task;

public class GetShiftNotificationTask extends UpdateShiftNotificationTask {
    public GetShiftNotificationTask() {
        super(null);
    }
}
