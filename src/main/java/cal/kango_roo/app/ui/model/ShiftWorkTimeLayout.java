/*
 * Edits one WorkTimeAlert in place. bind copies its work start and end, all-day and holiday flags
 * and alert settings into the views. The click handlers and dialog callbacks then write each
 * change straight back into that same object, so the caller reads the result from the object it
 * passed in. bind must run before any click, since every handler dereferences mWorkTimeAlert.
 * Holiday forces all-day on and locks it, and all-day greys out and disables both time fields.
 * Turning the alert off parks its settings in an Alert snapshot, so turning it on again restores
 * them.
 */
package cal.kango_roo.app.ui.model;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cal.kango_roo.app.R;
import cal.kango_roo.app.Sound;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.model.Alerts;
import cal.kango_roo.app.model.WorkTimeAlert;
import cal.kango_roo.app.ui.view.DateTimeDialog;
import cal.kango_roo.app.ui.view.MyListDialog;
import cal.kango_roo.app.ui.view.SnoozeDialog;
import cal.kango_roo.app.ui.view.SoundDialog;
import cal.kango_roo.app.ui.view.SoundDialog_;
import cal.kango_roo.app.utils.AudioUtil;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;
import cal.kango_roo.app.utils.ViewUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntegerRes;
import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("ConstantConditions")
@EViewGroup(R.layout.shift_work_time)
public class ShiftWorkTimeLayout extends LinearLayout implements DateTimeDialog.DateTimeDialogListenerType {

    /**
     * Passed to DateTimeDialog.setType and handed back as the type argument of onClickListener, so
     * the callback knows which time field the picked time belongs to.
     */
    private static final int START = 1;
    private static final int END = 2;
    /**
     * Zero serves both as the default days-before when an alert is first enabled and as the
     * vibration-off value.
     */
    private static final int ALERT_DEFAULT_ID = 0;
    /**
     * Snooze id given to an alert enabled for the first time, when no snapshot exists.
     */
    private static final int SNOOZE_DEFAULT_ID = 4;

    @ViewById(R.id.timeStart)
    TextView timeStart;
    @ViewById(R.id.timeEnd)
    TextView timeEnd;
    @ViewById TextView arrow1;
    @ViewById TextView arrow2;
    @ViewById TextView arrow3;
    @ViewById TextView text_snooze;
    @ViewById TextView text_sound;
    @ViewById TextView text_alert;
    @ViewById TextView text_holiday_title;
    @ViewById CheckBox allday;
    @ViewById CheckBox check_alert;
    @ViewById CheckBox check_vibration;
    @ViewById CheckBox check_holiday;
    @ViewById ViewGroup layout_alert_detail;
    @ViewById ViewGroup layout_holiday;
    @ViewById TextView text_holiday_description;
    /**
     * Duration of the expand and collapse animation for layout_alert_detail.
     */
    @IntegerRes(R.integer.alert_slide_anim_time)
    int alert_slide_anim_time;

    /**
     * Time texts as they were at bind time. Unchecking all-day restores these rather than times
     * picked later.
     */
    private String initTimeStart;
    private String initTimeEnd;
    /**
     * Alert settings saved when the alert is switched off; null until the first switch-off.
     */
    private Alert mTempAlert;
    private WorkTimeAlert mWorkTimeAlert;

    public ShiftWorkTimeLayout(Context context) {
        this(context, null);
    }

    public ShiftWorkTimeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShiftWorkTimeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    void calledAfterViews() {
        // Applies the theme color to the three row arrows.
        ThemeUtil.setArrowColor(arrow1, arrow2, arrow3);

        // 画面再生成時、開きっぱなしダイアログ対応
        AppCompatActivity activity = (AppCompatActivity) getContext();
        // The tag matches the one layout_sound uses, so a dialog the fragment manager restored is
        // closed. Its selection listener is set only in layout_sound. The cast requires the
        // context to be an AppCompatActivity.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("SoundDialog");
        if (fragment instanceof SoundDialog) {
            ((SoundDialog)fragment).dismiss();
        }
    }

