/*
 * Synchronises every share group the user belongs to. It logs in, downloads the group list for
 * mCalendar's month, and optionally uploads all local member shift rows. It then runs
 * UpdateMemembersTask for each downloaded group in turn and finishes by clearing badges, clearing
 * the pending-upload marker if no one changed it meanwhile, and posting events. The step array is
 * built one step at a time. mIsAuto is passed to every API through setAuto and to each nested
 * task. groupDownload is set by the download step and read by the member loop, which therefore
 * needs that step to have succeeded.
 */
package cal.kango_roo.app.http.task;

import android.text.TextUtils;

import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.event.ShareGroupModifiedEvent;
import cal.kango_roo.app.event.UpdateBadgeEvent;
import cal.kango_roo.app.http.api.AllGroupMemberInfoUpdateRecvApi;
import cal.kango_roo.app.http.api.ApiBase;
import cal.kango_roo.app.http.api.GroupInfoDownloadRecvApi;
import cal.kango_roo.app.http.api.LoginSecondApi;
import cal.kango_roo.app.http.model.AllGroupMemberInfoUpdate;
import cal.kango_roo.app.http.model.GroupBaseUpdate;
import cal.kango_roo.app.http.model.GroupDownload;
import cal.kango_roo.app.http.model.LoginSecond;
import cal.kango_roo.app.utils.BadgeUtil;
import cal.kango_roo.app.utils.PrefUtil;
import cal.kango_roo.app.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

import jp.probsc.commons.utility.DateUtil;

import org.apache.commons.lang3.ArrayUtils;

/**
 * シフト情報をアップロードし、他の所属メンバーのシフト情報も取得します。
 */
public class UpdateGroupsTask extends TaskAbstract {

    private Calendar mCalendar;
    private boolean mIsAuto;
    private boolean mIsShiftInfoUpdate;

    private String hash;

    private String currentMonth;
    private GroupDownload groupDownload;

    /**
     * 共有グループメンバーのシフト更新とシフト情報ダウンロードを行います。
     *
     * @param calendar
     */
    public UpdateGroupsTask(Calendar calendar) {
        // Defaults to a run that is not automatic; the third constructor then also turns the
        // upload step on.
        this(calendar, false);
    }

    /**
     * 共有グループメンバーのシフト更新とシフト情報ダウンロードを行います。
     *
     * @param calendar
     * @param isAuto
     */
    public UpdateGroupsTask(Calendar calendar, boolean isAuto) {
        // The shift upload is included unless a caller passes false.
        this(calendar, isAuto, true);
    }

    /**
     * 共有グループメンバーのシフト更新とシフト情報ダウンロードを行います。
     *
     * @param calendar
     * @param isAuto
     */
    public UpdateGroupsTask(Calendar calendar, boolean isAuto, boolean isShiftInfoUpdate) {
        mCalendar = calendar;
        mIsAuto = isAuto;
        mIsShiftInfoUpdate = isShiftInfoUpdate;
    }


