/*
 * Screen where a guest types a four-digit code. mArgScreen selects the flow: registration, email
 * change or password reset. Send validates the field and, on success, starts the task for that
 * flow through ApiService. Registration and email change finish in the task callbacks. Password
 * reset continues in the HashReceivedEvent handler, and any flow may end in
 * AuthenticationErrorEvent. Cancel and back share one confirm dialog that clears the temporary
 * registration hash and posts FinishEvent.
 */
package cal.kango_roo.app.ui.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import cal.kango_roo.app.R;
import cal.kango_roo.app.http.task.ApiService;
import cal.kango_roo.app.http.task.GuestAuthenticateTaskAbstract;
import cal.kango_roo.app.http.task.GuestChangeEmailAuthenticateTask;
import cal.kango_roo.app.http.task.GuestRegisterAuthenticateTask;
import cal.kango_roo.app.http.task.GuestResetPasswordAuthenticateTask;
import cal.kango_roo.app.ui.activity.BaseActivity;
import cal.kango_roo.app.ui.fragmentactivity.GuestActivity;
import cal.kango_roo.app.ui.view.GuestRegisterStepView;
import cal.kango_roo.app.ui.view.InputEditText;
import cal.kango_roo.app.utils.PrefUtil;
import cal.kango_roo.app.utils.ThemeUtil;
import cal.kango_roo.app.utils.Utils;
import cal.kango_roo.app.utils.validator.Length;
import cal.kango_roo.app.utils.validator.NotEmpty;

import com.mobsandgeeks.saripaar.annotation.Pattern;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.guest_authenticate)
public class GuestAuthenticateFragment extends ValidatorFragmentAbstract implements BaseActivity.BackListener
{
	public static final String TAG = GuestAuthenticateFragment.class.getSimpleName();

	@FragmentArg        GuestActivity.TypeScreen mArgScreen;
	@FragmentArg String mArgEmail;
	@FragmentArg String mArgHash;

	@ViewById GuestRegisterStepView view_step;
	@ViewById Button                            btn_cancel;
	@ViewById TextView                          text_skip_description;

	/**
	 * Rules run in sequence order: non-empty, then exactly 4 characters, then digits only. For
	 * example, "123" fails on length and "12a4" fails on the pattern.
	 */
	@ViewById @NotEmpty(sequence = 1) @Length(max = 4, min = 4, sequence = 2, messageResId = R.string.validator_length) @Pattern(regex = "^[\\d]+$", sequence = 3, messageResId = R.string.validator_pattern) InputEditText edit_code;
	@ViewById Button                                                                                                                                              btn_send;

	@Override
	void calledAfterViews()
	{
		ThemeUtil.setHeadColor1(btn_send);
		btn_cancel.setTextColor(ThemeUtil.getHeadColor1());

		// Only registration shows the step indicator at step 2, the cancel button and the skip
		// note; the other flows keep the layout defaults.
		if(mArgScreen == GuestActivity.TypeScreen.REGISTER)
		{
			view_step.setVisibility(View.VISIBLE);
			view_step.setStep(2);

			btn_cancel.setVisibility(View.VISIBLE);
			text_skip_description.setVisibility(View.VISIBLE);
		}

		// The keyboard's send action does the same as pressing the send button.
		edit_code.getEditText().setOnEditorActionListener((v, actionId, event) -> {
			//「送信」ボタンが押されたか。
			if(actionId == EditorInfo.IME_ACTION_SEND)
			{
				btn_send();
				return true;
			}
			return false;
		});

		edit_code.getEditText().requestFocus();
		Utils.showSoftInput(getActivity());
	}

	@Click void btn_cancel()
	{
		//ダイアログを表示
		showConfirmDialog(R.string.dialog_title_empty, R.string.guest_authenticate_reset_confirm_msg, (dialog, which) -> {
			if(which == DialogInterface.BUTTON_POSITIVE)
			{
				// On confirmation the temporary registration hash is removed before the activity
				// is told to finish.
				PrefUtil.remove(PrefUtil.KeyStr.guest_register_temporary_hash);

				EventBus.getDefault().post(new GuestActivity.FinishEvent());
			}
		});
	}

	@Override
	public boolean onBackPressed()
	{
		// Back always opens the cancel dialog and reports the press as handled.
		btn_cancel();
		//backの伝搬は不要
		return true;
	}

	@Click void btn_send()
	{
		// lock() returning false means a send is already under way, so repeated taps are ignored.
		if(!lock())
		{
			return;
		}
		Utils.hideSoftInput(getActivity(), btn_send);

		//バリデートの実行
		validate();
	}

	@Override
	void onValidationSucceeded()
	{
		show_LoadingDialog(R.string.dialog_progress_send);

		// The code is read once, before the switch, and passed to whichever task runs.
		final String code = edit_code.getText();

		switch(mArgScreen)
		{
			case REGISTER:
				//認証コードを送信
				ApiService.request(new GuestRegisterAuthenticateTask(code), () -> {
					dismiss_LoadingDialog();
					//登録完了画面へ遷移する
					showScreen(GuestRegisterCompleteFragment_.builder().build(), GuestRegisterCompleteFragment.TAG, false);
				});
				break;

			case CHANGE_EMAIL:
				//認証コードを送信
				ApiService.request(new GuestChangeEmailAuthenticateTask(mArgEmail, code), () -> {
					dismiss_LoadingDialog();

					//完了ダイアログを表示
					showMessageDialog(R.string.dialog_title_empty, R.string.guest_change_email_success_message, (dialog, which) -> {
						EventBus.getDefault().post(new GuestActivity.FinishEvent());
					});
				});
				break;

			case RESET_PASSWORD:
				//認証コードを送信
				ApiService.request(new GuestResetPasswordAuthenticateTask(mArgHash, code), null);
				break;

			default:
				break;
		}

		//ボタンを有効化
		unlock();
	}

	//パスワード再設定用ハッシュの受信通知
	public void onEventMainThread(GuestResetPasswordAuthenticateTask.HashReceivedEvent event)
	{
		dismiss_LoadingDialog();

		//パスワード入力画面へ遷移する
		showScreen(GuestChangePasswordFragment_.builder().mArgScreen(mArgScreen).mArgHash(event.hash).build(), GuestChangePasswordFragment.TAG, false);
	}

	//認証エラー通知
	public void onEventMainThread(GuestAuthenticateTaskAbstract.AuthenticationErrorEvent event)
	{
		// The message appears both on the field and in a dialog. Only when isValid is false does
		// closing the dialog finish the activity; otherwise the user stays to retype.
		setError(event.message, edit_code);
		showMessageDialog(dialog_title_err, event.message, (dialog, which) -> {
			//認証コードが無効の場合、アクティビティを終了
			if(!event.isValid)
			{
				EventBus.getDefault().post(new GuestActivity.FinishEvent());
			}
		});
	}
}
