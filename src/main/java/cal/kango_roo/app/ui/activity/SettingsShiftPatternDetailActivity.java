/*
 * Edits one shift pattern and saves it back. calledAfterViews loads a clone of the pattern for
 * mArgShiftPatternId, fills the name, description and color swatch, and binds a WorkTimeAlert of
 * the pattern's work-time and alert values to the work-time layout. Save checks the input. If
 * alerts are on, it then runs the alarm, notification and overlay permission requests in that
 * order before executeSave. executeSave copies the edits into the clone, writes it, resets alarms
 * for shifts from today onward and posts a sticky event. Only executeSave writes the clone, so
 * cancel and the color picker's own changes are dropped unless saved.
 */
package cal.kango_roo.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ShiftPattern;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.event.ShiftModifiedStickyEvent;
import cal.kango_roo.app.model.WorkTimeAlert;
import cal.kango_roo.app.ui.model.ColorPickerView;
import cal.kango_roo.app.ui.model.ColorPickerView_;
import cal.kango_roo.app.ui.model.ShiftWorkTimeLayout;
import cal.kango_roo.app.utils.PermissionUtil;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * シフトパターン編集画面.
 */
public class SettingsShiftPatternDetailActivity extends BaseActivity {

    ViewGroup cBackground, cTitle;
    LinearLayout shift_edit_body;
    Button save, cancel;
    EditText edit_name, edit_discription;
    TextView dispColor;
    TextView arrow1;

    ShiftWorkTimeLayout layout_work_time;

    /**
     * Filled from the intent extra before the views exist. It stays 0 when the extra is absent.
     */
    int mArgShiftPatternId;

    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    ShiftPattern shiftPattern;
    /**
     * Holds the work-time and alert values that layout_work_time edits. It is kept in saved state,
     * so it can already be set when calledAfterViews runs.
     */
    WorkTimeAlert mWorkTimeAlert;

