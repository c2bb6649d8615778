/*
 * Connects the alert DAO and maps one imported string row to an Alert for the inherited bulk
 * import.
 */
package cal.kango_roo.app.db.logic;

import cal.kango_roo.app.Alert;
import cal.kango_roo.app.NsCalendarApplication;

import org.apache.commons.lang3.math.NumberUtils;

public class AlertLogic extends BaseSingleKeyLogic<Alert> {

    public AlertLogic() {
        mDao = NsCalendarApplication.getDaoSession().getAlertDao();
    }

    @Override
    protected Alert toEntity(String[] line) {
        Alert obj = new Alert();
        obj.setDispName(line[0]);
        // Text that cannot be parsed becomes 0 instead of throwing.
        obj.setNum(NumberUtils.toInt(line[1]));
        obj.setId(NumberUtils.toLong(line[2]));
        return obj;
    }
}
