/*
 * Lists the snooze entries read through SQLHelper in a MyListDialog, handing them over as
 * MasterInterface items.
 */
package cal.kango_roo.app.ui.view;

import android.content.Context;

import cal.kango_roo.app.Snooze;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.model.MasterInterface;

import java.util.ArrayList;
import java.util.List;

public class SnoozeDialog extends MyListDialog {

    public SnoozeDialog(Context context, int themeResId, onItemClick onItemClick) {
        super(context, themeResId, onItemClick);
    }

    @Override
    protected List<MasterInterface> getData() {
        // Copies into a new list because a List<Snooze> cannot be returned as a
        // List<MasterInterface>, even though each Snooze is one.
        List<MasterInterface> dataList = new ArrayList<>();
        List<Snooze> list = SQLHelper.getInstance().getSnoozes();
        for (Snooze m : list) {
            dataList.add(m);
        }
        return dataList;
    }
}