    /**
     * The three launchers form the permission chain: the alarm screen's result goes on to
     * notifications, the notification screen's result to overlay, and the overlay screen's result
     * to executeSave. They are field initializers because registerForActivityResult must be called
     * before the activity is started.
     */
    private final ActivityResultLauncher<Intent> mLauncherAlarm = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            activityResult -> requestPermissionPostNotifications());
    private final ActivityResultLauncher<Intent> mLauncherNotifications = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            activityResult -> requestPermissionOverlay());
    private final ActivityResultLauncher<Intent> mLauncherOverlay = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            activityResult -> executeSave());


    @Override
    protected void calledAfterViews() {
        // ヘッダー色
        ThemeUtil.setHeadColor1(cTitle);
        // 背景色
        ThemeUtil.setBodyColor4(cBackground);
        // 矢印色
        ThemeUtil.setArrowColor(arrow1);

        // 編集対象のシフトパターンを複製して取得
        shiftPattern = (ShiftPattern) SQLHelper.getInstance().findShiftPattern(mArgShiftPatternId).clone();

        edit_name.setText(shiftPattern.getDispName());
        edit_discription.setText(shiftPattern.getDiscription());
        dispColor.setBackgroundColor(Color
                .parseColor(shiftPattern.getDispColor()));

        // Built from the stored pattern only when null, so a WorkTimeAlert restored from saved
        // state keeps the user's unsaved edits.
        if (mWorkTimeAlert == null) {
            mWorkTimeAlert = new WorkTimeAlert(shiftPattern.getWorkTimeStart(), shiftPattern.getWorkTimeEnd(),
                    shiftPattern.getAllday(), shiftPattern.getHoliday(), shiftPattern.getAlertDaysBefore(),
                    shiftPattern.getAlertTime(), shiftPattern.getSnoozeId(), shiftPattern.getSoundFileName(),
                    shiftPattern.getVibration());
        }
        layout_work_time.bind(mWorkTimeAlert);

        RelativeLayout.LayoutParams lp;
        // Save button is one eighth of the screen width wide and two thirds of that high. For
        // example, 1080 px gives 135 x 90, and the margin 5 * dpi / 160 turns 5 dp into pixels, 15
        // px at 480 dpi.
        lp = new RelativeLayout.LayoutParams(
                Utils.widthPixels(this) / 8,
                (Utils.widthPixels(this) / 8 * 2 / 3));
        // -1 is RelativeLayout.TRUE, which turns the rule on.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        lp.rightMargin = (5 * Utils.DensityDpi(this)) / 160;
        lp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        save.setLayoutParams(lp);

        // Integer division truncates at each step: at 1080 px, 1080 / 35 = 30, * 36 / 5 = 216
        // wide, and 216 * 54 / 145 = 80 high.
        lp = new RelativeLayout.LayoutParams(
                Utils.widthPixels(this) / 35 * 36 / 5,
                (Utils.widthPixels(this) / 35 * 36 / 5 * 54 / 145));
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        lp.leftMargin = (5 * Utils.DensityDpi(this)) / 160;
        lp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        cancel.setLayoutParams(lp);

    }

    private void showColorPickerDialog() {

        ColorPickerView colorPickerView = ColorPickerView_.build(this);
        colorPickerView.setOnColorClickListener(new ColorPickerView.OnColorClickListener() {

            @Override
            public void onClose() {
                // 閉じるボタンクリック
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onColorClick(int color) {
                // The dialog field is the one made by the latest showColorPickerDialog call, so
                // the null check guards a click before it is set.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // color is a color resource id. The swatch shows the resolved color, and the
                // pattern stores the resource's string form, which Color.parseColor reads on the
                // next load.
                dispColor.setBackgroundColor(getResources().getColor(color));
                shiftPattern.setDispColor(getResources().getString(color));
            }
        });
        builder = new AlertDialog.Builder(this);
        builder.setView(colorPickerView);
        dialog = builder.create();
        dialog.show();
        // Touches outside the dialog no longer close it. The close button or a color choice
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
    }

    void shift_edit_body() {
        Utils.hideSoftInput(this, shift_edit_body);
    }

    void cancel() {
        Utils.hideSoftInput(this, cancel);
        finish();
    }

    void save() {

        Utils.hideSoftInput(this, save);

        // 入力「名前」必須チェック
        String tmp = edit_name.getText().toString().trim();
        // Rejects a name that is empty after trimming or is exactly the two-horizontal-bar string.
        if (StringUtils.isEmpty(tmp) || "\u2015\u2015".equals(tmp)) {
            showMessageDialog(R.string.dialog_title_validate, R.string.shift_edit_msg_err_dispName);
            return;
        }

        // アラーム日数に0設定のとき。アラーム時刻が勤務開始時刻より後に設定されていた場合エラー
        if (mWorkTimeAlert.isAlert && ObjectUtils.equals(mWorkTimeAlert.alertDaysBefore, 0)) {
            String start = (mWorkTimeAlert.allday == 1 ? "00:00" : mWorkTimeAlert.workTimeStart);
            if (mWorkTimeAlert.alertTime.compareTo(start) > 0) {
                showMessageDialog(R.string.dialog_title_validate, R.string.shift_edit_msg_err_alerttime);
                return;
            }
        }

        // アラーム設定がある場合は権限を確認してから保存
        if (mWorkTimeAlert.isAlert) {
            PermissionUtil.requestPermissionAlarm(
                    this, mLauncherAlarm, this::requestPermissionPostNotifications, true);
        } else {
            // Without alerts no permission is requested and the save happens at once.
            executeSave();
        }
    }

    /**
     * Second step of the chain. It is reached either from the alarm launcher's result or as the
     * alarm request's next-step callback.
     */
    private void requestPermissionPostNotifications() {
        PermissionUtil.requestPermissionPostNotifications(
                this, mLauncherNotifications, this::requestPermissionOverlay, true);
    }

    /**
     * Last permission step, whose result or callback leads to executeSave.
     */
    private void requestPermissionOverlay() {
        PermissionUtil.requestPermissionOverlay(this, mLauncherOverlay, this::executeSave, true);
    }

    private void executeSave() {
        String dispName = edit_name.getText().toString().trim();
        // Names are cut to their first two grapheme clusters, so "夜勤A" becomes "夜勤". Counting
        // graphemes keeps emoji and combined characters whole.
        if (Utils.getGraphemeLength(dispName) > 2) {
            dispName = Utils.substringByGrapheme(dispName, 0, 2);
        }
        shiftPattern.setDispName(dispName);
        shiftPattern.setDiscription(edit_discription.getText().toString());
        shiftPattern.setWorkTimeStart(mWorkTimeAlert.workTimeStart);
        shiftPattern.setWorkTimeEnd(mWorkTimeAlert.workTimeEnd);
        shiftPattern.setAllday(mWorkTimeAlert.allday);
        shiftPattern.setAlertDaysBefore(mWorkTimeAlert.alertDaysBefore);
        shiftPattern.setAlertTime(mWorkTimeAlert.alertTime);
        shiftPattern.setSnoozeId(mWorkTimeAlert.snoozeId);
        shiftPattern.setSoundFileName(mWorkTimeAlert.soundFileName);
        shiftPattern.setVibration(mWorkTimeAlert.vibration);
        shiftPattern.setHoliday(mWorkTimeAlert.holiday);

        // The pattern is written before the alarm dates are read for the same id.
        SQLHelper.getInstance().updateShiftPattern(shiftPattern);

        // 今日以降のシフトのアラームを設定しなおす
        setShiftAlert(SQLHelper.getInstance().getShiftDatesAfterToday(mArgShiftPatternId));

        saveModified();
        // Sticky, so subscribers that register after this activity finishes still receive it.
        EventBus.getDefault().postSticky(new ShiftModifiedStickyEvent());
        finish();
    }

    /**
     * 色選択ダイアログを表示し、キーボードを非表示にする.
     */
    void color_picker() {

        showColorPickerDialog();

        // Both fields are cleared because either one may hold the keyboard when the swatch is
        // tapped.
        InputMethodManager inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                edit_name.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(
                edit_discription.getWindowToken(), 0);

    }
}
