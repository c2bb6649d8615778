/*
 * Wraps a RestoreFilePickerView, built from mArgBackUpInfos, in a full-screen dialog and passes
 * the picker's choice or cancel on to an optional listener, closing the dialog afterwards. The
 * back key reports a cancel as well. mArgBackUpInfos must hold the choices before onCreateView
 * runs, because the picker is built from it there.
 */
package cal.kango_roo.app.ui.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cal.kango_roo.app.http.model.BackUpDownload;
import cal.kango_roo.app.ui.model.RestoreFilePickerView;
import cal.kango_roo.app.ui.model.RestoreFilePickerView_;

import java.util.ArrayList;

/**
 * 復元するバックアップを選ぶダイアログ
 */
public class RestoreDialog extends FullScreenDialogAbstract {

    /** 選択肢のバックアップ */
    ArrayList<BackUpDownload.BackUpInfo> mArgBackUpInfos;

    /**
     * May stay null; every forward checks it first.
     */
    private RestoreFilePickerView.OnFilePickedListener mListener;

    public void setOnFilePickedListener(RestoreFilePickerView.OnFilePickedListener listener) {
        // Read only when an event arrives, so it just has to be set before the user picks or
        // cancels.
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Either outcome is passed on to the listener, if any, and closes the dialog.
        RestoreFilePickerView view = RestoreFilePickerView_.build(getActivity(), mArgBackUpInfos);
        view.setOnFilePickedListener(new RestoreFilePickerView.OnFilePickedListener() {
            @Override
            public void onFileSelected(BackUpDownload.BackUpInfo file) {
                if (mListener != null) {
                    mListener.onFileSelected(file);
                }
                dismiss();
            }

            @Override
            public void onCancel() {
                if (mListener != null) {
                    mListener.onCancel();
                }
                dismiss();
            }
        });
        return view;
    }

    /**
     * The back key cancels like the close button.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Keeps the base class's cancel handling, then tells the listener.
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onCancel();
        }
    }
}