    @Override
    public void start() {

        // Called before any step runs, so the start time is recorded even when login or later
        // steps fail.
        PrefUtil.putLastShareDownloadStartTime();

        // A snapshot compared in the final step. If the stored value changes while the chain runs,
        // the marker is kept because that newer request has not been served.
        String registeredTime = PrefUtil.get(PrefUtil.KeyStr.needs_share_upload_registered_time, null);

        hash = SQLHelper.getInstance().getHash();

        currentMonth = Utils.getMonthStr(mCalendar);

        // ArrayUtils.add returns a new, longer array each time, so every call is assigned back to
        // tasks.
        SequentialAsyncTask[] tasks = new SequentialAsyncTask[]{};
        //ログイン
        tasks = ArrayUtils.add(tasks, new ApiAsyncTask<LoginSecondApi>() {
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
                }).setAuto(mIsAuto);
            }
        });

        //所属グループ情報ダウンロード
        tasks = ArrayUtils.add(tasks, new ApiAsyncTask<GroupInfoDownloadRecvApi>() {
            @Override
            public GroupInfoDownloadRecvApi getApi() {
                return new GroupInfoDownloadRecvApi(hash, currentMonth, new ApiBase.OnFinished<GroupDownload>() {
                    @Override
                    public void onSuccess(GroupDownload result) {
                        log("所属グループ情報DL成功");
                        // The list is stored even when empty, so local group data follows the
                        // server before the empty check.
                        SQLHelper.getInstance().updateShareGroup(result, DateUtil.getString("yyyy-MM-dd HH:mm:ss"));
                        // An empty list calls exit(). That skips the upload, the member loop and
                        // the final step, and leaves groupDownload unset.
                        if (!result.list.isEmpty()) {
                            //当月と先月の所属メンバー情報のみ残してそれ以前のものを削除
                            String mDeleteMonthStr = Utils.getMonthStr(mCalendar, -2);
                            // Old member rows are deleted for all groups at once, using the month
                            // two before mCalendar's.
                            SQLHelper.getInstance().deleteGroupMember(mDeleteMonthStr);
                            groupDownload = result;
                            next();
                        } else {
                            //グループが存在しないエラー
                            exit();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        log("所属グループ情報DL失敗");
                        fail(message);
                    }
                }).setAuto(mIsAuto);
            }
        });


        // When false, the chain goes straight from the group download to the member loop, and
        // fianlTime is left unchanged.
        if (mIsShiftInfoUpdate) {
            //共有グループメンバー情報アップロード
            tasks = ArrayUtils.add(tasks, new ApiAsyncTask<AllGroupMemberInfoUpdateRecvApi>() {
                @Override
                public AllGroupMemberInfoUpdateRecvApi getApi() {

                    List<AllGroupMemberInfoUpdate> targetShift = SQLHelper.getInstance().getAllGroupMemberInfo();

                    // Every row gets the same token, built from the hash with a fixed prefix
                    // through two MD5 passes. Unlike the single-group task, no group ID or name is
                    // stamped on the rows.
                    for (AllGroupMemberInfoUpdate shift : targetShift) {
                        //トークンセット
                        String token = hash;
                        //MD5で暗号化
                        token = Utils.MD5("YOUR_ALL_GROUP_SECRET_KEY" + Utils.MD5("YOUR_ALL_GROUP_SECRET_KEY" + token));
                        shift.token = token;

                        //ハッシュセット
                        shift.hash = hash;
                    }
                    return new AllGroupMemberInfoUpdateRecvApi(hash, targetShift, new ApiBase.OnFinished<GroupBaseUpdate>() {
                        @Override
                        public void onSuccess(GroupBaseUpdate result) {
                            log("シフト情報UL成功");
                            // The final share time is saved only after a successful upload, to
                            // minute precision.
                            PrefUtil.put(PrefUtil.KeyStr.fianlTime, DateUtil.getString("yyyy-MM-dd HH:mm"));
                            next();
                        }

                        @Override
                        public void onError(String message) {
                            log("シフト情報UL失敗");
                            fail(message);
                        }
                    }).setAuto(mIsAuto);
                }
            });
        }


        //グループメンバー更新
        tasks = ArrayUtils.add(tasks, new SequentialAsyncTask() {
            // Kept across the recursive calls, so it counts how many groups have finished so far.
            private int index = 0;
            private String groupId;

            @Override
            public void exec() {
                UpdatMemembers();
            }

            // Walks the groups one at a time. Each nested task starts only from the previous
            // task's success callback. With 3 groups, index moves from 0 to 1 to 2, then reaches
            // 3, which equals the list size, and next() is called. Any error calls stop() and the
            // remaining groups are not fetched.
            private void UpdatMemembers() {
                if (index < groupDownload.list.size()) {
                    groupId = groupDownload.list.get(index).group_id;
                    // The group_id text goes to the String constructor, which converts it with
                    // NumberUtils.toInt.
                    new UpdateMemembersTask(currentMonth, groupId, mIsAuto)
                            .setListener(new AsyncTasksRunner.OnSyncTaskFinishedListener() {
                                @Override
                                public void onSuccess() {
                                    index++;
                                    UpdatMemembers();
                                }

                                @Override
                                public void onError() {
                                    stop();
                                }
                            })
                            .start();
                } else {
                    next();
                }
            }
        });

        //完了処理
        tasks = ArrayUtils.add(tasks, new SequentialAsyncTask() {
            @Override
            public void exec() {
                // Clears badges for every group, because all groups were just refreshed.
                BadgeUtil.removeUpdateGroups();
                EventBus.getDefault().post(new UpdateBadgeEvent());

                String currentRegisteredTime = PrefUtil.get(PrefUtil.KeyStr.needs_share_upload_registered_time, null);
                // TextUtils.equals also treats two nulls as equal, so the remove then runs on a
                // key that is already absent.
                if (TextUtils.equals(registeredTime, currentRegisteredTime)) {
                    PrefUtil.remove(PrefUtil.KeyStr.needs_share_upload_registered_time);
                }

                EventBus.getDefault().post(new ShareGroupModifiedEvent());

                next();
            }
        });

        new AsyncTasksRunner(mListener, tasks).begin();
    }
}
