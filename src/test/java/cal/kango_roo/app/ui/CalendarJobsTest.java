/*
 * Exercises the main calendar screen under Robolectric: month paging, stamping shifts, editing one
 * day's shift, shift pattern and coworker settings, the month list and schedule entry. Each test
 * seeds rows through the shared SQLHelper, builds the main activity with start(), then taps
 * through the real views; every tap idles the main looper so posted work and page turns finish.
 * Screens opened by a tap are built from the intent the previous screen started, and back() waits
 * for them to finish before restarting the stopped main screen. Results are checked in the
 * database, in the texts of the drawn views and in the alarm clocks the AlarmManager shadow holds.
 */
package cal.kango_roo.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import cal.kango_roo.app.Member;
import cal.kango_roo.app.MemberSche;
import cal.kango_roo.app.R;
import cal.kango_roo.app.Schedule;
import cal.kango_roo.app.ScheduleAlert;
import cal.kango_roo.app.Shift;
import cal.kango_roo.app.ShiftPattern;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.ui.activity.MemberScheActivity_;
import cal.kango_roo.app.ui.activity.ScheduleActivity_;
import cal.kango_roo.app.ui.activity.SettingsMemberActivity_;
import cal.kango_roo.app.ui.activity.SettingsShiftPatternActivity_;
import cal.kango_roo.app.ui.activity.SettingsShiftPatternDetailActivity_;
import cal.kango_roo.app.ui.fragmentactivity.MainFragmentActivity_;
import cal.kango_roo.app.ui.view.ScheduleMenuDialogFragment;
import cal.kango_roo.app.ui.view.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

