/*
 * Edits or deletes one event of an external calendar in the shared schedule form. It fills the
 * form from mArgSchedule and checks the title and the date order. It then writes the edited fields
 * back into that same object and saves it through ExCalendarHelper. On success, both save and
 * delete set Constants.isSave, call saveModified, post a sticky ScheduleModifiedStickyEvent and
 * finish; on failure they show an error dialog and stay open.
 */
package cal.kango_roo.app.ui.activity;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.ExCalendarHelper;
import cal.kango_roo.app.db.externalcalendar.ExCalendarEvent;
import cal.kango_roo.app.event.ScheduleModifiedStickyEvent;
import cal.kango_roo.app.utils.ThemeUtil;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

/**
 * 外部カレンダーの予定編集Activity
 */
public class ExEventActivity extends ScheduleActivityAbstract {

    private static final String TAG = "ExEventActivity";

    /**
     * The event being edited; save mutates this object in place before updating the store.
     */
    ExCalendarEvent mArgSchedule;

    ViewGroup cSubTitle;                // サブタイトル部分
    TextView text_sub_title;            // サブタイトル
    EditText schedule_location_edit;    // 場所を入力

    @Override
    void setSchedule() {
        // Start and end millis are wrapped as ScheduleDatetime values, and the stored rrule string
        // is parsed into the form's repeat rule.
        setSchedule(mArgSchedule.title,
                mArgSchedule.memo,
                new ScheduleDatetime(mArgSchedule.getStartTimeMillis()),
                new ScheduleDatetime(mArgSchedule.getEndTimeMillis()),
                mArgSchedule.allday,
                this.parse(mArgSchedule.rrule)
        );
    }

    @Override
    void setCustomView() {
        ThemeUtil.setListColor1(cSubTitle);
        ThemeUtil.setTextColor(text_sub_title);
        // The calendar name and location are copied into the form only in EDIT mode; in any other
        // mode these views keep their layout contents.
        if (getEditMode() == TypeEditMode.EDIT) {
            text_sub_title.setText(mArgSchedule.calendarTitle);
            schedule_location_edit.setText(mArgSchedule.location);
        }
    }

    @Override
    void save() {
        //========================================
        // 必須チェック
        //========================================
        // タイトルの入力チェック
        if (StringUtils.isEmpty(schedule_title_edit.getText().toString())) {
            // タイトルが入力されていない時
            this.showMessageDialog(R.string.dialog_title_validate, R.string.schedule_msg_err_title);
            return;
        }

        ScheduleDatetime scheduleStartDatetime = this.getStartDatetime();
        ScheduleDatetime scheduleEndDatetime = this.getEndDatetime();
        // An empty end date skips the order check. Otherwise compare returning above zero means
        // start is after end; equal start and end pass.
        if (!scheduleEndDatetime.isEmpty() &&
                (ScheduleDatetime.compare(scheduleStartDatetime, scheduleEndDatetime, isAllDay()) > 0)) {
            this.showMessageDialog(R.string.dialog_title_validate, R.string.schedule_msg_err_datetime);
            return;
        }
        //========================================
        // DB更新
        //========================================
        // スケジュール編集時
        mArgSchedule.title = schedule_title_edit.getText().toString().trim();
        mArgSchedule.location = schedule_location_edit.getText().toString().trim();
        mArgSchedule.allday = this.isAllDay();
        mArgSchedule.memo = StringUtils.trim(mMemo);
        // For all-day events the time of day is dropped before conversion, so both millis values
        // fall on the start of their day.
        if (this.isAllDay()) {
            scheduleStartDatetime.truncateTime();
            scheduleEndDatetime.truncateTime();
        }
        mArgSchedule.setStartTimeMillis(scheduleStartDatetime.getTime());
        mArgSchedule.setEndTimeMillis(scheduleEndDatetime.getTime());
        mArgSchedule.rrule = this.getRRuleStr();

        // A false result means the store was not changed; no flag or event is set and the activity
        // stays open.
        boolean res = ExCalendarHelper.update(mArgSchedule);
        if (!res) {
            showMessageDialog(R.string.dialog_title_empty, R.string.schedule_msg_err_update);
            return;
        }
        Constants.isSave = true;
        saveModified();
        // Posting sticky lets subscribers that register after this activity finishes still receive
        // the change notice.
        EventBus.getDefault().postSticky(new ScheduleModifiedStickyEvent());
        finish();
    }

    @Override
    void delete() {
        showConfirmDialog(R.string.dialog_title_empty, R.string.schedule_delete_msg,
                (dialog, which) -> {
                    // Only the positive button deletes; any other button leaves the event and the
                    // screen as they are.
                    if(which == DialogInterface.BUTTON_POSITIVE) {
                        boolean res = ExCalendarHelper.delete(mArgSchedule);
                        if (!res) {
                            // A failed delete shows the same error text as a failed update.
                            showMessageDialog(R.string.dialog_title_empty, R.string.schedule_msg_err_update);
                            return;
                        }
                        saveModified();
                        EventBus.getDefault().postSticky(new ScheduleModifiedStickyEvent());
                        Constants.isSave = true;
                        finish();
                    }
                });
    }

    /**
     * 繰り返し終了日の入力必須判定
     * @return true:必須
     */
    @Override
    boolean isRepeatEndDateRequired() {
        // Returns a constant, so the answer never depends on the event or the edit mode.
        return false;
    }
}
