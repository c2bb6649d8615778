/*
 * Downloads the shifts of one share group's members for a four-month window that starts one month
 * before currentMonth. The request includes the latest registration time stored locally for that
 * window. On success it writes the results and rebuilds the member order. The chain has one step
 * run by AsyncTasksRunner. The class is package-private and the other share tasks start it with
 * their own listener.
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.http.api.ApiBase;
import cal.kango_roo.app.http.api.GroupMemberInfoDownloadRecv2Api;
import cal.kango_roo.app.http.model.GroupMemberList;

import java.text.ParseException;
import java.util.Date;

import jp.probsc.commons.utility.DateUtil;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * グループのメンバーのシフトを取得します。
 */
class UpdateMemembersTask extends TaskAbstract {

    private String hash;

    private String currentMonth;
    private int groupId;
    private boolean mIsAuto;

    /**
     * With a current month M the window is M-1, M, M+1 and M+2.
     */
    private static final int MONTHS = 4; // 一度に取得するヶ月数（含む今月）

    /**
     * 共有グループメンバー毎のシフト情報ダウンロード
     *
     * @param currentMonth
     * @param groupId
     */
    UpdateMemembersTask(String currentMonth, int groupId, boolean isAuto) {
        this.currentMonth = currentMonth;
        this.groupId = groupId;
        this.mIsAuto = isAuto;
    }

    UpdateMemembersTask(String currentMonth, int groupId) {
        this(currentMonth, groupId, false);
    }

    UpdateMemembersTask(String currentMonth, String groupId) {
        // NumberUtils.toInt returns 0 for null or non-numeric text, so such input requests group
        // 0.
        this(currentMonth, NumberUtils.toInt(groupId));

    }

    UpdateMemembersTask(String currentMonth, String groupId, boolean isAuto) {
        this(currentMonth, NumberUtils.toInt(groupId), isAuto);
    }

    @Override
    public void start() {

        hash = SQLHelper.getInstance().getHash();
        String dates[] = new String[MONTHS];
        try {
            // DateUtils.addMonths carries across years; December yields November, December,
            // January and February.
            Date targetDate = DateUtils.addMonths(DateUtils.parseDate(currentMonth, "yyyy-MM"), -1);
            for (int i = 0; i < MONTHS; i++) {
                dates[i] = DateUtil.getString(targetDate, "yyyy-MM");
                targetDate = DateUtils.addMonths(targetDate, 1);
            }
        } catch (ParseException e) {
        }

        // If currentMonth is not in yyyy-MM form, the ParseException is ignored and every entry of
        // dates stays null. The first and last entries bound the local lookup.
        String lastRegited = SQLHelper.getInstance().getGroupMemberLastRegisted(groupId, dates[0], dates[MONTHS - 1]);

        SequentialAsyncTask[] tasks = new SequentialAsyncTask[]{
                //共有グループメンバー情報ダウンロード
                new ApiAsyncTask<GroupMemberInfoDownloadRecv2Api>() {
                    @Override
                    public GroupMemberInfoDownloadRecv2Api getApi() {
                        // dates and lastRegited are captured from start(), so the request uses the
                        // window computed before the runner began.
                        return new GroupMemberInfoDownloadRecv2Api(hash, groupId, dates, lastRegited, new ApiBase.OnFinished<GroupMemberList>() {
                            @Override
                            public void onSuccess(GroupMemberList result) {
                                log("グループメンバー情報DL成功");
                                // シフト更新前にシフトをバックアップするかフラグを立てる
                                SQLHelper.getInstance().updateShareGroupMembersHistory(groupId);
                                SQLHelper.getInstance().insertGroupMember(result);
                                //順番作る　pre行動予定をコピーする
                                SQLHelper.getInstance().insertGroupMemberOrder(groupId);
                                next();
                            }

                            @Override
                            public void onError(String message) {
                                log("グループメンバー情報DL失敗");
                                fail(message);
                            }
                        }).setAuto(mIsAuto);

                    }
                },
        };

        new AsyncTasksRunner(mListener, tasks).begin();
    }
}
