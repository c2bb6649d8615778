/*
 * Runs the shared-group features end to end. Sato uses the app's screens, while kato and ito act
 * only through direct server posts, as other devices would. Sato creates a ward group and invites
 * the other two, who join and upload night shifts for four months. Sato then changes notice
 * settings, joins kato's outpatient group by link, sorts groups and members, renames the ward,
 * removes a member, deletes the ward and leaves the outpatient group. Each step is checked both in
 * the local database through SQLHelper and in the server's JSON replies, whose values the helpers
 * pull out with regexes.
 */
package cal.kango_roo.app.job;

import static cal.kango_roo.app.job.Jobs.OK;
import static cal.kango_roo.app.job.Jobs.await;
import static cal.kango_roo.app.job.Jobs.click;
import static cal.kango_roo.app.job.Jobs.item;
import static cal.kango_roo.app.job.Jobs.next;
import static cal.kango_roo.app.job.Jobs.open;
import static cal.kango_roo.app.job.Jobs.post;
import static cal.kango_roo.app.job.Jobs.press;
import static cal.kango_roo.app.job.Jobs.shown;
import static cal.kango_roo.app.job.Jobs.tasksDone;
import static cal.kango_roo.app.job.Jobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ShareGroup;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.model.ShareGroupMemberDetail;
import cal.kango_roo.app.ui.activity.GroupEditActivity_;
import cal.kango_roo.app.ui.activity.GroupMemberDeleteActivity_;
import cal.kango_roo.app.ui.activity.GroupMemberSortActivity_;
import cal.kango_roo.app.ui.activity.SettingsGroup2Activity_;
import cal.kango_roo.app.ui.activity.SettingsGroupActivity_;
import cal.kango_roo.app.ui.activity.SettingsShareNoticeActivity_;
import cal.kango_roo.app.ui.fragmentactivity.MainFragmentActivity_;
import cal.kango_roo.app.utils.PrefUtil;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** Groups with shared shifts, from the screens, with two more members on their own devices. */
@RunWith(RobolectricTestRunner.class)
public class GroupsJobTest {

    private MainFragmentActivity_ main;

    @After
    public void close() {
        Jobs.close();
    }

