package cal.kango_roo.app.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cal.kango_roo.app.R;
import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.event.InviteMemberEvent;
import cal.kango_roo.app.event.ScreenUpdateEvent;
import cal.kango_roo.app.http.task.ApiAsyncTask;
import cal.kango_roo.app.http.task.SequentialAsyncTask;
import cal.kango_roo.app.ui.fragmentactivity.MainFragmentActivity;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.UiThread;

/**
 * 通信する画面(Fragment)の基底クラス
 * Registered with EventBus while started. Hidden fragments (the main screen keeps its tabs
 * hidden) leave the error events to the one shown.
 */
public abstract class BaseHttpFragment extends BaseFragment {

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Posted from the task's thread; the *_ subclasses move onNetworkError to the UI thread.
     */
    public void onEvent(ApiAsyncTask.NetworkConnectExceptionEvent event) {
        if (isHidden()) return;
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
     * 認証エラー: the login is already cleared. After the message the main screen shows the login
     * view; another host closes, and the main screen shows it when it restarts.
     */
    public void onEventMainThread(ApiAsyncTask.CertificationExceptionEvent event) {
        if (isHidden()) return;
        dismiss_LoadingDialog();
        showMessageDialog("", event.message, (dialog, which) -> {
            FragmentActivity activity = getActivity();
            if (activity instanceof MainFragmentActivity) {
                EventBus.getDefault().post(new ScreenUpdateEvent(ScreenUpdateEvent.Type.ACTION_SHOW_LOGINVIEW));
            } else if (activity != null) {
                Constants.isNetLoginError = true;
                activity.finish();
            }
        });
    }

    /**
     * タスク失敗: the waiting dialog closes and the message, if any, is shown.
     */
    public void onEventMainThread(SequentialAsyncTask.ErrorEvent event) {
        if (isHidden() || getActivity() == null) return;
        dismiss_LoadingDialog();
        if (!TextUtils.isEmpty(event.message)) {
            Toast.makeText(getActivity(), event.message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * メンバー招待: the invite link goes to the app the user picks (mail, LINE ...).
     */
    public void onEventMainThread(InviteMemberEvent event) {
        if (isHidden() || getActivity() == null) return;
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, event.url);
        startActivity(Intent.createChooser(intent, null));
    }

    /**
     * 表示中のグループが無くなった: after the message the main screen leaves the group's screen.
     * May be called from any thread.
     */
    protected void showGroupNotExistMessage() {
        new Handler(Looper.getMainLooper()).post(() -> {
            Constants.showShareGroupId = null;
            showMessageDialog(R.string.dialog_title_empty, R.string.group_msg_not_exist, (dialog, which) ->
                    EventBus.getDefault().post(new ScreenUpdateEvent(ScreenUpdateEvent.Type.ACTION_SHAREGROUP_NOT_EXIST)));
        });
    }
}
