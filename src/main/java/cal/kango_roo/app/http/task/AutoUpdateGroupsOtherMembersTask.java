/*
 * Downloads the user's share groups and then each group's member data for one month, in a chain of
 * four steps. Login with the stored hash comes first. The group download saves the groups, prunes
 * old member data and keeps the response in groupDownload. A looping step updates members one
 * group at a time, and a final step clears the update badge and posts change events. hash,
 * currentMonth and groupDownload are set during start or by earlier steps and read by later ones.
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.event.ShareGroupModifiedEvent;
import cal.kango_roo.app.event.UpdateBadgeEvent;
import cal.kango_roo.app.http.api.ApiBase;
import cal.kango_roo.app.http.api.GroupInfoDownloadRecvApi;
import cal.kango_roo.app.http.api.LoginSecondApi;
import cal.kango_roo.app.http.model.GroupDownload;
import cal.kango_roo.app.http.model.LoginSecond;
import cal.kango_roo.app.utils.BadgeUtil;
import cal.kango_roo.app.utils.PrefUtil;
import cal.kango_roo.app.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import jp.probsc.commons.utility.DateUtil;

/**
 * 所属グループ情報を再取得し
 * 各グループのメンバー情報を更新する
 * ログイン 🡒 グループ情報DL 🡒 各グループのメンバー情報DL 🡒 予定ありバッチ削除
 */
public class AutoUpdateGroupsOtherMembersTask extends TaskAbstract {

    private String hash;
    private String currentMonth;
    private GroupDownload groupDownload;
    /**
     * Given at construction. It sets both the month that is downloaded and the cutoff month for
     * pruning.
     */
    private Calendar calendar;

    public AutoUpdateGroupsOtherMembersTask(Calendar cal) {
        calendar = cal;
    }

    @Override
    public void start() {
        // Stored before login, so even a failed run counts toward ApiService's ten-minute skip
        // window.
        PrefUtil.putLastShareDownloadStartTime();

        hash = SQLHelper.getInstance().getHash();
        // Passed both to the group download and to each member update.
        currentMonth = Utils.getMonthStr(calendar);

        new AsyncTasksRunner(mListener,
                new SequentialAsyncTask[]{
                        // ログイン
                        new ApiAsyncTask<LoginSecondApi>() {
                            @Override
                            public LoginSecondApi getApi() {
                                return new LoginSecondApi(hash, new LoginSecondApi.OnFinishedLoginSecond<LoginSecond>() {
                                    @Override
                                    public void onSuccess(LoginSecond data) {
                                        log("\u30ed\u30b0\u30a4\u30f3\u6210\u529f");
                                        next();
                                    }

                                    @Override
                                    public void onError(String result) {
                                        log("\u30ed\u30b0\u30a4\u30f3\u5931\u6557");
                                        fail(result);
                                    }

                                    @Override
                                    public void onCertificationError(String message) {
                                        failCertification(message);
                                    }
                                }).setAuto(true);
                            }
                        },

                        // 所属グループ取得
                        new ApiAsyncTask<GroupInfoDownloadRecvApi>() {
                            @Override
                            public GroupInfoDownloadRecvApi getApi() {
                                return new GroupInfoDownloadRecvApi(hash, currentMonth, new ApiBase.OnFinished<GroupDownload>() {
                                    @Override
                                    public void onSuccess(GroupDownload response) {
                                        log("\u6240\u5c5e\u30b0\u30eb\u30fc\u30d7\u60c5\u5831DL\u6210\u529f");
                                        // The groups are saved with the current time in yyyy-MM-dd
                                        // HH:mm:ss format before the list is checked, so an empty
                                        // result is also written.
                                        SQLHelper.getInstance().updateShareGroup(response, DateUtil.getString("yyyy-MM-dd HH:mm:ss"));

                                        // An empty list calls exit, which ends the chain without
                                        // member downloads or the badge step.
                                        if (!response.list.isEmpty()) {
                                            // The offset of -2 means that for a calendar set to
                                            // May, the month string for March is used as the
                                            // cutoff.
                                            String deleteMonth = Utils.getMonthStr(calendar, -2); // 2ヶ月前を基準にメンバー情報を削除
                                            SQLHelper.getInstance().deleteGroupMember(deleteMonth);
                                            groupDownload = response;
                                            next();
                                        } else exit();
                                    }

                                    @Override
                                    public void onError(String result) {
                                        log("\u6240\u5c5e\u30b0\u30eb\u30fc\u30d7\u60c5\u5831DL\u5931\u6557");
                                        fail(result);
                                    }

                                }).setAuto(true);
                            }
                        },

                        // ループでメンバー取得
                        new SequentialAsyncTask() {
                            // Starts at 0 for each start call, because start builds a new step
                            // object each time; it advances only after a group succeeds.
                            private int index = 0;
                            private String groupId;

                            @Override
                            public void exec() {
                                UpdatMemembers();
                            }

                            // Loops by starting the next group's update from the previous one's
                            // success callback, so groups run one at a time in list order. For
                            // example, three groups use index 0, 1 and 2, then call next.
                            private void UpdatMemembers() {
                                if (index < groupDownload.list.size()) {

                                    groupId = groupDownload.list.get(index).group_id;

                                    UpdateMemembersTask task = new UpdateMemembersTask(currentMonth, groupId, true);
                                    task.setListener(new AsyncTasksRunner.OnSyncTaskFinishedListener() {
                                        @Override
                                        public void onSuccess() {
                                            index++;
                                            UpdatMemembers();
                                        }

                                        @Override
                                        public void onError() {
                                            // A failure in any group stops the chain, so the
                                            // remaining groups and the badge step are skipped.
                                            stop();
                                        }
                                    }).start();
                                } else next();
                            }
                        },

                        // 成功したら予定ありバッチを削除
                        new SequentialAsyncTask() {
                            @Override
                            public void exec() {
                                // Reached only after every group's members were updated.
                                BadgeUtil.removeUpdateGroups();
                                EventBus.getDefault().post(new UpdateBadgeEvent());
                                EventBus.getDefault().post(new ShareGroupModifiedEvent());
                                next();
                            }
                        },
                }).begin();
    }

}
