/*
 * Screen for editing one day's schedule for the shift given in mArgShift: it loads that date's
 * MemberSche and the shift's ShiftPattern, then shows a Japanese date title, the memo, the
 * work-time and alert settings in ShiftWorkTimeLayout, and a grid of members fed by
 * MemberScheAdapter. Memo and WorkTimeAlert live in instance state, and calledAfterViews fills
 * them from the database only while they are null, so edits survive recreation. The save button
 * checks the alert time. If an alert is on, it then asks for the alarm, notification and overlay
 * permissions in turn, each step's result leading to the next, and ends in executeSave, which
 * writes the record, sets alarms, posts a sticky event and closes the screen.
 */
package cal.kango_roo.app.ui.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import cal.kango_roo.app.MemberSche;
import cal.kango_roo.app.R;
import cal.kango_roo.app.Shift;
import cal.kango_roo.app.ShiftPattern;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.event.ShiftModifiedStickyEvent;
import cal.kango_roo.app.model.Members;
import cal.kango_roo.app.model.WorkTimeAlert;
import cal.kango_roo.app.ui.adapter.MemberScheAdapter;
import cal.kango_roo.app.ui.model.ShiftWorkTimeLayout;
import cal.kango_roo.app.ui.view.EditTextDialog;
import cal.kango_roo.app.ui.view.EditTextDialog_;
import cal.kango_roo.app.ui.view.MyGridView;
import cal.kango_roo.app.utils.PermissionUtil;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import jp.probsc.commons.utility.DateUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

@EActivity(R.layout.membersche)
public class MemberScheActivity extends BaseActivity implements EditTextDialog.OnEditTexListener {
    @ViewById(R.id.cTitle)
    ViewGroup cTitle;
    @ViewById(R.id.cBackground)
    ViewGroup cBackground;
    @ViewById(R.id.layout_scr)
    ViewGroup layout_scr;
    @ViewById(R.id.membersche_left)
    TextView membersche_left;
    @ViewById(R.id.membersche_right)
    TextView membersche_right;
    @ViewById(R.id.membersche_title)
    TextView membersche_title;
    @ViewById(R.id.membersche_memo)
    TextView membersche_memo;
    @ViewById(R.id.membersche_memo_right)
    TextView membersche_memo_right;
    @ViewById(R.id.membersche_member)
    MyGridView membersche_member;
    @ViewById(R.id.layout_work_time)
    ShiftWorkTimeLayout layout_work_time;

    @Extra
    Shift mArgShift;
    @InstanceState
    String mMemo;
    @InstanceState
    WorkTimeAlert mWorkTimeAlert;

    @StringArrayRes(R.array.calendar_titles)
    String[] calendar_titles;

