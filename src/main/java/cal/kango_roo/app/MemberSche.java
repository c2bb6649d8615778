/*
 * Holds one schedule entry as a flat record: an id, a date string, sixty numbered participant
 * slots, a memo, a hidden flag, work start and end times, and alarm, snooze, sound, vibration and
 * advance-notice settings. The sixty slots can be read together through getMemberIds, which copies
 * them in column order into a fresh array, or written one at a time by column number through
 * setMemberId, besides the per-slot accessors. The constructor used decides how the slots start:
 * the no-argument one sets all sixty to 0, the id-only one leaves them null, and the full one
 * stores every value as given. The hidden, alert and all-day values are kept as nullable Integer
 * but read back as primitive int through a toInt helper, while isVibration reduces the vibration
 * value to a boolean.
 */
package cal.kango_roo.app;

import cal.kango_roo.app.model.EntityAbstract;

import java.io.Serializable;

public class MemberSche extends EntityAbstract implements Serializable {

    /**
     * Key handed out by getId; the no-argument constructor never assigns it, so it stays null
     * until setId or another constructor sets it.
     */
    private Long id;
    /**
     * Date of the entry kept as a String; nothing in this class parses or checks its format, so
     * whatever text the caller passes is stored and returned unchanged.
     */
    private String date;

    /**
     * First of sixty parallel slots, memberId1 to memberId60; slot n is column n for setMemberId
     * and index n-1 in the array from getMemberIds. The no-argument constructor starts each slot
     * at 0 while the id-only constructor leaves each null, so code reading slots must allow for
     * both an empty 0 and a null.
     */
    private Integer memberId1 ;  //      ：1列目の参加ヘルパーID
    private Integer memberId2 ;  //      ：2列目の参加ヘルパーID
    private Integer memberId3 ;  //      ：3列目の参加ヘルパーID
    private Integer memberId4 ;  //      ：4列目の参加ヘルパーID
    private Integer memberId5 ;
    private Integer memberId6 ;
    private Integer memberId7 ;
    private Integer memberId8 ;
    private Integer memberId9 ;
    private Integer memberId10 ;
    private Integer memberId11 ;
    private Integer memberId12 ;
    private Integer memberId13 ;
    private Integer memberId14 ;
    private Integer memberId15 ;
    private Integer memberId16 ;
    private Integer memberId17 ;
    private Integer memberId18 ;
    private Integer memberId19 ;
    private Integer memberId20 ;
    private Integer memberId21 ;  //      ：21列目の参加ヘルパーID
    private Integer memberId22 ;
    private Integer memberId23 ;
    private Integer memberId24 ;
    private Integer memberId25 ;
    private Integer memberId26 ;
    private Integer memberId27 ;
    private Integer memberId28 ;
    private Integer memberId29 ;
    private Integer memberId30 ;
    private Integer memberId31 ;
    private Integer memberId32 ;
    private Integer memberId33 ;
    private Integer memberId34 ;
    private Integer memberId35 ;
    private Integer memberId36 ;
    private Integer memberId37 ;
    private Integer memberId38 ;
    private Integer memberId39 ;
    private Integer memberId40 ;
    private Integer memberId41 ;
    private Integer memberId42 ;
    private Integer memberId43 ;
    private Integer memberId44 ;
    private Integer memberId45 ;
    private Integer memberId46 ;
    private Integer memberId47 ;
    private Integer memberId48 ;
    private Integer memberId49 ;
    private Integer memberId50 ;
    private Integer memberId51 ;
    private Integer memberId52 ;
    private Integer memberId53 ;
    private Integer memberId54 ;
    private Integer memberId55 ;
    private Integer memberId56 ;
    private Integer memberId57 ;
    private Integer memberId58 ;
    private Integer memberId59 ;
    /**
     * Last slot; 60 is the highest column setMemberId matches, and any higher column is ignored by
     * it rather than written anywhere.
     */
    private Integer memberId60 ;   //      ：60列目の参加ヘルパーID

    /**
     * Free-text memo copied through the full constructor and setMemo with no null or length check
     * in this class.
     */
    private String memo;

    /**
     * Stored as a nullable Integer, but its only getter, getHidden, returns a primitive int
     * through toInt, so callers never receive the boxed value itself; setHidden stores the
     * argument unchanged.
     */
    private Integer hidden ;

