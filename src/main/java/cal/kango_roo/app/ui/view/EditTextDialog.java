/*
 * A full-screen dialog that shows a text editor with a preset title and text and reports the
 * finished text to its opener. onAttach chooses the listener from the target fragment first, then
 * the activity. onCreateView wires the editor so that finish forwards the text, and both finish
 * and cancel dismiss the dialog.
 */
package cal.kango_roo.app.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cal.kango_roo.app.ui.model.EditTextView;
import cal.kango_roo.app.ui.model.EditTextView_;

/**
 * タイトル変更ダイログ
 *
 */
public class EditTextDialog extends FullScreenDialogAbstract {

    /** タイトル*/
    int mArgTitle;
    /** テキスト*/
    String mArgText;

    /**
     * Null when neither the target fragment nor the activity implements the interface, in which
     * case the finished text is dropped.
     */
    private OnEditTexListener mListener;
    public interface OnEditTexListener {
        void onEditTexFinished(String text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState){
        // The editor is built with the activity as context, so getActivity must be non-null by
        // this point.
        View view = EditTextView_.build(getActivity());
        ((EditTextView)view).setOnFinishedListener(new EditTextView.OnFinishedListener() {
            @Override
            public void onFinish(String text) {
                if(mListener!=null){
                    mListener.onEditTexFinished(text);
                }
                dismiss();
            }
            @Override
            public void onCancel() {
                dismiss();
            }
        });
        ((EditTextView)view).setTitle(mArgTitle);
        ((EditTextView)view).setText(mArgText);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        /*
         * 呼び出し也 親がFragmentの場合
         */
        if(getTargetFragment() instanceof OnEditTexListener)
            mListener = (OnEditTexListener)getTargetFragment();
        /*
         * 呼び出し也 親がActivityの場合
         */
        else if( getActivity() instanceof OnEditTexListener)
            mListener =(OnEditTexListener)getActivity();
        else
            mListener =null;
    }
}
