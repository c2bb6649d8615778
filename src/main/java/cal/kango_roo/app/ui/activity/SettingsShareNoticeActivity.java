/*
 * Screen for choosing how shift-sharing notifications behave (off, badge only, or full
 * notification with optional sound), plus switches for automatic shift updating and for showing
 * shift changes. The three pattern rows act as one radio group whose selection is held in
 * mCheckedId. checkSound moves that selection, and onCheckedChanged reacts by expanding or
 * collapsing the sound row. Saving sends the chosen pattern through UpdateShiftNotificationTask;
 * its listener then stores both switches locally, posts a sticky event and closes the screen.
 */
package cal.kango_roo.app.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ShareGroup;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.event.AutoEvent;
import cal.kango_roo.app.http.task.UpdateShiftNotificationTask;
import cal.kango_roo.app.ui.view.CheckedRelativeLayout;
import cal.kango_roo.app.utils.PermissionUtil;
import cal.kango_roo.app.utils.PrefUtil;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;
import cal.kango_roo.app.utils.ViewUtil;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.ObjectUtils;

public class SettingsShareNoticeActivity extends BaseHttpActivity {

    ShareGroup mArgShareGroup;

    Button btn_cancel, btn_save;
    ViewGroup cTitle, cTitleAutoUpdate, cTitlePattern, cTitleShowShiftChanges, layout_sound, layout_badge_parent, cBackground;
    CheckedRelativeLayout layout_off, layout_badge, layout_all;
    CheckBox check_auto_update, check_sound, check_show_shift_changes;
    TextView text_auto_update, text_pattern, text_all, text_show_shift_changes;

    private final String tag = "SettingsShareNoticeActivity";

    @Override
    protected void calledAfterViews() {
        init();
        ThemeUtil.setHeadColor1(cTitle);
        ThemeUtil.setListColor1(cTitleAutoUpdate, cTitlePattern, cTitleShowShiftChanges);
        ThemeUtil.setBodyColor4(cBackground);
        ThemeUtil.setTextColor(text_auto_update, text_pattern, text_show_shift_changes);
        // The switch is applied before a pattern is selected, while mCheckedId is still
        // INVALID_POSITION, so check_auto_update() only sets row visibility and the label here.
        check_auto_update.setChecked(isShiftAutoUpdate());
        check_auto_update();
        // With no stored type, full notification with sound is preselected.
        checkSound(ObjectUtils.firstNonNull(PrefUtil.getTypeNotification(), Constants.TypeNotification.NOTIFY_BADGE_SOUND));
        check_show_shift_changes.setChecked(isShowShiftChanges());
    }

    private void init() {
        // Integer math on the screen width; at 1080 pixels, 1080/35=30, *36=1080, /5 gives a
        // 216-pixel-wide cancel button, and 216*54/145 gives a height of 80.
        RelativeLayout.LayoutParams params_cancel = (RelativeLayout.LayoutParams) btn_cancel.getLayoutParams();
        params_cancel.width = ((Utils.widthPixels(this) / 35) * 36) / 5;
        params_cancel.height = (((Utils.widthPixels(this) / 35) * 36) / 5) * 54 / 145;
        // 5 dp in pixels; at 480 dpi, 5*480/160=15.
        params_cancel.leftMargin = (Utils.DensityDpi(this) * 5) / 160;
        btn_cancel.setLayoutParams(params_cancel);

        RelativeLayout.LayoutParams params_save = (RelativeLayout.LayoutParams) btn_save.getLayoutParams();
        // At 1080 pixels, save is 135 wide and 135*2/3=90 tall.
        params_save.width = Utils.widthPixels(this) / 8;
        params_save.height = (Utils.widthPixels(this) / 8) * 2 / 3;
        params_save.rightMargin = (Utils.DensityDpi(this) * 5) / 160;
        btn_save.setLayoutParams(params_save);
    }

    void btn_cancel() {
        finish();
    }

    void btn_save() {
        // Only the full pattern asks for the notification permission. executeSave is passed in as
        // the callback, and mLauncherNotifications also runs it when the launched activity
        // returns.
        if (mCheckedId == R.id.layout_all) {
            PermissionUtil.requestPermissionPostNotifications(this, mLauncherNotifications, this::executeSave, true);
        } else {
            executeSave();
        }
    }

