/*
 * Stores a schedule per date, whose working time, alert, snooze, sound and vibration fields are
 * copied from a shift pattern. Rows are found by date. They are created in bulk from the shift
 * table by createInitData, or one at a time by insertOrUpdate. Three raw SQL updates keep them in
 * step with pattern edits; these rely on shift.selId + 1 equalling shiftPattern.id. The hidden
 * flag marks rows that still follow their pattern (1) apart from rows holding their own values
 * (0). getMemberNames joins the names of the members shown for a date.
 */
package cal.kango_roo.app.db.logic;

import cal.kango_roo.app.MemberSche;
import cal.kango_roo.app.MemberScheDao;
import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.Shift;
import cal.kango_roo.app.ShiftPattern;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MemberScheLogic extends BaseSingleKeyLogic<MemberSche> {

    public MemberScheLogic() {
        mDao = NsCalendarApplication.getDaoSession().getMemberScheDao();
    }

    @Override
    protected MemberSche toEntity(String[] line) {
        //処理なし
        return null;
    }

    public MemberSche loadByDate(String date) {
        List<MemberSche> list = mDao.queryBuilder()
                .where(MemberScheDao.Properties.Date.eq(date))
                .list();
        // If several rows share a date, only the first is returned; with none, null.
        if (list == null || list.size() <= 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * 初期データ作成
     */
    public void createInitData() {
        List<MemberSche> list = new ArrayList<MemberSche>();
        // This instance is used for the pattern lookups, while a separate one loads the shift list
        // below.
        ShiftLogic shiftLogic = new ShiftLogic();
        List<Shift> shiftList = null;
        // An exception while loading shifts is swallowed, and the method then returns without
        // inserting anything.
        try {
            shiftList = new ShiftLogic().loadAll();
        } catch (Exception ignored) {
        }
        if (shiftList == null) {
            return;
        }
        for (Shift shift : shiftList) {
            // Dates already present are skipped, so calling this again adds no duplicate rows;
            // each shift costs one count query.
            if (mDao.queryBuilder().where(MemberScheDao.Properties.Date.eq(shift.getShiftDate())).count() != 0) {
                //すでに存在する場合は追加しない
                continue;
            }
            // The pattern returned here is dereferenced without a null check.
            ShiftPattern shiftPattern = shiftLogic.getShiftPattern(shift.getShiftDate());
            MemberSche obj = new MemberSche();
            obj.setDate(shift.getShiftDate());
            obj.setMemo("");
            //非表示
            obj.setHidden(1);
            //時刻
            obj.setWorkTimeStart(shiftPattern.getWorkTimeStart());
            obj.setWorkTimeEnd(shiftPattern.getWorkTimeEnd());
            //アラート
            obj.setAlert1(shiftPattern.getAlert1());
            obj.setAlert2(shiftPattern.getAlert2());
            //終日
            obj.setAllday(shiftPattern.getAllday());
            //スヌーズパターンID
            obj.setSnoozeId(shiftPattern.getSnoozeId());
            //サウンド
            obj.setSoundFileName(shiftPattern.getSoundFileName());
            //振動
            obj.setVibration(shiftPattern.getVibration());
            //アラート日付
            obj.setAlertDaysBefore(shiftPattern.getAlertDaysBefore());
            //アラート時刻
            obj.setAlertTime(shiftPattern.getAlertTime());
            list.add(obj);
        }

        // All new rows are inserted in one transaction; an empty list inserts nothing.
        mDao.insertInTx(list);
    }

    /**
     * 削除処理
     * @param date 日付
     */
    public void deleteByDate(String date) {
        // The delete skips per-entity detaching, and detachAll then clears the whole cache so no
        // cached entity for the deleted date remains.
        mDao.queryBuilder().where(MemberScheDao.Properties.Date.eq(date))
            .buildDelete().executeDeleteWithoutDetachingEntities();
        mDao.detachAll();
    }

    /**
     * A null result lets insertOrReplace insert a new row; an existing id makes it overwrite that
     * row.
     */
    private Long getId(String date) {
        MemberSche sche = loadByDate(date);
        if (sche == null) {
            return null;
        }
        return sche.getId();
    }

    /**
     * 挿入または更新処理
     * @param date 日付
     * @param hidden 表示非表示
     * @param pattern シフトパターン
     */
    public void insertOrUpdate(String date, int hidden, ShiftPattern pattern) {
        //挿入
        MemberSche obj = new MemberSche();
        // A fresh entity is written, so any field not set below takes its default instead of the
        // old row's value.
        obj.setId(getId(date));
        obj.setDate(date);
        obj.setMemo("");
        obj.setHidden(hidden);
        //時刻
        obj.setWorkTimeStart(pattern.getWorkTimeStart());
        obj.setWorkTimeEnd(pattern.getWorkTimeEnd());
        //アラート
        obj.setAlert1(pattern.getAlert1());
        obj.setAlert2(pattern.getAlert2());
        //終日
        obj.setAllday(pattern.getAllday());
        //スヌーズパターンID
        obj.setSnoozeId(pattern.getSnoozeId());
        //サウンド
        obj.setSoundFileName(pattern.getSoundFileName());
        //振動
        obj.setVibration(pattern.getVibration());
        //アラート日付
        obj.setAlertDaysBefore(pattern.getAlertDaysBefore());
        //アラート時刻
        obj.setAlertTime(pattern.getAlertTime());
        mDao.insertOrReplace(obj);
    }

    /**
     * パターン変更時に更新
     *
     * @param patternId シフトパターンのID
     */
    public void updatePattern(int patternId) {
        // Each of the ten subqueries needs its own patternId bind value, making eleven arguments
        // in all. Only hidden rows, which still follow their pattern, are changed, and only on
        // dates whose shift has selId = patternId - 1; e.g. patternId 3 matches shifts with selId
        // 2.
        execSQL("UPDATE memberSche "
                        + "SET workTimeStart = (SELECT workTimeStart FROM shiftPattern WHERE id = ?), "
                        + "workTimeEnd = (SELECT workTimeEnd FROM shiftPattern WHERE id = ?), "
                        + "alert1 = (SELECT alert1 FROM shiftPattern WHERE id = ?), "
                        + "alert2 = (SELECT alert2 FROM shiftPattern WHERE id = ?), "
                        + "allday = (SELECT allday FROM shiftPattern WHERE id = ?), "
                        + "snoozeId = (SELECT snoozeId FROM shiftPattern WHERE id = ?), "
                        + "soundFileName = (SELECT soundFileName FROM shiftPattern WHERE id = ?), "
                        + "vibration = (SELECT vibration FROM shiftPattern WHERE id = ?), "
                        + "alertDaysBefore = (SELECT alertDaysBefore FROM shiftPattern WHERE id = ?), "
                        + "alertTime = (SELECT alertTime FROM shiftPattern WHERE id = ?) "
                        + "WHERE hidden = 1 AND date IN (SELECT shiftDate FROM shift WHERE selId = ?);",
                patternId, patternId, patternId, patternId, patternId, patternId,
                patternId, patternId, patternId, patternId, patternId - 1);
    }

    /**
     * 時刻変更時に更新
     * @param patternId シフトパターンのID
     */
    public void updateWorkTimePattern(int patternId) {
        // Shown rows (hidden 0) on dates whose shift maps to this pattern get only start, end and
        // all-day refreshed; each subquery joins shift to shiftpattern through selId + 1 and the
        // row's own date. Alerts and the other fields keep the row's values.
        execSQL("UPDATE memberSche "
                + "SET workTimeStart=(SELECT workTimeStart FROM shiftpattern INNER JOIN shift ON selId+1 = shiftpattern.id AND date=shiftDate), "
                + "workTimeEnd=(SELECT workTimeEnd FROM shiftpattern INNER JOIN shift ON selId+1 = shiftpattern.id AND date=shiftDate), "
                + "allday=(SELECT allday FROM shiftpattern INNER JOIN shift ON selId+1 = shiftpattern.id AND date=shiftDate) "
                + "WHERE date IN (SELECT shiftDate FROM shiftpattern INNER JOIN shift ON selId+1 = shiftpattern.id WHERE shiftpattern.id = ?) "
                + "AND hidden = 0;", patternId);
    }

    /**
     * 変更発生時にmembersche整理
     * 時刻を変更して保存しても、値が同じであれば非表示にする
     * @param patternId シフトパターンのID
     */
    public void updateHidden(int patternId) {
        // A shown row whose working times, first alert, all-day, snooze, sound and vibration all
        // equal its pattern's again goes back to hidden 1, so later updatePattern calls reach it.
        // IFNULL lets two nulls match, e.g. a null snoozeId on both sides. Compared without
        // IFNULL, a null on either side never matches. alert2, alertDaysBefore and alertTime are
        // not compared.
        execSQL("UPDATE memberSche "
                + "SET hidden = 1 "
                + "WHERE id IN "
                + " ( SELECT T1.id FROM memberSche T1 "
                + " INNER JOIN shift T2 "
                + " ON T1.date = T2.shiftDate "
                + " INNER JOIN shiftpattern T3 "
                + " ON T2.selId+1 = T3.id "
                + " WHERE T1.workTimeStart = T3.workTimeStart "
                + " AND T1.workTimeEnd = T3.workTimeEnd "
                + " AND T1.alert1 = T3.alert1 "
                + " AND T1.allday = T3.allday "
                + " AND IFNULL(T1.snoozeId,'') = IFNULL(T3.snoozeId,'') "
                + " AND IFNULL(T1.soundFileName,'') = IFNULL(T3.soundFileName,'') "
                + " AND IFNULL(T1.vibration,'') = IFNULL(T3.vibration,'') "
                + " AND T1.hidden = 0 "
                + " AND T3.id = ?);",
                patternId);
    }

    /**
     * メンバ名を取得
     * @param date 日付
     * @return　表示メンバ名("a/b")形式
     */
    public String getMemberNames(String date) {
        // No schedule for the date gives an empty string.
        MemberSche ms = loadByDate(date);
        if (ms == null) {
            return "";
        }
        LinkedHashMap<Integer, String> list = new MemberLogic().loadDispMap();
        // The position in getMemberIds, counted from 1, is taken as a public id, and that member
        // is removed when the slot is null or 0. E.g. [5, 0, null] removes public ids 2 and 3 and
        // keeps 1. Members whose public id is beyond the array's length stay.
        Integer[] mids = ms.getMemberIds();
        int i = 1;
        for (Integer mid : mids) {
            if (mid == null || (mid != null && mid == 0)) {
                list.remove(i);
            }
            i++;
        }
        // Remaining names are joined with "/" and the trailing separator is cut, e.g. "A/B/"
        // becomes "A/B"; with no names left the result is "".
        String names = "";
        for (String name : list.values()) {
            names += name + "/";
        }
        names = StringUtils.substringBeforeLast(names, "/");
        return names;
    }
}
