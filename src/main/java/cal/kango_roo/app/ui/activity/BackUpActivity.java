/*
 * Backup screen that waits two seconds after its views are ready, then shows a loading dialog and
 * runs BackupDbTask. It answers the task's EventBus events with dialogs. When the task asks for
 * confirmation, the user's choice goes back over the default EventBus as a CONTINUE or BREAK
 * TaskEvent. Completion or a certification error ends in a message dialog.
 */
package cal.kango_roo.app.ui.activity;

import android.content.DialogInterface;

import cal.kango_roo.app.http.task.ApiAsyncTask;
import cal.kango_roo.app.http.task.BackupDbTask;
import cal.kango_roo.app.http.task.SequentialAsyncTask;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class BackUpActivity extends BaseHttpActivity {

    @Override
    protected void calledAfterViews() {
        // バックアップ処理
        final Timer timer = new Timer();
        // The TimerTask runs on the timer's own thread, and cancelling first makes the timer fire
        // once; BackUpActivity_ overrides start to move the work onto the UI thread.
        timer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        start();
                    }
                },
                2000
        );
    }

    void start() {
        show_LoadingDialog();
        new BackupDbTask().setListener(() -> {
            dismiss_LoadingDialog();
            showMessageDialog("", "バックアップが完了しました");

        }).start();
    }

    @Override
    public void onEvent(ApiAsyncTask.CertificationExceptionEvent event) {
        dismiss_LoadingDialog();
        showMessageDialog("", event.message);
    }

    /**
     * バックアップ実行前の確認
     * @param event
     */
    public void onEvent(BackupDbTask.ConfirmBackupEvent event) {
        dismiss_LoadingDialog();
        showConfirmDialog("データのバックアップを行いますか？", "最終バックアップ日時\n" + event.lastBackupDatetime,
            (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    show_LoadingDialog();
                    EventBus.getDefault().post(new SequentialAsyncTask.TaskEvent(SequentialAsyncTask.TaskEvent.Type.CONTINUE));
                } else {
                    EventBus.getDefault().post(new SequentialAsyncTask.TaskEvent(SequentialAsyncTask.TaskEvent.Type.BREAK));
                }
            });
    }
}