    private MemberScheAdapter memberScheAdapter;
    /**
     * The three launchers are set up as field initializers because registerForActivityResult must
     * be called before the activity is started; each result callback moves the chain forward
     * whatever the result was.
     */
    private final ActivityResultLauncher<Intent> mLauncherAlarm =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> requestPermissionPostNotifications());
    private final ActivityResultLauncher<Intent> mLauncherNotifications =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> requestPermissionOverlay());
    private final ActivityResultLauncher<Intent> mLauncherOverlay =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> executeSave());

    @Override
    protected void calledAfterViews() {
        init();
        ThemeUtil.setHeadColor1(cTitle);
        ThemeUtil.setBodyColor4(cBackground);
        ThemeUtil.setArrowColor(membersche_memo_right);

        // The adapter edits a clone, so the object returned by selMemS is left untouched; edits
        // are stored only by executeSave, which reads them back from the adapter.
        MemberSche memSche = (MemberSche) SQLHelper.getInstance().selMemS(mArgShift.getShiftDate()).clone();
        ShiftPattern shiftPattern = SQLHelper.getInstance().findShiftPatternBySelId(mArgShift.getSelId());
        String title = getTitle(memSche.getDate());
        membersche_title.setText(title);
        // Null only on a fresh start; after recreation the restored memo wins over the stored one.
        if (mMemo == null) mMemo = memSche.getMemo();
        membersche_memo.setText(mMemo);
        // Every value comes from the day's record except the holiday flag, which is taken from the
        // shift pattern.
        if (mWorkTimeAlert == null)
            mWorkTimeAlert = new WorkTimeAlert(memSche.getWorkTimeStart(), memSche.getWorkTimeEnd(),
                    memSche.getAllday(), shiftPattern.getHoliday(), memSche.getAlertDaysBefore(), memSche.getAlertTime(),
                    memSche.getSnoozeId(), memSche.getSoundFileName(), memSche.getVibration());
        layout_work_time.bind(mWorkTimeAlert);
        layout_work_time.setHolidayVisible(false);

        Members members = SQLHelper.getInstance().selMem();
        memberScheAdapter = new MemberScheAdapter(this, memSche);
        memberScheAdapter.setMember(members);

        membersche_member.setAdapter(memberScheAdapter);
    }

    private String getTitle(String date) {
        String title = "";
        try {
            SimpleDateFormat sdfbackman = new SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN);

            // On a ParseException the catch is empty and the method returns the empty title.
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdfbackman.parse(date));

            title = DateUtil.getString(cal.getTime(), "M月d日");
            int dtWeek_num = cal.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives an index
            // from 0 to 6; calendar_titles needs at least seven entries.
            title += "(" + calendar_titles[dtWeek_num - 1] + ")";
        } catch (ParseException e) {
        }
        return title;

    }

    /**
     * Sizes the two header buttons from the screen width with integer division at each step: for a
     * width of 1080, the left one is 1080/35*36/5 = 216 px wide and 216*54/145 = 80 px tall, and
     * the right one is 1080/8 = 135 px wide and 90 px tall. Margins of 5*dpi/160 come to 5 dp, for
     * example 15 px at 480 dpi.
     */
    private void init() {
        int dpi = Utils.DensityDpi(MemberScheActivity.this);
        final RelativeLayout.LayoutParams bp = new RelativeLayout.LayoutParams(Utils.widthPixels(MemberScheActivity.this) / 35 * 36 / 5,
                Utils.widthPixels(MemberScheActivity.this) / 35 * 36 / 5 * 54 / 145);
        bp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        bp.leftMargin = 5 * dpi / 160;
        bp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        membersche_left.setLayoutParams(bp);

        RelativeLayout.LayoutParams bp2 = new RelativeLayout.LayoutParams(Utils.widthPixels(MemberScheActivity.this) / 8,
                Utils.widthPixels(MemberScheActivity.this) / 8 * 2 / 3);
        bp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        bp2.rightMargin = 5 * dpi / 160;
        bp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        membersche_right.setLayoutParams(bp2);
    }

    @Click(R.id.layout_scr)
    void layout_scr() {
        Utils.hideSoftInput(this, layout_scr);
    }

    @Click({R.id.membersche_memo, R.id.membersche_memo_parent})
    void clickedMemo() {
        EditTextDialog_.builder()
                .mArgTitle(R.string.memo_edit)
                .mArgText(membersche_memo.getText().toString())
                .build()
                .show(getSupportFragmentManager(), "EditTextDialog");
    }

    @Override
    public void onEditTexFinished(String txt) {
        mMemo = txt;
        membersche_memo.setText(txt);
    }

    @Click({R.id.membersche_left})
    void membersche_left() {
        Utils.hideSoftInput(this, membersche_left);
        finish();
    }

    @Click({R.id.membersche_right})
    void membersche_right() {
        Utils.hideSoftInput(this, membersche_right);
        // When the alert fires on the shift day itself, the alert time may not come after the work
        // start, or after 00:00 for an all-day shift. For example, start "08:30" with alert
        // "09:00" is rejected. compareTo compares text, so this order is right only while both
        // times share one fixed-width form such as HH:mm. A null alertDaysBefore fails the
        // null-safe equals and skips the check.
        if (mWorkTimeAlert.isAlert && ObjectUtils.equals(mWorkTimeAlert.alertDaysBefore, 0)) {
            String offsetTime = mWorkTimeAlert.allday == 1 ? "00:00" : mWorkTimeAlert.workTimeStart;
            if (mWorkTimeAlert.alertTime.compareTo(offsetTime) > 0) {
                showMessageDialog(R.string.dialog_title_validate, R.string.shift_edit_msg_err_alerttime);
                return;
            }
        }
        if (mWorkTimeAlert.isAlert) {
            // The launcher and the fallback runnable both lead to
            // requestPermissionPostNotifications, so the chain goes on whichever path
            // PermissionUtil takes.
            PermissionUtil.requestPermissionAlarm(
                    this,
                    mLauncherAlarm,
                    () -> requestPermissionPostNotifications()
                    , true
            );
        } else {
            // With no alert, no permissions are needed and the save happens at once.
            executeSave();
        }
    }

    private void requestPermissionPostNotifications() {
        PermissionUtil.requestPermissionPostNotifications(
                this,
                mLauncherNotifications,
                () -> requestPermissionOverlay(),
                true);
    }

    private void requestPermissionOverlay() {
        PermissionUtil.requestPermissionOverlay(
                this,
                mLauncherOverlay,
                () -> executeSave(),
                true);
    }

    /**
     * Reached from the end of the permission chain or directly when no alert is set; it copies the
     * edited memo and alert settings onto the adapter's MemberSche.
     */
    private void executeSave() {
        MemberSche memSche = memberScheAdapter.getMemberSche();
        // Starts as 1 and is reset to 0 below when any time or alert setting differs from the
        // shift pattern, so a day matching its pattern keeps 1.
        memSche.setHidden(1);
        memSche.setMemo(StringUtils.trim(mMemo));
        memSche.setWorkTimeStart(mWorkTimeAlert.workTimeStart);
        memSche.setWorkTimeEnd(mWorkTimeAlert.workTimeEnd);
        memSche.setAllday(mWorkTimeAlert.allday);
        memSche.setAlertDaysBefore(mWorkTimeAlert.alertDaysBefore);
        memSche.setAlertTime(mWorkTimeAlert.alertTime);
        memSche.setSnoozeId(mWorkTimeAlert.snoozeId);
        memSche.setSoundFileName(mWorkTimeAlert.soundFileName);
        memSche.setVibration(mWorkTimeAlert.vibration);
        // シフトパターンと設定が異なる場合表示(任意)をONにする
        ShiftPattern shiftPattern = SQLHelper.getInstance().findShiftPatternBySelId(mArgShift.getSelId());
        if (ObjectUtils.notEqual(memSche.getWorkTimeStart(), shiftPattern.getWorkTimeStart()) ||
                ObjectUtils.notEqual(memSche.getWorkTimeEnd(), shiftPattern.getWorkTimeEnd()) ||
                memSche.getAllday() != shiftPattern.getAllday() ||
                ObjectUtils.notEqual(memSche.getAlertDaysBefore(), shiftPattern.getAlertDaysBefore()) ||
                ObjectUtils.notEqual(memSche.getAlertTime(), shiftPattern.getAlertTime()) ||
                ObjectUtils.notEqual(memSche.getSnoozeId(), shiftPattern.getSnoozeId()) ||
                ObjectUtils.notEqual(memSche.getSoundFileName(), shiftPattern.getSoundFileName()) ||
                ObjectUtils.notEqual(memSche.getVibration(), shiftPattern.getVibration())) {
            memSche.setHidden(0);
        }

        SQLHelper.getInstance().insertMemberSche(memSche);
        // 設定に応じてアラーム設定する
        Utils.setAlert(shiftPattern, memSche, MemberScheActivity.this);
        Constants.isSave = true;
        saveModified();
        // A sticky post stays on the bus, so a subscriber registered after this screen closes
        // still gets the changed date.
        EventBus.getDefault().postSticky(new ShiftModifiedStickyEvent(memSche.getDate()));
        finish();
    }
}
