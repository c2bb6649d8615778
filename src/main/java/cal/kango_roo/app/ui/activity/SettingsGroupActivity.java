/*
 * Lists the user's shared groups in a sortable list. Tapping a group opens its settings screen
 * unless sort mode is on, and saving writes the new order to the database. On restart the list
 * refreshes when not sorting, and the screen closes when isLoginFirst is false.
 */
package cal.kango_roo.app.ui.activity;

import android.content.Intent;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ShareGroup;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.ui.adapter.GroupSortAdapter;
import cal.kango_roo.app.ui.adapter.SortAdapter;

import java.util.ArrayList;
import java.util.List;

public class SettingsGroupActivity extends SortActivityAbstract<ShareGroup> {

    @Override
    protected void onRestart() {
        super.onRestart();

        if (isLoginFirst()) {
            if (!isSortEnabled()) {
                refresh();
            }
        } else {
            finish();
        }
    }

    void listView(ShareGroup item) {
        if (isSortEnabled()) {
            // Taps are ignored while sorting, so dragging rows cannot open a group by accident.
            return;
        }
        SettingsGroup2Activity_.intent(this).mArgShareGroup(item).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }

    @Override
    SortAdapter<ShareGroup> buildAdapter() {
        // When isLoginFirst is false the adapter gets an empty list, and no database read is made.
        List<ShareGroup> list = isLoginFirst() ? SQLHelper.getInstance().getShareGroup() : new ArrayList<>();
        return new GroupSortAdapter(this, list);
    }

    @Override
    void save() {
        List<ShareGroup> items = getItems();
        // The display order is numbered from 1 in current list order, so three groups get 1, 2 and
        // 3, and the whole list is written back in a single update.
        int i = 1;
        for (ShareGroup item : items) {
            item.setDispOrder(i++);
        }
        SQLHelper.getInstance().updateShareGroup(items);
    }

    @Override
    int getScreenTitle(boolean isSort) {
        return isSort ? R.string.settings_group_sort : R.string.groupShare_edit;
    }
}
