/*
 * Shows and edits the settings of one shared group. After the views are bound, calledAfterViews
 * colors the header, list and body, sets the back button's size, shows the group name with its
 * member count, and enables sorting only for two or more members. Each tap handler either opens a
 * follow-up screen with the current group passed as an extra, requests an invite URL and posts it
 * on the EventBus, or runs a confirm-then-delete request. The group lives in mArgShareGroup; it
 * comes from the launching intent and is reloaded from the local database on every restart, so
 * changes made on the follow-up screens show up on return.
 */
package cal.kango_roo.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cal.kango_roo.app.ShareGroup;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.event.InviteMemberEvent;
import cal.kango_roo.app.event.UpdateBadgeEvent;
import cal.kango_roo.app.http.task.ApiService;
import cal.kango_roo.app.http.task.DeleteGroupTask;
import cal.kango_roo.app.http.task.InviteMemberTask;
import cal.kango_roo.app.utils.BadgeUtil;
import cal.kango_roo.app.utils.LogUtil;
import cal.kango_roo.app.utils.NetworkUtil;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

import de.greenrobot.event.EventBus;

public class SettingsGroup2Activity extends BaseHttpActivity {

    private final String tag = SettingsGroup2Activity.class.getSimpleName();

    /**
     * The group this screen works on; it is set from the launching intent before the views are
     * bound and replaced in onRestart. Every handler reads the group id from here, so it must be
     * non-null before the first tap.
     */
    ShareGroup mArgShareGroup;

    Button btn_back;
    Button delete;
    TextView settings_group2_member;
    TextView arrow1;
    TextView arrow2;
    TextView arrow3;
    TextView arrow4;
    ViewGroup cTitle;
    ViewGroup cTitleGroup;
    ViewGroup sort_member;
    LinearLayout cBackground;

    @Override
    protected void calledAfterViews() {
        init();
        ThemeUtil.setHeadColor1(cTitle);
        ThemeUtil.setListColor1(cTitleGroup);
        ThemeUtil.setBodyColor4(cBackground);
        ThemeUtil.setTextColor(settings_group2_member);
        ThemeUtil.setArrowColor(arrow1, arrow2, arrow3, arrow4);
        String name = mArgShareGroup.getGroupName();
        // The label is the name followed by the member count in parentheses, so a group named
        // "Ward A" with 3 members shows "Ward A(3)".
        settings_group2_member.setText(name + "(" + mArgShareGroup.getMemberCount() + ")");
        // Sorting needs at least two members, so with one member, or none, the sort row is
        // disabled.
        sort_member.setEnabled(mArgShareGroup.getMemberCount() > 1);
    }

    /**
     * 戻るボタンのサイズと位置を画面幅に合わせて設定
     */
    private void init() {
        // The button is one eighth of the screen width wide and two thirds of that high; on a
        // 1080-pixel-wide screen, 1080/8 = 135 wide and 135*2/3 = 90 high, using integer division.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(Utils.widthPixels(this) / 8, Utils.widthPixels(this) / 8 * 2 / 3);
        p.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        p.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The margin scales 5 by the Utils.DensityDpi value over 160, so a value of 480 gives
        // 480*5/160 = 15 pixels.
        p.leftMargin = Utils.DensityDpi(this) * 5 / 160;
        btn_back.setLayoutParams(p);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // The group is reloaded by id so that edits made on the member, sort or delete screens
        // appear here; a null result means the group is gone from the database, and the screen
        // closes rather than show stale data.
        mArgShareGroup = SQLHelper.getInstance().getShareGroup(mArgShareGroup.getGroupId());

        if (mArgShareGroup == null) {
            finish();
        } else {
            String name = mArgShareGroup.getGroupName();
            settings_group2_member.setText(name + "(" + mArgShareGroup.getMemberCount() + ")");
            sort_member.setEnabled(mArgShareGroup.getMemberCount() > 1);
        }
    }

    void btn_back() {
        finish();
    }

    /**
     * 新しくメンバーを追加
     */
    void new_member() {
        // The loading dialog covers the invite request and is dismissed in the task's listener.
        show_LoadingDialog();

        InviteMemberTask task = new InviteMemberTask(mArgShareGroup.getGroupId());
        task.setListener(() -> {
            dismiss_LoadingDialog();
            String scheme = task.getScheme();
            // The scheme returned by the finished task becomes the id query parameter of the
            // invite URL.
            String url = "https://www.calendar-app.example/appli/cal/invite?id=" + scheme;

            LogUtil.e(tag, "scheme : " + scheme);
            LogUtil.e(tag, "url : " + url);

            // The URL is not shared from here; it is posted as an InviteMemberEvent on the default
            // EventBus for whoever subscribes.
            EventBus.getDefault().post(new InviteMemberEvent(url));
        }).start();
    }

    /**
     * メンバーを設定
     */
    void set_member() {
        // Editing and deleting members are blocked offline through onNetworkError, while sorting
        // opens without a connection check.
        if (NetworkUtil.isConnected()) {
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target back to the top,
            // closing the activities above it, instead of stacking a second copy.
            GroupEditActivity_.intent(this).mArgShareGroup(mArgShareGroup).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        } else {
            onNetworkError();
        }
    }

    void sort_member() {
        GroupMemberSortActivity_.intent(this).mArgShareGroup(mArgShareGroup).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }

    /**
     * メンバーを削除
     */
    void del_member() {
        if (NetworkUtil.isConnected()) {
            GroupMemberDeleteActivity_.intent(this).mArgShareGroup(mArgShareGroup).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        } else {
            onNetworkError();
        }
    }

    /**
     * グループを削除
     */
    void delete() {
        if (NetworkUtil.isConnected()) {
            showDialog();
        } else {
            onNetworkError();
        }
    }

    private void showDialog() {
        String messageLine1 = "本当に、グループ「" + mArgShareGroup.getGroupName() + "」を削除しますか？";
        String messageLine2 = "他のメンバーにとってもグループ自体の存在が消滅します。";
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            // Only the positive button starts the deletion; any other button just closes the
            // dialog.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                show_LoadingDialog();
                // The delete request goes through ApiService.request; its callback closes the
                // loading dialog and shows a notice.
                ApiService.request(new DeleteGroupTask(mArgShareGroup.getGroupId()), () -> {
                    dismiss_LoadingDialog();
                    showMessageDialog("", "グループを削除しました", (dialog1, which1) -> {
                        // Once the notice is acknowledged, the group's entry in the update badges
                        // is removed and UpdateBadgeEvent is posted so that badge counts refresh,
                        // and then the screen closes.
                        BadgeUtil.removeUpdateGroups(mArgShareGroup.getGroupId());
                        EventBus.getDefault().post(new UpdateBadgeEvent());
                        finish();
                    });
                });
            }
        };
        showConfirmDialog(messageLine1, messageLine2, listener);
    }
}
