/*
 * Shares shifts for one group and pulls its members' shifts. It logs in with the stored hash,
 * downloads the groups the user belongs to for mCalendar's month, and confirms that groupId is
 * among them. It then uploads the locally held member shift rows tagged with this group and runs
 * UpdateMemembersTask for the group, then records the share time and posts badge and group events.
 * Steps run in array order. hash and mCurrentMonth are set in start() before the runner begins,
 * and later steps read them. If the group is missing from the download, the chain posts
 * ShareGroupNotExistEvent and stops.
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.event.ShareGroupModifiedEvent;
import cal.kango_roo.app.event.UpdateBadgeEvent;
import cal.kango_roo.app.http.api.ApiBase;
import cal.kango_roo.app.http.api.GroupInfoDownloadRecvApi;
import cal.kango_roo.app.http.api.GroupMemberInfoUpdateRecv2Api;
import cal.kango_roo.app.http.api.LoginSecondApi;
import cal.kango_roo.app.http.model.GroupBaseUpdate;
import cal.kango_roo.app.http.model.GroupDownload;
import cal.kango_roo.app.http.model.GroupMemberInfoUpdate;
import cal.kango_roo.app.http.model.LoginSecond;
import cal.kango_roo.app.utils.BadgeUtil;
import cal.kango_roo.app.utils.PrefUtil;
import cal.kango_roo.app.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

import jp.probsc.commons.utility.DateUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * シフト情報をアップロードし、他の所属メンバーのシフト情報も取得します。
 */
public class UpdateGroupMembersTask extends TaskAbstract {

    private Calendar mCalendar;
    private int groupId;
    private String groupDisname;

    private String hash;

    private String mCurrentMonth;


    /**
     * Posted with no payload when groupId is absent from the downloaded group list.
     */
    public static class ShareGroupNotExistEvent {

    }

    /**
     * 共有グループメンバーのシフト更新を代理更新します。
     *
     * @param calendar
     * @param groupId
     * @param groupDisname
     */
    public UpdateGroupMembersTask(Calendar calendar, int groupId, String groupDisname) {
        // The Calendar is held by reference and only read in start(), where it gives the month for
        // the download and the cutoff for old member rows.
        mCalendar = calendar;
        this.groupId = groupId;
        this.groupDisname = groupDisname;
    }

