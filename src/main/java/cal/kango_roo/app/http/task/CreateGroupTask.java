/*
 * Creates a shared group and brings the local copy up to date through one chain of steps. It logs
 * in, then sends the group details with id "0" so the server assigns a new id. It then downloads
 * the groups this user belongs to for the month of the given calendar and saves them locally,
 * uploads the local member information tagged with the new id, and finally runs
 * UpdateMemembersTask for that group and month. The groupId field is the state handed between
 * steps, so every step after the create depends on this order.
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.http.api.ApiBase;
import cal.kango_roo.app.http.api.GroupEditUpdateRecvApi;
import cal.kango_roo.app.http.api.GroupInfoDownloadRecvApi;
import cal.kango_roo.app.http.api.GroupMemberInfoUpdateRecv2Api;
import cal.kango_roo.app.http.api.LoginSecondApi;
import cal.kango_roo.app.http.model.GroupBaseUpdate;
import cal.kango_roo.app.http.model.GroupDownload;
import cal.kango_roo.app.http.model.GroupMemberInfoUpdate;
import cal.kango_roo.app.http.model.LoginSecond;
import cal.kango_roo.app.utils.Utils;

import java.util.Calendar;
import java.util.List;

import jp.probsc.commons.utility.DateUtil;

public class CreateGroupTask extends TaskAbstract{
    /**
     * Month string built from the constructor's calendar in start(); it is used for the group
     * download and for the member update.
     */
    private String currentMonth;
    private String hash;
    //作成前は"0", 作成後は新しく振られたグループID
    private String groupId = "0";
    private Calendar calendar;
    private String groupName;
    private String groupMemo;
    private String groupDisname;

    public CreateGroupTask(Calendar calendar, String groupName, String groupMemo, String groupDisname) {
        this.calendar = calendar;
        this.groupName = groupName;
        this.groupMemo = groupMemo;
        this.groupDisname = groupDisname;
    }

    @Override
    public void start() {
        hash = SQLHelper.getInstance().getHash();
        currentMonth = Utils.getMonthStr(calendar);
        new AsyncTasksRunner(mListener,  new ApiAsyncTask<LoginSecondApi>() {
                public LoginSecondApi getApi() {
                    return new LoginSecondApi(hash, new LoginSecondApi.OnFinishedLoginSecond<LoginSecond>() {

                        @Override
                        public void onSuccess(LoginSecond result) {
                            log("ログイン成功");
                            next();
                        }

                        @Override
                        public void onError(String msg) {
                            log("ログイン失敗");
                            fail(msg);
                        }

                        @Override
                        public void onCertificationError(String msg) {
                            failCertification(msg);
                        }
                    });
                }
            },
        	new ApiAsyncTask<GroupEditUpdateRecvApi>() {
        		public GroupEditUpdateRecvApi getApi() {
        			// groupId is read when this step's request is built, so it still holds "0"
        			// here, which is the value for a group that does not exist yet.
        			return new GroupEditUpdateRecvApi(hash, groupId, groupName, groupMemo, groupDisname, new ApiBase.OnFinished<GroupBaseUpdate>() {

        				@Override
        				public void onSuccess(GroupBaseUpdate result) {
        		            log("グループ情報セット成功");
        		            // create時は新しく振られたグループIDを保持する
        		            groupId = result.result;
        					next();
        				}

        				@Override
        				public void onError(String msg) {
        					log("グループ情報セット失敗");
        					fail(msg);
        				}
        			});
        		}
        	},
        	new ApiAsyncTask<GroupInfoDownloadRecvApi>() {
        		public GroupInfoDownloadRecvApi getApi() {
        			return new GroupInfoDownloadRecvApi(hash, currentMonth, new ApiBase.OnFinished<GroupDownload>() {

        				@Override
        				public void onSuccess(GroupDownload result) {
        					log("所属グループ情報DL成功");
        					// Passes the download to updateShareGroup together with the current
        					// time, formatted as yyyy-MM-dd HH:mm:ss.
        					SQLHelper.getInstance().updateShareGroup(result, DateUtil.getString("yyyy-MM-dd HH:mm:ss"));

        					next();
        				}

        				@Override
        				public void onError(String msg) {
        					log("所属グループ情報DL失敗");
        					fail(msg);
        				}
        			});
        		}
        	},
        	new ApiAsyncTask<GroupMemberInfoUpdateRecv2Api>() {
        		public GroupMemberInfoUpdateRecv2Api getApi() {
        		    // Member records come from the local database and are stamped with login data
        		    // and the new group id before the upload; an empty list is sent as it is.
        		    List<GroupMemberInfoUpdate> arrLst = SQLHelper.getInstance().getGroupMemberInfo();

        		    for (GroupMemberInfoUpdate m :arrLst) {
        		        // The token is an MD5 over the fixed key string joined with the MD5 of
        		        // that same string joined with the hash, so it is identical for every
        		        // record.
        		        m.token = Utils.MD5("YOUR_API_PRIVATE_KEY"+Utils.MD5("YOUR_API_PRIVATE_KEY"+hash));
        		        m.hash = hash;
        		        // Must run after the create step, because groupId holds the
        		        // server-assigned id only from then on.
        		        m.group_id = groupId;
        		        m.group_disp_name = groupDisname;
        		    }

                    return new GroupMemberInfoUpdateRecv2Api(hash, arrLst, new ApiBase.OnFinished<GroupBaseUpdate>() {

        				@Override
        				public void onSuccess(GroupBaseUpdate result) {
        					log("シフト情報UL成功");
        					next();
        				}

        				@Override
        				public void onError(String msg) {
        					log("シフト情報UL失敗");
        					fail(msg);
        				}
        			}) {};
        		}
        	},
            new SequentialAsyncTask() {

                @Override
                public void exec() {
                    // A separate task serves as this step: its success advances the chain, and its
                    // error calls stop() rather than fail().
                    new UpdateMemembersTask(currentMonth, String.valueOf(groupId))
                        .setListener(new AsyncTasksRunner.OnSyncTaskFinishedListener(){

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
}
