/*
 * Full-screen dialog that hosts a RepeatRuleView. onCreateView builds the view, seeds it with the
 * start date, current rule and end-date flag, and connects its callbacks. Save passes the rule to
 * the listener and closes the dialog; cancel only closes it. onAttach picks the listener, which
 * must happen before the user can finish. The mArg fields have to be set before onCreateView runs.
 */
package cal.kango_roo.app.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cal.kango_roo.app.ui.model.RepeatRuleView;
import cal.kango_roo.app.ui.model.RepeatRuleView_;

import java.util.Date;

/**
 * 繰り返しルール設定ダイアログ
 *
 */
public class RepeatRuleDialog extends FullScreenDialogAbstract {

    /** 開始日 */
    Date mArgStartDate;
    /** 繰り返しルール(RFC 5545 RRULE, null は繰り返しなし) */
    String mArgRRule;
    /** 終了日が必須か */
    boolean mArgIsEndDateRequired;

    private OnSettingRepeatRuleListener mListener;

    public interface OnSettingRepeatRuleListener {
        /**
         * @param argValue 設定したルール(null は繰り返しなし)
         */
        void onRepeatRuleFinished(String argValue);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Built with the activity as context, not the container, and returned as the whole dialog
        // content.
        RepeatRuleView view = RepeatRuleView_.build(getActivity());
        view.setOnSettingRuleListener(new RepeatRuleView.OnSettingRuleListener() {
            @Override
            public void onFinished(String rrule) {
                // The listener is optional. Save reports the rule and closes; cancel only closes.
                if (mListener != null) {
                    mListener.onRepeatRuleFinished(rrule);
                }
                dismiss();
            }

            @Override
            public void onCancel() {
                dismiss();
            }
        });
        // Seeded after the listener is set; the rule may be null, meaning no repetition.
        view.setRRule(mArgStartDate, mArgRRule, mArgIsEndDateRequired);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        // A target fragment takes precedence over the activity.
        super.onAttach(context);
        // Re-evaluated on each attach; with neither candidate implementing the interface, a save
        // still closes the dialog and reports nothing.
        if (getTargetFragment() instanceof OnSettingRepeatRuleListener)
            mListener = (OnSettingRepeatRuleListener) getTargetFragment();
        else if (getActivity() instanceof OnSettingRepeatRuleListener)
            mListener = (OnSettingRepeatRuleListener) getActivity();
        else
            mListener = null;
    }
}
