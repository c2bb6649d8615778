/*
 * Drives an abstract screen for creating, editing or copying a schedule entry, holding its title,
 * memo, start and end datetimes, all-day flag and iCalendar recurrence rule. After the views are
 * bound, calledAfterViews sizes the header buttons, applies the theme and calls the subclass's
 * setSchedule(). That call must fill the fields through the argument overload of setSchedule
 * before the screen shows them. The memo, repeat-rule and date dialogs report back through the
 * listener methods or their own callbacks, which update the fields and redraw the text. Subclasses
 * supply saving, deleting and whether a repeat end date is required. ScheduleDatetime keeps each
 * date part as a zero-padded string.
 */
package cal.kango_roo.app.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.model.RepeatRules;
import cal.kango_roo.app.ui.view.DateTimeDialog;
import cal.kango_roo.app.ui.view.EditTextDialog;
import cal.kango_roo.app.ui.view.EditTextDialog_;
import cal.kango_roo.app.ui.view.RepeatRuleDialog;
import cal.kango_roo.app.ui.view.RepeatRuleDialog_;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.probsc.commons.utility.DateUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.dmfs.rfc5545.DateTime;
import org.dmfs.rfc5545.Weekday;
import org.dmfs.rfc5545.recur.Freq;
import org.dmfs.rfc5545.recur.RecurrenceRule;

@EActivity
public abstract class ScheduleActivityAbstract extends BaseActivity implements RepeatRuleDialog.OnSettingRepeatRuleListener, EditTextDialog.OnEditTexListener{

    /**
     * Only EDIT is checked in this class: it shows the delete button and the alternate header
     * text, while CREATE and COPY share the default header.
     */
    public enum TypeEditMode{CREATE, EDIT, COPY};

    /**
     * Read through getEditMode; it is not assigned in this class, so the subclass or the activity
     * setup must set it before calledAfterViews runs.
     */
    TypeEditMode mArgMode;

    @ViewById
    TextView schedule_title;
    @ViewById
    LinearLayout layout_scr;
    @ViewById(R.id.recurrence_rule)
    TextView recurrence_rule;
    @ViewById
    EditText schedule_title_edit;
    @ViewById
    TextView schedule_memo;
    @ViewById
    TextView schedule_memo_right;
    @ViewById
    TextView schedule_left;
    @ViewById
    TextView schedule_right;
    @ViewById
    TextView schedule_start_date;
    @ViewById
    TextView schedule_start_date_right;
    @ViewById
    TextView text_copy_info;
    @ViewById
    TextView schedule_end_date;
    @ViewById
    TextView schedule_end_date_right;
    @ViewById
    TextView schedule_alert_right;
    @ViewById
    TextView recurrence_rule_right;
    @ViewById
    CheckBox check_all_day;
    @ViewById
    Button delete;
    @ViewById
    RelativeLayout recurrence_rule_parent;
    @ViewById
    RelativeLayout schedule_start_date_parent;
    @ViewById
    RelativeLayout schedule_end_date_parent;
    @ViewById
    ViewGroup cTitle;
    @ViewById
    ViewGroup cBackground;

    /** 利用言語に応じた曜日表示配列(曜日配列の並び順に応じた文字列配列を利用） */
    String[] weekdayStr;

    /**
     * setSchedule fills this only while it is still null, so a memo that is already set is not
     * replaced by the argument.
     */
    String mMemo;

    private String title;
    private ScheduleDatetime start_datetime;
    private ScheduleDatetime end_datetime;
    private boolean mAllDay;
    /**
     * A null rule means the entry does not repeat; the rule text then shows the "none" label.
     */
    private RecurrenceRule mRRule = null;
    /**
     * When false, calledAfterViews greys out the repeat row and disables it, so taps no longer
     * open the rule dialog.
     */
    private boolean mIsRuleEditable = true;
    /**
     * A separate copy of the start datetime, used as the rule dialog's start date and for the day
     * or month-day text of monthly and yearly rules; keeping it as its own object means in-place
     * edits to start_datetime do not reach it until it is copied again.
     */
    private ScheduleDatetime rrule_start_datetime;

