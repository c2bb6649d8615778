/*
 * Final registration step: it marks step 3 in the step view, hides toolbar buttons, colors the OK
 * button, and OK goes back.
 */
package cal.kango_roo.app.ui.fragment;

import android.widget.Button;

import cal.kango_roo.app.ui.view.GuestRegisterStepView;
import cal.kango_roo.app.utils.ThemeUtil;

/**
 * 会員登録(3)画面表示
 */
public class GuestRegisterCompleteFragment extends BaseFragment {
    public static final String TAG = GuestRegisterCompleteFragment.class.getSimpleName();

    Button btn_ok;
    GuestRegisterStepView view_step;

    @Override
    void calledAfterViews() {
        hideToolBarButton();
        ThemeUtil.setHeadColor1(btn_ok);
        view_step.setStep(3);
    }

    void btn_ok() {
        // 前の画面に戻る
        back();
    }
}
