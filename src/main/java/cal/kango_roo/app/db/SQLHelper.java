/*
 * Provides a single shared entry point to the app's SQLite data, taken from the application's DAO
 * session, for shifts, member schedules, share groups, schedules and their alerts and instances,
 * icons, settings, login data, sounds and RSS items. Most methods create a new Logic object for
 * their table and pass the call through. Writes that span several tables run inside one
 * transaction, so a failure rolls every step back; most of those swallow the exception and a few
 * return -1. Group sync first updates the group rows, then deletes members missing from each
 * group's comma-separated member list, then rebuilds the display-order table. Settings toggles
 * write the same 0/1 value to preferences and to the settings table.
 */
package cal.kango_roo.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.TextUtils;

import cal.kango_roo.app.Icons;
import cal.kango_roo.app.Member;
import cal.kango_roo.app.MemberSche;
import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.R;
import cal.kango_roo.app.RssItem;
import cal.kango_roo.app.Schedule;
import cal.kango_roo.app.ScheduleAlert;
import cal.kango_roo.app.ScheduleInstance;
import cal.kango_roo.app.Settings;
import cal.kango_roo.app.ShareGroup;
import cal.kango_roo.app.ShareGroupMemberOrder;
import cal.kango_roo.app.ShareLogin;
import cal.kango_roo.app.Shift;
import cal.kango_roo.app.ShiftPattern;
import cal.kango_roo.app.Snooze;
import cal.kango_roo.app.Sound;
import cal.kango_roo.app.Theme;
import cal.kango_roo.app.Themecalendar;
import cal.kango_roo.app.db.logic.IconsHistoryLogic;
import cal.kango_roo.app.db.logic.IconsLogic;
import cal.kango_roo.app.db.logic.MemberLogic;
import cal.kango_roo.app.db.logic.MemberScheLogic;
import cal.kango_roo.app.db.logic.RssItemsLogic;
import cal.kango_roo.app.db.logic.ScheduleAlertLogic;
import cal.kango_roo.app.db.logic.ScheduleInstanceLogic;
import cal.kango_roo.app.db.logic.ScheduleLogic;
import cal.kango_roo.app.db.logic.SettingsLogic;
import cal.kango_roo.app.db.logic.ShareGroupLogic;
import cal.kango_roo.app.db.logic.ShareGroupMemberHistoryLogic;
import cal.kango_roo.app.db.logic.ShareGroupMemberLogic;
import cal.kango_roo.app.db.logic.ShareGroupMemberOrderLogic;
import cal.kango_roo.app.db.logic.ShareLoginLogic;
import cal.kango_roo.app.db.logic.ShiftLogic;
import cal.kango_roo.app.db.logic.ShiftPatternLogic;
import cal.kango_roo.app.db.logic.SnoozeLogic;
import cal.kango_roo.app.db.logic.SoundLogic;
import cal.kango_roo.app.db.logic.ThemeCalendarLogic;
import cal.kango_roo.app.db.logic.ThemeLogic;
import cal.kango_roo.app.http.model.AllGroupMemberInfoUpdate;
import cal.kango_roo.app.http.model.GroupDownload;
import cal.kango_roo.app.http.model.GroupMemberInfoUpdate;
import cal.kango_roo.app.http.model.GroupMemberList;
import cal.kango_roo.app.http.model.LoginFirst;
import cal.kango_roo.app.model.CalendarGrid;
import cal.kango_roo.app.model.Members;
import cal.kango_roo.app.model.ScheduleAlertDetail;
import cal.kango_roo.app.model.ShareGroupMemberDetail;
import cal.kango_roo.app.model.ShareShift;
import cal.kango_roo.app.model.ShareShiftList;
import cal.kango_roo.app.ui.fragment.RssItemFragment;
import cal.kango_roo.app.utils.BitmapIdUtils;
import cal.kango_roo.app.utils.DateUtils;
import cal.kango_roo.app.utils.PrefUtil;

import java.time.LocalDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.probsc.commons.utility.DateUtil;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Sqliteに対するヘルパー
 */
public class SQLHelper {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static SQLHelper helper;

    /**
     * Synchronized, so two threads making the first call at the same moment still get the same
     * object.
     */
    public static synchronized SQLHelper getInstance() {
        if (helper == null) {
            helper = new SQLHelper();
        }
        return helper;
    }

    /**
     * Looked up from the DAO session on every call instead of being kept in a field, so each call
     * uses whatever database the session currently holds.
     */
    private SQLiteDatabase getDb() {
        return NsCalendarApplication.getDaoSession().getDatabase();
    }

    /**
     * The caller owns the returned Cursor and must close it.
     */
    public Cursor rawQuery(String query, String[] args) {
        return getDb().rawQuery(query, args);
    }

    // ***************************************************************
    // ここからSQL呼び出し用のメソッド

    /**
     * テーマの数を取得する
     *
     * @return
     */
    public int getThemeCount() {
        return new ThemeLogic().getCount();
    }

    /**
     * 本日以降の最大指定日数絡みのデータを取り出す
     *
     * @param maxDays 最大件数（日数）
     * @return yyyy-MM-ddの日付文字列
     */
    public String[] getShiftDatesAfterToday(int maxDays) {
        // Today's date is the lower bound. "9999-99-99" sorts after every real yyyy-MM-dd string,
        // so it works as an open upper bound. At most maxDays dates come back.
        return new ShiftLogic().getShiftDates(maxDays, DateUtil.getString(new Date(), "yyyy-MM-dd"), "9999-99-99");
    }

    public String[] getShiftDatesAfterToday() {
        // Same open-ended range starting today, with no limit on the count.
        return new ShiftLogic().getShiftDates(DateUtil.getString(new Date(), "yyyy-MM-dd"), "9999-99-99");
    }

    /**
     * Both ends are reduced to yyyy-MM-dd, so the time of day in from and to is ignored.
     */
    public String[] getShiftDates(Date from, Date to) {
        return new ShiftLogic()
                .getShiftDates(DateUtil.getString(from, "yyyy-MM-dd"), DateUtil.getString(to, "yyyy-MM-dd"));
    }

    public Shift getShift(String date) {
        return new ShiftLogic().loadByShiftDate(date);
    }

    /**
     * グループ取得日時を更新する
     *
     * @param groupId
     * @param date
     */
    public void updateShareGroupPullDate(int groupId, String date) {
        new ShareGroupLogic().updatePullDate(groupId, date);
    }

