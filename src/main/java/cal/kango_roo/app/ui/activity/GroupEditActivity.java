/*
 * Form for creating a share group or editing an existing one: when the ShareGroup extra is present
 * its values prefill the fields and saving sends an edit request for that group id, otherwise a
 * create request. Saving needs a non-blank name and display name and cuts each field to its
 * grapheme limit before sending the request through ApiService. The callback dismisses the loading
 * dialog, shows a saved message and closes the screen once that is acknowledged.
 */
package cal.kango_roo.app.ui.activity;

import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.ShareGroup;
import cal.kango_roo.app.http.task.ApiService;
import cal.kango_roo.app.http.task.CreateGroupTask;
import cal.kango_roo.app.http.task.EditGroupTask;
import cal.kango_roo.app.ui.view.InputLengthFilter;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

import java.util.Calendar;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.group_edit)
public class GroupEditActivity extends BaseHttpActivity {

    @ViewById
    ViewGroup cTitle;
    @ViewById
    TextView group_edit_left, group_edit_right;
    @ViewById
    LinearLayout group_layout;
    @ViewById
    EditText group_name, group_memo, group_disname;

    /**
     * Null means create mode; non-null means edit mode for that group.
     */
    @Extra
    ShareGroup mArgShareGroup;

    /**
     * Trimmed and shortened values from the last save attempt, which are what the request sends.
     */
    private String strName = "";
    private String strMemo = "";
    private String strDisname = "";

    @Override
    protected void calledAfterViews() {
        init();

        // 最大文字数設定
        group_name.setFilters(new InputFilter[]{new InputLengthFilter(12)});
        // The limits are 12 for the name, 25 for the memo and 8 for the display name; the same
        // numbers are enforced again on save.
        group_memo.setFilters(new InputFilter[]{new InputLengthFilter(25)});
        group_disname.setFilters(new InputFilter[]{new InputLengthFilter(8)});

        // 編集
        if (mArgShareGroup != null) {
            // Prefill happens only in edit mode; create mode starts with empty fields.
            group_name.setText(mArgShareGroup.getGroupName());
            group_memo.setText(mArgShareGroup.getGroupMemo());
            group_disname.setText(mArgShareGroup.getMyDispName());
        }

        // 色設定
        ThemeUtil.setHeadColor1(cTitle);
        ThemeUtil.setBodyColor4(group_layout);
    }

    /**
     * 画面初期表示処理
     */
    private void init() {
        // 戻るボタン配置設定
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(Utils.widthPixels(this) / 8,
                Utils.widthPixels(this)
                        / 8 * 2 / 3);
        // Same sizing as the register button: widthPixels/8 wide and two thirds of that tall, with
        // a 5 dp left margin computed as DensityDpi*5/160.
        rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        rl.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        rl.setMargins(Utils.DensityDpi(this) * 5 / 160, 0, 0, 0);
        group_edit_left.setLayoutParams(rl);

        // 登録ボタン配置設定
        rl = new RelativeLayout.LayoutParams(Utils.widthPixels(this) / 8, Utils.widthPixels(this) / 8 * 2 / 3);
        rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        rl.setMargins(0, 0, Utils.DensityDpi(this) * 5 / 160, 0);
        rl.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        group_edit_right.setLayoutParams(rl);
    }

    /**
     * クリック処理管理
     *
     * @param v タップされたView
     */
    @Click({R.id.group_edit_left, R.id.group_edit_right, R.id.group_layout})
    void onClicked(View v) {
        switch (v.getId()) {
            // 戻る
            case R.id.group_edit_left:
                // The keyboard is hidden before leaving so it does not stay on screen.
                Utils.hideSoftInput(this, v);
                finish();
                break;

            // 登録
            case R.id.group_edit_right:
                Utils.hideSoftInput(this, v);
                strName = group_name.getText().toString().trim();
                strMemo = group_memo.getText().toString().trim();
                strDisname = group_disname.getText().toString().trim();

                // Checked after trimming, so fields holding only spaces count as empty; the memo
                // may be empty.
                if (strName.equals("") || strDisname.equals("")) {
                    showMessageDialog(R.string.dialog_title_validate, R.string.group_msg_err_title);
                    break;
                }

                // 文字数チェック
                if (Utils.getGraphemeLength(strName) > 12) {
                    // Length is counted in graphemes rather than chars, so a character built from
                    // several code units counts once; a 14-grapheme name keeps its first 12.
                    strName = Utils.substringByGrapheme(strName, 0, 12);
                }
                if (Utils.getGraphemeLength(strMemo) > 25) {
                    strMemo = Utils.substringByGrapheme(strMemo, 0, 25);
                }
                if (Utils.getGraphemeLength(strDisname) > 8) {
                    strDisname = Utils.substringByGrapheme(strDisname, 0, 8);
                }

                // The loading dialog stays up until the request callback dismisses it.
                show_LoadingDialog();

                if (mArgShareGroup != null) {
                    // Edit mode sends the existing group id with the new values.
                    ApiService.request(new EditGroupTask(mArgShareGroup.getGroupId(), strName, strMemo, strDisname), () -> {
                        dismiss_LoadingDialog();
                        showMessageDialog("", "グループ情報を保存しました",
                                (dialog, which) -> finish());
                    });
                }
                else {
                    // Create mode sends the current time in place of a group id.
                    ApiService.request(new CreateGroupTask(Calendar.getInstance(), strName, strMemo, strDisname), () -> {
                        dismiss_LoadingDialog();
                        showMessageDialog("", "グループ情報を保存しました",
                                (dialog, which) -> finish());
                    });
                }
                break;

            // キーボードを消す
            case R.id.group_layout:
                // Tapping the form background only hides the keyboard.
                Utils.hideSoftInput(this, v);
                break;
        }

    }

}
