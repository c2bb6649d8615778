/*
 * Full-screen dialog that shows a sound picker and reports the chosen sound. The picker's
 * callbacks do one of three things: pass a selection to the registered listener and dismiss,
 * dismiss on cancel, or open the system document picker for an audio file. The document result
 * comes back through onActivityResult. That method keeps read access to the file and hands the URI
 * to the picker, or resets the picker on failure or cancel. Resume and pause are forwarded to the
 * picker view so it follows the fragment's lifecycle.
 */
package cal.kango_roo.app.ui.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.R;
import cal.kango_roo.app.Sound;
import cal.kango_roo.app.ui.model.SoundPickerView;
import cal.kango_roo.app.ui.model.SoundPickerView_;
import cal.kango_roo.app.utils.LogUtil;

public class SoundDialog extends FullScreenDialogAbstract {
    /**
     * Matched in onActivityResult to recognise the result of the document picker.
     */
    private static final int REQUEST_CODE_PICK_AUDIO = 100;

    /**
     * Filled from the fragment arguments by SoundDialog_ before the view is built, and used to
     * pre-check the matching item.
     */
    String mArgSelectedFileName;

    private OnSoundSelectedListener mListener;

    public SoundDialog() {
    }

    public void setOnSoundSelectedListener(OnSoundSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        SoundPickerView view = SoundPickerView_.build(getActivity());
        view.setOnSoundPickedListener(new SoundPickerView.OnSoundPickedListener() {
            @Override
            public void onSoundSelected(Sound sound) {
                // The listener is optional; dismiss still runs when none is set.
                if (mListener != null) {
                    mListener.onSoundSelected(sound);
                }
                dismiss();
            }

            @Override
            public void onPickExternalFile() {
                try {
                    // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE returns a content URI that can
                    // be opened as a stream and whose access can be persisted.
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("audio/*");
                    startActivityForResult(intent, REQUEST_CODE_PICK_AUDIO);
                } catch (ActivityNotFoundException anfe) {
                    LogUtil.w(anfe);
                    new AlertDialog.Builder(getContext(), R.style.MyErrorDialogStyle)
                            .setMessage("ファイル選択アプリがありません")
                            .setPositiveButton(R.string.ok, null)
                            .setIconAttribute(android.R.attr.alertDialogIcon)
                            .create()
                            .show();
                }
            }

            @Override
            public void onCancel() {
                dismiss();
            }
        });
        view.setItemChecked(mArgSelectedFileName);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICK_AUDIO) {
            // 外部ファイル選択結果
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                int flags = data.getFlags();
                // 永続アクセスを要求する
                flags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    ContentResolver cr = NsCalendarApplication.getInstance().getContentResolver();
                    // Persisting the grant keeps the URI readable after the process restarts, not
                    // only for the current session.
                    cr.takePersistableUriPermission(uri, flags);
                } catch (Exception e) {
                    LogUtil.w(e);
                    new AlertDialog.Builder(getContext(), R.style.MyErrorDialogStyle)
                            .setMessage("選択したファイルはご利用できません")
                            .setPositiveButton(R.string.ok, null)
                            .setIconAttribute(android.R.attr.alertDialogIcon)
                            .create()
                            .show();
                    // The picker is reset so it does not keep a file that cannot be read.
                    View v = getView();
                    ((SoundPickerView) v).cancelExternalFile();
                    return;
                }
                View v = getView();
                ((SoundPickerView) v).setExternalFile(uri);
            } else {
                // A cancelled or failed pick also resets the picker's external file state.
                View v = getView();
                ((SoundPickerView) v).cancelExternalFile();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        View v = getView();
        // getView is null when no view exists yet, in which case the forward is skipped.
        if (v != null) {
            ((SoundPickerView) v).onFragmentResumed();
        }
    }

    @Override
    public void onPause() {
        // Forwarded before super.onPause, mirroring onResume, which forwards after super.
        View v = getView();
        if (v != null) {
            ((SoundPickerView) v).onFragmentPaused();
        }
        super.onPause();
    }

    public interface OnSoundSelectedListener {
        void onSoundSelected(Sound sound);
    }
}