    /**
     * Stores the start and end objects themselves, so the date dialogs later change the caller's
     * objects in place. end_datetime is only replaced with a new object when a start change shifts
     * it.
     */
    void setSchedule(String argTitle, String argMemo, ScheduleDatetime argStartDatetime, ScheduleDatetime argEndDatetime, boolean argAllday, RecurrenceRule argRRule){
        title = argTitle;
        if(mMemo == null)   mMemo = argMemo;
        start_datetime = argStartDatetime;
        end_datetime = argEndDatetime;
        mAllDay = argAllday;
        mRRule = argRRule;
        // The copy goes through toDatetimeDbStr, so an empty start gives a copy whose fields are
        // null, which isEmpty still treats as empty.
        rrule_start_datetime = new ScheduleDatetime(start_datetime);
    }
    ScheduleDatetime getStartDatetime(){
        return start_datetime;
    }
    ScheduleDatetime getEndDatetime(){
        return end_datetime;
    }
    boolean isAllDay(){
        return mAllDay;
    }
    RecurrenceRule getRRule(){
        return mRRule;
    }
    String getRRuleStr(){
        return (mRRule == null) ? null : mRRule.toString();
    }
    /**
     * Any parse failure, including a null or malformed string, is swallowed and returns null,
     * which callers treat as "no repeat".
     */
    RecurrenceRule parse(String argValue){
        RecurrenceRule result = null;
        try{
            result = new RecurrenceRule(argValue);
        }catch(Exception e){
        }
        return result;
    }
    void setRuleEditable(boolean argValue){
        mIsRuleEditable = argValue;
    }


    TypeEditMode getEditMode(){
        return mArgMode;
    }