/**
 * The calendar, shift, coworker and schedule jobs, each done from the main screen with the screens' own taps, checked
 * in what is stored and what is shown. The days used are in next month, so the alarms lie ahead.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {

    /**
     * The app's database singleton; tests seed rows into it before start() and read the saved
     * results back from it.
     */
    private final SQLHelper db = SQLHelper.getInstance();
    /**
     * Drives the main screen's lifecycle: recreate here, pause and stop in next, restart and
     * resume in back.
     */
    private ActivityController<MainFragmentActivity_> main;
    /**
     * The current main activity; it has to be read again from main after recreate, which builds a
     * new instance.
     */
    private MainFragmentActivity_ m;
    /** The 8th of next month; three weeks from it stay in that month */
    private final Calendar day = Calendar.getInstance();

    /**
     * Grants what the alarm and notification code checks for, and gives ShadowMediaPlayer media
     * info for any source so a chosen sound can be loaded.
     */
    @Before
    public void userWhoAllowedAlarmsAndNotifications() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowSettings.setCanDrawOverlays(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The month is added before the day is set: from a 31st, adding a month lands on the next
        // month's last day, and setting DATE to 8 then gives the 8th of that month.
        day.add(Calendar.MONTH, 1);
        day.set(Calendar.DATE, 8);
    }

    @Test
    public void browseTheMonthsAndTapADay() {
        // Pattern 1 on the 8th and a schedule on each of the 8th and 9th, so the panel can be
        // checked to hold only the tapped day's rows.
        db.insertShift(1, ymd(0));
        db.insertSchedule(schedule("勉強会", ymd(0)), null);
        db.insertSchedule(schedule("面談", ymd(1)), null);
        start();
        tap(m, R.id.calendar_month_right);
        main.recreate(); // the phone turned: the calendar is built again, on next month
        m = main.get();
        // Back to today, so the month shown is this month, monthName(0).
        tap(m, R.id.calendar_right01);
        TextView month = m.findViewById(R.id.calendar_month);
        assertEquals(monthName(0), month.getText().toString());
        tap(m, R.id.calendar_month_right);
        tap(m, R.id.calendar_month_right); // one month too far
        assertEquals(monthName(2), month.getText().toString());
        tap(m, R.id.calendar_month_left);
        assertEquals(monthName(1), month.getText().toString());
        // The calendar is on next month again, the month of day, so the 8th's cell is on the page
        // shown.
        assertEquals("日勤", shiftIn(ymd(0)));

        tapDay(ymd(0));
        assertTrue(text(m, R.id.sch_date).startsWith(date("M/d(E)", 0)));
        String panel = panel();
        assertTrue(panel, panel.contains("日勤") && panel.contains("勉強会") && !panel.contains("面談"));
        tapDay(ymd(1));
        assertTrue(panel().contains("面談"));

        // The shift panel opens on the day last tapped, the 9th.
        tap(m, R.id.btn_shf);
        assertEquals(1, ((ViewFlipper) m.findViewById(R.id.calendar_ScSh)).getDisplayedChild());
        assertEquals(date("M/d(E)", 1), text(m, R.id.shift_date));
    }

    @Test
    public void stampShiftsOnDaysAndRemoveOneWithTheBlankPattern() {
        ShiftPattern dayShift = db.findShiftPattern(1);
        // Pattern 1 gets an alarm one day before at 21:00, so stamping it on a day sets an alarm
        // clock.
        dayShift.setAlertDaysBefore(1);
        dayShift.setAlertTime("21:00");
        dayShift.setSnoozeId(1);
        db.updateShiftPattern(dayShift);
        start();
        tap(m, R.id.calendar_month_right);
        tap(m, R.id.btn_shf);
        // In shift mode a tapped day is where the next stamp lands, and each stamp moves the
        // target to the following day.
        tapDay(ymd(0));
        stamp(0); // 日勤 on the 8th
        stamp(0); // by mistake on the 9th
        assertEquals(date("M/d(E)", 2), text(m, R.id.shift_date));
        // Tapping the 9th moves the target back, so the blank pattern clears it and the next stamp
        // lands on the 10th.
        tapDay(ymd(1));
        stamp(9); // the blank pattern
        stamp(1); // 準夜 on the 10th

        assertEquals("日勤", db.selShiftP(ymd(0)).getDispName());
        assertNull(db.selShiftP(ymd(1)));
        assertEquals("準夜", db.selShiftP(ymd(2)).getDispName());
        // The 9th's cell is empty, hence the two spaces between the names.
        assertEquals("日勤  準夜", shiftIn(ymd(0)) + " " + shiftIn(ymd(1)) + " " + shiftIn(ymd(2)));
        // Stamps went to the 8th, 9th, 9th again and 10th, so the target is now the 11th.
        assertEquals(date("M/d(E)", 3), text(m, R.id.shift_date));
        assertEquals(List.of(at(-1, 21, 0)), alarmClocks()); // the 8th's, the day before at 21:00
    }

    @Test
    public void editOneDaysShiftWithMemoCoworkersTimesAndAlarm() {
        db.insertShift(1, ymd(0));
        start();
        tap(m, R.id.calendar_month_right);
        tapDay(ymd(0));
        ((ListView) m.findViewById(R.id.sch_list)).performItemClick(null, 0, 0);
        MemberScheActivity_ s = next(m, MemberScheActivity_.class);
        assertEquals(date("M月d日(E)", 0), text(s, R.id.membersche_title));
        tap(s, R.id.membersche_memo);
        View memo = dialog(s, "EditTextDialog");
        ((EditText) memo.findViewById(R.id.edit_memo)).setText(" リーダー ");
        tap(memo, R.id.btn_save);
        ViewGroup members = s.findViewById(R.id.membersche_member);
        // Children 0 and 2 pick the first and third coworkers, later shown as "メンバー1/メンバー3".
        members.getChildAt(0).findViewById(R.id.mem_text).performClick();
        members.getChildAt(2).findViewById(R.id.mem_text).performClick();
        // All day sets 00:00 to 23:59; after turning it off only the start is picked, and the end
        // reads 17:00.
        tap(s, R.id.allday);
        assertEquals("00:00 23:59", text(s, R.id.timeStart) + " " + text(s, R.id.timeEnd));
        tap(s, R.id.allday);
        tap(s, R.id.timeStart);
        // Hour item 9 and minute item 0 give 09:00.
        pick(9, 0);
        assertEquals("09:00 17:00", text(s, R.id.timeStart) + " " + text(s, R.id.timeEnd));
        tap(s, R.id.check_alert);
        tap(s, R.id.layout_alert);
        pick(14, 10, 0); // the same day at 10:00, after the 09:00 start
        tap(s, R.id.membersche_right);
        assertEquals(s.getString(R.string.shift_edit_msg_err_alerttime), message());
        ok();
        // The first wheel counts back from 14 for the same day, so item 13 is stored as
        // alertDaysBefore 1.
        tap(s, R.id.layout_alert);
        pick(13, 20, 30); // the day before at 20:30
        tap(s, R.id.layout_snooze);
        // Snooze list position 2 is stored as snooze id 3.
        all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, new ArrayList<>()).get(0)
                .performItemClick(null, 2, 2);
        tap(s, R.id.layout_sound);
        View sounds = dialog(s, "SoundDialog");
        ((ListView) sounds.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        tap(sounds, R.id.btn_save);
        tap(s, R.id.check_vibration);
        tap(s, R.id.membersche_right);
        back(s);

        MemberSche stored = db.selMemS(ymd(0));
        // Fields joined with "|" so memo, start, alarm day and time, snooze, sound and vibration
        // are checked in one assertion.
        assertEquals("リーダー|09:00|1|20:30|3|sound/alarm2.wav|1", stored.getMemo() + "|" + stored.getWorkTimeStart() + "|"
                + stored.getAlertDaysBefore() + "|" + stored.getAlertTime() + "|" + stored.getSnoozeId() + "|"
                + stored.getSoundFileName() + "|" + stored.getVibration());
        // A single alarm clock, 20:30 on the 7th, the day before the shift.
        assertEquals(List.of(at(-1, 20, 30)), alarmClocks());
        String panel = panel();
        assertTrue(panel, panel.contains("09:00") && panel.contains("メンバー1/メンバー3"));
    }

    @Test
    public void shiftPatternsSortHideAndEditWithTheirRules() {
        db.insertShift(1, ymd(0));
        start();
        tap(m, R.id.btn_set);
        tap(m, R.id.settings_shiftpattern);
        // Built by hand from the started intent instead of with next, keeping the controller for
        // the lifecycle calls below; the main screen is not stopped here.
        ActivityController<SettingsShiftPatternActivity_> list = Robolectric.buildActivity(SettingsShiftPatternActivity_.class,
                startedBy(m, SettingsShiftPatternActivity_.class)).setup();
        SettingsShiftPatternActivity_ p = list.get();
        ListView rows = p.findViewById(R.id.listView);
        assertEquals(9, rows.getCount());
        rows.getChildAt(5).findViewById(R.id.check).performClick(); // hides 遅番
        tap(p, R.id.btn_sort);
        // Dropping row 0 on row 1 swaps the first two: pattern 1 gets order 2 and pattern 2 order
        // 1.
        p.drop(0, 1);
        tap(p, R.id.btn_save);
        // The hidden flag of pattern 6 and the two display orders, joined by spaces.
        assertEquals("1 2 1", db.findShiftPattern(6).getHidden() + " " + db.findShiftPattern(1).getDispOrder() + " "
                + db.findShiftPattern(2).getDispOrder());

        rows.performItemClick(null, 1, 1); // 日勤, now second
        SettingsShiftPatternDetailActivity_ d = next(p, SettingsShiftPatternDetailActivity_.class);
        EditText name = d.findViewById(R.id.edit_name);
        // A name of only dashes is refused with the dispName error.
        name.setText("――");
        tap(d, R.id.save);
        assertEquals(d.getString(R.string.shift_edit_msg_err_dispName), message());
        ok();
        name.setText("日勤帯");
        tap(d, R.id.color_picker);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.color2_1);
        tap(d, R.id.timeStart);
        pick(8, 0);
        tap(d, R.id.check_alert);
        tap(d, R.id.layout_alert);
        pick(13, 21, 0);
        tap(d, R.id.save);
        assertTrue(d.isFinishing());
        // Cycling the list screen through stop and restart lets the same rows view show the saved
        // times below.
        list.pause().stop().restart().resume();
        idle();
        assertEquals("08:00～17:00", text(rows.getChildAt(1), R.id.text_time));
        rows.performItemClick(null, 8, 8); // 有休
        d = next(p, SettingsShiftPatternDetailActivity_.class);
        // Marks pattern 9 as a holiday, read at the end as getHoliday 1.
        tap(d, R.id.check_holiday);
        tap(d, R.id.save);

        ShiftPattern edited = db.findShiftPattern(1);
        assertEquals("日勤 " + d.getString(R.color.color2_1) + " 08:00 1 21:00", edited.getDispName() + " "
                + edited.getDispColor() + " " + edited.getWorkTimeStart() + " " + edited.getAlertDaysBefore() + " "
                + edited.getAlertTime());
        // The shift already on the 8th takes the pattern's new start time.
        assertEquals("08:00", db.selMemS(ymd(0)).getWorkTimeStart());
        // The 8th's alarm follows the pattern's new alert: 21:00 on the 7th.
        assertEquals(List.of(at(-1, 21, 0)), alarmClocks());
        assertEquals(1, db.findShiftPattern(9).getHoliday());
    }

    @Test
    public void coworkersRenameHideAndSort() {
        start();
        tap(m, R.id.btn_set);
        tap(m, R.id.settings_member);
        SettingsMemberActivity_ s = next(m, SettingsMemberActivity_.class);
        ListView rows = s.findViewById(R.id.listView);
        rows.performItemClick(null, 0, 0);
        // The row's editor is a PopupWindow, taken from the application shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText name = popup.getContentView().findViewById(R.id.settings_members_dialog_editText);
        assertEquals("メンバー1", name.getText().toString());
        name.setText("あいうえおかきくけこさしすせそたちつてとな"); // 21 characters
        // The 21-character name is refused with the title error; ok closes only the message, and
        // the popup stays showing.
        tap(popup.getContentView(), R.id.settings_member_dialog_btnSave);
        assertEquals(s.getString(R.string.member_edit_msg_err_title), message());
        ok();
        assertTrue(popup.isShowing());
        // Surrounding spaces are trimmed, so the row shows "田中".
        name.setText(" 田中 ");
        tap(popup.getContentView(), R.id.settings_member_dialog_btnSave);
        assertEquals("田中", text(rows.getChildAt(0), R.id.text_name));
        rows.getChildAt(1).findViewById(R.id.check).performClick(); // hides メンバー2
        tap(s, R.id.btn_sort);
        // Dropping row 0 on row 2 moves 田中 to third place, behind メンバー2 and メンバー3.
        s.drop(0, 2);
        tap(s, R.id.btn_save);

        List<String> stored = new ArrayList<>();
        // Each entry is the name followed by the hidden flag, so "メンバー21" is メンバー2 hidden.
        for (Member member : db.getMembers().subList(0, 3)) {
            stored.add(member.getName() + member.getHidden());
        }
        assertEquals(List.of("メンバー21", "メンバー30", "田中0"), stored);
        assertEquals("メンバー2", text(rows.getChildAt(0), R.id.text_name));
    }

    @Test
    public void monthListShowsEachDayAndOpensItsEditors() {
        db.insertShift(1, ymd(0));
        // The 8th's row, read after insertShift, gets coworker 2 and is stored again.
        MemberSche coworkers = db.selMemS(ymd(0));
        coworkers.setMemberId(2, 1);
        db.insertMemberSche(coworkers);
        db.insertSchedule(schedule("勉強会", ymd(0)), null);
        db.insertSchedule(schedule("面談", ymd(5)), null);
        start();
        tap(m, R.id.btn_list);
        // Today, then two months on and one back: next month, the month of day.
        tap(m, R.id.listcalendar_right01);
        tap(m, R.id.listcalendar_month_right);
        tap(m, R.id.listcalendar_month_right); // one month too far
        tap(m, R.id.listcalendar_month_left);
        assertEquals(monthName(1), text(m, R.id.listcalendar_month));
        ListView days = m.findViewById(R.id.listcalendar_LC);
        // A row's position is its day of the month minus one: 7 is the 8th, 12 the 13th.
        String row = texts(row(days, 7));
        assertTrue(row, row.startsWith(date("d日(E)", 0)) && row.contains("日勤") && row.contains("メンバー2")
                && row.contains("勉強会"));
        assertTrue(texts(row(days, 12)).contains("面談"));

        // The 8th's inner list has the shift at position 0 and the schedule at 1; each click
        // starts an editor whose intent carries that item.
        ListView inner = row(days, 7).findViewById(R.id.list);
        inner.performItemClick(null, 0, 0);
        // startedBy only reads the intent; each call takes the next started one, so the order of
        // the clicks matters.
        assertEquals(ymd(0), ((Shift) startedBy(m, MemberScheActivity_.class).getSerializableExtra("mArgShift")).getShiftDate());
        inner.performItemClick(null, 1, 1);
        assertEquals("勉強会", ((Schedule) startedBy(m, ScheduleActivity_.class).getSerializableExtra("mArgSchedule")).getTitle());
        // Adding from the list starts the schedule on the 1st of the month shown.
        tap(m, R.id.listcalendar_right02);
        ScheduleActivity_ s = next(m, ScheduleActivity_.class);
        assertTrue(text(s, R.id.schedule_start_date).startsWith(date("yyyy/MM/01", 0)));
        ((EditText) s.findViewById(R.id.schedule_title_edit)).setText("申し送り");
        tap(s, R.id.schedule_right);
        back(s);
        // Position 0 is the 1st, where the new schedule lands.
        assertTrue(texts(row(days, 0)).contains("申し送り"));
        assertEquals("申し送り", db.selectSchedule(date("yyyy-MM-01", 0)).get(0).getTitle());
    }

    @Test
    public void schedulesAddedEditedCopiedAndDeletedWithTheirChecks() {
        start();
        tap(m, R.id.calendar_month_right);
        tapDay(ymd(0));
        tap(m, R.id.sch_add);
        ScheduleActivity_ s = next(m, ScheduleActivity_.class);
        // Saving with neither a title nor a stamp is refused.
        tap(s, R.id.schedule_right);
        assertEquals(s.getString(R.string.schedule_msg_err_title_stamp), message());
        ok();
        ((EditText) s.findViewById(R.id.schedule_title_edit)).setText("勉強会");
        pickDate(s, R.id.schedule_start_date_parent, 0, 9, 0);
        // An end a day before the start is refused with the date-time error.
        pickDate(s, R.id.schedule_end_date_parent, -1, 10, 0);
        tap(s, R.id.schedule_right);
        assertEquals(s.getString(R.string.schedule_msg_err_datetime), message());
        ok();
        pickDate(s, R.id.schedule_end_date_parent, 0, 10, 30);
        tap(s, R.id.check_alert);
        tap(s, R.id.schedule_alert_parent);
        // Item 14 is the same day, so 09:30 lies after the 09:00 start and is refused.
        pick(14, 9, 30);
        tap(s, R.id.schedule_right);
        assertEquals(s.getString(R.string.schedule_msg_err_alerttime), message());
        ok();
        tap(s, R.id.schedule_alert_parent);
        pick(13, 20, 0);
        tap(s, R.id.recurrence_rule_parent);
        View rule = dialog(s, "RepeatRuleDialog");
        tap(rule, R.id.radio_btn3); // weekly, for two weeks
        tap(rule, R.id.btn_save);
        // The rule reads weekly on the start's weekday until the 22nd, day plus 14.
        assertEquals(date("毎週(E)\n(yyyy/MM/dd", 14) + "まで)", text(s, R.id.recurrence_rule));
        // A start on the 23rd, after that end, is refused with the until error.
        pickDate(s, R.id.schedule_start_date_parent, 15, 9, 0);
        tap(s, R.id.schedule_right);
        assertEquals(s.getString(R.string.schedule_msg_err_until), message());
        ok();
        pickDate(s, R.id.schedule_start_date_parent, 0, 9, 0);
        tap(s, R.id.schedule_memo);
        View memo = dialog(s, "EditTextDialog");
        ((EditText) memo.findViewById(R.id.edit_memo)).setText("資料");
        tap(memo, R.id.btn_save);
        tap(s, R.id.schedule_right);
        back(s);
        // The weekly rule gives rows on the 8th, 15th and 22nd; the 15th's is read here with its
        // alert.
        Schedule added = db.selectSchedule(ymd(7)).get(0);
        ScheduleAlert alert = db.selectScheduleAlert(added.getPublicId());
        assertEquals("勉強会 資料 " + ymd(7) + " 09:00 1 20:00", added.getTitle() + " " + added.getMemo() + " "
                + added.getStartDateTime() + " " + alert.getAlertDaysBefore() + " " + alert.getAlertTime());
        assertTrue(panel().contains("勉強会"));

        tapDay(ymd(7)); // this and the following ones renamed
        ((ListView) m.findViewById(R.id.sch_list)).performItemClick(null, 0, 0);
        s = next(m, ScheduleActivity_.class);
        ((EditText) s.findViewById(R.id.schedule_title_edit)).setText("発表会");
        // All day makes the start 00:00, checked on the 15th at the end.
        tap(s, R.id.check_all_day);
        tap(s, R.id.schedule_right);
        // Choice 1 changes this occurrence and the later ones; the 8th keeps its title.
        assertEquals("この予定以降をすべて変更", choose(1));
        back(s);
        tapDay(ymd(14)); // this one deleted
        ((ListView) m.findViewById(R.id.sch_list)).performItemClick(null, 0, 0);
        s = next(m, ScheduleActivity_.class);
        tap(s, R.id.delete);
        // Choice 0 deletes only the 22nd's occurrence.
        assertEquals("この予定のみ削除", choose(0));
        back(s);
        tapDay(ymd(0)); // copied to the 9th with a stamp and no title
        ((ListView) m.findViewById(R.id.sch_list)).getChildAt(0).findViewById(R.id.button_menu).performClick();
        // Lets the menu dialog fragment show before its view is searched.
        idle();
        // The copy item opens a schedule editor on a copy of the 8th's schedule.
        tap(menu().getDialog().getWindow().getDecorView(), R.id.layout_copy);
        s = next(m, ScheduleActivity_.class);
        ((EditText) s.findViewById(R.id.schedule_title_edit)).setText("");
        // The copy moves to the 9th at 13:00.
        pickDate(s, R.id.schedule_start_date_parent, 1, 13, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the stamps come after two seconds
        GridView stamps = (GridView) ((ViewPager) s.findViewById(R.id.schedule_stamp_pager)).getChildAt(0);
        // Picks the third stamp of the first page, so the copy without a title passes the
        // title-or-stamp check.
        stamps.performItemClick(null, 2, 2);
        tap(s, R.id.schedule_right);
        back(s);

        // The 8th keeps 勉強会, the 15th became 発表会, the 22nd is gone, and the copy on the 9th has
        // icon1 4.
        assertEquals("勉強会 発表会 - 4", scheduleOn(0) + " " + scheduleOn(7) + " " + scheduleOn(14) + " "
                + db.selectSchedule(ymd(1)).get(0).getIcon1());
        // The copy starts at 13:00 on the 9th; the all-day 15th starts at 00:00.
        assertEquals(ymd(1) + " 13:00 " + ymd(7) + " 00:00", db.selectSchedule(ymd(1)).get(0).getStartDateTime() + " "
                + db.selectSchedule(ymd(7)).get(0).getStartDateTime());
    }

    // ---------------------------------------------------------------- the user's steps

    private void start() {
        // setup runs create, start and resume; the idle then lets the calendar draw its first
        // page.
        main = Robolectric.buildActivity(MainFragmentActivity_.class).setup();
        m = main.get();
        idle();
        tap(m, R.id.calendar_right01); // today, whatever month an earlier test left shown
    }

    /** A moment for the screen, long enough for the calendar to turn its page */
    private static void idle() {
        // Advances the main looper's clock by 500 ms and runs what falls due, delayed posts
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void tap(View root, int id) {
        // Idling after each click lets posted work finish before the next step reads the screen.
        root.findViewById(id).performClick();
        idle();
    }

    private static void tap(Activity activity, int id) {
        tap(activity.getWindow().getDecorView(), id);
    }

    /** The day's cell on the month page shown, once the page has turned (the frames drawn meanwhile) */
    private View cell(String ymd) {
        ViewPager pager = m.findViewById(R.id.viewPager);
        // Two computeScroll calls step the pager's scroller so its scroll position reaches the
        // page it is turning to.
        pager.computeScroll();
        pager.computeScroll();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page whose left edge equals the scroll position is the one shown; its cells
            // carry their yyyy-MM-dd day as tag, and null comes back when no page lines up.
            if (page.getLeft() == pager.getScrollX()) return page.findViewWithTag(ymd);
        }
        return null;
    }

    private String shiftIn(String ymd) {
        // The cell's third child holds the shift name; a day without a shift gives an empty
        // string.
        return ((TextView) ((ViewGroup) cell(ymd)).getChildAt(2)).getText().toString();
    }

    private void tapDay(String ymd) {
        ((View) cell(ymd).getParent()).performClick();
        idle();
    }

    /** A pattern of the shift panel's first page */
    private void stamp(int position) {
        // The pager's first page; its first child is the adapter view of patterns, and position
        // picks the pattern slot.
        ViewGroup page = (ViewGroup) ((ViewPager) m.findViewById(R.id.shift_pager)).getChildAt(0);
        ((AdapterView<?>) page.getChildAt(0)).performItemClick(null, position, position);
        idle();
    }

    private static View row(ListView list, int position) {
        // Selecting the position makes the list build that row, which is then found by its adapter
        // tag, or null if it was not laid out.
        list.setSelection(position);
        idle();
        return list.findViewWithTag("ListCalendarAdapter" + position);
    }

    private static Intent startedBy(Activity from, Class<?> type) {
        idle();
        // getNextStartedActivity removes the intent it returns, so consecutive calls see
        // consecutive starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen the last tap started, over the main screen, which stops meanwhile */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = startedBy(from, type);
        // The main screen is stopped only when it started the new screen, matching the restart in
        // back.
        if (from == m) main.pause().stop();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen has saved (on a background thread for a schedule) and closed; the main screen shows again. */
    private void back(Activity screen) {
        // Polls up to 100 times, each idling the looper and sleeping 50 ms of real time, so a
        // background save gets about five seconds.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(screen.isFinishing());
        // Pairs with the pause and stop done in next.
        main.restart().resume();
        idle();
    }

    private static View dialog(FragmentActivity activity, String tag) {
        // Dialogs here are fragments found by tag; a tag with no fragment throws
        // NullPointerException.
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private DialogFragment menu() {
        for (Fragment fragment : m.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ScheduleMenuDialogFragment) return (DialogFragment) fragment;
        }
        throw new AssertionError("no schedule menu");
    }

    /** Turns the wheels of the open date and time dialog to the given items and taps OK. */
    private static void pick(int... items) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Wheels come in the order of a depth-first walk, and items[i] goes to the i-th; wheels
        // past the given items keep their values.
        List<WheelView> wheels = all(dialog.getWindow().getDecorView(), WheelView.class, new ArrayList<>());
        for (int i = 0; i < items.length; i++) {
            wheels.get(i).setCurrentItem(items[i]);
        }
        ok();
    }

    private void pickDate(Activity screen, int field, int days, int hour, int minute) {
        Calendar c = (Calendar) day.clone();
        c.add(Calendar.DATE, days);
        tap(screen, field);
        // Item indexes, not values: the year minus 1900, the zero-based month, and the day minus
        // one, so the 8th is item 7.
        pick(c.get(Calendar.YEAR) - 1900, c.get(Calendar.MONTH), c.get(Calendar.DATE) - 1, hour, minute);
    }

    private static <T> List<T> all(View view, Class<T> type, List<T> found) {
        // Pre-order: a matching view is added before its children, so matches keep the order of
        // the view tree.
        if (type.isInstance(view)) found.add(type.cast(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    private static String message() {
        // The latest dialog's text, held in the platform's android.R.id.message view.
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message);
    }

    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idles so whatever the button posts runs before the next check.
        idle();
    }

    /** Taps an item of the open choice dialog; returns its text */
    private static String choose(int which) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, which, which);
        idle();
        // The item's text from the adapter, so a test can confirm which choice was tapped.
        return items.getAdapter().getItem(which).toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts under view, joined with "|" */
    private static String texts(View view) {
        // Newlines are dropped so a wrapped label compares as one line; a ViewGroup with no
        // children gives an empty string.
        if (view instanceof TextView) return ((TextView) view).getText().toString().replace("\n", "");
        List<String> texts = new ArrayList<>();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.add(texts(((ViewGroup) view).getChildAt(i)));
        }
        return String.join("|", texts);
    }

    /** The rows of the day's panel */
    private String panel() {
        ListView list = m.findViewById(R.id.sch_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built anew with no convert view, so rows out of sight are counted too.
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return String.join("|", rows);
    }

    private String scheduleOn(int days) {
        List<Schedule> list = db.selectSchedule(ymd(days));
        // A dash stands for a day with no schedule.
        return list.isEmpty() ? "-" : list.get(0).getTitle();
    }

    private static List<Long> alarmClocks() {
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Only alarms set with alarm clock info count; other scheduled alarms are left out.
            if (alarm.getAlarmClockInfo() != null) times.add(alarm.getTriggerAtMs());
        }
        return times;
    }

    private static Schedule schedule(String title, String ymd) {
        // A 09:00 to 10:00 schedule on the given day, every other field fixed.
        return new Schedule(null, 1, title, ymd + " 09:00:00", ymd + " 10:00:00", 1, "", "1", "0", 1, null, 0, 0, null,
                null, null, null);
    }

    private String date(String pattern, int days) {
        Calendar c = (Calendar) day.clone();
        c.add(Calendar.DATE, days);
        // Locale.JAPAN makes E a Japanese weekday, matching the screens' texts.
        return new SimpleDateFormat(pattern, Locale.JAPAN).format(c.getTime());
    }

    private String ymd(int days) {
        return date("yyyy-MM-dd", days);
    }

    private long at(int days, int hour, int minute) {
        Calendar c = (Calendar) day.clone();
        c.add(Calendar.DATE, days);
        // Seconds and milliseconds are zeroed so the time equals an alarm's trigger time exactly.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), hour, minute, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** "M月" of this month and the months after */
    private static String monthName(int months) {
        // Counts from today, not from day, so monthName(1) is the month of day.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, months);
        return (c.get(Calendar.MONTH) + 1) + "月";
    }
}