    /**
     * Both work times are plain Strings with no format or ordering check here, so a start later
     * than the end is stored as given.
     */
    private String workTimeStart;                  // 勤務開始時間
    private String workTimeEnd ;                   // 勤務終了時間

    /**
     * These three values follow the same pattern as hidden: the setters take an Integer that may
     * be null, and the getters getAlert1, getAlert2 and getAllday return int through toInt.
     */
    private Integer alert1;                             // アラーム設定
    private Integer alert2;                            // アラームのタイプ
    private Integer allday;                             // 終日

    /**
     * Unlike the alert values, these three have getters that return the stored object directly, so
     * getSnoozeId and getVibration can hand back null.
     */
    private Integer snoozeId;                           //  スヌーズID
    private String soundFileName;                       //  サウンドファイル名
    /**
     * Only the value 1 counts as on in isVibration; 0, 2, a negative number or null all read as
     * off.
     */
    private Integer vibration;                          //  振動ＯＮ（1）

    /**
     * Both advance-notice values are returned exactly as stored, with no range or format check,
     * and either may be null when the no-argument or id-only constructor was used.
     */
    private Integer alertDaysBefore;                    // 予定通知の日数
    private String  alertTime;                          // 予定通知時刻

    /**
     * Hands back the boxed Long key, which is null on an object built with the no-argument
     * constructor until setId runs.
     */
    @Override
    public Long getId() {
        return id;
    }

    /**
     * Replaces the key with no check for null or for an id already set.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    /**
     * Stores the date text as given; no conversion to a date type happens here.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public Integer getMemberId1() {
        return memberId1;
    }

    /**
     * Each per-slot setter writes exactly one field and, unlike setMemberId, accepts null, so it
     * is the only way in this class to put a slot back to null rather than to a number.
     */
    public void setMemberId1(Integer memberId1) {
        this.memberId1 = memberId1;
    }

    /**
     * Per-slot getters return the boxed value unchanged, so a slot never assigned under the
     * id-only constructor comes back as null, not 0.
     */
    public Integer getMemberId2() {
        return memberId2;
    }

    public void setMemberId2(Integer memberId2) {
        this.memberId2 = memberId2;
    }

    public Integer getMemberId3() {
        return memberId3;
    }

    public void setMemberId3(Integer memberId3) {
        this.memberId3 = memberId3;
    }

    public Integer getMemberId4() {
        return memberId4;
    }

    public void setMemberId4(Integer memberId4) {
        this.memberId4 = memberId4;
    }

    public Integer getMemberId5() {
        return memberId5;
    }

    public void setMemberId5(Integer memberId5) {
        this.memberId5 = memberId5;
    }

    public Integer getMemberId6() {
        return memberId6;
    }

    public void setMemberId6(Integer memberId6) {
        this.memberId6 = memberId6;
    }

    public Integer getMemberId7() {
        return memberId7;
    }

    public void setMemberId7(Integer memberId7) {
        this.memberId7 = memberId7;
    }

    public Integer getMemberId8() {
        return memberId8;
    }

    public void setMemberId8(Integer memberId8) {
        this.memberId8 = memberId8;
    }

    public Integer getMemberId9() {
        return memberId9;
    }

    public void setMemberId9(Integer memberId9) {
        this.memberId9 = memberId9;
    }

    public Integer getMemberId10() {
        return memberId10;
    }

    public void setMemberId10(Integer memberId10) {
        this.memberId10 = memberId10;
    }

    public Integer getMemberId11() {
        return memberId11;
    }

    public void setMemberId11(Integer memberId11) {
        this.memberId11 = memberId11;
    }

    public Integer getMemberId12() {
        return memberId12;
    }

    public void setMemberId12(Integer memberId12) {
        this.memberId12 = memberId12;
    }

    public Integer getMemberId13() {
        return memberId13;
    }

    public void setMemberId13(Integer memberId13) {
        this.memberId13 = memberId13;
    }

    public Integer getMemberId14() {
        return memberId14;
    }

    public void setMemberId14(Integer memberId14) {
        this.memberId14 = memberId14;
    }

    public Integer getMemberId15() {
        return memberId15;
    }

    public void setMemberId15(Integer memberId15) {
        this.memberId15 = memberId15;
    }