    @Override
    protected void calledAfterViews() {

        // Layout sizing and theming run first, then the abstract setSchedule() loads the data,
        // then setCustomView, so the subclass can override what the defaults have drawn.
        init();

        ThemeUtil.setHeadColor1(cTitle);
        ThemeUtil.setBodyColor4(cBackground);
        ThemeUtil.setArrowColor(schedule_memo_right, schedule_start_date_right,schedule_end_date_right, recurrence_rule_right);
        if (getEditMode() == TypeEditMode.EDIT)
        {
            schedule_title.setText(R.string.schedule_title2);
            delete.setVisibility(View.VISIBLE);
        } else{
            schedule_title.setText(R.string.schedule_title);
            delete.setVisibility(View.GONE);
        }

        setSchedule();

        // 画面のカスタム表示。継承先のActivityで実装。
        setCustomView();

        // スケジュールのタイトル表示
        schedule_title_edit.setText(title);

        // 全終日初期表示
        check_all_day.setChecked(mAllDay);
        // 全終日切替時の表示更新
        check_all_day.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                clearFocus();
                mAllDay = isChecked;
                refreshDatetime();
            }
        });
        // メモ情報の付加
        schedule_memo.setText(mMemo);
        // 期日表示
        refreshDatetime();
        // リピートルールの付加
        setRRuleText(mRRule);

        if(!mIsRuleEditable){
            recurrence_rule.setTextColor(Color.parseColor("#B5B2B5"));
            recurrence_rule_parent.setEnabled(false);
        }
    }
    private void init(){

        // Button sizes come from the screen width in integer arithmetic, evaluated left to right:
        // at 1080 px the left button is 1080/35=30, then 30*36/5=216 wide and 216*54/145=80 high.
        // The right button is 1080/8=135 wide and 135*2/3=90 high.
        RelativeLayout.LayoutParams paramLeft = new RelativeLayout.LayoutParams((Utils.widthPixels(this)/35)*36/5, (Utils.widthPixels(this)/35)*36/5*54/145);
        paramLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        // Converts 5 dp to pixels, e.g. 5*480/160 = 15 px at 480 dpi.
        paramLeft.leftMargin=5*Utils.DensityDpi(this)/160;
        paramLeft.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        schedule_left.setLayoutParams(paramLeft);

        RelativeLayout.LayoutParams paramRight = new RelativeLayout.LayoutParams(Utils.widthPixels(this)/8, Utils.widthPixels(this)/8*2/3);
        paramRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        paramRight.rightMargin=5*Utils.DensityDpi(this)/160;
        paramRight.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        schedule_right.setLayoutParams(paramRight);
    }

    /** タイトル入力欄からフォーカスを外す */
    void clearFocus(){
        schedule_title_edit.clearFocus();
    }
    /** 背景レイアウトをタップされた場合、キーボードを非表示にするため背景イベントを設定 */
    @Click
    void layout_scr() {
        Utils.hideSoftInput(this, layout_scr);
    }

    @Click
    void recurrence_rule_parent(){
        clearFocus();
        // The dialog receives the rule start date, the current rule as a string (null when none)
        // and the subclass's end-date requirement; its result comes back through
        // onRepeatRuleFinished.
        RepeatRuleDialog_.builder()
                .mArgStartDate(rrule_start_datetime.toDate())
                .mArgRRule(getRRuleStr())
                .mArgIsEndDateRequired(isRepeatEndDateRequired())
                .build()
                .show(getSupportFragmentManager(), "RepeatRuleDialog");

    }

    @Override
    public void onRepeatRuleFinished(String argValue){

        RecurrenceRule rule = parse(argValue); // iCalendarとして解析（不正な場合はnull＝繰り返しなし）
        // Replaced even when parsing fails, so an invalid or empty result clears the repeat
        // setting.
        mRRule = rule;

        setRRuleText(rule);

    }

    /**
     * All-day mode shows only the date and leaves the stored hour and minute untouched; an empty
     * datetime shows as an empty string.
     */
    private void refreshDatetime(){
        if(mAllDay){
            schedule_start_date.setText(start_datetime.toDateDispStr());
            schedule_end_date.setText(end_datetime.toDateDispStr());
        }else{
            schedule_start_date.setText(start_datetime.toDatetimeDispStr());
            schedule_end_date.setText(end_datetime.toDatetimeDispStr());
        }
    }

    /**
     * Builds a summary from the interval title plus extra parts; for example, a WEEKLY rule with
     * BYDAY MO,WE yields the interval title plus "(" + the two weekday labels joined by a comma +
     * ")", and a MONTHLY rule with 2TU yields the title + "第2" + the Tuesday label + "曜日".
     */
    protected void setRRuleText(RecurrenceRule rule) {
        if (rule == null) {
            this.recurrence_rule.setText("なし");
            return;
        }
        StringBuilder builder = new StringBuilder();
        // ◇頻度・間隔
        builder.append(RepeatRules.getIntervalTitle(rule.getFreq(), rule.getInterval()));
        // ◇補完記述
        // >> 毎年指定は特別な記述
        // >> 毎月指定で日が指定されてなければ開始日を日として顕示
        switch (rule.getFreq()) {
            // The start day is appended only when BYDAY is null; an empty BYDAY list appends
            // neither the day nor any weekday text.
            case MONTHLY:
                // 毎月の日数・週指定がなければ開始日に揃える
                if(rule.getByDayPart() == null){
                    builder.append(rrule_start_datetime.toDayDispStr());
                }
                break;
            case YEARLY:
                builder.append(rrule_start_datetime.toMDDispStr());
                break;
        }
        // 曜日・日指定
        List<RecurrenceRule.WeekdayNum> weeks = rule.getByDayPart();
        if (weeks != null && weeks.size() > 0) {
            if (rule.getFreq() == Freq.WEEKLY) {
                builder.append("(");    // 毎週は曜日指定を括弧で囲む
            }
            for (RecurrenceRule.WeekdayNum week : weeks) {
                // 第〜
                if (week.pos > 0) {
                    builder.append("第" + week.pos);
                }
                // weekdayStr is indexed by Weekday ordinal and is not assigned in this class, so
                // it must hold one label per Weekday constant, in enum order, before any rule with
                // weekdays is shown.
                builder.append(weekdayStr[week.weekday.ordinal()]);
                if (week.pos > 0) {
                    builder.append("曜日");
                }
                builder.append(",");
            }
            // The size check above guarantees the loop ran at least once, so a trailing comma
            // always exists to remove.
            builder.deleteCharAt(builder.lastIndexOf(","));

            if (rule.getFreq() == Freq.WEEKLY) {
                builder.append(")");    // 毎週は曜日指定を括弧で囲む
            }
        }
        // 回数
        Integer number = rule.getCount();
        // COUNT and UNTIL each start a new line, so a rule with both shows three lines of text.
        if (number != null && number > 0) {
            builder.append("\n(");
            builder.append(number);
            builder.append("回)");
        }
        // 期日
        if (rule.getUntil() != null) {
            builder.append("\n(");
            builder.append(RepeatRules.getEndDateTitle(rule.getUntil()));
            builder.append("まで)");
        }

        String result = builder.toString();
        this.recurrence_rule.setText(result);
    }
    @Click
    void schedule_right() {
        // The keyboard is hidden before save() so any edit in the title field is finished before
        // the subclass reads it.
        Utils.hideSoftInput(this, schedule_right);
        save();
    }
    @Click
    void schedule_left() {
        Utils.hideSoftInput(this, schedule_left);
        finish();
    }
    @Click(R.id.delete)
    void onClickDelete() {
        delete();
    }

    @Click(R.id.schedule_memo)
    void clickedMemo() {
        clearFocus();
        // The dialog starts from the memo currently displayed; the edited text arrives in
        // onEditTexFinished.
        EditTextDialog_.builder()
                .mArgTitle(R.string.schedule_memo)
                .mArgText(schedule_memo.getText().toString())
                .build()
                .show(getSupportFragmentManager(), "EditTextDialog");
    }

    @Override
    public void onEditTexFinished(String mArgText) {
        mMemo = mArgText;
        schedule_memo.setText(mMemo);
    }

    /** 期日項目：開始日タップ */
    @Click
    void schedule_start_date_parent() {
        clearFocus();
        // ダイアログ定義
        DateTimeDialog dialog = new DateTimeDialog(this, new DateTimeDialog.DateTimeDialogListener() {

            @Override
            public void onClickListener(String year, String month, String day, String hour, String minute) {
                // 開始期日の変更前に修正日時情報を取得（終了日時を修正する場合、期間の維持の元になる）
                int period = ScheduleDatetime.getDateTimePeriod(start_datetime, end_datetime);
                // 選択された日時から開始日時を変更
                start_datetime.set(year, month, day, hour, minute);
                // 修正前に取得した期間情報を保つ
                if(period >= 0){
                    // Keeps the duration: start 10:00 and end 11:30 give 90 minutes, so moving the
                    // start to 09:00 the next day puts the end at 10:30 that day. A negative
                    // period leaves the end as it was.
                    end_datetime = ScheduleDatetime.addMinute(start_datetime, period);
                }
                // 繰り返しルールの開始日連携
                rrule_start_datetime = new ScheduleDatetime(start_datetime);
                // 画面の期日情報を反映
                refreshDatetime();
                // 繰り返しルールの反映（繰り返しが設定されている場合）
                if(mRRule != null){
                    List<RecurrenceRule.WeekdayNum> weeks = mRRule.getByDayPart();
                    // Only monthly rules using weekday-of-month form follow the new start, and any
                    // list of entries collapses to one: a start on the third Friday of its month
                    // becomes the single entry 3FR. Calendar numbers Sunday as 1, so subtracting
                    // one gives a zero-based index into Weekday.values().
                    if(mRRule.getFreq() == Freq.MONTHLY && weeks != null && weeks.size() > 0){
                        // 曜日表現（第二X曜日表現)の場合は期日と連動して変更する
                        // 月毎指定
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(start_datetime.toDate());
                        weeks = new ArrayList<>();
                        weeks.add(new RecurrenceRule.WeekdayNum(cal.get(Calendar.DAY_OF_WEEK_IN_MONTH), Weekday.values()[cal.get(Calendar.DAY_OF_WEEK) - 1])); // 曜日は1からのため
                        mRRule.setByDayPart(weeks);
                    }
                    // ルールの説明文章反映
                    setRRuleText(mRRule);
                }

            }
        });

        // 画面の期日情報を初期値として表示
        dialog.setDate(start_datetime.year, start_datetime.month, start_datetime.day, start_datetime.hour, start_datetime.minute);
        // All-day entries open a date-only picker; the picker still receives the hour and minute.
        dialog.setTypeDisplay(mAllDay ? DateTimeDialog.TypeDisplay.DATE : DateTimeDialog.TypeDisplay.DATETIME);
        dialog.show();
    }

    /** 期日項目：終了日タップ */
    @Click
    void schedule_end_date_parent() {
        clearFocus();
        // ダイアログ定義
        DateTimeDialog dialog = new DateTimeDialog(this, new DateTimeDialog.DateTimeDialogListener() {

            // The new end is written in place with no check against the start, so an end earlier
            // than the start is accepted here.
            @Override
            public void onClickListener(String year, String month, String day, String hour, String minute) {
                // 選択された日時から終了日時を変更
                end_datetime.set(year, month, day, hour, minute);
                // 画面の期日情報を反映
                refreshDatetime();
            }
        });

        // 期日情報が無い場合、開始日時を初期値として判定。
        if (end_datetime.isEmpty()) {
            // With no end yet, a timed entry proposes start plus one hour (start 23:30 proposes
            // 00:30 the next day) and an all-day entry proposes the start itself.
            ScheduleDatetime calcDt = new ScheduleDatetime(start_datetime);
            // 時刻指定の場合は開始日時に1時間加えて表示
            boolean err = false;
            if(!mAllDay){
                calcDt = ScheduleDatetime.addHour(calcDt, 1);
                // エラーの場合処理継続しない
                if(calcDt != null){
                    dialog.setDate(calcDt.year, calcDt.month, calcDt.day, calcDt.hour, calcDt.minute);
                }else{
                    err = true;
                }
            }
            // 全日設定の場合は開始日を渡す
            else{
                dialog.setDate(calcDt.year, calcDt.month, calcDt.day, calcDt.hour, calcDt.minute);
            }

            // If the one-hour addition fails, the method returns before showing the dialog, so the
            // tap does nothing.
            if(err) return;
        } else {

            // 画面の終了日時情報を初期表示
            dialog.setDate(end_datetime.year, end_datetime.month, end_datetime.day, end_datetime.hour, end_datetime.minute);
        }

        dialog.setTypeDisplay(mAllDay ? DateTimeDialog.TypeDisplay.DATE : DateTimeDialog.TypeDisplay.DATETIME);
        dialog.show();
    }

    /** 画面の初期表示カスタマイズ */
    abstract void setCustomView();
    /** 画面情報の読み込み */
    abstract void setSchedule();
    /** 保存 */
    abstract void save();
    /** 項目の削除：固有仕様は継承先で実装 */
    abstract void delete();
    /** 繰り返しルールでの期日指定の必須/任意区分  */
    abstract boolean isRepeatEndDateRequired();

    /** 期日情報を独自管理 */
    static class ScheduleDatetime{

        /**
         *
         * @param year 　西暦
         * @param month　 月（Calendar.*ではないので1から）
         * @param day　 日
         * @param hour　 時
         * @param minute 分
         */
        ScheduleDatetime(int year, int month, int day, int hour, int minute){
            // Month, day, hour and minute are padded to two digits to match the fixed layout the
            // string parser and formatters expect; the year is not padded, so year 0 gives "0".
            this.year = String.valueOf(year);
            this.month = String.format("%02d", month);
            this.day = String.format("%02d", day);
            this.hour = String.format("%02d", hour);
            this.minute = String.format("%02d", minute);
        }
        /** YYYY-MM-DD HH:mmから初期化*/
        ScheduleDatetime(String argDatetime){
            // Reads fixed positions of "yyyy-MM-dd HH:mm", so longer text such as a value with
            // seconds also works; a non-empty string shorter than 16 characters throws. Null or
            // empty text leaves every field null, which isEmpty treats as empty.
            if(StringUtils.isNotEmpty(argDatetime)){
                year = argDatetime.substring(0,4);
                month = argDatetime.substring(5,7);
                day = argDatetime.substring(8,10);
                hour = argDatetime.substring(11,13);
                minute = argDatetime.substring(14,16);
            }
        }

        ScheduleDatetime(long timeMillis){
            this(DateUtil.getString(timeMillis, "yyyy-MM-dd HH:mm"));
        }
        /** 全項目0の空の日時で初期化 */
        ScheduleDatetime(){this(0, 0, 0, 0, 0);}
        /** コピーコンストラクタ */
        private ScheduleDatetime(ScheduleDatetime src){this(src.toDatetimeDbStr());}


        /** 期日情報 */
        String year;
        String month;
        String day;
        String hour;
        String minute;

        /**
         *
         * @param year 　西暦
         * @param month　 月（Calendar.*ではないので1から）
         * @param day　 日
         * @param hour　 時
         * @param minute 分
         */
        private void set(String year, String month, String day, String hour, String minute){
            this.year = year;
            this.month = month;
            this.day = day;
            this.hour = hour;
            this.minute = minute;
        }
        /** 年月日のいずれかが未設定なら空扱い */
        boolean isEmpty(){
            // Only year, month and day decide emptiness; text that is null or not numeric converts
            // to 0 and so counts as unset.
            return !(NumberUtils.toInt(this.year) > 0 && NumberUtils.toInt(this.month) > 0 && NumberUtils.toInt(this.day) > 0);
        }

        long getTime(){
            Date argDate = toDate();
            // Returns 0 for an empty or unparsable datetime instead of failing.
            return (argDate == null) ? 0 : argDate.getTime();
        }

        /** 期日表示：yyyy/MM/dd */
        private String toDateDispStr(){
            return (isEmpty()) ? "" : String.format("%s/%s/%s", this.year, this.month, this.day);
        }
        /** 日時表示：yyyy/MM/dd HH:mm */
        private String toDatetimeDispStr(){
            return isEmpty() ? "" : String.format("%s/%s/%s %s:%s", this.year, this.month, this.day, this.hour, this.minute);
        }


        /** 日表示：D日 */
        private String toDayDispStr(){
            // Drops the leading zero, so a day of "05" shows as "5日".
            return (isEmpty()) ? "" : String.format("%d日", NumberUtils.toInt(this.day));
        }
        /** 月日表示：M月D日 */
        private String toMDDispStr(){
            return (isEmpty()) ? "" : String.format("%d月%d日", NumberUtils.toInt(this.month), NumberUtils.toInt(this.day));
        }

        /** DB保存形式：yyyy-MM-dd 00:00:00 */
        String toStartDateDbStr(){
            // All-day entries keep only the date; the time is fixed to the start of the day here
            // and to 23:59 in toEndDateDbStr.
            return isEmpty() ? "" : String.format("%s-%s-%s 00:00:00", this.year, this.month, this.day);
        }
        /** DB保存形式：yyyy-MM-dd 23:59:00 */
        String toEndDateDbStr(){
            return isEmpty() ? "" : String.format("%s-%s-%s 23:59:00", this.year, this.month, this.day);
        }
        /** DB保存形式：yyyy-MM-dd HH:mm:00 */
        String toDatetimeDbStr(){
            return isEmpty() ? "" : String.format("%s-%s-%s %s:%s:00", this.year, this.month, this.day, this.hour, this.minute);
        }

        private Date toDate(){
            if(isEmpty()) return null;
            try {
                // Any ParseException gives null, the same result as an empty datetime, so callers
                // cannot tell the two cases apart.
                return DateUtils.parseDate(String.format("%s/%s/%s %s:%s", this.year, this.month, this.day, this.hour, this.minute), "yyyy/MM/dd HH:mm");
            } catch (ParseException e) {
                return null;
            }
        }
        void truncateTime(){
            hour = "00";
            minute = "00";
        }
        static ScheduleDatetime addHour(ScheduleDatetime argSrc, int amount){
            try {
                // An empty source makes toDate return null; the resulting exception, like any
                // other, is caught and turned into null.
                Date dt = DateUtils.addHours(argSrc.toDate(), amount);
                return new ScheduleDatetime(DateUtil.getString(dt, "yyyy-MM-dd HH:mm"));
            } catch (Exception e) {
                return null;
            }
        }
        /** 分加算 */
        static ScheduleDatetime addMinute(ScheduleDatetime argSrc, int amount){
            try {
                Date dt = DateUtils.addMinutes(argSrc.toDate(), amount);
                return new ScheduleDatetime(DateUtil.getString(dt, "yyyy-MM-dd HH:mm"));
            } catch (Exception e) {
                return null;
            }
        }
        /** 大小比較 */
        static int compare(ScheduleDatetime argSrc1, ScheduleDatetime argSrc2, boolean truncateTime){

            try {
                Date d1 = argSrc1.toDate();
                Date d2 = argSrc2.toDate();
                if(truncateTime){
                    // 日付までで比較
                    d1 = DateUtils.truncate(d1, Calendar.DATE);
                    d2 = DateUtils.truncate(d2, Calendar.DATE);
                }
                // With truncateTime, times on the same day compare as equal (0). Any failure, such
                // as an empty operand, also returns 0, the same as equal.
                return d1.compareTo(d2);
            } catch (Exception e) {
                return 0;
            }
        }
        /**  日付だけの比較 */
        static int compareDate(ScheduleDatetime argSrc1, DateTime argDateTime){

            try {
                Date d1 = argSrc1.toDate();
                // The rule DateTime's timestamp is converted, then both sides are cut to the
                // calendar day in the default time zone before comparing.
                Date d2 = new Date(argDateTime.getTimestamp());
                // 日付だけで比較
                d1 = DateUtils.truncate(d1, Calendar.DATE);
                d2 = DateUtils.truncate(d2, Calendar.DATE);
                return d1.compareTo(d2);
            } catch (Exception e) {
                return 0;
            }
        }

        static int getDateTimePeriod(ScheduleDatetime argStart, ScheduleDatetime argEnd){
            int result = -1; // 不正な値はマイナス扱いにする
            if(argStart ==null || argEnd == null){
                return result;
            }
            try {
                Date dStart = argStart.toDate();
                Date dEnd = argEnd.toDate();
                // The difference is taken in milliseconds and cut to whole minutes, then cast to
                // int; an empty end makes dEnd null, so the exception path returns -1.
                long period = dEnd.getTime() - dStart.getTime();
                // システムは分までの扱い
                result = (int)TimeUnit.MILLISECONDS.toMinutes(period);

            } catch (Exception e) {
                return -1;
            }
            return result;
        }
    }

}