    private void executeSave() {
        show_LoadingDialog();
        // Stays null if no pattern row is selected, since the switch has no default branch.
        Constants.TypeNotification typeNotification = null;
        switch (mCheckedId) {
            case R.id.layout_off:
                typeNotification = Constants.TypeNotification.OFF;
                break;
            case R.id.layout_badge:
                typeNotification = Constants.TypeNotification.ONLY_BADGE;
                break;
            case R.id.layout_all:
                // The sound checkbox chooses between the two full-notification types.
                typeNotification = check_sound.isChecked() ? Constants.TypeNotification.NOTIFY_BADGE_SOUND : Constants.TypeNotification.NOTIFY_BADGE;
                break;
        }
        // The switches are stored only inside the listener handed to the task, so cancelling
        // leaves them unchanged.
        new UpdateShiftNotificationTask(typeNotification).setListener(() -> {
            boolean isChecked = check_auto_update.isChecked();
            SQLHelper.getInstance().updateSettingsShiftAutoUpdate(isChecked);
            if (isChecked) PrefUtil.putNeedsShareUploadRegisteredTime();
            // Sticky, so a subscriber that registers later still gets the auto-update request.
            EventBus.getDefault().postSticky(new AutoEvent.AutoUpdateShareGroupsStickyEvent());
            SQLHelper.getInstance().updateSettingsShowShiftChanges(check_show_shift_changes.isChecked());
            finish();
        }).start();
    }

    /**
     * Runs from calledAfterViews and on each click of the switch. With auto update on, the
     * badge-only row is hidden, a badge-only selection moves to off, and the full row gets the
     * notice label.
     */
    void check_auto_update() {
        if (check_auto_update.isChecked()) {
            layout_badge_parent.setVisibility(View.GONE);
            if (mCheckedId == R.id.layout_badge)
                checkSound(layout_off);
            text_all.setText(R.string.settings_group_share_notice_notice);
        } else {
            layout_badge_parent.setVisibility(View.VISIBLE);
            text_all.setText(R.string.settings_group_share_notice_all);
        }
    }

    void clickPattern(View view) {
        checkSound(view);
    }

    /**
     * For both full types, layout_all is selected before the sound box is set. Selecting it can
     * tick the box while expanding the sound row, so setting the box afterwards lets the stored
     * value win.
     */
    private void checkSound(Constants.TypeNotification notification) {
        switch (notification) {
            case OFF:
                checkSound(layout_off);
                break;
            case ONLY_BADGE:
                checkSound(layout_badge);
                break;
            case NOTIFY_BADGE_SOUND:
                checkSound(layout_all);
                check_sound.setChecked(true);
                break;
            case NOTIFY_BADGE:
                checkSound(layout_all);
                check_sound.setChecked(false);
                break;
        }
    }

    private void checkSound(View view) {
        checkSound(view.getId());
    }

    /**
     * Selected row id; ListView.INVALID_POSITION (-1) means none.
     */
    private int mCheckedId = ListView.INVALID_POSITION;

    /**
     * Reselecting the current id only reapplies its check. Otherwise the old row is unchecked, the
     * new one is checked and recorded, and INVALID_POSITION clears the selection. Example: with
     * off selected and all tapped, off unchecks, all checks, and mCheckedId becomes layout_all.
     */
    public void checkSound(int id) {
        if (id != ListView.INVALID_POSITION && id == mCheckedId) {
            setCheckedStateForView(id, true);
            return;
        }

        if (mCheckedId != ListView.INVALID_POSITION) {
            setCheckedStateForView(mCheckedId, false);
        }

        if (id != ListView.INVALID_POSITION) {
            setCheckedStateForView(id, true);
        }

        setCheckedId(id);
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
    }

    /**
     * Missing or non-Checkable views are skipped, and onCheckedChanged is then not called.
     */
    private void setCheckedStateForView(int viewId, boolean checked) {
        View startflag = findViewById(viewId);
        if (startflag != null && startflag instanceof Checkable) {
            ((Checkable) startflag).setChecked(checked);
            onCheckedChanged(viewId, checked);
        }
    }

    private void onCheckedChanged(int id, boolean isChecked) {
        if (id == layout_all.getId()) {
            int layout_SoundVisibility = layout_sound.getVisibility();

            // The visibility tests skip expanding or collapsing a row that is already in that
            // state.
            if (isChecked && layout_SoundVisibility != View.VISIBLE) {
                // Android8以降はサウンド設定を表示しない
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    ViewUtil.expand(layout_sound);
                    check_sound.setChecked(true);
                }
            } else if (!isChecked && layout_SoundVisibility != View.GONE) {
                ViewUtil.collapse(layout_sound);
            }
        }
    }

    /**
     * Created in a field initializer so it is registered before the activity starts, as
     * registerForActivityResult requires. executeSave runs whatever result code comes back.
     */
    private final ActivityResultLauncher<Intent> mLauncherNotifications = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> executeSave()
    );
}
