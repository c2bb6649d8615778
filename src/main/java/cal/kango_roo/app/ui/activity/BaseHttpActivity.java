package cal.kango_roo.app.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cal.kango_roo.app.R;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.event.InviteMemberEvent;
import cal.kango_roo.app.http.task.ApiAsyncTask;
import cal.kango_roo.app.http.task.SequentialAsyncTask;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.UiThread;

/**
 * 通信する画面の基底クラス
 * Registered with EventBus while started, so the tasks' error events reach the screen in front.
 */
public abstract class BaseHttpActivity extends BaseActivity {

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Posted from the task's thread; BaseHttpActivity_ moves onNetworkError to the UI thread.
     */
    public void onEvent(ApiAsyncTask.NetworkConnectExceptionEvent event) {
        onNetworkError();
    }

    /**
     * 通信エラー
     */
    @UiThread
    public void onNetworkError() {
        dismiss_LoadingDialog();
        showMessageDialog(R.string.dialog_title_empty, R.string.network_error_message);
    }

    /**
     * 認証エラー: the login is already cleared. After the message this screen closes and the main
     * screen shows the login view when it restarts.
     */
    public void onEvent(final ApiAsyncTask.CertificationExceptionEvent event) {
        runOnUiThread(() -> {
            dismiss_LoadingDialog();
            showMessageDialog("", event.message, (dialog, which) -> {
                Constants.isNetLoginError = true;
                finish();
            });
        });
    }

    /**
     * メンバー招待: the invite link goes to the app the user picks (mail, LINE ...).
     */
    public void onEventMainThread(InviteMemberEvent event) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, event.url);
        startActivity(Intent.createChooser(intent, null));
    }

    /**
     * タスク失敗: the waiting dialog closes and the message, if any, is shown.
     */
    public void onEventMainThread(SequentialAsyncTask.ErrorEvent event) {
        dismiss_LoadingDialog();
        if (!TextUtils.isEmpty(event.message)) {
            Toast.makeText(this, event.message, Toast.LENGTH_LONG).show();
        }
    }
}
