/*
 * Backup settings screen. After the views are bound, it sizes the back button, applies theme
 * colours, reflects the auto-backup preference and shows the stored last-backup time, then
 * requests backup info and refreshes that text. Tapping backup runs BackupDbTask behind a loading
 * dialog. The task's confirmation event is answered by posting CONTINUE or BREAK on the EventBus.
 */
package cal.kango_roo.app.ui.activity;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cal.kango_roo.app.http.task.ApiService;
import cal.kango_roo.app.http.task.BackupDbTask;
import cal.kango_roo.app.http.task.GetBackupInfoTask;
import cal.kango_roo.app.http.task.SequentialAsyncTask;
import cal.kango_roo.app.utils.PrefUtil;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

public class SettingsBackupActivity extends BaseHttpActivity{
	private final String tag = "SettingsBackupActivity";
	Button btn_back;
	Button btn_backup;
	ViewGroup cTitle;
	ViewGroup cBackground;
	TextView text_backup_datetime;
	CheckBox check_auto_update;

	@Override
	protected void calledAfterViews() {
		init();
		ThemeUtil.setHeadColor1(cTitle, btn_backup);
		ThemeUtil.setBodyColor4(cBackground);

		// ---- 自動バックアップの有無を初期化 ----
		check_auto_update.setChecked(PrefUtil.get(PrefUtil.KeyBool.auto_backup, false));

		// ---- 前回のバックアップ日時を表示 ----
		setBackupDatetimeText();

		// ---- アップロードしたデータの日付を取得する ----
		show_LoadingDialog();
		// The time is shown from preferences before the request and read again in its callback, so
		// any time stored during the request becomes visible.
		ApiService.request(new GetBackupInfoTask(), () -> {
			dismiss_LoadingDialog();
			setBackupDatetimeText();
		});
	}

	private void init(){
		RelativeLayout.LayoutParams lParam = (RelativeLayout.LayoutParams) btn_back.getLayoutParams();
		// Integer maths: on a 1080-pixel-wide screen the width is 1080/8 = 135 and the height is
		// 135*2/3 = 90; dividing by 8 first truncates before the 2/3 step.
		lParam.width = Utils.widthPixels(this) /8;
		lParam.height = Utils.widthPixels(this) /8 * 2 / 3;
		// The margin scales with density: a density of 480 gives 480*5/160 = 15.
		lParam.leftMargin = Utils.DensityDpi(this) *5/160;
		btn_back.setLayoutParams(lParam);
	}

	private void setBackupDatetimeText() {
		// ---- プリファレンス情報から前回のバックアップ日時を取得し、表示する ----
		final String uploadTime = PrefUtil.get(PrefUtil.KeyStr.uploadTime, null);
		// A null or empty preference value is shown as "----".
		text_backup_datetime.setText(StringUtils.defaultIfEmpty(uploadTime, "----"));
	}

	void btn_back(){
		finish();
	}

	void check_auto_update() {
		// ---- 自動バックアップの有無を保存 ----
		PrefUtil.put(PrefUtil.KeyBool.auto_backup, check_auto_update.isChecked());
	}

	void btn_backup(){
		// A backup starts only while external storage is mounted; otherwise a short toast is shown
		// and no task is requested.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// ---- データベースのバックアップ開始 ----
			show_LoadingDialog();

			ApiService.request(new BackupDbTask(), () -> {
				dismiss_LoadingDialog();

				// バックアップ完了を通知
				showMessageDialog("", "バックアップが完了しました");

				// 最終バックアップ日時を表示する
				setBackupDatetimeText();
			});

		} else {
			Toast.makeText(this, "SDCard is Bad", Toast.LENGTH_SHORT).show();
		}
	}

	public void onEvent(BackupDbTask.ConfirmBackupEvent event) {
		// The loading dialog is closed while the user decides, and it is reopened only if they
		// confirm.
		dismiss_LoadingDialog();

		// ---- ユーザ確認 ----
		showConfirmDialog("データのバックアップを行いますか？",
				"最終バックアップ日時\n" + event.lastBackupDatetime,
				(dialog, which) -> {
					// Only the positive button continues; any other choice posts BREAK.
					if (which == DialogInterface.BUTTON_POSITIVE) {
						// バックアップ処理を継続
						show_LoadingDialog();
						EventBus.getDefault().post(new SequentialAsyncTask.TaskEvent(SequentialAsyncTask.TaskEvent.Type.CONTINUE));
					} else {
						// バックアップ処理を中断
						EventBus.getDefault().post(new SequentialAsyncTask.TaskEvent(SequentialAsyncTask.TaskEvent.Type.BREAK));
					}
				});
	}
}