    /**
     * Keeps a reference to the object rather than a copy, so all later edits land in the caller's
     * instance.
     */
    public void bind(WorkTimeAlert workTimeAlert){
        mWorkTimeAlert = workTimeAlert;

        timeStart.setText(mWorkTimeAlert.workTimeStart);
        // Reads the value back from the view, so the restore value is exactly what the field
        // displays.
        initTimeStart = timeStart.getText().toString();
        timeEnd.setText(mWorkTimeAlert.workTimeEnd);
        initTimeEnd = timeEnd.getText().toString();
        if (mWorkTimeAlert.allday == 1) {
            allday.setChecked(true);
            timeStart.setTextColor(Color.GRAY);
            timeStart.getBackground().setAlpha(100);
            timeEnd.setTextColor(Color.GRAY);
            timeEnd.getBackground().setAlpha(100);
            timeStart.setEnabled(false);
            timeEnd.setEnabled(false);
        } else {
            allday.setChecked(false);
            timeStart.setEnabled(true);
            timeEnd.setEnabled(true);
        }
        // A holiday disables the all-day box so it cannot be toggled, but it does not itself set
        // all-day here.
        if (mWorkTimeAlert.holiday == 1){
            check_holiday.setChecked(true);
            allday.setEnabled(false);
        }else {
            check_holiday.setChecked(false);
        }
        if (mWorkTimeAlert.isAlert) {
            check_alert.setChecked(true);
            setAlertText();
            // Shows the snooze name for the id that getSnoozeIdOrOffId picks.
            text_snooze.setText(SQLHelper.getInstance().getSnoozeDispName(mWorkTimeAlert.getSnoozeIdOrOffId()));
            String dispName = SQLHelper.getInstance().getSoundDispName(mWorkTimeAlert.soundFileName);
            // Fallback chain: the database display name, then the title AudioUtil finds for the
            // file, then the default sound. The last step also replaces soundFileName in the
            // object.
            if (StringUtils.isEmpty(dispName)) {
                dispName = AudioUtil.getSoundTitle(mWorkTimeAlert.soundFileName);
                if (StringUtils.isEmpty(dispName)) {
                    // 選択されているサウンドが存在しない場合→デフォルトのサウンドに設定
                    mWorkTimeAlert.soundFileName = SQLHelper.getInstance().getDefaultSoundFileName();
                    dispName = SQLHelper.getInstance().getSoundDispName(mWorkTimeAlert.soundFileName);
                }
            }
            text_sound.setText(dispName);
            check_vibration.setChecked(mWorkTimeAlert.isVibration());
        } else {
            check_alert.setChecked(false);
            // Hides the details at once, with no animation, because this is initial display.
            layout_alert_detail.setVisibility(View.GONE);
        }
    }

    private void setAlertText() {
        // Joins the day title for alertDaysBefore and the alert time with one space, for example
        // title + " " + "07:30".
        text_alert.setText(String.format("%s %s", Alerts.getDayTitle(mWorkTimeAlert.alertDaysBefore), mWorkTimeAlert.alertTime));
    }

