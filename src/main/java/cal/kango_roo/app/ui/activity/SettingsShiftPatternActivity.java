/*
 * Shows shift patterns in a drag-sortable list. Tapping a row opens its detail screen unless sort
 * mode is on, and saving a sort writes fresh display orders to the database.
 */
package cal.kango_roo.app.ui.activity;

import android.content.Intent;
import android.util.TypedValue;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ShiftPattern;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.ui.adapter.SettingsShiftPatternSortAdapter;
import cal.kango_roo.app.ui.adapter.SortAdapter;

import java.util.List;

public class SettingsShiftPatternActivity extends SortActivityAbstract<ShiftPattern> {

    int title_text_size;

    @Override
    protected void onRestart() {
        super.onRestart();

        // Outside sort mode, returning here rebuilds the list so detail edits show; in sort mode,
        // an unsaved ordering is kept.
        if (!isSortEnabled())
            refresh();
    }

    @Override
    protected void calledAfterViews() {
        super.calledAfterViews();
        text_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_text_size);
    }

    void listView(ShiftPattern item) {
        if (isSortEnabled())
            return;

        SettingsShiftPatternDetailActivity_.intent(this)
                .mArgShiftPatternId(item.getPublicId())
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .start();
        // Shared static flag, set right after the detail screen is started.
        Constants.isShift = true;
    }

    @Override
    SortAdapter<ShiftPattern> buildAdapter() {
        List<ShiftPattern> shiftList = SQLHelper.getInstance().getListShift();
        return new SettingsShiftPatternSortAdapter(this, shiftList);
    }

    @Override
    void save() {
        List<ShiftPattern> items = getItems();

        // Orders run 1 to 9 and then skip 10; eleven items get 1..9, 11 and 12.
        int dispOrder = 1;
        for (ShiftPattern shift : items) {
            shift.setDispOrder(dispOrder);
            dispOrder += (dispOrder == 9) ? 2 : 1;
        }

        SQLHelper.getInstance().updateShiftPattern(items);
    }

    @Override
    int getScreenTitle(boolean enableSort) {
        return enableSort ? R.string.shiftPattern_sort : R.string.shiftPattern_edit;
    }
}