    public Integer getMemberId16() {
        return memberId16;
    }

    public void setMemberId16(Integer memberId16) {
        this.memberId16 = memberId16;
    }

    public Integer getMemberId17() {
        return memberId17;
    }

    public void setMemberId17(Integer memberId17) {
        this.memberId17 = memberId17;
    }

    public Integer getMemberId18() {
        return memberId18;
    }

    public void setMemberId18(Integer memberId18) {
        this.memberId18 = memberId18;
    }

    public Integer getMemberId19() {
        return memberId19;
    }

    public void setMemberId19(Integer memberId19) {
        this.memberId19 = memberId19;
    }

    public Integer getMemberId20() {
        return memberId20;
    }

    public void setMemberId20(Integer memberId20) {
        this.memberId20 = memberId20;
    }

    public Integer getMemberId21() {
        return memberId21;
    }

    public void setMemberId21(Integer memberId21) {
        this.memberId21 = memberId21;
    }

    public Integer getMemberId22() {
        return memberId22;
    }

    public void setMemberId22(Integer memberId22) {
        this.memberId22 = memberId22;
    }

    public Integer getMemberId23() {
        return memberId23;
    }

    public void setMemberId23(Integer memberId23) {
        this.memberId23 = memberId23;
    }

    public Integer getMemberId24() {
        return memberId24;
    }

    public void setMemberId24(Integer memberId24) {
        this.memberId24 = memberId24;
    }

    public Integer getMemberId25() {
        return memberId25;
    }

    public void setMemberId25(Integer memberId25) {
        this.memberId25 = memberId25;
    }

    public Integer getMemberId26() {
        return memberId26;
    }

    public void setMemberId26(Integer memberId26) {
        this.memberId26 = memberId26;
    }

    public Integer getMemberId27() {
        return memberId27;
    }

    public void setMemberId27(Integer memberId27) {
        this.memberId27 = memberId27;
    }

    public Integer getMemberId28() {
        return memberId28;
    }

    public void setMemberId28(Integer memberId28) {
        this.memberId28 = memberId28;
    }

    public Integer getMemberId29() {
        return memberId29;
    }

    public void setMemberId29(Integer memberId29) {
        this.memberId29 = memberId29;
    }

    public Integer getMemberId30() {
        return memberId30;
    }

    public void setMemberId30(Integer memberId30) {
        this.memberId30 = memberId30;
    }

    public Integer getMemberId31() {
        return memberId31;
    }

    public void setMemberId31(Integer memberId31) {
        this.memberId31 = memberId31;
    }

    public Integer getMemberId32() {
        return memberId32;
    }

    public void setMemberId32(Integer memberId32) {
        this.memberId32 = memberId32;
    }

    public Integer getMemberId33() {
        return memberId33;
    }

    public void setMemberId33(Integer memberId33) {
        this.memberId33 = memberId33;
    }

    public Integer getMemberId34() {
        return memberId34;
    }

    public void setMemberId34(Integer memberId34) {
        this.memberId34 = memberId34;
    }

    public Integer getMemberId35() {
        return memberId35;
    }

    public void setMemberId35(Integer memberId35) {
        this.memberId35 = memberId35;
    }

    public Integer getMemberId36() {
        return memberId36;
    }

    public void setMemberId36(Integer memberId36) {
        this.memberId36 = memberId36;
    }

    public Integer getMemberId37() {
        return memberId37;
    }

    public void setMemberId37(Integer memberId37) {
        this.memberId37 = memberId37;
    }

    public Integer getMemberId38() {
        return memberId38;
    }

    public void setMemberId38(Integer memberId38) {
        this.memberId38 = memberId38;
    }

    public Integer getMemberId39() {
        return memberId39;
    }

    public void setMemberId39(Integer memberId39) {
        this.memberId39 = memberId39;
    }

    public Integer getMemberId40() {
        return memberId40;
    }

    public void setMemberId40(Integer memberId40) {
        this.memberId40 = memberId40;
    }

    public Integer getMemberId41() {
        return memberId41;
    }

    public void setMemberId41(Integer memberId41) {
        this.memberId41 = memberId41;
    }

    public Integer getMemberId42() {
        return memberId42;
    }

    public void setMemberId42(Integer memberId42) {
        this.memberId42 = memberId42;
    }