    /**
     * グループ情報を更新する
     *
     * @param groupId
     * @param csvGroupMemberId
     */
    public void updateShareGroup(int groupId, String csvGroupMemberId, boolean isDel) {
        // A delete flag or an empty or null member CSV removes the whole group from all four group
        // tables. Any other value stores the CSV and prunes the local members that are not listed
        // in it.
        if (isDel || TextUtils.isEmpty(csvGroupMemberId)) {
            deleteGroup4GroupId(groupId);
        } else {
            new ShareGroupLogic().updateCsvMemberId(groupId, csvGroupMemberId);
            deleteShareGroupMemberNotExists(groupId, csvGroupMemberId);
        }
    }

    /**
     * 同期で取得されなかったグループユーザをローカルDBから削除する
     *
     * @param groupId
     * @param excCsvMemberId
     */
    private void deleteShareGroupMemberNotExists(int groupId, String excCsvMemberId) {
        // Commons-lang split treats runs of commas as a single separator, so "3,,7" gives
        // ["3","7"]. Tokens that are not numbers become 0 through NumberUtils.toInt.
        String[] memberIds = StringUtils.split(excCsvMemberId, ",");
        List<Integer> memberIdList = new ArrayList<Integer>();
        for (String memberId : memberIds) {
            memberIdList.add(NumberUtils.toInt(memberId));
        }

        // Member rows and their history rows are handled with the same id list, so the two tables
        // stay in step.
        new ShareGroupMemberLogic().deleteBy(groupId, memberIdList);
        new ShareGroupMemberHistoryLogic().deleteBy(groupId, memberIdList);
        // Runs after both deletes, so the order table is rebuilt from the members that remain.
        insertGroupMemberOrder(groupId); // グループユーザ順番管理テーブルを更新する
    }

    /**
     * 同期で取得されなかったグループユーザをローカルDBから削除する
     */
    private void deleteShareGroupMemberNotExists() {
        // The variant with no group scope also prunes the order table directly, because no
        // per-group rebuild follows it.
        new ShareGroupMemberLogic().deleteNotExists();
        new ShareGroupMemberHistoryLogic().deleteNotExists();
        new ShareGroupMemberOrderLogic().deleteNotExists();
    }

    /**
     * メンバーIdを取得する
     *
     * @param groupId
     * @return
     */
    public String[] getMemberIds(int groupId) {
        return new ShareGroupMemberOrderLogic().getMemberIds(groupId);
    }

    /**
     * 表示名を取得する
     *
     * @param memberIds
     * @return
     */
    public String[] getMemberNames(int groupId, String[] memberIds) {
        // Converts the ids one by one and keeps their positions; for example "12","ab" becomes
        // 12,0.
        int[] ids = new int[memberIds.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = NumberUtils.toInt(memberIds[i]);
        }
        return new ShareGroupMemberLogic().getDispMemberNames(groupId, ids);
    }

    /**
     * 共有グループに所属するすべてのデータを削除する
     *
     * @param groupId
     */
    public void deleteGroup4GroupId(int groupId) {
        // Clears the group row, its members, the member history and the display order. No
        // transaction wraps these four deletes.
        new ShareGroupLogic().deleteByGroupId(groupId);
        new ShareGroupMemberLogic().deleteByGroupId(groupId);
        new ShareGroupMemberHistoryLogic().deleteByGroupId(groupId);
        new ShareGroupMemberOrderLogic().deleteByGroupId(groupId);
    }

    /**
     * 共有グループに所属するすべてのメンバーを削除する
     */
    public void deleteGroupMember() {
        // Touches only the member table; history and order rows are left in place.
        new ShareGroupMemberLogic().deleteAll();
    }

    /**
     * 共有グループに所属するすべてのメンバーを削除する
     *
     * @param groupId
     */
    public void deleteGroupMember(int groupId) {
        new ShareGroupMemberLogic().deleteByGroupId(groupId);
    }

    /**
     * グループメンバーを削除する
     *
     * @param memberId
     */
    public void deleteGroupMember(String memberId) {
        // Without a group id, the member is removed from every group, in both the member table and
        // the history table.
        new ShareGroupMemberLogic().deleteBy(memberId);
        new ShareGroupMemberHistoryLogic().deleteBy(memberId);
    }

    /**
     * グループメンバーを削除する
     *
     * @param groupId
     * @param memberId
     */
    public void deleteGroupMember(int groupId, String memberId) {
        // Limited to one group; the same member in other groups is kept.
        new ShareGroupMemberLogic().deleteBy(groupId, memberId);
        new ShareGroupMemberHistoryLogic().deleteBy(groupId, memberId);
    }

    /**
     * メンバーを追加する
     *
     * @param helper
     */
    public void insertGroupMember(GroupMemberList helper) {
        new ShareGroupMemberLogic().insert(helper);
    }

    /**
     * メンバーの最終登録を取得する
     *
     * @param groupId
     * @param memberId
     * @param registered_at
     * @return
     */
    public String getGroupMemberLastRegisted(int groupId, String memberId, String registered_at) {
        return new ShareGroupMemberLogic().getLastRegisted(groupId, memberId, registered_at);
    }

    /**
     * 自分のユーザーコードを取得する
     *
     * @return
     */
    public String getUserId() {
        return new ShareLoginLogic().getUserId();
    }