    @Test
    public void groupsAndSharedShifts() throws Exception {
        ApiServer server = Jobs.start();
        server.createUser("sato@groups.example.jp", "pass1");
        server.createUser("kato@groups.example.jp", "pass2");
        server.createUser("ito@groups.example.jp", "pass3");
        // The other two log in by post first, so their hash (index 0) and user id (index 1) exist
        // before sato's screens invite them.
        String[] kato = logIn("kato@groups.example.jp", "pass2"), ito = logIn("ito@groups.example.jp", "pass3");
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        // Stored before login so that the group upload checked further down includes it.
        SQLHelper.getInstance().insertShift(1, month.plusDays(9).toString()); // 日勤 on the 10th
        main = open(MainFragmentActivity_.class, null);
        click(main, R.id.btn_shf_public);
        type(main, R.id.editText_user, "sato@groups.example.jp");
        type(main, R.id.editText_psd, "pass1");
        click(main, R.id.button1);
        await(() -> shown(main, "group_f") && tasksDone());
        // The hash authenticates sato's posts; the user id is matched in member lists later.
        String sato = SQLHelper.getInstance().getHash(), satoId = SQLHelper.getInstance().getUserId();

        // create a group: first without a name
        click(main, R.id.btn_group_set);
        GroupEditActivity_ edit = next(GroupEditActivity_.class);
        // Saving with an empty name must be refused with an alert.
        click(edit, R.id.group_edit_right);
        assertEquals("グループ名を入力してください", press(OK));
        type(edit, R.id.group_name, "3階病棟");
        type(edit, R.id.group_memo, "日勤帯");
        type(edit, R.id.group_disname, "佐藤");
        click(edit, R.id.group_edit_right);
        assertEquals("グループ情報を保存しました", press(OK));
        // The only group so far, hence index 0.
        ShareGroup ward = SQLHelper.getInstance().getShareGroup().get(0);
        assertEquals("3階病棟", ward.getGroupName());
        int wardId = ward.getGroupId();

        // invite from the members' screen; two members join on their devices and share four months
        item(main, R.id.group_list, 0);
        click(main, R.id.member_right01);
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The started activity wraps the share intent in EXTRA_INTENT, as a chooser does; the
        // shared text is a URL whose id parameter is the scheme the join posts need.
        String url = shadowOf(main).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getStringExtra(Intent.EXTRA_TEXT);
        String scheme = Uri.parse(url).getQueryParameter("id");
        join(kato[0], wardId, scheme, "加藤");
        join(ito[0], wardId, scheme, "伊藤");
        // After this button and its OK, the other members' shifts must be in the local database.
        click(main, R.id.member_right02);
        press(OK);
        await(Jobs::tasksDone);
        // Reading starts one month back for four months, the same range join uploads; each month
        // must hold both members, with 夜勤 on the first member's 1st.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.MONTH, -1);
        for (List<ShareGroupMemberDetail> members : SQLHelper.getInstance().getOtherMember(wardId, from, 4)) {
            assertEquals(2, members.size());
            assertEquals("夜勤", members.get(0).getDispShiftArray()[0]);
        }
        // 加藤 joined first, so that member's column title comes first.
        assertEquals("加藤", ((TextView) ((ViewGroup) main.findViewById(R.id.other_title)).getChildAt(0)).getText().toString());
        // SHIFT_DISP lists one entry per day, separated by commas, so sato's 日勤 on the 10th
        // follows nine empty entries.
        assertTrue(shifts(kato[0], wardId, month).contains("\"DISP_NAME\":\"佐藤\",\"SHIFT_DISP\":\",,,,,,,,,日勤,"));

        // share-notice settings: no notices; saving updates the groups automatically with a new shift
        SQLHelper.getInstance().insertShift(1, month.plusMonths(1).plusDays(4).toString());
        click(main, R.id.btn_set);
        click(main, R.id.settings_groupShareNotice);
        SettingsShareNoticeActivity_ notice = next(SettingsShareNoticeActivity_.class);
        click(notice, R.id.layout_off);
        click(notice, R.id.btn_save);
        await(() -> notice.isFinishing() && tasksDone());
        assertEquals(Constants.TypeNotification.OFF, PrefUtil.getTypeNotification());
        // The server-side setting for sato must now read alerm_id 1.
        assertTrue(post("member_settingrecv.php", "hash=" + sato).contains("\"alerm_id\":\"1\""));
        assertTrue(shifts(kato[0], wardId, month.plusMonths(1)).contains("\"DISP_NAME\":\"佐藤\",\"SHIFT_DISP\":\",,,,日勤,"));

        // another member's group invites by the ns-calendar link: joining without a name is refused first
        int outpatientId = Integer.parseInt(result(post("group_edit_updaterecv.php",
                "hash=" + kato[0] + "&group_id=0&group_name=外来&group_memo=&group_dispName=加藤")));
        // The invite request's result becomes the query of an ns-calendar link.
        String link = "ns-calendar://?" + result(post("invite_scheme_req.php", "hash=" + kato[0] + "&group_id=" + outpatientId));
        main = open(MainFragmentActivity_.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        press(OK); // 参加
        // OK on the name prompt with its field still empty brings up the refusal alert; once that
        // alert is dismissed, the prompt is the alert on top again and gets the name.
        press(OK);
        assertEquals("表示名を入力してください", press(OK));
        ((EditText) ((ViewGroup) Jobs.alert().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("佐藤");
        press(OK);
        await(Jobs::tasksDone);
        assertEquals("外来", SQLHelper.getInstance().getShareGroup().get(0).getGroupName()); // the new one first
        // kato's member list on the server must show sato after kato.
        assertTrue(members(kato[0]).contains("\"MEMBER_ID\":\"" + kato[1] + "," + satoId + "\""));

        // sort the groups, then the ward's members; rename the ward
        click(main, R.id.btn_set);
        click(main, R.id.settings_groupShare);
        SettingsGroupActivity_ groups = next(SettingsGroupActivity_.class);
        click(groups, R.id.btn_sort);
        // drop(1, 0) moves the second row to the top; the outpatient group was first, so after
        // saving the ward is first.
        groups.drop(1, 0);
        click(groups, R.id.btn_save);
        assertEquals("3階病棟", SQLHelper.getInstance().getShareGroup().get(0).getGroupName());
        item(groups, R.id.listView, 0);
        SettingsGroup2Activity_ settings = next(SettingsGroup2Activity_.class);
        click(settings, R.id.sort_member);
        GroupMemberSortActivity_ sort = next(GroupMemberSortActivity_.class);
        // The same move among the ward's members puts 伊藤, second after 加藤, first.
        sort.drop(1, 0);
        click(sort, R.id.btn_save);
        assertEquals("伊藤", SQLHelper.getInstance().getOtherMemberOrder(wardId).get(0).getDispMemberName());
        click(settings, R.id.set_member);
        GroupEditActivity_ rename = next(GroupEditActivity_.class);
        type(rename, R.id.group_name, "3階東病棟");
        click(rename, R.id.group_edit_right);
        press(OK);
        assertEquals("3階東病棟", SQLHelper.getInstance().getShareGroup(wardId).getGroupName());
        // The rename reaches the server, as ito's view of the groups shows.
        assertTrue(members(ito[0]).contains("\"NAME\":\"3階東病棟\""));

        // remove a member
        click(settings, R.id.del_member);
        GroupMemberDeleteActivity_ remove = next(GroupMemberDeleteActivity_.class);
        // The row tapped is kato's index in getMemberIds, relying on the list showing members in
        // that order.
        item(remove, R.id.member_list, Arrays.asList(SQLHelper.getInstance().getMemberIds(wardId)).indexOf(kato[1])); // 加藤
        click(remove, R.id.btn_delete);
        press(OK);
        assertEquals("メンバーを削除しました", press(OK));
        // After removal, the member csv is sato then ito, both on the server and locally.
        assertTrue(members(ito[0]).contains("\"MEMBER_ID\":\"" + satoId + "," + ito[1] + "\""));
        assertEquals(satoId + "," + ito[1], SQLHelper.getInstance().getShareGroup(wardId).getCsvMemberId());

        // delete the ward
        click(settings, R.id.delete);
        press(OK);
        assertEquals("グループを削除しました", press(OK));
        // Deleting the ward removes it from ito's groups as well.
        assertFalse(members(ito[0]).contains("3階東病棟"));

        // leave the outpatient group
        item(groups, R.id.listView, 0);
        SettingsGroup2Activity_ outpatient = next(SettingsGroup2Activity_.class);
        click(outpatient, R.id.del_member);
        GroupMemberDeleteActivity_ leave = next(GroupMemberDeleteActivity_.class);
        // Sato removes themselves, which is leaving the group.
        item(leave, R.id.member_list, Arrays.asList(SQLHelper.getInstance().getMemberIds(outpatientId)).indexOf(satoId)); // 佐藤
        click(leave, R.id.btn_delete);
        press(OK);
        // One OK confirms, and the second dismisses the result alert.
        press(OK);
        assertTrue(SQLHelper.getInstance().getShareGroup().isEmpty());
        // kato remains as the outpatient group's only member.
        assertTrue(members(kato[0]).contains("\"MEMBER_ID\":\"" + kato[1] + "\""));
    }

    /**
     * Replaces the whole reply by the value of its result field; the leading greedy .* picks the
     * last such field if there are several, and a reply without one comes back unchanged.
     */
    private static String result(String json) {
        return json.replaceAll(".*\"result\":\"(\\w+)\".*", "$1");
    }

    /**
     * The groups and members the server holds for that user.
     */
    private static String members(String hash) throws Exception {
        return post("group_info_download_recv.php", "hash=" + hash);
    }

    /**
     * month.toString() is yyyy-MM-dd, so substring(0, 7) keeps yyyy-MM; last_registed is sent
     * empty.
     */
    private static String shifts(String hash, int groupId, LocalDate month) throws Exception {
        return post("group_member_info_download_recv2.php", "hash=" + hash + "&group_id=" + groupId
                + "&shift_date[0]=" + month.toString().substring(0, 7) + "&last_registed=");
    }

    /** Another member's device logs in: {hash, user id}. */
    private static String[] logIn(String email, String password) throws Exception {
        // Each replaceAll keeps one field's value; if a field is missing, the whole reply comes
        // back in its place.
        String json = post("login_first.php", "email=" + email + "&password=" + password);
        return new String[]{json.replaceAll(".*\"hash\":\"(\\w+)\".*", "$1"), json.replaceAll(".*\"user_id\":\"(\\w+)\".*", "$1")};
    }

    /** Another member's device joins the group by the scheme and shares the night shift on the 1st of four months. */
    private static void join(String hash, int groupId, String scheme, String name) throws Exception {
        // The member joins first, so they are in the group before their shifts are posted.
        post("invite_member_add.php", "hash=" + hash + "&scheme=" + scheme + "&group_id=" + groupId + "&group_disp_name=" + name);
        StringBuilder months = new StringBuilder();
        // Starts at the previous month's 1st and runs four months, the range the test reads back.
        LocalDate month = LocalDate.now().withDayOfMonth(1).minusMonths(1);
        for (int i = 0; i < 4; i++, month = month.plusMonths(1)) {
            // n-1 commas make n entries per csv field; for a 30-day month, 29 commas follow the
            // first value, so only the 1st carries 夜勤 and its id, color, times and holiday flag.
            String days = ",".repeat(month.lengthOfMonth() - 1);
            // Each month is one JSON object; the first opens the array and the rest are preceded
            // by commas.
            months.append(i == 0 ? "[" : ",").append("{\"shift_date\":\"").append(month).append(" 00:00:00\",\"csvDispShift\":\"夜勤")
                    .append(days).append("\",\"csvShiftId\":\"3").append(days).append("\",\"csvShiftColor\":\"#3F51B5").append(days)
                    .append("\",\"csvWorkTimeStart\":\"16:30").append(days).append("\",\"csvWorkTimeEnd\":\"09:00").append(days)
                    .append("\",\"csvHoliday\":\"0").append(days).append("\",\"group_id\":\"").append(groupId)
                    .append("\",\"group_disp_name\":\"").append(name).append("\"}");
        }
        // Uri.encode escapes the JSON for the form body; the closing bracket is added here.
        post("group_member_info_updaterecv2.php", "hash=" + hash + "&myArray=" + Uri.encode(months + "]"));
    }
}