    public void setHolidayVisible(boolean visible) {
        layout_holiday.setVisibility(visible ? View.VISIBLE : View.GONE);
        text_holiday_description.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Click
        void timeStart () {
        String time = timeStart.getText().toString();
        // The text must contain a colon, as bind, onClickListener and allday write it. Then ss[0]
        // is the hour and ss[1] the minute, for example "08:30" becomes ["08", "30"].
        String[] ss = time.split(":");

        DateTimeDialog dlg = new DateTimeDialog(getContext(), null);
        dlg.setDateTimeDialogListenerType(this);
        // The year, month and day are zero because the dialog shows only the time.
        dlg.setDate("0", "0", "0", ss[0], ss[1]);
        dlg.setTypeDisplay(DateTimeDialog.TypeDisplay.TIME);
        dlg.setType(START);
        dlg.show();
    }

    @Click
    void timeEnd() {
        String time = timeEnd.getText().toString();
        String[] ss = time.split(":");

        DateTimeDialog dlg = new DateTimeDialog(getContext(), null);
        dlg.setDateTimeDialogListenerType(this);
        dlg.setDate("0", "0", "0", ss[0], ss[1]);
        dlg.setTypeDisplay(DateTimeDialog.TypeDisplay.TIME);
        dlg.setType(END);
        dlg.show();
    }

    @Override
    public void onClickListener(String year, String month, String day, String hour, String minute, int type) {
        switch (type) {
            case START:
                timeStart.setText(hour + ":" + minute);
                mWorkTimeAlert.workTimeStart = timeStart.getText().toString();
                break;
            case END:
                timeEnd.setText(hour + ":" + minute);
                mWorkTimeAlert.workTimeEnd = timeEnd.getText().toString();
                break;
        }
    }
    @Click
    void allday() {
        Utils.hideSoftInput(getContext(), allday);
        // The click arrives after the box has toggled, so isChecked is the new state. Example:
        // bound 08:30 to 17:00, pick 09:00, check all-day (00:00 to 23:59), then uncheck it, and
        // the start shows 08:30 again.
        if (allday.isChecked()) {
            timeStart.setText("00:00");
            timeStart.setTextColor(Color.GRAY);
            timeStart.getBackground().setAlpha(100);
            timeEnd.setText("23:59");
            timeEnd.setTextColor(Color.GRAY);
            timeEnd.getBackground().setAlpha(100);
            timeStart.setEnabled(false);
            timeEnd.setEnabled(false);
            mWorkTimeAlert.allday = 1;
        } else {
            timeStart.setText(initTimeStart);
            timeStart.setTextColor(Color.BLACK);
            timeStart.getBackground().setAlpha(255);
            timeEnd.setText(initTimeEnd);
            timeEnd.setTextColor(Color.BLACK);
            timeEnd.getBackground().setAlpha(255);
            timeStart.setEnabled(true);
            timeEnd.setEnabled(true);
            mWorkTimeAlert.allday = 0;
        }
        // Both branches end by copying the displayed times into the object.
        mWorkTimeAlert.workTimeStart = timeStart.getText().toString();
        mWorkTimeAlert.workTimeEnd = timeEnd.getText().toString();
    }
    @Click
    void check_holiday() {
        if(check_holiday.isChecked()) {
            // setChecked does not fire the click handler, so allday() is called directly to apply
            // 00:00 to 23:59. The box is disabled only afterwards. Unchecking holiday leaves
            // all-day as it is and only re-enables the box.
            allday.setChecked(true);
            allday();
            allday.setEnabled(false);
            mWorkTimeAlert.holiday = 1;
        }else {
            allday.setEnabled(true);
            mWorkTimeAlert.holiday = 0;
        }
    }

    @Click
    void check_alert() {
        //noinspection ConstantConditions
        mWorkTimeAlert.isAlert = check_alert.isChecked();
        if (mWorkTimeAlert.isAlert) {
            // Restores the snapshot if the alert was on before. Otherwise it uses defaults, with
            // the alert time set to the current work start.
            if (mTempAlert != null) {
                mWorkTimeAlert.alertDaysBefore = mTempAlert.alertDaysBefore;
                mWorkTimeAlert.alertTime = mTempAlert.alertTime;
                mWorkTimeAlert.snoozeId = mTempAlert.snoozeId;
                mWorkTimeAlert.soundFileName = mTempAlert.soundFileName;
                mWorkTimeAlert.vibration = mTempAlert.vibration;
            } else {
                mWorkTimeAlert.alertDaysBefore = ALERT_DEFAULT_ID;
                mWorkTimeAlert.alertTime = mWorkTimeAlert.workTimeStart;
                mWorkTimeAlert.snoozeId = SNOOZE_DEFAULT_ID;
                mWorkTimeAlert.soundFileName = SQLHelper.getInstance().getDefaultSoundFileName();
                mWorkTimeAlert.vibration = ALERT_DEFAULT_ID;
            }
            // Refreshes all detail rows before expanding, because they may show stale or empty
            // text.
            setAlertText();
            text_snooze.setText(SQLHelper.getInstance().getSnoozeDispName(mWorkTimeAlert.getSnoozeIdOrOffId()));
            text_sound.setText(SQLHelper.getInstance().getSoundDispName(mWorkTimeAlert.soundFileName));
            check_vibration.setChecked(mWorkTimeAlert.isVibration());
            ViewUtil.expand(layout_alert_detail, alert_slide_anim_time);
        } else {
            // Saves the current settings before clearing them. While the alert is off, snoozeId
            // holds 1 and the other fields hold null or zero.
            mTempAlert = new Alert(mWorkTimeAlert.alertDaysBefore, mWorkTimeAlert.alertTime, mWorkTimeAlert.snoozeId, mWorkTimeAlert.soundFileName, mWorkTimeAlert.vibration);

            mWorkTimeAlert.alertDaysBefore = null;
            mWorkTimeAlert.alertTime = null;
            mWorkTimeAlert.snoozeId = 1;
            mWorkTimeAlert.soundFileName = null;
            mWorkTimeAlert.vibration = ALERT_DEFAULT_ID;
            ViewUtil.collapse(layout_alert_detail, alert_slide_anim_time);
        }
    }

    @Click
    void layout_alert() {
        // Taps are ignored while the alert is off, since alertTime is then null.
        if (!mWorkTimeAlert.isAlert) return;
        DateTimeDialog dlg = new DateTimeDialog(getContext(), null);
        dlg.setRelativeDateTimeDialogListener(new DateTimeDialog.RelativeDateTimeDialogListener() {
            @Override
            public void onClickListener(int daysBefore, String hour, String minute) {
                mWorkTimeAlert.alertDaysBefore = daysBefore;
                mWorkTimeAlert.alertTime = hour + ":" + minute;
                setAlertText();
            }
        });
        // Splits "HH:mm" so the dialog opens at the current relative day and time.
        String[] ss = mWorkTimeAlert.alertTime.split(":");
        dlg.setDate(mWorkTimeAlert.alertDaysBefore, ss[0], ss[1]);
        dlg.setTypeDisplay(DateTimeDialog.TypeDisplay.RELATIVE_DATE_TIME);
        dlg.show();
    }

    @Click
    void layout_snooze() {
        if (!mWorkTimeAlert.isAlert) return;
        // The dialog opens with the current snooze id preselected. The callback updates both the
        // label and the object.
        SnoozeDialog dialog = new SnoozeDialog(getContext(), mWorkTimeAlert.snoozeId, new MyListDialog.onItemClick() {
            @Override
            public void onItem(String name, int id) {
                text_snooze.setText(name);
                mWorkTimeAlert.snoozeId = id;
            }
        });
        dialog.setTitle(this.getResources().getString(R.string.shift_snooze_dialogTitle));
        dialog.show();
    }

    @Click
    void layout_sound() {
        if (!mWorkTimeAlert.isAlert) return;
        // The builder passes the current file so the dialog can mark it. The tag "SoundDialog" is
        // the one calledAfterViews searches for.
        SoundDialog soundDialog = SoundDialog_.builder()
                .mArgSelectedFileName(mWorkTimeAlert.soundFileName)
                .build();
        soundDialog.setOnSoundSelectedListener(new SoundDialog.OnSoundSelectedListener() {
            @Override
            public void onSoundSelected(Sound sound) {
                text_sound.setText(sound.getDispName());
                mWorkTimeAlert.soundFileName = sound.getFileName();

            }
        });
        soundDialog.show(((AppCompatActivity)getContext()).getSupportFragmentManager(),  "SoundDialog");
    }

    @Click
    void check_vibration() {
        if (!mWorkTimeAlert.isAlert) return;
        // Stored as 1 or 0, the form isVibration reads back when the rows are redisplayed.
        mWorkTimeAlert.vibration = check_vibration.isChecked() ? 1 : 0;
    }

    /**
     * Plain holder for the five alert fields, filled when the alert is switched off and read when
     * it is switched back on.
     */
    private class Alert {
        private Integer alertDaysBefore;
        private Integer snoozeId;
        private Integer vibration;
        private String alertTime;
        private String soundFileName;

        public Alert(Integer alertDaysBefore, String alertTime, Integer snoozeId, String soundFileName, Integer vibration){
            this.alertDaysBefore = alertDaysBefore;
            this.alertTime = alertTime;
            this.snoozeId = snoozeId;
            this.soundFileName = soundFileName;
            this.vibration = vibration;
        }
    }
}