    public Integer getMemberId43() {
        return memberId43;
    }

    public void setMemberId43(Integer memberId43) {
        this.memberId43 = memberId43;
    }

    public Integer getMemberId44() {
        return memberId44;
    }

    public void setMemberId44(Integer memberId44) {
        this.memberId44 = memberId44;
    }

    public Integer getMemberId45() {
        return memberId45;
    }

    public void setMemberId45(Integer memberId45) {
        this.memberId45 = memberId45;
    }

    public Integer getMemberId46() {
        return memberId46;
    }

    public void setMemberId46(Integer memberId46) {
        this.memberId46 = memberId46;
    }

    public Integer getMemberId47() {
        return memberId47;
    }

    public void setMemberId47(Integer memberId47) {
        this.memberId47 = memberId47;
    }

    public Integer getMemberId48() {
        return memberId48;
    }

    public void setMemberId48(Integer memberId48) {
        this.memberId48 = memberId48;
    }

    public Integer getMemberId49() {
        return memberId49;
    }

    public void setMemberId49(Integer memberId49) {
        this.memberId49 = memberId49;
    }

    public Integer getMemberId50() {
        return memberId50;
    }

    public void setMemberId50(Integer memberId50) {
        this.memberId50 = memberId50;
    }

    public Integer getMemberId51() {
        return memberId51;
    }

    public void setMemberId51(Integer memberId51) {
        this.memberId51 = memberId51;
    }

    public Integer getMemberId52() {
        return memberId52;
    }

    public void setMemberId52(Integer memberId52) {
        this.memberId52 = memberId52;
    }

    public Integer getMemberId53() {
        return memberId53;
    }

    public void setMemberId53(Integer memberId53) {
        this.memberId53 = memberId53;
    }

    public Integer getMemberId54() {
        return memberId54;
    }

    public void setMemberId54(Integer memberId54) {
        this.memberId54 = memberId54;
    }

    public Integer getMemberId55() {
        return memberId55;
    }

    public void setMemberId55(Integer memberId55) {
        this.memberId55 = memberId55;
    }

    public Integer getMemberId56() {
        return memberId56;
    }

    public void setMemberId56(Integer memberId56) {
        this.memberId56 = memberId56;
    }

    public Integer getMemberId57() {
        return memberId57;
    }

    public void setMemberId57(Integer memberId57) {
        this.memberId57 = memberId57;
    }

    public Integer getMemberId58() {
        return memberId58;
    }

    public void setMemberId58(Integer memberId58) {
        this.memberId58 = memberId58;
    }

    public Integer getMemberId59() {
        return memberId59;
    }

    public void setMemberId59(Integer memberId59) {
        this.memberId59 = memberId59;
    }

    public Integer getMemberId60() {
        return memberId60;
    }

