/*
 * Extends a share group member with history kept as comma-separated strings: displayed shifts,
 * work start and end times, and holiday flags. The getters split these strings into arrays and
 * keep empty tokens, so a blank entry still takes its slot. The all-day array is built from the
 * start times, so it has the same length as the start-time array.
 */
package cal.kango_roo.app.model;

import cal.kango_roo.app.ShareGroupMember;

import org.apache.commons.lang3.StringUtils;

/**
 * メンバー情報の表示詳細に利用されるモデルクラス
 */
public class ShareGroupMemberDetail extends ShareGroupMember {

    public Integer historyId;
    private String csvDispShift;
    private String csvWorkTimeStart;
    private String csvWorkTimeEnd;
    private String holiday;


    public ShareGroupMemberDetail() {
    }

    /**
     * The first twelve arguments go to the superclass; the last five fill this class's history
     * fields.
     */
    public ShareGroupMemberDetail(
            Long id,
            Integer sharedId,
            Integer roleId,
            String shortname,
            String kana,
            String email2,
            String phoneNumber2,
            String note1,
            String note2,
            String note3,
            String note4,
            String note5,
            Integer historyId,
            String csvDispShift,
            String csvWorkTimeStart,
            String csvWorkTimeEnd,
            String holiday
    ) {
        super(
                id,
                sharedId,
                roleId,
                shortname,
                kana,
                email2,
                phoneNumber2,
                note1,
                note2,
                note3,
                note4,
                note5
        );

        this.historyId = historyId;
        this.csvDispShift = csvDispShift;
        this.csvWorkTimeStart = csvWorkTimeStart;
        this.csvWorkTimeEnd = csvWorkTimeEnd;
        this.holiday = holiday;
    }

    public String[] getDispShiftHistoryArray() {
        // splitPreserveAllTokens keeps empty fields, so "A,,B" gives ["A","","B"]; a null string
        // gives null.
        return StringUtils.splitPreserveAllTokens(csvDispShift, ",");
    }

    public String[] getWorkStartTimeHistoryArray() {
        return StringUtils.splitPreserveAllTokens(csvWorkTimeStart, ",");
    }

    public String[] getWorkEndTimeHistoryArray() {
        return StringUtils.splitPreserveAllTokens(csvWorkTimeEnd, ",");
    }

    public boolean[] getAlldayHistoryArray() {

        String[] startTimes = getWorkStartTimeHistoryArray();
        // A null start-time string yields an empty array rather than null.
        if (startTimes == null) {
            return new boolean[0];
        }

        boolean[] alldays = new boolean[startTimes.length];
        for (int i = 0; i < startTimes.length; i++) {
            // Only the exact token "all" marks a slot as all-day; "all,09:00" gives [true,false].
            alldays[i] = StringUtils.equals("all", startTimes[i]);
        }

        return alldays;
    }


    public boolean[] getHolidayHistoryArray() {

        String[] holidayArray = StringUtils.splitPreserveAllTokens(holiday, ",");
        if (holidayArray == null) {
            return new boolean[0];
        }

        boolean[] holidays = new boolean[holidayArray.length];
        for (int i = 0; i < holidayArray.length; i++) {
            // Only the token "1" counts as a holiday, so "0,1," gives [false,true,false].
            holidays[i] = StringUtils.equals("1", holidayArray[i]);
        }

        return holidays;
    }
}
