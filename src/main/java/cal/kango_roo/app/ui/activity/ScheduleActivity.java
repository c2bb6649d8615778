/*
 * Runs the create, edit and copy screen for one schedule on top of ScheduleActivityAbstract.
 * setSchedule fills the form either from the selected calendar or list date or from a clone of
 * mArgSchedule, and setCustomView then loads the instance id, the alert and the stamp picture into
 * fields that later steps share. save validates the form and, when an alert is on, goes through
 * the alarm and then the notification permission launchers before executeSave copies the form into
 * mSchedule and picks insert, plain update or recurrent update. Update and delete paths remove the
 * schedule's registered alarms first, and every save or delete path registers them again, posts a
 * sticky ScheduleModifiedStickyEvent and finishes.
 */
package cal.kango_roo.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import cal.kango_roo.app.R;
import cal.kango_roo.app.Schedule;
import cal.kango_roo.app.ScheduleAlert;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.event.ScheduleModifiedStickyEvent;
import cal.kango_roo.app.model.Alerts;
import cal.kango_roo.app.model.RepeatRules;
import cal.kango_roo.app.model.ScheduleAlertDetail;
import cal.kango_roo.app.ui.model.ScheduleStampLayout;
import cal.kango_roo.app.ui.model.ScheduleStampLayout_;
import cal.kango_roo.app.ui.view.DateTimeDialog;
import cal.kango_roo.app.utils.BitmapIdUtils;
import cal.kango_roo.app.utils.PermissionUtil;
import cal.kango_roo.app.utils.PrefUtil;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

import jp.probsc.commons.utility.DateUtil;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.dmfs.rfc5545.recur.RecurrenceRule;

/**
 * スケジュール
 */
public class ScheduleActivity extends ScheduleActivityAbstract implements ScheduleStampLayout.ScheduleStampOnItemClick {
    private static final String TAG = ScheduleActivity.class.getSimpleName();

    /**
     * Values of mArgType; they pick which shared Calendar supplies the default date of a new
     * schedule.
     */
    public static final int TYPE_CALENDAR = 0;
    public static final int TYPE_LIST = 1;

    /**
     * スケジュールデータ、新規、編集の場合に格納されます
     **/
    Schedule mSchedule;
    /**
     * Argument
     * スケジュールデータ、編集・コピーの場合のみ
     **/
    Schedule mArgSchedule;
    /**
     * Argument
     * スケジュール登録・編集画面を呼び出し元
     * 0 : カレンダー画面
     * 1 : リスト画面
     **/
    int mArgType = TYPE_CALENDAR;

    RelativeLayout schedule_alert_parent;
    TextView schedule_alert;
    CheckBox check_alert;
    FrameLayout stamp;

    /**
     * Drawable id of the chosen stamp; R.drawable.pic_1 counts as no stamp, and with an empty
     * title save rejects it.
     */
    private int picId;
    /**
     * Follows the checkbox; alert may stay non-null while this is false, and alert reaches
     * SQLHelper only while this is true.
     */
    private boolean isAlert = false;
    private ScheduleAlert alert = null;
    /**
     * Occurrence id looked up for edit and copy; it stays 0 for a new schedule and is passed to
     * the update and recurrent delete calls.
     */
    private int instanceId = 0;