    public void setMemberId60(Integer memberId60) {
        this.memberId60 = memberId60;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * Stores the memo as given, null included.
     */
    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Accepts null; getHidden then reports whatever toInt produces for that value, so the int read
     * back is not necessarily the object that was set.
     */
    public void setHidden(Integer hidden) {
        this.hidden = hidden;
    }

    /**
     * Sets only the id; every member slot, the memo, the work times and all alarm settings stay
     * null, so getMemberIds on such an object returns sixty nulls, unlike the zeroed slots of the
     * no-argument constructor.
     */
    public MemberSche(Long id) {
        this.id = id;
    }

    public String getWorkTimeStart() {
        return workTimeStart;
    }

    /**
     * Stores the start time text without checking it against workTimeEnd.
     */
    public void setWorkTimeStart(String workTimeStart) {
        this.workTimeStart = workTimeStart;
    }

    public String getWorkTimeEnd() {
        return workTimeEnd;
    }

    /**
     * Stores the end time text without checking it against workTimeStart.
     */
    public void setWorkTimeEnd(String workTimeEnd) {
        this.workTimeEnd = workTimeEnd;
    }
    /**
     * Stores the boxed value; the matching getAlert1 further down returns int through toInt, so a
     * null set here does not come back as null.
     */
    public void setAlert1(Integer alert1) {
        this.alert1 = alert1;
    }
    /**
     * Same pattern as setAlert1: boxed in, int out through getAlert2.
     */
    public void setAlert2(Integer alert2) {
        this.alert2 = alert2;
    }
    /**
     * Stores the all-day value boxed; getAllday reads it back as int through toInt.
     */
    public void setAllday(Integer allday) {this.allday = allday;}

    /**
     * Returns the stored Integer directly, without toInt, so null reaches the caller as null.
     */
    public Integer getSnoozeId() {
        return snoozeId;
    }

    public void setSnoozeId(Integer snoozeId) {
        this.snoozeId = snoozeId;
    }

    public String getSoundFileName() {
        return soundFileName;
    }

    /**
     * Stores the file name as given; nothing in this class checks that a file of that name exists.
     */
    public void setSoundFileName(String soundFileName) {
        this.soundFileName = soundFileName;
    }

    /**
     * Returns the raw stored value, which may be null; isVibration gives the on/off answer with
     * null treated as off.
     */
    public Integer getVibration() {
        return vibration;
    }

    public void setVibration(Integer vibration) {
        this.vibration = vibration;
    }

    /**
     * Returns the stored count unchanged; no range check exists here, so a negative value or null
     * set earlier comes back as is.
     */
    public Integer getAlertDaysBefore() {
        return alertDaysBefore;
    }
    public void setAlertDaysBefore(Integer alertDaysBefore) {
        this.alertDaysBefore = alertDaysBefore;
    }
    public String getAlertTime() {
        return alertTime;
    }

    /**
     * Stores the notification time as a String without parsing it.
     */
    public void setAlertTime(String alertTime) {
        this.alertTime = alertTime;
    }

    /**
     * Assigns every field from 74 arguments in declaration order: id, date, the sixty slots, memo,
     * hidden, the two work times, the three alert values, the three sound settings and the two
     * notification values. Most of them are Integer, so the compiler cannot catch two adjacent
     * Integer arguments being swapped; the argument order must follow this list exactly. Null
     * arguments are stored as null with no defaults applied.
     */
    public MemberSche(Long id, String date
            , Integer memberId1
            , Integer memberId2
            , Integer memberId3
            , Integer memberId4
            , Integer memberId5
            , Integer memberId6
            , Integer memberId7
            , Integer memberId8
            , Integer memberId9
            , Integer memberId10
            , Integer memberId11
            , Integer memberId12
            , Integer memberId13
            , Integer memberId14
            , Integer memberId15
            , Integer memberId16
            , Integer memberId17
            , Integer memberId18
            , Integer memberId19
            , Integer memberId20
            , Integer memberId21
            , Integer memberId22
            , Integer memberId23
            , Integer memberId24
            , Integer memberId25
            , Integer memberId26
            , Integer memberId27
            , Integer memberId28
            , Integer memberId29
            , Integer memberId30
            , Integer memberId31
            , Integer memberId32
            , Integer memberId33
            , Integer memberId34
            , Integer memberId35
            , Integer memberId36
            , Integer memberId37
            , Integer memberId38
            , Integer memberId39
            , Integer memberId40
            , Integer memberId41
            , Integer memberId42
            , Integer memberId43
            , Integer memberId44
            , Integer memberId45
            , Integer memberId46
            , Integer memberId47
            , Integer memberId48
            , Integer memberId49
            , Integer memberId50
            , Integer memberId51
            , Integer memberId52
            , Integer memberId53
            , Integer memberId54
            , Integer memberId55
            , Integer memberId56
            , Integer memberId57
            , Integer memberId58
            , Integer memberId59
            , Integer memberId60
            , String memo
            , Integer hidden
            , String workTimeStart
            , String workTimeEnd
            , Integer alert1
            , Integer alert2
            , Integer allday

            , Integer snoozeId
            , String soundFileName
            , Integer vibration

            , Integer alertDaysBefore
            , String alertTime
    ) {
        this.id = id;
        this.date = date;
        // Slots are copied one by one; a null argument leaves that slot null rather than falling
        // back to 0 as the no-argument constructor does.
        this.memberId1 = memberId1 ;
        this.memberId2 = memberId2 ;
        this.memberId3 = memberId3 ;
        this.memberId4 = memberId4 ;
        this.memberId5 = memberId5 ;
        this.memberId6 = memberId6 ;
        this.memberId7 = memberId7 ;
        this.memberId8 = memberId8 ;
        this.memberId9 = memberId9 ;
        this.memberId10 = memberId10 ;
        this.memberId11 = memberId11 ;
        this.memberId12 = memberId12 ;
        this.memberId13 = memberId13 ;
        this.memberId14 = memberId14 ;
        this.memberId15 = memberId15 ;
        this.memberId16 = memberId16 ;
        this.memberId17 = memberId17 ;
        this.memberId18 = memberId18 ;
        this.memberId19 = memberId19 ;
        this.memberId20 = memberId20 ;

        this.memberId21 = memberId21 ;
        this.memberId22 = memberId22 ;
        this.memberId23 = memberId23 ;
        this.memberId24 = memberId24 ;
        this.memberId25 = memberId25 ;
        this.memberId26 = memberId26 ;
        this.memberId27 = memberId27 ;
        this.memberId28 = memberId28 ;
        this.memberId29 = memberId29 ;
        this.memberId30 = memberId30 ;
        this.memberId31 = memberId31 ;
        this.memberId32 = memberId32 ;
        this.memberId33 = memberId33 ;
        this.memberId34 = memberId34 ;
        this.memberId35 = memberId35 ;
        this.memberId36 = memberId36 ;
        this.memberId37 = memberId37 ;
        this.memberId38 = memberId38 ;
        this.memberId39 = memberId39 ;
        this.memberId40 = memberId40 ;

        this.memberId41 = memberId41 ;
        this.memberId42 = memberId42 ;
        this.memberId43 = memberId43 ;
        this.memberId44 = memberId44 ;
        this.memberId45 = memberId45 ;
        this.memberId46 = memberId46 ;
        this.memberId47 = memberId47 ;
        this.memberId48 = memberId48 ;
        this.memberId49 = memberId49 ;
        this.memberId50 = memberId50 ;
        this.memberId51 = memberId51 ;
        this.memberId52 = memberId52 ;
        this.memberId53 = memberId53 ;
        this.memberId54 = memberId54 ;
        this.memberId55 = memberId55 ;
        this.memberId56 = memberId56 ;
        this.memberId57 = memberId57 ;
        this.memberId58 = memberId58 ;
        this.memberId59 = memberId59 ;
        this.memberId60 = memberId60 ;
        // Memo and hidden are copied unchanged, hidden staying boxed until getHidden converts it.
        this.memo = memo;
        this.hidden = hidden;

        this.workTimeStart = workTimeStart;
        this.workTimeEnd = workTimeEnd;

        // The three alert values are stored boxed; their int getters do the conversion on read.
        this.alert1 = alert1;
        this.alert2 = alert2;
        this.allday = allday;

        // Snooze, sound and vibration values are stored as given and returned raw by their
        // getters.
        this.snoozeId = snoozeId;
        this.soundFileName = soundFileName;
        this.vibration = vibration;

        // The last two arguments fill the advance-notice fields, completing the assignment of
        // every declared field.
        this.alertDaysBefore = alertDaysBefore;
        this.alertTime = alertTime;
    }


    /**
     * Sets all sixty slots to 0 so getMemberIds returns sixty zero entries rather than nulls; id,
     * date, memo, hidden, the work times and all alarm settings remain null. Each 0 is a primitive
     * int autoboxed into the Integer field.
     */
    public MemberSche() {
        this.memberId1 = 0 ;
        this.memberId2 = 0 ;
        this.memberId3 = 0 ;
        this.memberId4 = 0 ;
        this.memberId5 = 0 ;
        this.memberId6 = 0 ;
        this.memberId7 = 0 ;
        this.memberId8 = 0 ;
        this.memberId9 = 0 ;
        this.memberId10 = 0 ;
        this.memberId11 = 0 ;
        this.memberId12 = 0 ;
        this.memberId13 = 0 ;
        this.memberId14 = 0 ;
        this.memberId15 = 0 ;
        this.memberId16 = 0 ;
        this.memberId17 = 0 ;
        this.memberId18 = 0 ;
        this.memberId19 = 0 ;
        this.memberId20 = 0 ;
        this.memberId21 = 0 ;
        this.memberId22 = 0 ;
        this.memberId23 = 0 ;
        this.memberId24 = 0 ;
        this.memberId25 = 0 ;
        this.memberId26 = 0 ;
        this.memberId27 = 0 ;
        this.memberId28 = 0 ;
        this.memberId29 = 0 ;
        this.memberId30 = 0 ;
        this.memberId31 = 0 ;
        this.memberId32 = 0 ;
        this.memberId33 = 0 ;
        this.memberId34 = 0 ;
        this.memberId35 = 0 ;
        this.memberId36 = 0 ;
        this.memberId37 = 0 ;
        this.memberId38 = 0 ;
        this.memberId39 = 0 ;
        this.memberId40 = 0 ;
        this.memberId41 = 0 ;
        this.memberId42 = 0 ;
        this.memberId43 = 0 ;
        this.memberId44 = 0 ;
        this.memberId45 = 0 ;
        this.memberId46 = 0 ;
        this.memberId47 = 0 ;
        this.memberId48 = 0 ;
        this.memberId49 = 0 ;
        this.memberId50 = 0 ;
        this.memberId51 = 0 ;
        this.memberId52 = 0 ;
        this.memberId53 = 0 ;
        this.memberId54 = 0 ;
        this.memberId55 = 0 ;
        this.memberId56 = 0 ;
        this.memberId57 = 0 ;
        this.memberId58 = 0 ;
        this.memberId59 = 0 ;
        this.memberId60 = 0 ;
    }

    /**
     * Builds a new 60-element array on every call, memberId1 at index 0 through memberId60 at
     * index 59, so a value written by setMemberId(col, x) appears at index col-1; for example,
     * setMemberId(3, 42) followed by getMemberIds()[2] gives 42. Writing into the returned array
     * does not change the fields, and elements are null or 0 depending on the constructor and
     * setters used.
     */
    public Integer[] getMemberIds() {
        Integer[] memberIds = {
                memberId1 ,
                memberId2 ,
                memberId3 ,
                memberId4 ,
                memberId5 ,
                memberId6 ,
                memberId7 ,
                memberId8 ,
                memberId9 ,
                memberId10 ,
                memberId11 ,
                memberId12 ,
                memberId13 ,
                memberId14 ,
                memberId15 ,
                memberId16 ,
                memberId17 ,
                memberId18 ,
                memberId19 ,
                memberId20 ,
                memberId21 ,
                memberId22 ,
                memberId23 ,
                memberId24 ,
                memberId25 ,
                memberId26 ,
                memberId27 ,
                memberId28 ,
                memberId29 ,
                memberId30 ,
                memberId31 ,
                memberId32 ,
                memberId33 ,
                memberId34 ,
                memberId35 ,
                memberId36 ,
                memberId37 ,
                memberId38 ,
                memberId39 ,
                memberId40 ,
                memberId41 ,
                memberId42 ,
                memberId43 ,
                memberId44 ,
                memberId45 ,
                memberId46 ,
                memberId47 ,
                memberId48 ,
                memberId49 ,
                memberId50 ,
                memberId51 ,
                memberId52 ,
                memberId53 ,
                memberId54 ,
                memberId55 ,
                memberId56 ,
                memberId57 ,
                memberId58 ,
                memberId59 ,
                memberId60
        } ;
        // The array length is fixed at 60, matching the highest column setMemberId handles, so
        // indices 0 to 59 line up with columns 1 to 60.
        return memberIds ;
    }

    /**
     * Writes one slot chosen by a 1-based column. A column of 0, a negative number or anything
     * above 60 matches no case, and the call returns with nothing changed and no exception. The
     * value is a primitive int that is autoboxed, so this method can never store null; clearing a
     * slot to null takes the per-slot setter.
     */
    public void setMemberId(int col, int memberId) {
        // Each case ends with break so exactly one slot is written; without a break the switch
        // would fall through and overwrite the following slots with the same value.
        switch(col) {
            case 1:
                this.memberId1 = memberId;
                break;
            case 2:
                this.memberId2 = memberId ;
                break;
            case 3:
                this.memberId3 = memberId ;
                break;
            case 4:
                this.memberId4 = memberId ;
                break;
            case 5:
                this.memberId5 = memberId ;
                break;
            case 6:
                this.memberId6 = memberId ;
                break;
            case 7:
                this.memberId7 = memberId ;
                break;
            case 8:
                this.memberId8 = memberId ;
                break;
            case 9:
                this.memberId9 = memberId ;
                break;
            case 10:
                this.memberId10 = memberId ;
                break;
            case 11:
                this.memberId11 = memberId ;
                break;
            case 12:
                this.memberId12 = memberId ;
                break;
            case 13:
                this.memberId13 = memberId ;
                break;
            case 14:
                this.memberId14 = memberId ;
                break;
            case 15:
                this.memberId15 = memberId ;
                break;
            case 16:
                this.memberId16 = memberId ;
                break;
            case 17:
                this.memberId17 = memberId ;
                break;
            case 18:
                this.memberId18 = memberId ;
                break;
            case 19:
                this.memberId19 = memberId ;
                break;
            case 20:
                this.memberId20 = memberId ;
                break;
            case 21:
                this.memberId21 = memberId ;
                break;
            case 22:
                this.memberId22 = memberId ;
                break;
            case 23:
                this.memberId23 = memberId ;
                break;
            case 24:
                this.memberId24 = memberId ;
                break;
            case 25:
                this.memberId25 = memberId ;
                break;
            case 26:
                this.memberId26 = memberId ;
                break;
            case 27:
                this.memberId27 = memberId ;
                break;
            case 28:
                this.memberId28 = memberId ;
                break;
            case 29:
                this.memberId29 = memberId ;
                break;
            case 30:
                this.memberId30 = memberId ;
                break;
            case 31:
                this.memberId31 = memberId ;
                break;
            case 32:
                this.memberId32 = memberId ;
                break;
            case 33:
                this.memberId33 = memberId ;
                break;
            case 34:
                this.memberId34 = memberId ;
                break;
            case 35:
                this.memberId35 = memberId ;
                break;
            case 36:
                this.memberId36 = memberId ;
                break;
            case 37:
                this.memberId37 = memberId ;
                break;
            case 38:
                this.memberId38 = memberId ;
                break;
            case 39:
                this.memberId39 = memberId ;
                break;
            case 40:
                this.memberId40 = memberId ;
                break;
            case 41:
                this.memberId41 = memberId ;
                break;
            case 42:
                this.memberId42 = memberId ;
                break;
            case 43:
                this.memberId43 = memberId ;
                break;
            case 44:
                this.memberId44 = memberId ;
                break;
            case 45:
                this.memberId45 = memberId ;
                break;
            case 46:
                this.memberId46 = memberId ;
                break;
            case 47:
                this.memberId47 = memberId ;
                break;
            case 48:
                this.memberId48 = memberId ;
                break;
            case 49:
                this.memberId49 = memberId ;
                break;
            case 50:
                this.memberId50 = memberId ;
                break;
            case 51:
                this.memberId51 = memberId ;
                break;
            case 52:
                this.memberId52 = memberId ;
                break;
            case 53:
                this.memberId53 = memberId ;
                break;
            case 54:
                this.memberId54 = memberId ;
                break;
            case 55:
                this.memberId55 = memberId ;
                break;
            case 56:
                this.memberId56 = memberId ;
                break;
            case 57:
                this.memberId57 = memberId ;
                break;
            case 58:
                this.memberId58 = memberId ;
                break;
            case 59:
                this.memberId59 = memberId ;
                break;
            // Column 60 is the final case; there is no default branch, which is why an unmatched
            // column is silently ignored.
            case 60:
                this.memberId60 = memberId ;
                break;
        }
    }

    /**
     * Converts the boxed hidden value to a primitive through toInt instead of plain unboxing, so
     * what a null becomes is whatever that helper defines.
     */
    public int getHidden() {
        return toInt(hidden) ;
    }

    /**
     * Same conversion as getHidden, applied to alert1.
     */
    public int getAlert1() {
        return toInt(alert1);
    }
    /**
     * Same conversion through toInt, applied to alert2.
     */
    public int getAlert2() { return toInt(alert2);}
    /**
     * Same conversion through toInt, applied to allday.
     */
    public int getAllday() { return toInt(allday);}

    //  振動ＯＮ（1）／OFF（1以外）を判定
    public boolean isVibration() {
        // The null check must come first because vibration == 1 unboxes the Integer and would
        // throw NullPointerException on null; && short-circuits, so for null the comparison never
        // runs. Traced: 1 gives true, 0 gives false, null gives false.
        if (vibration != null && vibration == 1) {
            return true ;
        } else {
            // Reached for null and for every value other than 1, so an unset vibration counts as
            // off.
            return false ;
        }
    }
}