    /**
     * 対象月の本人の表示のカレンダーを取得する
     */
    public List<ShareGroupMemberDetail> getMyMember(int groupId,
                                                    Calendar target,
                                                    int monthCount) {
        List<ShareGroupMemberDetail> detailList = new ArrayList<ShareGroupMemberDetail>();
        ShareGroupMemberLogic logic = new ShareGroupMemberLogic();

        // 本人情報ロード
        int userId = NumberUtils.toInt(getUserId());
        // Clones the Calendar so the caller's instance is not moved by the loop.
        Calendar copy = (Calendar) target.clone();
        // Starting on day 1 keeps each month step from clamping. A target on the 31st with
        // monthCount 3 still yields three consecutive yyyy-MM keys starting at the target month.
        copy.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < monthCount; i++) {
            // One entry per month for the current user, whose id is parsed from the login table; a
            // missing or non-numeric id becomes 0.
            detailList.add(logic.loadBy(userId, groupId, DateUtil.getString(copy.getTime(), "yyyy-MM")));
            copy.add(Calendar.MONTH, 1);
        }
        return detailList;
    }

    /**
     * 対象月の他のメンバーの表示のカレンダーを取得する
     */
    public List<List<ShareGroupMemberDetail>> getOtherMember(int groupId,
                                                             Calendar target,
                                                             int monthCount) {
        List<List<ShareGroupMemberDetail>> detailList = new ArrayList<List<ShareGroupMemberDetail>>();
        ShareGroupMemberLogic logic = new ShareGroupMemberLogic();

        // 他人情報ロード
        int userId = NumberUtils.toInt(getUserId());
        Calendar copy = (Calendar) target.clone();
        copy.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < monthCount; i++) {
            // Each outer element holds the other members of the group for one month; the current
            // user is excluded by id.
            detailList.add(logic.loadExcludeBy(groupId, userId, DateUtil.getString(copy.getTime(), "yyyy-MM")));
            copy.add(Calendar.MONTH, 1);
        }
        return detailList;
    }

    /**
     * グループユーザ順番管理テーブルを更新する
     */
    public void insertGroupMemberOrder(int groupId) {
        new ShareGroupMemberOrderLogic().insertDeleteMember(groupId);
    }

    /**
     * グループユーザの表示順番管理テーブルから他人情報を取得する
     */
    public List<ShareGroupMemberOrder> getOtherMemberOrder(int groupId) {
        // The current user is passed so the order list returned covers only the other members.
        int userId = NumberUtils.toInt(getUserId());
        return new ShareGroupMemberOrderLogic().loadByGroupId(groupId, userId);
    }

    /**
     * グループユーザの表示順番管理テーブルを更新する
     */
    public void updateMemberOrder(List<ShareGroupMemberOrder> list) {
        new ShareGroupMemberOrderLogic().update(list);
    }

    public void updateShareGroupMembersHistory(int groupId) {
        new ShareGroupMemberHistoryLogic().update(groupId);
    }

    /**
     * 対象の日のシフトを削除
     *
     * @param date
     */
    public void deleteShift(String date) {
        // Removes the shift and the member schedule for the date together. Any exception is
        // swallowed and both deletes roll back, and the caller gets no sign of the failure.
        SQLiteDatabase db = getDb();
        db.beginTransaction();
        try {
            // シフトを削除
            new ShiftLogic().deleteByShiftDate(date);

            // メンバー予定を削除
            new MemberScheLogic().deleteByDate(date);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    public List<GroupMemberInfoUpdate> getGroupMemberInfo() {
        // Both public variants share the generic builder below and differ only in the result
        // class.
        return getGroupMemberInfo(GroupMemberInfoUpdate.class);
    }

    public List<AllGroupMemberInfoUpdate> getAllGroupMemberInfo() {
        return getGroupMemberInfo(AllGroupMemberInfoUpdate.class);
    }

    private <T extends AllGroupMemberInfoUpdate> List<T> getGroupMemberInfo(Class<T> clazz) {
        // The first day of the previous month. The loop below adds 0 to 3 months, so a call made
        // in May covers April, May, June and July.
        LocalDate targetDate = LocalDate.now().withDayOfMonth(1).minusMonths(1L);

        List<T> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            list.add(getGroupMemberInfo(targetDate.plusMonths(i), clazz));
        }
        return list;
    }

    private <T extends AllGroupMemberInfoUpdate> T getGroupMemberInfo(LocalDate targetDate, Class<T> clazz) {
        // shift_date is the first day of the month at midnight, because targetDate is always day 1
        // here.
        String strDate = DateUtils.format(targetDate, "yyyy-MM-dd 00:00:00");
        // One slot per calendar day (28 to 31). Since targetDate is day 1, plusDays(i) covers
        // exactly that month.
        int dayOfMonth = targetDate.lengthOfMonth();
        String[] csvDispShift = new String[dayOfMonth];
        String[] csvShiftColor = new String[dayOfMonth];
        String[] csvShiftId = new String[dayOfMonth];
        String[] csvWorkTimeStart = new String[dayOfMonth];
        String[] csvWorkTimeEnd = new String[dayOfMonth];
        String[] csvHoliday = new String[dayOfMonth];

        ShiftLogic logic = new ShiftLogic();
        for (int i = 0; i < dayOfMonth; i++) { // 1ヶ月分
            ShareShift shift = logic.getShareShift(DateUtils.format(targetDate.plusDays(i), "yyyy-MM-dd"));
            // Days without a shift keep null in every array. StringUtils.join writes null as an
            // empty field, so a 30-day month always yields 30 fields; a shift only on day 2 gives
            // ",X,,,…" for the names.
            if (shift != null) {
                csvShiftId[i] = String.valueOf(shift.selId);
                // A comma in a display name is replaced with a full-width comma so it cannot split
                // the CSV field in two.
                csvDispShift[i] = StringUtils.replaceAll(shift.dispName, ",", "，"); // 表示名
                csvShiftColor[i] = shift.color; // シフトの色
                csvHoliday[i] = String.valueOf(shift.holiday);
                // All-day shifts send the literal "all" for both start and end instead of times.
                if (shift.isAllday) {
                    csvWorkTimeStart[i] = "all";
                    csvWorkTimeEnd[i] = "all";
                } else {
                    csvWorkTimeStart[i] = shift.workTimeStart;
                    csvWorkTimeEnd[i] = shift.workTimeEnd;
                }
            }
        }

        T gmiu;
        try {
            // If reflection fails, this month's element in the list becomes null rather than
            // aborting the other months.
            gmiu = clazz.newInstance();
        } catch (Exception e) {
            return null;
        }
        gmiu.shift_date = strDate;
        gmiu.csvDispShift = StringUtils.join(csvDispShift, ",");
        gmiu.csvShiftColor = StringUtils.join(csvShiftColor, ",");
        gmiu.csvShiftId = StringUtils.join(csvShiftId, ",");
        gmiu.csvWorkTimeStart = StringUtils.join(csvWorkTimeStart, ",");
        gmiu.csvWorkTimeEnd = StringUtils.join(csvWorkTimeEnd, ",");
        gmiu.csvHoliday = StringUtils.join(csvHoliday, ",");
        return gmiu;
    }

    /**
     * グループを取得する
     *
     * @return
     */
    public List<ShareGroup> getShareGroup() {
        return new ShareGroupLogic().loadDisp();
    }

    /**
     * グループを取得する
     *
     * @param groupId
     * @return
     */
    public ShareGroup getShareGroup(int groupId) {
        return new ShareGroupLogic().loadByGroupId(groupId);
    }

    /**
     * グループ名を更新する
     *
     * @param groupId
     * @param groupName
     * @param detail
     */
    public void updateShareGroup(int groupId, String groupName, String detail, String memberName) {
        int userId = NumberUtils.toInt(getUserId());

        // The group row and the current user's display name in the member table are updated one
        // after the other, with no transaction around them.
        new ShareGroupLogic().update(groupId, groupName, detail, memberName);
        new ShareGroupMemberLogic().updateDispMemberName(groupId, userId, memberName);
    }

    /**
     * グループ情報を更新する
     *
     * @param helper
     * @param pullAt
     */
    public void updateShareGroup(GroupDownload helper, String pullAt) {
        ShareGroupLogic logic = new ShareGroupLogic();
        logic.update(helper, pullAt);
        // First a global prune of member, history and order rows, then a prune of each group using
        // the member CSV it just stored.
        deleteShareGroupMemberNotExists();

        List<ShareGroup> pairs = null;
        try {
            // If loading the groups fails, the method stops after the global prune.
            pairs = logic.loadAll();
        } catch (Exception e) {
        }

        if (pairs == null) return;

        for (ShareGroup pair : pairs) {
            deleteShareGroupMemberNotExists(pair.getGroupId(), pair.getCsvMemberId());
        }
    }

    public void updateShareGroup(GroupDownload.Array4Down helper, String pullAt) {
        new ShareGroupLogic().update(helper, pullAt);
        // Single-group form: a non-numeric group_id becomes 0, and the prune uses the member_id
        // CSV from the download.
        deleteShareGroupMemberNotExists(NumberUtils.toInt(helper.group_id), helper.member_id);
    }

    public void updateShareGroup(List<ShareGroup> pairs) {
        new ShareGroupLogic().update(pairs);
    }

    public boolean existsGroup(int groupId) {
        return new ShareGroupLogic().exists(groupId);
    }

    /**
     * Builds one row per shift in the month given as yyyyMM-style text, as used by
     * loadByShiftMonth.
     */
    public ShareShiftList getShare(String yyyymm) {
        ShareShiftList list = new ShareShiftList();

        // シフト取得
        List<Shift> shifts = new ShiftLogic().loadByShiftMonth(yyyymm);

        ShiftPatternLogic pLogic = new ShiftPatternLogic();
        MemberScheLogic mLogic = new MemberScheLogic();

        for (Shift shift : shifts) {
            // ShareShift is an inner class, so it is created through the list instance.
            ShareShiftList.ShareShift ds = list.new ShareShift();

            // 表示用日付その月から何番目か
            ds.setDayForMonth(shift.getShiftDate().substring(8, 10));

            // シフトの表示名
            ShiftPattern pShift = pLogic.load(shift.getSelId() + 1);

            // メンバー予定
            MemberSche mSche = mLogic.loadByDate(shift.getShiftDate());

            // The fields default to empty strings so the row never carries nulls when the pattern
            // or schedule is missing.
            ds.setShift("");
            ds.setStartTime("");
            ds.setEndTime("");

            if (pShift != null) {
                ds.setShift(pShift.getDispName());
            }

            // Times are copied only for a member schedule that is not all-day (allday other than
            // 1); otherwise they stay empty.
            if (mSche != null && mSche.getAllday() != 1) {
                ds.setStartTime(mSche.getWorkTimeStart());
                ds.setEndTime(mSche.getWorkTimeEnd());
            }
            list.getList().add(ds);
        }
        return list;
    }

    /**
     * カテゴリのアイコンIDのリストを15個ずつに分けて取得
     *
     * @param category
     * @return
     */
    public List<List<Integer>> selListBit(int category) {
        // Splits a category's icons into pages of 15 bitmap ids. 32 icons give pages of 15, 15 and
        // 2; an empty category gives an empty outer list.
        List<List<Integer>> lists = new ArrayList<List<Integer>>();
        List<Icons> icons = new IconsLogic().loadByCategory(category);
        int size = icons.size();

        int num = 15;
        int i = 0; // アイコンの場所

        while (i < size) {
            List<Integer> list = new ArrayList<Integer>();

            for (int n = 0; n < num; n++) {
                // Once the icons run out, the remaining passes of the inner loop do nothing, so
                // only the last page can be short.
                if (i >= size)
                    continue;

                list.add(BitmapIdUtils.getBitmapId(icons.get(i).getId()));
                i++;
            }

            lists.add(list);
        }

        return lists;
    }

    public List<List<Integer>> selHisIcon() {

        List<List<Integer>> listArray = new ArrayList<List<Integer>>();
        String strUrl = new IconsHistoryLogic().getUrl();
        // "".split(",") returns one empty element, so an empty history shows up as length 1 with
        // "" in it.
        String[] strIcons = strUrl.split(",");

        final int arraySize = strIcons.length;
        final int maxColumn = 15;

        // True when there are no tokens or only a single empty one; the result is then one empty
        // page instead of no pages.
        if (arraySize <= 1 && (arraySize != 1 || strIcons[0].equals(""))) {
            listArray.add(new ArrayList<Integer>());
            return listArray;
        }

        int index = 0;
        while (index < arraySize) {
            List<Integer> intList = new ArrayList<Integer>(arraySize);

            for (int column = 0; column < maxColumn; column++) {
                if (index >= arraySize)
                    continue;
                final int bitmapId = BitmapIdUtils.getBitmapId(strIcons[index]);
                // Entries that resolve to the pic_1 fallback are skipped without using a column
                // (column--), so each page holds up to 15 recognised icons. Seventeen entries with
                // two unknown give one full page.
                if (bitmapId != R.drawable.pic_1) {
                    intList.add(bitmapId);
                } else {
                    // 該当するアイコンが無い場合は列数に数えない
                    column--;
                }
                index++;
            }

            listArray.add(intList);
        }
        return listArray;
    }

    /**
     * アイコン履歴にURLを追加する
     *
     * @param url
     */
    public void insertHisIcon(String url) {
        new IconsHistoryLogic().addHistory(url);
    }

    /**
     * 表示メンバーの一覧を取得する
     *
     * @return
     */
    public Members selMem() {
        Members mems = new Members();
        // Only the members marked for display are loaded, as opposed to getMembers below.
        mems.list = new MemberLogic().loadDisp();
        return mems;
    }

    /**
     * メンバーの一覧を取得する
     *
     * @return
     */
    public List<Member> getMembers() {
        List<Member> mems;
        // Returns null when loading fails, unlike selectSchedule, which returns an empty list.
        try {
            mems = new MemberLogic().loadAll();
        } catch (Exception e) {
            return null;
        }
        return mems;
    }

    /**
     * メンバー予定を保存する
     *
     * @param sche
     */
    public void insertMemberSche(MemberSche sche) {
        new MemberScheLogic().insertOrUpdate(sche);
    }

    /**
     * @param selId シフトID
     * @param date  日付
     */
    public void insertShift(int selId, String date) {
        SQLiteDatabase db = getDb();
        db.beginTransaction();
        try {
            // The pattern is read before the upsert so it can be compared with the one that
            // follows it.
            ShiftPattern oldShift = selShiftP(date);

            // shiftへInsert or Update
            new ShiftLogic().insertOrUpdate(selId, date);

            ShiftPattern shift = selShiftP(date);

            // シフトの変更の場合は多重更新を抑えるため、下記の条件を追加しました。
            if (oldShift != null) {
                if (ObjectUtils.notEqual(shift.getId(), oldShift.getId())) {
                    new MemberScheLogic().insertOrUpdate(date
                            , 1, shift);
                }
            } else {
                new MemberScheLogic().insertOrUpdate(date
                        , 1, shift);
            }
            // Any exception skips this line, so endTransaction rolls back both the shift and the
            // member schedule.
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * @param date 日付
     * @return MemberSche
     */
    public MemberSche selMemS(String date) {
        return new MemberScheLogic().loadByDate(date);
    }

    /**
     * Reads only the member schedule table; no shift data is involved.
     */
    public String getShiftMemberNames(String date) {
        return new MemberScheLogic().getMemberNames(date);
    }

    /**
     * @param date 日付文字列
     * @return ShiftPattern
     */
    public ShiftPattern selShiftP(String date) {
        return new ShiftLogic().getShiftPattern(date);
    }

    /**
     * @param date 日付文字列
     * @return ShiftPattern
     */
    public ShiftPattern getCustomizeShiftPattern(String date) {
        return new ShiftLogic().getCustomizeShiftPattern(date);
    }

    /**
     * スケジュールを追加する
     *
     * @param schedule
     * @param alert
     * @return
     */
    public int insertSchedule(Schedule schedule, ScheduleAlert alert) {
        // Returns the new schedule's public id, or -1 when any step fails and everything rolls
        // back.
        int scheduleId;
        SQLiteDatabase db = getDb();
        db.beginTransaction();
        try {
            new ScheduleLogic().insertOrUpdate(schedule);
            // The schedule is saved first, so its public id exists before the alert and the
            // instances reference it.
            scheduleId = schedule.getPublicId();

            // スケジュールアラートの挿入
            if (alert != null) {
                alert.setScheduleId(scheduleId);
                new ScheduleAlertLogic().insertOrUpdate(alert);
            }

            // スケジュールの追加
            new ScheduleInstanceLogic().insertInstance(schedule);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // finally still runs after this return, and the transaction ends without being marked
            // successful.
            return -1;
        } finally {
            db.endTransaction();
        }
        return scheduleId;
    }

    /**
     * スケジュールを更新する
     *
     * @param schedule
     * @param alert
     */
    public void updateSchedule(Schedule schedule, ScheduleAlert alert, int instanceId) {
        // Saves the schedule and changes only the one instance named by instanceId. Errors are
        // swallowed and the work is rolled back.
        SQLiteDatabase db = getDb();
        db.beginTransaction();
        try {
            // スケジュールの更新
            new ScheduleLogic().insertOrUpdate(schedule);
            int scheduleId = schedule.getPublicId();
            if (alert != null) {
                // An alert that already exists keeps its schedule link; only a new alert (id null)
                // is tied to this schedule.
                if (alert.getId() == null) {
                    // 新規のアラートであればスケジュールIDをセットする
                    alert.setScheduleId(scheduleId);
                }
                // スケジュールアラートの更新
                new ScheduleAlertLogic().insertOrUpdate(alert);
            } else {
                // アラートデータを削除
                new ScheduleAlertLogic().deleteByScheduleId(schedule.getPublicId());
            }

            // スケジュールインスタンスの開始時間の更新
            new ScheduleInstanceLogic().update(instanceId, schedule.getStartDateTime(), schedule.getEndDateTime());
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 繰り返しスケジュールを更新する
     *
     * @param schedule
     * @param alert
     * @param instanceId
     * @param update     true=以降すべて更新、false=単一更新
     * @return
     */
    public int updateRecurrentSchedule(Schedule schedule, ScheduleAlert alert, int instanceId, boolean update) {
        // Splits a recurring series at one instance into a new schedule. Returns the new public
        // id, or -1 when something fails, including an instanceId that does not load.
        int newScheduleId;
        SQLiteDatabase db = getDb();
        db.beginTransaction();
        try {
            ScheduleLogic scheduleLogic = new ScheduleLogic();
            ScheduleInstanceLogic instanceLogic = new ScheduleInstanceLogic();

            // 日付変更を検出する
            ScheduleInstance targetInstance = instanceLogic.load(instanceId);
            // The instance's stored times are compared with the edited schedule to decide below
            // whether instances must be rebuilt or only moved.
            boolean isChangedDate = targetInstance.getStartTimeMillis() != schedule.getStartTimeMillis()
                    || targetInstance.getEndTimeMillis() != schedule.getEndTimeMillis();

            // 新規スケジュール挿入（一単位を挿入する）
            Schedule newSchedule = new Schedule(
                    null,
                    schedule.getCatId(),
                    schedule.getTitle(),
                    schedule.getStartDateTime(),
                    schedule.getEndDateTime(),
                    schedule.getAlert(),
                    schedule.getMemo(),
                    schedule.getIcon1(),
                    schedule.getIcon2(),
                    schedule.getRepeat(),
                    update ? schedule.getRepeatEndDate() : null,
                    schedule.getRepeatUnlimited(),
                    schedule.getAllday(),
                    update ? schedule.getFrequency() : null,
                    update ? schedule.getDays() : null,
                    update ? schedule.getWeekNumber() : null,
                    update ? schedule.getInterval() : null
            );
            scheduleLogic.insertOrUpdate(newSchedule);
            newScheduleId = newSchedule.getPublicId();

            // スケジュールアラート更新（新規挿入のスケジュールで上書き）
            ScheduleAlertLogic alertLogic = new ScheduleAlertLogic();
            if (alert != null) {
                // A new alert row is always created for the new schedule, copied from the given
                // alert's values; the original alert row stays with the old schedule.
                alertLogic.insertOrUpdate(new ScheduleAlert(
                        null,
                        newScheduleId,
                        alert.getAlertDaysBefore(),
                        alert.getAlertTime()
                ));
            }

            // 過去のインスタンスのアップデート
            if (isChangedDate) {
                // 日付変更が行われたので新しいスケジュールのインスタンスを追加する
                instanceLogic.insertInstance(newSchedule);

                // 元のスケジュールの対象インスタンスを削除する
                instanceLogic.deleteByDate(targetInstance.getScheduleId(),
                        targetInstance.getStartDateTime(), update);
            } else {
                // 日付変更が無ければスケジュールの付け替えで終わらせる
                instanceLogic.updateScheduleId(schedule.getPublicId(),
                        newSchedule.getPublicId(),
                        targetInstance.getStartDateTime(), update);
            }

            // 古いスケジュールのアップデート
            if (instanceLogic.getCount(schedule.getPublicId()) == 0) {
                // スケジュールIDから有効なスケジュールインスタンスが存在しなければスケジュールを削除する
                scheduleLogic.deleteById(schedule.getId());
                // Schedules are deleted by getId() while alerts and instances are keyed by
                // getPublicId(); the two ids are different values.
                alertLogic.deleteByScheduleId(schedule.getPublicId());
            } else {
                // 繰り返しの最終日を有効なインスタンスに合わせて更新する
                scheduleLogic.updateRepeatEndDate(schedule.getId());
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            return -1;
        } finally {
            db.endTransaction();
        }

        return newScheduleId;
    }

    /**
     * スケジュールを削除する
     *
     * @param schedule
     */
    public void deleteSchedule(Schedule schedule) {
        // Deletes the schedule, its alerts and all its instances atomically; errors are swallowed
        // and rolled back.
        SQLiteDatabase db = getDb();
        db.beginTransaction();
        try {
            // スケジュールテーブルから削除
            new ScheduleLogic().deleteById(schedule.getId());

            // スケジュールアラートから削除
            new ScheduleAlertLogic().deleteByScheduleId(schedule.getPublicId());

            // スケジュールインスタンスの削除
            new ScheduleInstanceLogic().deleteByScheduleId(schedule.getPublicId());
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 繰り返しスケジュールを削除する
     *
     * @param schedule
     * @param instanceIndexId
     * @param forward         true=以降すべて削除、false=単一削除
     */
    public void deleteRecurrentSchedule(Schedule schedule, int instanceIndexId, boolean forward) {
        // Removes the selected instance, or that instance and every later one when forward is
        // true. It then does the same empty-series cleanup as updateRecurrentSchedule, all in one
        // transaction.
        SQLiteDatabase db = getDb();
        db.beginTransaction();
        try {
            ScheduleInstanceLogic logic = new ScheduleInstanceLogic();

            // 対象のインスタンスを取得する
            ScheduleInstance instance = logic.load(instanceIndexId);

            // インスタンスを削除する
            logic.deleteByDate(schedule.getPublicId(), instance.getStartDateTime(), forward);

            if (logic.getCount(schedule.getPublicId()) == 0) {
                // スケジュールIDから有効なスケジュールインスタンスが存在しなければスケジュールを削除する
                new ScheduleLogic().deleteById(schedule.getId());
                new ScheduleAlertLogic().deleteByScheduleId(schedule.getPublicId());
            } else {
                // 繰り返しの最終日を有効なインスタンスに合わせて更新する
                new ScheduleLogic().updateRepeatEndDate(schedule.getId());
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * スケジュール一覧を取得する
     *
     * @return
     */
    public List<Schedule> selectSchedule() {
        // On failure an empty list is returned, so callers can loop over the result without a null
        // check.
        try {
            return new ScheduleLogic().loadAll();
        } catch (Exception e) {
            return new ArrayList<Schedule>();
        }
    }

    /**
     * @param date 日付文字列
     * @return
     */
    public List<ScheduleAlertDetail> selectScheduleAlerts(String date) {
        return new ScheduleLogic().loadInstances(date);
    }

    public List<ScheduleAlertDetail> selectScheduleAlerts(String date, int daysBefore) {
        return new ScheduleLogic().loadInstances(date, daysBefore);
    }

    /**
     * 日付でスケジュールを取得する
     *
     * @param date 日付文字列
     * @return
     */
    public List<Schedule> selectSchedule(String date) {
        return new ScheduleLogic().loadByDate(date);
    }

    /**
     * スケジュールを取得する
     *
     * @param scheduleId
     * @return
     */
    public Schedule selectSchedule(long scheduleId) {
        return new ScheduleLogic().load(scheduleId);
    }

    public List<Schedule> selectSchedule(Date from, Date to) {
        return new ScheduleLogic()
                .loadByDate(DateUtil.getString(from, "yyyy-MM-dd"),
                        DateUtil.getString(to, "yyyy-MM-dd"));
    }

    /**
     * @param date
     * @return
     */
    public CalendarGrid selectStampToCalendar(String date) {
        // One icon per cell, and the display flag is set to true.
        return getShiftCalendarDate(date, 1);
    }

    public CalendarGrid getShiftCalendarDate(String date, int maxIcons) {
        return getShiftCalendarDate(date, maxIcons, true);
    }

    /**
     * アラートデータを取得する
     *
     * @param scheduleId
     * @return
     */
    public ScheduleAlert selectScheduleAlert(int scheduleId) {
        return new ScheduleAlertLogic().loadByScheduleId(scheduleId);
    }

    /**
     * スケジュールインスタンスIDを取得する
     *
     * @param scheduleId
     * @param startDate
     * @return
     */
    public int selectScheduleInstanceId(int scheduleId, String startDate) {
        return new ScheduleInstanceLogic().getId(scheduleId, startDate);
    }

    /**
     * カレンダーデータの取得を行う
     *
     * @param date
     * @param maxIcons
     * @return
     */
    public CalendarGrid getShiftCalendarDate(String date, int maxIcons, boolean isDisp) {
        // Builds one day's cell from the schedule icons, a fallback icon from the external
        // calendar, the shift name and colour, and a combined event count.
        CalendarGrid grid = new CalendarGrid();

        // スケジュールアイコンの取得
        grid.picId = new ScheduleLogic().getIcon1(date, maxIcons);
        // The external calendar fills only the first icon slot, and only when no local schedule
        // supplied one.
        if (grid.picId[0] == null) {
            grid.picId[0] = getExCalendarIcon(date, isDisp);
        }

        // シフトの取得
        ShiftPattern shiftPattern = new ShiftLogic().getShiftPattern(date);

        // With no shift pattern, shift and shiftColor keep the defaults of CalendarGrid.
        if (shiftPattern != null) {
            // シフトの表示名を取得
            grid.shift = shiftPattern.getDispName();
            // シフトの表示色を取得
            grid.shiftColor = Color.parseColor(shiftPattern.getDispColor());
        }

        // 予定の個数を取得する
        grid.scheduleCount = selectSchedule(date).size()
                + ExCalendarHelper.getScheduleCount(date, isDisp);

        return grid;
    }

    /**
     * The lookup with true is tried first; a match there defaults to icon "66" when no icon is
     * stored for that calendar. Otherwise the lookup with false defaults to "1". When neither
     * finds an event, the result is null.
     */
    private String getExCalendarIcon(String date, boolean isDisp) {
        Integer cid = ExCalendarHelper.getCalendarIdOfFirstEvent(date, isDisp, true);
        if (cid != null)
            return ObjectUtils.defaultIfNull(PrefUtil.getExCalendarIcon(cid), "66");
        cid = ExCalendarHelper.getCalendarIdOfFirstEvent(date, isDisp, false);
        if (cid != null)
            return ObjectUtils.defaultIfNull(PrefUtil.getExCalendarIcon(cid), "1");

        return null;
    }

    /**
     * シフトカレンダーを取得する
     *
     * @param fromDateString
     * @param monthNum
     * @param maxIcons
     * @return
     */
    public List<CalendarGrid> getShiftCalendar(String fromDateString, int monthNum, int maxIcons, boolean isDisp) {
        List<CalendarGrid> gridList = new ArrayList<CalendarGrid>();

        LocalDate date = DateUtils.parseLocalDate(fromDateString);
        // A date that cannot be parsed gives an empty list instead of an exception.
        if (date == null) { // nullだったらおかしいと思う
            return gridList;
        }

        int totalNum = monthNum;
        // The loop adds one cell per day, so monthNum is really a day count: 42 gives 42
        // consecutive days starting at fromDateString.
        for (int i = 0; i < totalNum; i++) {
            gridList.add(getShiftCalendarDate(
                    DateUtils.format(date.plusDays(i), "yyyy-MM-dd"),
                    maxIcons, isDisp));
        }

        return gridList;

    }

    /**
     * シフトパターンの一覧を取得する
     *
     * @return
     */
    public List<ShiftPattern> selectShiftPattern() {
        // Patterns shown in the picker, not including the blank one; selectBlankShiftPattern
        // returns that one on its own.
        return new ShiftPatternLogic().loadDispExceptBlank();
    }

    /**
     * @return ShiftPattern ブランクのシフトパターン
     */
    public ShiftPattern selectBlankShiftPattern() {
        return new ShiftPatternLogic().loadBlank();
    }

    /**
     * メンバ名の更新
     *
     * @param memberId
     * @param memberName
     */
    public void updateMemberName(Integer memberId, String memberName) {
        new MemberLogic().updateName(memberId, memberName);
    }

    /**
     * メンバー一覧設定の更新
     *
     * @param memberId
     * @param checked
     */
    public void updateMemberHidden(Integer memberId, boolean checked) {
        // checked means the member is shown, so it is stored as hidden 0, and unchecked as 1.
        int hidden2 = checked ? 0 : 1;
        new MemberLogic().updateHidden(memberId, hidden2);
    }

    /**
     * メンバー一覧の更新
     *
     * @param list
     */
    public void updateMember(List<Member> list) {
        new MemberLogic().update(list);
    }

    /**
     * @return Settings
     */
    public Settings getSettings() {
        return new SettingsLogic().load();
    }

    /**
     * @return Theme
     */
    public Theme getSelectedTheme() {
        Settings settings = getSettings();
        // Theme and Themecalendar are both looked up by the same selected-theme id from settings.
        return new ThemeLogic().load(settings.getSelectedTheme());
    }

    /**
     * @return Themecalendar
     */
    public Themecalendar getSelectedThemeCalendar() {
        Settings settings = getSettings();
        return new ThemeCalendarLogic().load(settings.getSelectedTheme());
    }

    /**
     * 月表示時の他の月のシフト表示
     *
     * @param shouldShow
     */
    public void updateSettingsShowAnotherMonthSchedule(boolean shouldShow) {
        // This and the toggles below all store 1 for true and 0 for false, first in preferences
        // and then in the settings table.
        PrefUtil.put(PrefUtil.KeyInt.showAnotherMonthSchedule, shouldShow ? 1 : 0);
        new SettingsLogic().updateShowAnotherMonthSchedul(shouldShow ? 1 : 0);
    }

    /**
     * メモにアイコンを自動挿入
     *
     * @param autoInsert
     */
    public void updateSettingsAutoInsertMemoIcon(boolean autoInsert) {
        PrefUtil.put(PrefUtil.KeyInt.autoInsertMemoIcon, autoInsert ? 1 : 0);
        new SettingsLogic().updateAutoInsertMemoIcon(autoInsert ? 1 : 0);
    }

    /**
     * @param startOfMonday
     */
    public void updateSettingsWeekStartOfMonday(boolean startOfMonday) {
        PrefUtil.put(PrefUtil.KeyInt.weekStartOfMonday, startOfMonday ? 1 : 0);
        new SettingsLogic().updateWeekStartOfMonday(startOfMonday ? 1 : 0);
    }

    /**
     * @param allday
     */
    public void updateSettingsDefaultScheduleAllday(boolean allday) {
        PrefUtil.put(PrefUtil.KeyInt.defaultScheduleAllday, allday ? 1 : 0);
        new SettingsLogic().updateDefaultScheduleAllday(allday ? 1 : 0);
    }

    /**
     * @param autoChange
     */
    public void updateSettingsShiftAutoUpdate(boolean autoChange) {
        PrefUtil.put(PrefUtil.KeyInt.shiftAutoUpdate, autoChange ? 1 : 0);
        new SettingsLogic().updateShiftAutoUpdate(autoChange ? 1 : 0);
    }

    /**
     * シフト変更の表示
     *
     * @param show
     */
    public void updateSettingsShowShiftChanges(boolean show) {
        PrefUtil.put(PrefUtil.KeyInt.showShiftChanges, show ? 1 : 0);
        new SettingsLogic().updateShowShiftChanges(show ? 1 : 0);
    }

    /**
     * シフトの表示名/表示色の設定リストを取得する
     *
     * @return
     */
    public List<ShiftPattern> getListShift() {
        return new ShiftPatternLogic().loadEditable();
    }

    /**
     * シフトパターンを取得する
     *
     * @param publicId
     * @return
     */
    public ShiftPattern findShiftPattern(Integer publicId) {
        return new ShiftPatternLogic().load(publicId);
    }

    /**
     * シフトパターンを取得する
     *
     * @param selId
     * @return
     */
    public ShiftPattern findShiftPatternBySelId(Integer selId) {
        // Turns the zero-based selId into a public id, for example selId 2 → pattern 3.
        return new ShiftPatternLogic().load(selId + 1);
    }

    /**
     * ShiftPatternを更新する
     *
     * @param pattern
     */
    public void updateShiftPattern(ShiftPattern pattern) {
        SQLiteDatabase db = getDb();
        db.beginTransaction();
        try {
            ShiftPatternLogic logic = new ShiftPatternLogic();
            MemberScheLogic membersc = new MemberScheLogic();

            // publicId keys all the member-schedule updates below.
            int publicId = pattern.getPublicId();

            // 休日の場合、MEMBER_SCHEの勤務時間を更新する
            if (pattern.isHoliday()) {
                membersc.updateWorkTimePattern(publicId);
                // MEMBER_SCHEのHiddenフラグをON（）
                membersc.updateHidden(publicId);
            }

            logic.update(pattern);

            // Runs after the pattern is saved so member schedules pick up the new values. For
            // holidays the work times are then applied a second time.
            membersc.updatePattern(publicId);

            if (pattern.isHoliday()) {
                membersc.updateWorkTimePattern(publicId);
            }
            // Any exception skips this commit, so all member-schedule changes and the pattern
            // update roll back together.
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 表示フラグを更新する
     *
     * @param publicId
     * @param hidden
     */
    public void updateHiddenShiftPattern(Integer publicId, int hidden) {
        new ShiftPatternLogic().updateHidden(publicId, hidden);
    }

    /**
     * 全件更新する
     *
     * @param list
     */
    public void updateShiftPattern(List<ShiftPattern> list) {
        new ShiftPatternLogic().update(list);
    }

    public void updateLoginMsg(ShareLogin share) {
        ShareLoginLogic logic = new ShareLoginLogic();
        // The table keeps at most one login: every row is deleted first, and a null argument just
        // leaves it empty.
        logic.deleteAll();
        if (share != null) {
            logic.insert(share);
        }
    }

    public ShareLogin getLoginMsg() {
        return new ShareLoginLogic().load();
    }

    public void addLogin(String hash, LoginFirst login, String phoneNumber) {
        new ShareLoginLogic().insert(hash, login, phoneNumber);
    }

    public void updateLogin(String number) {
        new ShareLoginLogic().update(number);
    }

    public void deleteLogin() {
        new ShareLoginLogic().deleteAll();
    }

    public String getHash() {
        return new ShareLoginLogic().getHash();
    }

    /**
     * @param theme 0始まり
     */
    public void saveSettings4Theme(int theme) {
        // Callers pass a zero-based index; 0 is stored as theme 1 in both preferences and
        // settings.
        theme += 1; // 0始まりを1始まりに変換
        PrefUtil.put(PrefUtil.KeyInt.selectedTheme, theme);
        new SettingsLogic().updateSelectedTheme(theme);
    }

    /**
     * @return Snoozeのリスト
     */
    public List<Snooze> getSnoozes() {
        return new SnoozeLogic().loadAll();
    }

    /**
     * @param key
     * @return
     */
    public String getSnoozeDispName(int key) {
        return new SnoozeLogic().getDispName(key);
    }

    /**
     * @param key
     * @return
     */
    public int getSnoozeIntervalTime(Integer key) {
        // A null key means no snooze and returns 0 without a query.
        if (key == null) {
            return 0;
        }
        return new SnoozeLogic().getIntervalTime(key);
    }

    /**
     * @return
     */
    public String getDefaultSoundFileName() {
        return new SoundLogic().getDefaultFileName();
    }

    /**
     * @param fileName
     * @return
     */
    public String getSoundDispName(String fileName) {
        return new SoundLogic().getDispName(fileName);
    }

    /**
     * @return サウンドのリスト
     */
    public List<Sound> getSounds() {
        return new SoundLogic().loadDisp();
    }

    /**
     * @param fileName
     * @return
     */
    public boolean soundContains(String fileName) {
        return new SoundLogic().contains(fileName);
    }

    /**
     * @param fileName
     * @return
     */
    public boolean isSoundSilent(String fileName) {
        return new SoundLogic().isSilent(fileName);
    }

    /**
     * @return
     */
    public List<RssItem> getRssItems() {
        return new RssItemsLogic().loadAll();
    }

    /**
     * @param items
     */
    public void updateRssItems(List<RssItem> items) {
        try {
            RssItemsLogic logic = new RssItemsLogic();
            // The stored items are replaced as a whole, and any exception is silently ignored.
            logic.deleteAll();
            logic.saveAll(items);
        } catch (Exception e) {
        }
    }

    /**
     * @return RSSの未読数
     */
    public int getRssUnreadNumber() {
        return new RssItemsLogic().loadUnreadNumber();
    }

    /**
     * @return RSSのリスト
     */
    public List<RssItem> getRssTitles() {
        return new RssItemsLogic().loadRssItems();
    }

    /**
     * Marks a single item as read by id; this feeds the count from getRssUnreadNumber.
     */
    public void updateRssReadFlag(long id) {
        new RssItemsLogic().updateReadFlag(id);
    }

    /**
     * @param id
     * @return
     */
    public RssItemFragment.RssItemBean getRssItem(int id) {
        return new RssItemsLogic().getRssItem(id);
    }

    /**
     * @param rssItems
     */
    public void addRssItems(List<nl.matshofman.saxrssreader.RssItem> rssItems) {
        // Items come from the saxrssreader parser's own model, and RssItemsLogic.save converts
        // them. The transaction makes a partly saved batch roll back.
        SQLiteDatabase db = getDb();
        db.beginTransaction();
        try {
            RssItemsLogic logic = new RssItemsLogic();
            logic.save(rssItems);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }
}