    // アラーム権限画面から戻った後、通知権限を確認する
    private final ActivityResultLauncher<Intent> mLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> requestPermissionPostNotifications());
    // 通知権限画面から戻った後、保存する
    private final ActivityResultLauncher<Intent> mLauncherNotifications = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> executeSave());

    @Override
    void setSchedule() {
        if (getEditMode() == TypeEditMode.CREATE) {
            // 新規登録
            mSchedule = new Schedule();
            // From the list screen only year and month count: day is forced to 1, so a new entry
            // starts on that month's first day.
            Calendar calSelected = mArgType == TYPE_CALENDAR ? Constants.calSelected : Constants.listCal;
            int year = calSelected.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, hence the +1 before it goes into ScheduleDatetime.
            int month = calSelected.get(Calendar.MONTH) + 1;
            int day = mArgType == TYPE_CALENDAR ? calSelected.get(Calendar.DAY_OF_MONTH) : 1;
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // A new schedule starts at the current hour with minute 0, has an empty end datetime
            // and takes all-day from isDefaultScheduleAllday.
            setSchedule("", "", new ScheduleDatetime(year, month, day, hour, 0), new ScheduleDatetime(), isDefaultScheduleAllday(), null);
        } else {
            // 編集、コピー
            mSchedule = (Schedule) mArgSchedule.clone();

            // The stored repeat columns are rebuilt into a RecurrenceRule; parse may return null,
            // meaning the schedule does not repeat.
            RecurrenceRule rrule = RepeatRules.parse(mSchedule.getFrequency(), mSchedule.getDayArray(), mSchedule.getWeekNumber(), mSchedule.getInterval(), mSchedule.getRepeatEndDateToDate());

            // A copy never keeps the repeat rule: the info text is shown and the new entry is
            // saved as a single schedule.
            if (getEditMode() == TypeEditMode.COPY && rrule != null) {
                text_copy_info.setVisibility(View.VISIBLE);
                rrule = null;
            }
            if (getEditMode() == TypeEditMode.COPY) {
                // A null id sends executeSave down the insert path instead of an update.
                mSchedule.setId(null);
            }
            setSchedule(mSchedule.getTitle(), mSchedule.getMemo(), new ScheduleDatetime(mSchedule.getStartDateTime()), new ScheduleDatetime(mSchedule.getEndDateTime()), mSchedule.getAllday() == 1, rrule);
        }
    }

    @Override
    void setCustomView() {

        ThemeUtil.setArrowColor(schedule_alert_right);

        if (this.getEditMode() == TypeEditMode.CREATE) {
            // 新規登録
            picId = R.drawable.pic_1;
        } else {
            // 編集、コピー
            instanceId = SQLHelper.getInstance().selectScheduleInstanceId(mSchedule.getPublicId(), mSchedule.getStartDateTime());

            // The alert is read by mArgSchedule's public id; for a copy it is rebuilt from only
            // days-before and time, with the other two fields null.
            alert = SQLHelper.getInstance().selectScheduleAlert(mArgSchedule.getPublicId());
            if (alert != null && getEditMode() == TypeEditMode.COPY) {
                alert = new ScheduleAlert(null, null, alert.getAlertDaysBefore(), alert.getAlertTime());
            }
            // An alert row without a days-before value is treated as no alert.
            isAlert = alert != null && alert.getAlertDaysBefore() != null;
            picId = BitmapIdUtils.getBitmapId(mSchedule.getIcon1());
        }

        // The repeat rule can be changed when creating or copying, but not when editing.
        this.setRuleEditable(getEditMode() != TypeEditMode.EDIT);
        this.setAlertText();

        if (isAlert) {
            check_alert.setChecked(true);
            schedule_alert.setTextColor(getResources().getColor(R.color.black));
            schedule_alert_parent.setEnabled(true);
        } else {
            check_alert.setChecked(false);
            schedule_alert.setTextColor(Color.parseColor("#B5B2B5"));
            schedule_alert_parent.setEnabled(false);
        }

        // アラームチェックボックス 押下イベント
        check_alert.setOnCheckedChangeListener((buttonView, isChecked) -> {
            clearFocus();
            isAlert = isChecked;
            if (isChecked) {
                schedule_alert.setTextColor(getResources().getColor(R.color.black));
                schedule_alert_parent.setEnabled(true);

                // A default alert is made only the first time the box is checked: same day, at the
                // start time, or "00:00" for all-day. For example, hour 9 and minute 30 give
                // "9:30". Unchecking keeps the object, so checking again brings back the earlier
                // values.
                if (alert == null) {
                    alert = new ScheduleAlert();
                    alert.setAlertDaysBefore(0);
                    ScheduleDatetime dt = getStartDatetime();
                    String alarmTime = isAllDay() ? "00:00" : dt.hour + ":" + dt.minute;
                    alert.setAlertTime(alarmTime);
                    setAlertText();
                }
            } else {
                schedule_alert.setTextColor(Color.parseColor("#B5B2B5"));
                schedule_alert_parent.setEnabled(false);
            }
        });

        // スタンプを表示
        new Handler().postAtTime(
                new Runnable() {
                    @Override
                    public void run() {
                        // The stamp layout starts at the current picId; a tap on a stamp comes
                        // back through onStampItem.
                        ScheduleStampLayout scheduleStampLayout = ScheduleStampLayout_.build(ScheduleActivity.this);
                        scheduleStampLayout.setPid(picId);
                        stamp.addView(scheduleStampLayout.createView(ScheduleActivity.this));
                    }
                }, 2000);
    }

    // スタンプをクリックした場合
    @Override
    public void onStampItem(int pid) {
        // Only records the choice; save validation and executeSave read picId later.
        picId = pid;
    }


    /**
     * アラーム表示テキスト設定
     */
    private void setAlertText() {
        if (alert != null) {
            // Shown as the day title for the days-before value, followed by the stored time
            // string.
            schedule_alert.setText(String.format("%s %s", Alerts.getDayTitle(alert.getAlertDaysBefore()), alert.getAlertTime()));
        } else {
            schedule_alert.setText("");
        }
    }

    /**
     * アラームの日時設定
     */
    void schedule_alert_parent() {
        clearFocus();

        DateTimeDialog dialog = new DateTimeDialog(this, null);
        // The listener writes into alert, which is created below when it is null, so it always has
        // an object to write into.
        dialog.setRelativeDateTimeDialogListener((day, hour, minute) -> {
            alert.setAlertDaysBefore(day);
            alert.setAlertTime(hour + ":" + minute);
            setAlertText();
        });

        if (alert != null) {
            // The stored time is split on ":" into hour and minute strings so the dialog opens on
            // the current value.
            String[] time = alert.getAlertTime().split(":");
            dialog.setDate(alert.getAlertDaysBefore(), time[0], time[1]);
        } else {
            alert = new ScheduleAlert();
        }
        dialog.setTypeDisplay(DateTimeDialog.TypeDisplay.RELATIVE_DATE_TIME);
        dialog.show();
    }


    /**
     * 入力チェック後、必要な権限を確認して保存する
     * タイトル未入力かつスタンプ未選択の場合はエラー
     */
    @Override
    void save() {
        // A schedule needs a title or a stamp other than the default one.
        if (StringUtils.isEmpty(schedule_title_edit.getText().toString()) && this.picId == R.drawable.pic_1) {
            showMessageDialog(R.string.dialog_title_validate, R.string.schedule_msg_err_title_stamp);
        } else {
            ScheduleDatetime dtStart = this.getStartDatetime();
            ScheduleDatetime dtEnd = this.getEndDatetime();
            // 日時選択 終了日 < 開始日チェック
            // 日時選択 アラーム < 開始日チェック
            if (!dtEnd.isEmpty() && ScheduleDatetime.compare(dtStart, dtEnd, this.isAllDay()) > 0) {
                showMessageDialog(R.string.dialog_title_validate, R.string.schedule_msg_err_datetime);
            } else if (isAlert && ObjectUtils.equals(alert.getAlertDaysBefore(), 0) && alert.getAlertTime().compareTo(this.isAllDay() ? "00:00" : dtStart.hour + ":" + dtStart.minute) > 0) {
                showMessageDialog(R.string.dialog_title_validate, R.string.schedule_msg_err_alerttime);
            } else {
                // 日時選択 「まで」 < 開始日チェック
                RecurrenceRule rruleEdit = this.getRRule();
                // A repeat that ends before the start date is rejected.
                if (rruleEdit != null && (ScheduleDatetime.compareDate(dtStart, rruleEdit.getUntil()) > 0)) {
                    showMessageDialog(R.string.dialog_title_validate, R.string.schedule_msg_err_until);
                } else if (isAlert) {
                    // The alarm permission comes first; its callback, or the return from
                    // mLauncher, leads to the notification permission, and that step ends in
                    // executeSave.
                    PermissionUtil.requestPermissionAlarm(this, mLauncher, this::requestPermissionPostNotifications, true);
                } else {
                    executeSave();
                }
            }
        }
    }

    private void requestPermissionPostNotifications() {
        PermissionUtil.requestPermissionPostNotifications(this, mLauncherNotifications, this::executeSave, true);
    }

    private void executeSave() {
        // setSchedule always sets mSchedule, so this only guards a direct call.
        if (mSchedule == null) {
            mSchedule = new Schedule();
        }
        mSchedule.setCatId(1);
        mSchedule.setTitle(schedule_title_edit.getText().toString().trim());
        ScheduleDatetime dtStart = this.getStartDatetime();
        ScheduleDatetime dtEnd = this.getEndDatetime();
        // All-day schedules store date-only start and end strings; others store full datetimes.
        if (this.isAllDay()) {
            mSchedule.setStartDateTime(dtStart.toStartDateDbStr());
            mSchedule.setEndDateTime(dtEnd.toEndDateDbStr());
        } else {
            mSchedule.setStartDateTime(dtStart.toDatetimeDbStr());
            mSchedule.setEndDateTime(dtEnd.toDatetimeDbStr());
        }
        // An alert value of 0 is replaced by 1; any other value is kept.
        if (mSchedule.getAlert() == 0) {
            mSchedule.setAlert(1);
        }
        mSchedule.setMemo(StringUtils.trim(mMemo));
        mSchedule.setIcon1(BitmapIdUtils.getIcon1(picId));
        mSchedule.setIcon2("0"); // 仮情報
        mSchedule.setRepeat(1);
        mSchedule.setRepeatUnlimited(0);
        mSchedule.setAllday(this.isAllDay() ? 1 : 0);
        RecurrenceRule rruleEdit = this.getRRule();
        // With no rule, all five repeat columns are cleared, so a copied repeating schedule is
        // stored as a single entry.
        if (rruleEdit == null) {
            mSchedule.setRepeatEndDate(null);
            mSchedule.setFrequency(null);
            mSchedule.setDays(null);
            mSchedule.setWeekNumber(null);
            mSchedule.setInterval(null);
        } else {
            mSchedule.setRepeatEndDate(RepeatRules.getRepeatEndDate(rruleEdit));
            mSchedule.setFrequency(RepeatRules.getFrequency(rruleEdit));
            mSchedule.setDays(RepeatRules.getDays(rruleEdit));
            mSchedule.setWeekNumber(RepeatRules.getWeekNumber(rruleEdit));
            mSchedule.setInterval(RepeatRules.getInterval(rruleEdit));
        }
        // A null id (new or copied) means insert; a saved schedule without frequency is updated
        // directly; a repeating one asks which occurrences to change.
        if (mSchedule.getId() == null) {
            // 登録
            this.show_SavingDialog();
            executeInsert();
        } else if (mSchedule.getFrequency() == null) {
            // 繰り返し無の更新
            this.show_SavingDialog();
            executeUpdate();
        } else {
            // 繰り返し変更ダイアログ表示
            showSingleChoiceDialog(R.string.schedule_rrule_title, R.array.rrule_save_dialog, (dialog, which) -> {
                dialog.dismiss();
                this.show_SavingDialog();
                // The second choice (index 1) applies the change to this one and the following
                // ones. Any other choice passes false.
                executeUpdateRecurrent(which == 1);
            });
        }
    }

    /**
     * 新規登録
     */
    void executeInsert() {
        // The int id from the insert becomes mSchedule's id; the alert is stored only while the
        // checkbox is on.
        int id = SQLHelper.getInstance().insertSchedule(mSchedule, this.isAlert ? alert : null);
        mSchedule.setId((long) id);
        executeAfterSave();
    }


    /**
     * 繰り返し無の場合の更新
     */
    void executeUpdate() {
        // Alarms for the old data are removed before the row changes; executeAfterSave registers
        // them again from the updated rows.
        deleteScheduleAlert();
        SQLHelper.getInstance().updateSchedule(mSchedule, this.isAlert ? alert : null, instanceId);
        executeAfterSave();
    }

    /**
     * 繰り返し有の場合の更新
     */
    void executeUpdateRecurrent(boolean isAll) {
        deleteScheduleAlert();
        int id = SQLHelper.getInstance().updateRecurrentSchedule(mSchedule, this.isAlert ? alert : null, instanceId, isAll);
        setScheduleAlert();
        // The id returned by the recurrent update replaces the schedule's id.
        mSchedule.setId((long) id);
        executeAfterSave();
    }

    void executeAfterSave() {
        setScheduleAlert();
        // Icon codes other than "1" are added to the icon history.
        String icon1 = BitmapIdUtils.getIcon1(picId);
        if (!"1".equals(icon1)) {
            SQLHelper.getInstance().insertHisIcon(icon1);
        }

        // The flag and the sticky event both tell other screens that schedules changed; a sticky
        // event also reaches subscribers that register later.
        Constants.isSave = true;
        saveModified();
        EventBus.getDefault().postSticky(new ScheduleModifiedStickyEvent());
        dismiss_LoadingDialog();
        finish();
    }


    /**
     * 削除可否、及び削除モード選択ダイアログ表示
     */
    @Override
    void delete() {
        // Without a repeat rule a plain confirm is shown; -1 is DialogInterface.BUTTON_POSITIVE,
        // so only that button deletes.
        if (mSchedule.getFrequency() == null) {
            showConfirmDialog(R.string.dialog_title_empty, R.string.schedule_delete_msg, (dialog, which) -> {
                if (which == -1) {
                    this.show_SavingDialog();
                    executeDelete();
                }
            });
        } else {
            // 繰り返し変更ダイアログ表示
            showSingleChoiceDialog(R.string.schedule_rrule_title, R.array.rrule_delete_dialog, (dialog, which) -> {
                dialog.dismiss();
                this.show_SavingDialog();
                // The second choice (index 1) deletes this one and the following ones.
                executeDeleteRecurrent(which == 1);
            });
        }
    }


    void executeDelete() {
        deleteScheduleAlert();
        SQLHelper.getInstance().deleteSchedule(mSchedule);
        executeAfterDelete();
    }

    /**
     * instanceId and isAll decide whether only this occurrence or this one and the following ones
     * are removed.
     */
    void executeDeleteRecurrent(boolean isAll) {
        deleteScheduleAlert();
        SQLHelper.getInstance().deleteRecurrentSchedule(mSchedule, instanceId, isAll);
        executeAfterDelete();
    }

    private void executeAfterDelete() {
        // Alarms are registered again for whatever rows remain under the public id, for example
        // earlier occurrences after a "this and following" delete.
        setScheduleAlert();
        saveModified();
        EventBus.getDefault().postSticky(new ScheduleModifiedStickyEvent());
        Constants.isSave = true;
        dismiss_LoadingDialog();
        finish();
    }


    private void setScheduleAlert() {
        // Alarms are selected up to the date stored in preferences, or today in yyyy-MM-dd form if
        // none is stored, for this schedule's public id.
        String alertToDate = PrefUtil.get(PrefUtil.KeyStr.scheduleAlartDate, DateUtil.getString("yyyy-MM-dd"));
        List<ScheduleAlertDetail> alerts = SQLHelper.getInstance().selectScheduleAlerts(alertToDate, mSchedule.getPublicId());
        for (ScheduleAlertDetail detail : alerts) {
            Utils.setAlert(detail, this);
        }
    }

    private void deleteScheduleAlert() {
        // Uses the same date limit and public id as setScheduleAlert, so it cancels the alarms
        // that method registers.
        String alertToDate = PrefUtil.get(PrefUtil.KeyStr.scheduleAlartDate, DateUtil.getString("yyyy-MM-dd"));
        List<ScheduleAlertDetail> alerts = SQLHelper.getInstance().selectScheduleAlerts(alertToDate, mSchedule.getPublicId());
        for (ScheduleAlertDetail detail : alerts) {
            Utils.deleteAlert(detail, this);
        }
    }

    /**
     * 繰り返し終了日を必要とする
     */
    @Override
    boolean isRepeatEndDateRequired() {
        // Makes the base form require a repeat end date whenever a repeat rule is set.
        return true;
    }

}
