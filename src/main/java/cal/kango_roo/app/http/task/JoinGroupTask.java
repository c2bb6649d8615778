/*
 * Joins a group from an invitation scheme through five ordered steps in one AsyncTasksRunner. The
 * steps are login with the stored hash, fetching the inviting group's info, asking the user to
 * confirm, adding this user as a member, and refreshing groups with UpdateGroupsTask. Fields carry
 * results forward: groupInfo from step two supplies the id for step four, and dispName from the
 * confirmation reply goes into the member-add request. The confirmation step posts a
 * ConfirmJoinGroupEvent and calls next() only when a ConfirmJoinGroupResponseEvent reaches its
 * onEvent. The join therefore depends on something answering with that event.
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.http.api.ApiBase;
import cal.kango_roo.app.http.api.GroupInfoRecvApi;
import cal.kango_roo.app.http.api.InviteMemberAddApi;
import cal.kango_roo.app.http.api.LoginSecondApi;
import cal.kango_roo.app.http.model.GroupBaseUpdate;
import cal.kango_roo.app.http.model.GroupInfo;
import cal.kango_roo.app.http.model.LoginSecond;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

/**
 * スキームからグループに参加するタスク
 * 1. ログイン
 * 2. 招待者情報取得
 * 3. 確認ダイアログ
 * 4. メンバーに参加
 * 5. グループの更新
 */
public class JoinGroupTask extends TaskAbstract {
    /**
     * Invitation scheme, sent both to fetch the group info and to add the member.
     */
    private String scheme;
    private String hash;
    /**
     * Used only by UpdateGroupsTask in the last step.
     */
    private Calendar calendar;
    /**
     * Null until the info step succeeds; the confirmation and member-add steps read from it.
     */
    private GroupInfo groupInfo;
    /**
     * Display name from the confirmation reply; null until that reply arrives.
     */
    private String dispName;

    public JoinGroupTask(String scheme, Calendar calendar) {
        this.scheme = scheme;
        this.calendar = calendar;
    }

    @Override
    public void start() {
        // Read when start() runs and shared by every step that needs a hash.
        hash = SQLHelper.getInstance().getHash();

        new AsyncTasksRunner(mListener,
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
                            public void onError(String errorMessage) {
                                log("ログイン失敗");
                                fail(errorMessage);
                            }

                            @Override
                            public void onCertificationError(String errorMessage) {
                                failCertification(errorMessage);
                            }
                        });
                    }
                },
                new ApiAsyncTask<GroupInfoRecvApi>() {
                    @Override
                    public GroupInfoRecvApi getApi() {
                        return new GroupInfoRecvApi(hash, scheme, new ApiBase.OnFinished<GroupInfo>() {
                            @Override
                            public void onSuccess(GroupInfo result) {
                                log("招待元取得成功");
                                groupInfo = result;
                                next();
                            }

                            @Override
                            public void onError(String errorMessage) {
                                log("招待元取得失敗");
                                fail(errorMessage);
                            }
                        });
                    }
                },
                new SequentialAsyncTask() {

                    @Override
                    public void exec() {
                        // groupInfo is set here because the info step assigns it before calling
                        // next().
                        EventBus.getDefault().post(new ConfirmJoinGroupEvent(groupInfo.id, groupInfo.name, groupInfo.memo));
                    }

                    // 確認ダイアログから帰ってくるイベントをフック
                    public void onEvent(ConfirmJoinGroupResponseEvent event) {
                        // The reply's dispName, including null, goes to the member-add request
                        // unchanged.
                        dispName = event.dispName;
                        next();
                    }
                },
                new ApiAsyncTask<InviteMemberAddApi>() {
                    @Override
                    public InviteMemberAddApi getApi() {
                        // groupInfo.id is a String taken from the info fetched in step two.
                        return new InviteMemberAddApi(hash, groupInfo.id, scheme, dispName, new ApiBase.OnFinished<GroupBaseUpdate>() {
                            @Override
                            public void onSuccess(GroupBaseUpdate result) {
                                log("招待ユーザー登録成功");

                                next();
                            }

                            @Override
                            public void onError(String errorMessage) {
                                log("招待ユーザー登録失敗");
                                fail(errorMessage);
                            }
                        });
                    }
                },
                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        // 登録したら、グループの更新
                        new UpdateGroupsTask(calendar)
                                .setListener(new AsyncTasksRunner.OnSyncTaskFinishedListener() {
                                    @Override
                                    public void onSuccess() {
                                        next();
                                    }

                                    @Override
                                    public void onError() {
                                        stop();
                                    }
                                }).start();
                    }
                }
        ).begin();
    }

    /**
     * Asks the UI to confirm the join; its fields are copied straight from groupInfo.
     */
    public static class ConfirmJoinGroupEvent {
        /**
         * groupId is a String, matching GroupInfo.id as passed in.
         */
        public final String groupId, groupName, groupMemo;

        public ConfirmJoinGroupEvent(String groupId, String groupName, String groupMemo) {
            this.groupId = groupId;
            this.groupName = groupName;
            this.groupMemo = groupMemo;
        }
    }

    /**
     * Reply the confirmation step waits for; its dispName is copied into the task before next().
     */
    public static class ConfirmJoinGroupResponseEvent {
        /**
         * Not final, unlike the fields of the request event.
         */
        public String dispName;

        public ConfirmJoinGroupResponseEvent(String dispName) {
            this.dispName = dispName;
        }
    }
}