    @Override
    public void start() {

        hash = SQLHelper.getInstance().getHash();

        // Passed both to the group download and to UpdateMemembersTask, which parses it as
        // yyyy-MM.
        mCurrentMonth = Utils.getMonthStr(mCalendar);

        SequentialAsyncTask[] tasks = {
                //ログイン
                new ApiAsyncTask<LoginSecondApi>() {
                    @Override
                    public LoginSecondApi getApi() {
                        return new LoginSecondApi(hash, new LoginSecondApi.OnFinishedLoginSecond<LoginSecond>() {
                            @Override
                            public void onSuccess(LoginSecond result) {
                                log("ログイン成功");
                                next();
                            }

                            @Override
                            public void onError(String message) {
                                log("ログイン失敗");
                                fail(message);
                            }

                            @Override
                            public void onCertificationError(String message) {
                                failCertification(message);
                            }
                        });
                    }
                },
                //所属グループ情報ダウンロード
                new ApiAsyncTask<GroupInfoDownloadRecvApi>() {
                    @Override
                    public GroupInfoDownloadRecvApi getApi() {
                        return new GroupInfoDownloadRecvApi(hash, mCurrentMonth, new ApiBase.OnFinished<GroupDownload>() {
                            @Override
                            public void onSuccess(GroupDownload result) {
                                log("所属グループ情報DL成功");
                                GroupDownload.Array4Down targetGroupDown = null;
                                // Every entry is scanned and the last match wins. group_id is
                                // compared as text against groupId in decimal, so 12 matches "12"
                                // but not "012".
                                for (GroupDownload.Array4Down groupDown : result.list) {
                                    if (groupDown.group_id.equals(String.valueOf(groupId))) {
                                        targetGroupDown = groupDown;
                                    }
                                }
                                if (targetGroupDown != null) {
                                    // Only the matching group's entry is written here, stamped
                                    // with the current time to the second.
                                    SQLHelper.getInstance().updateShareGroup(targetGroupDown, DateUtil.getString("yyyy-MM-dd HH:mm:ss"));
                                    //当月と先月の所属メンバー情報のみ残してそれ以前のものを削除
                                    String mDeleteMonthStr = Utils.getMonthStr(mCalendar, -2);
                                    // Old member rows are deleted only for this groupId;
                                    // UpdateGroupsTask uses the overload without a group.
                                    SQLHelper.getInstance().deleteGroupMember(groupId, mDeleteMonthStr);
                                    next();
                                } else {
                                    //グループが存在しないエラー
                                    SQLHelper.getInstance().updateShareGroup(result, DateUtil.getString("yyyy-MM-dd HH:mm:ss"));
                                    // The full download is stored just before this point. stop()
                                    // then skips the upload, the member download and the final
                                    // bookkeeping for the missing group.
                                    EventBus.getDefault().post(new ShareGroupNotExistEvent());
                                    stop();
                                }
                            }

                            @Override
                            public void onError(String message) {
                                log("所属グループ情報DL失敗");
                                fail(message);
                            }
                        });
                    }
                },
                //共有グループメンバー情報アップロード
                new ApiAsyncTask<GroupMemberInfoUpdateRecv2Api>() {
                    @Override
                    public GroupMemberInfoUpdateRecv2Api getApi() {

                        // The rows are changed in place below and then sent as the upload body.
                        List<GroupMemberInfoUpdate> targetShift = SQLHelper.getInstance().getGroupMemberInfo();

                        // Every row gets the same token, because it depends only on hash. It is
                        // built from two nested MD5 passes over a fixed prefix joined to the hash.
                        for (GroupMemberInfoUpdate shift : targetShift) {
                            //トークンセット
                            String token = hash;
                            //MD5で暗号化
                            token = Utils.MD5("YOUR_GROUP_SECRET_KEY" + Utils.MD5("YOUR_GROUP_SECRET_KEY" + token));
                            shift.token = token;

                            //ハッシュセット
                            shift.hash = hash;

                            //グループIDセット
                            shift.group_id = String.valueOf(groupId);

                            //グループ表示名セット
                            shift.group_disp_name = groupDisname;

                        }
                        return new GroupMemberInfoUpdateRecv2Api(hash, targetShift, new ApiBase.OnFinished<GroupBaseUpdate>() {
                            @Override
                            public void onSuccess(GroupBaseUpdate result) {
                                log("シフト情報UL成功");
                                next();
                            }

                            @Override
                            public void onError(String message) {
                                log("シフト情報UL失敗");
                                fail(message);
                            }
                        }) {};
                    }
                },
                //グループメンバー情報更新タスクへ
                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        // The nested task runs its own AsyncTasksRunner. Its success calls next()
                        // here, and its error calls stop(), so its failure is not passed on
                        // through fail(message).
                        new UpdateMemembersTask(mCurrentMonth, groupId)
                                .setListener(new AsyncTasksRunner.OnSyncTaskFinishedListener() {
                                    @Override
                                    public void onSuccess() {
                                        next();
                                    }

                                    @Override
                                    public void onError() {
                                        stop();
                                    }
                                })
                                .start();
                    }
                },

                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        // One timestamp feeds both records. The preference keeps the first 16
                        // characters, which cuts the yyyy-MM-dd HH:mm:ss text to minutes, while
                        // the group's pull date keeps the seconds.
                        String currentTimeStr = DateUtil.getString("yyyy-MM-dd HH:mm:ss");

                        //保存・更新したタイミングで最終共有時刻を保存
                        PrefUtil.put(PrefUtil.KeyStr.fianlTime
                                , StringUtils.left(currentTimeStr, 16));

                        // 共有グループの最終更新日を保存
                        SQLHelper.getInstance().updateShareGroupPullDate(groupId, currentTimeStr);

                        // 取り込まれたことでバッジ消えるので一応しておく
                        BadgeUtil.removeUpdateGroups(groupId);
                        // The events are posted after the preference, database and badge updates,
                        // so anything reacting to them reads the new values.
                        EventBus.getDefault().post(new UpdateBadgeEvent());
                        EventBus.getDefault().post(new ShareGroupModifiedEvent());
                        next();
                    }
                }
        };

        new AsyncTasksRunner(mListener, tasks).begin();
    }
}
